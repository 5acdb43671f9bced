package com.torrimex.jdbc.common;

/**
 * One row of a {@link CommonResultSet}: its values in column order.
 */
public class RowData {

  private final String[] values;

  public RowData(String[] values) {
    this.values = values;
  }

  public String[] getValues() {
    return values;
  }
}
