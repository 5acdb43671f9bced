package com.zenriza.engine.userLog.connection;

import java.sql.Connection;

/**
 * Where the session log takes its JDBC connections from: a single kept connection or a pool.
 * getConnection returns null on failure and keeps the failure for getLastException.
 */
public interface ConnectionSource {
	Connection getConnection(boolean autoCommit);

	Exception getLastException();

	/** True when the connection was handed out by this source. */
	boolean owns(Connection connection);

	/** Gives a connection back after use. */
	void release(Connection connection);

	/** Closes the connections this source holds for its current user. */
	void close();

	/** Closes the source for good. */
	void shutdown();
}
