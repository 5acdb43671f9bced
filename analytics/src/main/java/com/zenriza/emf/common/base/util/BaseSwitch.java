package com.zenriza.emf.common.base.util;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.Identifiable;
import com.zenriza.emf.common.base.InfoResource;
import com.zenriza.emf.common.base.TorrimexResource;
import com.zenriza.emf.common.base.TorrimexStreamResource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance
 * hierarchy until a non-null result is returned, which is the result of the
 * switch. <!-- end-user-doc -->
 * 
 * @see com.zenriza.emf.common.base.BasePackage
 * @generated
 */
public class BaseSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static BasePackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public BaseSwitch() {
		if (modelPackage == null) {
			modelPackage = BasePackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param ePackage
	 *            the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case BasePackage.IDENTIFIABLE: {
			Identifiable identifiable = (Identifiable) theEObject;
			T result = caseIdentifiable(identifiable);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case BasePackage.TORRIMEX_RESOURCE: {
			TorrimexResource torrimexResource = (TorrimexResource) theEObject;
			T result = caseTorrimexResource(torrimexResource);
			if (result == null)
				result = caseInfoResource(torrimexResource);
			if (result == null)
				result = caseIdentifiable(torrimexResource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case BasePackage.INFO_RESOURCE: {
			InfoResource infoResource = (InfoResource) theEObject;
			T result = caseInfoResource(infoResource);
			if (result == null)
				result = caseIdentifiable(infoResource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case BasePackage.TORRIMEX_STREAM_RESOURCE: {
			TorrimexStreamResource torrimexStreamResource = (TorrimexStreamResource) theEObject;
			T result = caseTorrimexStreamResource(torrimexStreamResource);
			if (result == null)
				result = caseTorrimexResource(torrimexStreamResource);
			if (result == null)
				result = caseInfoResource(torrimexStreamResource);
			if (result == null)
				result = caseIdentifiable(torrimexStreamResource);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Identifiable</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Identifiable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIdentifiable(Identifiable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Torrimex Resource</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Torrimex Resource</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTorrimexResource(TorrimexResource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Info Resource</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Info Resource</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInfoResource(InfoResource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Torrimex Stream Resource</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Torrimex Stream Resource</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTorrimexStreamResource(TorrimexStreamResource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch, but this is the last case anyway. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

}
