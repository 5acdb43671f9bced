package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;

/**
 * A Process of the repository model.
 */
public interface Process extends Element
{
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	EList<Package> getPackage();
	EList<MainDeliverable> getDeliverable();
	VirtualFolder getVirtualFolderRef();
	void setVirtualFolderRef(VirtualFolder value);
	/** The repository that holds this process. */
	Repository getRepository();
	
	/** The package flagged selected, or null. */
	Package getSelectedPackage();
	
	/** Whether a deliverable of this process is not up to date. */
	boolean hasUnsynch();
}
