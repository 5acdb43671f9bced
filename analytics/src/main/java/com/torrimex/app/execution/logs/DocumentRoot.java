/*
 * EMF XML document root holding mixed content, namespace-prefix and schema-location maps, and the
 * single top-level Logs element.
 */
package com.torrimex.app.execution.logs;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface DocumentRoot extends EObject {
	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	Logs getLogs();

	void setLogs(Logs value);

}
