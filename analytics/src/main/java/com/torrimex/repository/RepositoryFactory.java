/*
 * Factory of the repository model with one create method per concrete class. Abstract types such
 * as Element, Build, BuildVersion, ValueData and Publication have no create method.
 */
package com.torrimex.repository;

import com.torrimex.repository.impl.RepositoryFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the repository model.
 */
public interface RepositoryFactory extends EFactory
{
	/**
	 * The shared factory, built by RepositoryFactoryImpl.init when this interface is initialized.
	 */
	RepositoryFactory eINSTANCE = RepositoryFactoryImpl.init();

	Attribute createAttribute();
	AttributeRef createAttributeRef();
	Conf createConf();
	Deliverable createDeliverable();
	DeliverablePublication createDeliverablePublication();
	DeliverableVersion createDeliverableVersion();
	DeploymentSpecpreset createDeploymentSpecpreset();
	Display createDisplay();
	DocumentRoot createDocumentRoot();
	MainDeliverable createMainDeliverable();
	Node createNode();
	Package createPackage();
	Process createProcess();
	Repository createRepository();
	RuntimeAnalyse createRuntimeAnalyse();
	SelectedValue createSelectedValue();
	SubBuildVersion createSubBuildVersion();
	Value createValue();
	ValueVersion createValueVersion();
	VirtualFolder createVirtualFolder();

	RepositoryPackage getRepositoryPackage();
}
