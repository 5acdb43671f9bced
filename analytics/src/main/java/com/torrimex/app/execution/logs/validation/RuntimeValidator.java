/*
 * Declares boolean checks for a runtime entry: a no-argument validate and per-setting checks
 * taking each candidate value.
 */
package com.torrimex.app.execution.logs.validation;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Runtime}.
 */
public interface RuntimeValidator {
  boolean validate();

  boolean validateHideInNavigator(boolean value);
  boolean validateDataBaseConnection(boolean value);
  boolean validateHost(String value);
  boolean validateNoSessionAccess(boolean value);
  /**
   * The port arrives as a primitive int; the interface sets no range for it.
   */
  boolean validatePort(int value);
  boolean validateShowInNavigator(boolean value);
}
