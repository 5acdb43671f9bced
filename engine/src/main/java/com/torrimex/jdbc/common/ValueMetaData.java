package com.torrimex.jdbc.common;

/**
 * A value of a statement: a literal (a String, a BigDecimal, or null for NULL) or a '?' parameter,
 * whose value is null.
 */
public class ValueMetaData {

  private final Object value;

  private final boolean parameter;

  public ValueMetaData(Object value, boolean parameter) {
    this.value = value;
    this.parameter = parameter;
  }

  public Object getValue() {
    return value;
  }

  public boolean isParameter() {
    return parameter;
  }
}
