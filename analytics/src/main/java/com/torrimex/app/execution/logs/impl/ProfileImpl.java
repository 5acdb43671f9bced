/*
 * Represents a profile, which is itself a log and groups other logs through a many-to-many,
 * two-way link whose other end is each log's profiles feature. It also holds two boolean flags
 * whose set state is judged by comparing with the default. getAllLogs flattens nested profiles
 * into one ordered set and stops at cycles. The inverse and reflective overrides route the logs
 * feature to a lazily created list and hand any other id to LogImpl.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Profile;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Profile</b></em>'.
 */
public class ProfileImpl extends LogImpl implements Profile {
	/**
	 * Stays null until getLogs or an inverse update creates it; eIsSet reads the field directly,
	 * so checking set state never creates the list.
	 */
	protected EList<Log> logs;

	public EList<Log> getLogs() {
		if (logs == null) {
			// The list keeps both ends in step: adding a log here also adds this profile to that
			// log's profiles, and removing undoes both. Proxies among the elements are resolved
			// when they are read.
			logs = new EObjectWithInverseResolvingEList.ManyInverse<Log>(Log.class, this, LogsPackage.PROFILE__LOGS, LogsPackage.LOG__PROFILES);
		}
		return logs;
	}

	protected static final boolean INCLUDE_ALL_RUNTIMES_EDEFAULT = false;

	protected boolean includeAllRuntimes = INCLUDE_ALL_RUNTIMES_EDEFAULT;

	public boolean isIncludeAllRuntimes() {
		return includeAllRuntimes;
	}

	public void setIncludeAllRuntimes(boolean newIncludeAllRuntimes) {
		boolean oldIncludeAllRuntimes = includeAllRuntimes;
		includeAllRuntimes = newIncludeAllRuntimes;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PROFILE__INCLUDE_ALL_RUNTIMES, oldIncludeAllRuntimes, includeAllRuntimes));
	}

	protected static final boolean INCLUDE_ALL_RDBMS_EDEFAULT = false;

	protected boolean includeAllRdbms = INCLUDE_ALL_RDBMS_EDEFAULT;

	public boolean isIncludeAllRdbms() {
		return includeAllRdbms;
	}

	public void setIncludeAllRdbms(boolean newIncludeAllRdbms) {
		boolean oldIncludeAllRdbms = includeAllRdbms;
		includeAllRdbms = newIncludeAllRdbms;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PROFILE__INCLUDE_ALL_RDBMS, oldIncludeAllRdbms, includeAllRdbms));
	}

	protected ProfileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.PROFILE;
	}

	/**
	 * The logs of this profile and, for each profile among them, that profile and its own logs,
	 * down to any depth; each log once. The set is new on every call.
	 */
	public Set<Log> getAllLogs() {
		// Insertion order is kept, so logs appear in depth-first order of first visit, and a log
		// reachable through several profiles appears once.
		Set<Log> allLogs = new LinkedHashSet<Log>();
		// Each call starts with an empty visited set, so repeated calls do not affect one another.
		collectLogs(this, allLogs, new HashSet<Profile>());
		return allLogs;
	}

	/**
	 * Walks a profile's logs and descends into each log that is itself a profile; the seen set
	 * stops cycles. Example: A.logs = [L1, B] and B.logs = [L2, A]. Visiting A adds L1 and B, then
	 * visiting B adds L2 and A, and the step into A returns at once, giving [L1, B, L2, A].
	 */
	private static void collectLogs(Profile profile, Set<Log> allLogs, Set<Profile> seen) {
		// The root profile is recorded as seen but joins allLogs only when some visited profile
		// lists it among its logs.
		if (!seen.add(profile)) return;
		for (Log log : profile.getLogs()) {
			allLogs.add(log);
			if (log instanceof Profile) {
				collectLogs((Profile)log, allLogs, seen);
			}
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				// Called when the other end has already changed, so basicAdd adds without calling
				// back into that log's profiles list.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getLogs()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				// Mirrors the add case: basicRemove drops the log without updating the other end a
				// second time.
				return ((InternalEList<?>)getLogs()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				return getLogs();
			case LogsPackage.PROFILE__INCLUDE_ALL_RUNTIMES:
				return isIncludeAllRuntimes();
			case LogsPackage.PROFILE__INCLUDE_ALL_RDBMS:
				return isIncludeAllRdbms();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				// Clears then adds all, so every removed and every added log also has its profiles
				// end updated. newValue must be a Collection of Log; a null value fails in addAll.
				getLogs().clear();
				getLogs().addAll((Collection<? extends Log>)newValue);
				return;
			case LogsPackage.PROFILE__INCLUDE_ALL_RUNTIMES:
				setIncludeAllRuntimes((Boolean)newValue);
				return;
			case LogsPackage.PROFILE__INCLUDE_ALL_RDBMS:
				setIncludeAllRdbms((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				// Clearing removes this profile from the profiles list of each former member.
				getLogs().clear();
				return;
			case LogsPackage.PROFILE__INCLUDE_ALL_RUNTIMES:
				setIncludeAllRuntimes(INCLUDE_ALL_RUNTIMES_EDEFAULT);
				return;
			case LogsPackage.PROFILE__INCLUDE_ALL_RDBMS:
				setIncludeAllRdbms(INCLUDE_ALL_RDBMS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.PROFILE__LOGS:
				// An empty list counts as unset, the same as a list that was never created.
				return logs != null && !logs.isEmpty();
			case LogsPackage.PROFILE__INCLUDE_ALL_RUNTIMES:
				return includeAllRuntimes != INCLUDE_ALL_RUNTIMES_EDEFAULT;
			case LogsPackage.PROFILE__INCLUDE_ALL_RDBMS:
				return includeAllRdbms != INCLUDE_ALL_RDBMS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// The logs list is not printed; only the two flags appear after the superclass text.
		result.append(" (includeAllRuntimes: ");
		result.append(includeAllRuntimes);
		result.append(", includeAllRdbms: ");
		result.append(includeAllRdbms);
		result.append(')');
		return result.toString();
	}

} //ProfileImpl
