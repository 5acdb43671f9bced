/*
 * Builds the CREATE INDEX statement of one schema change, with UNIQUE when unique is set, over the
 * given table and column list. buildSql reads the log's index settings and table name each time it
 * is called.
 */
package com.zenriza.engine.userLog;

/**
 * Creation of an index on columns of a session-log table, named after the table alias and a
 * suffix.
 */
final class KeyConstraint extends RdbmsUserLogTable {
	private final UpdateDatabase.TableName table;
	private final String suffix;
	private final boolean unique;
	private final UpdateDatabase.ColumnName[] columns;

	KeyConstraint(UserLogSchemaUpdater updater, UpdateDatabase.Version version, UpdateDatabase.TableName table,
			String suffix, boolean unique, UpdateDatabase.ColumnName... columns) {
		super(updater, version, table);
		this.table = table;
		this.suffix = suffix;
		this.unique = unique;
		this.columns = columns;
	}

	@Override
	final String buildSql(RdbmsUserLog rdbmsLog) {
		StringBuilder sql = new StringBuilder("CREATE ");
		if (unique)
			sql.append("UNIQUE ");
		sql.append("INDEX ");
		if (rdbmsLog.userLogRdbmsUseSchemaNameForIndexCreation && rdbmsLog.userLogRdbmsSchemaName != null)
			sql.append(rdbmsLog.userLogRdbmsSchemaName);
		// Example: prefix "P_", table ACTION_ACT (alias "ACT") and suffix "_1" give the index name
		// "P_IDX_ACT_1".
		sql.append(rdbmsLog.userLogRdbmsTablePrefix).append("IDX_").append(table.alias).append(suffix);
		sql.append(" ON ").append(fullTableName(rdbmsLog)).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				sql.append(", ");
			// Column names are the enum constant names, in the order passed to the constructor.
			sql.append(columns[i].getName());
		}
		sql.append(")");
		if (rdbmsLog.userLogRdbmsIndexCreationOption != null)
			sql.append(rdbmsLog.userLogRdbmsIndexCreationOption);
		return sql.toString();
	}
}
