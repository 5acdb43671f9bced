/*
 * Holds one node of a tree-shaped model: each node owns a list of attribute objects and a list of
 * child nodes, plus three string values (defType, id, name). The typed getters and setters hold
 * the state. The reflective eGet, eSet, eUnset and eIsSet methods route a feature id from
 * ExternalizePackage to those accessors, so generic EMF code such as loading, saving and copying
 * reaches the same fields. Both lists are created on first access and own their elements, and
 * setters notify only when adapters are attached.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.AttributeType;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.NodeType;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>NodeType</b></em>'.
 */
public class NodeTypeImpl extends EObjectImpl implements NodeType {
	/**
	 * Null until getAttribute is first called; eIsSet reads this field directly so that asking
	 * whether the feature is set does not create the list.
	 */
	protected EList<AttributeType> attribute;

	/**
	 * The containment list makes this node the container of each added attribute and clears that
	 * link on removal; the feature id tells the list which feature to name in its notifications.
	 */
	public EList<AttributeType> getAttribute() {
		if (attribute == null) {
			attribute = new EObjectContainmentEList<AttributeType>(AttributeType.class, this, ExternalizePackage.NODE_TYPE__ATTRIBUTE);
		}
		return attribute;
	}

	/**
	 * NodeType elements can hold their own node lists, so these lists form a tree with this object
	 * as parent of each direct child.
	 */
	protected EList<NodeType> node;

	public EList<NodeType> getNode() {
		if (node == null) {
			node = new EObjectContainmentEList<NodeType>(NodeType.class, this, ExternalizePackage.NODE_TYPE__NODE);
		}
		return node;
	}

	/**
	 * Null default: eIsSet treats any non-null defType as set, and eUnset restores this value.
	 */
	protected static final String DEF_TYPE_EDEFAULT = null;

	protected String defType = DEF_TYPE_EDEFAULT;

	public String getDefType() {
		return defType;
	}

	/**
	 * The field is assigned before the notification is built, so listeners see the old and new
	 * values and read the new state; without attached adapters no notification object is created.
	 */
	public void setDefType(String newDefType) {
		String oldDefType = defType;
		defType = newDefType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.NODE_TYPE__DEF_TYPE, oldDefType, defType));
	}

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.NODE_TYPE__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.NODE_TYPE__NAME, oldName, name));
	}

	/**
	 * Protected, so only subclasses and classes in this package can construct a node directly.
	 */
	protected NodeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ExternalizePackage.Literals.NODE_TYPE;
	}


	/**
	 * Runs when a contained child is detached from this node, for example when it moves to another
	 * container. basicRemove takes it out of the matching list without starting the inverse update
	 * again, and adds its notification to msgs. Ids of other features go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ExternalizePackage.NODE_TYPE__ATTRIBUTE:
				return ((InternalEList<?>)getAttribute()).basicRemove(otherEnd, msgs);
			case ExternalizePackage.NODE_TYPE__NODE:
				return ((InternalEList<?>)getNode()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Lists are returned as the live containment lists, so a caller's changes to them change this
	 * node. resolve and coreType play no part for these five features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ExternalizePackage.NODE_TYPE__ATTRIBUTE:
				return getAttribute();
			case ExternalizePackage.NODE_TYPE__NODE:
				return getNode();
			case ExternalizePackage.NODE_TYPE__DEF_TYPE:
				return getDefType();
			case ExternalizePackage.NODE_TYPE__ID:
				return getId();
			case ExternalizePackage.NODE_TYPE__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A list feature is replaced whole: it is cleared, then every element of newValue is added, so
	 * newValue must be a Collection. Example: eSet(NODE_TYPE__ID, "n1") ends in setId("n1") and
	 * one SET notification.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ExternalizePackage.NODE_TYPE__ATTRIBUTE:
				getAttribute().clear();
				getAttribute().addAll((Collection<? extends AttributeType>)newValue);
				return;
			case ExternalizePackage.NODE_TYPE__NODE:
				getNode().clear();
				getNode().addAll((Collection<? extends NodeType>)newValue);
				return;
			case ExternalizePackage.NODE_TYPE__DEF_TYPE:
				setDefType((String)newValue);
				return;
			case ExternalizePackage.NODE_TYPE__ID:
				setId((String)newValue);
				return;
			case ExternalizePackage.NODE_TYPE__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Lists are emptied but not set back to null; the strings return to their null defaults
	 * through the setters, so listeners are still notified.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ExternalizePackage.NODE_TYPE__ATTRIBUTE:
				getAttribute().clear();
				return;
			case ExternalizePackage.NODE_TYPE__NODE:
				getNode().clear();
				return;
			case ExternalizePackage.NODE_TYPE__DEF_TYPE:
				setDefType(DEF_TYPE_EDEFAULT);
				return;
			case ExternalizePackage.NODE_TYPE__ID:
				setId(ID_EDEFAULT);
				return;
			case ExternalizePackage.NODE_TYPE__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An empty list counts as unset, the same as a list never created. Because the string defaults
	 * are null, the ternaries reduce to a non-null check; the equals branch only matters for a
	 * non-null default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ExternalizePackage.NODE_TYPE__ATTRIBUTE:
				return attribute != null && !attribute.isEmpty();
			case ExternalizePackage.NODE_TYPE__NODE:
				return node != null && !node.isEmpty();
			case ExternalizePackage.NODE_TYPE__DEF_TYPE:
				return DEF_TYPE_EDEFAULT == null ? defType != null : !DEF_TYPE_EDEFAULT.equals(defType);
			case ExternalizePackage.NODE_TYPE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case ExternalizePackage.NODE_TYPE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass text. Otherwise the three strings are appended, a null
	 * value showing as the text null; the two lists are not printed.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (defType: ");
		result.append(defType);
		result.append(", id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //NodeTypeImpl
