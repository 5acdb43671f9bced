package com.torrimex.app.execution.logs.validation;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Statistic}.
 */
public interface StatisticValidator {
  boolean validate();

  /**
   * Primitive boolean parameters here cannot be null, unlike the String ones below.
   */
  boolean validateDisable(boolean value);
  boolean validateHidden(boolean value);
  boolean validateLabel(String value);
  boolean validateName(String value);
}
