package com.torrimex.jdbc.common.parser;

import com.torrimex.jdbc.common.TableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed SELECT: its columns (or *), their aliases (column name to alias), its tables and the
 * text of its WHERE clause.
 */
public class SelectMetaData {

  boolean allColumns;

  final List<String> lstStringColumns = new ArrayList<String>();

  final Map<String, String> aliasesColumn = new HashMap<String, String>();

  final List<TableMetaData> tableFrom = new ArrayList<TableMetaData>();

  String whereString;

  public boolean isAllColumns() {
    return allColumns;
  }

  public List<String> getLstStringColumns() {
    return lstStringColumns;
  }

  public Map<String, String> getAliasesColumn() {
    return aliasesColumn;
  }

  public List<TableMetaData> getTableFrom() {
    return tableFrom;
  }

  /**
   * The WHERE text as written, or null when there is no WHERE clause.
   */
  public String getWhereString() {
    return whereString;
  }
}
