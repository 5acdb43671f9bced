/*
 * Adds three string features, a resource name, a resource id and a description, to those inherited
 * from InfoResourceImpl; all three default to null. The class is abstract, so only a subclass can
 * be created. Each setter notifies listeners of a SET with old and new values when
 * eNotificationRequired is true. The reflective methods handle these three feature ids and pass
 * every other id to InfoResourceImpl, so inherited features stay reachable through the same calls.
 */
package com.zenriza.emf.common.base.impl;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.TorrimexResource;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'Torrimex Resource': a named resource with an id and a
 * description. Abstract, like its EClass.
 */
public abstract class TorrimexResourceImpl extends InfoResourceImpl implements TorrimexResource {
	/**
	 * The EDEFAULT constants are the values eUnset restores and eIsSet compares against; changing
	 * one changes both behaviours.
	 */
	protected static final String RESOURCE_NAME_EDEFAULT = null;

	protected String resourceName = RESOURCE_NAME_EDEFAULT;

	protected static final String RESOURCE_ID_EDEFAULT = null;

	protected String resourceId = RESOURCE_ID_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected TorrimexResourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BasePackage.Literals.TORRIMEX_RESOURCE;
	}

	@Override
	public String getResourceName() {
		return resourceName;
	}

	@Override
	public void setResourceName(String newResourceName) {
		String oldResourceName = resourceName;
		// There is no equality check, so setting the same name again still sends a notification.
		resourceName = newResourceName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME, oldResourceName, resourceName));
	}

	@Override
	public String getResourceId() {
		return resourceId;
	}

	@Override
	public void setResourceId(String newResourceId) {
		String oldResourceId = resourceId;
		resourceId = newResourceId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID, oldResourceId, resourceId));
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BasePackage.TORRIMEX_RESOURCE__DESCRIPTION, oldDescription, description));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType flags are not used for these string attributes and are only
		// passed on to the superclass.
		switch (featureID) {
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME:
				return getResourceName();
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID:
				return getResourceId();
			case BasePackage.TORRIMEX_RESOURCE__DESCRIPTION:
				return getDescription();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME:
				// A non-String value makes the cast throw ClassCastException; null is accepted and
				// clears the field.
				setResourceName((String)newValue);
				return;
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID:
				setResourceId((String)newValue);
				return;
			case BasePackage.TORRIMEX_RESOURCE__DESCRIPTION:
				setDescription((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME:
				// Unset is a set back to null through the setter, so it notifies listeners as
				// well.
				setResourceName(RESOURCE_NAME_EDEFAULT);
				return;
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID:
				setResourceId(RESOURCE_ID_EDEFAULT);
				return;
			case BasePackage.TORRIMEX_RESOURCE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME:
				// Since every default here is null, a feature is set whenever it is non-null, so
				// an empty string counts as set.
				return RESOURCE_NAME_EDEFAULT == null ? resourceName != null : !RESOURCE_NAME_EDEFAULT.equals(resourceName);
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID:
				return RESOURCE_ID_EDEFAULT == null ? resourceId != null : !RESOURCE_ID_EDEFAULT.equals(resourceId);
			case BasePackage.TORRIMEX_RESOURCE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Example output: the superclass text followed by "(resourceName: Sales, resourceId: R1,
		// description: null)"; a null field prints as null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (resourceName: ");
		result.append(resourceName);
		result.append(", resourceId: ");
		result.append(resourceId);
		result.append(", description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}

} //TorrimexResourceImpl
