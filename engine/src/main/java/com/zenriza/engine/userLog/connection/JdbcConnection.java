package com.zenriza.engine.userLog.connection;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.core.ILogger;
import com.zenriza.runtime.jdbc.JdbcDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

/**
 * Each connection embed a date variable to track the lastest use. It can be
 * used to possibly release the connection later on....
 * 
 * 
 */
public class JdbcConnection
{

	boolean useGlobalPool = Global.enableConnectionPoolForLogDatabase;

	private Connection connection;
	JdbcDataSource bds;

	boolean isClosing = false;

	IConnectionPool connectionPool;
	Date lastUseDate;

	private long id;
	private ILogger logger;
	private boolean mono;

	// returns a millisecond timestamp different from the previously returned one
	private static synchronized long tstamp()
	{
		while (true)
		{
			long id = System.currentTimeMillis();
			if (id != lasttstamp)
			{
				lasttstamp = id;
				return id;
			}
		}
	}

	JdbcConnection(IConnectionPool connectionPool, ILogger logger)
	{

		this.connectionPool = connectionPool;
		this.id = tstamp();
		this.logger = logger;
		this.mono = connectionPool instanceof MonoConnectionPool;
	}

	class CloseConnection implements Runnable
	{

		public synchronized void run()
		{
			JdbcConnection.this.close();
			JdbcConnection.this.debug(Messages.getString("JdbcConnection.0")); //$NON-NLS-1$
			JdbcConnection.this.connectionPool.addDropedConnections(JdbcConnection.this);

		}
	}

	public void info(String msg)
	{
		logger.info(formatMsg(msg));
	}

	private String formatMsg(String msg)
	{
		return "connection" + (mono ? "Mono" : "Multi") + "(" + id + ") " + msg; //$NON-NLS-1$
	}

	public void debug(String msg)
	{
		logger.debug(formatMsg(msg));
	}

	public void error(String msg, Throwable t)
	{
		logger.error(formatMsg(msg), t);
	}

	public void error(Throwable t)
	{
		logger.error(formatMsg(""), t); //$NON-NLS-1$
	}

	private void error(String msg)
	{
		logger.error(formatMsg(msg));
	}

	void closeThread()
	{
		Thread thread = new Thread(new CloseConnection());
		thread.start();
	}

	// In case of Global pool : close the connection
	// (Give back the connection to the pool)
	public synchronized void close()
	{
		if (connection != null)
		{
			if (useGlobalPool)
			{
				info(Messages.getString("JdbcConnection.1")); //$NON-NLS-1$
				try
				{
					// closing the connection will give back the connection
					// to the pool
					// but that doesn't break the underlying connection
					connection.close();
					info(Messages.getString("JdbcConnection.2")); //$NON-NLS-1$
				} catch (SQLException e)
				{
					error(e);
				}
			} else
			{
				info(Messages.getString("JdbcConnection.3")); //$NON-NLS-1$
				try
				{
					connection.close();
					info(Messages.getString("JdbcConnection.4")); //$NON-NLS-1$
					connection = null;
				} catch (SQLException e)
				{
					error(e);
				}
			}
		}
	}

	public synchronized void resetConnection()
	{
		this.connection = null;
	}

	private static long lasttstamp = 0;

	private static boolean lastConnectionFailed = false;

	public synchronized Connection connectToDatabase() throws ClassNotFoundException,
			EngineExceptionI, SQLException
	{

		info(Messages.getString("JdbcConnection.5")); //$NON-NLS-1$

		int currentTry = 0;
		lastUseDate = new Date();
		if (connection != null && connection.isClosed())
			connection = null;

		if (connection != null) return connection;
		while (currentTry <= this.connectionPool.userLogMaxRetries)
		{
			if (currentTry != 0)
			{
				try
				{
					Thread.sleep(connectionPool.userLogRetryInterval);
				} catch (InterruptedException e)
				{
					// Interrupted: keep the interrupt status and stop retrying
					Thread.currentThread().interrupt();
					throw new SQLException("Interrupted while waiting to retry the connection", e); //$NON-NLS-1$
				}
			}
			Properties props = new Properties();
			try
			{
				props.setProperty("user", connectionPool.userLogRdbmsUser); //$NON-NLS-1$
			} catch (Exception ex)
			{
			} // Just to be safe

			try
			{
				props.setProperty("password", connectionPool.userLogRdbmsPassword); //$NON-NLS-1$
			} catch (Exception ex)
			{
			} // Just to be safe

			try
			{
				props.setProperty("autoReconnect", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception ex)
			{
			} // Just to be safe
			try
			{
				if (bds == null)
				{
					// mode globalPool : on ne peut rien fermer dans le
					// bds!! seul la fermeture de connection donne la
					// connection au pool
					JdbcDataSource.Mode mode = useGlobalPool ? JdbcDataSource.Mode.globalPool : JdbcDataSource.Mode.standard;
					bds = new JdbcDataSource(mode, null, "userLogConnection"); //$NON-NLS-1$
					bds.setDriverClassName(connectionPool.userLogRdbmsDriver);
					bds.setUrl(connectionPool.userLogRdbmsUrl);
					bds.setUsername(connectionPool.userLogRdbmsUser);
					bds.setPassword(connectionPool.userLogRdbmsPassword);
					bds.setClassLoaderName(connectionPool.userLogRdbmsModule);
					bds.setProperties(props);
					bds.setLogger(logger);

				}
				connection = bds.getConnection();
				connection.setAutoCommit(true);
				break;
			} catch (SQLException e)
			{
				currentTry++;
				if( currentTry == connectionPool.userLogMaxRetries || 
					connectionPool.userLogEnableRetry == false 	|| 
					lastConnectionFailed )
				{
					lastConnectionFailed = true;
				    throw e;
				}
			}
		}
		lastConnectionFailed = false;
		return connection;
	}

	public synchronized boolean isOwner(Connection conn)
	{
		if (connection == conn) return true;

		return false;
	}

}
