/*
 * Creates the four object kinds of the externalize model. eINSTANCE is the shared factory,
 * obtained from ExternalizeFactoryImpl.init when the interface is first used.
 */
package com.torrimex.externalize;

import com.torrimex.externalize.impl.ExternalizeFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the externalize model.
 */
public interface ExternalizeFactory extends EFactory {
	ExternalizeFactory eINSTANCE = ExternalizeFactoryImpl.init();

	AttributeType createAttributeType();

	DocumentRoot createDocumentRoot();

	ExternalizeType createExternalizeType();

	NodeType createNodeType();

	ExternalizePackage getExternalizePackage();

} //ExternalizeFactory
