package com.torrimex.app.execution.logs.validation;

import com.torrimex.app.execution.logs.Log;

import org.eclipse.emf.common.util.EList;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Profile}.
 */
public interface ProfileValidator {
  boolean validate();

  /**
   * Receives the whole list of logs in one call, not one log per call.
   */
  boolean validateLogs(EList<Log> value);
}
