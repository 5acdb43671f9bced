/*
 * A folder of the repository tree, with a parent, child folders and the processes it holds;
 * Process points back through getVirtualFolderRef.
 */
package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A VirtualFolder of the repository model.
 */
public interface VirtualFolder extends EObject
{
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	VirtualFolder getParent();
	void setParent(VirtualFolder value);
	EList<VirtualFolder> getChildren();
	EList<Process> getProcess();
}
