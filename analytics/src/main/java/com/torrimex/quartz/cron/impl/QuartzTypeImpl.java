/*
 * Holds, as an EMF model object, a contained Trigger and eight string attributes, and is the
 * superclass that PurgeTypeImpl extends. Setters assign the field first and then send a SET
 * notification when listeners are attached. The reflective methods handle this class's feature IDs
 * and fall through to EObjectImpl for all others, so a subclass's switch must pass IDs it does not
 * own up to here. The trigger should be changed only through setTrigger, which keeps the trigger's
 * container link in step with the field.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.QuartzType;
import com.torrimex.quartz.cron.Trigger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>QuartzType</b></em>'.
 */
public class QuartzTypeImpl extends EObjectImpl implements QuartzType {
	/**
	 * Containment reference with no opposite: once set, the trigger's container is this object,
	 * and moving the trigger elsewhere clears this field through eInverseRemove.
	 */
	protected Trigger trigger;

	public Trigger getTrigger() {
		return trigger;
	}

	/**
	 * Low-level half of the update: it replaces the field and adds a SET notification to msgs, or
	 * starts the chain when msgs is null, without touching the trigger's container; the caller
	 * must dispatch the result.
	 */
	public NotificationChain basicSetTrigger(Trigger newTrigger, NotificationChain msgs) {
		Trigger oldTrigger = trigger;
		trigger = newTrigger;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__TRIGGER, oldTrigger, newTrigger);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: the old trigger is detached, then the new one attached (EMF removes it from
	 * any previous container, which may call eInverseRemove on another QuartzTypeImpl), then the
	 * field changes, and the notifications from all steps are dispatched together once state is
	 * consistent.
	 */
	public void setTrigger(Trigger newTrigger) {
		// Passing the current trigger again, including null for null, changes nothing and only
		// sends a touch notification whose old and new values are equal.
		if (newTrigger != trigger) {
			NotificationChain msgs = null;
			// EOPPOSITE_FEATURE_BASE minus the feature ID tells the child it is contained through
			// this feature with no opposite reference of its own.
			if (trigger != null)
				msgs = ((InternalEObject)trigger).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CronPackage.QUARTZ_TYPE__TRIGGER, null, msgs);
			if (newTrigger != null)
				msgs = ((InternalEObject)newTrigger).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CronPackage.QUARTZ_TYPE__TRIGGER, null, msgs);
			msgs = basicSetTrigger(newTrigger, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__TRIGGER, newTrigger, newTrigger));
	}

	/**
	 * Every string default in this class is null, so eIsSet counts a string as set when it is
	 * non-null, and eUnset writes null back.
	 */
	protected static final String END_EDEFAULT = null;

	protected String end = END_EDEFAULT;

	public String getEnd() {
		return end;
	}

	/**
	 * The string setters here all work the same way: no format is checked, any string including an
	 * empty one is stored as given, and a SET event goes out even when the value is unchanged.
	 */
	public void setEnd(String newEnd) {
		String oldEnd = end;
		end = newEnd;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__END, oldEnd, end));
	}

	protected static final String JOB_NAME_EDEFAULT = null;

	protected String jobName = JOB_NAME_EDEFAULT;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String newJobName) {
		String oldJobName = jobName;
		jobName = newJobName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__JOB_NAME, oldJobName, jobName));
	}

	protected static final String LAST_EXECUTION_EDEFAULT = null;

	protected String lastExecution = LAST_EXECUTION_EDEFAULT;

	public String getLastExecution() {
		return lastExecution;
	}

	public void setLastExecution(String newLastExecution) {
		String oldLastExecution = lastExecution;
		lastExecution = newLastExecution;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__LAST_EXECUTION, oldLastExecution, lastExecution));
	}

	protected static final String NEXT_EXECUTION_EDEFAULT = null;

	protected String nextExecution = NEXT_EXECUTION_EDEFAULT;

	public String getNextExecution() {
		return nextExecution;
	}

	public void setNextExecution(String newNextExecution) {
		String oldNextExecution = nextExecution;
		nextExecution = newNextExecution;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__NEXT_EXECUTION, oldNextExecution, nextExecution));
	}

	protected static final String SCHEDULE_NAME_EDEFAULT = null;

	protected String scheduleName = SCHEDULE_NAME_EDEFAULT;

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String newScheduleName) {
		String oldScheduleName = scheduleName;
		scheduleName = newScheduleName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__SCHEDULE_NAME, oldScheduleName, scheduleName));
	}

	protected static final String START_EDEFAULT = null;

	protected String start = START_EDEFAULT;

	public String getStart() {
		return start;
	}

	public void setStart(String newStart) {
		String oldStart = start;
		start = newStart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__START, oldStart, start));
	}

	protected static final String STATE_EDEFAULT = null;

	protected String state = STATE_EDEFAULT;

	public String getState() {
		return state;
	}

	public void setState(String newState) {
		String oldState = state;
		state = newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__STATE, oldState, state));
	}

	protected static final String TRIGGER_NAME_EDEFAULT = null;

	protected String triggerName = TRIGGER_NAME_EDEFAULT;

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String newTriggerName) {
		String oldTriggerName = triggerName;
		triggerName = newTriggerName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CronPackage.QUARTZ_TYPE__TRIGGER_NAME, oldTriggerName, triggerName));
	}

	protected QuartzTypeImpl() {
		super();
	}

	/**
	 * Reports QUARTZ_TYPE as the metaclass; PurgeTypeImpl overrides this, so eClass on one of its
	 * instances yields PURGE_TYPE instead.
	 */
	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.QUARTZ_TYPE;
	}


	/**
	 * Called on this object when its trigger is taken out of it, for example by setTrigger on
	 * another QuartzTypeImpl; it only nulls the field and appends the notification.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CronPackage.QUARTZ_TYPE__TRIGGER:
				return basicSetTrigger(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * IDs outside this switch go to EObjectImpl; PurgeTypeImpl checks its own IDs first and calls
	 * this method for the rest.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CronPackage.QUARTZ_TYPE__TRIGGER:
				return getTrigger();
			case CronPackage.QUARTZ_TYPE__END:
				return getEnd();
			case CronPackage.QUARTZ_TYPE__JOB_NAME:
				return getJobName();
			case CronPackage.QUARTZ_TYPE__LAST_EXECUTION:
				return getLastExecution();
			case CronPackage.QUARTZ_TYPE__NEXT_EXECUTION:
				return getNextExecution();
			case CronPackage.QUARTZ_TYPE__SCHEDULE_NAME:
				return getScheduleName();
			case CronPackage.QUARTZ_TYPE__START:
				return getStart();
			case CronPackage.QUARTZ_TYPE__STATE:
				return getState();
			case CronPackage.QUARTZ_TYPE__TRIGGER_NAME:
				return getTriggerName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type, so a value of the wrong type throws
	 * ClassCastException; going through the setters keeps notifications and the trigger's
	 * containment handling.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CronPackage.QUARTZ_TYPE__TRIGGER:
				setTrigger((Trigger)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__END:
				setEnd((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__JOB_NAME:
				setJobName((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__LAST_EXECUTION:
				setLastExecution((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__NEXT_EXECUTION:
				setNextExecution((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__SCHEDULE_NAME:
				setScheduleName((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__START:
				setStart((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__STATE:
				setState((String)newValue);
				return;
			case CronPackage.QUARTZ_TYPE__TRIGGER_NAME:
				setTriggerName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting the trigger calls setTrigger(null), which detaches it from this container; each
	 * string goes back to null with a SET notification.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CronPackage.QUARTZ_TYPE__TRIGGER:
				setTrigger((Trigger)null);
				return;
			case CronPackage.QUARTZ_TYPE__END:
				setEnd(END_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__JOB_NAME:
				setJobName(JOB_NAME_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__LAST_EXECUTION:
				setLastExecution(LAST_EXECUTION_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__NEXT_EXECUTION:
				setNextExecution(NEXT_EXECUTION_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__SCHEDULE_NAME:
				setScheduleName(SCHEDULE_NAME_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__START:
				setStart(START_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__STATE:
				setState(STATE_EDEFAULT);
				return;
			case CronPackage.QUARTZ_TYPE__TRIGGER_NAME:
				setTriggerName(TRIGGER_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For the trigger and for every string, set means non-null, so an empty string still counts as
	 * set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CronPackage.QUARTZ_TYPE__TRIGGER:
				return trigger != null;
			case CronPackage.QUARTZ_TYPE__END:
				return END_EDEFAULT == null ? end != null : !END_EDEFAULT.equals(end);
			case CronPackage.QUARTZ_TYPE__JOB_NAME:
				return JOB_NAME_EDEFAULT == null ? jobName != null : !JOB_NAME_EDEFAULT.equals(jobName);
			case CronPackage.QUARTZ_TYPE__LAST_EXECUTION:
				return LAST_EXECUTION_EDEFAULT == null ? lastExecution != null : !LAST_EXECUTION_EDEFAULT.equals(lastExecution);
			case CronPackage.QUARTZ_TYPE__NEXT_EXECUTION:
				return NEXT_EXECUTION_EDEFAULT == null ? nextExecution != null : !NEXT_EXECUTION_EDEFAULT.equals(nextExecution);
			case CronPackage.QUARTZ_TYPE__SCHEDULE_NAME:
				return SCHEDULE_NAME_EDEFAULT == null ? scheduleName != null : !SCHEDULE_NAME_EDEFAULT.equals(scheduleName);
			case CronPackage.QUARTZ_TYPE__START:
				return START_EDEFAULT == null ? start != null : !START_EDEFAULT.equals(start);
			case CronPackage.QUARTZ_TYPE__STATE:
				return STATE_EDEFAULT == null ? state != null : !STATE_EDEFAULT.equals(state);
			case CronPackage.QUARTZ_TYPE__TRIGGER_NAME:
				return TRIGGER_NAME_EDEFAULT == null ? triggerName != null : !TRIGGER_NAME_EDEFAULT.equals(triggerName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy shows only the inherited form; otherwise the eight strings are appended with nulls
	 * printed as null and the trigger left out, and PurgeTypeImpl appends its own group after this
	 * one.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (end: ");
		result.append(end);
		result.append(", jobName: ");
		result.append(jobName);
		result.append(", lastExecution: ");
		result.append(lastExecution);
		result.append(", nextExecution: ");
		result.append(nextExecution);
		result.append(", scheduleName: ");
		result.append(scheduleName);
		result.append(", start: ");
		result.append(start);
		result.append(", state: ");
		result.append(state);
		result.append(", triggerName: ");
		result.append(triggerName);
		result.append(')');
		return result.toString();
	}

} //QuartzTypeImpl
