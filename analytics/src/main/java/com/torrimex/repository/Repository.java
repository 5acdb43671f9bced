/*
 * Root object held by DocumentRoot: it lists the metadata nodes, configurations, processes,
 * deployment presets, publications, virtual folders and builds, and names a default deployment
 * preset.
 */
package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A Repository of the repository model.
 */
public interface Repository extends EObject
{
	String getId();
	void setId(String value);
	EList<Node> getNode();
	EList<Conf> getConf();
	EList<Process> getProcess();
	EList<DeploymentSpecpreset> getDeploymentSpecpreset();
	DeploymentSpecpreset getDefaultDeploymentSpecpreset();
	void setDefaultDeploymentSpecpreset(DeploymentSpecpreset value);
	EList<DeliverablePublication> getPublication();
	EList<VirtualFolder> getVirtualFolder();
	EList<Build> getBuild();
}
