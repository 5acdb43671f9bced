/*
 * EMF object holding two int amounts and two DurationUnit values, each paired with its own flag
 * that records whether it is set. A setter stores the value, raises the flag and builds a
 * notification only when eNotificationRequired reports listeners. An unsetter restores the default
 * and clears the flag. The reflective eGet, eSet, eUnset and eIsSet route feature IDs onto these
 * accessors. toString prints "<unset>" for every part whose flag is clear.
 */
package com.torrimex.app.session.criteria.impl;

import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Duration;
import com.torrimex.app.session.criteria.DurationUnit;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Duration</b></em>': a range from one amount of a
 * unit to another. Each part is unsettable, so an absent bound differs from zero.
 */
public class DurationImpl extends EObjectImpl implements Duration {
	protected static final int FROM_EDEFAULT = 0;

	/**
	 * Holds 0 while unset, so only fromESet tells an unset bound from one explicitly set to 0.
	 */
	protected int from = FROM_EDEFAULT;

	protected boolean fromESet;

	public int getFrom() {
		return from;
	}

	public void setFrom(int newFrom) {
		int oldFrom = from;
		from = newFrom;
		boolean oldFromESet = fromESet;
		// The flag is raised even when the value does not change, so setFrom(0) on a new object
		// makes isSetFrom true while getFrom still returns 0.
		fromESet = true;
		// The last argument is isSetChange: it is true only when this call moves the flag from
		// unset to set, so listeners can tell a first assignment from a plain change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CriteriaPackage.DURATION__FROM, oldFrom, from, !oldFromESet));
	}

	public void unsetFrom() {
		int oldFrom = from;
		boolean oldFromESet = fromESet;
		from = FROM_EDEFAULT;
		fromESet = false;
		// For UNSET, isSetChange is the old flag, so a second unsetFrom in a row still notifies,
		// but with false and with the old and new value both 0.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CriteriaPackage.DURATION__FROM, oldFrom, FROM_EDEFAULT, oldFromESet));
	}

	public boolean isSetFrom() {
		return fromESet;
	}

	/**
	 * getFromUnit reports SECOND while the unit is unset.
	 */
	protected static final DurationUnit FROM_UNIT_EDEFAULT = DurationUnit.SECOND;

	protected DurationUnit fromUnit = FROM_UNIT_EDEFAULT;

	protected boolean fromUnitESet;

	public DurationUnit getFromUnit() {
		return fromUnit;
	}

	public void setFromUnit(DurationUnit newFromUnit) {
		DurationUnit oldFromUnit = fromUnit;
		// A null unit is stored as SECOND but still raises the flag, so setFromUnit(null) differs
		// from unsetFromUnit: afterwards isSetFromUnit is true. setToUnit follows the same rule.
		fromUnit = newFromUnit == null ? FROM_UNIT_EDEFAULT : newFromUnit;
		boolean oldFromUnitESet = fromUnitESet;
		fromUnitESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CriteriaPackage.DURATION__FROM_UNIT, oldFromUnit, fromUnit, !oldFromUnitESet));
	}

	public void unsetFromUnit() {
		DurationUnit oldFromUnit = fromUnit;
		boolean oldFromUnitESet = fromUnitESet;
		fromUnit = FROM_UNIT_EDEFAULT;
		fromUnitESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CriteriaPackage.DURATION__FROM_UNIT, oldFromUnit, FROM_UNIT_EDEFAULT, oldFromUnitESet));
	}

	public boolean isSetFromUnit() {
		return fromUnitESet;
	}

	protected static final int TO_EDEFAULT = 0;

	protected int to = TO_EDEFAULT;

	protected boolean toESet;

	public int getTo() {
		return to;
	}

	public void setTo(int newTo) {
		int oldTo = to;
		to = newTo;
		boolean oldToESet = toESet;
		toESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CriteriaPackage.DURATION__TO, oldTo, to, !oldToESet));
	}

	public void unsetTo() {
		int oldTo = to;
		boolean oldToESet = toESet;
		to = TO_EDEFAULT;
		toESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CriteriaPackage.DURATION__TO, oldTo, TO_EDEFAULT, oldToESet));
	}

	public boolean isSetTo() {
		return toESet;
	}

	protected static final DurationUnit TO_UNIT_EDEFAULT = DurationUnit.SECOND;

	protected DurationUnit toUnit = TO_UNIT_EDEFAULT;

	protected boolean toUnitESet;

	public DurationUnit getToUnit() {
		return toUnit;
	}

	public void setToUnit(DurationUnit newToUnit) {
		DurationUnit oldToUnit = toUnit;
		toUnit = newToUnit == null ? TO_UNIT_EDEFAULT : newToUnit;
		boolean oldToUnitESet = toUnitESet;
		toUnitESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CriteriaPackage.DURATION__TO_UNIT, oldToUnit, toUnit, !oldToUnitESet));
	}

	public void unsetToUnit() {
		DurationUnit oldToUnit = toUnit;
		boolean oldToUnitESet = toUnitESet;
		toUnit = TO_UNIT_EDEFAULT;
		toUnitESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CriteriaPackage.DURATION__TO_UNIT, oldToUnit, TO_UNIT_EDEFAULT, oldToUnitESet));
	}

	public boolean isSetToUnit() {
		return toUnitESet;
	}

	/**
	 * Protected, so code outside this package creates instances through the factory's
	 * createDuration.
	 */
	protected DurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CriteriaPackage.Literals.DURATION;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CriteriaPackage.DURATION__FROM:
				return getFrom();
			case CriteriaPackage.DURATION__FROM_UNIT:
				return getFromUnit();
			case CriteriaPackage.DURATION__TO:
				return getTo();
			case CriteriaPackage.DURATION__TO_UNIT:
				return getToUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CriteriaPackage.DURATION__FROM:
				// Unboxes the Integer, so a null newValue throws NullPointerException for the
				// amounts, while a null unit is accepted and stored as SECOND.
				setFrom((Integer)newValue);
				return;
			case CriteriaPackage.DURATION__FROM_UNIT:
				setFromUnit((DurationUnit)newValue);
				return;
			case CriteriaPackage.DURATION__TO:
				setTo((Integer)newValue);
				return;
			case CriteriaPackage.DURATION__TO_UNIT:
				setToUnit((DurationUnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CriteriaPackage.DURATION__FROM:
				unsetFrom();
				return;
			case CriteriaPackage.DURATION__FROM_UNIT:
				unsetFromUnit();
				return;
			case CriteriaPackage.DURATION__TO:
				unsetTo();
				return;
			case CriteriaPackage.DURATION__TO_UNIT:
				unsetToUnit();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CriteriaPackage.DURATION__FROM:
				return isSetFrom();
			case CriteriaPackage.DURATION__FROM_UNIT:
				// Reflective callers see the flags, not the values: an explicit setFrom(0) counts
				// as set, and a default 0 does not.
				return isSetFromUnit();
			case CriteriaPackage.DURATION__TO:
				return isSetTo();
			case CriteriaPackage.DURATION__TO_UNIT:
				return isSetToUnit();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (from: ");
		// For example, after only setFrom(5) the text ends with "(from: 5, fromUnit: <unset>, to:
		// <unset>, toUnit: <unset>)".
		if (fromESet) result.append(from); else result.append("<unset>");
		result.append(", fromUnit: ");
		if (fromUnitESet) result.append(fromUnit); else result.append("<unset>");
		result.append(", to: ");
		if (toESet) result.append(to); else result.append("<unset>");
		result.append(", toUnit: ");
		if (toUnitESet) result.append(toUnit); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //DurationImpl
