/*
 * Holds an attribute's three string properties (xml name, display name and type) and gives them
 * EMF's reflective get, set, unset and is-set dispatch. That dispatch maps feature IDs from
 * RepositoryPackage onto the accessors and passes any other ID to ElementImpl. Each setter stores
 * the new value, then notifies adapters with the old and new values only when
 * eNotificationRequired() holds. The node id is not stored but read from the container, and getId
 * joins it with the xml name, so an attribute has a full id only while it sits inside a Node.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Attribute;
import com.torrimex.repository.Node;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'Attribute'.
 */
public class AttributeImpl extends ElementImpl implements Attribute
{
	/**
	 * The defaults for all three string features are null. eUnset restores them, and eIsSet counts
	 * a feature as set exactly when its field differs from them, which here means non-null.
	 */
	protected static final String XML_NAME_EDEFAULT = null;

	protected String xmlName = XML_NAME_EDEFAULT;

	protected static final String DISPLAY_NAME_EDEFAULT = null;

	protected String displayName = DISPLAY_NAME_EDEFAULT;

	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	protected AttributeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.ATTRIBUTE;
	}

	public String getXmlName()
	{
		return xmlName;
	}

	public void setXmlName(String newXmlName)
	{
		String oldXmlName = xmlName;
		xmlName = newXmlName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ATTRIBUTE__XML_NAME, oldXmlName, xmlName));
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String newDisplayName)
	{
		String oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ATTRIBUTE__DISPLAY_NAME, oldDisplayName, displayName));
	}

	public String getType()
	{
		return type;
	}

	public void setType(String newType)
	{
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ATTRIBUTE__TYPE, oldType, type));
	}

	public String getNodeId()
	{
		// Yields null when the attribute has no container or its container is not a Node. The
		// container is looked up on each call, so moving the attribute changes the result.
		return eContainer() instanceof Node ? ((Node) eContainer()).getId() : null;
	}

	public String getId()
	{
		// Joins the two parts with "/@": node id "n1" and xml name "size" give "n1/@size". A null
		// part is written as the text "null" by string concatenation.
		return getNodeId() + "/@" + getXmlName();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE__XML_NAME:
				return getXmlName();
			case RepositoryPackage.ATTRIBUTE__DISPLAY_NAME:
				return getDisplayName();
			case RepositoryPackage.ATTRIBUTE__TYPE:
				return getType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE__XML_NAME:
				// The cast means a value that is not a String fails with ClassCastException before
				// any field changes.
				setXmlName((String) newValue);
				return;
			case RepositoryPackage.ATTRIBUTE__DISPLAY_NAME:
				setDisplayName((String) newValue);
				return;
			case RepositoryPackage.ATTRIBUTE__TYPE:
				setType((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE__XML_NAME:
				setXmlName(XML_NAME_EDEFAULT);
				return;
			case RepositoryPackage.ATTRIBUTE__DISPLAY_NAME:
				setDisplayName(DISPLAY_NAME_EDEFAULT);
				return;
			case RepositoryPackage.ATTRIBUTE__TYPE:
				setType(TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE__XML_NAME:
				return XML_NAME_EDEFAULT == null ? xmlName != null : !XML_NAME_EDEFAULT.equals(xmlName);
			case RepositoryPackage.ATTRIBUTE__DISPLAY_NAME:
				return DISPLAY_NAME_EDEFAULT == null ? displayName != null : !DISPLAY_NAME_EDEFAULT.equals(displayName);
			case RepositoryPackage.ATTRIBUTE__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (xmlName: ");
		result.append(xmlName);
		result.append(", displayName: ");
		result.append(displayName);
		result.append(", type: ");
		result.append(type);
		result.append(')');
		return result.toString();
	}

} //AttributeImpl
