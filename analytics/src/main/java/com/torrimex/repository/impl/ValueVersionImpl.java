/*
 * A value data entry that also records the configuration code it applies to, stored as a plain
 * string with change notification. Its reflective methods handle VALUE_VERSION__CONF_CODE and pass
 * every other feature ID to ValueDataImpl, which handles the inherited value. toString appends the
 * code after the text of the superclasses.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.ValueVersion;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'ValueVersion'.
 */
public class ValueVersionImpl extends ValueDataImpl implements ValueVersion
{
	/**
	 * With a null default, the code counts as set whenever it is non-null.
	 */
	protected static final String CONF_CODE_EDEFAULT = null;

	protected String confCode = CONF_CODE_EDEFAULT;

	protected ValueVersionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.VALUE_VERSION;
	}

	public String getConfCode()
	{
		return confCode;
	}

	public void setConfCode(String newConfCode)
	{
		String oldConfCode = confCode;
		confCode = newConfCode;
		// Old and new codes go to listeners only when some adapter is attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.VALUE_VERSION__CONF_CODE, oldConfCode, confCode));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.VALUE_VERSION__CONF_CODE:
				return getConfCode();
		}
		// Unknown IDs fall through to ValueDataImpl and then to AttributeRefImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.VALUE_VERSION__CONF_CODE:
				setConfCode((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.VALUE_VERSION__CONF_CODE:
				// Unsetting writes the null default back through the setter, so listeners still
				// get a SET notification.
				setConfCode(CONF_CODE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.VALUE_VERSION__CONF_CODE:
				// Reduces to confCode != null because the default is null.
				return CONF_CODE_EDEFAULT == null ? confCode != null : !CONF_CODE_EDEFAULT.equals(confCode);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		// The superclass text already includes the value, so the output lists the value before the
		// conf code.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (confCode: ");
		result.append(confCode);
		result.append(')');
		return result.toString();
	}

} //ValueVersionImpl
