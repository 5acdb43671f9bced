package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A ValueData of the repository model.
 */
public interface ValueData extends EObject
{
	String getNodeId();
	void setNodeId(String value);
	String getXmlName();
	void setXmlName(String value);
	String getValue();
	void setValue(String value);
	/** The value id: node id, "/@", XML name. */
	String getId();
}
