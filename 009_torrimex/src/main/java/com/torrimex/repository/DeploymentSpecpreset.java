package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;

/**
 * A DeploymentSpecpreset of the repository model.
 */
public interface DeploymentSpecpreset extends Build
{
	String getDescription();
	void setDescription(String value);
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
