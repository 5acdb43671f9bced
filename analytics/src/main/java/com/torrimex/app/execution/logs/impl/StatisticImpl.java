/*
 * Holds the settings of one statistic, a disable flag, a hidden flag, a label and a name, as an
 * EMF model object. Setters store the value and notify any attached listeners; the two flags keep
 * set flags, so an explicit false can be told from the default. The reflective methods route the
 * statistic's LogsPackage feature IDs to these accessors and leave any other to EObjectImpl.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Statistic;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Statistic</b></em>'.
 */
public class StatisticImpl extends EObjectImpl implements Statistic {
	protected static final boolean DISABLE_EDEFAULT = false;

	protected boolean disable = DISABLE_EDEFAULT;

	/**
	 * True after setDisable and false after unsetDisable, whatever the value: setDisable(false)
	 * makes eIsSet true though the value stays false.
	 */
	protected boolean disableESet;

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean newDisable) {
		boolean oldDisable = disable;
		disable = newDisable;
		boolean oldDisableESet = disableESet;
		// The notification's last argument is true only on the first set, telling listeners that
		// the set state changed.
		disableESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.STATISTIC__DISABLE, oldDisable, disable, !oldDisableESet));
	}

	public void unsetDisable() {
		boolean oldDisable = disable;
		boolean oldDisableESet = disableESet;
		disable = DISABLE_EDEFAULT;
		// Restores false and clears the flag; the UNSET notification passes the old flag, so
		// unsetting an unset feature still notifies, with that flag false.
		disableESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.STATISTIC__DISABLE, oldDisable, DISABLE_EDEFAULT, oldDisableESet));
	}

	public boolean isSetDisable() {
		return disableESet;
	}

	protected static final boolean HIDDEN_EDEFAULT = false;

	protected boolean hidden = HIDDEN_EDEFAULT;

	protected boolean hiddenESet;

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean newHidden) {
		boolean oldHidden = hidden;
		hidden = newHidden;
		boolean oldHiddenESet = hiddenESet;
		// Same scheme as disable: any call, with true or false, marks hidden set.
		hiddenESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.STATISTIC__HIDDEN, oldHidden, hidden, !oldHiddenESet));
	}

	public void unsetHidden() {
		boolean oldHidden = hidden;
		boolean oldHiddenESet = hiddenESet;
		hidden = HIDDEN_EDEFAULT;
		hiddenESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.STATISTIC__HIDDEN, oldHidden, HIDDEN_EDEFAULT, oldHiddenESet));
	}

	public boolean isSetHidden() {
		return hiddenESet;
	}

	protected static final String LABEL_EDEFAULT = null;

	/**
	 * Null by default; eIsSet counts it set whenever it is not null, and eUnset puts null back
	 * through setLabel with a SET notification.
	 */
	protected String label = LABEL_EDEFAULT;

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		String oldLabel = label;
		label = newLabel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.STATISTIC__LABEL, oldLabel, label));
	}

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.STATISTIC__NAME, oldName, name));
	}

	protected StatisticImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties the instance to the Statistic EClass that the feature IDs below refer to.
		return LogsPackage.Literals.STATISTIC;
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.STATISTIC__DISABLE:
				return isDisable();
			case LogsPackage.STATISTIC__HIDDEN:
				return isHidden();
			case LogsPackage.STATISTIC__LABEL:
				return getLabel();
			case LogsPackage.STATISTIC__NAME:
				return getName();
		}
		// Any ID that is not one of this class's features goes to EObjectImpl's reflective
		// handling.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.STATISTIC__DISABLE:
				// The cast unboxes to boolean, so a null newValue throws NullPointerException for
				// either flag.
				setDisable((Boolean)newValue);
				return;
			case LogsPackage.STATISTIC__HIDDEN:
				setHidden((Boolean)newValue);
				return;
			case LogsPackage.STATISTIC__LABEL:
				setLabel((String)newValue);
				return;
			case LogsPackage.STATISTIC__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.STATISTIC__DISABLE:
				// The flags go through their unset methods and clear the set flag, while label and
				// name are reset to null by their setters.
				unsetDisable();
				return;
			case LogsPackage.STATISTIC__HIDDEN:
				unsetHidden();
				return;
			case LogsPackage.STATISTIC__LABEL:
				setLabel(LABEL_EDEFAULT);
				return;
			case LogsPackage.STATISTIC__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.STATISTIC__DISABLE:
				return isSetDisable();
			case LogsPackage.STATISTIC__HIDDEN:
				return isSetHidden();
			case LogsPackage.STATISTIC__LABEL:
				return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT.equals(label);
			case LogsPackage.STATISTIC__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (disable: ");
		// A flag never set, or unset since, prints <unset> rather than false.
		if (disableESet) result.append(disable); else result.append("<unset>");
		result.append(", hidden: ");
		if (hiddenESet) result.append(hidden); else result.append("<unset>");
		result.append(", label: ");
		result.append(label);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //StatisticImpl
