package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A Conf of the repository model.
 */
public interface Conf extends EObject
{
	String getId();
	void setId(String value);
	String getConfCode();
	void setConfCode(String value);
	String getDescrpition();
	void setDescrpition(String value);
	String getAuthor();
	void setAuthor(String value);
	String getLastModifiedBy();
	void setLastModifiedBy(String value);
	javax.xml.datatype.XMLGregorianCalendar getLastModifiedDate();
	void setLastModifiedDate(javax.xml.datatype.XMLGregorianCalendar value);
	EList<Conf> getParents();
	EList<Conf> getChildren();
	EList<Value> getValue();
	EList<Build> getBuild();
	EList<Deliverable> getDeliverable();
	EList<DeploymentSpecpreset> getPreset();
	/** The value of this configuration with the given value id, or null. */
	Value getValue(String id);
}
