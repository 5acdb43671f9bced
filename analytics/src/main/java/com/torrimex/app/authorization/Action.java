/*
 * Defines the fixed catalogue of permission actions as an EMF Enumerator, where each constant
 * carries an integer value, a camel-case name and a dotted literal. Three lookups map a literal, a
 * name or an integer back to its constant, and each returns null when nothing matches. A static
 * initializer runs after every constant exists and links each action to the ".access" actions
 * whose literal prefix it shares. This builds the per-constant prerequisite sets that
 * getMandatoryAction returns. The integer constants, VALUES_ARRAY and the switch in get(int) must
 * all list every action with the same numbering, or the lookups will disagree.
 */
package com.torrimex.app.authorization;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The values passed to the constructors run from 0 to 93 with no gaps, in declaration order, so
 * each constant's value equals its ordinal(). To add an action, give it the next value and add a
 * matching _VALUE constant, an entry in VALUES_ARRAY and a case in get(int).
 */
public enum Action implements Enumerator {
	/**
	 * The literal "authorization.access" ends in ".access" and gives the prefix "authorization.".
	 * The static initializer therefore adds this constant to the mandatory set of the twelve other
	 * authorization actions, including the group, role and user access actions.
	 */
	AUTHORIZATION_ACCESS(0, "authorizationAccess", "authorization.access"),
	/**
	 * The prefix "authorization.group." makes the group create, delete and update actions depend
	 * on this action too. For example, AUTHORIZATION_GROUP_CREATE ends with the mandatory set
	 * {AUTHORIZATION_ACCESS, AUTHORIZATION_GROUP_ACCESS}.
	 */
	AUTHORIZATION_GROUP_ACCESS(1, "authorizationGroupAccess", "authorization.group.access"),
	AUTHORIZATION_GROUP_CREATE(2, "authorizationGroupCreate", "authorization.group.create"),
	AUTHORIZATION_GROUP_DELETE(3, "authorizationGroupDelete", "authorization.group.delete"),
	AUTHORIZATION_GROUP_UPDATE(4, "authorizationGroupUpdate", "authorization.group.update"),
	AUTHORIZATION_ROLE_ACCESS(5, "authorizationRoleAccess", "authorization.role.access"),
	AUTHORIZATION_ROLE_CREATE(6, "authorizationRoleCreate", "authorization.role.create"),
	AUTHORIZATION_ROLE_DELETE(7, "authorizationRoleDelete", "authorization.role.delete"),
	AUTHORIZATION_ROLE_UPDATE(8, "authorizationRoleUpdate", "authorization.role.update"),
	AUTHORIZATION_USER_ACCESS(9, "authorizationUserAccess", "authorization.user.access"),
	AUTHORIZATION_USER_CREATE(10, "authorizationUserCreate", "authorization.user.create"),
	AUTHORIZATION_USER_DELETE(11, "authorizationUserDelete", "authorization.user.delete"),
	AUTHORIZATION_USER_UPDATE(12, "authorizationUserUpdate", "authorization.user.update"),
	/**
	 * No literal starting with "folder." ends in ".access", and no other access literal is a
	 * prefix of these. The four folder actions therefore keep empty mandatory sets.
	 */
	FOLDER_CREATE(13, "folderCreate", "folder.create"),
	FOLDER_DELETE(14, "folderDelete", "folder.delete"),
	FOLDER_MOVE(15, "folderMove", "folder.move"),
	FOLDER_RENAME(16, "folderRename", "folder.rename"),
	/**
	 * "parameter.access" gives the prefix "parameter.", so every other parameter action requires
	 * this one, including the key and security actions at the end of the list.
	 */
	PARAMETER_ACCESS(17, "parameterAccess", "parameter.access"),
	PARAMETER_PROFILE_ACCESS(18, "parameterProfileAccess", "parameter.profile.access"),
	PARAMETER_PROFILE_CREATE(19, "parameterProfileCreate", "parameter.profile.create"),
	PARAMETER_PROFILE_DELETE(20, "parameterProfileDelete", "parameter.profile.delete"),
	PARAMETER_PROFILE_UPDATE(21, "parameterProfileUpdate", "parameter.profile.update"),
	PARAMETER_RDBMS_ACCESS(22, "parameterRdbmsAccess", "parameter.rdbms.access"),
	PARAMETER_RDBMS_CREATE(23, "parameterRdbmsCreate", "parameter.rdbms.create"),
	PARAMETER_RDBMS_DELETE(24, "parameterRdbmsDelete", "parameter.rdbms.delete"),
	PARAMETER_RDBMS_UPDATE(25, "parameterRdbmsUpdate", "parameter.rdbms.update"),
	PARAMETER_RDBMS_TEST(26, "parameterRdbmsTest", "parameter.rdbms.test"),
	/**
	 * "parameter.rdbms.runtime.init" starts with both "parameter." and "parameter.rdbms.", so its
	 * mandatory set is {PARAMETER_ACCESS, PARAMETER_RDBMS_ACCESS}. It does not start with
	 * "parameter.runtime.", so it does not pick up PARAMETER_RUNTIME_ACCESS.
	 */
	PARAMETER_RDBMS_RUNTIME_INIT(27, "parameterRdbmsRuntimeInit", "parameter.rdbms.runtime.init"),
	PARAMETER_RUNTIME_ACCESS(28, "parameterRuntimeAccess", "parameter.runtime.access"),
	PARAMETER_RUNTIME_CREATE(29, "parameterRuntimeCreate", "parameter.runtime.create"),
	PARAMETER_RUNTIME_DELETE(30, "parameterRuntimeDelete", "parameter.runtime.delete"),
	PARAMETER_RUNTIME_UPDATE(31, "parameterRuntimeUpdate", "parameter.runtime.update"),
	PARAMETER_RUNTIME_TEST(32, "parameterRuntimeTest", "parameter.runtime.test"),
	PARAMETER_STATISTIC_ACCESS(33, "parameterStatisticAccess", "parameter.statistic.access"),
	PARAMETER_STATISTIC_CREATE(34, "parameterStatisticCreate", "parameter.statistic.create"),
	PARAMETER_STATISTIC_DELETE(35, "parameterStatisticDelete", "parameter.statistic.delete"),
	PARAMETER_STATISTIC_UPDATE(36, "parameterStatisticUpdate", "parameter.statistic.update"),
	PARAMETER_PREFERENCES_ACCESS(37, "parameterPreferencesAccess", "parameter.preferences.access"),
	PARAMETER_PREFERENCES_UPDATE(38, "parameterPreferencesUpdate", "parameter.preferences.update"),
	/**
	 * The prefix "repository." covers every repository action. No deeper repository literal ends
	 * in ".access", so REPOSITORY_ACCESS is the only entry for the conf, scheme, delivery,
	 * package, rename and update actions.
	 */
	REPOSITORY_ACCESS(39, "repositoryAccess", "repository.access"),
	REPOSITORY_CREATE(40, "repositoryCreate", "repository.create"),
	REPOSITORY_DELETE(41, "repositoryDelete", "repository.delete"),
	REPOSITORY_CONF_CREATE(42, "repositoryConfCreate", "repository.conf.create"),
	REPOSITORY_CONF_UPDATE(43, "repositoryConfUpdate", "repository.conf.update"),
	REPOSITORY_CONF_DELETE(44, "repositoryConfDelete", "repository.conf.delete"),
	REPOSITORY_SCHEME_CREATE(45, "repositorySchemeCreate", "repository.scheme.create"),
	REPOSITORY_SCHEME_UPDATE(46, "repositorySchemeUpdate", "repository.scheme.update"),
	REPOSITORY_SCHEME_DELETE(47, "repositorySchemeDelete", "repository.scheme.delete"),
	REPOSITORY_DELIVERY_CREATE(48, "repositoryDeliveryCreate", "repository.delivery.create"),
	REPOSITORY_DELIVERY_RUNTIME_PUBLISH(49, "repositoryDeliveryRuntimePublish", "repository.delivery.runtime.publish"),
	REPOSITORY_DELIVERY_RUNTIME_ANALYZE(50, "repositoryDeliveryRuntimeAnalyze", "repository.delivery.runtime.analyze"),
	REPOSITORY_DELIVERY_RUNTIME_BUILD(51, "repositoryDeliveryRuntimeBuild", "repository.delivery.runtime.build"),
	REPOSITORY_DELIVERY_DOWNLOAD(52, "repositoryDeliveryDownload", "repository.delivery.download"),
	REPOSITORY_PACKAGE_IMPORT(53, "repositoryPackageImport", "repository.package.import"),
	REPOSITORY_RENAME(54, "repositoryRename", "repository.rename"),
	REPOSITORY_UPDATE(55, "repositoryUpdate", "repository.update"),
	/**
	 * The prefix "runtime." makes every other runtime action require this one, including
	 * RUNTIME_DELIVERY_DELETE at the end of the list.
	 */
	RUNTIME_ACCESS(56, "runtimeAccess", "runtime.access"),
	RUNTIME_DELIVERY_ACCESS(57, "runtimeDeliveryAccess", "runtime.delivery.access"),
	RUNTIME_DELIVERY_EXECUTE(58, "runtimeDeliveryExecute", "runtime.delivery.execute"),
	/**
	 * The schedule actions collect three prerequisites. For example,
	 * RUNTIME_DELIVERY_SCHEDULE_CREATE ends with {RUNTIME_ACCESS, RUNTIME_DELIVERY_ACCESS,
	 * RUNTIME_DELIVERY_SCHEDULE_ACCESS}.
	 */
	RUNTIME_DELIVERY_SCHEDULE_ACCESS(59, "runtimeDeliveryScheduleAccess", "runtime.delivery.schedule.access"),
	RUNTIME_DELIVERY_SCHEDULE_CREATE(60, "runtimeDeliveryScheduleCreate", "runtime.delivery.schedule.create"),
	RUNTIME_DELIVERY_SCHEDULE_DELETE(61, "runtimeDeliveryScheduleDelete", "runtime.delivery.schedule.delete"),
	RUNTIME_DELIVERY_SCHEDULE_UPDATE(62, "runtimeDeliveryScheduleUpdate", "runtime.delivery.schedule.update"),
	/**
	 * There is no "runtime.purge.access" literal, so the purge schedule create, delete and update
	 * actions depend only on this action and RUNTIME_ACCESS.
	 */
	RUNTIME_PURGE_SCHEDULE_ACCESS(63, "runtimePurgeScheduleAccess", "runtime.purge.schedule.access"),
	RUNTIME_PURGE_SCHEDULE_CREATE(64, "runtimePurgeScheduleCreate", "runtime.purge.schedule.create"),
	RUNTIME_PURGE_SCHEDULE_DELETE(65, "runtimePurgeScheduleDelete", "runtime.purge.schedule.delete"),
	RUNTIME_PURGE_SCHEDULE_UPDATE(66, "runtimePurgeScheduleUpdate", "runtime.purge.schedule.update"),
	/**
	 * This constant is declared before its access action, but order does not matter because the
	 * initializer scans all constants. Its set is {RUNTIME_ACCESS, RUNTIME_DELIVERY_ACCESS,
	 * RUNTIME_DELIVERY_CONNECTION_ACCESS}.
	 */
	RUNTIME_DELIVERY_CONNECTION_TEST(67, "runtimeDeliveryConnectionTest", "runtime.delivery.connection.test"),
	RUNTIME_DELIVERY_CONNECTION_ACCESS(68, "runtimeDeliveryConnectionAccess", "runtime.delivery.connection.access"),
	RUNTIME_COMMAND_EXECUTE(69, "runtimeCommandExecute", "runtime.command.execute"),
	RUNTIME_FOLDER_TEST(70, "runtimeFolderTest", "runtime.folder.test"),
	RUNTIME_SESSION_THREAD_ACCESS(71, "runtimeSessionThreadAccess", "runtime.session.thread.access"),
	RUNTIME_SERVER_TEST(72, "runtimeServerTest", "runtime.server.test"),
	RUNTIME_HOST_ACCESS(73, "runtimeHostAccess", "runtime.host.access"),
	/**
	 * The prefix "session." matches the delete, restart and stop actions but not the "sessionSet."
	 * literals, which differ at the eighth character. Session-set actions therefore do not require
	 * SESSION_ACCESS.
	 */
	SESSION_ACCESS(74, "sessionAccess", "session.access"),
	SESSION_DELETE(75, "sessionDelete", "session.delete"),
	SESSION_RESTART(76, "sessionRestart", "session.restart"),
	SESSION_STOP(77, "sessionStop", "session.stop"),
	/**
	 * The prefix "sessionSet." makes the five other session-set actions require this one, and it
	 * is their only prerequisite.
	 */
	SESSION_SET_ACCESS(78, "sessionSetAccess", "sessionSet.access"),
	SESSION_SET_CREATE(79, "sessionSetCreate", "sessionSet.create"),
	SESSION_SET_DELETE(80, "sessionSetDelete", "sessionSet.delete"),
	SESSION_SET_MOVE(81, "sessionSetMove", "sessionSet.move"),
	SESSION_SET_RENAME(82, "sessionSetRename", "sessionSet.rename"),
	SESSION_SET_UPDATE(83, "sessionSetUpdate", "sessionSet.update"),
	/**
	 * "help.open" has no access partner and no access literal is a prefix of it, so its mandatory
	 * set stays empty.
	 */
	HELP_OPEN(84, "helpOpen", "help.open"),
	// The key, security and delivery-delete actions that SystemRole grants.
	PARAMETER_KEY_ACCESS(85, "parameterKeyAccess", "parameter.key.access"),
	/**
	 * This action and the next two each end with the set {PARAMETER_ACCESS, PARAMETER_KEY_ACCESS}.
	 * Likewise, the security create, delete and update actions pair PARAMETER_ACCESS with
	 * PARAMETER_SECURITY_ACCESS.
	 */
	PARAMETER_KEY_CREATE(86, "parameterKeyCreate", "parameter.key.create"),
	PARAMETER_KEY_DELETE(87, "parameterKeyDelete", "parameter.key.delete"),
	PARAMETER_KEY_UPDATE(88, "parameterKeyUpdate", "parameter.key.update"),
	PARAMETER_SECURITY_ACCESS(89, "parameterSecurityAccess", "parameter.security.access"),
	PARAMETER_SECURITY_CREATE(90, "parameterSecurityCreate", "parameter.security.create"),
	PARAMETER_SECURITY_DELETE(91, "parameterSecurityDelete", "parameter.security.delete"),
	PARAMETER_SECURITY_UPDATE(92, "parameterSecurityUpdate", "parameter.security.update"),
	/**
	 * 93 is the highest value, so get(int) returns null for 94 and above and for any negative
	 * number.
	 */
	RUNTIME_DELIVERY_DELETE(93, "runtimeDeliveryDelete", "runtime.delivery.delete");

	/**
	 * These are compile-time constants, which lets get(int) use them as case labels. Each one must
	 * equal the value its constant passes to the constructor.
	 */
	public static final int AUTHORIZATION_ACCESS_VALUE = 0;
	public static final int AUTHORIZATION_GROUP_ACCESS_VALUE = 1;
	public static final int AUTHORIZATION_GROUP_CREATE_VALUE = 2;
	public static final int AUTHORIZATION_GROUP_DELETE_VALUE = 3;
	public static final int AUTHORIZATION_GROUP_UPDATE_VALUE = 4;
	public static final int AUTHORIZATION_ROLE_ACCESS_VALUE = 5;
	public static final int AUTHORIZATION_ROLE_CREATE_VALUE = 6;
	public static final int AUTHORIZATION_ROLE_DELETE_VALUE = 7;
	public static final int AUTHORIZATION_ROLE_UPDATE_VALUE = 8;
	public static final int AUTHORIZATION_USER_ACCESS_VALUE = 9;
	public static final int AUTHORIZATION_USER_CREATE_VALUE = 10;
	public static final int AUTHORIZATION_USER_DELETE_VALUE = 11;
	public static final int AUTHORIZATION_USER_UPDATE_VALUE = 12;
	public static final int FOLDER_CREATE_VALUE = 13;
	public static final int FOLDER_DELETE_VALUE = 14;
	public static final int FOLDER_MOVE_VALUE = 15;
	public static final int FOLDER_RENAME_VALUE = 16;
	public static final int PARAMETER_ACCESS_VALUE = 17;
	public static final int PARAMETER_PROFILE_ACCESS_VALUE = 18;
	public static final int PARAMETER_PROFILE_CREATE_VALUE = 19;
	public static final int PARAMETER_PROFILE_DELETE_VALUE = 20;
	public static final int PARAMETER_PROFILE_UPDATE_VALUE = 21;
	public static final int PARAMETER_RDBMS_ACCESS_VALUE = 22;
	public static final int PARAMETER_RDBMS_CREATE_VALUE = 23;
	public static final int PARAMETER_RDBMS_DELETE_VALUE = 24;
	public static final int PARAMETER_RDBMS_UPDATE_VALUE = 25;
	public static final int PARAMETER_RDBMS_TEST_VALUE = 26;
	public static final int PARAMETER_RDBMS_RUNTIME_INIT_VALUE = 27;
	public static final int PARAMETER_RUNTIME_ACCESS_VALUE = 28;
	public static final int PARAMETER_RUNTIME_CREATE_VALUE = 29;
	public static final int PARAMETER_RUNTIME_DELETE_VALUE = 30;
	public static final int PARAMETER_RUNTIME_UPDATE_VALUE = 31;
	public static final int PARAMETER_RUNTIME_TEST_VALUE = 32;
	public static final int PARAMETER_STATISTIC_ACCESS_VALUE = 33;
	public static final int PARAMETER_STATISTIC_CREATE_VALUE = 34;
	public static final int PARAMETER_STATISTIC_DELETE_VALUE = 35;
	public static final int PARAMETER_STATISTIC_UPDATE_VALUE = 36;
	public static final int PARAMETER_PREFERENCES_ACCESS_VALUE = 37;
	public static final int PARAMETER_PREFERENCES_UPDATE_VALUE = 38;
	public static final int REPOSITORY_ACCESS_VALUE = 39;
	public static final int REPOSITORY_CREATE_VALUE = 40;
	public static final int REPOSITORY_DELETE_VALUE = 41;
	public static final int REPOSITORY_CONF_CREATE_VALUE = 42;
	public static final int REPOSITORY_CONF_UPDATE_VALUE = 43;
	public static final int REPOSITORY_CONF_DELETE_VALUE = 44;
	public static final int REPOSITORY_SCHEME_CREATE_VALUE = 45;
	public static final int REPOSITORY_SCHEME_UPDATE_VALUE = 46;
	public static final int REPOSITORY_SCHEME_DELETE_VALUE = 47;
	public static final int REPOSITORY_DELIVERY_CREATE_VALUE = 48;
	public static final int REPOSITORY_DELIVERY_RUNTIME_PUBLISH_VALUE = 49;
	public static final int REPOSITORY_DELIVERY_RUNTIME_ANALYZE_VALUE = 50;
	public static final int REPOSITORY_DELIVERY_RUNTIME_BUILD_VALUE = 51;
	public static final int REPOSITORY_DELIVERY_DOWNLOAD_VALUE = 52;
	public static final int REPOSITORY_PACKAGE_IMPORT_VALUE = 53;
	public static final int REPOSITORY_RENAME_VALUE = 54;
	public static final int REPOSITORY_UPDATE_VALUE = 55;
	public static final int RUNTIME_ACCESS_VALUE = 56;
	public static final int RUNTIME_DELIVERY_ACCESS_VALUE = 57;
	public static final int RUNTIME_DELIVERY_EXECUTE_VALUE = 58;
	public static final int RUNTIME_DELIVERY_SCHEDULE_ACCESS_VALUE = 59;
	public static final int RUNTIME_DELIVERY_SCHEDULE_CREATE_VALUE = 60;
	public static final int RUNTIME_DELIVERY_SCHEDULE_DELETE_VALUE = 61;
	public static final int RUNTIME_DELIVERY_SCHEDULE_UPDATE_VALUE = 62;
	public static final int RUNTIME_PURGE_SCHEDULE_ACCESS_VALUE = 63;
	public static final int RUNTIME_PURGE_SCHEDULE_CREATE_VALUE = 64;
	public static final int RUNTIME_PURGE_SCHEDULE_DELETE_VALUE = 65;
	public static final int RUNTIME_PURGE_SCHEDULE_UPDATE_VALUE = 66;
	public static final int RUNTIME_DELIVERY_CONNECTION_TEST_VALUE = 67;
	public static final int RUNTIME_DELIVERY_CONNECTION_ACCESS_VALUE = 68;
	public static final int RUNTIME_COMMAND_EXECUTE_VALUE = 69;
	public static final int RUNTIME_FOLDER_TEST_VALUE = 70;
	public static final int RUNTIME_SESSION_THREAD_ACCESS_VALUE = 71;
	public static final int RUNTIME_SERVER_TEST_VALUE = 72;
	public static final int RUNTIME_HOST_ACCESS_VALUE = 73;
	public static final int SESSION_ACCESS_VALUE = 74;
	public static final int SESSION_DELETE_VALUE = 75;
	public static final int SESSION_RESTART_VALUE = 76;
	public static final int SESSION_STOP_VALUE = 77;
	public static final int SESSION_SET_ACCESS_VALUE = 78;
	public static final int SESSION_SET_CREATE_VALUE = 79;
	public static final int SESSION_SET_DELETE_VALUE = 80;
	public static final int SESSION_SET_MOVE_VALUE = 81;
	public static final int SESSION_SET_RENAME_VALUE = 82;
	public static final int SESSION_SET_UPDATE_VALUE = 83;
	public static final int HELP_OPEN_VALUE = 84;
	public static final int PARAMETER_KEY_ACCESS_VALUE = 85;
	public static final int PARAMETER_KEY_CREATE_VALUE = 86;
	public static final int PARAMETER_KEY_DELETE_VALUE = 87;
	public static final int PARAMETER_KEY_UPDATE_VALUE = 88;
	public static final int PARAMETER_SECURITY_ACCESS_VALUE = 89;
	public static final int PARAMETER_SECURITY_CREATE_VALUE = 90;
	public static final int PARAMETER_SECURITY_DELETE_VALUE = 91;
	public static final int PARAMETER_SECURITY_UPDATE_VALUE = 92;
	public static final int RUNTIME_DELIVERY_DELETE_VALUE = 93;

	/**
	 * Each constant sits at the index equal to its value. The literals and names are all distinct,
	 * so the scans in get(String) and getByName match at most one entry.
	 */
	private static final Action[] VALUES_ARRAY =
		new Action[] {
			AUTHORIZATION_ACCESS,
			AUTHORIZATION_GROUP_ACCESS,
			AUTHORIZATION_GROUP_CREATE,
			AUTHORIZATION_GROUP_DELETE,
			AUTHORIZATION_GROUP_UPDATE,
			AUTHORIZATION_ROLE_ACCESS,
			AUTHORIZATION_ROLE_CREATE,
			AUTHORIZATION_ROLE_DELETE,
			AUTHORIZATION_ROLE_UPDATE,
			AUTHORIZATION_USER_ACCESS,
			AUTHORIZATION_USER_CREATE,
			AUTHORIZATION_USER_DELETE,
			AUTHORIZATION_USER_UPDATE,
			FOLDER_CREATE,
			FOLDER_DELETE,
			FOLDER_MOVE,
			FOLDER_RENAME,
			PARAMETER_ACCESS,
			PARAMETER_PROFILE_ACCESS,
			PARAMETER_PROFILE_CREATE,
			PARAMETER_PROFILE_DELETE,
			PARAMETER_PROFILE_UPDATE,
			PARAMETER_RDBMS_ACCESS,
			PARAMETER_RDBMS_CREATE,
			PARAMETER_RDBMS_DELETE,
			PARAMETER_RDBMS_UPDATE,
			PARAMETER_RDBMS_TEST,
			PARAMETER_RDBMS_RUNTIME_INIT,
			PARAMETER_RUNTIME_ACCESS,
			PARAMETER_RUNTIME_CREATE,
			PARAMETER_RUNTIME_DELETE,
			PARAMETER_RUNTIME_UPDATE,
			PARAMETER_RUNTIME_TEST,
			PARAMETER_STATISTIC_ACCESS,
			PARAMETER_STATISTIC_CREATE,
			PARAMETER_STATISTIC_DELETE,
			PARAMETER_STATISTIC_UPDATE,
			PARAMETER_PREFERENCES_ACCESS,
			PARAMETER_PREFERENCES_UPDATE,
			REPOSITORY_ACCESS,
			REPOSITORY_CREATE,
			REPOSITORY_DELETE,
			REPOSITORY_CONF_CREATE,
			REPOSITORY_CONF_UPDATE,
			REPOSITORY_CONF_DELETE,
			REPOSITORY_SCHEME_CREATE,
			REPOSITORY_SCHEME_UPDATE,
			REPOSITORY_SCHEME_DELETE,
			REPOSITORY_DELIVERY_CREATE,
			REPOSITORY_DELIVERY_RUNTIME_PUBLISH,
			REPOSITORY_DELIVERY_RUNTIME_ANALYZE,
			REPOSITORY_DELIVERY_RUNTIME_BUILD,
			REPOSITORY_DELIVERY_DOWNLOAD,
			REPOSITORY_PACKAGE_IMPORT,
			REPOSITORY_RENAME,
			REPOSITORY_UPDATE,
			RUNTIME_ACCESS,
			RUNTIME_DELIVERY_ACCESS,
			RUNTIME_DELIVERY_EXECUTE,
			RUNTIME_DELIVERY_SCHEDULE_ACCESS,
			RUNTIME_DELIVERY_SCHEDULE_CREATE,
			RUNTIME_DELIVERY_SCHEDULE_DELETE,
			RUNTIME_DELIVERY_SCHEDULE_UPDATE,
			RUNTIME_PURGE_SCHEDULE_ACCESS,
			RUNTIME_PURGE_SCHEDULE_CREATE,
			RUNTIME_PURGE_SCHEDULE_DELETE,
			RUNTIME_PURGE_SCHEDULE_UPDATE,
			RUNTIME_DELIVERY_CONNECTION_TEST,
			RUNTIME_DELIVERY_CONNECTION_ACCESS,
			RUNTIME_COMMAND_EXECUTE,
			RUNTIME_FOLDER_TEST,
			RUNTIME_SESSION_THREAD_ACCESS,
			RUNTIME_SERVER_TEST,
			RUNTIME_HOST_ACCESS,
			SESSION_ACCESS,
			SESSION_DELETE,
			SESSION_RESTART,
			SESSION_STOP,
			SESSION_SET_ACCESS,
			SESSION_SET_CREATE,
			SESSION_SET_DELETE,
			SESSION_SET_MOVE,
			SESSION_SET_RENAME,
			SESSION_SET_UPDATE,
			HELP_OPEN,
			PARAMETER_KEY_ACCESS,
			PARAMETER_KEY_CREATE,
			PARAMETER_KEY_DELETE,
			PARAMETER_KEY_UPDATE,
			PARAMETER_SECURITY_ACCESS,
			PARAMETER_SECURITY_CREATE,
			PARAMETER_SECURITY_DELETE,
			PARAMETER_SECURITY_UPDATE,
			RUNTIME_DELIVERY_DELETE
	};

	/**
	 * A public read-only list of all the '<em><b>Action</b></em>' enumerators.
	 */
	public static final List<Action> VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));


	/**
	 * Returns the '<em><b>Action</b></em>' literal with the specified literal value.
	 */
	public static Action get(String literal) {
		// This is a linear scan of at most 94 entries. A map keyed by literal would have to be
		// kept in step with the array.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Action result = VALUES_ARRAY[i];
			// toString returns the dotted literal, so get("folder.move") returns FOLDER_MOVE,
			// while the camel-case "folderMove" matches nothing. A null argument also matches
			// nothing, because equals(null) is false.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Callers receive null rather than an exception for an unknown literal, so they must check
		// the result.
		return null;
	}

	/**
	 * Returns the '<em><b>Action</b></em>' literal with the specified name.
	 */
	public static Action getByName(String name) {
		// This does the same scan as get(String) but compares the camel-case name, so
		// getByName("folderMove") returns FOLDER_MOVE and getByName("folder.move") returns null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Action result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Action</b></em>' literal with the specified integer value.
	 */
	public static Action get(int value) {
		// The switch resolves the value without scanning; get(15) returns FOLDER_MOVE.
		switch (value) {
		case AUTHORIZATION_ACCESS_VALUE:
			return AUTHORIZATION_ACCESS;
		case AUTHORIZATION_GROUP_ACCESS_VALUE:
			return AUTHORIZATION_GROUP_ACCESS;
		case AUTHORIZATION_GROUP_CREATE_VALUE:
			return AUTHORIZATION_GROUP_CREATE;
		case AUTHORIZATION_GROUP_DELETE_VALUE:
			return AUTHORIZATION_GROUP_DELETE;
		case AUTHORIZATION_GROUP_UPDATE_VALUE:
			return AUTHORIZATION_GROUP_UPDATE;
		case AUTHORIZATION_ROLE_ACCESS_VALUE:
			return AUTHORIZATION_ROLE_ACCESS;
		case AUTHORIZATION_ROLE_CREATE_VALUE:
			return AUTHORIZATION_ROLE_CREATE;
		case AUTHORIZATION_ROLE_DELETE_VALUE:
			return AUTHORIZATION_ROLE_DELETE;
		case AUTHORIZATION_ROLE_UPDATE_VALUE:
			return AUTHORIZATION_ROLE_UPDATE;
		case AUTHORIZATION_USER_ACCESS_VALUE:
			return AUTHORIZATION_USER_ACCESS;
		case AUTHORIZATION_USER_CREATE_VALUE:
			return AUTHORIZATION_USER_CREATE;
		case AUTHORIZATION_USER_DELETE_VALUE:
			return AUTHORIZATION_USER_DELETE;
		case AUTHORIZATION_USER_UPDATE_VALUE:
			return AUTHORIZATION_USER_UPDATE;
		case FOLDER_CREATE_VALUE:
			return FOLDER_CREATE;
		case FOLDER_DELETE_VALUE:
			return FOLDER_DELETE;
		case FOLDER_MOVE_VALUE:
			return FOLDER_MOVE;
		case FOLDER_RENAME_VALUE:
			return FOLDER_RENAME;
		case PARAMETER_ACCESS_VALUE:
			return PARAMETER_ACCESS;
		case PARAMETER_PROFILE_ACCESS_VALUE:
			return PARAMETER_PROFILE_ACCESS;
		case PARAMETER_PROFILE_CREATE_VALUE:
			return PARAMETER_PROFILE_CREATE;
		case PARAMETER_PROFILE_DELETE_VALUE:
			return PARAMETER_PROFILE_DELETE;
		case PARAMETER_PROFILE_UPDATE_VALUE:
			return PARAMETER_PROFILE_UPDATE;
		case PARAMETER_RDBMS_ACCESS_VALUE:
			return PARAMETER_RDBMS_ACCESS;
		case PARAMETER_RDBMS_CREATE_VALUE:
			return PARAMETER_RDBMS_CREATE;
		case PARAMETER_RDBMS_DELETE_VALUE:
			return PARAMETER_RDBMS_DELETE;
		case PARAMETER_RDBMS_UPDATE_VALUE:
			return PARAMETER_RDBMS_UPDATE;
		case PARAMETER_RDBMS_TEST_VALUE:
			return PARAMETER_RDBMS_TEST;
		case PARAMETER_RDBMS_RUNTIME_INIT_VALUE:
			return PARAMETER_RDBMS_RUNTIME_INIT;
		case PARAMETER_RUNTIME_ACCESS_VALUE:
			return PARAMETER_RUNTIME_ACCESS;
		case PARAMETER_RUNTIME_CREATE_VALUE:
			return PARAMETER_RUNTIME_CREATE;
		case PARAMETER_RUNTIME_DELETE_VALUE:
			return PARAMETER_RUNTIME_DELETE;
		case PARAMETER_RUNTIME_UPDATE_VALUE:
			return PARAMETER_RUNTIME_UPDATE;
		case PARAMETER_RUNTIME_TEST_VALUE:
			return PARAMETER_RUNTIME_TEST;
		case PARAMETER_STATISTIC_ACCESS_VALUE:
			return PARAMETER_STATISTIC_ACCESS;
		case PARAMETER_STATISTIC_CREATE_VALUE:
			return PARAMETER_STATISTIC_CREATE;
		case PARAMETER_STATISTIC_DELETE_VALUE:
			return PARAMETER_STATISTIC_DELETE;
		case PARAMETER_STATISTIC_UPDATE_VALUE:
			return PARAMETER_STATISTIC_UPDATE;
		case PARAMETER_PREFERENCES_ACCESS_VALUE:
			return PARAMETER_PREFERENCES_ACCESS;
		case PARAMETER_PREFERENCES_UPDATE_VALUE:
			return PARAMETER_PREFERENCES_UPDATE;
		case REPOSITORY_ACCESS_VALUE:
			return REPOSITORY_ACCESS;
		case REPOSITORY_CREATE_VALUE:
			return REPOSITORY_CREATE;
		case REPOSITORY_DELETE_VALUE:
			return REPOSITORY_DELETE;
		case REPOSITORY_CONF_CREATE_VALUE:
			return REPOSITORY_CONF_CREATE;
		case REPOSITORY_CONF_UPDATE_VALUE:
			return REPOSITORY_CONF_UPDATE;
		case REPOSITORY_CONF_DELETE_VALUE:
			return REPOSITORY_CONF_DELETE;
		case REPOSITORY_SCHEME_CREATE_VALUE:
			return REPOSITORY_SCHEME_CREATE;
		case REPOSITORY_SCHEME_UPDATE_VALUE:
			return REPOSITORY_SCHEME_UPDATE;
		case REPOSITORY_SCHEME_DELETE_VALUE:
			return REPOSITORY_SCHEME_DELETE;
		case REPOSITORY_DELIVERY_CREATE_VALUE:
			return REPOSITORY_DELIVERY_CREATE;
		case REPOSITORY_DELIVERY_RUNTIME_PUBLISH_VALUE:
			return REPOSITORY_DELIVERY_RUNTIME_PUBLISH;
		case REPOSITORY_DELIVERY_RUNTIME_ANALYZE_VALUE:
			return REPOSITORY_DELIVERY_RUNTIME_ANALYZE;
		case REPOSITORY_DELIVERY_RUNTIME_BUILD_VALUE:
			return REPOSITORY_DELIVERY_RUNTIME_BUILD;
		case REPOSITORY_DELIVERY_DOWNLOAD_VALUE:
			return REPOSITORY_DELIVERY_DOWNLOAD;
		case REPOSITORY_PACKAGE_IMPORT_VALUE:
			return REPOSITORY_PACKAGE_IMPORT;
		case REPOSITORY_RENAME_VALUE:
			return REPOSITORY_RENAME;
		case REPOSITORY_UPDATE_VALUE:
			return REPOSITORY_UPDATE;
		case RUNTIME_ACCESS_VALUE:
			return RUNTIME_ACCESS;
		case RUNTIME_DELIVERY_ACCESS_VALUE:
			return RUNTIME_DELIVERY_ACCESS;
		case RUNTIME_DELIVERY_EXECUTE_VALUE:
			return RUNTIME_DELIVERY_EXECUTE;
		case RUNTIME_DELIVERY_SCHEDULE_ACCESS_VALUE:
			return RUNTIME_DELIVERY_SCHEDULE_ACCESS;
		case RUNTIME_DELIVERY_SCHEDULE_CREATE_VALUE:
			return RUNTIME_DELIVERY_SCHEDULE_CREATE;
		case RUNTIME_DELIVERY_SCHEDULE_DELETE_VALUE:
			return RUNTIME_DELIVERY_SCHEDULE_DELETE;
		case RUNTIME_DELIVERY_SCHEDULE_UPDATE_VALUE:
			return RUNTIME_DELIVERY_SCHEDULE_UPDATE;
		case RUNTIME_PURGE_SCHEDULE_ACCESS_VALUE:
			return RUNTIME_PURGE_SCHEDULE_ACCESS;
		case RUNTIME_PURGE_SCHEDULE_CREATE_VALUE:
			return RUNTIME_PURGE_SCHEDULE_CREATE;
		case RUNTIME_PURGE_SCHEDULE_DELETE_VALUE:
			return RUNTIME_PURGE_SCHEDULE_DELETE;
		case RUNTIME_PURGE_SCHEDULE_UPDATE_VALUE:
			return RUNTIME_PURGE_SCHEDULE_UPDATE;
		case RUNTIME_DELIVERY_CONNECTION_TEST_VALUE:
			return RUNTIME_DELIVERY_CONNECTION_TEST;
		case RUNTIME_DELIVERY_CONNECTION_ACCESS_VALUE:
			return RUNTIME_DELIVERY_CONNECTION_ACCESS;
		case RUNTIME_COMMAND_EXECUTE_VALUE:
			return RUNTIME_COMMAND_EXECUTE;
		case RUNTIME_FOLDER_TEST_VALUE:
			return RUNTIME_FOLDER_TEST;
		case RUNTIME_SESSION_THREAD_ACCESS_VALUE:
			return RUNTIME_SESSION_THREAD_ACCESS;
		case RUNTIME_SERVER_TEST_VALUE:
			return RUNTIME_SERVER_TEST;
		case RUNTIME_HOST_ACCESS_VALUE:
			return RUNTIME_HOST_ACCESS;
		case SESSION_ACCESS_VALUE:
			return SESSION_ACCESS;
		case SESSION_DELETE_VALUE:
			return SESSION_DELETE;
		case SESSION_RESTART_VALUE:
			return SESSION_RESTART;
		case SESSION_STOP_VALUE:
			return SESSION_STOP;
		case SESSION_SET_ACCESS_VALUE:
			return SESSION_SET_ACCESS;
		case SESSION_SET_CREATE_VALUE:
			return SESSION_SET_CREATE;
		case SESSION_SET_DELETE_VALUE:
			return SESSION_SET_DELETE;
		case SESSION_SET_MOVE_VALUE:
			return SESSION_SET_MOVE;
		case SESSION_SET_RENAME_VALUE:
			return SESSION_SET_RENAME;
		case SESSION_SET_UPDATE_VALUE:
			return SESSION_SET_UPDATE;
		case HELP_OPEN_VALUE:
			return HELP_OPEN;
		case PARAMETER_KEY_ACCESS_VALUE:
			return PARAMETER_KEY_ACCESS;
		case PARAMETER_KEY_CREATE_VALUE:
			return PARAMETER_KEY_CREATE;
		case PARAMETER_KEY_DELETE_VALUE:
			return PARAMETER_KEY_DELETE;
		case PARAMETER_KEY_UPDATE_VALUE:
			return PARAMETER_KEY_UPDATE;
		case PARAMETER_SECURITY_ACCESS_VALUE:
			return PARAMETER_SECURITY_ACCESS;
		case PARAMETER_SECURITY_CREATE_VALUE:
			return PARAMETER_SECURITY_CREATE;
		case PARAMETER_SECURITY_DELETE_VALUE:
			return PARAMETER_SECURITY_DELETE;
		case PARAMETER_SECURITY_UPDATE_VALUE:
			return PARAMETER_SECURITY_UPDATE;
		case RUNTIME_DELIVERY_DELETE_VALUE:
			return RUNTIME_DELIVERY_DELETE;
		}
		// Reached only for values outside 0 to 93.
		return null;
	}

	/**
	 * The integer code is matched by get(int) and returned by getValue. By the numbering rule it
	 * equals ordinal().
	 */
	private final int value;

	/**
	 * The camel-case form is compared by getByName.
	 */
	private final String name;

	/**
	 * The dotted form is compared by get(String) and returned by toString. It also supplies the
	 * prefix matching in the static initializer and the tail of getActivityId.
	 */
	private final String literal;

	/**
	 * Runs once per constant during class initialization. The mandatoryAction field initializer
	 * runs as part of this constructor, so each constant owns a fresh empty set before the static
	 * block fills it.
	 */
	Action(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
	  return value;
	}

	public String getName() {
	  return name;
	}

	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Returns the literal rather than the constant name, so logging FOLDER_CREATE prints
		// "folder.create". Enum.valueOf still expects "FOLDER_CREATE".
		return literal;
	}
	
	/**
	 * The identifier is the literal with a fixed dotted prefix prepended. The result depends only
	 * on the literal, so two constants never share an identifier.
	 */
	public String getActivityId() {
		// For FOLDER_RENAME this yields the fixed prefix followed by "folder.rename".
		return "com.zenriza.auth." + literal;
	}
	
	/**
	 * Each constant has its own set, filled only by the static block below. The set holds
	 * prerequisite access actions, never the action itself, and stays empty where no access
	 * literal prefixes this one.
	 */
	Set<Action> mandatoryAction = new HashSet<>();
	// Every action requires each ".access" action whose object prefix it shares.
	static {
		// Static initializers run in textual order after the enum constants, so every constant and
		// its set already exist here. The outer loop visits each constant exactly once.
		for(Action action : Action.values()) {
			// Only literals ending in ".access" act as prerequisites. Other actions are only ever
			// receivers.
			if(action.getLiteral().endsWith(".access")) {
				// The substring keeps everything through the last dot.
				// "runtime.delivery.schedule.access" becomes "runtime.delivery.schedule." and
				// "authorization.access" becomes "authorization.". Keeping the trailing dot is
				// what stops "session." from matching "sessionSet.create".
				String prefix = action.getLiteral().substring(0, action.getLiteral().lastIndexOf(".") +1);
				// The inner loop checks all 94 constants against the prefix, including ones
				// declared earlier than the access action.
				for(Action other : Action.values()) {
					// The identity check keeps an access action out of its own set. An access
					// action can still receive a broader one; AUTHORIZATION_ROLE_ACCESS, for
					// example, gains AUTHORIZATION_ACCESS.
					if(other != action && other.getLiteral().startsWith(prefix)) {
						// Adding to a HashSet means a prerequisite appears at most once per
						// action.
						other.getMandatoryAction().add(action);
					}
				}
			}
		}
	}

	/**
	 * Returns the set itself, not a copy, so every caller sees the same instance, and its
	 * iteration order is not defined by HashSet.
	 */
	public Set<Action> getMandatoryAction() {
		return mandatoryAction;
	}
}
