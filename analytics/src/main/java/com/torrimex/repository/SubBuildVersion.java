package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A SubBuildVersion of the repository model.
 */
public interface SubBuildVersion extends EObject
{
	String getMainConfCode();
	void setMainConfCode(String value);
	VersionStatus getStatus();
	void setStatus(VersionStatus value);
	EList<ValueVersion> getValue();
	/** The sub-deliverable of the main deliverable whose configuration is the main conf code of this sub-version, or null. */
	Deliverable getSubDeliverable();
}
