/*
 * Base for versioned user log items tied to one table, whose full name is resolved through a given
 * RdbmsUserLog.
 */
package com.zenriza.engine.userLog;

abstract class RdbmsUserLogTable extends VersionedUserLogItem {
	private UpdateDatabase.TableName table;

	public RdbmsUserLogTable(UserLogSchemaUpdater updater, UpdateDatabase.Version version, UpdateDatabase.TableName table) {
		super(updater, version);
		this.table = table;
	}

	final String fullTableName(RdbmsUserLog rdbmsUserLog) {
		return table.getFullName(rdbmsUserLog);
	}
}
