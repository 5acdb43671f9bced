/*
 * Holds a user's id, name and password, plus the groups and roles the user refers to, as an Ecore
 * model object. The reflective eGet, eSet, eUnset and eIsSet calls switch on the feature ID and
 * route to the typed accessors, handing unknown IDs to EObjectImpl. Each setter stores the value
 * first and then, only when listeners are attached, sends a notification carrying the old and new
 * values. The id keeps its own set flag, so an id explicitly set to null differs from one never
 * set, while name and password count as set just when they are non-null. The group and role lists
 * are created on first access and refer to objects without containing them.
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
 * An implementation of the model object '<em><b>User</b></em>'.
 */
public class UserImpl extends EObjectImpl implements User
{
	protected UserImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AuthorizationPackage.Literals.USER;
	}

	protected EList<Group> groups;

	public EList<Group> getGroups()
	{
		// The list is created lazily; eIsSet reads the field directly, so a list that was never
		// requested reports unset without being allocated.
		if (groups == null)
		{
			// EObjectResolvingEList stores plain references and resolves proxies when elements are
			// read; adding a group does not make this user its container.
			groups = new EObjectResolvingEList<Group>(Group.class, this, AuthorizationPackage.USER__GROUPS);
		}
		return groups;
	}

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * Needed because ID_EDEFAULT is null: a null id alone cannot tell "set to null" from "never
	 * set". The flag is true after any setId call, including setId(null), and false again after
	 * unsetId.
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
		// The old flag is kept so the notification's last argument is true only on the first set
		// after creation or unsetId, letting listeners tell a transition from unset to set apart
		// from a plain value change.
		boolean oldIdESet = idESet;
		idESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.USER__ID, oldId, id, !oldIdESet));
	}

	public void unsetId()
	{
		String oldId = id;
		boolean oldIdESet = idESet;
		id = ID_EDEFAULT;
		// The last notification argument here is oldIdESet, so unsetting an id that was already
		// unset still notifies, but it does not report a set-state change.
		idESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, AuthorizationPackage.USER__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId()
	{
		return idESet;
	}

	protected static final String NAME_EDEFAULT = null;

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
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.USER__NAME, oldName, name));
	}

	protected static final String PASSWORD_EDEFAULT = null;

	protected String password = PASSWORD_EDEFAULT;

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String newPassword)
	{
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.USER__PASSWORD, oldPassword, password));
	}

	protected EList<Role> roles;

	public EList<Role> getRoles()
	{
		if (roles == null)
		{
			roles = new EObjectResolvingEList<Role>(Role.class, this, AuthorizationPackage.USER__ROLES);
		}
		return roles;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case AuthorizationPackage.USER__GROUPS:
				return getGroups();
			case AuthorizationPackage.USER__ID:
				return getId();
			case AuthorizationPackage.USER__NAME:
				return getName();
			case AuthorizationPackage.USER__PASSWORD:
				return getPassword();
			case AuthorizationPackage.USER__ROLES:
				return getRoles();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case AuthorizationPackage.USER__GROUPS:
				// Replaces rather than merges: the list is emptied and then refilled from
				// newValue, which must be a Collection; a null newValue makes addAll throw after
				// the list has already been cleared.
				getGroups().clear();
				getGroups().addAll((Collection<? extends Group>) newValue);
				return;
			case AuthorizationPackage.USER__ID:
				setId((String) newValue);
				return;
			case AuthorizationPackage.USER__NAME:
				setName((String) newValue);
				return;
			case AuthorizationPackage.USER__PASSWORD:
				setPassword((String) newValue);
				return;
			case AuthorizationPackage.USER__ROLES:
				getRoles().clear();
				getRoles().addAll((Collection<? extends Role>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.USER__GROUPS:
				getGroups().clear();
				return;
			case AuthorizationPackage.USER__ID:
				unsetId();
				return;
			case AuthorizationPackage.USER__NAME:
				// Name has no set flag, so unsetting just writes the null default through setName,
				// and listeners get a SET notification rather than UNSET.
				setName(NAME_EDEFAULT);
				return;
			case AuthorizationPackage.USER__PASSWORD:
				setPassword(PASSWORD_EDEFAULT);
				return;
			case AuthorizationPackage.USER__ROLES:
				getRoles().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.USER__GROUPS:
				// A list that was never created and a created but empty list both count as unset.
				return groups != null && !groups.isEmpty();
			case AuthorizationPackage.USER__ID:
				return isSetId();
			case AuthorizationPackage.USER__NAME:
				// Because NAME_EDEFAULT is null, this reduces to name != null; an empty string
				// counts as set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case AuthorizationPackage.USER__PASSWORD:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
			case AuthorizationPackage.USER__ROLES:
				return roles != null && !roles.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy has no loaded attributes, so only the base description is printed.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		// Prints <unset> rather than null when the id was never set or was unset, matching isSetId
		// instead of the raw field.
		if (idESet) result.append(id);
		else result.append("<unset>");
		result.append(", name: ");
		result.append(name);
		result.append(", password: ");
		// Any non-null password is printed as asterisks, so its value stays out of logs; a null
		// password prints as null.
		result.append(password == null ? null : "********");
		result.append(')');
		return result.toString();
	}

} //UserImpl
