/*
 * Describes the externalize model to EMF: its name, namespace URI and prefix, an integer id for
 * each class and feature, and methods that return the matching EClass, EAttribute and EReference
 * objects. The implementation classes switch on the int constants in eGet, eSet, eUnset and
 * eIsSet. The Literals interface holds the metadata objects fetched from eINSTANCE.
 */
package com.torrimex.externalize;

import com.torrimex.externalize.impl.ExternalizePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the externalize model: the ids of its classes and features, and their accessors.
 */
public interface ExternalizePackage extends EPackage {
	String eNAME = "externalize";

	/**
	 * The namespace URI identifies the package when it is looked up by namespace.
	 */
	String eNS_URI = "http://www.torrimex.com/externalize";

	String eNS_PREFIX = "externalize";

	/**
	 * Built by ExternalizePackageImpl.init when the interface is first loaded. Every Literals
	 * field reads from it, so it must be ready before Literals is touched.
	 */
	ExternalizePackage eINSTANCE = ExternalizePackageImpl.init();

	/**
	 * Class ids number the four classes 0 to 3 in declaration order. Feature ids restart at 0
	 * inside each class and run to one less than that class's FEATURE_COUNT.
	 */
	int ATTRIBUTE_TYPE = 0;

	/**
	 * For example, AttributeTypeImpl.eGet with featureID 0 returns getValue and with 4 returns
	 * getXmlName; any other id goes to the superclass.
	 */
	int ATTRIBUTE_TYPE__VALUE = 0;

	int ATTRIBUTE_TYPE__DISPLAY_NAME = 1;

	int ATTRIBUTE_TYPE__TYPE = 2;

	int ATTRIBUTE_TYPE__UNBOUNDED = 3;

	int ATTRIBUTE_TYPE__XML_NAME = 4;

	/**
	 * The feature count is one past the class's last feature id: 5 for AttributeType, whose ids
	 * run from 0 to 4.
	 */
	int ATTRIBUTE_TYPE_FEATURE_COUNT = 5;

	/**
	 * DocumentRoot's features are the mixed content, the namespace prefix map, the schema location
	 * map and the externalize element.
	 */
	int DOCUMENT_ROOT = 1;

	int DOCUMENT_ROOT__MIXED = 0;

	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;

	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;

	int DOCUMENT_ROOT__EXTERNALIZE = 3;

	int DOCUMENT_ROOT_FEATURE_COUNT = 4;

	/**
	 * ExternalizeType lists its node list first, followed by its seven plain attributes.
	 */
	int EXTERNALIZE_TYPE = 2;

	int EXTERNALIZE_TYPE__NODE = 0;

	int EXTERNALIZE_TYPE__CONFIGURATION_CODE = 1;

	int EXTERNALIZE_TYPE__DATE = 2;

	int EXTERNALIZE_TYPE__IMPORT_DATE = 3;

	int EXTERNALIZE_TYPE__IMPORT_USER = 4;

	int EXTERNALIZE_TYPE__PACKAGE_ID = 5;

	int EXTERNALIZE_TYPE__PROCESS_ID = 6;

	int EXTERNALIZE_TYPE__USER_NAME = 7;

	int EXTERNALIZE_TYPE_FEATURE_COUNT = 8;

	/**
	 * NodeType holds an attribute list and a nested node list, which together make node trees,
	 * followed by three string attributes.
	 */
	int NODE_TYPE = 3;

	int NODE_TYPE__ATTRIBUTE = 0;

	int NODE_TYPE__NODE = 1;

	int NODE_TYPE__DEF_TYPE = 2;

	int NODE_TYPE__ID = 3;

	int NODE_TYPE__NAME = 4;

	int NODE_TYPE_FEATURE_COUNT = 5;

	EClass getAttributeType();

	EAttribute getAttributeType_Value();

	EAttribute getAttributeType_DisplayName();

	EAttribute getAttributeType_Type();

	EAttribute getAttributeType_Unbounded();

	EAttribute getAttributeType_XmlName();

	EClass getDocumentRoot();

	EAttribute getDocumentRoot_Mixed();

	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	EReference getDocumentRoot_Externalize();

	EClass getExternalizeType();

	EReference getExternalizeType_Node();

	EAttribute getExternalizeType_ConfigurationCode();

	EAttribute getExternalizeType_Date();

	EAttribute getExternalizeType_ImportDate();

	EAttribute getExternalizeType_ImportUser();

	EAttribute getExternalizeType_PackageId();

	EAttribute getExternalizeType_ProcessId();

	EAttribute getExternalizeType_UserName();

	EClass getNodeType();

	EReference getNodeType_Attribute();

	EReference getNodeType_Node();

	EAttribute getNodeType_DefType();

	EAttribute getNodeType_Id();

	EAttribute getNodeType_Name();


	ExternalizeFactory getExternalizeFactory();

	/**
	 * Each constant is initialised from eINSTANCE when Literals is first accessed, giving direct
	 * access to the metadata objects; for example, Literals.ATTRIBUTE_TYPE is what
	 * AttributeTypeImpl.eStaticClass returns.
	 */
	interface Literals {
		EClass ATTRIBUTE_TYPE = eINSTANCE.getAttributeType();

		EAttribute ATTRIBUTE_TYPE__VALUE = eINSTANCE.getAttributeType_Value();

		EAttribute ATTRIBUTE_TYPE__DISPLAY_NAME = eINSTANCE.getAttributeType_DisplayName();

		EAttribute ATTRIBUTE_TYPE__TYPE = eINSTANCE.getAttributeType_Type();

		EAttribute ATTRIBUTE_TYPE__UNBOUNDED = eINSTANCE.getAttributeType_Unbounded();

		EAttribute ATTRIBUTE_TYPE__XML_NAME = eINSTANCE.getAttributeType_XmlName();

		EClass DOCUMENT_ROOT = eINSTANCE.getDocumentRoot();

		EAttribute DOCUMENT_ROOT__MIXED = eINSTANCE.getDocumentRoot_Mixed();

		EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = eINSTANCE.getDocumentRoot_XMLNSPrefixMap();

		EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = eINSTANCE.getDocumentRoot_XSISchemaLocation();

		EReference DOCUMENT_ROOT__EXTERNALIZE = eINSTANCE.getDocumentRoot_Externalize();

		EClass EXTERNALIZE_TYPE = eINSTANCE.getExternalizeType();

		EReference EXTERNALIZE_TYPE__NODE = eINSTANCE.getExternalizeType_Node();

		EAttribute EXTERNALIZE_TYPE__CONFIGURATION_CODE = eINSTANCE.getExternalizeType_ConfigurationCode();

		EAttribute EXTERNALIZE_TYPE__DATE = eINSTANCE.getExternalizeType_Date();

		EAttribute EXTERNALIZE_TYPE__IMPORT_DATE = eINSTANCE.getExternalizeType_ImportDate();

		EAttribute EXTERNALIZE_TYPE__IMPORT_USER = eINSTANCE.getExternalizeType_ImportUser();

		EAttribute EXTERNALIZE_TYPE__PACKAGE_ID = eINSTANCE.getExternalizeType_PackageId();

		EAttribute EXTERNALIZE_TYPE__PROCESS_ID = eINSTANCE.getExternalizeType_ProcessId();

		EAttribute EXTERNALIZE_TYPE__USER_NAME = eINSTANCE.getExternalizeType_UserName();

		EClass NODE_TYPE = eINSTANCE.getNodeType();

		EReference NODE_TYPE__ATTRIBUTE = eINSTANCE.getNodeType_Attribute();

		EReference NODE_TYPE__NODE = eINSTANCE.getNodeType_Node();

		EAttribute NODE_TYPE__DEF_TYPE = eINSTANCE.getNodeType_DefType();

		EAttribute NODE_TYPE__ID = eINSTANCE.getNodeType_Id();

		EAttribute NODE_TYPE__NAME = eINSTANCE.getNodeType_Name();


	}

} //ExternalizePackage
