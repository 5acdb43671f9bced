package com.torrimex.externalize;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The root of an externalize (package metadata) document, holding its "externalize" element.
 */
public interface DocumentRoot extends EObject {
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	ExternalizeType getExternalize();

	void setExternalize(ExternalizeType value);
} // DocumentRoot
