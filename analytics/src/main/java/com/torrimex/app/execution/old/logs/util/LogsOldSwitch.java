package com.torrimex.app.execution.old.logs.util;

import com.torrimex.app.execution.old.logs.AllRdbms;
import com.torrimex.app.execution.old.logs.AllRuntimes;
import com.torrimex.app.execution.old.logs.DocumentRoot;
import com.torrimex.app.execution.old.logs.Log;
import com.torrimex.app.execution.old.logs.Logs;
import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Preferences;
import com.torrimex.app.execution.old.logs.Profile;
import com.torrimex.app.execution.old.logs.Rdbms;
import com.torrimex.app.execution.old.logs.Statistic;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance hierarchy. It supports the call {@link #doSwitch
 * doSwitch(object)} to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance hierarchy until a non-null result is
 * returned, which is the result of the switch. <!-- end-user-doc -->
 * 
 * @see com.torrimex.app.execution.old.logs.LogsOldPackage
 * @generated
 */
public class LogsOldSwitch<T> extends Switch<T>
{
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static LogsOldPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public LogsOldSwitch()
	{
		if (modelPackage == null)
		{
			modelPackage = LogsOldPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param ePackage
	 *          the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage)
	{
		if (ePackage == modelPackage)
			return true;
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject)
	{
		switch (classifierID)
		{
			case LogsOldPackage.ALL_RDBMS:
			{
				AllRdbms allRdbms = (AllRdbms)theEObject;
				T result = caseAllRdbms(allRdbms);
				if (result == null)
					result = caseLog(allRdbms);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.ALL_RUNTIMES:
			{
				AllRuntimes allRuntimes = (AllRuntimes)theEObject;
				T result = caseAllRuntimes(allRuntimes);
				if (result == null)
					result = caseLog(allRuntimes);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.DOCUMENT_ROOT:
			{
				DocumentRoot documentRoot = (DocumentRoot)theEObject;
				T result = caseDocumentRoot(documentRoot);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.LOG:
			{
				Log log = (Log)theEObject;
				T result = caseLog(log);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.LOGS:
			{
				Logs logs = (Logs)theEObject;
				T result = caseLogs(logs);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.PREFERENCES:
			{
				Preferences preferences = (Preferences)theEObject;
				T result = casePreferences(preferences);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.PROFILE:
			{
				Profile profile = (Profile)theEObject;
				T result = caseProfile(profile);
				if (result == null)
					result = caseLog(profile);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.RDBMS:
			{
				Rdbms rdbms = (Rdbms)theEObject;
				T result = caseRdbms(rdbms);
				if (result == null)
					result = caseLog(rdbms);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.RUNTIME:
			{
				com.torrimex.app.execution.old.logs.Runtime runtime = (com.torrimex.app.execution.old.logs.Runtime)theEObject;
				T result = caseRuntime(runtime);
				if (result == null)
					result = caseLog(runtime);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case LogsOldPackage.STATISTIC:
			{
				Statistic statistic = (Statistic)theEObject;
				T result = caseStatistic(statistic);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Rdbms</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Rdbms</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllRdbms(AllRdbms object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>All Runtimes</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>All Runtimes</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAllRuntimes(AllRuntimes object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Document Root</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Document Root</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDocumentRoot(DocumentRoot object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Log</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Log</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLog(Log object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Logs</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Logs</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLogs(Logs object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Preferences</em>'. <!-- begin-user-doc -->
	 * This implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Preferences</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePreferences(Preferences object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Profile</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Profile</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProfile(Profile object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rdbms</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rdbms</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRdbms(Rdbms object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Runtime</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Runtime</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRuntime(com.torrimex.app.execution.old.logs.Runtime object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Statistic</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Statistic</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStatistic(Statistic object)
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate the switch, but this is the last case
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @param object
	 *          the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object)
	{
		return null;
	}

} //LogsOldSwitch
