package com.torrimex.repository;


/**
 * A SelectedValue of the repository model.
 */
public interface SelectedValue extends AttributeRef
{
	Value getValue();
	void setValue(Value value);
	/** The text of the selected configuration value, or null when no value is selected. */
	String getDataValue();
}
