/*
 * Holds the purge type's settings as an EMF model object: four string attributes, one int and a
 * contained RuntimeParameter, on top of everything inherited from QuartzTypeImpl. Each setter
 * stores the value first and then, when listeners are attached, sends a SET notification with the
 * old and new values. The reflective methods eGet, eSet, eUnset and eIsSet handle this class's
 * feature IDs and pass any other ID up to QuartzTypeImpl, so generic code reaches both levels
 * through one entry point. The runtime parameter must be changed through setRuntimeParameter,
 * which keeps the container link on both ends in step.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.PurgeType;
import com.torrimex.quartz.cron.RuntimeParameter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>PurgeType</b></em>'.
 */
public class PurgeTypeImpl extends QuartzTypeImpl implements PurgeType {
	/**
	 * Because this default is null, eIsSet reports name as set exactly when it is non-null, and
	 * eUnset writes null back.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	public String getName() {
		return name;
	}

	/**
	 * The field is assigned before the notification, so a listener calling getName() already sees
	 * newValue; setting the same value again still sends a SET event.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__NAME, oldName, name));
	}

	/**
	 * Zero is both the initial count and the unset marker: after setNumberToKeep(0), eIsSet
	 * returns false, so an explicit 0 cannot be told apart from never set.
	 */
	protected static final int NUMBER_TO_KEEP_EDEFAULT = 0;

	protected int numberToKeep = NUMBER_TO_KEEP_EDEFAULT;

	public int getNumberToKeep() {
		return numberToKeep;
	}

	public void setNumberToKeep(int newNumberToKeep) {
		int oldNumberToKeep = numberToKeep;
		numberToKeep = newNumberToKeep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__NUMBER_TO_KEEP, oldNumberToKeep, numberToKeep));
	}

	/**
	 * Containment reference with no opposite: once set, the parameter's container is this object,
	 * and moving it to another container clears this field through eInverseRemove.
	 */
	protected RuntimeParameter runtimeParameter;

	public RuntimeParameter getRuntimeParameter() {
		return runtimeParameter;
	}

	/**
	 * Swaps the field without touching the other end and adds the SET notification to msgs,
	 * starting the chain when msgs is null; the caller must dispatch what is returned.
	 */
	public NotificationChain basicSetRuntimeParameter(RuntimeParameter newRuntimeParameter, NotificationChain msgs) {
		RuntimeParameter oldRuntimeParameter = runtimeParameter;
		runtimeParameter = newRuntimeParameter;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__RUNTIME_PARAMETER, oldRuntimeParameter, newRuntimeParameter);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Detaches the old parameter, attaches the new one (EMF first takes it out of any previous
	 * container), stores it, then dispatches all collected notifications together so listeners
	 * fire only once both ends agree.
	 */
	public void setRuntimeParameter(RuntimeParameter newRuntimeParameter) {
		// Passing the current parameter again, including null for null, changes nothing and only
		// sends a touch notification whose old and new values are equal.
		if (newRuntimeParameter != runtimeParameter) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID is EMF's encoding for a containment link
			// that has no opposite feature on the child.
			if (runtimeParameter != null)
				msgs = ((InternalEObject)runtimeParameter).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CronPackage.PURGE_TYPE__RUNTIME_PARAMETER, null, msgs);
			if (newRuntimeParameter != null)
				msgs = ((InternalEObject)newRuntimeParameter).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CronPackage.PURGE_TYPE__RUNTIME_PARAMETER, null, msgs);
			msgs = basicSetRuntimeParameter(newRuntimeParameter, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__RUNTIME_PARAMETER, newRuntimeParameter, newRuntimeParameter));
	}

	protected static final String PURGE_UNIT_EDEFAULT = null;

	protected String purgeUnit = PURGE_UNIT_EDEFAULT;

	public String getPurgeUnit() {
		return purgeUnit;
	}

	public void setPurgeUnit(String newPurgeUnit) {
		String oldPurgeUnit = purgeUnit;
		purgeUnit = newPurgeUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__PURGE_UNIT, oldPurgeUnit, purgeUnit));
	}

	protected static final String STATUS_EDEFAULT = null;

	protected String status = STATUS_EDEFAULT;

	public String getStatus() {
		return status;
	}

	public void setStatus(String newStatus) {
		String oldStatus = status;
		status = newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__STATUS, oldStatus, status));
	}

	protected static final String SESSIONS_EDEFAULT = null;

	protected String sessions = SESSIONS_EDEFAULT;

	public String getSessions() {
		return sessions;
	}

	public void setSessions(String newSessions) {
		String oldSessions = sessions;
		sessions = newSessions;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.PURGE_TYPE__SESSIONS, oldSessions, sessions));
	}

	protected PurgeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.PURGE_TYPE;
	}


	/**
	 * Called on this object when its runtime parameter is taken out of it, for example by
	 * setRuntimeParameter on another PurgeTypeImpl; it only nulls the field and adds the
	 * notification.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CronPackage.PURGE_TYPE__RUNTIME_PARAMETER:
				return basicSetRuntimeParameter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * resolve and coreType are ignored for these features; numberToKeep comes back boxed as an
	 * Integer.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CronPackage.PURGE_TYPE__NAME:
				return getName();
			case CronPackage.PURGE_TYPE__NUMBER_TO_KEEP:
				return getNumberToKeep();
			case CronPackage.PURGE_TYPE__RUNTIME_PARAMETER:
				return getRuntimeParameter();
			case CronPackage.PURGE_TYPE__PURGE_UNIT:
				return getPurgeUnit();
			case CronPackage.PURGE_TYPE__STATUS:
				return getStatus();
			case CronPackage.PURGE_TYPE__SESSIONS:
				return getSessions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must already have the feature's type, and for NUMBER_TO_KEEP a null fails when the
	 * Integer is unboxed; each case goes through the public setter, so notifications and
	 * containment work as in a direct call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CronPackage.PURGE_TYPE__NAME:
				setName((String)newValue);
				return;
			case CronPackage.PURGE_TYPE__NUMBER_TO_KEEP:
				setNumberToKeep((Integer)newValue);
				return;
			case CronPackage.PURGE_TYPE__RUNTIME_PARAMETER:
				setRuntimeParameter((RuntimeParameter)newValue);
				return;
			case CronPackage.PURGE_TYPE__PURGE_UNIT:
				setPurgeUnit((String)newValue);
				return;
			case CronPackage.PURGE_TYPE__STATUS:
				setStatus((String)newValue);
				return;
			case CronPackage.PURGE_TYPE__SESSIONS:
				setSessions((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature through its setter, so listeners get a SET event; the runtime parameter
	 * is released with setRuntimeParameter(null), which detaches it from this container.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CronPackage.PURGE_TYPE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case CronPackage.PURGE_TYPE__NUMBER_TO_KEEP:
				setNumberToKeep(NUMBER_TO_KEEP_EDEFAULT);
				return;
			case CronPackage.PURGE_TYPE__RUNTIME_PARAMETER:
				setRuntimeParameter((RuntimeParameter)null);
				return;
			case CronPackage.PURGE_TYPE__PURGE_UNIT:
				setPurgeUnit(PURGE_UNIT_EDEFAULT);
				return;
			case CronPackage.PURGE_TYPE__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
			case CronPackage.PURGE_TYPE__SESSIONS:
				setSessions(SESSIONS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default: strings and the runtime parameter
	 * when non-null, numberToKeep when not zero.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CronPackage.PURGE_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CronPackage.PURGE_TYPE__NUMBER_TO_KEEP:
				return numberToKeep != NUMBER_TO_KEEP_EDEFAULT;
			case CronPackage.PURGE_TYPE__RUNTIME_PARAMETER:
				return runtimeParameter != null;
			case CronPackage.PURGE_TYPE__PURGE_UNIT:
				return PURGE_UNIT_EDEFAULT == null ? purgeUnit != null : !PURGE_UNIT_EDEFAULT.equals(purgeUnit);
			case CronPackage.PURGE_TYPE__STATUS:
				return STATUS_EDEFAULT == null ? status != null : !STATUS_EDEFAULT.equals(status);
			case CronPackage.PURGE_TYPE__SESSIONS:
				return SESSIONS_EDEFAULT == null ? sessions != null : !SESSIONS_EDEFAULT.equals(sessions);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the inherited form; otherwise QuartzTypeImpl's group is followed by this
	 * one, nulls shown as null and the runtime parameter left out, e.g. " (name: a, numberToKeep:
	 * 3, purgeUnit: null, status: null, sessions: null)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", numberToKeep: ");
		result.append(numberToKeep);
		result.append(", purgeUnit: ");
		result.append(purgeUnit);
		result.append(", status: ");
		result.append(status);
		result.append(", sessions: ");
		result.append(sessions);
		result.append(')');
		return result.toString();
	}

} //PurgeTypeImpl
