package com.zenriza.engine.userLog.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * A pool of JDBC connections (commons-dbcp) shared by the session logs of one log name: idle
 * connections are checked every cleanup period and closed after the timeout.
 */
public class ConnectionPool implements ConnectionSource {
	private final BasicDataSource dataSource = new BasicDataSource();
	private final Set<Connection> lent = Collections.synchronizedSet(new HashSet<Connection>());
	private Exception lastException;

	public ConnectionPool(String driver, String url, String user, String password, Long cleanupFrequency, Long timeout) {
		dataSource.setDriverClassName(driver);
		dataSource.setUrl(url);
		dataSource.setUsername(user);
		dataSource.setPassword(password);
		if (cleanupFrequency != null)
			dataSource.setTimeBetweenEvictionRunsMillis(cleanupFrequency.longValue());
		if (timeout != null)
			dataSource.setMinEvictableIdleTimeMillis(timeout.longValue());
	}

	@Override
	public Connection getConnection(boolean autoCommit) {
		Connection c = null;
		try {
			c = dataSource.getConnection();
			c.setAutoCommit(autoCommit);
			lent.add(c);
			lastException = null;
			return c;
		} catch (Exception e) {
			lastException = e;
			if (c != null) {
				try {
					c.close();
				} catch (SQLException e2) {
				}
			}
			return null;
		}
	}

	@Override
	public Exception getLastException() {
		return lastException;
	}

	@Override
	public boolean owns(Connection c) {
		return lent.contains(c);
	}

	@Override
	public void release(Connection c) {
		if (lent.remove(c)) {
			try {
				c.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * The pool is shared by every log of its name, so a user's close keeps it open.
	 */
	@Override
	public void close() {
	}

	@Override
	public void shutdown() {
		try {
			dataSource.close();
		} catch (SQLException e) {
		}
	}
}
