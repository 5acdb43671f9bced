/*
 * Declares boolean checks for a log: a no-argument validate and one check per feature, each
 * receiving the candidate value.
 */
package com.torrimex.app.execution.logs.validation;

import com.torrimex.app.execution.logs.Profile;

import org.eclipse.emf.common.util.EList;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Log}.
 */
public interface LogValidator {
  boolean validate();

  boolean validateId(String value);
  boolean validateName(String value);
  boolean validateProfiles(EList<Profile> value);
  /**
   * Takes a primitive boolean, so null never reaches it.
   */
  boolean validateSettable(boolean value);
}
