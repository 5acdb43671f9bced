package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.manager.IActionContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * Opens JDBC connections in two ways: from a JdbcPoolManager built at construction, or directly
 * through a new BasicDataSource per connection. Both kinds are stored as PooledConnection entries
 * under their connection name.
 */
public class JDBCConnectionContainerI extends ConnectionContainerTypeI implements IConnectionContainerI {

	private Logger log = Logger.getLogger(Global.comIndyEngineRdbms); //$NON-NLS-1$

	boolean defaultCommit = true;
	
	// pool stuff
	JdbcPoolManager poolManager;

	/**
	 * These are defaults for direct opens. openConnection without the pool overwrites them from
	 * JDBC.RETRY_NB and JDBC.RETRY_DELAY, and the values persist for later calls.
	 */
	int jdbcRetryNb = Global.DEFAULT_JDBC_RETRY_NB;
	long jdbcRetryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;
	// constructors

	/**
	 * creates the pool manager and initializes it from the connection parameters
	 * @param acContext
	 * @param connectionManager
	 * @throws EngineExceptionI
	 */
	public JDBCConnectionContainerI(IActionContext acContext, ConnectionManagerI connectionManager) throws EngineExceptionI 
	{
		super(connectionManager);
		
        // The manager's mainEngine must be set, since it is read for logging before anything else.
        Global.dLog.write(connManager.mainEngine.getSessionName(), "JDBCConnectionContainerI()", "Adding Pool for " + connectionManager.name, 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // pool init
        poolManager = new JdbcPoolManager(connManager);
        
        // init according to specified parameters.
        // init pool for this dataSource
        Global.dLog.write(connManager.mainEngine.getSessionName(), "JDBCConnectionContainerI()", "Init connection for pool for " + connectionManager.name, 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$

        // Properties must be collected before initialize so the pool is built with them.
        initConnectionForPool(acContext);
        Global.dLog.write(connManager.mainEngine.getSessionName(), "JDBCConnectionContainerI()", "Init pool for " + connectionManager.name, 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$

        poolManager.initialize();
        Global.dLog.write(connManager.mainEngine.getSessionName(), "JDBCConnectionContainerI()", "Pool OK for " + connectionManager.name, 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$
	}


	void initConnectionForPool(IActionContext acContext)
	throws EngineExceptionI
	{
	// build connection properties 
		Properties conProperties = new Properties();

		String driver = null;
		try 
		{
			driver = connManager.getConnectionParameter(acContext, "JDBC.DRIVER"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			throw new EngineExceptionI(ex);
		}

		if (driver == null)
			throw new EngineExceptionI("Jdbc Driver not specified"); //$NON-NLS-1$

		// set driver name !
		poolManager.driverClassName = driver;

		// if user && password present, add them as properties
		try 
		{
			// An undefined parameter gives null, which Properties rejects with
			// NullPointerException. The catch then leaves the property unset.
			String user = connManager.getConnectionParameter(acContext, "JDBC.USER"); //$NON-NLS-1$
			conProperties.setProperty("user", user); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}
		try 
		{
			String clearPwd = acContext.decryptString(connManager.getConnectionParameter(acContext, "JDBC.PASSWORD")); //$NON-NLS-1$
			conProperties.setProperty("password", clearPwd); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}
		
		try 
		{
			String autoReconnect = "true"; //$NON-NLS-1$
			conProperties.setProperty("autoReconnect", autoReconnect); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}
		
		int connectionTimeOut = Global.DEFAULT_JDBC_CONN_TIMEOUT;
		try 
		{
			// Integer.valueOf throws NumberFormatException on a missing or non-numeric value, and
			// the default is kept.
			connectionTimeOut = Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.CONNECTION_TIMEOUT"));//$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}
		
		try 
		{
			poolManager.connectionTimeout  = connectionTimeOut;
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}

		// jdbc pool parameters !
		try 
		{
			// Sizes fall back to the global defaults. retryCount and retryDelay below have no
			// fallback and keep the pool manager's own values.
			poolManager.poolSize = Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.CONNECTION_POOL_INIT_SIZE")); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			poolManager.poolSize = Global.DEFAULT_JDBC_INIT_POOLSIZE ;
			// lazy exception handling !
		}
		try
		{
			poolManager.maxPoolSize = Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.CONNECTION_POOL_MAX_SIZE")); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			poolManager.maxPoolSize = Global.DEFAULT_JDBC_MAX_POOLSIZE ;
			// lazy exception handling !
		}
		try 
		{
			poolManager.retryCount= Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.RETRY_NB")); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}
		try 
		{
			poolManager.retryDelay = Long.valueOf(connManager.getConnectionParameter(acContext, "JDBC.RETRY_DELAY")); //$NON-NLS-1$
		}
		catch (Exception ex) 
		{
			// lazy exception handling !
		}

		String url = null;
		try 
		{
			url = connManager.getConnectionParameter(acContext, "JDBC.URL"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			throw new EngineExceptionI(ex);
		}

		if (url == null)
			throw new EngineExceptionI("Jdbc Url not specified"); //$NON-NLS-1$

		// set url !
		poolManager.url = url;

		Iterator itListPrm = connManager.getParameterNames();
		if (itListPrm != null)
		{
			while (itListPrm.hasNext())
			{
				// For example, "JDBC.PROPERTY.foo" becomes driver property "foo". These are set
				// after user and password, so here they override them.
				String restParam = (String)itListPrm.next();
				if (restParam.startsWith("JDBC.PROPERTY.")) //$NON-NLS-1$
				{
					String paramname = restParam.substring("JDBC.PROPERTY.".length()); //$NON-NLS-1$
					conProperties.setProperty(paramname, connManager.getConnectionParameter(acContext, restParam));
				}
			}
		}

		poolManager.connectionProperties = conProperties;
	}

	public void clear()
	{
		// Only drops references. Pooled connections are removed from the collections but not
		// closed.
		super.clear();
		if (poolManager != null)
		{
			poolManager.idleConnections.clear();
			poolManager.idleConnections = null;
			poolManager.leases.clear();
			poolManager.leases = null;
			poolManager.pooledConnections.clear();
			poolManager.pooledConnections = null;
			poolManager.activeCount = null;

			poolManager.connectionProperties = null;
			poolManager.driverClassName = null;
			poolManager.url = null;
			poolManager = null;
		}
	}

	public void resetConnections(boolean closeConnections) throws EngineExceptionI
	{
		if (poolManager != null)
		{
			poolManager.resetConnections(closeConnections);
		}
	}

	public int testConnection(String connNameToTest) throws EngineExceptionI
	{
		return 1;
	}

	/**
	 * return connection associated with the connection name specified !
	 */
	public  Object getConnection(String connID) throws EngineExceptionI 
	{
		try 
		{
			// get connection with code
			synchronized (lstConnectionObject)
			{
				// A missing name makes pConn null, and the resulting NullPointerException returns
				// null. The raw Connection is returned, not the stored wrapper.
				PooledConnection pConn = (PooledConnection)lstConnectionObject.get(connID);
				
				return (Connection)pConn.connection;
			}
		}
		catch (NullPointerException nullEx)
		{
			// if a null pointer is specified : null connection !
			return null;
		}
		catch (ClassCastException cloex)
		{
			throw new EngineExceptionI(cloex);
		}
	}

	// opens a connection, either directly (with retries) or from the pool
	public Object openConnection(IActionContext acContext, String connectionName, boolean usePool, boolean transaction) throws EngineExceptionI
	{
		if (usePool == false)
		{
			// set if specified retry parameter !
			try 
			{
				// Read on every direct open. A missing or non-numeric value keeps the field's
				// previous value.
				jdbcRetryNb = Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.RETRY_NB")); //$NON-NLS-1$
			}
			catch (Exception ex)
			{
				// lazy exception handling !
			}
			// set if specified retry delay parameter !
			try 
			{
				jdbcRetryDelay = Long.valueOf(connManager.getConnectionParameter(acContext, "JDBC.RETRY_DELAY")); //$NON-NLS-1$
			}
			catch (Exception ex)
			{
				// lazy exception handling !
			}

			// process retry process !
			boolean bDoit = true;
			// Zero or a negative value means a single attempt; otherwise there are up to
			// jdbcRetryNb + 1 attempts. With 3 retries and a 500 ms delay, four failures wait 1.5
			// s in total before the last error is thrown.
			if (jdbcRetryNb == 0)
				bDoit = false;
			int nRetryIndex = 0;
			Object jdbcConn = null;
			if (bDoit == true)
			{
				do
				{
					// Thread.interrupted clears the flag, so the interrupt is reported only
					// through this exception.
					if (Thread.interrupted() == true)
						throw new EngineExceptionI("Interrupted by engine !");					

					try
					{
						// open connection and NO RETRY !
						jdbcConn = this.openConnection(acContext, connectionName);

						// All ok, terminate loop
						bDoit = false;
					}
					catch (SQLException sqlex)
					{
						// get retry count
						nRetryIndex++;
						if (nRetryIndex > jdbcRetryNb)
							throw new EngineExceptionI(sqlex);

						// wait for specified delay !
						try
						{
							Thread.sleep(jdbcRetryDelay);
						}
						catch (InterruptedException iex)
						{
							throw new EngineExceptionI(iex);
						}
					}

				}
				while (bDoit == true);
				// return new connection object
				return jdbcConn;
			}
			else
			{
				try
				{
		   		    // open NO RETRY !
		   		  	jdbcConn = this.openConnection(acContext, connectionName);
				}
				catch (SQLException sqlex)
				{
					throw new EngineExceptionI(sqlex);
				}
				
		   		return jdbcConn;
			}
		}
		else 
		{
			// acquire connection from pool and puts it in current parent lstConnection
			PooledConnection pooledConnection = poolManager.acquireConnection(connectionName, acContext.getActionName(), transaction);

			// The wrapper is stored so closeConnection can hand it back to the pool, while the
			// caller gets the raw connection.
			addConnection(connectionName, pooledConnection);
			
			return pooledConnection.connection;
		}
	}

	public Object openConnection(IActionContext acContext, String connectionName)
	throws  EngineExceptionI, SQLException 
	{
    	// setEngineContext must have been called on the manager. This line is outside the try, so
    	// a null context throws NullPointerException before anything opens.
    	String strSessionID = String.valueOf(connManager.engineContext.getMainEngine().getSessionId()) + ' ' + connectionName + ' ' + "JDBCConnectionContainerI.openConnection ";			       
		log.debug(strSessionID);
		try 
		{
			Connection jbcconn;

			BasicDataSource ds = new BasicDataSource();

			// set driver
			try 
			{
				String driver;
				try
				{
					driver = connManager.getConnectionParameter(acContext, "JDBC.DRIVER"); //$NON-NLS-1$
				}
				catch (Exception ex)
				{
					throw new EngineExceptionI(ex);
				}
				if(driver == null)
					throw new EngineExceptionI("Jdbc Driver not specified"); //$NON-NLS-1$
				ds.setDriverClassName(driver);
			}
			catch (Error errorEx)
			{
				throw new EngineExceptionI(errorEx);
			}
			catch (Exception ex)
			{
				throw new EngineExceptionI(ex);
			}
			
			// Set before user and password, so here JDBC.USER and JDBC.PASSWORD override
			// JDBC.PROPERTY.user and JDBC.PROPERTY.password, unlike in the pooled setup.
			Iterator itListPrm = connManager.getParameterNames();
			if (itListPrm != null)
			{
				while (itListPrm.hasNext())
				{
					String restParam = (String)itListPrm.next();
					if (restParam.startsWith("JDBC.PROPERTY.")) //$NON-NLS-1$
					{
						String paramname = restParam.substring("JDBC.PROPERTY.".length()); //$NON-NLS-1$
						ds.addConnectionProperty(paramname, connManager.getConnectionParameter(acContext, restParam));
					}
				}
			}

			// if user && password present, add them as properties
			try 
			{
				String user = connManager.getConnectionParameter(acContext, "JDBC.USER"); //$NON-NLS-1$
				ds.addConnectionProperty("user", user); //$NON-NLS-1$
			}
			catch (Exception ex) 
			{
				// lazy exception handling !
			}
			try 
			{
				String clearPwd = acContext.decryptString(connManager.getConnectionParameter(acContext, "JDBC.PASSWORD")); //$NON-NLS-1$
				ds.addConnectionProperty("password", clearPwd); //$NON-NLS-1$
			}
			catch (Exception ex) 
			{
				// lazy exception handling !
			}
			
			try 
			{
				String autoReconnect = "true"; //$NON-NLS-1$
				ds.addConnectionProperty("autoReconnect", autoReconnect); //$NON-NLS-1$
			}
			catch (Exception ex) 
			{
				// lazy exception handling !
			}
			
			int connectionTimeOut = Global.DEFAULT_JDBC_CONN_TIMEOUT;
			try 
			{
				connectionTimeOut = Integer.valueOf(connManager.getConnectionParameter(acContext, "JDBC.CONNECTION_TIMEOUT"));//$NON-NLS-1$
			}
			catch (Exception ex) 
			{
				// lazy exception handling !
			}

			try 
			{
				// DataSource login timeouts are in seconds. Any failure to set it is ignored.
				ds.setLoginTimeout(connectionTimeOut);
			}
			catch (Exception ex) 
			{
				// lazy exception handling !
			}

			String url = null;
			try 
			{
				url = connManager.getConnectionParameter(acContext, "JDBC.URL"); //$NON-NLS-1$
				log.debug(strSessionID + " url: " + url);
			}
			catch (Exception ex)
			{
				throw new EngineExceptionI(ex);
			}

			if (url == null)
				throw new EngineExceptionI("Jdbc Url not specified"); //$NON-NLS-1$

			// set url !
			ds.setUrl(url);

			log.debug(strSessionID + " connection...");
			// open connection
			jbcconn = ds.getConnection();
			// The entry is stored with type "normal", which makes closeConnection close it
			// directly instead of handing it to the pool manager.
			log.debug(strSessionID + " connected!");
			
			// add new connection !
			addConnection(connectionName, new PooledConnection(ds, jbcconn, "normal"));

			// return new db connection object
			return jbcconn;
		}
		catch (SQLException sqlex)
		{
			// Only connection failures leave as SQLException, so the retry loop retries those but
			// not a missing driver or URL.
			SQLException newsqlex = new SQLException("SQL Exception", sqlex);
			throw newsqlex;
		}
	}


	public int closeConnection(String connName) throws EngineExceptionI 
	{
		try 
		{
			// defaultCommit is true, so a plain close commits.
			closeConnection(connName, defaultCommit);
		}
		catch (EngineExceptionI engex)
		{
			throw new EngineExceptionI(engex);
		}
		catch (Exception ex)
		{
			throw new EngineExceptionI(ex);
		}

		return 0;
	}

	public int closeConnection(String connName, Boolean cmtTrans) throws EngineExceptionI 
	{
		ConnectionManagerI connMgr = connManager;
    	String strSessionID = String.valueOf(connMgr.engineContext.getMainEngine().getSessionId()) + ' ' + connName + ' ' + "JDBCConnectionContainerI.closeConnection ";			       

		try 
		{
			// get connection with code
			PooledConnection pooledConnection = (PooledConnection)lstConnectionObject.get(connName);
			// A missing entry or connection returns 1, the same as a completed close.
			if (pooledConnection == null)
				return 1;

			// get real connection now
			Connection jbConn = (Connection)pooledConnection.connection;
			if (jbConn == null)
				return 1;

			// do rollback or commit according to boolean
			Exception commitEx = null;
			try
			{
				// A null cmtTrans fails on unboxing inside this try, so neither commit nor
				// rollback runs, but the close still happens.
				if (cmtTrans == true)
				{
					log.debug(strSessionID + " committing...");
					jbConn.commit();
					log.debug(strSessionID + " committed!");
				}
				else
				{
					log.debug(strSessionID + " rollbacking...");
					jbConn.rollback();
					log.debug(strSessionID + " rollback!");
				}
			}
			catch (Exception ex)
			{
				// rollback fails are ignored, and so are commit fails in auto-commit mode, where
				// there is nothing left to commit; other commit fails are reported after the close !
				try
				{
					if (Boolean.TRUE.equals(cmtTrans) && !jbConn.getAutoCommit())
						commitEx = ex;
				}
				catch (Exception autoEx)
				{
					commitEx = ex;
				}
			}

			// close connection itself !
			if (pooledConnection.type.equals("normal"))
			{
				// Direct connections are closed here, even when the commit or rollback above
				// failed.
				log.debug(strSessionID + " closing...");
				
				jbConn.close();
				
				log.debug(strSessionID + " closed!");

				pooledConnection.close();
			}
			else
			{
				// Pool connections are handed back to the pool manager by name instead of being
				// closed.
				poolManager.releaseConnection(connName);
			}	
			lstConnectionObject.remove(connName);
			if (commitEx != null)
				throw new EngineExceptionI(commitEx);
		}
		catch (NullPointerException nullEx)
		{
			// closure allowed if no connection was found !
			return 1;
		}
		catch (Exception ex)
		{
			throw new EngineExceptionI(ex);
		}

		return 1;
	}

}
