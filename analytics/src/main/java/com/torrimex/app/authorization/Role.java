package com.torrimex.app.authorization;

import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Role</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.torrimex.app.authorization.Role#getAction <em>Action</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.Role#getId <em>Id</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.Role#getInherit <em>Inherit</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.Role#getName <em>Name</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.Role#getUseBy <em>Use By</em>}</li>
 *   <li>{@link com.torrimex.app.authorization.Role#getUsers <em>Users</em>}</li>
 * </ul>
 *
 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole()
 * @model
 * @generated
 */
public interface Role extends EObject
{
	/**
	 * Returns the value of the '<em><b>Action</b></em>' attribute list.
	 * The list contents are of type {@link com.torrimex.app.authorization.Action}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Action</em>' attribute list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Action</em>' attribute list.
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_Action()
	 * @model
	 * @generated
	 */
	EList<Action> getAction();

	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #isSetId()
	 * @see #unsetId()
	 * @see #setId(String)
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_Id()
	 * @model unsettable="true"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.torrimex.app.authorization.Role#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #isSetId()
	 * @see #unsetId()
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);

	/**
	 * Unsets the value of the '{@link com.torrimex.app.authorization.Role#getId <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetId()
	 * @see #getId()
	 * @see #setId(String)
	 * @generated
	 */
	void unsetId();

	/**
	 * Returns whether the value of the '{@link com.torrimex.app.authorization.Role#getId <em>Id</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Id</em>' attribute is set.
	 * @see #unsetId()
	 * @see #getId()
	 * @see #setId(String)
	 * @generated
	 */
	boolean isSetId();

	/**
	 * Returns the value of the '<em><b>Inherit</b></em>' reference list.
	 * The list contents are of type {@link com.torrimex.app.authorization.Role}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Inherit</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Inherit</em>' reference list.
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_Inherit()
	 * @model
	 * @generated
	 */
	EList<Role> getInherit();

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.torrimex.app.authorization.Role#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Use By</b></em>' reference list.
	 * The list contents are of type {@link com.torrimex.app.authorization.Role}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Use By</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Use By</em>' reference list.
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_UseBy()
	 * @model
	 * @generated
	 */
	EList<Role> getUseBy();

	/**
	 * Returns the value of the '<em><b>Users</b></em>' reference list.
	 * The list contents are of type {@link com.torrimex.app.authorization.User}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Users</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Users</em>' reference list.
	 * @see com.torrimex.app.authorization.AuthorizationPackage#getRole_Users()
	 * @model
	 * @generated
	 */
	EList<User> getUsers();

	/**
	 * 
	 * 		List of unique action for the role including inherit actions.
	 * 	 <!-- begin-model-doc -->
	 * 
	 * 		List of unique action for the role including inherit actions.
	 * 	 <!-- end-model-doc -->
	 * 
	 * 
	 * @model
	 * @generated
	 */
	Set<Action> getAllAction();

} // Role
