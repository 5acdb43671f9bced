package com.torrimex.jdbc.common.parser;

import com.torrimex.jdbc.common.TableMetaData;
import com.torrimex.jdbc.common.ValueMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed INSERT: its table, its column list (empty when none is given) and its values.
 */
public class InsertMetaData {

  TableMetaData tableMetaData;

  final List<String> columnNames = new ArrayList<String>();

  final List<ValueMetaData> lstValue = new ArrayList<ValueMetaData>();

  public TableMetaData getTableMetaData() {
    return tableMetaData;
  }

  public List<String> getColumnNames() {
    return columnNames;
  }

  public int getColumnsNumber() {
    return columnNames.size();
  }

  public List<ValueMetaData> getLstValue() {
    return lstValue;
  }
}
