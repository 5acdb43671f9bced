package com.torrimex.app.execution.logs;

import com.torrimex.app.execution.logs.impl.LogsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Metadata for the logs model. Class ids index the package's classifiers. Feature ids index a
 * class's structural features, inherited ones first. Reflective calls such as eGet(int) and
 * eIsSet(int) use them, so they must match the model's feature order.
 */
public interface LogsPackage extends EPackage {
	String eNAME = "logs";

	String eNS_URI = "http://www.torrimex.com/app/execution/logs";

	String eNS_PREFIX = "logs";

	/**
	 * Obtaining this instance initializes the package. Literals reads every constant from it, so
	 * touching any Literal forces this initialization first.
	 */
	LogsPackage eINSTANCE = LogsPackageImpl.init();
	/**
	 * Class ids run 0 to 11: the classes in alphabetical order, then the enum and its object type.
	 * DOCUMENT_ROOT and LOG are declared early because the LOG__ constants must come before the
	 * subtype lines that reference them. A forward reference by simple name in a field initializer
	 * does not compile.
	 */
	int DOCUMENT_ROOT = 2;
	int LOG = 3;
	int LOG__ID = 0;
	int LOG__NAME = 1;
	int LOG__PROFILES = 2;
	int LOG__SETTABLE = 3;
	/**
	 * Every Log subtype numbers its own features from here, after the four it inherits.
	 */
	int LOG_FEATURE_COUNT = 4;
	int ALL_RDBMS = 0;
	int ALL_RDBMS__ID = LOG__ID;
	int ALL_RDBMS__NAME = LOG__NAME;
	int ALL_RDBMS__PROFILES = LOG__PROFILES;
	int ALL_RDBMS__SETTABLE = LOG__SETTABLE;
	/**
	 * For example, label is feature 4, so ALL_RDBMS_FEATURE_COUNT is 4 + 1 = 5.
	 */
	int ALL_RDBMS__LABEL = LOG_FEATURE_COUNT + 0;
	int ALL_RDBMS_FEATURE_COUNT = LOG_FEATURE_COUNT + 1;
	int ALL_RUNTIMES = 1;
	int ALL_RUNTIMES__ID = LOG__ID;
	int ALL_RUNTIMES__NAME = LOG__NAME;
	int ALL_RUNTIMES__PROFILES = LOG__PROFILES;
	int ALL_RUNTIMES__SETTABLE = LOG__SETTABLE;
	int ALL_RUNTIMES__LABEL = LOG_FEATURE_COUNT + 0;
	int ALL_RUNTIMES_FEATURE_COUNT = LOG_FEATURE_COUNT + 1;
	int DOCUMENT_ROOT__MIXED = 0;
	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;
	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;
	int DOCUMENT_ROOT__LOGS = 3;
	int DOCUMENT_ROOT_FEATURE_COUNT = 4;
	/**
	 * Logs is not a Log subtype, so its nine features start at 0.
	 */
	int LOGS = 4;
	int LOGS__RDBMS = 0;
	int LOGS__RUNTIME = 1;
	int LOGS__PROFILES = 2;
	int LOGS__STATISTIC = 3;
	int LOGS__ALL_RUNTIMES = 4;
	int LOGS__ALL_RDBMS = 5;
	int LOGS__DEFAULT_PROFIL = 6;
	int LOGS__PREFERENCES = 7;
	int LOGS__VERSION = 8;
	int LOGS_FEATURE_COUNT = 9;
	int PREFERENCES = 5;
	/**
	 * Three of these are ints: HTTPSessionTimeout, RuntimeAutoConnnectRetryInterval and
	 * SessionRefreshFrequency. The other seven are booleans.
	 */
	int PREFERENCES__ANALYZE_AFTER_BUILD = 0;
	int PREFERENCES__AUTO_CONNECT_RUNTIMES = 1;
	int PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION = 2;
	int PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE = 3;
	int PREFERENCES__HIDE_SESSIONS_ACTIONS = 4;
	int PREFERENCES__HTTP_SESSION_TIMEOUT = 5;
	int PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS = 6;
	int PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL = 7;
	int PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT = 8;
	int PREFERENCES__SESSION_REFRESH_FREQUENCY = 9;
	int PREFERENCES_FEATURE_COUNT = 10;
	int PROFILE = 6;
	int PROFILE__ID = LOG__ID;
	int PROFILE__NAME = LOG__NAME;
	int PROFILE__PROFILES = LOG__PROFILES;
	int PROFILE__SETTABLE = LOG__SETTABLE;
	/**
	 * This is Profile's only own feature, id 4, so the count is 5.
	 */
	int PROFILE__LOGS = LOG_FEATURE_COUNT + 0;
	int PROFILE_FEATURE_COUNT = LOG_FEATURE_COUNT + 1;
	int RDBMS = 7;
	int RDBMS__ID = LOG__ID;
	int RDBMS__NAME = LOG__NAME;
	int RDBMS__PROFILES = LOG__PROFILES;
	int RDBMS__SETTABLE = LOG__SETTABLE;
	/**
	 * Nine own features sit at ids 4 to 12. For example, RDBMS__USER = 4 + 8 = 12, and
	 * RDBMS_FEATURE_COUNT is 13.
	 */
	int RDBMS__DATA_SOURCE_NAME = LOG_FEATURE_COUNT + 0;
	int RDBMS__DATA_SOURCE_TYPE = LOG_FEATURE_COUNT + 1;
	int RDBMS__DRIVER = LOG_FEATURE_COUNT + 2;
	int RDBMS__PASSWORD = LOG_FEATURE_COUNT + 3;
	int RDBMS__PREFIX = LOG_FEATURE_COUNT + 4;
	int RDBMS__SCHEMA = LOG_FEATURE_COUNT + 5;
	int RDBMS__TIMESTAMP_QUERY = LOG_FEATURE_COUNT + 6;
	int RDBMS__URL = LOG_FEATURE_COUNT + 7;
	int RDBMS__USER = LOG_FEATURE_COUNT + 8;
	int RDBMS_FEATURE_COUNT = LOG_FEATURE_COUNT + 9;
	int RUNTIME = 8;
	int RUNTIME__ID = LOG__ID;
	int RUNTIME__NAME = LOG__NAME;
	int RUNTIME__PROFILES = LOG__PROFILES;
	int RUNTIME__SETTABLE = LOG__SETTABLE;
	/**
	 * Six own features sit at ids 4 to 9. For example, RUNTIME__PORT = 4 + 4 = 8, and the count is
	 * 10.
	 */
	int RUNTIME__HIDE_IN_NAVIGATOR = LOG_FEATURE_COUNT + 0;
	int RUNTIME__HOST = LOG_FEATURE_COUNT + 1;
	int RUNTIME__NO_SESSION_ACCESS = LOG_FEATURE_COUNT + 2;
	int RUNTIME__PASSWORD = LOG_FEATURE_COUNT + 3;
	int RUNTIME__PORT = LOG_FEATURE_COUNT + 4;
	int RUNTIME__USER = LOG_FEATURE_COUNT + 5;
	int RUNTIME_FEATURE_COUNT = LOG_FEATURE_COUNT + 6;
	/**
	 * Statistic does not extend Log, so its name is feature 3 here rather than LOG__NAME (1).
	 */
	int STATISTIC = 9;
	int STATISTIC__DISABLE = 0;
	int STATISTIC__HIDDEN = 1;
	int STATISTIC__LABEL = 2;
	int STATISTIC__NAME = 3;
	int STATISTIC_FEATURE_COUNT = 4;
	/**
	 * The enum takes id 10. Its object data type is a separate classifier and gets id 11.
	 */
	int DATA_SOURCE_TYPE_TYPE = 10;
	int DATA_SOURCE_TYPE_TYPE_OBJECT = 11;


	/**
	 * Each accessor returns the meta-object owned by eINSTANCE. Feature-based reflective calls
	 * such as eGet(EStructuralFeature) expect these objects.
	 */
	EClass getAllRdbms();

	EAttribute getAllRdbms_Label();

	EClass getAllRuntimes();

	EAttribute getAllRuntimes_Label();

	EClass getDocumentRoot();

	/**
	 * This is a FeatureMap attribute holding text and elements in document order.
	 */
	EAttribute getDocumentRoot_Mixed();

	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	EReference getDocumentRoot_Logs();

	EClass getLog();

	EAttribute getLog_Id();

	EAttribute getLog_Name();

	EReference getLog_Profiles();

	EAttribute getLog_Settable();

	EClass getLogs();

	EReference getLogs_Rdbms();

	EReference getLogs_Runtime();

	EReference getLogs_Profiles();

	EReference getLogs_Statistic();

	EReference getLogs_AllRuntimes();

	EReference getLogs_AllRdbms();

	EReference getLogs_DefaultProfil();

	EReference getLogs_Preferences();

	EAttribute getLogs_Version();

	EClass getPreferences();

	EAttribute getPreferences_AnalyzeAfterBuild();

	EAttribute getPreferences_AutoConnectRuntimes();

	EAttribute getPreferences_CheckConnectionsOnConfiguration();

	EAttribute getPreferences_DisplayBuildUnderPackage();

	EAttribute getPreferences_HideSessionsActions();

	EAttribute getPreferences_HTTPSessionTimeout();

	EAttribute getPreferences_RetrieveRepoFromSessionReports();

	EAttribute getPreferences_RuntimeAutoConnnectRetryInterval();

	EAttribute getPreferences_SessionRefreshEnabledByDefault();

	EAttribute getPreferences_SessionRefreshFrequency();

	EClass getProfile();

	EReference getProfile_Logs();

	EClass getRdbms();

	EAttribute getRdbms_DataSourceName();

	EAttribute getRdbms_DataSourceType();

	EAttribute getRdbms_Driver();

	EAttribute getRdbms_Password();

	EAttribute getRdbms_Prefix();

	EAttribute getRdbms_Schema();

	EAttribute getRdbms_TimestampQuery();

	EAttribute getRdbms_Url();

	EAttribute getRdbms_User();

	EClass getRuntime();

	EAttribute getRuntime_HideInNavigator();

	EAttribute getRuntime_Host();

	EAttribute getRuntime_NoSessionAccess();

	EAttribute getRuntime_Password();

	EAttribute getRuntime_Port();

	EAttribute getRuntime_User();

	EClass getStatistic();

	EAttribute getStatistic_Disable();

	EAttribute getStatistic_Hidden();

	EAttribute getStatistic_Label();

	EAttribute getStatistic_Name();

	EEnum getDataSourceTypeType();

	EDataType getDataSourceTypeTypeObject();

	LogsFactory getLogsFactory();

	/**
	 * Each field is read from eINSTANCE when Literals is first loaded, so it holds the same
	 * objects the accessors above return.
	 */
	public interface Literals {
		EClass ALL_RDBMS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getAllRdbms();

		EAttribute ALL_RDBMS__LABEL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getAllRdbms_Label();

		EClass ALL_RUNTIMES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getAllRuntimes();

		EAttribute ALL_RUNTIMES__LABEL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getAllRuntimes_Label();

		EClass DOCUMENT_ROOT = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDocumentRoot();

		EAttribute DOCUMENT_ROOT__MIXED = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDocumentRoot_Mixed();

		EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDocumentRoot_XMLNSPrefixMap();

		EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDocumentRoot_XSISchemaLocation();

		EReference DOCUMENT_ROOT__LOGS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDocumentRoot_Logs();

		/**
		 * LOG is the supertype of five classes. Its four attributes and references also describe
		 * those classes' first four features.
		 */
		EClass LOG = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLog();

		EAttribute LOG__ID = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLog_Id();

		EAttribute LOG__NAME = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLog_Name();

		EReference LOG__PROFILES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLog_Profiles();

		EAttribute LOG__SETTABLE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLog_Settable();

		EClass LOGS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs();

		EReference LOGS__RDBMS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Rdbms();

		EReference LOGS__RUNTIME = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Runtime();

		EReference LOGS__PROFILES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Profiles();

		EReference LOGS__STATISTIC = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Statistic();

		EReference LOGS__ALL_RUNTIMES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_AllRuntimes();

		EReference LOGS__ALL_RDBMS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_AllRdbms();

		EReference LOGS__DEFAULT_PROFIL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_DefaultProfil();

		EReference LOGS__PREFERENCES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Preferences();

		EAttribute LOGS__VERSION = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getLogs_Version();

		EClass PREFERENCES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences();

		EAttribute PREFERENCES__ANALYZE_AFTER_BUILD = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_AnalyzeAfterBuild();

		EAttribute PREFERENCES__AUTO_CONNECT_RUNTIMES = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_AutoConnectRuntimes();

		EAttribute PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_CheckConnectionsOnConfiguration();

		EAttribute PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_DisplayBuildUnderPackage();

		EAttribute PREFERENCES__HIDE_SESSIONS_ACTIONS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_HideSessionsActions();

		EAttribute PREFERENCES__HTTP_SESSION_TIMEOUT = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_HTTPSessionTimeout();

		EAttribute PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_RetrieveRepoFromSessionReports();

		EAttribute PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_RuntimeAutoConnnectRetryInterval();

		EAttribute PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_SessionRefreshEnabledByDefault();

		EAttribute PREFERENCES__SESSION_REFRESH_FREQUENCY = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getPreferences_SessionRefreshFrequency();

		EClass PROFILE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getProfile();

		EReference PROFILE__LOGS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getProfile_Logs();

		/**
		 * RDBMS__DATA_SOURCE_TYPE is typed by DATA_SOURCE_TYPE_TYPE below.
		 */
		EClass RDBMS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms();

		EAttribute RDBMS__DATA_SOURCE_NAME = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_DataSourceName();

		EAttribute RDBMS__DATA_SOURCE_TYPE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_DataSourceType();

		EAttribute RDBMS__DRIVER = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_Driver();

		EAttribute RDBMS__PASSWORD = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_Password();

		EAttribute RDBMS__PREFIX = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_Prefix();

		EAttribute RDBMS__SCHEMA = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_Schema();

		EAttribute RDBMS__TIMESTAMP_QUERY = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_TimestampQuery();

		EAttribute RDBMS__URL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_Url();

		EAttribute RDBMS__USER = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRdbms_User();

		EClass RUNTIME = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime();

		EAttribute RUNTIME__HIDE_IN_NAVIGATOR = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_HideInNavigator();

		EAttribute RUNTIME__HOST = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_Host();

		EAttribute RUNTIME__NO_SESSION_ACCESS = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_NoSessionAccess();

		EAttribute RUNTIME__PASSWORD = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_Password();

		EAttribute RUNTIME__PORT = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_Port();

		EAttribute RUNTIME__USER = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getRuntime_User();

		/**
		 * Statistic's features are its own, not inherited from LOG.
		 */
		EClass STATISTIC = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getStatistic();

		EAttribute STATISTIC__DISABLE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getStatistic_Disable();

		EAttribute STATISTIC__HIDDEN = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getStatistic_Hidden();

		EAttribute STATISTIC__LABEL = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getStatistic_Label();

		EAttribute STATISTIC__NAME = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getStatistic_Name();

		EEnum DATA_SOURCE_TYPE_TYPE = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDataSourceTypeType();

		EDataType DATA_SOURCE_TYPE_TYPE_OBJECT = com.torrimex.app.execution.logs.LogsPackage.eINSTANCE.getDataSourceTypeTypeObject();

	}

}
