/*
 * Stores one group of the authorization model: an id, a name, and the roles and users linked to
 * it. The id keeps a separate flag, idESet, so an id explicitly set to null is told apart from one
 * never set; setId, unsetId and eIsSet all follow that flag. The role and user lists are created
 * on first access and hold references, not owned objects. The reflective eGet, eSet, eUnset and
 * eIsSet methods dispatch on feature IDs to these accessors.
 */
package com.torrimex.app.authorization.impl;

import com.torrimex.app.authorization.AuthorizationPackage;
import com.torrimex.app.authorization.Group;
import com.torrimex.app.authorization.Role;
import com.torrimex.app.authorization.User;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Group</b></em>'.
 */
public class GroupImpl extends EObjectImpl implements Group
{
	protected GroupImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AuthorizationPackage.Literals.GROUP;
	}

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * True after any setId, including setId(null); cleared only by unsetId.
	 */
	protected boolean idESet;

	public String getId()
	{
		return id;
	}

	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		boolean oldIdESet = idESet;
		idESet = true;
		// The last argument marks the change as leaving the unset state: true on the first setId
		// after construction or after unsetId.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.GROUP__ID, oldId, id, !oldIdESet));
	}

	public void unsetId()
	{
		String oldId = id;
		boolean oldIdESet = idESet;
		id = ID_EDEFAULT;
		idESet = false;
		// The notification carries the old set state, so listeners learn whether there was a value
		// to remove.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, AuthorizationPackage.GROUP__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId()
	{
		return idESet;
	}

	protected static final String NAME_EDEFAULT = null;

	/**
	 * Name has no set flag: it counts as set whenever it differs from the null default.
	 */
	protected String name = NAME_EDEFAULT;

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.GROUP__NAME, oldName, name));
	}

	protected EList<Role> roles;

	public EList<Role> getRoles()
	{
		if (roles == null)
		{
			// Resolving list: proxy elements are resolved when read, and the list does not take
			// ownership of the roles.
			roles = new EObjectResolvingEList<Role>(Role.class, this, AuthorizationPackage.GROUP__ROLES);
		}
		return roles;
	}

	protected EList<User> users;

	public EList<User> getUsers()
	{
		if (users == null)
		{
			users = new EObjectResolvingEList<User>(User.class, this, AuthorizationPackage.GROUP__USERS);
		}
		return users;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case AuthorizationPackage.GROUP__ID:
				return getId();
			case AuthorizationPackage.GROUP__NAME:
				return getName();
			case AuthorizationPackage.GROUP__ROLES:
				return getRoles();
			case AuthorizationPackage.GROUP__USERS:
				return getUsers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case AuthorizationPackage.GROUP__ID:
				setId((String) newValue);
				return;
			case AuthorizationPackage.GROUP__NAME:
				setName((String) newValue);
				return;
			case AuthorizationPackage.GROUP__ROLES:
				// A reflective set replaces the list content: clear first, then add everything
				// from the given collection.
				getRoles().clear();
				getRoles().addAll((Collection<? extends Role>) newValue);
				return;
			case AuthorizationPackage.GROUP__USERS:
				getUsers().clear();
				getUsers().addAll((Collection<? extends User>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.GROUP__ID:
				unsetId();
				return;
			case AuthorizationPackage.GROUP__NAME:
				setName(NAME_EDEFAULT);
				return;
			case AuthorizationPackage.GROUP__ROLES:
				getRoles().clear();
				return;
			case AuthorizationPackage.GROUP__USERS:
				getUsers().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.GROUP__ID:
				return isSetId();
			case AuthorizationPackage.GROUP__NAME:
				// With a null default this reduces to name != null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case AuthorizationPackage.GROUP__ROLES:
				// Uses the field, not getRoles, so asking does not create an empty list.
				return roles != null && !roles.isEmpty();
			case AuthorizationPackage.GROUP__USERS:
				return users != null && !users.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		// Prints <unset> for an id never set, and null for one set to null.
		if (idESet) result.append(id);
		else result.append("<unset>");
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //GroupImpl
