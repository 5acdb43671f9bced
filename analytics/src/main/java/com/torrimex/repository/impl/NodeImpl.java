/*
 * Holds one element of a tree in the repository model: four string attributes plus two lists that
 * own child nodes and attributes, so nodes nest through the node list. Each typed setter stores
 * the value and emits an EMF change notification when observers need one. eGet, eSet, eUnset and
 * eIsSet map the numeric feature IDs from RepositoryPackage onto those same accessors and pass any
 * other ID to ElementImpl, so both access paths share one set of fields.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Attribute;
import com.torrimex.repository.Node;
import com.torrimex.repository.RepositoryPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Node'.
 */
public class NodeImpl extends ElementImpl implements Node
{
	/**
	 * All four string defaults are null, so a fresh node reports none of its attributes as set,
	 * and eUnset puts each one back to null.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String CODE_EDEFAULT = null;

	protected String code = CODE_EDEFAULT;

	protected static final String USER_NAME_EDEFAULT = null;

	protected String userName = USER_NAME_EDEFAULT;

	/**
	 * Created lazily by getNode and null until first read; eIsSet relies on that to treat an
	 * untouched list as unset.
	 */
	protected EList<Node> node;

	protected EList<Attribute> attribute;

	protected NodeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.NODE;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * The old value is kept before assigning so the SET notification carries both old and new id;
	 * the notification is built only when eNotificationRequired reports a listener, and it is sent
	 * even if the value did not change.
	 */
	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.NODE__ID, oldId, id));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.NODE__NAME, oldName, name));
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String newCode)
	{
		String oldCode = code;
		code = newCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.NODE__CODE, oldCode, code));
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String newUserName)
	{
		String oldUserName = userName;
		userName = newUserName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.NODE__USER_NAME, oldUserName, userName));
	}

	public EList<Node> getNode()
	{
		// A containment list makes this node the container of every node added; under EMF
		// containment, a child already held elsewhere is removed from its previous container
		// first.
		if (node == null)
		{
			node = new EObjectContainmentEList<Node>(Node.class, this, RepositoryPackage.NODE__NODE);
		}
		return node;
	}

	public EList<Attribute> getAttribute()
	{
		if (attribute == null)
		{
			attribute = new EObjectContainmentEList<Attribute>(Attribute.class, this, RepositoryPackage.NODE__ATTRIBUTE);
		}
		return attribute;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// EMF calls this when a contained child leaves this node, for example when it is added to
		// another container; basicRemove drops it from the list without firing the inverse update
		// again.
		switch (featureID)
		{
			case RepositoryPackage.NODE__NODE:
				return ((InternalEList<?>) getNode()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.NODE__ATTRIBUTE:
				return ((InternalEList<?>) getAttribute()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// For this class's own feature IDs, resolve and coreType are ignored and the live lists
		// are returned, so a caller that edits the returned list changes this node directly.
		switch (featureID)
		{
			case RepositoryPackage.NODE__ID:
				return getId();
			case RepositoryPackage.NODE__NAME:
				return getName();
			case RepositoryPackage.NODE__CODE:
				return getCode();
			case RepositoryPackage.NODE__USER_NAME:
				return getUserName();
			case RepositoryPackage.NODE__NODE:
				return getNode();
			case RepositoryPackage.NODE__ATTRIBUTE:
				return getAttribute();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.NODE__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.NODE__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.NODE__CODE:
				setCode((String) newValue);
				return;
			case RepositoryPackage.NODE__USER_NAME:
				setUserName((String) newValue);
				return;
			case RepositoryPackage.NODE__NODE:
				// Replacing a list clears it first, which detaches the current children, then adds
				// the given collection in its iteration order.
				getNode().clear();
				getNode().addAll((Collection<? extends Node>) newValue);
				return;
			case RepositoryPackage.NODE__ATTRIBUTE:
				getAttribute().clear();
				getAttribute().addAll((Collection<? extends Attribute>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			// Unsetting a string goes through the setter, so listeners get a SET notification to
			// null rather than an UNSET event.
			case RepositoryPackage.NODE__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.NODE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.NODE__CODE:
				setCode(CODE_EDEFAULT);
				return;
			case RepositoryPackage.NODE__USER_NAME:
				setUserName(USER_NAME_EDEFAULT);
				return;
			case RepositoryPackage.NODE__NODE:
				getNode().clear();
				return;
			case RepositoryPackage.NODE__ATTRIBUTE:
				getAttribute().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.NODE__ID:
				// With a null default this reduces to "id is non-null"; an empty string still
				// counts as set.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.NODE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.NODE__CODE:
				return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT.equals(code);
			case RepositoryPackage.NODE__USER_NAME:
				return USER_NAME_EDEFAULT == null ? userName != null : !USER_NAME_EDEFAULT.equals(userName);
			case RepositoryPackage.NODE__NODE:
				// A list counts as set only if it exists and has entries, so a list that was read
				// but is still empty reports unset.
				return node != null && !node.isEmpty();
			case RepositoryPackage.NODE__ATTRIBUTE:
				return attribute != null && !attribute.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the inherited form; otherwise the output has the shape "... (id: n1,
		// name: null, code: c, userName: u)" and leaves out both child lists.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", code: ");
		result.append(code);
		result.append(", userName: ");
		result.append(userName);
		result.append(')');
		return result.toString();
	}

} //NodeImpl
