package com.torrimex.jdbc.common;

/**
 * A table named in a statement: [schema.]table. The schema part is null when not given.
 */
public class TableMetaData {

  private final String schemaName;

  private final String tableName;

  public TableMetaData(String schemaName, String tableName) {
    this.schemaName = schemaName;
    this.tableName = tableName;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public String getTableName() {
    return tableName;
  }

  public String getWholeTableName() {
    return schemaName == null ? tableName : schemaName + "." + tableName;
  }
}
