/*
 * Declares boolean checks for a relational data source: a no-argument validate and one check per
 * setting, each taking that setting's candidate value.
 */
package com.torrimex.app.execution.logs.validation;

import com.torrimex.app.execution.logs.DataSourceTypeType;

/**
 * A sample validator interface for {@link com.torrimex.app.execution.logs.Rdbms}.
 */
public interface RdbmsValidator {
  /**
   * With no parameter, this can only check state held by the implementing object.
   */
  boolean validate();

  boolean validateDataSourceName(String value);
  boolean validateDataSourceType(DataSourceTypeType value);
  boolean validateDriver(String value);
  boolean validatePassword(String value);
  boolean validatePrefix(String value);
  boolean validateSchema(String value);
  /**
   * Takes a primitive boolean, so null never reaches it.
   */
  boolean validateShowInNavigator(boolean value);
  boolean validateTimestampQuery(String value);
  boolean validateUrl(String value);
  boolean validateUser(String value);
}
