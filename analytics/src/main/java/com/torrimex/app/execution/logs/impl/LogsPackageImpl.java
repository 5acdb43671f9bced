/*
 * Builds the Ecore metadata of the logs model in code and registers it under the package namespace
 * URI. init runs the steps once. First it loads the XML type and base packages. Then
 * createPackageContents makes each class and its features as empty shells in id order. Next
 * initializePackageContents fills in supertypes, types, bounds, flags and enumeration literals,
 * and then adds ExtendedMetaData annotations that give the XML names. Each feature getter finds
 * its feature by position in its class's feature list, so that position must match the order of
 * the create calls.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.AllProfiles;
import com.torrimex.app.execution.logs.AllRdbms;
import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.DataSourceTypeType;
import com.torrimex.app.execution.logs.DocumentRoot;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import com.zenriza.emf.common.base.BasePackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds the logs model in code: its classes in classifier id order, each one's features in
 * feature id order. No .ecore file is read.
 */
public class LogsPackageImpl extends EPackageImpl implements LogsPackage {
	/**
	 * Each EClass field stays null until createPackageContents fills it. Until then the matching
	 * class getter returns null, and any feature getter on that class throws a
	 * NullPointerException.
	 */
	private EClass applicationEClass = null;

	private EClass allProfilesEClass = null;

	private EClass allRdbmsEClass = null;

	private EClass allRuntimesEClass = null;

	private EClass documentRootEClass = null;

	private EClass logEClass = null;

	private EClass preferencesEClass = null;

	private EClass profileEClass = null;

	private EClass rdbmsEClass = null;

	private EClass runtimeEClass = null;

	private EClass statisticEClass = null;

	/**
	 * The enumeration and its Object form share DataSourceTypeType as their Java instance class.
	 */
	private EEnum dataSourceTypeTypeEEnum = null;

	private EDataType dataSourceTypeTypeObjectEDataType = null;

	private LogsPackageImpl() {
		// Attaches the factory held in LogsFactory.eINSTANCE, which reflective creation through
		// this package will use.
		super(eNS_URI, LogsFactory.eINSTANCE);
	}

	/**
	 * Static guard. Once it is true, init no longer builds anything and returns whatever the
	 * registry holds under the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static LogsPackage init() {
		if (isInited) return (LogsPackage)EPackage.Registry.INSTANCE.getEPackage(LogsPackage.eNS_URI);

		Object registeredLogsPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses a LogsPackageImpl already stored in the registry under this URI. Anything else
		// stored there, such as a descriptor, leads to a new instance, which replaces that entry
		// when the package is put into the registry at the end of init.
		LogsPackageImpl theLogsPackage = registeredLogsPackage instanceof LogsPackageImpl ? (LogsPackageImpl)registeredLogsPackage : new LogsPackageImpl();

		// The flag is set before the dependency packages are touched, so an init call that
		// re-enters while they load takes the early return instead of building a second copy.
		isInited = true;

		// Reading eINSTANCE forces the XML type package and the base package to initialize and
		// register. initializePackageContents then fetches both from the registry and relies on
		// finding them there.
		XMLTypePackage.eINSTANCE.eClass();
		BasePackage.eINSTANCE.eClass();

		// The order matters. Every class and feature must exist before any is initialized, because
		// initializing one class refers to others; for example, Log's profiles names Profile's
		// logs as its opposite.
		theLogsPackage.createPackageContents();
		theLogsPackage.initializePackageContents();

		// Freezing marks the metadata as complete; it is not meant to change after this point.
		theLogsPackage.freeze();

		// The package is registered only after it is fully built and frozen.
		EPackage.Registry.INSTANCE.put(LogsPackage.eNS_URI, theLogsPackage);
		return theLogsPackage;
	}

	public EClass getApplication() {
		return applicationEClass;
	}

	public EReference getApplication_Rdbms() {
		// Index 0 because rdbms is the first feature created for Application. Each getter's index
		// equals the position of its create call in createPackageContents. The cast must also
		// match whether that call made a reference or an attribute.
		return (EReference)applicationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getApplication_Runtime() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(1);
	}

	public EReference getApplication_Profiles() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(2);
	}

	public EReference getApplication_Statistic() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(3);
	}

	public EReference getApplication_DefaultProfil() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(4);
	}

	public EReference getApplication_Preferences() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getApplication_Version() {
		// Version is at index 6: it is the first attribute, created after six references, because
		// the list mixes attributes and references in creation order.
		return (EAttribute)applicationEClass.getEStructuralFeatures().get(6);
	}

	public EReference getApplication_Repository() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(7);
	}

	public EReference getApplication_Deployment() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(8);
	}

	public EReference getApplication_Conf() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(9);
	}

	public EReference getApplication_Metadata() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(10);
	}

	public EReference getApplication_Navigator() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(11);
	}

	public EReference getApplication_Key() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(12);
	}

	public EReference getApplication_AppCipheringKey() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(13);
	}

	public EAttribute getApplication_Log4j2Configuration() {
		// Log4j2Configuration, at index 14, is the second and last attribute among Application's
		// references.
		return (EAttribute)applicationEClass.getEStructuralFeatures().get(14);
	}

	public EReference getApplication_UserPreferences() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(15);
	}

	public EReference getApplication_AllRuntimes() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(16);
	}

	public EReference getApplication_AllRdbms() {
		return (EReference)applicationEClass.getEStructuralFeatures().get(17);
	}

	public EClass getAllProfiles() {
		return allProfilesEClass;
	}

	public EAttribute getAllProfiles_Label() {
		// Each of the three All classes has one own feature, label, at index 0. Features inherited
		// from Log are not counted, because getEStructuralFeatures holds only a class's own
		// features.
		return (EAttribute)allProfilesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAllRdbms() {
		return allRdbmsEClass;
	}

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

	public EAttribute getDocumentRoot_Mixed() {
		// DocumentRoot's order is mixed, prefix map, schema location, logs. Indices 0 to 3 follow
		// that order.
		return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDocumentRoot_XMLNSPrefixMap() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDocumentRoot_XSISchemaLocation() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
	}

	public EReference getDocumentRoot_Logs() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}

	public EClass getLog() {
		return logEClass;
	}

	public EReference getLog_Profiles() {
		// These are Log's only two own features. Its id and name come from the base package; see
		// getLog_Id below.
		return (EReference)logEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getLog_Settable() {
		return (EAttribute)logEClass.getEStructuralFeatures().get(1);
	}

	public EClass getPreferences() {
		return preferencesEClass;
	}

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

	public EAttribute getPreferences_RuntimeAutoConnnectRetryInterval() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getPreferences_SessionRefreshEnabledByDefault() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getPreferences_SessionRefreshFrequency() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(8);
	}

	public EReference getPreferences_Application() {
		// application is the only reference in Preferences. It sits at index 9, between
		// attributes, because it was created there.
		return (EReference)preferencesEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getPreferences_RetrieveRepoFromSessionReports() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getPreferences_RefreshTreeStatus() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getPreferences_AutoAnalyzeRuntimes() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getPreferences_DisplayVersionPopupOnCreate() {
		return (EAttribute)preferencesEClass.getEStructuralFeatures().get(13);
	}

	public EClass getProfile() {
		return profileEClass;
	}

	public EReference getProfile_Logs() {
		// Profile's logs at index 0 is the opposite end of Log's profiles.
		return (EReference)profileEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProfile_IncludeAllRuntimes() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProfile_IncludeAllRdbms() {
		return (EAttribute)profileEClass.getEStructuralFeatures().get(2);
	}

	public EClass getRdbms() {
		return rdbmsEClass;
	}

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

	public EClass getRuntime() {
		return runtimeEClass;
	}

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

	public EReference getRuntime_CipheringKey() {
		// cipheringKey is Runtime's last feature, at index 6, and its only reference.
		return (EReference)runtimeEClass.getEStructuralFeatures().get(6);
	}

	public EClass getStatistic() {
		return statisticEClass;
	}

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
		// These two return their fields directly, so they are null before createPackageContents
		// has run.
		return dataSourceTypeTypeEEnum;
	}

	public EDataType getDataSourceTypeTypeObject() {
		return dataSourceTypeTypeObjectEDataType;
	}

	public EClass getLogs() {
		// The Logs getters are aliases. Each returns the matching Application metadata, so code
		// written against the Logs names works with exactly the same EClass and feature objects.
		return getApplication();
	}

	public EReference getLogs_Rdbms() {
		return getApplication_Rdbms();
	}

	public EReference getLogs_Runtime() {
		return getApplication_Runtime();
	}

	public EReference getLogs_Profiles() {
		return getApplication_Profiles();
	}

	public EReference getLogs_Statistic() {
		return getApplication_Statistic();
	}

	public EReference getLogs_AllRuntimes() {
		return getApplication_AllRuntimes();
	}

	public EReference getLogs_AllRdbms() {
		return getApplication_AllRdbms();
	}

	public EReference getLogs_DefaultProfil() {
		return getApplication_DefaultProfil();
	}

	public EReference getLogs_Preferences() {
		return getApplication_Preferences();
	}

	public EAttribute getLogs_Version() {
		return getApplication_Version();
	}

	public EAttribute getLog_Id() {
		// Log's id and name are not local features. They are the resource id and resource name
		// from the base package, which matches LogImpl.getId and getName reading getResourceId and
		// getResourceName.
		return BasePackage.Literals.TORRIMEX_RESOURCE__RESOURCE_ID;
	}

	public EAttribute getLog_Name() {
		return BasePackage.Literals.TORRIMEX_RESOURCE__RESOURCE_NAME;
	}


	public LogsFactory getLogsFactory() {
		// Returns the factory attached in the constructor, cast to LogsFactory.
		return (LogsFactory)getEFactoryInstance();
	}

	/**
	 * Guard so that a second call to createPackageContents does nothing.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// createEClass makes a class shell with the given classifier id. Each following
		// createEReference or createEAttribute call appends a feature to that class, and the
		// feature's position becomes the index its getter reads.
		applicationEClass = createEClass(APPLICATION);
		createEReference(applicationEClass, APPLICATION__RDBMS);
		createEReference(applicationEClass, APPLICATION__RUNTIME);
		createEReference(applicationEClass, APPLICATION__PROFILES);
		createEReference(applicationEClass, APPLICATION__STATISTIC);
		createEReference(applicationEClass, APPLICATION__DEFAULT_PROFIL);
		createEReference(applicationEClass, APPLICATION__PREFERENCES);
		createEAttribute(applicationEClass, APPLICATION__VERSION);
		createEReference(applicationEClass, APPLICATION__REPOSITORY);
		createEReference(applicationEClass, APPLICATION__DEPLOYMENT);
		createEReference(applicationEClass, APPLICATION__CONF);
		createEReference(applicationEClass, APPLICATION__METADATA);
		createEReference(applicationEClass, APPLICATION__NAVIGATOR);
		createEReference(applicationEClass, APPLICATION__KEY);
		createEReference(applicationEClass, APPLICATION__APP_CIPHERING_KEY);
		createEAttribute(applicationEClass, APPLICATION__LOG4J2_CONFIGURATION);
		createEReference(applicationEClass, APPLICATION__USER_PREFERENCES);
		createEReference(applicationEClass, APPLICATION__ALL_RUNTIMES);
		createEReference(applicationEClass, APPLICATION__ALL_RDBMS);

		// Each All class gets only a label attribute; everything else comes from Log once the
		// supertypes are set.
		allProfilesEClass = createEClass(ALL_PROFILES);
		createEAttribute(allProfilesEClass, ALL_PROFILES__LABEL);

		allRdbmsEClass = createEClass(ALL_RDBMS);
		createEAttribute(allRdbmsEClass, ALL_RDBMS__LABEL);

		allRuntimesEClass = createEClass(ALL_RUNTIMES);
		createEAttribute(allRuntimesEClass, ALL_RUNTIMES__LABEL);

		// DocumentRoot's four features are created in the same order as the feature ids that
		// DocumentRootImpl switches on.
		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__LOGS);

		// Log gets only profiles and settable. The classes that later take Log as a supertype add
		// their own features on top.
		logEClass = createEClass(LOG);
		createEReference(logEClass, LOG__PROFILES);
		createEAttribute(logEClass, LOG__SETTABLE);

		preferencesEClass = createEClass(PREFERENCES);
		createEAttribute(preferencesEClass, PREFERENCES__ANALYZE_AFTER_BUILD);
		createEAttribute(preferencesEClass, PREFERENCES__AUTO_CONNECT_RUNTIMES);
		createEAttribute(preferencesEClass, PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION);
		createEAttribute(preferencesEClass, PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE);
		createEAttribute(preferencesEClass, PREFERENCES__HIDE_SESSIONS_ACTIONS);
		createEAttribute(preferencesEClass, PREFERENCES__HTTP_SESSION_TIMEOUT);
		createEAttribute(preferencesEClass, PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL);
		createEAttribute(preferencesEClass, PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT);
		createEAttribute(preferencesEClass, PREFERENCES__SESSION_REFRESH_FREQUENCY);
		// The application reference is created in the middle of the Preferences attributes, which
		// is why getPreferences_Application reads index 9.
		createEReference(preferencesEClass, PREFERENCES__APPLICATION);
		createEAttribute(preferencesEClass, PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS);
		createEAttribute(preferencesEClass, PREFERENCES__REFRESH_TREE_STATUS);
		createEAttribute(preferencesEClass, PREFERENCES__AUTO_ANALYZE_RUNTIMES);
		createEAttribute(preferencesEClass, PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE);

		profileEClass = createEClass(PROFILE);
		createEReference(profileEClass, PROFILE__LOGS);
		createEAttribute(profileEClass, PROFILE__INCLUDE_ALL_RUNTIMES);
		createEAttribute(profileEClass, PROFILE__INCLUDE_ALL_RDBMS);

		rdbmsEClass = createEClass(RDBMS);
		createEAttribute(rdbmsEClass, RDBMS__DATA_SOURCE_NAME);
		createEAttribute(rdbmsEClass, RDBMS__DATA_SOURCE_TYPE);
		createEAttribute(rdbmsEClass, RDBMS__DRIVER);
		createEAttribute(rdbmsEClass, RDBMS__PASSWORD);
		createEAttribute(rdbmsEClass, RDBMS__PREFIX);
		createEAttribute(rdbmsEClass, RDBMS__SCHEMA);
		createEAttribute(rdbmsEClass, RDBMS__TIMESTAMP_QUERY);
		createEAttribute(rdbmsEClass, RDBMS__URL);
		createEAttribute(rdbmsEClass, RDBMS__USER);

		runtimeEClass = createEClass(RUNTIME);
		createEAttribute(runtimeEClass, RUNTIME__HIDE_IN_NAVIGATOR);
		createEAttribute(runtimeEClass, RUNTIME__HOST);
		createEAttribute(runtimeEClass, RUNTIME__NO_SESSION_ACCESS);
		createEAttribute(runtimeEClass, RUNTIME__PASSWORD);
		createEAttribute(runtimeEClass, RUNTIME__PORT);
		createEAttribute(runtimeEClass, RUNTIME__USER);
		createEReference(runtimeEClass, RUNTIME__CIPHERING_KEY);

		statisticEClass = createEClass(STATISTIC);
		createEAttribute(statisticEClass, STATISTIC__DISABLE);
		createEAttribute(statisticEClass, STATISTIC__HIDDEN);
		createEAttribute(statisticEClass, STATISTIC__LABEL);
		createEAttribute(statisticEClass, STATISTIC__NAME);

		// The enumeration and its Object data type are created after all classes, matching the
		// classifier ids used by the factory's conversion switches.
		dataSourceTypeTypeEEnum = createEEnum(DATA_SOURCE_TYPE_TYPE);
		dataSourceTypeTypeObjectEDataType = createEDataType(DATA_SOURCE_TYPE_TYPE_OBJECT);
	}

	/**
	 * Guard so that a second call does nothing.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// The name, prefix and URI come from the LogsPackage constants that init and the registry
		// also use.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Both packages are fetched from the registry, where init placed them beforehand by
		// touching their eINSTANCE.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);
		BasePackage theBasePackage = (BasePackage)EPackage.Registry.INSTANCE.getEPackage(BasePackage.eNS_URI);
		// Application and Preferences extend InfoResource, and Log extends TorrimexResource.
		// AllProfiles, AllRdbms, AllRuntimes, Profile, Rdbms and Runtime extend Log, so each of
		// them also gets profiles, settable and the resource id and name. Statistic and
		// DocumentRoot get no supertype here.
		applicationEClass.getESuperTypes().add(theBasePackage.getInfoResource());
		allProfilesEClass.getESuperTypes().add(this.getLog());
		allRdbmsEClass.getESuperTypes().add(this.getLog());
		allRuntimesEClass.getESuperTypes().add(this.getLog());
		logEClass.getESuperTypes().add(theBasePackage.getTorrimexResource());
		preferencesEClass.getESuperTypes().add(theBasePackage.getInfoResource());
		profileEClass.getESuperTypes().add(this.getLog());
		rdbmsEClass.getESuperTypes().add(this.getLog());
		runtimeEClass.getESuperTypes().add(this.getLog());

		// initEClass binds the EClass to its Java interface and name, and marks it as neither
		// abstract nor an interface.
		initEClass(applicationEClass, Application.class, "Application", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The arguments are type, opposite, name, default, lower bound, upper bound (-1 means
		// unbounded), owner class, then the flags in order. rdbms is a containment list, so the
		// Application owns each Rdbms it holds, and proxies are not resolved.
		initEReference(getApplication_Rdbms(), this.getRdbms(), null, "rdbms", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Runtime(), this.getRuntime(), null, "runtime", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Profiles(), this.getProfile(), null, "profiles", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Statistic(), this.getStatistic(), null, "statistic", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// defaultProfil is single-valued, not containment and proxy-resolving. It points at one
		// Profile without owning it, so the Profile must be contained somewhere else.
		initEReference(getApplication_DefaultProfil(), this.getProfile(), null, "defaultProfil", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Preferences(), this.getPreferences(), null, "preferences", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// version is an optional XML string with no default value.
		initEAttribute(getApplication_Version(), theXMLTypePackage.getString(), "version", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// repository and the five lists after it, deployment, conf, metadata, navigator and key,
		// are typed EObject. They accept any model object and contain what they hold.
		initEReference(getApplication_Repository(), ecorePackage.getEObject(), null, "repository", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Deployment(), ecorePackage.getEObject(), null, "deployment", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Conf(), ecorePackage.getEObject(), null, "conf", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Metadata(), ecorePackage.getEObject(), null, "metadata", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Navigator(), ecorePackage.getEObject(), null, "navigator", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_Key(), ecorePackage.getEObject(), null, "key", null, 0, -1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// appCipheringKey points at one EObject without containing it and resolves proxies on
		// access.
		initEReference(getApplication_AppCipheringKey(), ecorePackage.getEObject(), null, "appCipheringKey", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApplication_Log4j2Configuration(), theXMLTypePackage.getString(), "log4j2Configuration", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// userPreferences follows the same pattern: a single non-containment EObject that resolves
		// proxies.
		initEReference(getApplication_UserPreferences(), ecorePackage.getEObject(), null, "userPreferences", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// allRuntimes and allRdbms are single contained objects, typed by the All classes declared
		// below.
		initEReference(getApplication_AllRuntimes(), this.getAllRuntimes(), null, "allRuntimes", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApplication_AllRdbms(), this.getAllRdbms(), null, "allRdbms", null, 0, 1, Application.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(allProfilesEClass, AllProfiles.class, "AllProfiles", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each All class has one optional string label with no default.
		initEAttribute(getAllProfiles_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, AllProfiles.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(allRdbmsEClass, AllRdbms.class, "AllRdbms", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAllRdbms_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, AllRdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(allRuntimesEClass, AllRuntimes.class, "AllRuntimes", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAllRuntimes_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, AllRuntimes.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// mixed holds feature-map entries with no upper bound and is not unique, so the same entry
		// may appear more than once. Its owner class is null, unlike the other classes' features.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both maps are transient, so they are not saved as ordinary features. The annotations
		// below tie them to xmlns declarations and xsi:schemaLocation.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// logs is transient, volatile and derived, and its upper bound -2 is EMF's unspecified
		// multiplicity. It has no storage of its own; DocumentRootImpl keeps it inside mixed. Its
		// type is Application.
		initEReference(getDocumentRoot_Logs(), this.getApplication(), null, "logs", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(logEClass, Log.class, "Log", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each side names the other as its opposite, so a change to one list is mirrored in the
		// other. Neither side contains the other, and both resolve proxies.
		initEReference(getLog_Profiles(), this.getProfile(), this.getProfile_Logs(), "profiles", null, 0, -1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// settable is unsettable with the default "false". This pairs with LogImpl's separate
		// settableESet flag and SETTABLE_EDEFAULT.
		initEAttribute(getLog_Settable(), theXMLTypePackage.getBoolean(), "settable", "false", 0, 1, Log.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(preferencesEClass, Preferences.class, "Preferences", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Preferences defaults are given as text and converted by the XML type package.
		// autoConnectRuntimes and retrieveRepoFromSessionReports default to true,
		// HTTPSessionTimeout to 5, the retry interval and refresh frequency to 60, and every other
		// boolean to false.
		initEAttribute(getPreferences_AnalyzeAfterBuild(), theXMLTypePackage.getBoolean(), "analyzeAfterBuild", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_AutoConnectRuntimes(), theXMLTypePackage.getBoolean(), "autoConnectRuntimes", "true", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_CheckConnectionsOnConfiguration(), theXMLTypePackage.getBoolean(), "checkConnectionsOnConfiguration", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_DisplayBuildUnderPackage(), theXMLTypePackage.getBoolean(), "displayBuildUnderPackage", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_HideSessionsActions(), theXMLTypePackage.getBoolean(), "hideSessionsActions", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_HTTPSessionTimeout(), theXMLTypePackage.getInt(), "HTTPSessionTimeout", "5", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_RuntimeAutoConnnectRetryInterval(), theXMLTypePackage.getInt(), "runtimeAutoConnnectRetryInterval", "60", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_SessionRefreshEnabledByDefault(), theXMLTypePackage.getBoolean(), "sessionRefreshEnabledByDefault", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_SessionRefreshFrequency(), theXMLTypePackage.getInt(), "sessionRefreshFrequency", "60", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// application is a plain back reference to an Application. It is not containment and has
		// no opposite, so EMF does not keep it in step with Application's preferences reference.
		initEReference(getPreferences_Application(), this.getApplication(), null, "application", null, 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_RetrieveRepoFromSessionReports(), theXMLTypePackage.getBoolean(), "retrieveRepoFromSessionReports", "true", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Unlike the earlier Preferences attributes, refreshTreeStatus and the two after it are
		// not unsettable, so they have no set flag apart from their value.
		initEAttribute(getPreferences_RefreshTreeStatus(), theXMLTypePackage.getBoolean(), "refreshTreeStatus", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_AutoAnalyzeRuntimes(), theXMLTypePackage.getBoolean(), "autoAnalyzeRuntimes", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPreferences_DisplayVersionPopupOnCreate(), theXMLTypePackage.getBoolean(), "displayVersionPopupOnCreate", "false", 0, 1, Preferences.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(profileEClass, Profile.class, "Profile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getProfile_Logs(), this.getLog(), this.getLog_Profiles(), "logs", null, 0, -1, Profile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both include flags are booleans defaulting to false, and neither is unsettable.
		initEAttribute(getProfile_IncludeAllRuntimes(), theXMLTypePackage.getBoolean(), "includeAllRuntimes", "false", 0, 1, Profile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProfile_IncludeAllRdbms(), theXMLTypePackage.getBoolean(), "includeAllRdbms", "false", 0, 1, Profile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rdbmsEClass, Rdbms.class, "Rdbms", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Except for dataSourceType, every Rdbms attribute is an optional string with no default.
		initEAttribute(getRdbms_DataSourceName(), theXMLTypePackage.getString(), "dataSourceName", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// dataSourceType is typed by the enumeration, and its default text "jdbc" must parse as
		// one of its literals, through DataSourceTypeType.get. It is unsettable.
		initEAttribute(getRdbms_DataSourceType(), this.getDataSourceTypeType(), "dataSourceType", "jdbc", 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Driver(), theXMLTypePackage.getString(), "driver", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Password(), theXMLTypePackage.getString(), "password", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Prefix(), theXMLTypePackage.getString(), "prefix", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Schema(), theXMLTypePackage.getString(), "schema", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_TimestampQuery(), theXMLTypePackage.getString(), "timestampQuery", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_Url(), theXMLTypePackage.getString(), "url", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRdbms_User(), theXMLTypePackage.getString(), "user", null, 0, 1, Rdbms.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(runtimeEClass, Runtime.class, "Runtime", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Runtime defaults are false for hideInNavigator and noSessionAccess, "localhost" for host
		// and 42000 for port. These four are unsettable; password and user are not.
		initEAttribute(getRuntime_HideInNavigator(), theXMLTypePackage.getBoolean(), "hideInNavigator", "false", 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_Host(), theXMLTypePackage.getString(), "host", "localhost", 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_NoSessionAccess(), theXMLTypePackage.getBoolean(), "noSessionAccess", "false", 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_Password(), theXMLTypePackage.getString(), "password", null, 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_Port(), theXMLTypePackage.getInt(), "port", "42000", 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRuntime_User(), theXMLTypePackage.getString(), "user", null, 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// cipheringKey is a single non-containment EObject that resolves proxies, in the same form
		// as Application's appCipheringKey.
		initEReference(getRuntime_CipheringKey(), ecorePackage.getEObject(), null, "cipheringKey", null, 0, 1, Runtime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(statisticEClass, Statistic.class, "Statistic", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// disable and hidden are booleans with no default text and are unsettable, so only their
		// set flag shows whether a value was given.
		initEAttribute(getStatistic_Disable(), theXMLTypePackage.getBoolean(), "disable", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Hidden(), theXMLTypePackage.getBoolean(), "hidden", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Label(), theXMLTypePackage.getString(), "label", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStatistic_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, Statistic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEEnum(dataSourceTypeTypeEEnum, DataSourceTypeType.class, "DataSourceTypeType");
		// Literals are added in the order of DataSourceTypeType.VALUES, binding each Java literal
		// to the EEnum.
		for (DataSourceTypeType literal : DataSourceTypeType.VALUES) {
			addEEnumLiteral(dataSourceTypeTypeEEnum, literal);
		}
		// The Object form has the same instance class and is serializable. Its text conversion
		// goes through the factory's DataSourceTypeTypeObject methods, which delegate to the
		// enumeration.
		initEDataType(dataSourceTypeTypeObjectEDataType, DataSourceTypeType.class, "DataSourceTypeTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);

		// Gives the package a resource keyed by its namespace URI, so references to its classes
		// can be resolved through that URI.
		createResource(eNS_URI);

		// Annotations come last because they are attached to classes and features that must
		// already exist.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * The XML names of the classes and features, as the model's documents write them.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Every annotation below uses this one source key, which EMF's ExtendedMetaData support
		// reads when mapping the model to XML.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// On a class, name gives the XML type name, and elementOnly means its content is child
		// elements only, with no mixed text.
		addAnnotation(applicationEClass, source, new String[] {"name", "Application", "kind", "elementOnly"});
		// element kind with ##targetNamespace writes the feature as a child element in the
		// package's own namespace.
		addAnnotation(getApplication_Rdbms(), source, new String[] {"kind", "element", "name", "rdbms", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Runtime(), source, new String[] {"kind", "element", "name", "runtime", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Profiles(), source, new String[] {"kind", "element", "name", "profiles", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Statistic(), source, new String[] {"kind", "element", "name", "statistic", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_DefaultProfil(), source, new String[] {"kind", "element", "name", "defaultProfil", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Preferences(), source, new String[] {"kind", "element", "name", "preferences", "namespace", "##targetNamespace"});
		// attribute kind writes version as an XML attribute on the Application element.
		addAnnotation(getApplication_Version(), source, new String[] {"kind", "attribute", "name", "version"});
		addAnnotation(getApplication_Repository(), source, new String[] {"kind", "element", "name", "repository", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Deployment(), source, new String[] {"kind", "element", "name", "deployment", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Conf(), source, new String[] {"kind", "element", "name", "conf", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Metadata(), source, new String[] {"kind", "element", "name", "metadata", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Navigator(), source, new String[] {"kind", "element", "name", "navigator", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Key(), source, new String[] {"kind", "element", "name", "key", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_AppCipheringKey(), source, new String[] {"kind", "element", "name", "appCipheringKey", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_Log4j2Configuration(), source, new String[] {"kind", "attribute", "name", "log4j2Configuration"});
		addAnnotation(getApplication_UserPreferences(), source, new String[] {"kind", "element", "name", "userPreferences", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_AllRuntimes(), source, new String[] {"kind", "element", "name", "allRuntimes", "namespace", "##targetNamespace"});
		addAnnotation(getApplication_AllRdbms(), source, new String[] {"kind", "element", "name", "allRdbms", "namespace", "##targetNamespace"});
		addAnnotation(allProfilesEClass, source, new String[] {"name", "AllProfiles", "kind", "elementOnly"});
		addAnnotation(getAllProfiles_Label(), source, new String[] {"kind", "attribute", "name", "label"});
		addAnnotation(allRdbmsEClass, source, new String[] {"name", "AllRdbms", "kind", "elementOnly"});
		addAnnotation(getAllRdbms_Label(), source, new String[] {"kind", "attribute", "name", "label"});
		addAnnotation(allRuntimesEClass, source, new String[] {"name", "AllRuntimes", "kind", "elementOnly"});
		addAnnotation(getAllRuntimes_Label(), source, new String[] {"kind", "attribute", "name", "label"});
		// An empty name with kind mixed marks DocumentRoot as the document root class; its element
		// features list the allowed root elements.
		addAnnotation(documentRootEClass, source, new String[] {"name", "", "kind", "mixed"});
		addAnnotation(logEClass, source, new String[] {"name", "Log", "kind", "elementOnly"});
		addAnnotation(getLog_Profiles(), source, new String[] {"kind", "element", "name", "profiles", "namespace", "##targetNamespace"});
		addAnnotation(getLog_Settable(), source, new String[] {"kind", "attribute", "name", "settable"});
		addAnnotation(preferencesEClass, source, new String[] {"name", "Preferences", "kind", "elementOnly"});
		addAnnotation(getPreferences_AnalyzeAfterBuild(), source, new String[] {"kind", "attribute", "name", "analyzeAfterBuild"});
		addAnnotation(getPreferences_AutoConnectRuntimes(), source, new String[] {"kind", "attribute", "name", "autoConnectRuntimes"});
		addAnnotation(getPreferences_CheckConnectionsOnConfiguration(), source, new String[] {"kind", "attribute", "name", "checkConnectionsOnConfiguration"});
		addAnnotation(getPreferences_DisplayBuildUnderPackage(), source, new String[] {"kind", "attribute", "name", "displayBuildUnderPackage"});
		addAnnotation(getPreferences_HideSessionsActions(), source, new String[] {"kind", "attribute", "name", "hideSessionsActions"});
		// The XML name hTTPSessionTimeout differs from the feature name HTTPSessionTimeout, so
		// documents must use the annotated spelling.
		addAnnotation(getPreferences_HTTPSessionTimeout(), source, new String[] {"kind", "attribute", "name", "hTTPSessionTimeout"});
		addAnnotation(getPreferences_RuntimeAutoConnnectRetryInterval(), source, new String[] {"kind", "attribute", "name", "runtimeAutoConnnectRetryInterval"});
		addAnnotation(getPreferences_SessionRefreshEnabledByDefault(), source, new String[] {"kind", "attribute", "name", "sessionRefreshEnabledByDefault"});
		addAnnotation(getPreferences_SessionRefreshFrequency(), source, new String[] {"kind", "attribute", "name", "sessionRefreshFrequency"});
		addAnnotation(getPreferences_Application(), source, new String[] {"kind", "element", "name", "application", "namespace", "##targetNamespace"});
		addAnnotation(getPreferences_RetrieveRepoFromSessionReports(), source, new String[] {"kind", "attribute", "name", "retrieveRepoFromSessionReports"});
		addAnnotation(getPreferences_RefreshTreeStatus(), source, new String[] {"kind", "attribute", "name", "refreshTreeStatus"});
		addAnnotation(getPreferences_AutoAnalyzeRuntimes(), source, new String[] {"kind", "attribute", "name", "autoAnalyzeRuntimes"});
		addAnnotation(getPreferences_DisplayVersionPopupOnCreate(), source, new String[] {"kind", "attribute", "name", "displayVersionPopupOnCreate"});
		addAnnotation(profileEClass, source, new String[] {"name", "Profile", "kind", "elementOnly"});
		// A Profile writes the logs it refers to as child elements named logs.
		addAnnotation(getProfile_Logs(), source, new String[] {"kind", "element", "name", "logs", "namespace", "##targetNamespace"});
		addAnnotation(getProfile_IncludeAllRuntimes(), source, new String[] {"kind", "attribute", "name", "includeAllRuntimes"});
		addAnnotation(getProfile_IncludeAllRdbms(), source, new String[] {"kind", "attribute", "name", "includeAllRdbms"});
		addAnnotation(rdbmsEClass, source, new String[] {"name", "Rdbms", "kind", "elementOnly"});
		addAnnotation(getRdbms_DataSourceName(), source, new String[] {"kind", "attribute", "name", "dataSourceName"});
		addAnnotation(getRdbms_DataSourceType(), source, new String[] {"kind", "attribute", "name", "dataSourceType"});
		addAnnotation(getRdbms_Driver(), source, new String[] {"kind", "attribute", "name", "driver"});
		addAnnotation(getRdbms_Password(), source, new String[] {"kind", "attribute", "name", "password"});
		addAnnotation(getRdbms_Prefix(), source, new String[] {"kind", "attribute", "name", "prefix"});
		addAnnotation(getRdbms_Schema(), source, new String[] {"kind", "attribute", "name", "schema"});
		addAnnotation(getRdbms_TimestampQuery(), source, new String[] {"kind", "attribute", "name", "timestampQuery"});
		addAnnotation(getRdbms_Url(), source, new String[] {"kind", "attribute", "name", "url"});
		addAnnotation(getRdbms_User(), source, new String[] {"kind", "attribute", "name", "user"});
		addAnnotation(runtimeEClass, source, new String[] {"name", "Runtime", "kind", "elementOnly"});
		addAnnotation(getRuntime_HideInNavigator(), source, new String[] {"kind", "attribute", "name", "hideInNavigator"});
		addAnnotation(getRuntime_Host(), source, new String[] {"kind", "attribute", "name", "host"});
		addAnnotation(getRuntime_NoSessionAccess(), source, new String[] {"kind", "attribute", "name", "noSessionAccess"});
		addAnnotation(getRuntime_Password(), source, new String[] {"kind", "attribute", "name", "password"});
		addAnnotation(getRuntime_Port(), source, new String[] {"kind", "attribute", "name", "port"});
		addAnnotation(getRuntime_User(), source, new String[] {"kind", "attribute", "name", "user"});
		addAnnotation(getRuntime_CipheringKey(), source, new String[] {"kind", "element", "name", "cipheringKey", "namespace", "##targetNamespace"});
		addAnnotation(statisticEClass, source, new String[] {"name", "Statistic", "kind", "elementOnly"});
		addAnnotation(getStatistic_Disable(), source, new String[] {"kind", "attribute", "name", "disable"});
		addAnnotation(getStatistic_Hidden(), source, new String[] {"kind", "attribute", "name", "hidden"});
		addAnnotation(getStatistic_Label(), source, new String[] {"kind", "attribute", "name", "label"});
		addAnnotation(getStatistic_Name(), source, new String[] {"kind", "attribute", "name", "name"});
		// Marks mixed as an element wildcard under the name :mixed, so it collects the root's
		// content.
		addAnnotation(getDocumentRoot_Mixed(), source, new String[] {"kind", "elementWildcard", "name", ":mixed"});
		// Maps the prefix map to xmlns:prefix attributes, which is how the transient map is filled
		// on load.
		addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] {"kind", "attribute", "name", "xmlns:prefix"});
		// Maps the schema location map to the xsi:schemaLocation attribute.
		addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] {"kind", "attribute", "name", "xsi:schemaLocation"});
		// The root element is logs in the target namespace, and its content is read as an
		// Application.
		addAnnotation(getDocumentRoot_Logs(), source, new String[] {"kind", "element", "name", "logs", "namespace", "##targetNamespace"});
		addAnnotation(dataSourceTypeTypeEEnum, source, new String[] {"name", "DataSourceTypeType"});
		// Names the Object data type and gives DataSourceTypeType as its base type, so both share
		// the same literal values in XML.
		addAnnotation(dataSourceTypeTypeObjectEDataType, source, new String[] {"name", "DataSourceTypeType:Object", "baseType", "DataSourceTypeType"});
	}

} //LogsPackageImpl
