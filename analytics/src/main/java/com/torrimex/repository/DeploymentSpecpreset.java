/*
 * A deployment preset: id, name, author and description, the configurations, runtimes and builds
 * it lists, a WSDL flag, remote availability with a remote name, and last-modified fields. A Build
 * points to one through getPreset, and a Repository keeps a default one.
 */
package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A DeploymentSpecpreset of the repository model.
 */
public interface DeploymentSpecpreset extends EObject
{
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getAuthor();
	void setAuthor(String value);
	String getDescription();
	void setDescription(String value);
	EList<Conf> getConf();
	EList<EObject> getRuntime();
	boolean isIsWsdl();
	void setIsWsdl(boolean value);
	String getLastModifiedBy();
	void setLastModifiedBy(String value);
	javax.xml.datatype.XMLGregorianCalendar getLastModifiedDate();
	void setLastModifiedDate(javax.xml.datatype.XMLGregorianCalendar value);
	boolean isRemoteAvailable();
	void setRemoteAvailable(boolean value);
	String getRemoteName();
	void setRemoteName(String value);
	EList<Build> getBuild();
}
