/*
 * Builds and serves the Ecore metamodel for the logs configuration model: ten classes, one enum
 * and one enum-backed data type, each with XML mapping annotations. The static init() obtains a
 * single instance and calls createPackageContents() to allocate every classifier and feature in a
 * fixed order. It then calls initializePackageContents() to set supertypes, types, bounds and
 * defaults, and finally freezes the package and registers it under its namespace URI. All the
 * feature getters read features back by position in each class's local feature list. They
 * therefore depend on the order of the create calls and give usable values only after
 * createPackageContents() has run.
 */
package com.torrimex.app.execution.old.logs.impl;

import com.torrimex.app.execution.old.logs.AllRdbms;
import com.torrimex.app.execution.old.logs.AllRuntimes;
import com.torrimex.app.execution.old.logs.DataSourceTypeType;
import com.torrimex.app.execution.old.logs.DocumentRoot;
import com.torrimex.app.execution.old.logs.Log;
import com.torrimex.app.execution.old.logs.Logs;
import com.torrimex.app.execution.old.logs.LogsOldFactory;
import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Preferences;
import com.torrimex.app.execution.old.logs.Profile;
import com.torrimex.app.execution.old.logs.Rdbms;
import com.torrimex.app.execution.old.logs.Statistic;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Holds one metamodel object per classifier in private fields. createPackageContents() fills them
 * once and initializePackageContents() completes them. The LogsOldPackage interface getters are
 * the public way to reach each class and feature.
 */
public class LogsOldPackageImpl extends EPackageImpl implements LogsOldPackage {
	/**
	 * Each classifier field stays null until createPackageContents() runs. If called earlier, the
	 * class getters return that null and the feature getters throw NullPointerException.
	 */
	private EClass allRdbmsEClass = null;

	private EClass allRuntimesEClass = null;

	private EClass documentRootEClass = null;

	private EClass logEClass = null;

	private EClass logsEClass = null;

	private EClass preferencesEClass = null;

	private EClass profileEClass = null;

	private EClass rdbmsEClass = null;

	private EClass runtimeEClass = null;

	private EClass statisticEClass = null;

	/**
	 * Enum classifier whose two literals are added in initializePackageContents(); it types the
	 * dataSourceType attribute of Rdbms.
	 */
	private EEnum dataSourceTypeTypeEEnum = null;

	/**
	 * Data type with the same Java instance class as the enum; its baseType annotation names the
	 * enum's XML type, which links the two.
	 */
	private EDataType dataSourceTypeTypeObjectEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private LogsOldPackageImpl() {
		// Passes the namespace URI and the shared factory instance to EPackageImpl. The
		// constructor is private, so instances come only from init(), which reuses a registered
		// instance when there is one.
		super("http://www.torrimex.com/app/execution/logs", LogsOldFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every call to init(); once it is true, init() builds nothing and only
	 * looks the package up in the global registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static LogsOldPackage init() {
		// Later calls return whatever the global registry holds for the namespace URI; after a
		// completed first call, that is the package put there at the end of init().
		if (isInited) return (LogsOldPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.torrimex.com/app/execution/logs");

		// Obtain or create the package
		LogsOldPackageImpl theLogsOldPackage = (LogsOldPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.torrimex.com/app/execution/logs") instanceof LogsOldPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.torrimex.com/app/execution/logs") : new LogsOldPackageImpl());

		// Set before the contents are built, so a call to init() made while building is under way
		// takes the early return above instead of starting a second build.
		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theLogsOldPackage.createPackageContents();

		// Initialize created meta-data
		theLogsOldPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theLogsOldPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.torrimex.com/app/execution/logs", theLogsOldPackage);
		// The registry entry and the returned value are the same frozen object.
		return theLogsOldPackage;
	}

	public EClass getAllRdbms() {
		return allRdbmsEClass;
	}

	/**
	 * Every feature getter follows this pattern. It casts the entry at a fixed index of the
	 * class's own feature list, not at its feature ID, so index 0 here is the label attribute even
	 * though it was created with ID 4.
	 */
	public EAttribute getAllRdbms_Label() {
		return (EAttribute)allRdbmsEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAllRuntimes() {
		return allRuntimesEClass;
	}

	public EAttribute getAllRuntimes_Label() {
		return (EAttribute)allRuntimesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDocumentRoot() {
		return documentRootEClass;
	}

	/**
	 * Index 0 of the document root is the mixed feature map; the next three entries are
	 * references, matching the create order of attribute, reference, reference, reference.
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

	/**
	 * The logs reference is the document root's slot for the top-level logs element of an XML
	 * document.
	 */
	public EReference getDocumentRoot_Logs() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLog() {
		return logEClass;
	}

	/**
	 * Log's four features occupy indexes 0 to 3 and feature IDs 0 to 3; classes that take Log as a
	 * supertype number their own features from ID 4.
	 */
	public EAttribute getLog_Id() {
		return (EAttribute)logEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLog_Name() {
		return (EAttribute)logEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is a reference between two attributes, so the casts alternate EAttribute and
	 * EReference exactly as the create calls do. Reordering those calls would make these casts
	 * throw ClassCastException.
	 */
	public EReference getLog_Profiles() {
		return (EReference)logEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getLog_Settable() {
		return (EAttribute)logEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLogs() {
		return logsEClass;
	}

	public EReference getLogs_Rdbms() {
		// Logs holds eight references at indexes 0 to 7 and the version attribute at index 8.
		return (EReference)logsEClass.getEStructuralFeatures().get(0);
	}

	public EReference getLogs_Runtime() {
		return (EReference)logsEClass.getEStructuralFeatures().get(1);
	}

	public EReference getLogs_Profiles() {
		return (EReference)logsEClass.getEStructuralFeatures().get(2);
	}

	public EReference getLogs_Statistic() {
		return (EReference)logsEClass.getEStructuralFeatures().get(3);
	}

	public EReference getLogs_AllRuntimes() {
		return (EReference)logsEClass.getEStructuralFeatures().get(4);
	}

	public EReference getLogs_AllRdbms() {
		return (EReference)logsEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * The default profile reference is non-containment, so the Profile it points at has to be
	 * contained elsewhere, such as in the profiles list at index 2.
	 */
	public EReference getLogs_DefaultProfil() {
		return (EReference)logsEClass.getEStructuralFeatures().get(6);
	}

	public EReference getLogs_Preferences() {
		return (EReference)logsEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getLogs_Version() {
		return (EAttribute)logsEClass.getEStructuralFeatures().get(8);
	}

	public EClass getPreferences() {
		return preferencesEClass;
	}

	/**
	 * Preferences has no supertype, so its ten attributes have local indexes and feature IDs that
	 * match, from 0 to 9.
	 */
	public EAttribute getPreferences_AnalyzeAfterBuild() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPreferences_AutoConnectRuntimes() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getPreferences_CheckConnectionsOnConfiguration() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getPreferences_DisplayBuildUnderPackage() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getPreferences_HideSessionsActions() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getPreferences_HTTPSessionTimeout() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getPreferences_RetrieveRepoFromSessionReports() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getPreferences_RuntimeAutoConnnectRetryInterval() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getPreferences_SessionRefreshEnabledByDefault() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getPreferences_SessionRefreshFrequency() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(9);
	}

	public EClass getProfile() {
		return profileEClass;
	}

	/**
	 * Profile's only local feature is at index 0 although it was created with ID 4. Profile takes
	 * Log as supertype, and Log's four features come first in the ID numbering.
	 */
	public EReference getProfile_Logs() {
		return (EReference)profileEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRdbms() {
		return rdbmsEClass;
	}

	/**
	 * Rdbms's nine attributes sit at local indexes 0 to 8 and feature IDs 4 to 12. For example,
	 * the driver attribute, created with ID 6, is read through index 2.
	 */
	public EAttribute getRdbms_DataSourceName() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRdbms_DataSourceType() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRdbms_Driver() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getRdbms_Password() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getRdbms_Prefix() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getRdbms_Schema() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getRdbms_TimestampQuery() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getRdbms_Url() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getRdbms_User() {
		return (EAttribute)rdbmsEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the class whose instance class is the model's own Runtime interface, not
	 * java.lang.Runtime.
	 */
	public EClass getRuntime() {
		return runtimeEClass;
	}

	/**
	 * Runtime's six attributes have local indexes 0 to 5 and feature IDs 4 to 9.
	 */
	public EAttribute getRuntime_HideInNavigator() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRuntime_Host() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getRuntime_NoSessionAccess() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getRuntime_Password() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getRuntime_Port() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getRuntime_User() {
		return (EAttribute)runtimeEClass.getEStructuralFeatures().get(5);
	}

	public EClass getStatistic() {
		return statisticEClass;
	}

	/**
	 * Statistic has no supertype, so its four attributes have local indexes and feature IDs that
	 * match, from 0 to 3.
	 */
	public EAttribute getStatistic_Disable() {
		return (EAttribute)statisticEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getStatistic_Hidden() {
		return (EAttribute)statisticEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getStatistic_Label() {
		return (EAttribute)statisticEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getStatistic_Name() {
		return (EAttribute)statisticEClass.getEStructuralFeatures().get(3);
	}

	public EEnum getDataSourceTypeType() {
		return dataSourceTypeTypeEEnum;
	}

	public EDataType getDataSourceTypeTypeObject() {
		return dataSourceTypeTypeObjectEDataType;
	}

	/**
	 * Returns the package's factory cast to LogsOldFactory; the constructor supplies
	 * LogsOldFactory.eINSTANCE as that factory.
	 */
	public LogsOldFactory getLogsOldFactory() {
		return (LogsOldFactory)getEFactoryInstance();
	}

	/**
	 * Guard for createPackageContents(); unlike the static isInited, it belongs to each instance.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Repeat calls return at once, so features are never created twice and the positional
		// getters keep their indexes.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		allRdbmsEClass = createEClass(0);
		// The second argument is the feature ID, which counts inherited features. AllRdbms will
		// take Log as supertype, and Log's four features hold IDs 0 to 3, so AllRdbms's one
		// attribute gets ID 4. Supertypes themselves are attached only later, in
		// initializePackageContents().
		createEAttribute(allRdbmsEClass, 4);

		// Classifier IDs run from 0 to 11 in creation order: classes first, then the enum at 10
		// and the data type at 11. Each class's features are appended to its feature list in the
		// order of these calls.
		allRuntimesEClass = createEClass(1);
		createEAttribute(allRuntimesEClass, 4);

		// The document root has no supertype, so its IDs start at 0: one feature-map attribute
		// followed by three references.
		documentRootEClass = createEClass(2);
		createEAttribute(documentRootEClass, 0);
		createEReference(documentRootEClass, 1);
		createEReference(documentRootEClass, 2);
		createEReference(documentRootEClass, 3);

		// Log creates attribute, attribute, reference, attribute; the getters cast by these
		// positions, so this mix of kinds has to stay in this order.
		logEClass = createEClass(3);
		createEAttribute(logEClass, 0);
		createEAttribute(logEClass, 1);
		createEReference(logEClass, 2);
		createEAttribute(logEClass, 3);

		// All eight references of Logs come before its single attribute, version, at ID 8.
		logsEClass = createEClass(4);
		createEReference(logsEClass, 0);
		createEReference(logsEClass, 1);
		createEReference(logsEClass, 2);
		createEReference(logsEClass, 3);
		createEReference(logsEClass, 4);
		createEReference(logsEClass, 5);
		createEReference(logsEClass, 6);
		createEReference(logsEClass, 7);
		createEAttribute(logsEClass, 8);

		preferencesEClass = createEClass(5);
		createEAttribute(preferencesEClass, 0);
		createEAttribute(preferencesEClass, 1);
		createEAttribute(preferencesEClass, 2);
		createEAttribute(preferencesEClass, 3);
		createEAttribute(preferencesEClass, 4);
		createEAttribute(preferencesEClass, 5);
		createEAttribute(preferencesEClass, 6);
		createEAttribute(preferencesEClass, 7);
		createEAttribute(preferencesEClass, 8);
		createEAttribute(preferencesEClass, 9);

		profileEClass = createEClass(6);
		// Profile's only feature is a reference with ID 4, again offset by the four Log features.
		createEReference(profileEClass, 4);

		rdbmsEClass = createEClass(7);
		// IDs 4 to 12 give Rdbms nine attributes after the four it inherits from Log.
		createEAttribute(rdbmsEClass, 4);
		createEAttribute(rdbmsEClass, 5);
		createEAttribute(rdbmsEClass, 6);
		createEAttribute(rdbmsEClass, 7);
		createEAttribute(rdbmsEClass, 8);
		createEAttribute(rdbmsEClass, 9);
		createEAttribute(rdbmsEClass, 10);
		createEAttribute(rdbmsEClass, 11);
		createEAttribute(rdbmsEClass, 12);

		// Runtime also inherits from Log, so its six attributes take IDs 4 to 9.
		runtimeEClass = createEClass(8);
		createEAttribute(runtimeEClass, 4);
		createEAttribute(runtimeEClass, 5);
		createEAttribute(runtimeEClass, 6);
		createEAttribute(runtimeEClass, 7);
		createEAttribute(runtimeEClass, 8);
		createEAttribute(runtimeEClass, 9);

		// Statistic gets no supertype in initializePackageContents(), so its feature IDs start at
		// 0, like those of Log, Logs, Preferences and the document root.
		statisticEClass = createEClass(9);
		createEAttribute(statisticEClass, 0);
		createEAttribute(statisticEClass, 1);
		createEAttribute(statisticEClass, 2);
		createEAttribute(statisticEClass, 3);

		// Create enums
		dataSourceTypeTypeEEnum = createEEnum(10);

		// Create data types
		dataSourceTypeTypeObjectEDataType = createEDataType(11);
	}

	/**
	 * Guard for initializePackageContents(). createPackageContents() has to run first, because
	 * this method reads the classifier fields that it fills.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Guarded like createPackageContents(), so only the first call sets names, types and
		// annotations; init() calls it right after the create step.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("logs");
		setNsPrefix("logs");
		// Sets the same namespace URI that init() uses as the registry key, so lookups by that URI
		// find this package.
		setNsURI("http://www.torrimex.com/app/execution/logs");

		// Obtain other dependent packages
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Add supertypes to classes
		allRdbmsEClass.getESuperTypes().add(this.getLog());
		// AllRdbms (added just above), AllRuntimes, Profile, Rdbms and Runtime all take Log as
		// supertype and inherit its id, name, profiles and settable features. The ID offset of 4
		// in createPackageContents() assumes exactly this.
		allRuntimesEClass.getESuperTypes().add(this.getLog());
		profileEClass.getESuperTypes().add(this.getLog());
		rdbmsEClass.getESuperTypes().add(this.getLog());
		runtimeEClass.getESuperTypes().add(this.getLog());

		// Initialize classes and features; add operations and parameters
		initEClass(allRdbmsEClass, AllRdbms.class, "AllRdbms", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each initEAttribute call passes, in order: the feature, its type, its name, its default
		// literal, its lower and upper bounds, its owning instance class and then the flags. Here
		// label is an optional single string with no default.
		initEAttribute(getAllRdbms_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, AllRdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(allRuntimesEClass, AllRuntimes.class, "AllRuntimes", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAllRuntimes_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, AllRuntimes.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The mixed feature map is many-valued (upper bound -1) and not unique, so repeated
		// entries are kept, in order.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The xmlns prefix map and the xsi:schemaLocation map are transient composite maps of
		// string-to-string entries, so they are not saved as ordinary features. Their
		// ExtendedMetaData annotations map them to those XML attributes.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The logs reference is transient, volatile and derived, with upper bound -2, which is
		// EMF's marker for unspecified multiplicity. It has no storage of its own, and its value
		// is computed by the implementation class.
		initEReference(getDocumentRoot_Logs(), this.getLogs(), null, "logs", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(logEClass, Log.class, "Log", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// IS_ID marks id as the identifying attribute of a Log. Being changeable, it is set on
		// load and written on save. Being unsettable, an absent id is distinct from a
		// set one.
		initEAttribute(getLog_Id(), theXMLTypePackage.getID(), "id", null, 0, 1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLog_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// profiles on Log and logs on Profile name each other as opposites. Adding a Profile to a
		// Log's profiles therefore also adds the Log to that Profile's logs, and the reverse.
		initEReference(getLog_Profiles(), this.getProfile(), this.getProfile_Logs(), "profiles", null, 0, -1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// settable is unsettable with default false. An absent value reads as false while isSet
		// stays false, so it can be told apart from an explicit false.
		initEAttribute(getLog_Settable(), theXMLTypePackage.getBoolean(), "settable", "false", 0, 1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(logsEClass, Logs.class, "Logs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The four lists of Logs are containment references with no upper bound, so Logs owns the
		// Rdbms, Runtime, Profile and Statistic objects in them. An object moved into one of these
		// lists leaves its previous container.
		initEReference(getLogs_Rdbms(), this.getRdbms(), null, "rdbms", null, 0, -1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLogs_Runtime(), this.getRuntime(), null, "runtime", null, 0, -1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLogs_Profiles(), this.getProfile(), null, "profiles", null, 0, -1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLogs_Statistic(), this.getStatistic(), null, "statistic", null, 0, -1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// allRuntimes, allRdbms and preferences are required single containments (bounds 1..1).
		// The lower bound is a constraint checked by validation, not by the setter.
		initEReference(getLogs_AllRuntimes(), this.getAllRuntimes(), null, "allRuntimes", null, 1, 1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLogs_AllRdbms(), this.getAllRdbms(), null, "allRdbms", null, 1, 1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// defaultProfil is optional and non-containment, so setting it does not move the Profile
		// out of the profiles list.
		initEReference(getLogs_DefaultProfil(), this.getProfile(), null, "defaultProfil", null, 0, 1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getLogs_Preferences(), this.getPreferences(), null, "preferences", null, 1, 1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getLogs_Version(), theXMLTypePackage.getString(), "version", null, 0, 1, Logs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(preferencesEClass, Preferences.class, "Preferences", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Every Preferences attribute is unsettable and has a default literal. While an attribute
		// is unset, its getter returns the default (for example, true for autoConnectRuntimes),
		// and EMF does not write unset features when saving.
		initEAttribute(getPreferences_AnalyzeAfterBuild(), theXMLTypePackage.getBoolean(), "analyzeAfterBuild", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_AutoConnectRuntimes(), theXMLTypePackage.getBoolean(), "autoConnectRuntimes", "true", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_CheckConnectionsOnConfiguration(), theXMLTypePackage.getBoolean(), "checkConnectionsOnConfiguration", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_DisplayBuildUnderPackage(), theXMLTypePackage.getBoolean(), "displayBuildUnderPackage", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_HideSessionsActions(), theXMLTypePackage.getBoolean(), "hideSessionsActions", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The integer defaults are literals parsed by the XML int type: 5 here, and 60 for both
		// the retry interval and the refresh frequency.
		initEAttribute(getPreferences_HTTPSessionTimeout(), theXMLTypePackage.getInt(), "hTTPSessionTimeout", "5", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_RetrieveRepoFromSessionReports(), theXMLTypePackage.getBoolean(), "retrieveRepoFromSessionReports", "true", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_RuntimeAutoConnnectRetryInterval(), theXMLTypePackage.getInt(), "runtimeAutoConnnectRetryInterval", "60", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_SessionRefreshEnabledByDefault(), theXMLTypePackage.getBoolean(), "sessionRefreshEnabledByDefault", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_SessionRefreshFrequency(), theXMLTypePackage.getInt(), "sessionRefreshFrequency", "60", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(profileEClass, Profile.class, "Profile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The opposite end of Log.profiles; both ends are non-containment, so neither object owns
		// the other.
		initEReference(getProfile_Logs(), this.getLog(), this.getLog_Profiles(), "logs", null, 0, -1, Profile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rdbmsEClass, Rdbms.class, "Rdbms", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRdbms_DataSourceName(), theXMLTypePackage.getString(), "dataSourceName", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// dataSourceType is typed by the package's own enum, and its default literal jdbc is
		// parsed against that enum's literals. It has to match one of the two literals added near
		// the end of this method.
		initEAttribute(getRdbms_DataSourceType(), this.getDataSourceTypeType(), "dataSourceType", "jdbc", 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// driver and url are the only Rdbms attributes with lower bound 1; the other Rdbms
		// attributes are optional.
		initEAttribute(getRdbms_Driver(), theXMLTypePackage.getString(), "driver", null, 1, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Password(), theXMLTypePackage.getString(), "password", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Prefix(), theXMLTypePackage.getString(), "prefix", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Schema(), theXMLTypePackage.getString(), "schema", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_TimestampQuery(), theXMLTypePackage.getString(), "timestampQuery", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Url(), theXMLTypePackage.getString(), "url", null, 1, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_User(), theXMLTypePackage.getString(), "user", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The Runtime interface is fully qualified because the simple name would resolve to
		// java.lang.Runtime, which needs no import.
		initEClass(runtimeEClass, com.torrimex.app.execution.old.logs.Runtime.class, "Runtime", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal 0 is read by the XML boolean type, whose lexical forms include 0 for
		// false.
		initEAttribute(getRuntime_HideInNavigator(), theXMLTypePackage.getBoolean(), "hideInNavigator", "0", 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// While unset, host reads as localhost and port, set further down, reads as 42000.
		initEAttribute(getRuntime_Host(), theXMLTypePackage.getString(), "host", "localhost", 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_NoSessionAccess(), theXMLTypePackage.getBoolean(), "noSessionAccess", "0", 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_Password(), theXMLTypePackage.getString(), "password", null, 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_Port(), theXMLTypePackage.getInt(), "port", "42000", 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_User(), theXMLTypePackage.getString(), "user", null, 0, 1, com.torrimex.app.execution.old.logs.Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(statisticEClass, Statistic.class, "Statistic", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// disable and hidden are unsettable but have no default literal.
		initEAttribute(getStatistic_Disable(), theXMLTypePackage.getBoolean(), "disable", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Hidden(), theXMLTypePackage.getBoolean(), "hidden", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(dataSourceTypeTypeEEnum, DataSourceTypeType.class, "DataSourceTypeType");
		// Literals are added in this order: JDBC first, then JNDI.
		addEEnumLiteral(dataSourceTypeTypeEEnum, DataSourceTypeType.JDBC);
		addEEnumLiteral(dataSourceTypeTypeEEnum, DataSourceTypeType.JNDI);

		// Initialize data types
		initEDataType(dataSourceTypeTypeObjectEDataType, DataSourceTypeType.class, "DataSourceTypeTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.torrimex.com/app/execution/logs");

		// Create annotations
		// http:///org/eclipse/emf/ecore/util/ExtendedMetaData
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Source key for every annotation below. EMF's XML serialization reads the
		// ExtendedMetaData annotations to map classes and features to XML names and content kinds.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";		
		// Each annotation passes alternating key and value strings. kind empty marks a class whose
		// XML element carries only attributes and no child elements.
		addAnnotation
		  (allRdbmsEClass, 
		   source, 
		   new String[] {
			 "name", "AllRdbms",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getAllRdbms_Label(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });	
		addAnnotation
		  (allRuntimesEClass, 
		   source, 
		   new String[] {
			 "name", "AllRuntimes",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getAllRuntimes_Label(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });	
		addAnnotation
		  (dataSourceTypeTypeEEnum, 
		   source, 
		   new String[] {
			 "name", "dataSourceType_._type"
		   });	
		// The baseType entry ties this object data type to the enum's XML type name, the same name
		// given to the enum just above.
		addAnnotation
		  (dataSourceTypeTypeObjectEDataType, 
		   source, 
		   new String[] {
			 "name", "dataSourceType_._type:Object",
			 "baseType", "dataSourceType_._type"
		   });	
		// An empty name with kind mixed marks this class as the document root, the wrapper EMF
		// uses for the top-level XML element and its namespace declarations.
		addAnnotation
		  (documentRootEClass, 
		   source, 
		   new String[] {
			 "name", "",
			 "kind", "mixed"
		   });	
		// elementWildcard lets the mixed feature map hold any element content, with text
		// interleaved.
		addAnnotation
		  (getDocumentRoot_Mixed(), 
		   source, 
		   new String[] {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });	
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
		// ##targetNamespace places the logs element in this package's namespace; the same holds
		// for every child element of Logs below.
		addAnnotation
		  (getDocumentRoot_Logs(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "logs",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (logEClass, 
		   source, 
		   new String[] {
			 "name", "Log",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getLog_Id(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });	
		addAnnotation
		  (getLog_Name(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });	
		// profiles is a reference mapped with kind attribute, so it is written as an attribute
		// value that lists the referenced objects rather than as nested elements. Log's id, marked
		// as the ID attribute, gives those objects an identifier to be referred to by.
		addAnnotation
		  (getLog_Profiles(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "profiles"
		   });	
		addAnnotation
		  (getLog_Settable(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "settable"
		   });	
		// elementOnly means Logs has element children and no text content; its version feature is
		// still written as an attribute.
		addAnnotation
		  (logsEClass, 
		   source, 
		   new String[] {
			 "name", "Logs",
			 "kind", "elementOnly"
		   });	
		addAnnotation
		  (getLogs_Rdbms(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "rdbms",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_Runtime(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "runtime",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_Profiles(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "profiles",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_Statistic(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "statistic",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_AllRuntimes(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "allRuntimes",
			 "namespace", "##targetNamespace"
		   });	
		// The XML element name here is AllRdbms with a capital A, while the feature is allRdbms.
		// Reading and writing use the annotated name, so documents have to spell it that way.
		addAnnotation
		  (getLogs_AllRdbms(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "AllRdbms",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_DefaultProfil(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "defaultProfil",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_Preferences(), 
		   source, 
		   new String[] {
			 "kind", "element",
			 "name", "preferences",
			 "namespace", "##targetNamespace"
		   });	
		addAnnotation
		  (getLogs_Version(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "version"
		   });	
		addAnnotation
		  (preferencesEClass, 
		   source, 
		   new String[] {
			 "name", "Preferences",
			 "kind", "empty"
		   });	
		// Preferences attributes use XML names with an uppercase first letter, so each XML name
		// differs from its feature name, for example AnalyzeAfterBuild for analyzeAfterBuild.
		addAnnotation
		  (getPreferences_AnalyzeAfterBuild(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "AnalyzeAfterBuild"
		   });	
		addAnnotation
		  (getPreferences_AutoConnectRuntimes(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "AutoConnectRuntimes"
		   });	
		addAnnotation
		  (getPreferences_CheckConnectionsOnConfiguration(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "CheckConnectionsOnConfiguration"
		   });	
		addAnnotation
		  (getPreferences_DisplayBuildUnderPackage(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "DisplayBuildUnderPackage"
		   });	
		addAnnotation
		  (getPreferences_HideSessionsActions(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "HideSessionsActions"
		   });	
		addAnnotation
		  (getPreferences_HTTPSessionTimeout(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "HTTPSessionTimeout"
		   });	
		addAnnotation
		  (getPreferences_RetrieveRepoFromSessionReports(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "RetrieveRepoFromSessionReports"
		   });	
		addAnnotation
		  (getPreferences_RuntimeAutoConnnectRetryInterval(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "RuntimeAutoConnnectRetryInterval"
		   });	
		addAnnotation
		  (getPreferences_SessionRefreshEnabledByDefault(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "SessionRefreshEnabledByDefault"
		   });	
		addAnnotation
		  (getPreferences_SessionRefreshFrequency(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "SessionRefreshFrequency"
		   });	
		addAnnotation
		  (profileEClass, 
		   source, 
		   new String[] {
			 "name", "Profile",
			 "kind", "empty"
		   });	
		// Profile.logs is also written as an attribute, as the opposite end of Log.profiles.
		addAnnotation
		  (getProfile_Logs(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "logs"
		   });	
		addAnnotation
		  (rdbmsEClass, 
		   source, 
		   new String[] {
			 "name", "Rdbms",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getRdbms_DataSourceName(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "dataSourceName"
		   });	
		addAnnotation
		  (getRdbms_DataSourceType(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "dataSourceType"
		   });	
		addAnnotation
		  (getRdbms_Driver(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "driver"
		   });	
		addAnnotation
		  (getRdbms_Password(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "password"
		   });	
		addAnnotation
		  (getRdbms_Prefix(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "prefix"
		   });	
		addAnnotation
		  (getRdbms_Schema(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "schema"
		   });	
		addAnnotation
		  (getRdbms_TimestampQuery(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "timestampQuery"
		   });	
		addAnnotation
		  (getRdbms_Url(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "url"
		   });	
		addAnnotation
		  (getRdbms_User(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "user"
		   });	
		addAnnotation
		  (runtimeEClass, 
		   source, 
		   new String[] {
			 "name", "Runtime",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getRuntime_HideInNavigator(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "hideInNavigator"
		   });	
		addAnnotation
		  (getRuntime_Host(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "host"
		   });	
		addAnnotation
		  (getRuntime_NoSessionAccess(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "noSessionAccess"
		   });	
		addAnnotation
		  (getRuntime_Password(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "password"
		   });	
		addAnnotation
		  (getRuntime_Port(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "port"
		   });	
		addAnnotation
		  (getRuntime_User(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "user"
		   });	
		addAnnotation
		  (statisticEClass, 
		   source, 
		   new String[] {
			 "name", "Statistic",
			 "kind", "empty"
		   });	
		addAnnotation
		  (getStatistic_Disable(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "disable"
		   });	
		addAnnotation
		  (getStatistic_Hidden(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "hidden"
		   });	
		addAnnotation
		  (getStatistic_Label(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "label"
		   });	
		// This is the last annotation; this method gives one annotation to every classifier and
		// feature created in createPackageContents().
		addAnnotation
		  (getStatistic_Name(), 
		   source, 
		   new String[] {
			 "kind", "attribute",
			 "name", "name"
		   });
	}

} //LogsOldPackageImpl
