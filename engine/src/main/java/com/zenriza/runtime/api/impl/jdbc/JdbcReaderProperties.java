/*
 * Options passed to the JDBC converter when building cell readers.
 */
package com.zenriza.runtime.api.impl.jdbc;

public class JdbcReaderProperties {
		public boolean getDateAsTimestamp = false;
	}
