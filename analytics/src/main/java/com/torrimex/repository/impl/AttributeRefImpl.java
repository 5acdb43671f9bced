/*
 * Points at an attribute by two stored strings, the owning node's id and the attribute's xml name,
 * rather than by an object reference. Both are exposed through EMF's reflective dispatch on
 * RepositoryPackage feature IDs, and setters notify adapters only when eNotificationRequired()
 * holds. getId builds the same "nodeId/@xmlName" form as AttributeImpl.getId, so equal node id and
 * xml name give equal ids on both types.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.AttributeRef;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'AttributeRef'.
 */
public class AttributeRefImpl extends MinimalEObjectImpl.Container implements AttributeRef
{
	protected static final String NODE_ID_EDEFAULT = null;

	/**
	 * Unlike AttributeImpl, where the node id comes from the container, here it is a plain field
	 * that stays null until it is set explicitly.
	 */
	protected String nodeId = NODE_ID_EDEFAULT;

	protected static final String XML_NAME_EDEFAULT = null;

	protected String xmlName = XML_NAME_EDEFAULT;

	protected AttributeRefImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.ATTRIBUTE_REF;
	}

	public String getNodeId()
	{
		return nodeId;
	}

	public void setNodeId(String newNodeId)
	{
		String oldNodeId = nodeId;
		nodeId = newNodeId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ATTRIBUTE_REF__NODE_ID, oldNodeId, nodeId));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ATTRIBUTE_REF__XML_NAME, oldXmlName, xmlName));
	}

	public String getId()
	{
		// Node id "n1" and xml name "size" give "n1/@size". Either part left null appears as
		// "null".
		return getNodeId() + "/@" + getXmlName();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE_REF__NODE_ID:
				return getNodeId();
			case RepositoryPackage.ATTRIBUTE_REF__XML_NAME:
				return getXmlName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE_REF__NODE_ID:
				setNodeId((String) newValue);
				return;
			case RepositoryPackage.ATTRIBUTE_REF__XML_NAME:
				setXmlName((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE_REF__NODE_ID:
				setNodeId(NODE_ID_EDEFAULT);
				return;
			case RepositoryPackage.ATTRIBUTE_REF__XML_NAME:
				setXmlName(XML_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ATTRIBUTE_REF__NODE_ID:
				// Both defaults are null, so a feature counts as set exactly when its field is
				// non-null. eUnset puts the field back to null through the setter, which also
				// notifies.
				return NODE_ID_EDEFAULT == null ? nodeId != null : !NODE_ID_EDEFAULT.equals(nodeId);
			case RepositoryPackage.ATTRIBUTE_REF__XML_NAME:
				return XML_NAME_EDEFAULT == null ? xmlName != null : !XML_NAME_EDEFAULT.equals(xmlName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nodeId: ");
		result.append(nodeId);
		result.append(", xmlName: ");
		result.append(xmlName);
		result.append(')');
		return result.toString();
	}

} //AttributeRefImpl
