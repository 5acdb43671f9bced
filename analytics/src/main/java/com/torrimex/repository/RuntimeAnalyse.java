package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A RuntimeAnalyse of the repository model.
 */
public interface RuntimeAnalyse extends EObject
{
	String getAuthor();
	void setAuthor(String value);
	javax.xml.datatype.XMLGregorianCalendar getBuildDate();
	void setBuildDate(javax.xml.datatype.XMLGregorianCalendar value);
	javax.xml.datatype.XMLGregorianCalendar getCheckDate();
	void setCheckDate(javax.xml.datatype.XMLGregorianCalendar value);
	String getConfCode();
	void setConfCode(String value);
	String getDeliverableId();
	void setDeliverableId(String value);
	String getDescription();
	void setDescription(String value);
	String getProcessId();
	void setProcessId(String value);
	EObject getRuntime();
	void setRuntime(EObject value);
	RuntimeStatus getStatus();
	void setStatus(RuntimeStatus value);
	/** The version label of the delivery found on the runtime. */
	String getVersionName();
	void setVersionName(String value);
	/** The version of the main deliverable whose id is the version id, or null. */
	DeliverableVersion getVersion();
	String getVersionId();
	void setVersionId(String value);
	/**
	 * Reads the delivery of the main deliverable from the runtime and records what is published there
	 * and its status against the selected (else the last) version.
	 */
	void check();
}
