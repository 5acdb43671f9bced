package com.torrimex.app.execution.old.logs.impl;

import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Statistic;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Statistic</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.torrimex.app.execution.old.logs.impl.StatisticImpl#isDisable <em>Disable</em>}</li>
 * <li>{@link com.torrimex.app.execution.old.logs.impl.StatisticImpl#isHidden <em>Hidden</em>}</li>
 * <li>{@link com.torrimex.app.execution.old.logs.impl.StatisticImpl#getLabel <em>Label</em>}</li>
 * <li>{@link com.torrimex.app.execution.old.logs.impl.StatisticImpl#getName <em>Name</em>}</li>
 * </ul>
 * 
 *
 */
public class StatisticImpl extends EObjectImpl implements Statistic
{
	/**
	 * The default value of the '{@link #isDisable() <em>Disable</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isDisable()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DISABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDisable() <em>Disable</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isDisable()
	 * @generated
	 * @ordered
	 */
	protected boolean disable = DISABLE_EDEFAULT;

	/**
	 * This is true if the Disable attribute has been set. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected boolean disableESet;

	/**
	 * The default value of the '{@link #isHidden() <em>Hidden</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isHidden()
	 * @generated
	 * @ordered
	 */
	protected static final boolean HIDDEN_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isHidden() <em>Hidden</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #isHidden()
	 * @generated
	 * @ordered
	 */
	protected boolean hidden = HIDDEN_EDEFAULT;

	/**
	 * This is true if the Hidden attribute has been set. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected boolean hiddenESet;

	/**
	 * The default value of the '{@link #getLabel() <em>Label</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getLabel()
	 * @generated
	 * @ordered
	 */
	protected static final String LABEL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLabel() <em>Label</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getLabel()
	 * @generated
	 * @ordered
	 */
	protected String label = LABEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	protected StatisticImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return LogsOldPackage.Literals.STATISTIC;
	}

	@Override
	public boolean isDisable()
	{
		return disable;
	}

	@Override
	public void setDisable(boolean newDisable)
	{
		boolean oldDisable = disable;
		disable = newDisable;
		boolean oldDisableESet = disableESet;
		disableESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsOldPackage.STATISTIC__DISABLE, oldDisable,
					disable, !oldDisableESet));
	}

	@Override
	public void unsetDisable()
	{
		boolean oldDisable = disable;
		boolean oldDisableESet = disableESet;
		disable = DISABLE_EDEFAULT;
		disableESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsOldPackage.STATISTIC__DISABLE, oldDisable,
					DISABLE_EDEFAULT, oldDisableESet));
	}

	@Override
	public boolean isSetDisable()
	{
		return disableESet;
	}

	@Override
	public boolean isHidden()
	{
		return hidden;
	}

	@Override
	public void setHidden(boolean newHidden)
	{
		boolean oldHidden = hidden;
		hidden = newHidden;
		boolean oldHiddenESet = hiddenESet;
		hiddenESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsOldPackage.STATISTIC__HIDDEN, oldHidden, hidden,
					!oldHiddenESet));
	}

	@Override
	public void unsetHidden()
	{
		boolean oldHidden = hidden;
		boolean oldHiddenESet = hiddenESet;
		hidden = HIDDEN_EDEFAULT;
		hiddenESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsOldPackage.STATISTIC__HIDDEN, oldHidden,
					HIDDEN_EDEFAULT, oldHiddenESet));
	}

	@Override
	public boolean isSetHidden()
	{
		return hiddenESet;
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public void setLabel(String newLabel)
	{
		String oldLabel = label;
		label = newLabel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsOldPackage.STATISTIC__LABEL, oldLabel, label));
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsOldPackage.STATISTIC__NAME, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case LogsOldPackage.STATISTIC__DISABLE:
				return isDisable();
			case LogsOldPackage.STATISTIC__HIDDEN:
				return isHidden();
			case LogsOldPackage.STATISTIC__LABEL:
				return getLabel();
			case LogsOldPackage.STATISTIC__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case LogsOldPackage.STATISTIC__DISABLE:
				setDisable((Boolean) newValue);
				return;
			case LogsOldPackage.STATISTIC__HIDDEN:
				setHidden((Boolean) newValue);
				return;
			case LogsOldPackage.STATISTIC__LABEL:
				setLabel((String) newValue);
				return;
			case LogsOldPackage.STATISTIC__NAME:
				setName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case LogsOldPackage.STATISTIC__DISABLE:
				unsetDisable();
				return;
			case LogsOldPackage.STATISTIC__HIDDEN:
				unsetHidden();
				return;
			case LogsOldPackage.STATISTIC__LABEL:
				setLabel(LABEL_EDEFAULT);
				return;
			case LogsOldPackage.STATISTIC__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case LogsOldPackage.STATISTIC__DISABLE:
				return isSetDisable();
			case LogsOldPackage.STATISTIC__HIDDEN:
				return isSetHidden();
			case LogsOldPackage.STATISTIC__LABEL:
				return LABEL_EDEFAULT == null ? label != null : !LABEL_EDEFAULT.equals(label);
			case LogsOldPackage.STATISTIC__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (disable: ");
		if (disableESet)
			result.append(disable);
		else
			result.append("<unset>");
		result.append(", hidden: ");
		if (hiddenESet)
			result.append(hidden);
		else
			result.append("<unset>");
		result.append(", label: ");
		result.append(label);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //StatisticImpl
