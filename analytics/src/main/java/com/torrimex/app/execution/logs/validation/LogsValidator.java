/*
 * Declares boolean checks for the logs container: a no-argument validate and one per-feature
 * check, each taking that feature's list of elements.
 */
package com.torrimex.app.execution.logs.validation;

import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Statistic;

import org.eclipse.emf.common.util.EList;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Logs}.
 */
public interface LogsValidator {
  boolean validate();

  boolean validateRdbms(EList<Rdbms> value);
  /**
   * Runtime is fully qualified so it is not read as java.lang.Runtime, which is implicitly
   * imported.
   */
  boolean validateRuntime(EList<com.torrimex.app.execution.logs.Runtime> value);
  boolean validateProfiles(EList<Profile> value);
  boolean validateStatistic(EList<Statistic> value);
}
