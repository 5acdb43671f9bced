package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A AttributeRef of the repository model.
 */
public interface AttributeRef extends EObject
{
	String getNodeId();
	void setNodeId(String value);
	String getXmlName();
	void setXmlName(String value);
	/** The value id: node id, "/@", XML name. */
	String getId();
}
