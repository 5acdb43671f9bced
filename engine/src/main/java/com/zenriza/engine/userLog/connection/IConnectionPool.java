/*
 * Abstract base for the user-log database connection pools. It keeps the driver, URL, credentials,
 * module name and retry settings, and JdbcConnection reads these fields directly when it opens a
 * connection. It also shares one logger with that class. Subclasses hand out and take back
 * connections, shut the pool down, and report whether a given Connection belongs to them.
 */
package com.zenriza.engine.userLog.connection;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.core.ILogger;
import com.zenriza.engine.core.LoggerService;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class IConnectionPool
{
	String userLogRdbmsDriver = ""; //$NON-NLS-1$
	String userLogRdbmsUrl = ""; //$NON-NLS-1$
	String userLogRdbmsUser = ""; //$NON-NLS-1$
	String userLogRdbmsPassword = ""; //$NON-NLS-1$
	String userLogRdbmsModule = ""; //$NON-NLS-1$
	int userLogMaxRetries = 20;
	/**
	 * Pause between attempts in connectToDatabase, which sleeps before every try except the first.
	 */
	long userLogRetryInterval = 1000; // miliseconds
	boolean userLogEnableRetry = true;

	ILogger log = LoggerService.getLogger(Global.comIndyEngineRdbmsLogger);

	public abstract Connection getConnection() throws ClassNotFoundException, EngineExceptionI, SQLException;
	public abstract void releaseConnection(Connection connection, boolean inValid); 
	 
	
	public Exception getException()
	{
		return e;
	}

	Exception e;
	

	protected IConnectionPool(String userLogRdbmsDriver, String userLogRdbmsUrl, String userLogRdbmsUser,
			String userLogRdbmsPassword, String userLogRdbmsModule, int userLogMaxRetries, long userLogRetryInterval,
			boolean userLogEnableRetry)
	{
		this.userLogRdbmsDriver = userLogRdbmsDriver;
		this.userLogRdbmsUrl = userLogRdbmsUrl;
		this.userLogRdbmsUser = userLogRdbmsUser;
		this.userLogRdbmsPassword = userLogRdbmsPassword;
		this.userLogRdbmsModule = userLogRdbmsModule;
		this.userLogMaxRetries = userLogMaxRetries;
		this.userLogRetryInterval = userLogRetryInterval;
		this.userLogEnableRetry = userLogEnableRetry;	
	}

	/**
	 * Called from JdbcConnection's background close thread once a connection has been closed;
	 * MonoConnectionPool leaves it empty.
	 */
	protected abstract void addDropedConnections(JdbcConnection lock);

	public abstract void close();

	public abstract boolean isOwner(Connection conn);


}
