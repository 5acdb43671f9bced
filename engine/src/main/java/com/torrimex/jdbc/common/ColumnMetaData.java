package com.torrimex.jdbc.common;

/**
 * A column of a table or of a result set: its name in the table, the label it is shown under and
 * its SQL type.
 */
public class ColumnMetaData {

  private final String columnName;

  private final String label;

  private final int type;

  private final String typeName;

  private final int size;

  private final String tableName;

  private final String catalog;

  public ColumnMetaData(String columnName, String label, int type, String typeName, int size, String catalog, String tableName) {
    this.columnName = columnName;
    this.label = label;
    this.type = type;
    this.typeName = typeName;
    this.size = size;
    this.catalog = catalog;
    this.tableName = tableName;
  }

  public String getColumnName() {
    return columnName;
  }

  public String getLabel() {
    return label;
  }

  public int getType() {
    return type;
  }

  public String getTypeName() {
    return typeName;
  }

  public int getSize() {
    return size;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getTableName() {
    return tableName;
  }
}
