/*
 * Creates instances of the four externalize model classes. init either reuses the factory
 * registered for the package namespace URI or builds a new one. create maps an EClass to its
 * implementation by classifier id, and each createX method calls the matching protected
 * constructor from this package.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.AttributeType;
import com.torrimex.externalize.DocumentRoot;
import com.torrimex.externalize.ExternalizeFactory;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.ExternalizeType;
import com.torrimex.externalize.NodeType;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the objects of the externalize model and converts its enumerations to and from text.
 */
public class ExternalizeFactoryImpl extends EFactoryImpl implements ExternalizeFactory {
	/**
	 * Returns the factory registered under the package namespace URI. If the lookup finds none or
	 * throws, any exception is logged through EcorePlugin and a new, unregistered factory is
	 * returned.
	 */
	public static ExternalizeFactory init() {
		try {
			ExternalizeFactory theExternalizeFactory = (ExternalizeFactory)EPackage.Registry.INSTANCE.getEFactory(ExternalizePackage.eNS_URI);
			if (theExternalizeFactory != null) {
				return theExternalizeFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ExternalizeFactoryImpl();
	}

	public ExternalizeFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the classifier id, so the ids must match those ExternalizePackageImpl
		// assigns when it creates each EClass; any id outside the four cases throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case ExternalizePackage.ATTRIBUTE_TYPE: return createAttributeType();
			case ExternalizePackage.DOCUMENT_ROOT: return createDocumentRoot();
			case ExternalizePackage.EXTERNALIZE_TYPE: return createExternalizeType();
			case ExternalizePackage.NODE_TYPE: return createNodeType();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public AttributeType createAttributeType() {
		AttributeTypeImpl attributeType = new AttributeTypeImpl();
		return attributeType;
	}

	public DocumentRoot createDocumentRoot() {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	public ExternalizeType createExternalizeType() {
		ExternalizeTypeImpl externalizeType = new ExternalizeTypeImpl();
		return externalizeType;
	}

	public NodeType createNodeType() {
		NodeTypeImpl nodeType = new NodeTypeImpl();
		return nodeType;
	}

	public ExternalizePackage getExternalizePackage() {
		// Returns the package this factory is attached to, cast to the model's package type.
		return (ExternalizePackage)getEPackage();
	}

	/**
	 * Reads the static package instance, not the package this factory is attached to.
	 */
	@Deprecated
	public static ExternalizePackage getPackage() {
		return ExternalizePackage.eINSTANCE;
	}

} //ExternalizeFactoryImpl
