package com.torrimex.app.authorization.impl;

import com.torrimex.app.authorization.Auth;
import com.torrimex.app.authorization.AuthorizationPackage;
import com.torrimex.app.authorization.Group;
import com.torrimex.app.authorization.Role;
import com.torrimex.app.authorization.User;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Auth</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.torrimex.app.authorization.impl.AuthImpl#getRole <em>Role</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.impl.AuthImpl#getUser <em>User</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.impl.AuthImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.impl.AuthImpl#getId <em>Id</em>}</li>
 * </ul>
 *
 * @generated
 */
public class AuthImpl extends EObjectImpl implements Auth
{
	/**
	 * The cached value of the '{@link #getRole() <em>Role</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRole()
	 * @generated
	 * @ordered
	 */
	protected EList<Role> role;

	/**
	 * The cached value of the '{@link #getUser() <em>User</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUser()
	 * @generated
	 * @ordered
	 */
	protected EList<User> user;

	/**
	 * The cached value of the '{@link #getGroup() <em>Group</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGroup()
	 * @generated
	 * @ordered
	 */
	protected EList<Group> group;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getId()
	 * @generated
	 * @ordered
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * This is true if the Id attribute has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean idESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AuthImpl()
	{
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return AuthorizationPackage.Literals.AUTH;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<Role> getRole()
	{
		if (role == null)
		{
			role = new EObjectContainmentEList<Role>(Role.class, this, AuthorizationPackage.AUTH__ROLE);
		}
		return role;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<User> getUser()
	{
		if (user == null)
		{
			user = new EObjectContainmentEList<User>(User.class, this, AuthorizationPackage.AUTH__USER);
		}
		return user;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Group> getGroup()
	{
		if (group == null)
		{
			group = new EObjectContainmentEList<Group>(Group.class, this, AuthorizationPackage.AUTH__GROUP);
		}
		return group;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		boolean oldIdESet = idESet;
		idESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AuthorizationPackage.AUTH__ID, oldId, id, !oldIdESet));
	}

	public void unsetId()
	{
		String oldId = id;
		boolean oldIdESet = idESet;
		id = ID_EDEFAULT;
		idESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, AuthorizationPackage.AUTH__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	public boolean isSetId()
	{
		return idESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case AuthorizationPackage.AUTH__ROLE:
				return ((InternalEList<?>) getRole()).basicRemove(otherEnd, msgs);
			case AuthorizationPackage.AUTH__USER:
				return ((InternalEList<?>) getUser()).basicRemove(otherEnd, msgs);
			case AuthorizationPackage.AUTH__GROUP:
				return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case AuthorizationPackage.AUTH__ROLE:
				return getRole();
			case AuthorizationPackage.AUTH__USER:
				return getUser();
			case AuthorizationPackage.AUTH__GROUP:
				return getGroup();
			case AuthorizationPackage.AUTH__ID:
				return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case AuthorizationPackage.AUTH__ROLE:
				getRole().clear();
				getRole().addAll((Collection<? extends Role>) newValue);
				return;
			case AuthorizationPackage.AUTH__USER:
				getUser().clear();
				getUser().addAll((Collection<? extends User>) newValue);
				return;
			case AuthorizationPackage.AUTH__GROUP:
				getGroup().clear();
				getGroup().addAll((Collection<? extends Group>) newValue);
				return;
			case AuthorizationPackage.AUTH__ID:
				setId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.AUTH__ROLE:
				getRole().clear();
				return;
			case AuthorizationPackage.AUTH__USER:
				getUser().clear();
				return;
			case AuthorizationPackage.AUTH__GROUP:
				getGroup().clear();
				return;
			case AuthorizationPackage.AUTH__ID:
				unsetId();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.AUTH__ROLE:
				return role != null && !role.isEmpty();
			case AuthorizationPackage.AUTH__USER:
				return user != null && !user.isEmpty();
			case AuthorizationPackage.AUTH__GROUP:
				return group != null && !group.isEmpty();
			case AuthorizationPackage.AUTH__ID:
				return isSetId();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		if (idESet) result.append(id);
		else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} // AuthImpl
