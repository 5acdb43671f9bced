/*
 * Dispatches an EMF object on its classifier ID to a typed case method, then falls back through
 * its supertype cases and finally to defaultCase, stopping at the first non-null result. A null
 * from a case method means "not handled", and every case here returns null, so subclasses override
 * only the cases they care about. The package is kept in a static field that the first constructor
 * sets. isSwitchFor compares against that field, so the inherited Switch only routes this
 * package's classes to the int-based doSwitch.
 */
package com.torrimex.app.execution.logs.util;

import com.torrimex.app.execution.logs.AllProfiles;
import com.torrimex.app.execution.logs.AllRdbms;
import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.DocumentRoot;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The switch of the logs model: calls case<Class> for an object's class and then its supertypes
 * until one returns non-null.
 */
public class LogsSwitch<T> extends Switch<T> {
	/**
	 * Shared by all instances and all type arguments; it is set once from LogsPackage.eINSTANCE
	 * and never cleared.
	 */
	protected static LogsPackage modelPackage;

	public LogsSwitch() {
		if (modelPackage == null) {
			modelPackage = LogsPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// This is an identity test, not equals: only the exact package instance stored in
		// modelPackage counts as this switch's package.
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case LogsPackage.APPLICATION: {
				Application application = (Application)theEObject;
				T result = caseApplication(application);
				// Application, DocumentRoot, Preferences and Statistic have no supertype case in
				// this switch, so a null from their own case goes straight to defaultCase.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.ALL_PROFILES: {
				AllProfiles allProfiles = (AllProfiles)theEObject;
				T result = caseAllProfiles(allProfiles);
				// AllProfiles is tried as a Log next, and AllRdbms, AllRuntimes, Profile, Rdbms
				// and Runtime use the same chain. For example, a subclass that overrides only
				// caseLog to return "x" gets "x" for a Profile, because caseProfile returns null.
				if (result == null) result = caseLog(allProfiles);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.ALL_RDBMS: {
				AllRdbms allRdbms = (AllRdbms)theEObject;
				T result = caseAllRdbms(allRdbms);
				if (result == null) result = caseLog(allRdbms);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.ALL_RUNTIMES: {
				AllRuntimes allRuntimes = (AllRuntimes)theEObject;
				T result = caseAllRuntimes(allRuntimes);
				if (result == null) result = caseLog(allRuntimes);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.DOCUMENT_ROOT: {
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.LOG: {
				Log log = (Log)theEObject;
				T result = caseLog(log);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.PREFERENCES: {
				Preferences preferences = (Preferences)theEObject;
				T result = casePreferences(preferences);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.PROFILE: {
				Profile profile = (Profile)theEObject;
				T result = caseProfile(profile);
				if (result == null) result = caseLog(profile);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.RDBMS: {
				Rdbms rdbms = (Rdbms)theEObject;
				T result = caseRdbms(rdbms);
				if (result == null) result = caseLog(rdbms);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.RUNTIME: {
				Runtime runtime = (Runtime)theEObject;
				T result = caseRuntime(runtime);
				if (result == null) result = caseLog(runtime);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case LogsPackage.STATISTIC: {
				Statistic statistic = (Statistic)theEObject;
				T result = caseStatistic(statistic);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Any classifier ID not listed above skips every typed case.
			default: return defaultCase(theEObject);
		}
	}

	public T caseApplication(Application object) {
		return null;
	}

	public T caseAllProfiles(AllProfiles object) {
		return null;
	}

	public T caseAllRdbms(AllRdbms object) {
		return null;
	}

	public T caseAllRuntimes(AllRuntimes object) {
		return null;
	}

	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	public T caseLog(Log object) {
		return null;
	}

	public T casePreferences(Preferences object) {
		return null;
	}

	public T caseProfile(Profile object) {
		return null;
	}

	public T caseRdbms(Rdbms object) {
		return null;
	}

	public T caseRuntime(Runtime object) {
		return null;
	}

	public T caseStatistic(Statistic object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		// Returning null here makes doSwitch yield null for any object no overridden case handles;
		// override this to give a fallback result instead.
		return null;
	}

} //LogsSwitch
