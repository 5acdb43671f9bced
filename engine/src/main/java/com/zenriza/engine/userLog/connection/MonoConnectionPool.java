/*
 * Single-connection pool: the constructor creates one JdbcConnection, and every getConnection call
 * reuses it. That object reconnects, with retries, when its connection is missing or closed.
 * Release only acts when the caller marks the connection invalid, which makes the next request
 * open a fresh one.
 */
package com.zenriza.engine.userLog.connection;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.sql.Connection;
import java.sql.SQLException;

public class MonoConnectionPool extends IConnectionPool
{

	JdbcConnection conn;

	public MonoConnectionPool(String userLogRdbmsDriver, String userLogRdbmsUrl, String userLogRdbmsUser,
			String userLogRdbmsPassword, String userLogRdbmsModule, int userLogMaxRetries, long userLogRetryInterval,
			boolean userLogEnableRetry)
	{
		super(userLogRdbmsDriver, userLogRdbmsUrl, userLogRdbmsUser, userLogRdbmsPassword, userLogRdbmsModule,
				userLogMaxRetries, userLogRetryInterval, userLogEnableRetry);
		conn = new JdbcConnection(this, log);
	}

	public Connection getConnection() throws ClassNotFoundException, EngineExceptionI, SQLException
	{
		return conn.connectToDatabase();
	}

	public void releaseConnection(Connection connection, boolean inValid)
	{
		if (inValid)
		{
			conn.close();
			// Drops the reference even when close failed, or in global-pool mode where close keeps
			// it, so the next getConnection opens a new connection.
			conn.resetConnection();
		}
	}

	@Override
	protected void addDropedConnections(JdbcConnection lock)
	{
	}

	public void close()
	{
		if (conn != null)
		{
			conn.close();
			conn = null;
		}
	}

	@Override
	public boolean isOwner(Connection c)
	{
		return conn.isOwner(c);
	}

}
