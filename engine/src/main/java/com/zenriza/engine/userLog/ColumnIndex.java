/*
 * Builds the SQL that adds one column to a session-log table as a schema update step tied to a
 * version.
 */
package com.zenriza.engine.userLog;

/**
 * Addition of a column to a session-log table.
 */
final class ColumnIndex extends RdbmsUserLogTable {
	private final UpdateDatabase.ColumnName column;

	ColumnIndex(UserLogSchemaUpdater updater, UpdateDatabase.Version version, UpdateDatabase.TableName table,
			UpdateDatabase.ColumnName column) {
		super(updater, version, table);
		this.column = column;
	}

	@Override
	final String buildSql(RdbmsUserLog rdbmsLog) {
		// For example, if fullTableName gives LOG and column.create gives X INT, the result is
		// ALTER TABLE LOG ADD X INT.
		return "ALTER TABLE " + fullTableName(rdbmsLog) + " ADD " + column.create(rdbmsLog);
	}
}
