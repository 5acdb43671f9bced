package com.torrimex.repository;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The root of a repository XML document, holding its "repository" element.
 */
public interface DocumentRoot extends EObject
{
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	Repository getRepository();

	void setRepository(Repository value);
}
