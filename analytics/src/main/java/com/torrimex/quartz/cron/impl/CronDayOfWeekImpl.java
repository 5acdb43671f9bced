/*
 * Holds one day-of-week choice of a cron schedule as an EMF model object: a day string, an id
 * string and six boolean flags for the first, second, third, fourth, fifth and last day of the
 * month. Each typed setter stores the new value and, when adapters are listening, sends a SET
 * notification that carries the old and new values. The reflective eGet, eSet, eUnset and eIsSet
 * switch on the CronPackage feature ids and route to those same accessors, so reflective and typed
 * changes notify the same way. Any feature id without a case goes to EObjectImpl.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronDayOfWeek;
import com.torrimex.quartz.cron.CronPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>CronDayOfWeek</b></em>'.
 */
public class CronDayOfWeekImpl extends EObjectImpl implements CronDayOfWeek {
	/**
	 * Default for dayOfWeek and the value eUnset restores. Because it is null, eIsSet reports the
	 * feature as set exactly when dayOfWeek is non-null.
	 */
	protected static final String DAY_OF_WEEK_EDEFAULT = null;

	/**
	 * Starts at the default, so a newly created object reports every feature as unset.
	 */
	protected String dayOfWeek = DAY_OF_WEEK_EDEFAULT;

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	/**
	 * The old value is read before the assignment so that the notification can carry both values.
	 * A notification goes out even when the new value equals the old one.
	 */
	public void setDayOfWeek(String newDayOfWeek) {
		String oldDayOfWeek = dayOfWeek;
		dayOfWeek = newDayOfWeek;
		// eNotificationRequired is true only while adapters are attached, so an object with no
		// listeners never builds a notification.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__DAY_OF_WEEK, oldDayOfWeek, dayOfWeek));
	}

	/**
	 * Every flag default is false, so for each flag eIsSet means the flag is true. For example,
	 * setting firstDayOfMonth to true and then back to false leaves it reported as unset again.
	 */
	protected static final boolean FIFTH_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean fifthDayOfMonth = FIFTH_DAY_OF_MONTH_EDEFAULT;

	public boolean isFifthDayOfMonth() {
		return fifthDayOfMonth;
	}

	public void setFifthDayOfMonth(boolean newFifthDayOfMonth) {
		boolean oldFifthDayOfMonth = fifthDayOfMonth;
		fifthDayOfMonth = newFifthDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH, oldFifthDayOfMonth, fifthDayOfMonth));
	}

	protected static final boolean FIRST_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean firstDayOfMonth = FIRST_DAY_OF_MONTH_EDEFAULT;

	public boolean isFirstDayOfMonth() {
		return firstDayOfMonth;
	}

	public void setFirstDayOfMonth(boolean newFirstDayOfMonth) {
		boolean oldFirstDayOfMonth = firstDayOfMonth;
		firstDayOfMonth = newFirstDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH, oldFirstDayOfMonth, firstDayOfMonth));
	}

	protected static final boolean FOURTH_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean fourthDayOfMonth = FOURTH_DAY_OF_MONTH_EDEFAULT;

	public boolean isFourthDayOfMonth() {
		return fourthDayOfMonth;
	}

	public void setFourthDayOfMonth(boolean newFourthDayOfMonth) {
		boolean oldFourthDayOfMonth = fourthDayOfMonth;
		fourthDayOfMonth = newFourthDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH, oldFourthDayOfMonth, fourthDayOfMonth));
	}

	/**
	 * Null id default. eUnset on the id feature goes back to it through setId, so listeners see
	 * that change as well.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__ID, oldId, id));
	}

	protected static final boolean LAST_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean lastDayOfMonth = LAST_DAY_OF_MONTH_EDEFAULT;

	public boolean isLastDayOfMonth() {
		return lastDayOfMonth;
	}

	public void setLastDayOfMonth(boolean newLastDayOfMonth) {
		boolean oldLastDayOfMonth = lastDayOfMonth;
		lastDayOfMonth = newLastDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH, oldLastDayOfMonth, lastDayOfMonth));
	}

	protected static final boolean SECOND_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean secondDayOfMonth = SECOND_DAY_OF_MONTH_EDEFAULT;

	public boolean isSecondDayOfMonth() {
		return secondDayOfMonth;
	}

	public void setSecondDayOfMonth(boolean newSecondDayOfMonth) {
		boolean oldSecondDayOfMonth = secondDayOfMonth;
		secondDayOfMonth = newSecondDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH, oldSecondDayOfMonth, secondDayOfMonth));
	}

	protected static final boolean THIRD_DAY_OF_MONTH_EDEFAULT = false;

	protected boolean thirdDayOfMonth = THIRD_DAY_OF_MONTH_EDEFAULT;

	public boolean isThirdDayOfMonth() {
		return thirdDayOfMonth;
	}

	public void setThirdDayOfMonth(boolean newThirdDayOfMonth) {
		boolean oldThirdDayOfMonth = thirdDayOfMonth;
		thirdDayOfMonth = newThirdDayOfMonth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH, oldThirdDayOfMonth, thirdDayOfMonth));
	}

	/**
	 * Protected, so instances are made through CronFactoryImpl.createCronDayOfWeek in the same
	 * package.
	 */
	protected CronDayOfWeekImpl() {
		super();
	}

	/**
	 * Links the object to the CronDayOfWeek class that CronPackageImpl builds. The switches below
	 * use the same id constants that CronPackageImpl passes to createEAttribute for that class.
	 */
	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.CRON_DAY_OF_WEEK;
	}


	/**
	 * The flag features come back boxed as Boolean, and the string features come back as stored,
	 * null included.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CronPackage.CRON_DAY_OF_WEEK__DAY_OF_WEEK:
				return getDayOfWeek();
			case CronPackage.CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH:
				return isFifthDayOfMonth();
			case CronPackage.CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH:
				return isFirstDayOfMonth();
			case CronPackage.CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH:
				return isFourthDayOfMonth();
			case CronPackage.CRON_DAY_OF_WEEK__ID:
				return getId();
			case CronPackage.CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH:
				return isLastDayOfMonth();
			case CronPackage.CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH:
				return isSecondDayOfMonth();
			case CronPackage.CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH:
				return isThirdDayOfMonth();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be a String for the day and id features and a Boolean for the flags, or the
	 * cast throws ClassCastException. A null Boolean cannot be unboxed for the flag setters.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CronPackage.CRON_DAY_OF_WEEK__DAY_OF_WEEK:
				setDayOfWeek((String)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH:
				setFifthDayOfMonth((Boolean)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH:
				setFirstDayOfMonth((Boolean)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH:
				setFourthDayOfMonth((Boolean)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__ID:
				setId((String)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH:
				setLastDayOfMonth((Boolean)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH:
				setSecondDayOfMonth((Boolean)newValue);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH:
				setThirdDayOfMonth((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each default is written back through its setter, so an unset notifies like any other set.
	 * For a flag this writes false, and for a string it writes null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CronPackage.CRON_DAY_OF_WEEK__DAY_OF_WEEK:
				setDayOfWeek(DAY_OF_WEEK_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH:
				setFifthDayOfMonth(FIFTH_DAY_OF_MONTH_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH:
				setFirstDayOfMonth(FIRST_DAY_OF_MONTH_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH:
				setFourthDayOfMonth(FOURTH_DAY_OF_MONTH_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__ID:
				setId(ID_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH:
				setLastDayOfMonth(LAST_DAY_OF_MONTH_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH:
				setSecondDayOfMonth(SECOND_DAY_OF_MONTH_EDEFAULT);
				return;
			case CronPackage.CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH:
				setThirdDayOfMonth(THIRD_DAY_OF_MONTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Because both string defaults are null, the first branch of each ternary applies, and an
	 * empty string counts as set: dayOfWeek "" gives true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CronPackage.CRON_DAY_OF_WEEK__DAY_OF_WEEK:
				return DAY_OF_WEEK_EDEFAULT == null ? dayOfWeek != null : !DAY_OF_WEEK_EDEFAULT.equals(dayOfWeek);
			case CronPackage.CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH:
				return fifthDayOfMonth != FIFTH_DAY_OF_MONTH_EDEFAULT;
			case CronPackage.CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH:
				return firstDayOfMonth != FIRST_DAY_OF_MONTH_EDEFAULT;
			case CronPackage.CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH:
				return fourthDayOfMonth != FOURTH_DAY_OF_MONTH_EDEFAULT;
			case CronPackage.CRON_DAY_OF_WEEK__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case CronPackage.CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH:
				return lastDayOfMonth != LAST_DAY_OF_MONTH_EDEFAULT;
			case CronPackage.CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH:
				return secondDayOfMonth != SECOND_DAY_OF_MONTH_EDEFAULT;
			case CronPackage.CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH:
				return thirdDayOfMonth != THIRD_DAY_OF_MONTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without the attribute list.
		if (eIsProxy()) return super.toString();

		// For a new object the appended part reads " (dayOfWeek: null, fifthDayOfMonth: false,
		// ..., thirdDayOfMonth: false)". A null string is appended as the text "null".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dayOfWeek: ");
		result.append(dayOfWeek);
		result.append(", fifthDayOfMonth: ");
		result.append(fifthDayOfMonth);
		result.append(", firstDayOfMonth: ");
		result.append(firstDayOfMonth);
		result.append(", fourthDayOfMonth: ");
		result.append(fourthDayOfMonth);
		result.append(", id: ");
		result.append(id);
		result.append(", lastDayOfMonth: ");
		result.append(lastDayOfMonth);
		result.append(", secondDayOfMonth: ");
		result.append(secondDayOfMonth);
		result.append(", thirdDayOfMonth: ");
		result.append(thirdDayOfMonth);
		result.append(')');
		return result.toString();
	}

} //CronDayOfWeekImpl
