package com.zenriza.engine.userLog;

/**
 * Logical column kinds; getCreateType maps each one to a configured type name.
 */
enum UpdateDatabase$ColumnType {
			VARCHAR,
			BLOB,
			CLOB,
			NUMERIC
		}
