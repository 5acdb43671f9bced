/*
 * A build of the repository model: id, name and author, the configurations and runtimes it lists,
 * and the deployment preset it uses; MainDeliverable extends it.
 */
package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A Build of the repository model.
 */
public interface Build extends EObject
{
	EList<Conf> getConf();
	EList<EObject> getRuntime();
	DeploymentSpecpreset getPreset();
	void setPreset(DeploymentSpecpreset value);
	String getAuthor();
	void setAuthor(String value);
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
}
