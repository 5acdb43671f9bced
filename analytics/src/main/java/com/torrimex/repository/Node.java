/*
 * A node of the metadata tree: id, name, code and user name, with child nodes and the attributes
 * it holds.
 */
package com.torrimex.repository;

import org.eclipse.emf.common.util.EList;

/**
 * A Node of the repository model.
 */
public interface Node extends Element
{
	String getId();
	void setId(String value);
	String getName();
	void setName(String value);
	String getCode();
	void setCode(String value);
	String getUserName();
	void setUserName(String value);
	EList<Node> getNode();
	EList<Attribute> getAttribute();
}
