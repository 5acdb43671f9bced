package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;

/**
 * A MainDeliverable of the repository model.
 */
public interface MainDeliverable extends Build
{
	String getDescription();
	void setDescription(String value);
	boolean isIsWsdl();
	void setIsWsdl(boolean value);
	DeliverableStatus getStatus();
	void setStatus(DeliverableStatus value);
	javax.xml.datatype.XMLGregorianCalendar getCreationDate();
	void setCreationDate(javax.xml.datatype.XMLGregorianCalendar value);
	EList<Deliverable> getSubDeliverable();
	EList<DeliverableVersion> getVersion();
	EList<RuntimeAnalyse> getRuntimeAnalyse();
	DeliverablePublication getPublication();
	void setPublication(DeliverablePublication value);
	DeliverablePublication getSchemePublication();
	void setSchemePublication(DeliverablePublication value);
	/** The process that holds this deliverable. */
	Process getProcess();
	
	/** The version built last: the latest build date, the later one in the list on a tie; null when there is none. */
	DeliverableVersion getLastVersion();
	
	/** The version flagged selected, or null. */
	DeliverableVersion getSelectedVersion();
	
	/** The only sub-deliverable, or null when there are none or several. */
	Deliverable getUniqueDeliverable();
	
	/** Recomputes the status of this deliverable and of its sub-deliverables against the selected package of its process. */
	void packageChanged();
}
