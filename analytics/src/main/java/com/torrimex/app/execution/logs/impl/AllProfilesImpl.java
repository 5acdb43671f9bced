/*
 * Adds one optional label attribute to the LogImpl base and answers reflective get, set, unset and
 * is-set calls for it, passing every other feature ID up to LogImpl.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.AllProfiles;
import com.torrimex.app.execution.logs.LogsPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>AllProfiles</b></em>'.
 */
public class AllProfilesImpl extends LogImpl implements AllProfiles {
	/**
	 * With a null default, the label counts as set exactly when it is non-null.
	 */
	protected static final String LABEL_EDEFAULT = null;

	protected String label = LABEL_EDEFAULT;

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		// The notification object is built only when adapters are listening, so an unobserved
		// instance allocates nothing on change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.ALL_PROFILES__LABEL, oldLabel, label));
	}

	protected AllProfilesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.ALL_PROFILES;
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.ALL_PROFILES__LABEL:
				return getLabel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.ALL_PROFILES__LABEL:
				setLabel((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.ALL_PROFILES__LABEL:
				// Unsetting writes the null default through setLabel, so listeners see a SET
				// notification, not UNSET.
				setLabel(LABEL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.ALL_PROFILES__LABEL:
				// Because LABEL_EDEFAULT is null, this is just label != null; an empty label
				// counts as set.
				return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT.equals(label);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded label, so only the base description is shown.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (label: ");
		result.append(label);
		result.append(')');
		return result.toString();
	}

} //AllProfilesImpl
