/*
 * Metadata for the logs model, used by reflective EMF code. Each class has a classifier ID, and
 * each structural feature has an int ID that counts from 0 within its class. A subclass keeps its
 * parent's IDs and numbers its own features after them. The get methods return the matching
 * EClass, EAttribute or EReference objects, and Literals caches them as constants. The ID
 * constants must line up with the features the implementation registers, or reflective get and set
 * calls will reach the wrong slot.
 */
package com.torrimex.app.execution.old.logs;

import com.torrimex.app.execution.old.logs.impl.LogsOldPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface LogsOldPackage extends EPackage {

	/**
	 * eNAME, eNS_URI and eNS_PREFIX name this package and its XML namespace, which the generated
	 * XML uses as its prefix and URI.
	 */
	String eNAME = "logs";
	String eNS_URI = "http://www.torrimex.com/app/execution/logs";
	String eNS_PREFIX = "logs";
	/**
	 * Because this is not a compile-time constant, LogsOldPackageImpl.init() runs when the
	 * interface is first initialized, for example through the first access to Literals.
	 */
	LogsOldPackage eINSTANCE = LogsOldPackageImpl.init();
	/**
	 * Classifier IDs run from 0 to 9 for the classes, in name order from AllRdbms to Statistic,
	 * and 10 and 11 go to the data-source-type enum and its object type.
	 */
	int LOG = 3;
	int LOG__ID = 0;
	int LOG__NAME = 1;
	int LOG__PROFILES = 2;
	int LOG__SETTABLE = 3;
	/**
	 * Log has four features with IDs 0 to 3. Every Log subtype repeats these four and numbers its
	 * own features from 4.
	 */
	int LOG_FEATURE_COUNT = 4;
	int ALL_RDBMS = 0;
	int ALL_RDBMS__ID = 0;

	int ALL_RDBMS__NAME = 1;

	int ALL_RDBMS__PROFILES = 2;

	int ALL_RDBMS__SETTABLE = 3;

	/**
	 * LABEL is 4 because IDs 0 to 3 are inherited from Log, which makes the count 4 + 1 = 5.
	 */
	int ALL_RDBMS__LABEL = 4;
	int ALL_RDBMS_FEATURE_COUNT = 5;
	int ALL_RUNTIMES = 1;
	int ALL_RUNTIMES__ID = 0;

	int ALL_RUNTIMES__NAME = 1;

	int ALL_RUNTIMES__PROFILES = 2;

	int ALL_RUNTIMES__SETTABLE = 3;

	/**
	 * Same layout as ALL_RDBMS: four inherited Log features, then LABEL at 4.
	 */
	int ALL_RUNTIMES__LABEL = 4;
	int ALL_RUNTIMES_FEATURE_COUNT = 5;
	/**
	 * DocumentRoot extends EObject directly, so its features count from 0 and share nothing with
	 * Log.
	 */
	int DOCUMENT_ROOT = 2;
	int DOCUMENT_ROOT__MIXED = 0;

	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;

	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;

	int DOCUMENT_ROOT__LOGS = 3;
	int DOCUMENT_ROOT_FEATURE_COUNT = 4;
	/**
	 * Logs also counts from 0: nine own features, IDs 0 to 8.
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
	/**
	 * Preferences has ten features, IDs 0 to 9, in name order, so the HTTP timeout takes ID 5.
	 */
	int PREFERENCES = 5;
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
	/**
	 * Profile adds a single LOGS reference at 4 on top of Log's four features, for a count of 5.
	 */
	int PROFILE = 6;
	int PROFILE__ID = 0;

	int PROFILE__NAME = 1;

	int PROFILE__PROFILES = 2;

	int PROFILE__SETTABLE = 3;

	int PROFILE__LOGS = 4;
	int PROFILE_FEATURE_COUNT = 5;
	/**
	 * Rdbms adds nine features at IDs 4 to 12, so the count is 4 + 9 = 13.
	 */
	int RDBMS = 7;
	int RDBMS__ID = 0;

	int RDBMS__NAME = 1;

	int RDBMS__PROFILES = 2;

	int RDBMS__SETTABLE = 3;

	int RDBMS__DATA_SOURCE_NAME = 4;

	int RDBMS__DATA_SOURCE_TYPE = 5;

	int RDBMS__DRIVER = 6;

	int RDBMS__PASSWORD = 7;

	int RDBMS__PREFIX = 8;

	int RDBMS__SCHEMA = 9;

	int RDBMS__TIMESTAMP_QUERY = 10;

	int RDBMS__URL = 11;

	int RDBMS__USER = 12;
	/**
	 * If an Rdbms feature is added or removed, this count and every ID after the change must be
	 * renumbered to match.
	 */
	int RDBMS_FEATURE_COUNT = 13;
	/**
	 * Runtime adds six features at IDs 4 to 9, so the count is 4 + 6 = 10.
	 */
	int RUNTIME = 8;
	int RUNTIME__ID = 0;

	int RUNTIME__NAME = 1;

	int RUNTIME__PROFILES = 2;

	int RUNTIME__SETTABLE = 3;

	int RUNTIME__HIDE_IN_NAVIGATOR = 4;

	int RUNTIME__HOST = 5;

	int RUNTIME__NO_SESSION_ACCESS = 6;

	int RUNTIME__PASSWORD = 7;

	int RUNTIME__PORT = 8;

	int RUNTIME__USER = 9;
	int RUNTIME_FEATURE_COUNT = 10;
	/**
	 * Statistic extends EObject, not Log, so its four features start at 0.
	 */
	int STATISTIC = 9;
	int STATISTIC__DISABLE = 0;

	int STATISTIC__HIDDEN = 1;

	int STATISTIC__LABEL = 2;

	int STATISTIC__NAME = 3;
	int STATISTIC_FEATURE_COUNT = 4;

	/**
	 * The enum and its object wrapper are data types, so they have classifier IDs but no feature
	 * counts.
	 */
	int DATA_SOURCE_TYPE_TYPE = 10;
	int DATA_SOURCE_TYPE_TYPE_OBJECT = 11;

	/**
	 * Each get method below returns the metadata object that matches the ID constants above, and
	 * each returns only the features a class declares itself.
	 */
	EClass getAllRdbms();

	EAttribute getAllRdbms_Label();

	EClass getAllRuntimes();

	EAttribute getAllRuntimes_Label();

	EClass getDocumentRoot();

	EAttribute getDocumentRoot_Mixed();

	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	EReference getDocumentRoot_Logs();

	/**
	 * Inherited features such as id and name are exposed only here on Log, not again on each
	 * subtype.
	 */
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

	/**
	 * Profile's only own feature is its back list of logs.
	 */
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

	/**
	 * The EEnum behind Rdbms.getDataSourceType, with classifier ID 10.
	 */
	EEnum getDataSourceTypeType();

	/**
	 * Object form of the same enum, with classifier ID 11.
	 */
	EDataType getDataSourceTypeTypeObject();

	LogsOldFactory getLogsOldFactory();

	/**
	 * Constant copies of the metadata objects, so callers can write Literals.RDBMS__URL in place
	 * of eINSTANCE.getRdbms_Url(). Every field reads eINSTANCE, so the package must be fully
	 * initialized before this interface is first used.
	 */
	public interface Literals {

		/**
		 * These fields are filled in when Literals itself is initialized, not when LogsOldPackage
		 * is.
		 */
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
		 * LOG holds the inherited features, so reflective access to id or name on a subtype goes
		 * through these Log literals.
		 */
		EClass LOG = eINSTANCE.getLog();

		EAttribute LOG__ID = eINSTANCE.getLog_Id();

		EAttribute LOG__NAME = eINSTANCE.getLog_Name();

		EReference LOG__PROFILES = eINSTANCE.getLog_Profiles();

		EAttribute LOG__SETTABLE = eINSTANCE.getLog_Settable();

		EClass LOGS = eINSTANCE.getLogs();

		EReference LOGS__RDBMS = eINSTANCE.getLogs_Rdbms();

		EReference LOGS__RUNTIME = eINSTANCE.getLogs_Runtime();

		EReference LOGS__PROFILES = eINSTANCE.getLogs_Profiles();

		EReference LOGS__STATISTIC = eINSTANCE.getLogs_Statistic();

		EReference LOGS__ALL_RUNTIMES = eINSTANCE.getLogs_AllRuntimes();

		EReference LOGS__ALL_RDBMS = eINSTANCE.getLogs_AllRdbms();

		EReference LOGS__DEFAULT_PROFIL = eINSTANCE.getLogs_DefaultProfil();

		EReference LOGS__PREFERENCES = eINSTANCE.getLogs_Preferences();

		EAttribute LOGS__VERSION = eINSTANCE.getLogs_Version();

		EClass PREFERENCES = eINSTANCE.getPreferences();

		EAttribute PREFERENCES__ANALYZE_AFTER_BUILD = eINSTANCE.getPreferences_AnalyzeAfterBuild();

		EAttribute PREFERENCES__AUTO_CONNECT_RUNTIMES = eINSTANCE.getPreferences_AutoConnectRuntimes();

		EAttribute PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION = eINSTANCE
				.getPreferences_CheckConnectionsOnConfiguration();

		EAttribute PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE = eINSTANCE.getPreferences_DisplayBuildUnderPackage();

		EAttribute PREFERENCES__HIDE_SESSIONS_ACTIONS = eINSTANCE.getPreferences_HideSessionsActions();

		EAttribute PREFERENCES__HTTP_SESSION_TIMEOUT = eINSTANCE.getPreferences_HTTPSessionTimeout();

		EAttribute PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS = eINSTANCE
				.getPreferences_RetrieveRepoFromSessionReports();

		EAttribute PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL = eINSTANCE
				.getPreferences_RuntimeAutoConnnectRetryInterval();

		EAttribute PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT = eINSTANCE
				.getPreferences_SessionRefreshEnabledByDefault();

		EAttribute PREFERENCES__SESSION_REFRESH_FREQUENCY = eINSTANCE.getPreferences_SessionRefreshFrequency();

		EClass PROFILE = eINSTANCE.getProfile();

		EReference PROFILE__LOGS = eINSTANCE.getProfile_Logs();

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

		EClass STATISTIC = eINSTANCE.getStatistic();

		EAttribute STATISTIC__DISABLE = eINSTANCE.getStatistic_Disable();

		EAttribute STATISTIC__HIDDEN = eINSTANCE.getStatistic_Hidden();

		EAttribute STATISTIC__LABEL = eINSTANCE.getStatistic_Label();

		EAttribute STATISTIC__NAME = eINSTANCE.getStatistic_Name();

		/**
		 * The EEnum used for the data source type of Rdbms entries.
		 */
		EEnum DATA_SOURCE_TYPE_TYPE = eINSTANCE.getDataSourceTypeType();

		EDataType DATA_SOURCE_TYPE_TYPE_OBJECT = eINSTANCE.getDataSourceTypeTypeObject();

	}

}
