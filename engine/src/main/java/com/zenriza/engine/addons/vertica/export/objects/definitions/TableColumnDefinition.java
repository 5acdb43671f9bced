/*
 * Holds one table column's name, full data type text, size, nullability, position and default
 * value, and derives the base type name from the type text. renameTable rewrites table-qualified
 * column references inside the default value.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

public class TableColumnDefinition {

    private String columnName = "";
    private String datatypeFullString = "";
    private int columnSize = 0;
    private boolean isNullable = true;
    private int ordinalPosition = 0;
    private String defaultValue = "";

    /**
     * Rewrites only the default value, once for each base-table column. Example: renaming table
     * orders to sales turns "orders.qty * 2" into "sales.qty * 2". A null or empty default is left
     * untouched.
     */
    protected void renameTable (String oldSchemaName, String oldTableName, String newSchemaName, String newTableName, TableDefinition baseTable) {
        if (defaultValue != null && defaultValue.length() > 0) {
            for (TableColumnDefinition columnToReplace : baseTable.getColumns()) {
                String oldColumnPattern = "(?<!\\w)" + java.util.regex.Pattern.quote(oldTableName + "." + columnToReplace.getColumnName()) + "(?!\\w)";
                String newColumnPattern = java.util.regex.Matcher.quoteReplacement(newTableName + "." + columnToReplace.getColumnName());
                defaultValue = defaultValue.replaceAll(oldColumnPattern, newColumnPattern);
            }
        }
    }

     public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number, such as
     * "" or "10.5".
     */
    public void setColumnSize(String columnSize) {
        this.columnSize = Integer.parseInt(columnSize);
    }

    public String getDatatypeFullString() {
        return this.datatypeFullString;
    }

    public String getDatatypeShortString() {
        // Keeps the leading run of letters and drops the rest. "VARCHAR(80)" gives "VARCHAR",
        // "ARRAY[INT]" gives "ARRAY", and text that starts with a non-letter gives "".
        return (datatypeFullString != null) ? datatypeFullString.replaceAll("^([a-zA-Z]*).*", "$1") : null;
    }

    public void setDatatypeFullString(String datatypeFullString) {
        this.datatypeFullString = datatypeFullString;
    }

    public boolean isNullable() {
        return this.isNullable;
    }

    /**
     * Compares the base type name while ignoring case, so "Row(a int)" counts. A null full type
     * string makes the short string null, and this call then fails.
     */
    public boolean isComplexDatatype() {
        return (getDatatypeShortString().equalsIgnoreCase("ARRAY")) ? true :
                ((getDatatypeShortString().equalsIgnoreCase("ROW")) ? true : false);
    }


    public void setNullable(boolean isNullable) {
        this.isNullable = isNullable;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getOrdinalPosition() {
        return ordinalPosition;
    }

    public void setOrdinalPosition(int ordinalPosition) {
        this.ordinalPosition = ordinalPosition;
    }
}
