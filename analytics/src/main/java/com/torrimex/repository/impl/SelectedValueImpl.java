/*
 * Adds to AttributeRefImpl a single reference to a Value, which may arrive as a proxy and is
 * resolved lazily by getValue(). getDataValue() reads the referenced Value's own value, so callers
 * get the selected string without handling the reference. The reflective methods handle only this
 * one feature and pass every other ID to AttributeRefImpl.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.SelectedValue;
import com.torrimex.repository.Value;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'SelectedValue'.
 */
public class SelectedValueImpl extends AttributeRefImpl implements SelectedValue
{
	protected Value value;

	protected SelectedValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.SELECTED_VALUE;
	}

	public Value getValue()
	{
		// Resolution overwrites the field, so later calls skip it; a RESOLVE event fires only when
		// the resolved object differs from the proxy.
		if (value != null && value.eIsProxy())
		{
			InternalEObject oldValue = (InternalEObject) value;
			value = (Value) eResolveProxy(oldValue);
			if (value != oldValue)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.SELECTED_VALUE__VALUE, oldValue, value));
			}
		}
		return value;
	}

	public Value basicGetValue()
	{
		return value;
	}

	public void setValue(Value newValue)
	{
		Value oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SELECTED_VALUE__VALUE, oldValue, value));
	}

	public String getDataValue()
	{
		// Returns null when no Value is referenced; otherwise it returns the referenced Value's
		// value, which can itself be null.
		return getValue() == null ? null : getValue().getValue();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.SELECTED_VALUE__VALUE:
				if (resolve) return getValue();
				return basicGetValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.SELECTED_VALUE__VALUE:
				setValue((Value) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.SELECTED_VALUE__VALUE:
				setValue((Value) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.SELECTED_VALUE__VALUE:
				// Checks the raw field without resolving, so an unresolved proxy counts as set.
				return value != null;
		}
		return super.eIsSet(featureID);
	}

} //SelectedValueImpl
