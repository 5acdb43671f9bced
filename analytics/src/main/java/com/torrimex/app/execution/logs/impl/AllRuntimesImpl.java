/*
 * Gives LogImpl one optional label string and serves reflective access to it, handing feature IDs
 * it does not know to LogImpl.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.LogsPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>AllRuntimes</b></em>'.
 */
public class AllRuntimesImpl extends LogImpl implements AllRuntimes {
	/**
	 * Null default, so eIsSet reports the label as set whenever it is non-null.
	 */
	protected static final String LABEL_EDEFAULT = null;

	protected String label = LABEL_EDEFAULT;

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		// Listeners are notified only if attached; without them the setter is just a field write.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.ALL_RUNTIMES__LABEL, oldLabel, label));
	}

	protected AllRuntimesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.ALL_RUNTIMES;
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.ALL_RUNTIMES__LABEL:
				return getLabel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.ALL_RUNTIMES__LABEL:
				setLabel((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.ALL_RUNTIMES__LABEL:
				// Unset writes null via setLabel, so observers receive a SET notification whose
				// new value is null.
				setLabel(LABEL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.ALL_RUNTIMES__LABEL:
				// With the null default this is label != null; an empty string is reported as set.
				return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT.equals(label);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the label, which is not loaded until resolution.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (label: ");
		result.append(label);
		result.append(')');
		return result.toString();
	}

} //AllRuntimesImpl
