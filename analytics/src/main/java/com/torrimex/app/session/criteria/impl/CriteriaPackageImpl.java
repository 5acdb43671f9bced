/*
 * Builds the EMF metamodel for session criteria and registers it under its namespace URI. The
 * metamodel has four classes (Criteria, Criterias, DocumentRoot and Duration), six enums and six
 * nullable "Object" data types that wrap those enums. init() is the entry point. It runs
 * createPackageContents(), which makes empty meta-objects by numeric ID, then
 * initializePackageContents(), which gives them names, types, bounds, literals and XML mapping
 * annotations. It then freezes the package and puts it in the global registry. The feature getters
 * find features by their position in each class's feature list, so the order of creation calls
 * fixes what every getter returns.
 */
package com.torrimex.app.session.criteria.impl;

import com.torrimex.app.session.criteria.ChildSessionDisplayMode;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaFactory;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Criterias;
import com.torrimex.app.session.criteria.DocumentRoot;
import com.torrimex.app.session.criteria.Duration;
import com.torrimex.app.session.criteria.DurationUnit;
import com.torrimex.app.session.criteria.ExecutionMode;
import com.torrimex.app.session.criteria.Group;
import com.torrimex.app.session.criteria.LaunchMode;
import com.torrimex.app.session.criteria.Status;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * An implementation of the model <b>Package</b>.
 */
public class CriteriaPackageImpl extends EPackageImpl implements CriteriaPackage {
	/**
	 * The meta-object fields stay null until createPackageContents() runs, so every getter in this
	 * class returns null, or throws when it indexes a feature list, if it is called before that
	 * step.
	 */
	private EClass criteriaEClass = null;

	private EClass criteriasEClass = null;

	private EClass documentRootEClass = null;

	private EClass durationEClass = null;

	/**
	 * Enum meta-objects, created with classifier IDs 4 to 9, which continue the numbering after
	 * the four classes.
	 */
	private EEnum childSessionDisplayModeEEnum = null;

	private EEnum durationUnitEEnum = null;

	private EEnum executionModeEEnum = null;

	private EEnum groupEEnum = null;

	private EEnum launchModeEEnum = null;

	private EEnum statusEEnum = null;

	/**
	 * Data types that hold each enum as a nullable object value, created with classifier IDs 10 to
	 * 15 and linked to their enums by the "baseType" annotations.
	 */
	private EDataType childSessionDisplayModeObjectEDataType = null;

	private EDataType durationUnitObjectEDataType = null;

	private EDataType executionModeObjectEDataType = null;

	private EDataType groupObjectEDataType = null;

	private EDataType launchModeObjectEDataType = null;

	private EDataType statusObjectEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private CriteriaPackageImpl() {
		// Passes the namespace URI and the factory singleton to EPackageImpl, which is how
		// getCriteriaFactory() can later return that factory by casting getEFactoryInstance().
		super("http://www.torrimex.com/app/session/criteria", CriteriaFactory.eINSTANCE);
	}

	/**
	 * A static flag shared by every init() call; once it is set, init() stops building and only
	 * looks the package up in the registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static CriteriaPackage init() {
		// A repeat call returns whatever the registry holds for the URI. During a first init()
		// that is still running, the package has not been put there yet, so a nested call made at
		// that point would receive whatever the registry already held, possibly null.
		if (isInited) return (CriteriaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.torrimex.com/app/session/criteria");

		// Obtain or create and register package
		CriteriaPackageImpl theCriteriaPackage = (CriteriaPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.torrimex.com/app/session/criteria") instanceof CriteriaPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.torrimex.com/app/session/criteria") : new CriteriaPackageImpl());

		// The line above reuses a CriteriaPackageImpl already in the registry and otherwise
		// creates a new one. The flag is set before any contents are built, so a nested init()
		// reached while the contents are built returns at once instead of starting a second build.
		// The XMLTypePackage.eClass() call that follows forces that package to register itself,
		// because initializePackageContents() fetches it from the registry to type the string,
		// boolean and int features.
		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();
		

		// Create package meta-data objects
		theCriteriaPackage.createPackageContents();

		// Initialize created meta-data
		theCriteriaPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCriteriaPackage.freeze();

  
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.torrimex.com/app/session/criteria", theCriteriaPackage);
		// The package is put in the registry only after freeze(), so a lookup by URI finds the
		// finished, frozen metamodel rather than a half-built one.
		return theCriteriaPackage;
	}


	/**
	 * Returns the Criteria class meta-object, with classifier ID 0.
	 */
	public EClass getCriteria() {
		return criteriaEClass;
	}


	/**
	 * Every Criteria feature getter casts the entry at a fixed position in the feature list. The
	 * position is the order of the createEAttribute/createEReference calls in
	 * createPackageContents(), not the order of these getters.
	 */
	public EAttribute getCriteria_SessionNames() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(0);
	}


	/**
	 * Position 13 comes from the fourteenth creation call for criteriaEClass. Inserting or
	 * removing a creation call before it would make this getter return a different feature, so the
	 * indices here and the call order must change together.
	 */
	public EAttribute getCriteria_SessionName() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(13);
	}


	public EAttribute getCriteria_SessionNamesCaseSensitiv() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(14);
	}


	public EAttribute getCriteria_Status() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(1);
	}


	public EAttribute getCriteria_Group() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(2);
	}


	public EAttribute getCriteria_Configurations() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(3);
	}


	public EAttribute getCriteria_Runtimes() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(4);
	}


	public EAttribute getCriteria_GuestHost() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(5);
	}


	public EAttribute getCriteria_PackagesId() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(6);
	}


	public EAttribute getCriteria_SessionsId() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(7);
	}


	public EAttribute getCriteria_LaunchMode() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(8);
	}


	public EAttribute getCriteria_ExecutionMode() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(9);
	}


	/**
	 * Position 10 is the only reference among the Criteria features, made by createEReference, so
	 * the cast to EReference holds only while that call stays at position 10.
	 */
	public EReference getCriteria_Duration() {
		return (EReference)criteriaEClass.getEStructuralFeatures().get(10);
	}


	public EAttribute getCriteria_ChildSessionDisplay() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(11);
	}


	public EAttribute getCriteria_EndDate() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(12);
	}


	/**
	 * SessionNumberLimit, StandaloneChildSession and StartDate occupy positions 15 to 17, the last
	 * three creation calls for criteriaEClass.
	 */
	public EAttribute getCriteria_SessionNumberLimit() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(15);
	}


	public EAttribute getCriteria_StandaloneChildSession() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(16);
	}


	public EAttribute getCriteria_StartDate() {
		return (EAttribute)criteriaEClass.getEStructuralFeatures().get(17);
	}


	/**
	 * Returns the Criterias container class meta-object, with classifier ID 1.
	 */
	public EClass getCriterias() {
		return criteriasEClass;
	}


	/**
	 * The single feature of Criterias, at position 0, holds the contained Criteria objects.
	 */
	public EReference getCriterias_Criteria() {
		return (EReference)criteriasEClass.getEStructuralFeatures().get(0);
	}


	/**
	 * Returns the DocumentRoot class meta-object, with classifier ID 2, which models the XML
	 * document wrapper around the root element.
	 */
	public EClass getDocumentRoot() {
		return documentRootEClass;
	}


	/**
	 * The DocumentRoot features at positions 0 to 3 are the mixed content map, the xmlns prefix
	 * map, the xsi:schemaLocation map and the criterias root element, in the order they are
	 * created.
	 */
	public EAttribute getDocumentRoot_Mixed() {
		return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
	}


	public EReference getDocumentRoot_XMLNSPrefixMap() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
	}


	public EReference getDocumentRoot_XSISchemaLocation() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
	}


	public EReference getDocumentRoot_Criterias() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}


	/**
	 * Returns the Duration class meta-object, with classifier ID 3. Its four attributes at
	 * positions 0 to 3 are from, fromUnit, to and toUnit.
	 */
	public EClass getDuration() {
		return durationEClass;
	}


	public EAttribute getDuration_From() {
		return (EAttribute)durationEClass.getEStructuralFeatures().get(0);
	}


	public EAttribute getDuration_FromUnit() {
		return (EAttribute)durationEClass.getEStructuralFeatures().get(1);
	}


	public EAttribute getDuration_To() {
		return (EAttribute)durationEClass.getEStructuralFeatures().get(2);
	}


	public EAttribute getDuration_ToUnit() {
		return (EAttribute)durationEClass.getEStructuralFeatures().get(3);
	}


	/**
	 * The enum getters return the fields set by createEEnum, so they return null until
	 * createPackageContents() has run.
	 */
	public EEnum getChildSessionDisplayMode() {
		return childSessionDisplayModeEEnum;
	}


	public EEnum getDurationUnit() {
		return durationUnitEEnum;
	}


	public EEnum getExecutionMode() {
		return executionModeEEnum;
	}


	public EEnum getGroup() {
		return groupEEnum;
	}


	public EEnum getLaunchMode() {
		return launchModeEEnum;
	}


	public EEnum getStatus() {
		return statusEEnum;
	}


	/**
	 * The data type getters return the nullable wrappers of the enums, set by createEDataType with
	 * IDs 10 to 15.
	 */
	public EDataType getChildSessionDisplayModeObject() {
		return childSessionDisplayModeObjectEDataType;
	}


	public EDataType getDurationUnitObject() {
		return durationUnitObjectEDataType;
	}


	public EDataType getExecutionModeObject() {
		return executionModeObjectEDataType;
	}


	public EDataType getGroupObject() {
		return groupObjectEDataType;
	}


	public EDataType getLaunchModeObject() {
		return launchModeObjectEDataType;
	}


	public EDataType getStatusObject() {
		return statusObjectEDataType;
	}


	/**
	 * The cast succeeds because the constructor registered CriteriaFactory.eINSTANCE as this
	 * package's factory.
	 */
	public CriteriaFactory getCriteriaFactory() {
		return (CriteriaFactory)getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents() so that the meta-objects are made once per instance.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// A second call returns here without replacing the fields, so meta-objects already handed
		// out keep their identity.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		criteriaEClass = createEClass(0);
		// The second argument is the feature ID inside criteriaEClass. Calls must run in ascending
		// ID order so that the list position equals the ID: here IDs 0 to 17 become positions 0 to
		// 17.
		createEAttribute(criteriaEClass, 0);
		createEAttribute(criteriaEClass, 1);
		createEAttribute(criteriaEClass, 2);
		createEAttribute(criteriaEClass, 3);
		createEAttribute(criteriaEClass, 4);
		createEAttribute(criteriaEClass, 5);
		createEAttribute(criteriaEClass, 6);
		createEAttribute(criteriaEClass, 7);
		createEAttribute(criteriaEClass, 8);
		createEAttribute(criteriaEClass, 9);
		// ID 10 is made as a reference rather than an attribute, which is why
		// getCriteria_Duration() casts to EReference.
		createEReference(criteriaEClass, 10);
		createEAttribute(criteriaEClass, 11);
		createEAttribute(criteriaEClass, 12);
		createEAttribute(criteriaEClass, 13);
		createEAttribute(criteriaEClass, 14);
		createEAttribute(criteriaEClass, 15);
		createEAttribute(criteriaEClass, 16);
		createEAttribute(criteriaEClass, 17);

		// Criterias gets classifier ID 1 and one reference, at feature ID 0.
		criteriasEClass = createEClass(1);
		createEReference(criteriasEClass, 0);

		// DocumentRoot gets classifier ID 2: an attribute at ID 0 for mixed content, then three
		// references.
		documentRootEClass = createEClass(2);
		createEAttribute(documentRootEClass, 0);
		createEReference(documentRootEClass, 1);
		createEReference(documentRootEClass, 2);
		createEReference(documentRootEClass, 3);

		// Duration gets classifier ID 3 and four attributes. No references are created here, so
		// the Duration getters all cast to EAttribute.
		durationEClass = createEClass(3);
		createEAttribute(durationEClass, 0);
		createEAttribute(durationEClass, 1);
		createEAttribute(durationEClass, 2);
		createEAttribute(durationEClass, 3);

		// Create enums
		childSessionDisplayModeEEnum = createEEnum(4);
		// Enum IDs follow the class IDs without a gap: the display mode enum is 4 and this one is
		// 5, through to Status at 9.
		durationUnitEEnum = createEEnum(5);
		executionModeEEnum = createEEnum(6);
		groupEEnum = createEEnum(7);
		launchModeEEnum = createEEnum(8);
		statusEEnum = createEEnum(9);

		// Create data types
		childSessionDisplayModeObjectEDataType = createEDataType(10);
		// Data type IDs continue from 10 to 15 in the same order as the enums they wrap.
		durationUnitObjectEDataType = createEDataType(11);
		executionModeObjectEDataType = createEDataType(12);
		groupObjectEDataType = createEDataType(13);
		launchModeObjectEDataType = createEDataType(14);
		statusObjectEDataType = createEDataType(15);
	}

	/**
	 * Guards initializePackageContents() so that names, types and annotations are applied once per
	 * instance.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A second call returns without adding enum literals or annotations a second time.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("criteria");
		setNsPrefix("criteria");
		// The namespace URI set here is the same string used for the registry key in init() and
		// for createResource(), so lookups by URI and XML namespaces resolve to this package.
		setNsURI("http://www.torrimex.com/app/session/criteria");

		// Obtain other dependent packages
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(criteriaEClass, Criteria.class, "Criteria", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 0 and upper bound -1 make sessionNames an unbounded list. Because it is not
		// unique, the list may hold the same name twice, and IS_ORDERED keeps insertion order.
		initEAttribute(getCriteria_SessionNames(), theXMLTypePackage.getString(), "sessionNames", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The status list is typed by the Status enum, so each entry must be one of that enum's
		// literals. Like the other many-valued attributes here, it allows duplicates.
		initEAttribute(getCriteria_Status(), this.getStatus(), "status", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_Group(), this.getGroup(), "group", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_Configurations(), theXMLTypePackage.getString(), "configurations", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_Runtimes(), theXMLTypePackage.getString(), "runtimes", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_GuestHost(), theXMLTypePackage.getString(), "guestHost", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_PackagesId(), theXMLTypePackage.getString(), "packagesId", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_SessionsId(), theXMLTypePackage.getString(), "sessionsId", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_LaunchMode(), this.getLaunchMode(), "launchMode", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_ExecutionMode(), this.getExecutionMode(), "executionMode", null, 0, -1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The containment reference (IS_COMPOSITE) with bounds 0..1 means a Criteria owns at most
		// one Duration, and setting a new one removes the old one from its container. Proxy
		// resolution is off for this containment.
		initEReference(getCriteria_Duration(), this.getDuration(), null, "duration", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "Hidden" is parsed against the ChildSessionDisplayMode literals.
		// Because the attribute is unsettable, eIsSet stays false until a value is set, and
		// unset() goes back to this default.
		initEAttribute(getCriteria_ChildSessionDisplay(), this.getChildSessionDisplayMode(), "childSessionDisplay", "Hidden", 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_EndDate(), theXMLTypePackage.getString(), "endDate", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_SessionName(), theXMLTypePackage.getString(), "sessionName", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A boolean with no default string and unsettable, so "never set" can be told apart from
		// an explicit false.
		initEAttribute(getCriteria_SessionNamesCaseSensitiv(), theXMLTypePackage.getBoolean(), "sessionNamesCaseSensitiv", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default string "100" is converted through the XML int type. A Criteria that never
		// sets the limit therefore reads 100, and eIsSet reports false until a value is set.
		initEAttribute(getCriteria_SessionNumberLimit(), theXMLTypePackage.getInt(), "sessionNumberLimit", "100", 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_StandaloneChildSession(), theXMLTypePackage.getBoolean(), "standaloneChildSession", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCriteria_StartDate(), theXMLTypePackage.getString(), "startDate", null, 0, 1, Criteria.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Instances of the Criterias class are Criterias.class objects; the instance class is
		// generated, not hand-written.
		initEClass(criteriasEClass, Criterias.class, "Criterias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 with an unbounded upper bound requires at least one Criteria per
		// container. This is a metamodel constraint that EMF validation checks; it is not enforced
		// when the list is changed.
		initEReference(getCriterias_Criteria(), this.getCriteria(), null, "criteria", null, 1, -1, Criterias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// DocumentRoot features pass null as the containing instance class, so generated Java
		// accessors do not back them and values are reached reflectively through the feature map.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The xmlns prefix map and the schema location map below are transient, so the model
		// itself does not persist them; the XML layer uses them to carry namespace prefixes and
		// schema locations.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -2 is EMF's unspecified multiplicity. The root element is derived, volatile
		// and transient: its value is read from and written to the mixed feature map, not stored
		// in a field.
		initEReference(getDocumentRoot_Criterias(), this.getCriterias(), null, "criterias", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(durationEClass, Duration.class, "Duration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The Duration attributes are all 0..1 and unsettable, so an int left at 0 is distinct
		// from one that was never set; from and to carry no default string.
		initEAttribute(getDuration_From(), theXMLTypePackage.getInt(), "from", null, 0, 1, Duration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDuration_FromUnit(), this.getDurationUnit(), "fromUnit", null, 0, 1, Duration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDuration_To(), theXMLTypePackage.getInt(), "to", null, 0, 1, Duration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDuration_ToUnit(), this.getDurationUnit(), "toUnit", null, 0, 1, Duration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(childSessionDisplayModeEEnum, ChildSessionDisplayMode.class, "ChildSessionDisplayMode");
		// Literals are added in the order their position in the enum's literal list takes, so
		// reordering these calls changes the order that getELiterals() returns.
		addEEnumLiteral(childSessionDisplayModeEEnum, ChildSessionDisplayMode.DISPLAYED_UNDER_PARENT_SESSION);
		addEEnumLiteral(childSessionDisplayModeEEnum, ChildSessionDisplayMode.DISPLAYED_UNDER_PARENT_ACTION);
		addEEnumLiteral(childSessionDisplayModeEEnum, ChildSessionDisplayMode.DISPLAY_UNDER_PARENT_ACTION);
		addEEnumLiteral(childSessionDisplayModeEEnum, ChildSessionDisplayMode.DISPLAYED_AS_STANDALONE_SESSIONS);
		addEEnumLiteral(childSessionDisplayModeEEnum, ChildSessionDisplayMode.HIDDEN);

		// DurationUnit has three literals. Both fromUnit and toUnit on Duration take their type
		// from this enum.
		initEEnum(durationUnitEEnum, DurationUnit.class, "DurationUnit");
		addEEnumLiteral(durationUnitEEnum, DurationUnit.SECOND);
		addEEnumLiteral(durationUnitEEnum, DurationUnit.MINUTE);
		addEEnumLiteral(durationUnitEEnum, DurationUnit.HOUR);

		// ExecutionMode has two literals and types the executionMode list on Criteria.
		initEEnum(executionModeEEnum, ExecutionMode.class, "ExecutionMode");
		addEEnumLiteral(executionModeEEnum, ExecutionMode.MEMORY);
		addEEnumLiteral(executionModeEEnum, ExecutionMode.AUTONOMOUS);

		// Group has seven literals and types the group list on Criteria.
		initEEnum(groupEEnum, Group.class, "Group");
		addEEnumLiteral(groupEEnum, Group.STATUS);
		addEEnumLiteral(groupEEnum, Group.NAME);
		addEEnumLiteral(groupEEnum, Group.RUNTIME);
		addEEnumLiteral(groupEEnum, Group.GUEST_HOST);
		addEEnumLiteral(groupEEnum, Group.EXECUTION_MODE);
		addEEnumLiteral(groupEEnum, Group.LAUNCH_MODE);
		addEEnumLiteral(groupEEnum, Group.CONFIGURATION);

		// LaunchMode has eight literals and types the launchMode list on Criteria.
		initEEnum(launchModeEEnum, LaunchMode.class, "LaunchMode");
		addEEnumLiteral(launchModeEEnum, LaunchMode.DESIGNER);
		addEEnumLiteral(launchModeEEnum, LaunchMode.ENGINE_COMMAND);
		addEEnumLiteral(launchModeEEnum, LaunchMode.WEB_INTERACTIVE);
		addEEnumLiteral(launchModeEEnum, LaunchMode.SCHEDULE);
		addEEnumLiteral(launchModeEEnum, LaunchMode.RESTART);
		addEEnumLiteral(launchModeEEnum, LaunchMode.WEB_SERVICE);
		addEEnumLiteral(launchModeEEnum, LaunchMode.ACTION);
		addEEnumLiteral(launchModeEEnum, LaunchMode.COMMAND_LINE);

		// Status has six literals and types the status list on Criteria.
		initEEnum(statusEEnum, Status.class, "Status");
		addEEnumLiteral(statusEEnum, Status.EXECUTED);
		addEEnumLiteral(statusEEnum, Status.RUNNING);
		addEEnumLiteral(statusEEnum, Status.ERROR);
		addEEnumLiteral(statusEEnum, Status.DEAD);
		addEEnumLiteral(statusEEnum, Status.PREPARED);
		addEEnumLiteral(statusEEnum, Status.KILLED);

		// Initialize data types
		initEDataType(childSessionDisplayModeObjectEDataType, ChildSessionDisplayMode.class, "ChildSessionDisplayModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		// Each data type uses the enum's Java class as its instance class and is serializable, so
		// a value round-trips through the enum's string form in XML.
		initEDataType(durationUnitObjectEDataType, DurationUnit.class, "DurationUnitObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(executionModeObjectEDataType, ExecutionMode.class, "ExecutionModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(groupObjectEDataType, Group.class, "GroupObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(launchModeObjectEDataType, LaunchMode.class, "LaunchModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(statusObjectEDataType, Status.class, "StatusObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.torrimex.com/app/session/criteria");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Every annotation below uses this ExtendedMetaData source, which EMF's XML mapping reads
		// to decide the element and attribute names and the content kinds.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";	
		// The enum is named with its XML simple type name here, and the matching ":Object" data
		// type below points back to it through "baseType".
		addAnnotation
		  (childSessionDisplayModeEEnum, 
		   source, 
		   new String[] {
			 "name", "ChildSessionDisplayMode"
		   });	
		addAnnotation
		  (childSessionDisplayModeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "ChildSessionDisplayMode:Object",
			 "baseType", "ChildSessionDisplayMode"
		   });	
		// The "elementOnly" content kind means a Criteria element holds only child elements, with
		// no text mixed between them.
		addAnnotation
		  (criteriaEClass, 
		   source, 
		   new String[] {
			 "name", "Criteria",
			 "kind", "elementOnly"
		   });	
		// "element" kind with "##targetNamespace" writes each sessionNames value as a child
		// element in this package's namespace. The many-valued features up to duration follow the
		// same pattern.
		addAnnotation
		  (getCriteria_SessionNames(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "sessionNames",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_Status(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "status",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_Group(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "group",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_Configurations(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "configurations",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_Runtimes(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "runtimes",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_GuestHost(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "guestHost",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_PackagesId(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "packagesId",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_SessionsId(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "sessionsId",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_LaunchMode(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "launchMode",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_ExecutionMode(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "executionMode",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getCriteria_Duration(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "duration",
			 "namespace", "##targetNamespace"
		   });	
		// "attribute" kind writes childSessionDisplay as an XML attribute on the Criteria element
		// rather than as a child element. The single-valued features from here to startDate are
		// mapped the same way.
		addAnnotation
		  (getCriteria_ChildSessionDisplay(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "childSessionDisplay"
		   });	
		addAnnotation
		  (getCriteria_EndDate(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "endDate"
		   });	
		addAnnotation
		  (getCriteria_SessionName(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "sessionName"
		   });	
		addAnnotation
		  (getCriteria_SessionNamesCaseSensitiv(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "sessionNamesCaseSensitiv"
		   });	
		addAnnotation
		  (getCriteria_SessionNumberLimit(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "sessionNumberLimit"
		   });	
		addAnnotation
		  (getCriteria_StandaloneChildSession(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "standaloneChildSession"
		   });	
		addAnnotation
		  (getCriteria_StartDate(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "startDate"
		   });	
		// Criterias holds only child elements, and the annotation that follows makes each
		// contained Criteria a "criteria" element in the target namespace.
		addAnnotation
		  (criteriasEClass, 
		   source, 
		   new String[] {
			 "name", "Criterias",
			 "kind", "elementOnly"
		   });	
		addAnnotation
		  (getCriterias_Criteria(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "criteria",
			 "namespace", "##targetNamespace"
		   });	
		// The "mixed" kind on DocumentRoot marks it as the document wrapper whose content is kept
		// in the mixed feature map.
		addAnnotation
		  (documentRootEClass, 
		   source, 
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });	
		// The "elementWildcard" kind maps the mixed feature map to the document's full content,
		// which is where the derived criterias reference reads and writes its value.
		addAnnotation
		  (getDocumentRoot_Mixed(), 
		   source, 
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });	
		// These two map references are mapped to the reserved xmlns and xsi:schemaLocation
		// attributes, so namespace declarations are not treated as model attributes.
		addAnnotation
		  (getDocumentRoot_XMLNSPrefixMap(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });	
		addAnnotation
		  (getDocumentRoot_XSISchemaLocation(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });	
		// Maps the derived root reference to the top-level "criterias" element in this package's
		// namespace, so a document's root is loaded as a Criterias object.
		addAnnotation
		  (getDocumentRoot_Criterias(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "criterias",
			 "namespace", "##targetNamespace"
		   });	
		// The "empty" content kind means a Duration element has no children or text; all four of
		// its features below are written as attributes.
		addAnnotation
		  (durationEClass, 
		   source, 
		   new String[] {
			 "name", "Duration",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getDuration_From(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "from"
		   });	
		addAnnotation
		  (getDuration_FromUnit(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "fromUnit"
		   });	
		addAnnotation
		  (getDuration_To(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "to"
		   });	
		addAnnotation
		  (getDuration_ToUnit(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "toUnit"
		   });	
		addAnnotation
		  (durationUnitEEnum, 
		   source, 
		   new String[] {
			 "name", "DurationUnit"
		   });	
		// The ":Object" name and the "baseType" link tell the XML layer that this data type is the
		// nullable form of DurationUnit, so it parses and writes the same literals.
		addAnnotation
		  (durationUnitObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "DurationUnit:Object",
			 "baseType", "DurationUnit"
		   });	
		addAnnotation
		  (executionModeEEnum, 
		   source, 
		   new String[] {
			 "name", "ExecutionMode"
		   });	
		addAnnotation
		  (executionModeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "ExecutionMode:Object",
			 "baseType", "ExecutionMode"
		   });	
		addAnnotation
		  (groupEEnum, 
		   source, 
		   new String[] {
			 "name", "Group"
		   });	
		addAnnotation
		  (groupObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "Group:Object",
			 "baseType", "Group"
		   });	
		addAnnotation
		  (launchModeEEnum, 
		   source, 
		   new String[] {
			 "name", "LaunchMode"
		   });	
		addAnnotation
		  (launchModeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "LaunchMode:Object",
			 "baseType", "LaunchMode"
		   });	
		addAnnotation
		  (statusEEnum, 
		   source, 
		   new String[] {
			 "name", "Status"
		   });	
		// The last annotation links StatusObject to Status in the same way as the other five
		// wrappers, so every enum has a matching nullable data type.
		addAnnotation
		  (statusObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "Status:Object",
			 "baseType", "Status"
		   });
	}

} //CriteriaPackageImpl
