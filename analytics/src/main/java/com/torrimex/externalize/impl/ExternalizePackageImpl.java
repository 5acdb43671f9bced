/*
 * Builds the externalize metamodel in code: four classes whose features are created in a fixed
 * order, then typed, bounded and annotated with their XML names. init is the entry point. It runs
 * createPackageContents and then initializePackageContents, freezes the package and registers it
 * under its namespace URI. The feature getters index each class's feature list by position, so
 * they depend on the creation order matching the indexes they use. The DocumentRoot externalize
 * reference is declared transient, volatile and derived, which fits DocumentRootImpl keeping that
 * element inside its mixed map.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.AttributeType;
import com.torrimex.externalize.DocumentRoot;
import com.torrimex.externalize.ExternalizeFactory;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.ExternalizeType;
import com.torrimex.externalize.NodeType;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds the externalize model in code: its classes in classifier id order, each one's features in
 * feature id order. No .ecore file is read.
 */
public class ExternalizePackageImpl extends EPackageImpl implements ExternalizePackage {
	/**
	 * Set by createPackageContents; until that has run, the class getters return null and the
	 * feature getters throw NullPointerException.
	 */
	private EClass attributeTypeEClass = null;

	private EClass documentRootEClass = null;

	private EClass externalizeTypeEClass = null;

	private EClass nodeTypeEClass = null;

	/**
	 * Private: instances come only from init, which passes the namespace URI and the factory's
	 * static instance.
	 */
	private ExternalizePackageImpl() {
		super(eNS_URI, ExternalizeFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every call to init, so the build runs at most once per loaded class.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static ExternalizePackage init() {
		// Later calls fetch the package from the registry rather than from a field, so they return
		// whatever is registered under the namespace URI.
		if (isInited) return (ExternalizePackage)EPackage.Registry.INSTANCE.getEPackage(ExternalizePackage.eNS_URI);

		Object registeredExternalizePackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses an instance of this class already in the registry; anything else there, or
		// nothing, leads to a new one.
		ExternalizePackageImpl theExternalizePackage = registeredExternalizePackage instanceof ExternalizePackageImpl ? (ExternalizePackageImpl)registeredExternalizePackage : new ExternalizePackageImpl();

		// Set before the contents are built, so a nested call to init during building returns from
		// the registry instead of building again.
		isInited = true;

		// Touching the XML type package makes it initialize, so the registry lookup in
		// initializePackageContents finds it for the string and dateTime types.
		XMLTypePackage.eINSTANCE.eClass();

		// Creation must come first: initialization looks up features by index and would fail on
		// empty feature lists.
		theExternalizePackage.createPackageContents();
		theExternalizePackage.initializePackageContents();

		// Marks the finished model frozen before it is put in the registry for other code to find.
		theExternalizePackage.freeze();

		EPackage.Registry.INSTANCE.put(ExternalizePackage.eNS_URI, theExternalizePackage);
		return theExternalizePackage;
	}

	public EClass getAttributeType() {
		return attributeTypeEClass;
	}

	public EAttribute getAttributeType_Value() {
		// Index 0 matches the first createEAttribute call for this class; reordering those calls
		// changes what each index returns.
		return (EAttribute)attributeTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getAttributeType_DisplayName() {
		return (EAttribute)attributeTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getAttributeType_Type() {
		return (EAttribute)attributeTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getAttributeType_Unbounded() {
		return (EAttribute)attributeTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getAttributeType_XmlName() {
		return (EAttribute)attributeTypeEClass.getEStructuralFeatures().get(4);
	}

	public EClass getDocumentRoot() {
		return documentRootEClass;
	}

	public EAttribute getDocumentRoot_Mixed() {
		// The four document root features sit at 0 to 3 in creation order: mixed, prefix map,
		// schema locations, externalize.
		return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDocumentRoot_XMLNSPrefixMap() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDocumentRoot_XSISchemaLocation() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
	}

	public EReference getDocumentRoot_Externalize() {
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}

	public EClass getExternalizeType() {
		return externalizeTypeEClass;
	}

	public EReference getExternalizeType_Node() {
		// Node is created first for this class, so it sits at 0 and the seven attributes follow at
		// 1 to 7.
		return (EReference)externalizeTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExternalizeType_ConfigurationCode() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getExternalizeType_Date() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getExternalizeType_ImportDate() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getExternalizeType_ImportUser() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getExternalizeType_PackageId() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getExternalizeType_ProcessId() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getExternalizeType_UserName() {
		return (EAttribute)externalizeTypeEClass.getEStructuralFeatures().get(7);
	}

	public EClass getNodeType() {
		return nodeTypeEClass;
	}

	public EReference getNodeType_Attribute() {
		// For this class the two references come first, at 0 and 1, before the three attributes at
		// 2 to 4.
		return (EReference)nodeTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getNodeType_Node() {
		return (EReference)nodeTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNodeType_DefType() {
		return (EAttribute)nodeTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNodeType_Id() {
		return (EAttribute)nodeTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNodeType_Name() {
		return (EAttribute)nodeTypeEClass.getEStructuralFeatures().get(4);
	}


	public ExternalizeFactory getExternalizeFactory() {
		// Returns the factory instance this package holds, cast to the model's factory type.
		return (ExternalizeFactory)getEFactoryInstance();
	}

	/**
	 * Guard so a second call to createPackageContents adds no duplicate classes or features.
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Each createEClass takes a classifier id, and each following call adds one feature with
		// the given feature id, in the order the getters index.
		attributeTypeEClass = createEClass(ATTRIBUTE_TYPE);
		createEAttribute(attributeTypeEClass, ATTRIBUTE_TYPE__VALUE);
		createEAttribute(attributeTypeEClass, ATTRIBUTE_TYPE__DISPLAY_NAME);
		createEAttribute(attributeTypeEClass, ATTRIBUTE_TYPE__TYPE);
		createEAttribute(attributeTypeEClass, ATTRIBUTE_TYPE__UNBOUNDED);
		createEAttribute(attributeTypeEClass, ATTRIBUTE_TYPE__XML_NAME);

		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__EXTERNALIZE);

		externalizeTypeEClass = createEClass(EXTERNALIZE_TYPE);
		createEReference(externalizeTypeEClass, EXTERNALIZE_TYPE__NODE);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__CONFIGURATION_CODE);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__DATE);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__IMPORT_DATE);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__IMPORT_USER);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__PACKAGE_ID);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__PROCESS_ID);
		createEAttribute(externalizeTypeEClass, EXTERNALIZE_TYPE__USER_NAME);

		nodeTypeEClass = createEClass(NODE_TYPE);
		createEReference(nodeTypeEClass, NODE_TYPE__ATTRIBUTE);
		createEReference(nodeTypeEClass, NODE_TYPE__NODE);
		createEAttribute(nodeTypeEClass, NODE_TYPE__DEF_TYPE);
		createEAttribute(nodeTypeEClass, NODE_TYPE__ID);
		createEAttribute(nodeTypeEClass, NODE_TYPE__NAME);

	}

	/**
	 * Guard so types, bounds and annotations are applied only once.
	 */
	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Found because init touched XMLTypePackage first; supplies the string and dateTime data
		// types used below.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);


		initEClass(attributeTypeEClass, AttributeType.class, "AttributeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Upper bound -1 makes value many-valued, and it is not unique, so values may repeat: two
		// equal strings added in turn are both kept, in order.
		initEAttribute(getAttributeType_Value(), theXMLTypePackage.getString(), "value", null, 0, -1, AttributeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The other four attributes of this class are single strings with lower bound 0, so each
		// may be absent.
		initEAttribute(getAttributeType_DisplayName(), theXMLTypePackage.getString(), "displayName", null, 0, 1, AttributeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeType_Type(), theXMLTypePackage.getString(), "type", null, 0, 1, AttributeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeType_Unbounded(), theXMLTypePackage.getString(), "unbounded", null, 0, 1, AttributeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAttributeType_XmlName(), theXMLTypePackage.getString(), "xmlName", null, 0, 1, AttributeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Mixed has no instance class and holds feature map entries; like value it is unbounded
		// and allows repeats.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient and containing: the root owns its string-to-string entries, and they are not
		// saved as an ordinary feature.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -2 leaves the multiplicity unspecified; transient, volatile and derived mean
		// no stored value of its own, matching DocumentRootImpl reading it from the mixed map.
		initEReference(getDocumentRoot_Externalize(), this.getExternalizeType(), null, "externalize", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		initEClass(externalizeTypeEClass, ExternalizeType.class, "ExternalizeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Node is a containment list of NodeType, so each node has at most one container at a
		// time.
		initEReference(getExternalizeType_Node(), this.getNodeType(), null, "node", null, 0, -1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_ConfigurationCode(), theXMLTypePackage.getString(), "configurationCode", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Date and importDate use the XML dateTime type, held as XMLGregorianCalendar in
		// ExternalizeTypeImpl.
		initEAttribute(getExternalizeType_Date(), theXMLTypePackage.getDateTime(), "date", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_ImportDate(), theXMLTypePackage.getDateTime(), "importDate", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_ImportUser(), theXMLTypePackage.getString(), "importUser", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_PackageId(), theXMLTypePackage.getString(), "packageId", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_ProcessId(), theXMLTypePackage.getString(), "processId", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getExternalizeType_UserName(), theXMLTypePackage.getString(), "userName", null, 0, 1, ExternalizeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nodeTypeEClass, NodeType.class, "NodeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getNodeType_Attribute(), this.getAttributeType(), null, "attribute", null, 0, -1, NodeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// NodeType contains further NodeType objects through node, so nodes form a tree of any
		// depth.
		initEReference(getNodeType_Node(), this.getNodeType(), null, "node", null, 0, -1, NodeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNodeType_DefType(), theXMLTypePackage.getString(), "defType", null, 0, 1, NodeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNodeType_Id(), theXMLTypePackage.getString(), "id", null, 0, 1, NodeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNodeType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, NodeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


		// Puts the package in a resource keyed by its namespace URI, so references into it can be
		// resolved by that URI.
		createResource(eNS_URI);

		// Annotations come last because they attach to the classes and features set up above.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * The XML names of the classes and features, as the model's documents write them.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// Every annotation below uses this ExtendedMetaData source; each string array alternates
		// keys and values.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// Class annotations give the XML type name; kind elementOnly means the content is child
		// elements with no text between them.
		addAnnotation(attributeTypeEClass, source, new String[] {"name", "attribute_._type", "kind", "elementOnly"});
		// Element features carry namespace ##targetNamespace, placing the element in the package's
		// own namespace; the attribute features have no namespace entry.
		addAnnotation(getAttributeType_Value(), source, new String[] {"kind", "element", "name", "value", "namespace", "##targetNamespace"});
		addAnnotation(getAttributeType_DisplayName(), source, new String[] {"kind", "attribute", "name", "displayName"});
		addAnnotation(getAttributeType_Type(), source, new String[] {"kind", "attribute", "name", "type"});
		addAnnotation(getAttributeType_Unbounded(), source, new String[] {"kind", "attribute", "name", "unbounded"});
		addAnnotation(getAttributeType_XmlName(), source, new String[] {"kind", "attribute", "name", "xmlName"});
		// The document root has an empty type name and mixed content, so text and elements may sit
		// side by side at the top.
		addAnnotation(documentRootEClass, source, new String[] {"name", "", "kind", "mixed"});
		addAnnotation(externalizeTypeEClass, source, new String[] {"name", "externalize_._type", "kind", "elementOnly"});
		addAnnotation(getExternalizeType_Node(), source, new String[] {"kind", "element", "name", "node", "namespace", "##targetNamespace"});
		addAnnotation(getExternalizeType_ConfigurationCode(), source, new String[] {"kind", "attribute", "name", "configurationCode"});
		addAnnotation(getExternalizeType_Date(), source, new String[] {"kind", "attribute", "name", "date"});
		addAnnotation(getExternalizeType_ImportDate(), source, new String[] {"kind", "attribute", "name", "importDate"});
		addAnnotation(getExternalizeType_ImportUser(), source, new String[] {"kind", "attribute", "name", "importUser"});
		addAnnotation(getExternalizeType_PackageId(), source, new String[] {"kind", "attribute", "name", "packageId"});
		addAnnotation(getExternalizeType_ProcessId(), source, new String[] {"kind", "attribute", "name", "processId"});
		addAnnotation(getExternalizeType_UserName(), source, new String[] {"kind", "attribute", "name", "userName"});
		addAnnotation(nodeTypeEClass, source, new String[] {"name", "node_._type", "kind", "elementOnly"});
		addAnnotation(getNodeType_Attribute(), source, new String[] {"kind", "element", "name", "attribute", "namespace", "##targetNamespace"});
		addAnnotation(getNodeType_Node(), source, new String[] {"kind", "element", "name", "node", "namespace", "##targetNamespace"});
		addAnnotation(getNodeType_DefType(), source, new String[] {"kind", "attribute", "name", "defType"});
		addAnnotation(getNodeType_Id(), source, new String[] {"kind", "attribute", "name", "id"});
		addAnnotation(getNodeType_Name(), source, new String[] {"kind", "attribute", "name", "name"});
		// The elementWildcard kind lets the mixed map take elements and text at the top level,
		// including the externalize element mapped below.
		addAnnotation(getDocumentRoot_Mixed(), source, new String[] {"kind", "elementWildcard", "name", ":mixed"});
		// These names tie the two string maps to namespace declarations and schema location hints
		// on the root element.
		addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] {"kind", "attribute", "name", "xmlns:prefix"});
		addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] {"kind", "attribute", "name", "xsi:schemaLocation"});
		// Maps the externalize element in the target namespace to the derived reference, whose
		// value DocumentRootImpl keeps in the mixed map.
		addAnnotation(getDocumentRoot_Externalize(), source, new String[] {"kind", "element", "name", "externalize", "namespace", "##targetNamespace"});
	}

} //ExternalizePackageImpl
