/*
 * Model object for a log, built on TorrimexResourceImpl. Its id, UUID and name all come from the
 * inherited resource id and resource name. It keeps a many-to-many link to profiles, and EMF holds
 * both ends of that link in step. It also carries one unsettable boolean, settable, which records
 * whether it was ever set separately from its value. The reflective methods handle the two local
 * feature ids and pass every other id to the superclass.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Profile;
import com.zenriza.emf.common.base.impl.TorrimexResourceImpl;
import java.util.Collection;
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
 * An implementation of the model object '<em><b>Log</b></em>'.
 */
public class LogImpl extends TorrimexResourceImpl implements Log {
	/**
	 * Created on first use. Because the list is a ManyInverse bound to PROFILE__LOGS, adding a
	 * Profile here also adds this log to that profile's logs list, and removing one does the
	 * reverse.
	 */
	protected EList<Profile> profiles;

	public EList<Profile> getProfiles() {
		if (profiles == null) {
			profiles = new EObjectWithInverseResolvingEList.ManyInverse<Profile>(Profile.class, this, LogsPackage.LOG__PROFILES, LogsPackage.PROFILE__LOGS);
		}
		return profiles;
	}

	protected static final boolean SETTABLE_EDEFAULT = false;

	protected boolean settable = SETTABLE_EDEFAULT;

	/**
	 * Becomes true once setSettable is called, even with false, and goes back to false only
	 * through unsetSettable. A value of false with this flag true therefore means "explicitly set
	 * to false".
	 */
	protected boolean settableESet;

	public boolean isSettable() {
		return settable;
	}

	public void setSettable(boolean newSettable) {
		boolean oldSettable = settable;
		settable = newSettable;
		boolean oldSettableESet = settableESet;
		// The flag is raised before the notification is built. The notification's last argument is
		// true only when this call moves the attribute from unset to set.
		settableESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.LOG__SETTABLE, oldSettable, settable, !oldSettableESet));
	}

	public void unsetSettable() {
		boolean oldSettable = settable;
		boolean oldSettableESet = settableESet;
		// Unsetting restores the default false. The notification reports whether the attribute had
		// been set before.
		settable = SETTABLE_EDEFAULT;
		settableESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.LOG__SETTABLE, oldSettable, SETTABLE_EDEFAULT, oldSettableESet));
	}

	public boolean isSetSettable() {
		return settableESet;
	}

	protected LogImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.LOG;
	}

	/**
	 * The log's id is its resource id.
	 */
	public String getId() {
		// getId and getUUID both return the resource id, so the two always hold the same text.
		return getResourceId();
	}

	public boolean isSetId() {
		// Asks the reflective eIsSet with the inherited resource id feature. This class's switch
		// does not list that id, so the superclass answers.
		return eIsSet(LogsPackage.LOG__RESOURCE_ID);
	}

	/**
	 * The id of this log that the session monitoring keys its readers by: the resource id.
	 */
	public String getUUID() {
		return getResourceId();
	}

	public void setIdForce(String value) {
		setResourceId(value);
	}

	/**
	 * The log's name is its resource name.
	 */
	public String getName() {
		return getResourceName();
	}

	public void setName(String value) {
		setResourceName(value);
	}


	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				// Reached when a Profile adds this log from its own side. basicAdd stores the
				// profile without calling back to the Profile, which keeps the two inverse lists
				// from updating each other endlessly.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getProfiles()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				// This is the mirror of eInverseAdd for when a Profile drops this log.
				return ((InternalEList<?>)getProfiles()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				return getProfiles();
			case LogsPackage.LOG__SETTABLE:
				return isSettable();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				getProfiles().clear();
				// The whole list is replaced: it is cleared first, then every element of newValue
				// is added. newValue must be a collection of Profile objects; the inverse list
				// updates each affected profile in turn.
				getProfiles().addAll((Collection<? extends Profile>)newValue);
				return;
			case LogsPackage.LOG__SETTABLE:
				// The cast unboxes the Boolean, so a null newValue throws NullPointerException
				// here.
				setSettable((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				getProfiles().clear();
				return;
			case LogsPackage.LOG__SETTABLE:
				unsetSettable();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.LOG__PROFILES:
				// The field is read directly, so this check never creates the list.
				return profiles != null && !profiles.isEmpty();
			case LogsPackage.LOG__SETTABLE:
				return isSetSettable();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (settable: ");
		// Prints <unset> instead of false when the attribute was never set, so the output tells an
		// explicit false apart from the default.
		if (settableESet) result.append(settable); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //LogImpl
