/*
 * Holds a description of a database table (schema, name, partition expression, columns,
 * projections and keys) and renders it as CREATE TABLE and CREATE PROJECTION DDL text. Columns,
 * projections and unique keys keep insertion order. getProjections and getUniqueKeys return copies
 * of their lists, while getColumns builds a new filtered list of the same column objects.
 * renameTable rewrites the partition expression, then hands the old and new names to every column
 * and projection with this table as context. keepOnlyOneSuperProjection scores each projection
 * with getProjectionRanking and keeps only the lowest-scoring one.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableDefinition {

	private String schemaName = "";
	private String tableName = "";
	private String partitionExpression = "";
	private List<TableColumnDefinition> columns = new ArrayList<TableColumnDefinition>();
	private List<ProjectionDefinition> projections = new ArrayList<ProjectionDefinition>();
	private PrimaryKeyDefinition primaryKey = null;
	private List<UniqueKeyDefinition> uniqueKeys = new ArrayList<UniqueKeyDefinition>();

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the bare table name when the schema is null or empty, otherwise "schema.table", so
	 * "sales" and "orders" give "sales.orders".
	 */
	public String getTablePath() {
		if (getSchemaName() == null || getSchemaName().length() == 0)
			return getTableName();
		else
			return getSchemaName() + "." + getTableName();
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void addColumn(TableColumnDefinition column) {
		columns.add(column);
	}

	/**
	 * Each selected part of a column is followed by one space, and the delimiter goes between
	 * columns but not after the last. A null or empty list yields "".
	 */
	public String formatColumnList(List<TableColumnDefinition> colList, String delimiter, boolean includeColName,
			boolean includeDatatypeFullString,
			boolean includeDatatypeShortString, boolean includeSize, boolean includeNullable, boolean includeDefault,
			boolean includeOrdinalPosition) {
		String ret = "";

		if (colList == null || colList.isEmpty())
			return ret;

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < colList.size(); i++) {
			TableColumnDefinition col = colList.get(i);

			if (includeColName) {
				sb.append(col.getColumnName());
				sb.append(" ");
			}

			if (includeDatatypeFullString) {
				sb.append(col.getDatatypeFullString());
				sb.append(" ");
			}

			if (includeDatatypeShortString) {
				sb.append(col.getDatatypeShortString());
				sb.append(" ");
			}
			if (includeSize) {
				sb.append(col.getColumnSize());
				sb.append(" ");
			}
			// Complex datatypes get no NULL or NOT NULL clause even when nullability is requested.
			if (includeNullable && !col.isComplexDatatype()) {
				if (col.isNullable())
					sb.append("NULL");
				else
					sb.append("NOT NULL");
				sb.append(" ");
			}
			// The default clause is written only when the default value is non-null and not blank.
			if (includeDefault && col.getDefaultValue() != null && col.getDefaultValue().trim().length() > 0) {
				sb.append("DEFAULT ");
				sb.append(col.getDefaultValue());
				sb.append(" ");
			}
			if (includeOrdinalPosition) {
				sb.append(col.getOrdinalPosition());
				sb.append(" ");
			}

			if (i < colList.size() - 1)
				sb.append(delimiter);
		}
		ret = sb.toString();

		return ret;
	}

	public List<TableColumnDefinition> getColumns() {
		return getColumns("");
	}

	/**
	 * Splits a comma-separated list, trims each name and drops blanks, so " a, ,b" ignores "a" and
	 * "b" and "" ignores nothing; a null argument fails at split with NullPointerException.
	 */
	public List<TableColumnDefinition> getColumns(String ignoredColumnNames) {
		List<String> ignoredColumnList = new ArrayList<String>();
		String[] ignoredColumnsArray = ignoredColumnNames.split(",");
		if (ignoredColumnsArray != null && ignoredColumnsArray.length > 0) {
			for (String colName : ignoredColumnsArray) {
				if (colName != null && colName.trim().length() > 0)
					ignoredColumnList.add(colName.trim());
			}
		}

		return getColumns(ignoredColumnList);
	}

	/**
	 * Names are compared exactly and case-sensitively; the returned list is new but holds the
	 * table's own column objects, so changing them changes the table.
	 */
	public List<TableColumnDefinition> getColumns(List<String> ignoredColumnList) {
		List<TableColumnDefinition> retColumns = new ArrayList<TableColumnDefinition>();

		for (int i = 0; i < columns.size(); i++) {
			String columnName = columns.get(i).getColumnName();
			if (!ignoredColumnList.contains(columnName))
				retColumns.add(columns.get(i));
		}

		return retColumns;
	}

	/**
	 * Returns the first column whose name equals the argument exactly, or null when none does.
	 */
	public TableColumnDefinition getColumn(String columnName) {
		TableColumnDefinition col = null;

		for (Iterator<TableColumnDefinition> iterator = columns.iterator(); iterator.hasNext();) {
			col = iterator.next();
			if (columnName.equals(col.getColumnName()))
				return col;
		}

		return null;
	}

	public String getPartitionExpression() {
		return partitionExpression;
	}

	public void setPartitionExpression(String partitionExpression) {
		this.partitionExpression = partitionExpression;
	}

	public void addProjection(ProjectionDefinition projection) {
		projections.add(projection);
	}

	public List<ProjectionDefinition> getProjections() {
		return new ArrayList<ProjectionDefinition>(projections);
	}

	public ProjectionDefinition getProjection(String projectionName) {
		ProjectionDefinition prj = null;

		for (Iterator<ProjectionDefinition> iterator = projections.iterator(); iterator.hasNext();) {
			prj = iterator.next();
			if (projectionName.equals(prj.getProjectionName()))
				return prj;
		}

		return null;
	}

	/**
	 * Both the projection name and the schema name must match exactly; the first match wins.
	 */
	public ProjectionDefinition getProjection(String schemaName, String projectionName) {
		ProjectionDefinition prj = null;

		for (Iterator<ProjectionDefinition> iterator = projections.iterator(); iterator.hasNext();) {
			prj = iterator.next();
			if (projectionName.equals(prj.getProjectionName()) && schemaName.equals(prj.getSchemaName()))
				return prj;
		}

		return null;
	}

	/**
	 * Rewrites only table-qualified column references in the partition expression, for example
	 * "date(orders.ts)" to "date(orders2.ts)". The reference is matched literally and no word
	 * character may stand directly before or after it.
	 */
	protected void renameTable(String oldSchemaName, String oldTableName, String newSchemaName, String newTableName) {
		if (partitionExpression != null && partitionExpression.length() > 0) {
			for (TableColumnDefinition columnToReplace : columns) {
				// The quoted pattern treats dots and other regex characters literally, and
				// quoteReplacement keeps "$" or "\" in the new name from being read as group
				// references.
				String oldColumnPattern = "(?<!\\w)" + Pattern.quote(oldTableName + "." + columnToReplace.getColumnName()) + "(?!\\w)";
				String newColumnPattern = Matcher.quoteReplacement(newTableName + "." + columnToReplace.getColumnName());
				partitionExpression = partitionExpression.replaceAll(oldColumnPattern, newColumnPattern);
			}
		}

		setSchemaName(newSchemaName);
		setTableName(newTableName);
	}

	/**
	 * rename table and all references
	 */
	public TableDefinition renameTable(String newSchemaName, String newTableName) {
		// The old names are read before the call below overwrites them, because the columns and
		// projections still need them afterwards.
		String oldTableName = getTableName();
		String oldSchemaName = getSchemaName();

		renameTable(oldSchemaName, oldTableName, newSchemaName, newTableName);

		for (TableColumnDefinition columnToReplace : columns) {
			columnToReplace.renameTable(oldSchemaName, oldTableName, newSchemaName, newTableName, this);
		}

		for (ProjectionDefinition projectionToReplace : projections) {
			projectionToReplace.renameTable(oldSchemaName, oldTableName, newSchemaName, newTableName, this);
		}

		return this;
	}

	public String getCreateTableDDL(boolean includePartition) {
		return getCreateTableDDL(includePartition, "");
	}

	public String getCreateTableDDL(String ignoredColumnList) {
		return getCreateTableDDL(false, ignoredColumnList);
	}

	public String getCreateTableDDL(List<String> ignoredColumnList) {
		return getCreateTableDDL(false, ignoredColumnList);
	}

	/**
	 * Splits the ignore list the same way as getColumns(String), trimming names and skipping
	 * blanks.
	 */
	private String getCreateTableDDL(boolean includePartition, String ignoredColumnList) {
		List<String> columnList = new ArrayList<String>();
		String[] ignoredColumnsArray = ignoredColumnList.split(",");
		if (ignoredColumnsArray != null && ignoredColumnsArray.length > 0) {
			for (String colName : ignoredColumnsArray) {
				if (colName != null && colName.trim().length() > 0)
					columnList.add(colName.trim());
			}
		}

		return getCreateTableDDL(includePartition, columnList);
	}

	/**
	 * Produces "CREATE TABLE path\n(\n", then the columns with name, full datatype, nullability
	 * and default joined by ",\n", then ")\n" and an optional PARTITION BY clause. Public
	 * overloads that take an ignore list pass false for the partition flag, and
	 * getCreateTableDDL(boolean) passes an empty list, so the exception below cannot arise through
	 * the public methods.
	 */
	private String getCreateTableDDL(boolean includePartition, List<String> ignoredColumnList) {
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE ");
		sb.append(getTablePath());
		sb.append("\n");
		sb.append("(\n");
		sb.append(formatColumnList(getColumns(ignoredColumnList), ",\n", true, true, false, false, true, true, false));
		sb.append(")");
		sb.append("\n");

		if (includePartition) {
			// A partition clause combined with ignored columns is rejected with a
			// RuntimeException.
			if (!ignoredColumnList.isEmpty()) {
				throw new RuntimeException(
						"When including partitions is not supported with ignoredColumnList non empty");
			}

			// Nothing is appended when the partition expression is null or blank, even if a
			// partition was requested.
			if (getPartitionExpression() != null && getPartitionExpression().trim().length() > 0) {
				sb.append("PARTITION BY ");
				sb.append(getPartitionExpression());
			}
		}

		return sb.toString();
	}

	/**
	 * Puts the separator after every statement but the last and a newline after each, so separator
	 * ";" and two projections A and B give "A;\nB\n"; no projections give "". Each getProjections
	 * call makes a fresh copy.
	 */
	public String getCreateProjectionsDDL(String statementSeparator) {
		StringBuilder sb = new StringBuilder();

		if (!getProjections().isEmpty()) {
			for (int i = 0; i < getProjections().size(); i++) {
				sb.append(getProjections().get(i).getCreateProjectionDDL());
				if (i < getProjections().size() - 1)
					sb.append(statementSeparator);
				sb.append("\n");
			}
		}

		return sb.toString();
	}
	
	/**
	 * Same layout as getCreateProjectionsDDL but uses each projection's getCreateProjectionDDL2
	 * text.
	 */
	public String getCreateProjectionsDDL2(String statementSeparator) {
		StringBuilder sb = new StringBuilder();

		if (!getProjections().isEmpty()) {
			for (int i = 0; i < getProjections().size(); i++) {
				sb.append(getProjections().get(i).getCreateProjectionDDL2());
				if (i < getProjections().size() - 1)
					sb.append(statementSeparator);
				sb.append("\n");
			}
		}

		return sb.toString();
	}

	// lower ranking means the projection is closer to a plain super projection over all table columns
	private int getProjectionRanking(ProjectionDefinition p) {
		int ranking = 0;
		// Each of these properties adds 999, so a projection with any of them ranks behind one
		// that has none but differs only in unsegmentation or column mismatches.
		if (!p.isSuperProjection()) {
			ranking += 999;
		}
		if (columns.size() != p.getColumns().size()) {
			ranking += 999;
		}
		if (p.isTopK()) {
			ranking += 999;
		}
		if (p.hasWhereClause()) {
			ranking += 999;
		}
		if (p.isAggregate()) {
			ranking += 999;
		}
		if (p.hasOverClause()) {
			ranking += 999;
		}

		// Lacking segmentation adds only 1.
		if (!p.isSegmented()) {
			ranking++;
		}

		List<String> tableColumnNames = new ArrayList<String>();
		for (TableColumnDefinition tableColumnDefinition : getColumns()) {
			tableColumnNames.add(tableColumnDefinition.getColumnName().trim());
		}

		List<String> projectionColumnNames = new ArrayList<String>();
		// Reduces each select expression to a bare name by removing the main table alias prefix
		// and cutting at the first space, so "t.amount AS amt" with alias "t" becomes "amount".
		for (String selectExpression: p.getSelectExpressions()) {
			selectExpression = selectExpression.replace(p.getMainTableAlias() + ".", "");
			selectExpression = selectExpression.trim();
			
			if (selectExpression.contains(" "))
				selectExpression = selectExpression.substring(0, selectExpression.indexOf(" "));
			selectExpression = selectExpression.trim();
			projectionColumnNames.add(selectExpression);
		}

		// Each projection name not found among the table columns adds 1, and each match removes
		// that table column once. The table columns left over are then added, so table a,b,c with
		// a segmented super projection of a,b scores 999 for the size difference plus 1 for c,
		// which is 1000.
		for (String colName: projectionColumnNames) {
			if (tableColumnNames.contains(colName)) {
				tableColumnNames.remove(colName);
			} else {
				ranking++;
			}
		}

		ranking += tableColumnNames.size();
		
		return ranking;
	}

	public TableDefinition keepOnlyOneSuperProjection() {
		// The strict less-than keeps the first of several equally ranked projections.
		int currentRanking = Integer.MAX_VALUE;
		ProjectionDefinition currentProjection = null;

		for (ProjectionDefinition p : getProjections()) {
			int tmpRanking = getProjectionRanking(p);
			if (tmpRanking < currentRanking) {
				currentRanking = tmpRanking;
				currentProjection = p;
			}
		}

		// The list is replaced rather than cleared; with no projections it ends up empty.
		projections = new ArrayList<ProjectionDefinition>();
		if (currentProjection != null)
			projections.add(currentProjection);

		return this;
	}

	/**
	 * Marks every column nullable, so later CREATE TABLE output writes NULL for each non-complex
	 * column.
	 */
	public TableDefinition setColumnsNull() {
		for (TableColumnDefinition TableColumnDefinition : getColumns()) {
			TableColumnDefinition.setNullable(true);
		}
		return this;
	}

	public PrimaryKeyDefinition getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKeyDefinition primaryKey) {
		this.primaryKey = primaryKey;
	}

	public List<UniqueKeyDefinition> getUniqueKeys() {
		return new ArrayList<UniqueKeyDefinition>(uniqueKeys);
	}

	public void addUniqueKey(UniqueKeyDefinition uniqueKey) {
		uniqueKeys.add(uniqueKey);
	}

}
