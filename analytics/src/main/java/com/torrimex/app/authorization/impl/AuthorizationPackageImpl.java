/*
 * Builds the EMF metadata for the authorization model at run time and registers it under the
 * package namespace URI. init() drives the whole sequence: it picks or constructs the single
 * instance and forces the XML type package to load. It then runs createPackageContents to make the
 * empty classes and features, and initializePackageContents to give them names, types, bounds and
 * flags, before freezing and registering the package. The feature getters read features by
 * position, so they depend on the creation order in createPackageContents. The instance fields
 * hold the classifiers between the two build steps, and three boolean flags make each step run at
 * most once.
 */
package com.torrimex.app.authorization.impl;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.Auth;
import com.torrimex.app.authorization.AuthorizationFactory;
import com.torrimex.app.authorization.AuthorizationPackage;
import com.torrimex.app.authorization.DocumentRoot;
import com.torrimex.app.authorization.Group;
import com.torrimex.app.authorization.Role;
import com.torrimex.app.authorization.User;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * The package of the authorization model: Auth holds roles, users and groups; a role grants
 * actions and inherits other roles. The classes are built here in code, in classifier ID order.
 */
public class AuthorizationPackageImpl extends EPackageImpl implements AuthorizationPackage
{
	/**
	 * Classifier fields stay null until createPackageContents fills them; the getters below read
	 * them, so the feature getters cannot be used before that step.
	 */
	private EClass authEClass = null;

	private EClass documentRootEClass = null;

	private EClass groupEClass = null;

	private EClass roleEClass = null;

	private EClass userEClass = null;

	/**
	 * The Action enum classifier; its literals are added in initializePackageContents from
	 * Action.VALUES.
	 */
	private EEnum actionEEnum = null;

	/**
	 * A second data type over the same Action Java class, set up as serializable in
	 * initializePackageContents.
	 */
	private EDataType actionObjectEDataType = null;

	/**
	 * Private: instances come only from init(), which passes the namespace URI and the factory
	 * singleton.
	 */
	private AuthorizationPackageImpl()
	{
		super(eNS_URI, AuthorizationFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards every call to init(), not one instance.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static AuthorizationPackage init()
	{
		// Once the flag is set, later calls build nothing and return what the registry holds under
		// eNS_URI.
		if (isInited) return (AuthorizationPackage) EPackage.Registry.INSTANCE.getEPackage(AuthorizationPackage.eNS_URI);

		// Reuses an object already registered under the URI when it is this class; any other
		// registry entry leads to a newly constructed instance, which the final put stores.
		Object registeredAuthorizationPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		AuthorizationPackageImpl theAuthorizationPackage = registeredAuthorizationPackage instanceof AuthorizationPackageImpl
				? (AuthorizationPackageImpl) registeredAuthorizationPackage
				: new AuthorizationPackageImpl();

		// The flag is raised before the build steps, so a call to init() made while they run
		// returns at once instead of starting a second build.
		isInited = true;

		// Touching eINSTANCE makes the XML type package initialize and register itself, which
		// initializePackageContents needs when it looks that package up in the registry for the ID
		// and String types.
		XMLTypePackage.eINSTANCE.eClass();

		// Create must precede initialize: initialization fills classifiers that creation
		// allocates, and it reaches features through the position-based getters.
		theAuthorizationPackage.createPackageContents();
		theAuthorizationPackage.initializePackageContents();

		// Freezing follows both build steps, once the metadata is complete.
		theAuthorizationPackage.freeze();

		// Registered last, so the registry maps the URI to a fully built package.
		EPackage.Registry.INSTANCE.put(AuthorizationPackage.eNS_URI, theAuthorizationPackage);
		return theAuthorizationPackage;
	}

	public EClass getAuth() { return authEClass; }

	/**
	 * Each index must match the creation order in createPackageContents: Auth's role, user, group
	 * and id are created in that order, which gives id the index 3.
	 */
	public EReference getAuth_Role() { return (EReference) authEClass.getEStructuralFeatures().get(0); }

	public EReference getAuth_User() { return (EReference) authEClass.getEStructuralFeatures().get(1); }

	public EReference getAuth_Group() { return (EReference) authEClass.getEStructuralFeatures().get(2); }

	public EAttribute getAuth_Id() { return (EAttribute) authEClass.getEStructuralFeatures().get(3); }

	public EClass getDocumentRoot() { return documentRootEClass; }

	public EAttribute getDocumentRoot_Mixed() { return (EAttribute) documentRootEClass.getEStructuralFeatures().get(0); }

	public EReference getDocumentRoot_XMLNSPrefixMap() { return (EReference) documentRootEClass.getEStructuralFeatures().get(1); }

	public EReference getDocumentRoot_XSISchemaLocation() { return (EReference) documentRootEClass.getEStructuralFeatures().get(2); }

	public EReference getDocumentRoot_Auth() { return (EReference) documentRootEClass.getEStructuralFeatures().get(3); }

	public EClass getGroup() { return groupEClass; }

	public EAttribute getGroup_Id() { return (EAttribute) groupEClass.getEStructuralFeatures().get(0); }

	public EAttribute getGroup_Name() { return (EAttribute) groupEClass.getEStructuralFeatures().get(1); }

	public EReference getGroup_Roles() { return (EReference) groupEClass.getEStructuralFeatures().get(2); }

	public EReference getGroup_Users() { return (EReference) groupEClass.getEStructuralFeatures().get(3); }

	public EClass getRole() { return roleEClass; }

	/**
	 * Role's attributes and references are interleaved in creation order, so action is 0, id 1,
	 * inherit 2, name 3, useBy 4 and users 5.
	 */
	public EAttribute getRole_Action() { return (EAttribute) roleEClass.getEStructuralFeatures().get(0); }

	public EAttribute getRole_Id() { return (EAttribute) roleEClass.getEStructuralFeatures().get(1); }

	public EReference getRole_Inherit() { return (EReference) roleEClass.getEStructuralFeatures().get(2); }

	public EAttribute getRole_Name() { return (EAttribute) roleEClass.getEStructuralFeatures().get(3); }

	public EReference getRole_UseBy() { return (EReference) roleEClass.getEStructuralFeatures().get(4); }

	public EReference getRole_Users() { return (EReference) roleEClass.getEStructuralFeatures().get(5); }

	public EClass getUser() { return userEClass; }

	public EReference getUser_Groups() { return (EReference) userEClass.getEStructuralFeatures().get(0); }

	public EAttribute getUser_Id() { return (EAttribute) userEClass.getEStructuralFeatures().get(1); }

	public EAttribute getUser_Name() { return (EAttribute) userEClass.getEStructuralFeatures().get(2); }

	public EAttribute getUser_Password() { return (EAttribute) userEClass.getEStructuralFeatures().get(3); }

	public EReference getUser_Roles() { return (EReference) userEClass.getEStructuralFeatures().get(4); }

	public EEnum getAction() { return actionEEnum; }

	public EDataType getActionObject() { return actionObjectEDataType; }

	/**
	 * The factory passed to the constructor, cast back to the model's factory type.
	 */
	public AuthorizationFactory getAuthorizationFactory() { return (AuthorizationFactory) getEFactoryInstance(); }

	private boolean isCreated = false;

	/**
	 * Runs once. Classes are created in classifier ID order, each one's features in feature ID order.
	 */
	public void createPackageContents()
	{
		// A second call returns without touching the classifier fields, so they keep the objects
		// made the first time.
		if (isCreated) return;
		isCreated = true;

		// Classes are created with their classifier ID constants, and each createEReference or
		// createEAttribute appends to the class's feature list, which fixes the indexes the
		// getters use.
		authEClass = createEClass(AUTH);
		createEReference(authEClass, AUTH__ROLE);
		createEReference(authEClass, AUTH__USER);
		createEReference(authEClass, AUTH__GROUP);
		createEAttribute(authEClass, AUTH__ID);

		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__AUTH);

		groupEClass = createEClass(GROUP);
		createEAttribute(groupEClass, GROUP__ID);
		createEAttribute(groupEClass, GROUP__NAME);
		createEReference(groupEClass, GROUP__ROLES);
		createEReference(groupEClass, GROUP__USERS);

		// Role has six features; reordering these lines would shift the indexes the getRole_
		// getters read.
		roleEClass = createEClass(ROLE);
		createEAttribute(roleEClass, ROLE__ACTION);
		createEAttribute(roleEClass, ROLE__ID);
		createEReference(roleEClass, ROLE__INHERIT);
		createEAttribute(roleEClass, ROLE__NAME);
		createEReference(roleEClass, ROLE__USE_BY);
		createEReference(roleEClass, ROLE__USERS);

		userEClass = createEClass(USER);
		createEReference(userEClass, USER__GROUPS);
		createEAttribute(userEClass, USER__ID);
		createEAttribute(userEClass, USER__NAME);
		createEAttribute(userEClass, USER__PASSWORD);
		createEReference(userEClass, USER__ROLES);

		// The enum and data type come after the five classes, following their classifier IDs.
		actionEEnum = createEEnum(ACTION);

		actionObjectEDataType = createEDataType(ACTION_OBJECT);
	}

	/**
	 * Guards initializePackageContents against a second run; set before any work.
	 */
	private boolean isInitialized = false;

	/**
	 * Runs once, after createPackageContents.
	 */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// init() loads this package beforehand; the getID and getString calls below depend on
		// finding it here.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Auth owns its roles, users and groups: each list is composite (containment), unbounded
		// (-1) and does not resolve proxies.
		initEClass(authEClass, Auth.class, "Auth", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getAuth_Role(), this.getRole(), null, "role", null, 0, -1, Auth.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAuth_User(), this.getUser(), null, "user", null, 0, -1, Auth.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAuth_Group(), this.getGroup(), null, "group", null, 0, -1, Auth.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Each class's id attribute uses the XML ID type, is flagged as the ID attribute and is
		// unsettable, which is why the impl classes track an idESet flag next to the value.
		initEAttribute(getAuth_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Auth.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Mixed is a feature map with no owning Java class (null), non-unique and unbounded; it
		// stores the document's content, including the auth element.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The prefix and schema-location maps are transient, so they are not saved as ordinary
		// features.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Auth here is derived, volatile and transient with an unspecified upper bound (-2): it
		// has no storage of its own, and DocumentRootImpl reads and writes it through the mixed
		// feature map.
		initEReference(getDocumentRoot_Auth(), this.getAuth(), null, "auth", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(groupEClass, Group.class, "Group", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getGroup_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getGroup_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Group, role and user links are non-composite cross-references that resolve proxies; the
		// objects themselves are contained by Auth.
		initEReference(getGroup_Roles(), this.getRole(), null, "roles", null, 0, -1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getGroup_Users(), this.getUser(), null, "users", null, 0, -1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(roleEClass, Role.class, "Role", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Action is a multi-valued attribute typed by the Action enum.
		initEAttribute(getRole_Action(), this.getAction(), "action", null, 0, -1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRole_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Inherit and useBy both point at Role with no opposite (third argument null), so adding
		// to one list does not update the other.
		initEReference(getRole_Inherit(), this.getRole(), null, "inherit", null, 0, -1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRole_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRole_UseBy(), this.getRole(), null, "useBy", null, 0, -1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRole_Users(), this.getUser(), null, "users", null, 0, -1, Role.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


		initEClass(userEClass, User.class, "User", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// User.groups and Group.users, like User.roles and Role.users, are also declared without
		// opposites.
		initEReference(getUser_Groups(), this.getGroup(), null, "groups", null, 0, -1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUser_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUser_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUser_Password(), theXMLTypePackage.getString(), "password", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getUser_Roles(), this.getRole(), null, "roles", null, 0, -1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEEnum(actionEEnum, Action.class, "Action");
		// The literal order is the order of Action.VALUES.
		for (Action action : Action.VALUES)
		{
			addEEnumLiteral(actionEEnum, action);
		}

		// ActionObject maps to the same Action Java class and is marked serializable.
		initEDataType(actionObjectEDataType, Action.class, "ActionObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Gives the package a resource under its namespace URI, so references to its classifiers
		// can be saved and resolved by that URI.
		createResource(eNS_URI);

		// Annotations come last because they attach to features reached through the getters, which
		// need the built classes.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * XML names: the document root holds the element "auth"; the other features are XML elements
	 * or attributes of the same name.
	 */
	protected void createExtendedMetaDataAnnotations()
	{
		// The annotation source key of EMF's extended metadata, which EMF's XML loading and saving
		// read to map features to XML names and kinds.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// An empty name with kind mixed marks this class as the document root rather than an XML
		// element type.
		addAnnotation(documentRootEClass, source, new String[] { "name", "", "kind", "mixed" });
		// The element wildcard lets mixed hold any top-level element or text.
		addAnnotation(getDocumentRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
		addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name", "xmlns:prefix" });
		addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name", "xsi:schemaLocation" });
		// ##targetNamespace puts the auth element in this package's namespace; the role, user,
		// group and action elements below do the same.
		addAnnotation(getDocumentRoot_Auth(), source, new String[] { "kind", "element", "name", "auth", "namespace", "##targetNamespace" });
		addAnnotation(getAuth_Role(), source, new String[] { "kind", "element", "name", "role", "namespace", "##targetNamespace" });
		addAnnotation(getAuth_User(), source, new String[] { "kind", "element", "name", "user", "namespace", "##targetNamespace" });
		addAnnotation(getAuth_Group(), source, new String[] { "kind", "element", "name", "group", "namespace", "##targetNamespace" });
		addAnnotation(getRole_Action(), source, new String[] { "kind", "element", "name", "action", "namespace", "##targetNamespace" });
	}

} //AuthorizationPackageImpl
