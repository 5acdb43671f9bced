/*
 * Declares the logs model's metadata: numeric ids for eleven classes (0 to 10) and two data types
 * (11 and 12), then per-class feature ids with a FEATURE_COUNT each, and getters returning the
 * matching EClass, EAttribute, EReference, EEnum and EDataType objects. Feature ids restart at 0
 * in every class. Ids 0 to 5 repeat across most classes, and Log's 0 to 10 repeat across its
 * subclasses, so the same number means the same feature wherever that prefix is shared. The nested
 * Literals interface turns the getters into constants. It can only be filled after eINSTANCE
 * exists.
 */
package com.torrimex.app.execution.logs;

import com.torrimex.app.execution.logs.impl.LogsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the logs model: the ids of its classes and features, and their accessors.
 */
public interface LogsPackage extends EPackage {
	String eNAME = "logs";

	/**
	 * The namespace URI is the key EMF uses to match this package with registry entries and with
	 * serialized documents, so documents written against one value are tied to it.
	 */
	String eNS_URI = "http://www.torrimex.com/app/execution/logs";

	String eNS_PREFIX = "logs";

	/**
	 * LogsPackageImpl.init() runs when this interface is first initialized. Every field of
	 * Literals reads from this instance, so it must be built before any literal is resolved.
	 */
	LogsPackage eINSTANCE = LogsPackageImpl.init();

	/**
	 * Class ids run 0 to 10. The two data types continue the same sequence at 11 and 12, so no
	 * class id and data type id collide.
	 */
	int APPLICATION = 0;

	/**
	 * Ids 0 to 5, DB_ID through CREATE_USER, appear with the same numbers in every class except
	 * DocumentRoot and Statistic. That lets code address those six features by one id on any of
	 * these classes.
	 */
	int APPLICATION__DB_ID = 0;

	int APPLICATION__DB_VERSION = 1;

	int APPLICATION__CREATE_DATE_TIME = 2;

	int APPLICATION__UPDATE_DATE_TIME = 3;

	int APPLICATION__UPDATE_USER = 4;

	int APPLICATION__CREATE_USER = 5;

	int APPLICATION__RDBMS = 6;

	int APPLICATION__RUNTIME = 7;

	int APPLICATION__PROFILES = 8;

	int APPLICATION__STATISTIC = 9;

	int APPLICATION__DEFAULT_PROFIL = 10;

	int APPLICATION__PREFERENCES = 11;

	int APPLICATION__VERSION = 12;

	int APPLICATION__REPOSITORY = 13;

	int APPLICATION__DEPLOYMENT = 14;

	int APPLICATION__CONF = 15;

	int APPLICATION__METADATA = 16;

	int APPLICATION__NAVIGATOR = 17;

	int APPLICATION__KEY = 18;

	int APPLICATION__APP_CIPHERING_KEY = 19;

	int APPLICATION__LOG4J2_CONFIGURATION = 20;

	int APPLICATION__USER_PREFERENCES = 21;

	int APPLICATION__ALL_RUNTIMES = 22;

	int APPLICATION__ALL_RDBMS = 23;

	/**
	 * Each FEATURE_COUNT is the highest id plus one. Application has the six shared ids 0 to 5 and
	 * eighteen of its own at 6 to 23, giving 6 + 18 = 24.
	 */
	int APPLICATION_FEATURE_COUNT = 24;

	/**
	 * AllProfiles, AllRdbms and AllRuntimes have identical layouts: Log's ids 0 to 10 followed by
	 * LABEL at 11, so each count is 12.
	 */
	int ALL_PROFILES = 1;

	int ALL_PROFILES__DB_ID = 0;

	int ALL_PROFILES__DB_VERSION = 1;

	int ALL_PROFILES__CREATE_DATE_TIME = 2;

	int ALL_PROFILES__UPDATE_DATE_TIME = 3;

	int ALL_PROFILES__UPDATE_USER = 4;

	int ALL_PROFILES__CREATE_USER = 5;

	int ALL_PROFILES__RESOURCE_NAME = 6;

	int ALL_PROFILES__RESOURCE_ID = 7;

	int ALL_PROFILES__DESCRIPTION = 8;

	int ALL_PROFILES__PROFILES = 9;

	int ALL_PROFILES__SETTABLE = 10;

	int ALL_PROFILES__LABEL = 11;

	int ALL_PROFILES_FEATURE_COUNT = 12;

	int ALL_RDBMS = 2;

	int ALL_RDBMS__DB_ID = 0;

	int ALL_RDBMS__DB_VERSION = 1;

	int ALL_RDBMS__CREATE_DATE_TIME = 2;

	int ALL_RDBMS__UPDATE_DATE_TIME = 3;

	int ALL_RDBMS__UPDATE_USER = 4;

	int ALL_RDBMS__CREATE_USER = 5;

	int ALL_RDBMS__RESOURCE_NAME = 6;

	int ALL_RDBMS__RESOURCE_ID = 7;

	int ALL_RDBMS__DESCRIPTION = 8;

	int ALL_RDBMS__PROFILES = 9;

	int ALL_RDBMS__SETTABLE = 10;

	int ALL_RDBMS__LABEL = 11;

	int ALL_RDBMS_FEATURE_COUNT = 12;

	int ALL_RUNTIMES = 3;

	int ALL_RUNTIMES__DB_ID = 0;

	int ALL_RUNTIMES__DB_VERSION = 1;

	int ALL_RUNTIMES__CREATE_DATE_TIME = 2;

	int ALL_RUNTIMES__UPDATE_DATE_TIME = 3;

	int ALL_RUNTIMES__UPDATE_USER = 4;

	int ALL_RUNTIMES__CREATE_USER = 5;

	int ALL_RUNTIMES__RESOURCE_NAME = 6;

	int ALL_RUNTIMES__RESOURCE_ID = 7;

	int ALL_RUNTIMES__DESCRIPTION = 8;

	int ALL_RUNTIMES__PROFILES = 9;

	int ALL_RUNTIMES__SETTABLE = 10;

	int ALL_RUNTIMES__LABEL = 11;

	int ALL_RUNTIMES_FEATURE_COUNT = 12;

	/**
	 * DocumentRoot follows EMF's document-root pattern. It has mixed content, the xmlns prefix map
	 * and xsi:schemaLocation at 0 to 2, with LOGS at 3 as the root element's feature. It shares
	 * none of the ids 0 to 5 used elsewhere.
	 */
	int DOCUMENT_ROOT = 4;

	int DOCUMENT_ROOT__MIXED = 0;

	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;

	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;

	int DOCUMENT_ROOT__LOGS = 3;

	int DOCUMENT_ROOT_FEATURE_COUNT = 4;

	/**
	 * Log's eleven ids, 0 to 10, are the prefix that AllProfiles, AllRdbms, AllRuntimes, Profile,
	 * Rdbms and Runtime repeat unchanged. Each then numbers its own features from 11. Inserting a
	 * feature here would shift every subclass id and count.
	 */
	int LOG = 5;

	int LOG__DB_ID = 0;

	int LOG__DB_VERSION = 1;

	int LOG__CREATE_DATE_TIME = 2;

	int LOG__UPDATE_DATE_TIME = 3;

	int LOG__UPDATE_USER = 4;

	int LOG__CREATE_USER = 5;

	int LOG__RESOURCE_NAME = 6;

	int LOG__RESOURCE_ID = 7;

	int LOG__DESCRIPTION = 8;

	int LOG__PROFILES = 9;

	int LOG__SETTABLE = 10;

	int LOG_FEATURE_COUNT = 11;

	/**
	 * Preferences shares only ids 0 to 5. Its own settings and its APPLICATION reference take 6 to
	 * 19, so 6 + 14 = 20.
	 */
	int PREFERENCES = 6;

	int PREFERENCES__DB_ID = 0;

	int PREFERENCES__DB_VERSION = 1;

	int PREFERENCES__CREATE_DATE_TIME = 2;

	int PREFERENCES__UPDATE_DATE_TIME = 3;

	int PREFERENCES__UPDATE_USER = 4;

	int PREFERENCES__CREATE_USER = 5;

	int PREFERENCES__ANALYZE_AFTER_BUILD = 6;

	int PREFERENCES__AUTO_CONNECT_RUNTIMES = 7;

	int PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION = 8;

	int PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE = 9;

	int PREFERENCES__HIDE_SESSIONS_ACTIONS = 10;

	int PREFERENCES__HTTP_SESSION_TIMEOUT = 11;

	int PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL = 12;

	int PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT = 13;

	int PREFERENCES__SESSION_REFRESH_FREQUENCY = 14;

	int PREFERENCES__APPLICATION = 15;

	int PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS = 16;

	int PREFERENCES__REFRESH_TREE_STATUS = 17;

	int PREFERENCES__AUTO_ANALYZE_RUNTIMES = 18;

	int PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE = 19;

	int PREFERENCES_FEATURE_COUNT = 20;

	int PROFILE = 7;

	int PROFILE__DB_ID = 0;

	int PROFILE__DB_VERSION = 1;

	int PROFILE__CREATE_DATE_TIME = 2;

	int PROFILE__UPDATE_DATE_TIME = 3;

	int PROFILE__UPDATE_USER = 4;

	int PROFILE__CREATE_USER = 5;

	int PROFILE__RESOURCE_NAME = 6;

	int PROFILE__RESOURCE_ID = 7;

	int PROFILE__DESCRIPTION = 8;

	int PROFILE__PROFILES = 9;

	int PROFILE__SETTABLE = 10;

	/**
	 * This LOGS is Profile's own feature at id 11. It is unrelated to the class-level LOGS alias
	 * further down, which equals APPLICATION, 0.
	 */
	int PROFILE__LOGS = 11;

	int PROFILE__INCLUDE_ALL_RUNTIMES = 12;

	int PROFILE__INCLUDE_ALL_RDBMS = 13;

	int PROFILE_FEATURE_COUNT = 14;

	/**
	 * Rdbms keeps the 11 inherited ids and adds nine connection attributes at 11 to 19, so 11 + 9
	 * = 20.
	 */
	int RDBMS = 8;

	int RDBMS__DB_ID = 0;

	int RDBMS__DB_VERSION = 1;

	int RDBMS__CREATE_DATE_TIME = 2;

	int RDBMS__UPDATE_DATE_TIME = 3;

	int RDBMS__UPDATE_USER = 4;

	int RDBMS__CREATE_USER = 5;

	int RDBMS__RESOURCE_NAME = 6;

	int RDBMS__RESOURCE_ID = 7;

	int RDBMS__DESCRIPTION = 8;

	int RDBMS__PROFILES = 9;

	int RDBMS__SETTABLE = 10;

	int RDBMS__DATA_SOURCE_NAME = 11;

	int RDBMS__DATA_SOURCE_TYPE = 12;

	int RDBMS__DRIVER = 13;

	int RDBMS__PASSWORD = 14;

	int RDBMS__PREFIX = 15;

	int RDBMS__SCHEMA = 16;

	int RDBMS__TIMESTAMP_QUERY = 17;

	int RDBMS__URL = 18;

	int RDBMS__USER = 19;

	int RDBMS_FEATURE_COUNT = 20;

	/**
	 * Runtime keeps the 11 inherited ids and adds seven of its own at 11 to 17, so 11 + 7 = 18.
	 * Per the getters below, CIPHERING_KEY at 17 is a reference and the rest are attributes.
	 */
	int RUNTIME = 9;

	int RUNTIME__DB_ID = 0;

	int RUNTIME__DB_VERSION = 1;

	int RUNTIME__CREATE_DATE_TIME = 2;

	int RUNTIME__UPDATE_DATE_TIME = 3;

	int RUNTIME__UPDATE_USER = 4;

	int RUNTIME__CREATE_USER = 5;

	int RUNTIME__RESOURCE_NAME = 6;

	int RUNTIME__RESOURCE_ID = 7;

	int RUNTIME__DESCRIPTION = 8;

	int RUNTIME__PROFILES = 9;

	int RUNTIME__SETTABLE = 10;

	int RUNTIME__HIDE_IN_NAVIGATOR = 11;

	int RUNTIME__HOST = 12;

	int RUNTIME__NO_SESSION_ACCESS = 13;

	int RUNTIME__PASSWORD = 14;

	int RUNTIME__PORT = 15;

	int RUNTIME__USER = 16;

	int RUNTIME__CIPHERING_KEY = 17;

	int RUNTIME_FEATURE_COUNT = 18;

	/**
	 * Statistic shares no ids with other classes and numbers DISABLE, HIDDEN, LABEL and NAME from
	 * 0, so its count is 4.
	 */
	int STATISTIC = 10;

	int STATISTIC__DISABLE = 0;

	int STATISTIC__HIDDEN = 1;

	int STATISTIC__LABEL = 2;

	int STATISTIC__NAME = 3;

	int STATISTIC_FEATURE_COUNT = 4;

	/**
	 * The enum returned by getDataSourceTypeType takes id 11. Its companion EDataType from
	 * getDataSourceTypeTypeObject takes 12.
	 */
	int DATA_SOURCE_TYPE_TYPE = 11;

	int DATA_SOURCE_TYPE_TYPE_OBJECT = 12;

	/**
	 * Getters exist for ids 6 and up of Application and Preferences, Log's PROFILES and SETTABLE,
	 * ids 11 and up of each Log subclass, and every feature of DocumentRoot and Statistic. None
	 * exist for ids 0 to 5, so those are addressed by number.
	 */
	EClass getApplication();

	EReference getApplication_Rdbms();

	EReference getApplication_Runtime();

	EReference getApplication_Profiles();

	EReference getApplication_Statistic();

	EReference getApplication_DefaultProfil();

	EReference getApplication_Preferences();

	EAttribute getApplication_Version();

	EReference getApplication_Repository();

	EReference getApplication_Deployment();

	EReference getApplication_Conf();

	EReference getApplication_Metadata();

	EReference getApplication_Navigator();

	EReference getApplication_Key();

	EReference getApplication_AppCipheringKey();

	EAttribute getApplication_Log4j2Configuration();

	EReference getApplication_UserPreferences();

	EReference getApplication_AllRuntimes();

	EReference getApplication_AllRdbms();

	EClass getAllProfiles();

	EAttribute getAllProfiles_Label();

	EClass getAllRdbms();

	EAttribute getAllRdbms_Label();

	EClass getAllRuntimes();

	EAttribute getAllRuntimes_Label();

	EClass getDocumentRoot();

	EAttribute getDocumentRoot_Mixed();

	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	EReference getDocumentRoot_Logs();

	EClass getLog();

	/**
	 * PROFILES at 9 and SETTABLE at 10 keep those ids in every Log subclass. That is why the
	 * subclasses declare no getters of their own for them.
	 */
	EReference getLog_Profiles();

	EAttribute getLog_Settable();

	EClass getPreferences();

	EAttribute getPreferences_AnalyzeAfterBuild();

	EAttribute getPreferences_AutoConnectRuntimes();

	EAttribute getPreferences_CheckConnectionsOnConfiguration();

	EAttribute getPreferences_DisplayBuildUnderPackage();

	EAttribute getPreferences_HideSessionsActions();

	EAttribute getPreferences_HTTPSessionTimeout();

	EAttribute getPreferences_RuntimeAutoConnnectRetryInterval();

	EAttribute getPreferences_SessionRefreshEnabledByDefault();

	EAttribute getPreferences_SessionRefreshFrequency();

	EReference getPreferences_Application();

	EAttribute getPreferences_RetrieveRepoFromSessionReports();

	EAttribute getPreferences_RefreshTreeStatus();

	EAttribute getPreferences_AutoAnalyzeRuntimes();

	EAttribute getPreferences_DisplayVersionPopupOnCreate();

	EClass getProfile();

	EReference getProfile_Logs();

	EAttribute getProfile_IncludeAllRuntimes();

	EAttribute getProfile_IncludeAllRdbms();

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

	EReference getRuntime_CipheringKey();

	EClass getStatistic();

	EAttribute getStatistic_Disable();

	EAttribute getStatistic_Hidden();

	EAttribute getStatistic_Label();

	EAttribute getStatistic_Name();

	/**
	 * This enum types Rdbms's DATA_SOURCE_TYPE feature, id 12 in that class. Do not confuse it
	 * with the class-level id DATA_SOURCE_TYPE_TYPE, which is 11.
	 */
	EEnum getDataSourceTypeType();

	EDataType getDataSourceTypeTypeObject();

	/**
	 * Logs is the name older screens give the application root: the same class and features.
	 */
	int LOGS = APPLICATION;

	/**
	 * The getters under the Logs name cover nine of Application's features, since LOGS equals
	 * APPLICATION. Literals has no Logs entries, so constant-based code uses the APPLICATION ones.
	 */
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

	/**
	 * A log's id and name are its resource id and resource name.
	 */
	EAttribute getLog_Id();

	EAttribute getLog_Name();


	/**
	 * Returns the factory paired with this package; LogsFactory's create methods build the
	 * instances these classes describe.
	 */
	LogsFactory getLogsFactory();

	/**
	 * Each field is set by one eINSTANCE getter call when this nested interface is first used.
	 * Reading eINSTANCE makes the JVM initialize LogsPackage first, so the package is always built
	 * before any literal.
	 */
	interface Literals {
		EClass APPLICATION = eINSTANCE.getApplication();

		EReference APPLICATION__RDBMS = eINSTANCE.getApplication_Rdbms();

		EReference APPLICATION__RUNTIME = eINSTANCE.getApplication_Runtime();

		EReference APPLICATION__PROFILES = eINSTANCE.getApplication_Profiles();

		EReference APPLICATION__STATISTIC = eINSTANCE.getApplication_Statistic();

		EReference APPLICATION__DEFAULT_PROFIL = eINSTANCE.getApplication_DefaultProfil();

		EReference APPLICATION__PREFERENCES = eINSTANCE.getApplication_Preferences();

		EAttribute APPLICATION__VERSION = eINSTANCE.getApplication_Version();

		EReference APPLICATION__REPOSITORY = eINSTANCE.getApplication_Repository();

		EReference APPLICATION__DEPLOYMENT = eINSTANCE.getApplication_Deployment();

		EReference APPLICATION__CONF = eINSTANCE.getApplication_Conf();

		EReference APPLICATION__METADATA = eINSTANCE.getApplication_Metadata();

		EReference APPLICATION__NAVIGATOR = eINSTANCE.getApplication_Navigator();

		EReference APPLICATION__KEY = eINSTANCE.getApplication_Key();

		EReference APPLICATION__APP_CIPHERING_KEY = eINSTANCE.getApplication_AppCipheringKey();

		EAttribute APPLICATION__LOG4J2_CONFIGURATION = eINSTANCE.getApplication_Log4j2Configuration();

		EReference APPLICATION__USER_PREFERENCES = eINSTANCE.getApplication_UserPreferences();

		EReference APPLICATION__ALL_RUNTIMES = eINSTANCE.getApplication_AllRuntimes();

		EReference APPLICATION__ALL_RDBMS = eINSTANCE.getApplication_AllRdbms();

		EClass ALL_PROFILES = eINSTANCE.getAllProfiles();

		EAttribute ALL_PROFILES__LABEL = eINSTANCE.getAllProfiles_Label();

		EClass ALL_RDBMS = eINSTANCE.getAllRdbms();

		EAttribute ALL_RDBMS__LABEL = eINSTANCE.getAllRdbms_Label();

		EClass ALL_RUNTIMES = eINSTANCE.getAllRuntimes();

		EAttribute ALL_RUNTIMES__LABEL = eINSTANCE.getAllRuntimes_Label();

		EClass DOCUMENT_ROOT = eINSTANCE.getDocumentRoot();

		EAttribute DOCUMENT_ROOT__MIXED = eINSTANCE.getDocumentRoot_Mixed();

		EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = eINSTANCE.getDocumentRoot_XMLNSPrefixMap();

		EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = eINSTANCE.getDocumentRoot_XSISchemaLocation();

		EReference DOCUMENT_ROOT__LOGS = eINSTANCE.getDocumentRoot_Logs();

		/**
		 * Literals has no constants for ids 0 to 5, Log's ids 6 to 8, getLog_Id or getLog_Name.
		 * Those are reached through eINSTANCE or by number.
		 */
		EClass LOG = eINSTANCE.getLog();

		EReference LOG__PROFILES = eINSTANCE.getLog_Profiles();

		EAttribute LOG__SETTABLE = eINSTANCE.getLog_Settable();

		EClass PREFERENCES = eINSTANCE.getPreferences();

		EAttribute PREFERENCES__ANALYZE_AFTER_BUILD = eINSTANCE.getPreferences_AnalyzeAfterBuild();

		EAttribute PREFERENCES__AUTO_CONNECT_RUNTIMES = eINSTANCE.getPreferences_AutoConnectRuntimes();

		EAttribute PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION = eINSTANCE.getPreferences_CheckConnectionsOnConfiguration();

		EAttribute PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE = eINSTANCE.getPreferences_DisplayBuildUnderPackage();

		EAttribute PREFERENCES__HIDE_SESSIONS_ACTIONS = eINSTANCE.getPreferences_HideSessionsActions();

		EAttribute PREFERENCES__HTTP_SESSION_TIMEOUT = eINSTANCE.getPreferences_HTTPSessionTimeout();

		EAttribute PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL = eINSTANCE.getPreferences_RuntimeAutoConnnectRetryInterval();

		EAttribute PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT = eINSTANCE.getPreferences_SessionRefreshEnabledByDefault();

		EAttribute PREFERENCES__SESSION_REFRESH_FREQUENCY = eINSTANCE.getPreferences_SessionRefreshFrequency();

		EReference PREFERENCES__APPLICATION = eINSTANCE.getPreferences_Application();

		EAttribute PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS = eINSTANCE.getPreferences_RetrieveRepoFromSessionReports();

		EAttribute PREFERENCES__REFRESH_TREE_STATUS = eINSTANCE.getPreferences_RefreshTreeStatus();

		EAttribute PREFERENCES__AUTO_ANALYZE_RUNTIMES = eINSTANCE.getPreferences_AutoAnalyzeRuntimes();

		EAttribute PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE = eINSTANCE.getPreferences_DisplayVersionPopupOnCreate();

		EClass PROFILE = eINSTANCE.getProfile();

		EReference PROFILE__LOGS = eINSTANCE.getProfile_Logs();

		EAttribute PROFILE__INCLUDE_ALL_RUNTIMES = eINSTANCE.getProfile_IncludeAllRuntimes();

		EAttribute PROFILE__INCLUDE_ALL_RDBMS = eINSTANCE.getProfile_IncludeAllRdbms();

		EClass RDBMS = eINSTANCE.getRdbms();

		EAttribute RDBMS__DATA_SOURCE_NAME = eINSTANCE.getRdbms_DataSourceName();

		EAttribute RDBMS__DATA_SOURCE_TYPE = eINSTANCE.getRdbms_DataSourceType();

		EAttribute RDBMS__DRIVER = eINSTANCE.getRdbms_Driver();

		EAttribute RDBMS__PASSWORD = eINSTANCE.getRdbms_Password();

		EAttribute RDBMS__PREFIX = eINSTANCE.getRdbms_Prefix();

		EAttribute RDBMS__SCHEMA = eINSTANCE.getRdbms_Schema();

		EAttribute RDBMS__TIMESTAMP_QUERY = eINSTANCE.getRdbms_TimestampQuery();

		EAttribute RDBMS__URL = eINSTANCE.getRdbms_Url();

		EAttribute RDBMS__USER = eINSTANCE.getRdbms_User();

		EClass RUNTIME = eINSTANCE.getRuntime();

		EAttribute RUNTIME__HIDE_IN_NAVIGATOR = eINSTANCE.getRuntime_HideInNavigator();

		EAttribute RUNTIME__HOST = eINSTANCE.getRuntime_Host();

		EAttribute RUNTIME__NO_SESSION_ACCESS = eINSTANCE.getRuntime_NoSessionAccess();

		EAttribute RUNTIME__PASSWORD = eINSTANCE.getRuntime_Password();

		EAttribute RUNTIME__PORT = eINSTANCE.getRuntime_Port();

		EAttribute RUNTIME__USER = eINSTANCE.getRuntime_User();

		EReference RUNTIME__CIPHERING_KEY = eINSTANCE.getRuntime_CipheringKey();

		EClass STATISTIC = eINSTANCE.getStatistic();

		EAttribute STATISTIC__DISABLE = eINSTANCE.getStatistic_Disable();

		EAttribute STATISTIC__HIDDEN = eINSTANCE.getStatistic_Hidden();

		EAttribute STATISTIC__LABEL = eINSTANCE.getStatistic_Label();

		EAttribute STATISTIC__NAME = eINSTANCE.getStatistic_Name();

		/**
		 * The two data-type literals close the list. A new class or data type needs an id constant
		 * above, a getter and an entry here, all added together.
		 */
		EEnum DATA_SOURCE_TYPE_TYPE = eINSTANCE.getDataSourceTypeType();

		EDataType DATA_SOURCE_TYPE_TYPE_OBJECT = eINSTANCE.getDataSourceTypeTypeObject();


	}

} //LogsPackage
