/*
 * A version of a build: a version label, its author and a description; DeliverableVersion extends
 * it with build data.
 */
package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A BuildVersion of the repository model.
 */
public interface BuildVersion extends EObject
{
	String getVersion();
	void setVersion(String value);
	String getAuthor();
	void setAuthor(String value);
	String getDescription();
	void setDescription(String value);
}
