package com.zenriza.engine.userLog;

/**
 * Creation of a session-log table with its columns.
 */
final class TableSchema extends RdbmsUserLogTable {
	private final UpdateDatabase.ColumnName[] columns;

	TableSchema(UserLogSchemaUpdater updater, UpdateDatabase.Version version, UpdateDatabase.TableName table,
			UpdateDatabase.ColumnName... columns) {
		super(updater, version, table);
		this.columns = columns;
	}

	final String buildCreateSql(RdbmsUserLog rdbmsLog) {
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(fullTableName(rdbmsLog)).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				sql.append(", ");
			sql.append(columns[i].create(rdbmsLog));
		}
		sql.append(")");
		if (rdbmsLog.userLogRdbmsTableCreationOption != null)
			sql.append(rdbmsLog.userLogRdbmsTableCreationOption);
		return sql.toString();
	}

	@Override
	final String buildSql(RdbmsUserLog rdbmsLog) {
		return buildCreateSql(rdbmsLog);
	}

	/** Records the table as created (status 1) when it is made outside the change list. */
	final void setVersion(int status) {
		setStatus(status);
	}
}
