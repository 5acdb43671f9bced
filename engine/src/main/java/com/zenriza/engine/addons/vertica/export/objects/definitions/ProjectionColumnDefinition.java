/*
 * Holds one column of a projection: its name, encoding type, access rank, sort position and an
 * optional link to the table column it comes from. The string fields start empty rather than null,
 * because the projection's column-list builder calls isEmpty on them and leaves out an empty
 * encoding or access rank.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

public class ProjectionColumnDefinition {

    private TableColumnDefinition column = null;
    private String columnName = "";
    private String accessRank = "";
    private String encodingType = "";
    /**
     * Stays 0 until it is set.
     */
    private int sortPosition;

    public TableColumnDefinition getColumn () {
        return this.column;
    }

    public void setColumn (TableColumnDefinition column) {
        this.column = column;
    }

    public int getSortPosition () {
        return this.sortPosition;
    }

    public void setSortPosition (int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getEncodingType() {
        return this.encodingType;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    public String getAccessRank() {
        return this.accessRank;
    }

    public void setAccessRank(String accessRank) {
        this.accessRank = accessRank;
    }
}
