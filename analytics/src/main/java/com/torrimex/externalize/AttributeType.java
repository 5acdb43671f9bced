/*
 * Declares an attribute of the externalize model: a list of string values plus display name, type,
 * unbounded and XML name strings, each with a getter and a setter.
 */
package com.torrimex.externalize;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>AttributeType</b></em>'.
 */
public interface AttributeType extends EObject {
	EList<String> getValue();

	String getDisplayName();

	void setDisplayName(String value);

	String getType();

	void setType(String value);

	String getUnbounded();

	void setUnbounded(String value);

	String getXmlName();

	void setXmlName(String value);


} // AttributeType
