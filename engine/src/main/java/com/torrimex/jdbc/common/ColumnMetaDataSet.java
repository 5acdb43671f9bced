package com.torrimex.jdbc.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The columns a statement works on, read from the rows of DatabaseMetaData.getColumns. A null list
 * of names means all the table's columns in table order; else the named columns in the order
 * named (names compare without case). The aliases map a column name to the label it is shown under.
 */
public class ColumnMetaDataSet {

  private final List<ColumnMetaData> columns = new ArrayList<ColumnMetaData>();

  public ColumnMetaDataSet(ResultSet columnsRs, List<String> cols, Map<String, String> aliases, String catalog, String table) throws SQLException {
    List<ColumnMetaData> all = new ArrayList<ColumnMetaData>();
    while (columnsRs.next()) {
      String name = columnsRs.getString("COLUMN_NAME");
      all.add(new ColumnMetaData(name, name, columnsRs.getInt("DATA_TYPE"), columnsRs.getString("TYPE_NAME"),
          columnsRs.getInt("COLUMN_SIZE"), catalog, table));
    }
    columnsRs.close();
    if (cols == null) {
      columns.addAll(all);
      return;
    }
    for (String col : cols) {
      ColumnMetaData found = null;
      for (ColumnMetaData cmd : all) {
        if (cmd.getColumnName().equalsIgnoreCase(col)) {
          found = cmd;
          break;
        }
      }
      if (found == null) {
        throw new SQLException("Unknown column " + col + " in " + catalog + "." + table);
      }
      String label = aliases == null ? null : aliases.get(col);
      columns.add(new ColumnMetaData(found.getColumnName(), label == null ? found.getColumnName() : label, found.getType(),
          found.getTypeName(), found.getSize(), catalog, table));
    }
  }

  public List<ColumnMetaData> getColumns() {
    return columns;
  }

  public ColumnMetaData getColumnMetaData(int index) throws SQLException {
    if (index >= columns.size()) {
      throw new SQLException("There are more values than the " + columns.size() + " columns of the table");
    }
    return columns.get(index);
  }
}
