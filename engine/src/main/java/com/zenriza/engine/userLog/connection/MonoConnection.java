/*
 * Hands out one JDBC connection, opening it on first use or after it was closed, and setting
 * autoCommit on every call. The synchronized methods share that connection field. On failure,
 * getConnection stores the exception, closes the connection and returns null. release does
 * nothing, so the connection stays open until close or shutdown.
 */
package com.zenriza.engine.userLog.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection kept open and handed out again and again; it is opened again when it was
 * closed.
 */
public class MonoConnection implements ConnectionSource {
	private final String driver;
	private final String url;
	private final String user;
	private final String password;
	private Connection connection;
	private Exception lastException;

	public MonoConnection(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	@Override
	public synchronized Connection getConnection(boolean autoCommit) {
		try {
			if (connection == null || connection.isClosed()) {
				// Loads the driver class before DriverManager looks up the URL.
				Class.forName(driver);
				connection = DriverManager.getConnection(url, user, password);
			}
			connection.setAutoCommit(autoCommit);
			lastException = null;
			return connection;
		} catch (Exception e) {
			lastException = e;
			// Drops the connection so the next call opens a new one.
			close();
			return null;
		}
	}

	@Override
	public Exception getLastException() {
		return lastException;
	}

	@Override
	public synchronized boolean owns(Connection c) {
		// Identity comparison with the kept connection; null is never owned.
		return c != null && c == connection;
	}

	/**
	 * No-op: the single connection is kept open for the next caller.
	 */
	@Override
	public void release(Connection c) {
	}

	@Override
	public synchronized void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
			}
			connection = null;
		}
	}

	@Override
	public void shutdown() {
		close();
	}
}
