/*
 * Opens and closes JDBC connections by name, either directly through a new BasicDataSource per
 * call or by borrowing from a ConnectionPool built at construction. Both paths read their settings
 * from the connection manager: driver, URL, credentials, timeouts and JDBC.PROPERTY.* entries.
 * Each opened connection is wrapped in a PooledConnection and registered in the inherited list
 * under its name. closeConnection commits or rolls back, then closes "normal" entries or hands
 * "pooled" ones back to the pool under the same name. resetConnections closes and empties the
 * pool, and clear drops it.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.manager.IActionContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;

public class JDBCConnectionContainerI extends ConnectionContainerTypeI implements IConnectionContainerI    
{
	boolean defaultCommit=true;
	/**
	 * Created and filled only by the context-taking constructor; null with the no-argument
	 * constructor and after clear.
	 */
	ConnectionPool poolManager;
    
    /**
     * Retry settings for unpooled opens; openConnection overwrites them from the parameters, and a
     * value that fails to parse keeps the previous setting.
     */
    int jdbcRetryNb = Global.DEFAULT_JDBC_RETRY_NB;
    long jdbcRetryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;
	
	public JDBCConnectionContainerI(IActionContext context, ConnectionManagerI connManager) throws EngineExceptionI
	{
		super(connManager);
		
    	Global.dLog.write(this.connManager.owner.getLogId(), "JDBCConnectionContainerI()", "Adding Pool for " + connManager.name, 0x3, 0, "DEBUG");

		this.poolManager= new ConnectionPool(this.connManager);

    	Global.dLog.write(this.connManager.owner.getLogId(), "JDBCConnectionContainerI()", "Init connection for pool for " + connManager.name, 0x3, 0, "DEBUG");
		// Settings must be copied into the pool before initialize, because initialize opens the
		// initial connections and needs the driver and URL.
		initConnectionForPool(context);

    	Global.dLog.write(this.connManager.owner.getLogId(), "JDBCConnectionContainerI()", "Init pool for " + connManager.name, 0x3, 0, "DEBUG");
		this.poolManager.initialize();

    	Global.dLog.write(this.connManager.owner.getLogId(), "JDBCConnectionContainerI()", "Pool OK for " + connManager.name, 0x3, 0, "DEBUG");
	}

	public JDBCConnectionContainerI() throws EngineExceptionI
	{	
	}

	/**
	 * Copies connection parameters into the pool fields; the driver and URL are required and throw
	 * when absent or unreadable, while credentials, timeout, sizes and retry settings fall back or
	 * are left out.
	 */
	void initConnectionForPool(IActionContext context) throws EngineExceptionI
	{        
        Properties prop = new Properties();      
        
		String driver;
		try
		{
			driver = connManager.getConnectionParameter(context, "JDBC.DRIVER");
		}
		catch (Exception e)
		{
			throw new EngineExceptionI(e);
		}
		if (driver!=null)
		{
			this.poolManager.driver=driver;

			try
			{
				// User and password are optional: a failure to read, decrypt or set one just
				// leaves that entry out; the stored password is decrypted through the action
				// context.
				prop.setProperty("user", connManager.getConnectionParameter(context, "JDBC.USER"));
			}
			catch(Exception e){}

			try
			{
				prop.setProperty("password", context.decryptString(connManager.getConnectionParameter(context, "JDBC.PASSWORD")));
			}
			catch(Exception e){}

            try
            {
            	prop.setProperty("autoReconnect", "true");
            }
			catch(Exception e){}
           
			int connectionTimeout;
			try
			{
				// A missing or non-numeric value lands in the catch and takes the global default;
				// the pool sizes below follow the same pattern.
				connectionTimeout = Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.CONNECTION_TIMEOUT"));
			} 
			catch(Exception e1){connectionTimeout=Global.DEFAULT_JDBC_CONN_TIMEOUT;}        

			try
			{
		        this.poolManager.connectionTimeout=connectionTimeout;
		        
			} 
			catch(Exception e1){}        
        
			try
			{
		        this.poolManager.initialPoolSize=Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.CONNECTION_POOL_INIT_SIZE"));
			} 
			catch(Exception e1)
			{
				this.poolManager.initialPoolSize=Global.DEFAULT_JDBC_INIT_POOLSIZE;
			}
			
			try
			{
		        this.poolManager.maxPoolSize=Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.CONNECTION_POOL_MAX_SIZE"));
			}
			catch(Exception e){
				this.poolManager.maxPoolSize=Global.DEFAULT_JDBC_MAX_POOLSIZE;
			}
			

			int jdbcretrynb;
			// Retry values are assigned only when they parse; otherwise the pool keeps the Global
			// defaults it was built with.
			try
			{jdbcretrynb = Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.RETRY_NB"));
				this.poolManager.retryCount=jdbcretrynb;
			}
			catch(Exception e1){}
				
			long jdbcretrydelay;
			try
			{jdbcretrydelay = Long.valueOf(connManager.getConnectionParameter(context, "JDBC.RETRY_DELAY"));
				this.poolManager.retryDelay=jdbcretrydelay;
			}
			catch(Exception e1){}
			
			String url;
			try
			{
				url = connManager.getConnectionParameter(context, "JDBC.URL");
			}
			catch (Exception e)
			{
				throw new EngineExceptionI(e);
			}

			if (url!=null)
			{this.poolManager.url=url;}
			else
			{throw new EngineExceptionI("Jdbc Url not specified");}

			
			// Parameters named JDBC.PROPERTY.<name> become driver properties under <name>, e.g.
			// JDBC.PROPERTY.ssl becomes ssl; they are set after user and password, so such an
			// entry replaces those.
			Iterator it = this.connManager.getParameterNames();
			if (it != null)
			{
				while(it.hasNext())
				{
					// get connection properties
					String pname =	(String)it.next();
					if (pname.startsWith("JDBC.PROPERTY."))
					{prop.setProperty(pname.substring("JDBC.PROPERTY.".length()), connManager.getConnectionParameter(context, pname));}
				}
			}
			// Replaces the pool's whole property set with the one built here.
			this.poolManager.properties=prop;
		} 
		else
		{throw new EngineExceptionI("Jdbc Driver not specified");}
	}

	@Override
	public void clear()
	{		
		super.clear();
		// Empties and drops the pool's maps and settings; the connections are not closed here,
		// which resetConnections does.
		if (this.poolManager!=null)
		{			
			this.poolManager.idleConnections.clear();
			this.poolManager.idleConnections=null;
			this.poolManager.activeLeases.clear();
			this.poolManager.activeLeases=null;
			this.poolManager.connections.clear();
			this.poolManager.connections=null;
			this.poolManager.activeCount=null;
			this.poolManager.properties=null;
			this.poolManager.driver=null;
			this.poolManager.url=null;	
			this.poolManager=null;
		}
	}

	/**
	 * Commits or rolls back every pooled connection, leased or idle, closes it and its data
	 * source, and then empties the pool.
	 */
	@Override
	public void resetConnections(boolean commit)
	{
		if (this.poolManager!=null)
		{
			ConnectionPool pool = this.poolManager;
			String key = "";
			Iterator it = pool.connections.keySet().iterator();
			Iterator it2 = pool.activeLeases.keySet().iterator();
			while(it.hasNext())
			{
				key = (String) it.next();
				PooledConnection coll=(PooledConnection) pool.connections.get(key);
				try
				{
					Connection sqlC=(Connection) coll.connection;
					if (sqlC!=null)
					{
						try
						{
							// Transaction errors are ignored so the close still runs; any error in
							// the close itself is swallowed by the outer catches, so the loop
							// moves on to the next connection.
							if(commit) {sqlC.commit();}
							else {sqlC.rollback();}
						}
						catch (Exception E){}
						sqlC.close();
						coll.close();
					}
				}
				catch (SQLException e1){}
				catch (Exception e1){}
			}			
			// With idle empty and activeCount 0, later borrows open fresh connections on demand
			// through acquireConnection; initialize does not refill the pool.
			pool.activeLeases.clear();
			pool.connections.clear();				
			pool.idleConnections.clear();
			pool.activeCount=0;
		}
	}

	/**
	 * Reports 1 without touching any connection.
	 */
	@Override
	public int testConnection(String connectionName) throws EngineExceptionI
	{return 1;}
		
	/**
	 * Returns the raw connection stored under key; an unknown key gives null through the caught
	 * NullPointerException, and an entry that isn't a PooledConnection becomes an
	 * EngineExceptionI.
	 */
	@Override
	public Object getConnection(String key) throws EngineExceptionI
	{
		try
		{
			synchronized(this.lstConnectionObject)
			{
				return ((PooledConnection)lstConnectionObject.get(key)).connection;
			}
		}
	        catch (NullPointerException e) 
	        {return null;}
	        catch (ClassCastException e) 
	        {throw new EngineExceptionI(e);}
	}
	
	/**
	 * With usePool false a dedicated connection is opened with retries; with true one is borrowed
	 * from the pool with name as the lease key, which closeConnection later passes to
	 * releaseConnection.
	 */
	public Object openConnection(IActionContext context, String name, boolean usePool,boolean extendPool) throws EngineExceptionI
	{	
		if(!usePool)
		{
			try
			{
				this.jdbcRetryNb = Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.RETRY_NB"));
			}
			catch(Exception e){}
			
			try
			{
				this.jdbcRetryDelay = Long.valueOf(connManager.getConnectionParameter(context, "JDBC.RETRY_DELAY"));
			}
			catch(Exception e){}

			Object conn=null;
			// Retry only when a retry count is configured
			boolean retry = true;
			
			if (this.jdbcRetryNb==0)
			{retry=false;}
			
			int attemptNb=0;
			
			if (retry)
			{
				while (retry)
				{
					// Vérification de l'interruption du thread par le moteur
				    if(Thread.interrupted()) {throw new EngineExceptionI("Interrupted by engine !");}
				
					try 
					{
						conn=this.openConnection(context, name);
						retry=false;
					} 
					catch (SQLException e) 
					{
						// As in the pool, jdbcRetryNb 2 allows three attempts before the
						// SQLException is wrapped; here the delay is a plain Thread.sleep.
						if (attemptNb++>=this.jdbcRetryNb)
						{throw new EngineExceptionI(e);}
						else
						{
							try 
							{
								Thread.sleep(this.jdbcRetryDelay);
							} 
							catch (InterruptedException e1) 
							{throw new EngineExceptionI(e1);}
						}
					}
				}
				return conn;
			}
			else
			{
				try 
				{return this.openConnection(context, name);} 
				catch (SQLException e) 
				{throw new EngineExceptionI(e);}
			}
		}
		else
		{
			// The context's action name is passed as the parent name; extendPool lets the pool
			// grow past its limit instead of waiting.
			PooledConnection pC=this.poolManager.borrowConnection(name, context.getActionName(),extendPool);
			this.addConnection(name, pC);
			return pC.connection;
		}
	}
	
	/**
	 * Opens one unpooled connection whose BasicDataSource is built fresh from the parameters on
	 * each call, and registers it as a "normal" entry so closeConnection closes it instead of
	 * releasing it.
	 */
	public Object openConnection(IActionContext context, String name) throws EngineExceptionI, SQLException
	{			
		BasicDataSource dataSource = new BasicDataSource();

		String url;
		try 
		{
			try
			{
				String driver;
				try
				{driver = connManager.getConnectionParameter(context, "JDBC.DRIVER");}
				catch (Exception e)
				{
					throw new EngineExceptionI(e);
				}
				if (driver!=null)
				{dataSource.setDriverClassName(driver);}
				else
				{throw new EngineExceptionI("Jdbc Driver not specified");}
			}
			catch (Error e)
			{
				throw new EngineExceptionI(e);
			}
			catch (Exception e)
			{
				throw new EngineExceptionI(e);
			}

			Iterator it = this.connManager.getParameterNames();
			if (it != null)
			{
				while(it.hasNext())
				{
					String pname =	(String)it.next();
					if (pname.startsWith("JDBC.PROPERTY."))
					{dataSource.addConnectionProperty(pname.substring("JDBC.PROPERTY.".length()), connManager.getConnectionParameter(context, pname));}
				}
			}

            // User, password and autoReconnect are added after the JDBC.PROPERTY.* entries, so
            // here they win over same-named entries, the reverse of the pooled path.
            try 
            {dataSource.addConnectionProperty("user", connManager.getConnectionParameter(context, "JDBC.USER"));}
            catch(Exception  e){}
			
            try 
            {dataSource.addConnectionProperty("password", context.decryptString(connManager.getConnectionParameter(context, "JDBC.PASSWORD")));}
            catch(Exception e){}

            try
			{dataSource.addConnectionProperty("autoReconnect", "true");}
			catch(Exception e){}
			
			int connectionTimeout;
        	try
			{connectionTimeout = Integer.valueOf(connManager.getConnectionParameter(context, "JDBC.CONNECTION_TIMEOUT"));} 
			catch(Exception e1){connectionTimeout=Global.DEFAULT_JDBC_CONN_TIMEOUT;}

			// Unlike the pool, this path has no max-wait fallback when the login timeout is
			// rejected.
			try
			{dataSource.setLoginTimeout(connectionTimeout);}
			catch (Exception e){}

			try
			{url = connManager.getConnectionParameter(context, "JDBC.URL");}
			catch (Exception e)
			{
				throw new EngineExceptionI(e);
			}
			if (url!=null)
			{dataSource.setUrl(url);}
			else
			{throw new EngineExceptionI("Jdbc Url not specified");}
						
			Connection conn = dataSource.getConnection();
			this.addConnection(name,new PooledConnection(dataSource, conn, "normal"));
			return conn;
		}
		catch(SQLException e)
		{throw new SQLException("SQL Exception", e);}
	}

	@Override
	public int closeConnection(String name) throws EngineExceptionI
	{
		try
		{
			// Uses defaultCommit, initially true, and returns 0 on success whatever the
			// two-argument close returned.
			this.closeConnection(name,Boolean.valueOf(this.defaultCommit));
			return 0;
		} 
		catch(EngineExceptionI  ex) 
		{throw new EngineExceptionI(ex);} 
		catch (Exception e) 
		{throw new EngineExceptionI(e);}	
	}

	/**
	 * Returns 1 when the name is unknown or the close completes; any NullPointerException in the
	 * body is swallowed the same way.
	 */
	@Override
	public int closeConnection(String name, Boolean commit) throws EngineExceptionI
	{
		try
		{			
			PooledConnection pC;
			Exception commitEx=null;
	    	if ((pC=(PooledConnection) this.lstConnectionObject.get(name))!=null)
			{
				Connection conn;
				if ((conn=(Connection) pC.connection)!=null)
				{
				    // Commit or rollback errors don't stop the close or release below. A failed
				    // commit outside auto-commit mode is reported after them.
				    try
				    {
				    	// A null commit flag fails the unboxing inside this try, so neither commit
				    	// nor rollback runs and commitEx stays null.
				    	if(commit) {conn.commit();}
				    	else {conn.rollback();}
				    }
				    catch (Exception e1)
				    {
				    	// A failed commit is reported only when auto-commit is off or can't be
				    	// read; a failed rollback is never reported.
				    	try {if(Boolean.TRUE.equals(commit) && !conn.getAutoCommit()) {commitEx=e1;}}
				    	catch (Exception e2) {commitEx=e1;}
				    }
				   
				    // The transaction is ended before this point, so a pooled connection goes back
				    // to the idle map without this caller's open work, unless that step failed.
				    if(pC.type.equals("normal"))
				    {
				    	conn.close();
				    	pC.close();
				    }
				    else
				    {this.poolManager.releaseConnection(name);}
				}
				// Removed from the list even when the commit failed, before that failure is
				// thrown.
				this.lstConnectionObject.remove(name);
				if (commitEx!=null) {throw new EngineExceptionI(commitEx);}
			}
		 }
		 catch (NullPointerException e) {}
		 catch (Exception e) 
		 {throw new EngineExceptionI(e);}
		 
		return 1;
	}

}
