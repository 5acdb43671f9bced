package com.zenriza.runtime.api.impl.jdbc;

/**
 * Options handed to every cell writer built in one JdbcBindWriter.prepare call.
 */
public class JdbcWriterProperties {
		public boolean setDateAsTimestamp = false;
		// If you set true, convertor for some data types will use
		// setNull method instead reference other data types
		public boolean useSetNullMethodOnly = false;
	}
