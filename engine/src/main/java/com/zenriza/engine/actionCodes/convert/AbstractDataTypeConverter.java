package com.zenriza.engine.actionCodes.convert;

public abstract class AbstractDataTypeConverter {
	private boolean getDateHasTimestamp;
	
	/**
	 * Determines the data type of a column.
	 * @param colType String which denotes the datatype of a column
	 * @return JDBC int constant of the corresponding datatype.
	 */
	public abstract int getDataType(String colType);
	/**
	 * Return an unparser for this converter
	 * @return Unparser for this converter.
	 */
	public abstract Unparser getUnparser();
	/**
	 * Returns the provider of data type parsers for this converter.
	 * @return The parser provider for this converter.
	 */
	public abstract ParserProvider getParserProvider() ;
	
	/**
	 * When true, Unparser.jdbcToString reads DATE columns through getTimestamp so the time of day
	 * is kept; when false, getDate is used.
	 */
	public void setGetDateHasTimestamp(boolean getDateHasTimestamp) {
		this.getDateHasTimestamp = getDateHasTimestamp;
	}
	public boolean isGetDateHasTimestamp() {
		return getDateHasTimestamp;
	}
	
}
