/*
 * Keeps named connection objects in a synchronized map and supplies no-op defaults for the close,
 * test and reset operations that typed containers override. Subclasses store objects with
 * addConnection and read them back with getConnection or existsConnection, and each of these holds
 * the map's own lock while it works. connManager links back to the owning manager and is set by a
 * constructor or by linkConnectionManager. After clear, the map field is null, so the map-based
 * methods can no longer store or find connections.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConnectionContainerTypeI implements IConnectionContainerI
{
    // Variables
    Map lstConnectionObject; // connections by id
    public ConnectionManagerI connManager;
    
    // Constructors
    public ConnectionContainerTypeI(ConnectionManagerI in_connManager)
    {
        // get connection manager reference
        connManager = in_connManager;
        
        // initialize synchronized list/map of connections
        lstConnectionObject = Collections.synchronizedMap(new HashMap());
    }
    
    /**
     * Leaves connManager null until linkConnectionManager is called, as
     * ConnectionManagerI.addConnectionContainer does when it registers the container.
     */
    public ConnectionContainerTypeI()
    {
        // initialize synchronized list/map of connections
        lstConnectionObject = Collections.synchronizedMap(new HashMap());
    }

    // Functions
    public void clear()
    {
        lstConnectionObject.clear();
        lstConnectionObject = null;
        connManager = null;
    }

	/**
	 * Does nothing by default; the JDBC container overrides this to reset its pool.
	 */
	public void resetConnections(boolean closeConnections) throws EngineExceptionI
	{
	}
	
    public void emptyLstConnections() throws EngineExceptionI
    {
        // emptys the connection map
        synchronized (lstConnectionObject) {
            try {
                lstConnectionObject.clear();
            }
            catch (UnsupportedOperationException unop)
            {
                throw new EngineExceptionI(unop);
            }
        }
    }
    
    public void linkConnectionManager(ConnectionManagerI in_connManager)
    {
        connManager = in_connManager;
    }

    public Object getConnection(String connID) throws EngineExceptionI
    {
        // get connection with code
        Object retConn;
        
        // A NullPointerException here, for example from synchronizing on a map nulled by clear,
        // yields a null connection instead of an error.
        try {
            synchronized (lstConnectionObject)
            {
                retConn = lstConnectionObject.get(connID);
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

        return retConn;
    }

    public Boolean existsConnection(String connID) throws EngineExceptionI
    {
        // check if connection exists in map
        Boolean retExists = false;
        synchronized (lstConnectionObject)
        {
	        try {
	            // HashMap accepts a null id here and reports false unless something was stored
	            // under a null key.
	            retExists = lstConnectionObject.containsKey(connID);        
	        }
	        catch (ClassCastException cloex)
	        {
	            throw new EngineExceptionI(cloex);
	        }
	        catch (NullPointerException nobex)
	        {
	            throw new EngineExceptionI(nobex);
	        }
        }
        return retExists;
    }
    
    public int addConnection(String connID, Object objConn) throws EngineExceptionI
    {
        // store the connection under its id
        synchronized (lstConnectionObject) {
            try {
                // put replaces any object already stored under connID without closing it.
                lstConnectionObject.put(connID, objConn);
                
            }
            catch (NullPointerException nullpo)
            {
                throw new EngineExceptionI(nullpo);
            }
            catch (IllegalArgumentException illex)
            {
                throw new EngineExceptionI(illex);
            }
            catch (ClassCastException castex)
            {
                throw new EngineExceptionI(castex);
            }
            catch (UnsupportedOperationException unop)
            {
                throw new EngineExceptionI(unop);
            }
        }
        
        // Returns 0 on success; map errors are rethrown wrapped in EngineExceptionI.
        return 0;
    }
    
    public int testConnection(String connNameToTest) throws EngineExceptionI
    {
        return 0;
    }
    
    // default: nothing to close
    public int closeConnection(String errorOverload) throws EngineExceptionI
    {
        return 0;
    }
    
    // default: nothing to close
    public int closeConnection(String errorOverload1, Boolean errorOverload2) throws EngineExceptionI
    {
        return 0;
    }
    
    
}
