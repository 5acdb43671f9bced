/*
 * Holds four public on/off options for a JDBC writer, all false by default.
 */
package com.zenriza.runtime.api.impl.jdbc;

public class JdbcWriterProperties {

	public boolean setDateAsTimestamp = false;

	public boolean useSetNullMethodOnly = false;

	public boolean setNVarcharAsVarchar = false;

	public boolean setDisableImplicitConversion = false;
	
}
