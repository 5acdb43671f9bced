package com.zenriza.runtime.api;

import java.sql.SQLException;

/**
 * Reads one cell of the current row of a source (for JDBC, a ResultSet).
 */
public interface ICellReader<T> {
	public Object read(T source) throws SQLException;
}
