package com.zenriza.runtime.api;

import java.sql.SQLException;

/**
 * Writes one cell of the current line of a target (for JDBC, a PreparedStatement parameter).
 */
public interface ICellWriter<T> {
	public void write(T target, Object value) throws SQLException;
}
