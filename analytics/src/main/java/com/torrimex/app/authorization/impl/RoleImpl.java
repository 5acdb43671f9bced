/*
 * Stores one role: its actions, id, name, the roles it inherits, the roles listed under useBy, and
 * its users. getAllAction walks inherit links depth-first to gather the actions the role grants
 * directly and through every role it reaches, visiting each role once. The id uses a separate set
 * flag like the other model classes, and the lists are created on first access. The reflective
 * eGet, eSet, eUnset and eIsSet methods switch on feature IDs and call the same accessors.
 */
package com.torrimex.app.authorization.impl;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.AuthorizationPackage;
import com.torrimex.app.authorization.Role;
import com.torrimex.app.authorization.User;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Role</b></em>'.
 */
public class RoleImpl extends EObjectImpl implements Role
{
	protected RoleImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AuthorizationPackage.Literals.ROLE;
	}

	protected EList<Action> action;

	public EList<Action> getAction()
	{
		if (action == null)
		{
			// A unique list: adding an action already present is rejected, so each action appears
			// at most once per role.
			action = new EDataTypeUniqueEList<Action>(Action.class, this, AuthorizationPackage.ROLE__ACTION);
		}
		return action;
	}

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * Tracks whether setId was called since construction or the last unsetId, apart from the
	 * value, which may be null.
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
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.ROLE__ID, oldId, id, !oldIdESet));
	}

	public void unsetId()
	{
		String oldId = id;
		boolean oldIdESet = idESet;
		id = ID_EDEFAULT;
		idESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, AuthorizationPackage.ROLE__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId()
	{
		return idESet;
	}

	protected EList<Role> inherit;

	public EList<Role> getInherit()
	{
		if (inherit == null)
		{
			// Only inherit is followed by getAllAction; useBy is a separate list and does not
			// change when inherit does.
			inherit = new EObjectResolvingEList<Role>(Role.class, this, AuthorizationPackage.ROLE__INHERIT);
		}
		return inherit;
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
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.ROLE__NAME, oldName, name));
	}

	protected EList<Role> useBy;

	public EList<Role> getUseBy()
	{
		if (useBy == null)
		{
			useBy = new EObjectResolvingEList<Role>(Role.class, this, AuthorizationPackage.ROLE__USE_BY);
		}
		return useBy;
	}

	protected EList<User> users;

	public EList<User> getUsers()
	{
		if (users == null)
		{
			users = new EObjectResolvingEList<User>(User.class, this, AuthorizationPackage.ROLE__USERS);
		}
		return users;
	}

	/**
	 * The role's own actions, then those of the roles it inherits, and of the roles these inherit,
	 * each action once. A role met twice (or a cycle of inherits) is read once.
	 */
	public Set<Action> getAllAction()
	{
		// Insertion order is kept, so actions appear in the order the walk first meets them.
		Set<Action> allActions = new LinkedHashSet<Action>();
		// The seen set is local to this call, so each getAllAction starts a fresh walk.
		collectActions(this, allActions, new HashSet<Role>());
		return allActions;
	}

	private static void collectActions(Role role, Set<Action> allActions, Set<Role> seen)
	{
		// add returns false for a role already visited, which stops both repeated branches and
		// cycles. Example: A has action x and inherits B; B has action y and inherits A. The walk
		// visits A (adds x), then B (adds y), then meets A again and returns, giving [x, y].
		if (!seen.add(role)) return;
		// A role with no actions adds nothing here, but its inherited roles are still walked.
		allActions.addAll(role.getAction());
		// Recursion depth grows with the length of the inherit chain.
		for (Role inherited : role.getInherit())
		{
			collectActions(inherited, allActions, seen);
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case AuthorizationPackage.ROLE__ACTION:
				return getAction();
			case AuthorizationPackage.ROLE__ID:
				return getId();
			case AuthorizationPackage.ROLE__INHERIT:
				return getInherit();
			case AuthorizationPackage.ROLE__NAME:
				return getName();
			case AuthorizationPackage.ROLE__USE_BY:
				return getUseBy();
			case AuthorizationPackage.ROLE__USERS:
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
			case AuthorizationPackage.ROLE__ACTION:
				// A reflective set replaces the content; for actions the unique list drops
				// duplicates in the given collection.
				getAction().clear();
				getAction().addAll((Collection<? extends Action>) newValue);
				return;
			case AuthorizationPackage.ROLE__ID:
				setId((String) newValue);
				return;
			case AuthorizationPackage.ROLE__INHERIT:
				getInherit().clear();
				getInherit().addAll((Collection<? extends Role>) newValue);
				return;
			case AuthorizationPackage.ROLE__NAME:
				setName((String) newValue);
				return;
			case AuthorizationPackage.ROLE__USE_BY:
				getUseBy().clear();
				getUseBy().addAll((Collection<? extends Role>) newValue);
				return;
			case AuthorizationPackage.ROLE__USERS:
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
			case AuthorizationPackage.ROLE__ACTION:
				getAction().clear();
				return;
			case AuthorizationPackage.ROLE__ID:
				unsetId();
				return;
			case AuthorizationPackage.ROLE__INHERIT:
				getInherit().clear();
				return;
			case AuthorizationPackage.ROLE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case AuthorizationPackage.ROLE__USE_BY:
				getUseBy().clear();
				return;
			case AuthorizationPackage.ROLE__USERS:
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
			case AuthorizationPackage.ROLE__ACTION:
				// Checks fields directly so asking does not create empty lists.
				return action != null && !action.isEmpty();
			case AuthorizationPackage.ROLE__ID:
				return isSetId();
			case AuthorizationPackage.ROLE__INHERIT:
				return inherit != null && !inherit.isEmpty();
			case AuthorizationPackage.ROLE__NAME:
				// Name has no set flag; with the null default it counts as set when non-null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case AuthorizationPackage.ROLE__USE_BY:
				return useBy != null && !useBy.isEmpty();
			case AuthorizationPackage.ROLE__USERS:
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
		// Shows <unset> for an id never set, and null for one set to null.
		if (idESet) result.append(id);
		else result.append("<unset>");
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //RoleImpl
