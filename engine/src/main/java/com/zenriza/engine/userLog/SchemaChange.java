package com.zenriza.engine.userLog;

/**
 * One change of the session-log schema, listed under the version that brings it. Its key is the
 * version text and its number in that version; status 1 marks it as applied in the history table,
 * -1 as failed.
 */
abstract class SchemaChange {
	/** The version the change belongs to. */
	UpdateDatabase.Version item;
	/** Position of the change in its version, from 1. */
	int number;
	int status = 0;
	/** SQL taken from the history table instead of the generated one, when set there. */
	String userSql;

	final String getKey() {
		return new StringBuilder().append(item.toString()).append("|").append(String.format("%1$10s", number)).toString();
	}

	final void setStatus(int status) {
		this.status = status;
	}

	final void setUserSql(String userSql) {
		this.userSql = userSql;
	}

	/** The DDL statement of the change for this log's database. */
	abstract String buildSql(RdbmsUserLog rdbmsLog);
}
