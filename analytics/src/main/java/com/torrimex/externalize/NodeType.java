/*
 * Declares one node of the externalize tree: its attributes, its child nodes, which can nest to
 * any depth, and def type, id and name strings.
 */
package com.torrimex.externalize;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>NodeType</b></em>'.
 */
public interface NodeType extends EObject {
	EList<AttributeType> getAttribute();

	EList<NodeType> getNode();

	String getDefType();

	void setDefType(String value);

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);


} // NodeType
