package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;

/**
 * A Package of the repository model.
 */
public interface Package extends Element
{
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getAuthor();
	void setAuthor(String value);
	javax.xml.datatype.XMLGregorianCalendar getBuildDate();
	void setBuildDate(javax.xml.datatype.XMLGregorianCalendar value);
	String getExportConf();
	void setExportConf(String value);
	boolean isSelected();
	void setSelected(boolean value);
	EList<Value> getValue();
	EList<DeliverableVersion> getVersion();
	/** The process that holds this package. */
	Process getProcess();
	
	/** Whether this package has the latest build date of its process. */
	boolean isLast();
	
	/** The value of this package with the given value id, or null. */
	Value getValue(String id);
}
