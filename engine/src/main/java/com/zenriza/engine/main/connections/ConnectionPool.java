/*
 * Keeps a bounded set of JDBC connections, each opened through its own BasicDataSource and filed
 * under a generated ID. The driver, url and other fields must be set before initialize runs,
 * because initialize opens the initial connections into the idle map. borrowConnection hands out
 * an idle connection, or opens a new one while under the limit, and otherwise waits on the pool's
 * monitor. releaseConnection moves a leased connection back to idle and wakes any waiters.
 * PoolLease records each loan in activeLeases under the borrower's name and keeps activeCount in
 * step.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.dbcp.BasicDataSource;

public final class ConnectionPool
{
	/**
	 * Connection IDs that are open but not leased, mapped to the same PooledConnection objects
	 * held in connections.
	 */
	Map idleConnections;
    /**
     * Every open pooled connection by generated ID; both maps are sorted by key, so the idle
     * connection handed out first is the one with the smallest ID.
     */
    Map connections;
    /**
     * Current loans keyed by the borrower's name, not by connection ID; a second loan under the
     * same name replaces the earlier entry while activeCount counts both.
     */
    Map<String,PoolLease> activeLeases;
    private boolean initialized = false;
    /**
     * Number of connections on loan; compared with maxPoolSize to decide whether borrowConnection
     * may open another connection or must wait.
     */
    Integer activeCount = Integer.valueOf(0);

    Properties properties;
    String driver;
	String url;
    
    int retryCount = Global.DEFAULT_JDBC_RETRY_NB;
    long retryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;
	int connectionTimeout = Global.DEFAULT_JDBC_CONN_TIMEOUT;
    int initialPoolSize = 5;
    int maxPoolSize = 30;

	public ConnectionPool(ConnectionManagerI connectionManager) 
	{
		this.idleConnections = Collections.synchronizedMap(new TreeMap());
		this.connections = Collections.synchronizedMap(new TreeMap());
		this.activeLeases = Collections.synchronizedMap(new HashMap<String,PoolLease>());
		this.properties = new Properties();
	}
	
	private String createConnection() throws EngineExceptionI,SQLException
	{
		// Builds a unique key from a VMID with its separator characters stripped; each connection
		// gets its own BasicDataSource, so closing one PooledConnection closes only its own
		// source.
		String connID=new VMID().toString().replace("-", "").replace(":", "");
		BasicDataSource dataSource = new BasicDataSource();
		
		try
		{
			try
			{
				if (this.driver!=null)
				{dataSource.setDriverClassName(this.driver);}
				else
				{throw new EngineExceptionI("Jdbc Driver not specified");}
			}
			catch (Exception e)
			{
				try {throw new EngineExceptionI(e);}
				finally{}
			}
			catch (Error e)
			{
				try {throw new EngineExceptionI(e);}
				finally{}
			}

			if (this.url!=null)
			{dataSource.setUrl(this.url);}
			else
			{throw new EngineExceptionI("Jdbc Url not specified");}
									
			for (Iterator it=this.properties.keySet().iterator(); it.hasNext();) 
			{
				String key=(String)it.next();
				dataSource.addConnectionProperty(key, this.properties.getProperty(key));
			}
			
	    	// If the data source rejects a login timeout, the same value in milliseconds is tried
	    	// as the maximum wait instead.
	    	try
	    	{dataSource.setLoginTimeout(this.connectionTimeout);}
	    	catch (Exception e1) 
	    	{
	    	    try
	    	    {dataSource.setMaxWait(this.connectionTimeout * 1000L);}
	    	    catch (Exception e2) {}
	    	}
	                        					
			Connection conn = dataSource.getConnection();
			synchronized (this.connections) 
			{this.connections.put(connID, new PooledConnection(dataSource, conn, "pooled"));}
			return connID;
		}
		catch(SQLException e)
		{throw new SQLException("SQL Exception", e);}
		catch (Exception e)
		{throw new EngineExceptionI("Exception", e);}
		catch (Error e)
		{
			try {throw new EngineExceptionI(e);}
			finally{}
		}
	}
	
	public final synchronized void initialize() throws EngineExceptionI 
	{
	    if(!this.initialized) 
	    {
	    	// Clamps the initial size to the limit, e.g. initial 5 with max 3 opens only 3
	    	// connections.
	    	if(this.maxPoolSize < this.initialPoolSize)
	    	{this.initialPoolSize = this.maxPoolSize;}
	
	    	String connID=null;
	        
	    	int attemptNb=0;
			int i=1;
			// Retry only when a retry count is configured
			boolean retry = true;
			
			if (this.retryCount == 0)
			{retry=false;}
			
			while(i<=this.initialPoolSize)
			{
				// Vérification de l'interruption du thread par le moteur
			    if(Thread.interrupted()) {throw new EngineExceptionI("Interrupted by engine !");}
	
				if (retry)
				{
					while (retry)
					{
						// Vérification de l'interruption du thread par le moteur
					    if(Thread.interrupted()) {throw new EngineExceptionI("Interrupted by engine !");}
						try 
						{
							connID = this.createConnection();
							retry=false;
						} 
						catch (SQLException e) 
						{
							// attemptNb counts failures, so retryCount 2 allows three attempts:
							// after failures 0 and 1 it waits and retries, and the third failure
							// throws.
							if (attemptNb++>=this.retryCount)
							{throw new EngineExceptionI(e);}
							else
							{
								// wait, unlike sleep, releases the pool's monitor during the delay
								// so other threads can borrow or release meanwhile; a notifyAll
								// from releaseConnection can end the delay early.
								try 
								{this.wait(this.retryDelay);} 
								catch (InterruptedException e1) 
								{throw new EngineExceptionI(e1);}
							}
						}
						catch (EngineExceptionI  ex) 
						{throw new EngineExceptionI(ex);} 
					}
				}
				else
				{
					try 
					{connID=this.createConnection();} 
					catch(SQLException e) 
					{throw new EngineExceptionI(e);}
				}
				
	            // Newly opened connections start idle; no lease is made and activeCount is
	            // unchanged here.
	            synchronized(this.idleConnections) 
		            {this.idleConnections.put(connID, this.connections.get(connID));}
			  i++;
			  // The retry flag and failure count are reset for each connection, so each one gets
			  // the full number of attempts.
			  retry = (this.retryCount != 0);
			  attemptNb=0;
			}
	    }
	    // Once set, later calls skip the whole loop and open nothing.
	    this.initialized=true;
	}
	
	/**
	 * Opens a fresh connection with the same retry rules as initialize and leases it at once, so
	 * it never sits in the idle map.
	 */
	private PooledConnection acquireConnection(String runningActionName, String parentActionName) throws EngineExceptionI 
	{
		PooledConnection connection = null;
        String connID="";
    	int attemptNb=0;
		// Retry only when a retry count is configured
		boolean retry = true;
		
		if (this.retryCount == 0)
		{retry=false;}
		
		if (retry)
		{
			while (retry)
			{
				// Vérification de l'interruption du thread par le moteur
			    if(Thread.interrupted()) {throw new EngineExceptionI("Interrupted by engine !");}
			    try 
				{
					connID = this.createConnection();
					retry=false;
				} 
				catch (SQLException e) 
				{
					if (attemptNb++>=this.retryCount)
					{throw new EngineExceptionI(e);}
					else
					{
						try 
						{this.wait(this.retryDelay);} 
						catch (InterruptedException e1) 
						{throw new EngineExceptionI(e1);}
					}
				}
			}
		}
		else
		{
			try 
			{connID=this.createConnection();} 
			catch(SQLException e) 
			{throw new EngineExceptionI(e);}
		}
		// The lease constructor registers itself under runningActionName and raises activeCount,
		// so the object needn't be kept here.
		new PoolLease(this, runningActionName, connID, parentActionName);
		connection = (PooledConnection) this.connections.get(connID);
		
		return connection;
	}

	public final synchronized PooledConnection borrowConnection(String runningActionName, String parentActionName, boolean extendable) throws EngineExceptionI 
	{
	    while (true) 
	    {			        
	        // Idle connections are reused before any new one is opened.
	        if(!this.idleConnections.isEmpty()) 
	        {
	    		Iterator it = this.idleConnections.keySet().iterator();
				String key = (String) it.next();
				PooledConnection connection = (PooledConnection) this.idleConnections.get(key);
				new PoolLease(this, runningActionName, key, parentActionName);
				return connection;				
	        }
	        else 
	        {
	            // An extendable request at the limit raises maxPoolSize by one for good, e.g. 30
	            // active with max 30 makes max 31 and opens a 31st connection.
	            if(this.activeCount.intValue() == this.maxPoolSize && extendable) 
	            {this.maxPoolSize=this.maxPoolSize+1;}
	            
	            if(this.activeCount.intValue() < this.maxPoolSize) 
	            {return acquireConnection(runningActionName, parentActionName);}
	            else 
	            {
	            	// Blocks until a notifyAll from releaseConnection has brought activeCount
	            	// below the limit; the outer loop then checks the idle map again.
	            	while(this.activeCount.intValue() >= this.maxPoolSize) 
	            	{
		                try 
		                {this.wait();} 
		                catch(InterruptedException e) 
		                {throw new EngineExceptionI(e);}
	                }
	            }
	        }
	    }
	}
	
	/**
	 * key is the borrower name used at borrow time. The connection stays open, goes back to idle
	 * under its connection ID, and the count drops; an unknown name only wakes waiters.
	 */
	public final synchronized void releaseConnection(String key) 
	{	
		PoolLease lease = this.activeLeases.get(key);

        if (lease != null)
        {
        	lease.pool.activeLeases.remove(lease.activeKey);
        	lease.pool.idleConnections.put(lease.idleKey, lease.pool.connections.get(lease.idleKey));
        	lease.pool.activeCount = Integer.valueOf(lease.pool.activeCount.intValue() - 1);
        }
		// Wakes threads blocked in borrowConnection, and ends the timed retry waits in initialize
		// and acquireConnection early.
		this.notifyAll();
	}
}
