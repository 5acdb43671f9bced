package com.torrimex.repository;


/**
 * A Attribute of the repository model.
 */
public interface Attribute extends Element
{
	String getXmlName();
	void setXmlName(String value);
	String getDisplayName();
	void setDisplayName(String value);
	String getType();
	void setType(String value);
	/** The id of the metadata node that holds this attribute. */
	String getNodeId();
	
	/** The value id of this attribute: node id, "/@", XML name (as the values of a package are keyed). */
	String getId();
}
