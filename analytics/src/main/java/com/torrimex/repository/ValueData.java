package com.torrimex.repository;


/**
 * A ValueData of the repository model.
 */
public interface ValueData extends AttributeRef
{
	String getValue();
	void setValue(String value);
}
