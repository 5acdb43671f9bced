/*
 * Stores one field of a cron schedule as an EMF object: integer end, every and start values,
 * string id, mode and other, and a list of integers. Typed setters store the value and then, only
 * when adapters are attached, send a SET notification with the old and new values. The reflective
 * methods map CronPackage feature ids onto the same accessors, so generic EMF loading and saving
 * reach these fields. The numeric features default to 0 and count as unset while they hold 0.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;

/**
 * An implementation of the model object '<em><b>BasicCronType</b></em>'.
 */
public class BasicCronTypeImpl extends EObjectImpl implements BasicCronType {
	/**
	 * Zero default: eIsSet reports end as unset whenever it holds 0, so an explicit 0 is not told
	 * apart from never set, and zero values may be left out when saving.
	 */
	protected static final int END_EDEFAULT = 0;

	protected int end = END_EDEFAULT;

	public int getEnd() {
		return end;
	}

	/**
	 * The new value is stored before the notification is built; the int values are boxed into the
	 * notification's old and new values.
	 */
	public void setEnd(int newEnd) {
		int oldEnd = end;
		end = newEnd;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__END, oldEnd, end));
	}

	protected static final int EVERY_EDEFAULT = 0;

	protected int every = EVERY_EDEFAULT;

	public int getEvery() {
		return every;
	}

	public void setEvery(int newEvery) {
		int oldEvery = every;
		every = newEvery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__EVERY, oldEvery, every));
	}

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__ID, oldId, id));
	}

	/**
	 * Null default; DeliveryScheduleEditor sets it to "other" for every field it writes.
	 */
	protected static final String MODE_EDEFAULT = null;

	protected String mode = MODE_EDEFAULT;

	public String getMode() {
		return mode;
	}

	public void setMode(String newMode) {
		String oldMode = mode;
		mode = newMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__MODE, oldMode, mode));
	}

	/**
	 * The raw cron token of this field when mode is "other", for example "30"; cronExpression in
	 * DeliveryScheduleEditor joins these values.
	 */
	protected static final String OTHER_EDEFAULT = null;

	protected String other = OTHER_EDEFAULT;

	public String getOther() {
		return other;
	}

	public void setOther(String newOther) {
		String oldOther = other;
		other = newOther;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__OTHER, oldOther, other));
	}

	protected static final int START_EDEFAULT = 0;

	protected int start = START_EDEFAULT;

	public int getStart() {
		return start;
	}

	public void setStart(int newStart) {
		int oldStart = start;
		start = newStart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.BASIC_CRON_TYPE__START, oldStart, start));
	}

	/**
	 * Null until getListValues is first called; toString prints null rather than an empty list in
	 * that case.
	 */
	protected EList<Integer> listValues;

	/**
	 * EDataTypeEList holds plain Integer values, not contained objects, and notifies with the
	 * LIST_VALUES feature id when changed.
	 */
	public EList<Integer> getListValues() {
		if (listValues == null) {
			listValues = new EDataTypeEList<Integer>(Integer.class, this, CronPackage.BASIC_CRON_TYPE__LIST_VALUES);
		}
		return listValues;
	}

	protected BasicCronTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.BASIC_CRON_TYPE;
	}


	/**
	 * Int features are returned boxed as Integer; the list is returned live, so changes to it
	 * change this object.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CronPackage.BASIC_CRON_TYPE__END:
				return getEnd();
			case CronPackage.BASIC_CRON_TYPE__EVERY:
				return getEvery();
			case CronPackage.BASIC_CRON_TYPE__ID:
				return getId();
			case CronPackage.BASIC_CRON_TYPE__MODE:
				return getMode();
			case CronPackage.BASIC_CRON_TYPE__OTHER:
				return getOther();
			case CronPackage.BASIC_CRON_TYPE__START:
				return getStart();
			case CronPackage.BASIC_CRON_TYPE__LIST_VALUES:
				return getListValues();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For int features newValue is unboxed from Integer, so a null value throws a
	 * NullPointerException. The list is replaced by clearing it and adding every element of
	 * newValue.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CronPackage.BASIC_CRON_TYPE__END:
				setEnd((Integer)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__EVERY:
				setEvery((Integer)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__ID:
				setId((String)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__MODE:
				setMode((String)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__OTHER:
				setOther((String)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__START:
				setStart((Integer)newValue);
				return;
			case CronPackage.BASIC_CRON_TYPE__LIST_VALUES:
				getListValues().clear();
				getListValues().addAll((Collection<? extends Integer>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Int features return to 0 and strings to null through their setters, so listeners are
	 * notified; the list is emptied, not set back to null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CronPackage.BASIC_CRON_TYPE__END:
				setEnd(END_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__EVERY:
				setEvery(EVERY_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__MODE:
				setMode(MODE_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__OTHER:
				setOther(OTHER_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__START:
				setStart(START_EDEFAULT);
				return;
			case CronPackage.BASIC_CRON_TYPE__LIST_VALUES:
				getListValues().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reads the fields directly so a query does not create the list. Example: after setStart(5),
	 * start differs from the default 0 and eIsSet returns true, while after setStart(0) it returns
	 * false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CronPackage.BASIC_CRON_TYPE__END:
				return end != END_EDEFAULT;
			case CronPackage.BASIC_CRON_TYPE__EVERY:
				return every != EVERY_EDEFAULT;
			case CronPackage.BASIC_CRON_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case CronPackage.BASIC_CRON_TYPE__MODE:
				return MODE_EDEFAULT == null ? mode != null : !MODE_EDEFAULT.equals(mode);
			case CronPackage.BASIC_CRON_TYPE__OTHER:
				return OTHER_EDEFAULT == null ? other != null : !OTHER_EDEFAULT.equals(other);
			case CronPackage.BASIC_CRON_TYPE__START:
				return start != START_EDEFAULT;
			case CronPackage.BASIC_CRON_TYPE__LIST_VALUES:
				return listValues != null && !listValues.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass text; otherwise all seven values are appended, with a
	 * null string or a never-created list shown as null.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (end: ");
		result.append(end);
		result.append(", every: ");
		result.append(every);
		result.append(", id: ");
		result.append(id);
		result.append(", mode: ");
		result.append(mode);
		result.append(", other: ");
		result.append(other);
		result.append(", start: ");
		result.append(start);
		result.append(", listValues: ");
		result.append(listValues);
		result.append(')');
		return result.toString();
	}

} //BasicCronTypeImpl
