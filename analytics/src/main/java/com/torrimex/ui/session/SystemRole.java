/*
 * Defines the application's built-in roles as static constants, each created by name through the
 * authorization factory, and fills in their grants once, in the static initializer that runs when
 * the class is first used. Each consult role holds access-style actions. Each admin role lists its
 * consult role in its inherit list and adds write-style actions on top. Every role is appended to
 * one shared mutable list, in the order parameter, session, runtime, repository, authorization,
 * then Admin, which differs from the order the fields are declared in. Both accessors return that
 * same list instance, and the sorting accessor reorders it in place, so after one call every
 * caller sees name order.
 */
package com.torrimex.ui.session;

import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.AuthorizationFactory;
import com.torrimex.app.authorization.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemRole {

	/**
	 * The name string passed to createRole is what getSortesRoles compares, so renaming a role
	 * here changes its place in the sorted list.
	 */
	public static final Role AuthorizationConsult = AuthorizationFactory.eINSTANCE.createRole("AuthorizationConsult");
	public static final Role AuthorizationAdmin = AuthorizationFactory.eINSTANCE.createRole("AuthorizationAdmin");
	
	public static final Role ParameterConsult = AuthorizationFactory.eINSTANCE.createRole("ParameterConsult");
	public static final Role ParameterAdmin = AuthorizationFactory.eINSTANCE.createRole("ParameterAdmin");
	
	public static final Role SessionConsult = AuthorizationFactory.eINSTANCE.createRole("SessionConsult");
	public static final Role SessionAction = AuthorizationFactory.eINSTANCE.createRole("SessionAction");
	public static final Role SessionAdmin = AuthorizationFactory.eINSTANCE.createRole("SessionAdmin");
	
	public static final Role RuntimeConsult = AuthorizationFactory.eINSTANCE.createRole("RuntimeConsult");
	public static final Role RuntimeAdmin = AuthorizationFactory.eINSTANCE.createRole("RuntimeAdmin");
	
	public static final Role RepositoryConsult = AuthorizationFactory.eINSTANCE.createRole("RepositoryConsult");
	public static final Role RepositoryAdmin = AuthorizationFactory.eINSTANCE.createRole("RepositoryAdmin");
	
	/**
	 * Unlike the other roles this field is not final; assigning a new role to it later would not
	 * replace the instance already stored in systemRoles, whose grants are set in the static
	 * block.
	 */
	public static Role Admin = AuthorizationFactory.eINSTANCE.createRole("Admin");
	
	
	/**
	 * Holds the twelve roles added in the static block; it is public and returned directly by both
	 * accessors, so any change a caller makes to it is seen by every later caller.
	 */
	public static List<Role> systemRoles = new ArrayList<Role>();
	static {
		
		
		// //////////////////////// PARAMETER
		systemRoles.add(ParameterConsult);
		// The consult role gets only access and read-style actions, eight in all; the matching
		// admin role reaches them through its inherit list instead of repeating them.
		ParameterConsult.getAction().add(Action.PARAMETER_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_STATISTIC_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_RUNTIME_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_RDBMS_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_PROFILE_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_PREFERENCES_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_KEY_ACCESS);
		ParameterConsult.getAction().add(Action.PARAMETER_SECURITY_ACCESS);
		
		systemRoles.add(ParameterAdmin);
		// ParameterAdmin names ParameterConsult as inherited rather than copying its actions;
		// turning inherited roles into effective permissions is not done in this class.
		ParameterAdmin.getInherit().add(ParameterConsult);
		ParameterAdmin.getAction().add(Action.PARAMETER_STATISTIC_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_STATISTIC_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_STATISTIC_DELETE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RDBMS_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RDBMS_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RDBMS_DELETE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RDBMS_TEST);
		ParameterAdmin.getAction().add(Action.PARAMETER_RDBMS_RUNTIME_INIT);
		ParameterAdmin.getAction().add(Action.PARAMETER_RUNTIME_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RUNTIME_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RUNTIME_DELETE);
		ParameterAdmin.getAction().add(Action.PARAMETER_RUNTIME_TEST);
		ParameterAdmin.getAction().add(Action.PARAMETER_PROFILE_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_PROFILE_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_PROFILE_DELETE);
		ParameterAdmin.getAction().add(Action.PARAMETER_PREFERENCES_ACCESS);
		ParameterAdmin.getAction().add(Action.PARAMETER_PREFERENCES_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_KEY_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_KEY_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_KEY_DELETE);
		ParameterAdmin.getAction().add(Action.PARAMETER_SECURITY_UPDATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_SECURITY_CREATE);
		ParameterAdmin.getAction().add(Action.PARAMETER_SECURITY_DELETE);
		
		// //////////////////////// SESSION
		systemRoles.add(SessionConsult);
		SessionConsult.getAction().add(Action.SESSION_ACCESS);
		SessionConsult.getAction().add(Action.SESSION_SET_ACCESS);
		
		// SessionAction has no inherit entries and carries the session delete, restart and stop
		// actions plus RUNTIME_DELIVERY_EXECUTE, forming a block that two admin roles inherit.
		systemRoles.add(SessionAction);
		SessionAction.getAction().add(Action.SESSION_DELETE);
		SessionAction.getAction().add(Action.SESSION_RESTART);
		SessionAction.getAction().add(Action.SESSION_STOP);
		SessionAction.getAction().add(Action.RUNTIME_DELIVERY_EXECUTE);
		
		systemRoles.add(SessionAdmin);
		// SessionAdmin inherits from two roles, SessionConsult and SessionAction, and adds
		// session-set and folder management on top of both.
		SessionAdmin.getInherit().add(SessionConsult);
		SessionAdmin.getInherit().add(SessionAction);
		SessionAdmin.getAction().add(Action.SESSION_SET_UPDATE);
		SessionAdmin.getAction().add(Action.SESSION_SET_CREATE);
		SessionAdmin.getAction().add(Action.SESSION_SET_DELETE);
		SessionAdmin.getAction().add(Action.SESSION_SET_MOVE);
		SessionAdmin.getAction().add(Action.SESSION_SET_RENAME);
		SessionAdmin.getAction().add(Action.FOLDER_CREATE);
		SessionAdmin.getAction().add(Action.FOLDER_DELETE);
		SessionAdmin.getAction().add(Action.FOLDER_MOVE);
		SessionAdmin.getAction().add(Action.FOLDER_RENAME);
		
		// //////////////////////// RUNTIME
		
		systemRoles.add(RuntimeConsult);
		RuntimeConsult.getAction().add(Action.RUNTIME_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_DELIVERY_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_DELIVERY_SCHEDULE_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_PURGE_SCHEDULE_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_DELIVERY_CONNECTION_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_SESSION_THREAD_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_HOST_ACCESS);
		RuntimeConsult.getAction().add(Action.RUNTIME_FOLDER_TEST);
		RuntimeConsult.getAction().add(Action.RUNTIME_SERVER_TEST);
		RuntimeConsult.getAction().add(Action.RUNTIME_DELIVERY_CONNECTION_TEST);
		
		systemRoles.add(RuntimeAdmin);
		RuntimeAdmin.getInherit().add(RuntimeConsult);
		// SessionAction is inherited here as well as by SessionAdmin, so changing its action list
		// changes what both RuntimeAdmin and SessionAdmin receive.
		RuntimeAdmin.getInherit().add(SessionAction);
		RuntimeAdmin.getAction().add(Action.RUNTIME_DELIVERY_DELETE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_DELIVERY_SCHEDULE_CREATE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_DELIVERY_SCHEDULE_DELETE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_DELIVERY_SCHEDULE_UPDATE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_PURGE_SCHEDULE_CREATE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_PURGE_SCHEDULE_DELETE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_PURGE_SCHEDULE_UPDATE);
		RuntimeAdmin.getAction().add(Action.RUNTIME_COMMAND_EXECUTE);
		
		// //////////////////////// REPOSITORY
		
		systemRoles.add(RepositoryConsult);
		// RepositoryConsult carries a single action, so REPOSITORY_ACCESS is the only grant
		// RepositoryAdmin gets through inheritance.
		RepositoryConsult.getAction().add(Action.REPOSITORY_ACCESS);
		
		systemRoles.add(RepositoryAdmin);
		RepositoryAdmin.getInherit().add(RepositoryConsult);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_UPDATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_CREATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELETE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_RENAME);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_PACKAGE_IMPORT);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELIVERY_CREATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELIVERY_RUNTIME_ANALYZE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELIVERY_RUNTIME_BUILD);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELIVERY_DOWNLOAD);		
		RepositoryAdmin.getAction().add(Action.REPOSITORY_DELIVERY_RUNTIME_PUBLISH);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_SCHEME_UPDATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_SCHEME_CREATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_SCHEME_DELETE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_CONF_CREATE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_CONF_DELETE);
		RepositoryAdmin.getAction().add(Action.REPOSITORY_CONF_UPDATE);
		
		
		
		
		// //////////////////////// AUTHORIZATION
		
		systemRoles.add(AuthorizationConsult);
		AuthorizationConsult.getAction().add(Action.AUTHORIZATION_ACCESS);
		AuthorizationConsult.getAction().add(Action.AUTHORIZATION_GROUP_ACCESS);
		AuthorizationConsult.getAction().add(Action.AUTHORIZATION_USER_ACCESS);
		AuthorizationConsult.getAction().add(Action.AUTHORIZATION_ROLE_ACCESS);
		
		systemRoles.add(AuthorizationAdmin);
		// AuthorizationAdmin inherits the four authorization access actions and adds create,
		// delete and update for groups, roles and users, nine actions of its own.
		AuthorizationAdmin.getInherit().add(AuthorizationConsult);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_GROUP_CREATE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_GROUP_DELETE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_GROUP_UPDATE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_ROLE_CREATE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_ROLE_DELETE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_ROLE_UPDATE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_USER_CREATE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_USER_DELETE);
		AuthorizationAdmin.getAction().add(Action.AUTHORIZATION_USER_UPDATE);
		
		//ADMIN
		systemRoles.add(Admin);
		// Admin has no inherit entries; it takes every value in Action.VALUES directly, so any
		// action listed there is granted to Admin without editing this block.
		Admin.getAction().addAll(Action.VALUES);
		// The removal has to follow the addAll: run first, it would remove nothing and the addAll
		// would then grant HELP_OPEN after all.
		Admin.getAction().remove(Action.HELP_OPEN);
		
		
		}
	
	/**
	 * Returns the shared list itself, so its order is insertion order until getSortesRoles has
	 * been called, and name order afterwards.
	 */
	public static List<Role> getRoles(){
		return systemRoles;
	}

	public static List<Role> getSortesRoles() {
		// Collections.sort reorders systemRoles itself, so the returned list is the same instance
		// getRoles hands out, now sorted.
		Collections.sort(systemRoles, new Comparator<Role>() {
			public int compare(Role o1, Role o2) {
				// String.compareTo orders by character code, so "Admin" sorts before
				// "AuthorizationAdmin" because 'd' precedes 'u' at the second character, and
				// "RepositoryAdmin" before "RuntimeAdmin" because 'e' precedes 'u'.
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		return systemRoles;

	}
}
