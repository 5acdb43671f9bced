/*
 * Declares boolean checks for a document root: a no-argument validate and one check per feature,
 * each taking that feature's candidate value.
 */
package com.torrimex.app.execution.logs.validation;

import com.torrimex.app.execution.logs.Logs;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.DocumentRoot}.
 */
public interface DocumentRootValidator {
  boolean validate();

  boolean validateMixed(FeatureMap value);
  /**
   * Both namespace prefix and schema-location maps arrive as String-to-String EMF maps.
   */
  boolean validateXMLNSPrefixMap(EMap<String, String> value);
  boolean validateXSISchemaLocation(EMap<String, String> value);
  boolean validateLogs(Logs value);
}
