package com.torrimex.app.session.criteria;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Document Root</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.torrimex.app.session.criteria.DocumentRoot#getMixed
 * <em>Mixed</em>}</li>
 * <li>
 * {@link com.torrimex.app.session.criteria.DocumentRoot#getXMLNSPrefixMap
 * <em>XMLNS Prefix Map</em>}</li>
 * <li>
 * {@link com.torrimex.app.session.criteria.DocumentRoot#getXSISchemaLocation
 * <em>XSI Schema Location</em>}</li>
 * <li>
 * {@link com.torrimex.app.session.criteria.DocumentRoot#getCriterias
 * <em>Criterias</em>}</li>
 * </ul>
 * </p>
 * 
 * @see com.torrimex.app.session.criteria.CriteriaPackage#getDocumentRoot()
 * @generated
 */
public interface DocumentRoot extends EObject {
	/**
	 * Returns the value of the '<em><b>Mixed</b></em>' attribute list. The list contents are of type {@link
	 * org.eclipse.emf.ecore.util.FeatureMap.Entry}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Mixed</em>' attribute list.
	 * @see com.torrimex.app.session.criteria.CriteriaPackage#getDocumentRoot_Mixed()
	 * @generated
	 */
	FeatureMap getMixed();

	/**
	 * Returns the value of the '<em><b>XMLNS Prefix Map</b></em>' map. The key is of type {@link java.lang.String}, and the value is of type
	 * {@link java.lang.String}, <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>XMLNS Prefix Map</em>' map.
	 * @see com.torrimex.app.session.criteria.CriteriaPackage#getDocumentRoot_XMLNSPrefixMap()
	 * @generated
	 */
	EMap<String, String> getXMLNSPrefixMap();

	/**
	 * Returns the value of the '<em><b>XSI Schema Location</b></em>' map. The key is of type {@link java.lang.String}, and the value is of type
	 * {@link java.lang.String}, <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>XSI Schema Location</em>' map.
	 * @see com.torrimex.app.session.criteria.CriteriaPackage#getDocumentRoot_XSISchemaLocation()
	 * @generated
	 */
	EMap<String, String> getXSISchemaLocation();

	/**
	 * Returns the value of the '<em><b>Criterias</b></em>' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Criterias</em>' containment reference.
	 * @see #setCriterias(Criterias)
	 * @see com.torrimex.app.session.criteria.CriteriaPackage#getDocumentRoot_Criterias()
	 * @generated
	 */
	Criterias getCriterias();

	/**
	 * Sets the value of the '{@link com.torrimex.app.session.criteria.DocumentRoot#getCriterias <em>Criterias</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Criterias</em>' containment reference.
	 * @see #getCriterias()
	 * @generated
	 */
	void setCriterias(Criterias value);

} // DocumentRoot
