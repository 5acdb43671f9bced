/*
 * EMF XML document root for the logs model: it holds mixed content, namespace prefix and
 * schema-location maps, and the single top-level Logs element.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface DocumentRoot extends EObject
{

  FeatureMap getMixed();

  EMap<String, String> getXMLNSPrefixMap();

  EMap<String, String> getXSISchemaLocation();

  /**
   * Logs is the one containment slot for the document's content, at feature ID DOCUMENT_ROOT__LOGS
   * (3).
   */
  Logs getLogs();

  void setLogs(Logs value);

}
