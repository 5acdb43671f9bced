package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance of this class manages a connection and stores information like:
 * connection name, parameters, connection container and sub-connections.
 *
 */

public class ConnectionManagerI extends StbObject
{
    // Variables
    public MainEngine mainEngine; 
    String name;

    /** parameter map of this connection */
    private Map<String, String> parameters;

    /** connection container */
    private IConnectionContainerI container = null;

    /** names of the sub-connections */
    private List subConnections;
    
    EngineContextI engineContext = null;
    
    // Constructors
    public ConnectionManagerI(MainEngine mainEngine, String in_name, String traceName)
    {
        super(); // call super class contructor !
        this.mainEngine = mainEngine; 
        name = in_name;
        parameters = Collections.synchronizedMap(new HashMap<String, String>());
        
        // Sub-connection names are closed as "name.sub". For example, a manager "db" with
        // sub-connection "tx" closes "db.tx".
        subConnections = Collections.synchronizedList(new ArrayList());
    }

    // Public Functions
    public final void setEngineContext(EngineContextI engineContext)
    {
    	this.engineContext = engineContext;
    }
    
    /**
     * Only drops references. The container's connections are not closed here, so call
     * closeConnections first when they must be.
     */
    public void clear() throws Exception
    {
        if (container != null)
        	container.clear();
        
        if (parameters != null)
        	parameters.clear();
        
        if (subConnections != null)
        {
        	subConnections.clear();
        }
        
        mainEngine = null;
        super.clear();
    }

    public final void resetContainer(boolean closeConnections) throws EngineExceptionI
    {
    	try
    	{
    		// Without a container there is nothing to reset.
    		if (container == null)
    			return;
    		
    		container.resetConnections(closeConnections);
    	}
        catch (EngineExceptionI engEx)
        {
        	throw new EngineExceptionI(engEx);
        }
    }
    
    public int addConnectionParameter(String paramCode, String paramValue) throws EngineExceptionI
    {
    	// Every exception ends in the outer catch, including the EngineExceptionI raised below, so
    	// callers get -1 and never an exception. A repeated code replaces the earlier value.
    	try 
    	{
	        // add parameter to the list of parameter !
	        synchronized (parameters) {
	            try
	            {
	                parameters.put(paramCode, paramValue);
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
	    	
	    	return 0;
    	}
    	catch (Exception ex)
    	{
    		return -1;
    	}
    }
    
    public final Iterator<String> getParameterNames()
    {
        // This iterator is not guarded by the map's lock, so parameters should not be added while
        // a caller walks it.
        return parameters.keySet().iterator();
    }

    /**
     *  This function transforms the variable expressions of a parameter value,
     *  then evaluates its "e" and then its "s" substitution scripts.
     *  Scripting errors are ignored when the action context allows them.
     *  
     * @param acContext     action context which needs substitution
     * @param strVariable   variable to be substituted
     * @param engineContext engine context used for the variable transformation
     * @return              substituted variable
     * @throws EngineExceptionI
     */
    private static String substituteScripts(IActionContext acContext, String strVariable, EngineContextI engineContext)
    throws EngineExceptionI
    {
         try /* error catcher */
        {
    	    ScriptManagerI scriptManager = new ScriptManagerI();
    	    
            // let's substitute the variable specified in parameter
        	String evalVar = null;
        	String transformedVar = Global.transformVariableExpression(acContext.getActionName(), engineContext, strVariable);

	        try {
	        	evalVar = scriptManager.executeSubstitutionScript(acContext, transformedVar, "e");
	
	        	evalVar = scriptManager.executeSubstitutionScript(acContext, evalVar, "s");
	        }
	        catch (EngineExceptionI engEx)
	        {
	        	// ignore scripting errors if specified
	        	if (engEx.exceptionType != GlobalVarI.EXCEPTION_TYPE_SCRIPT || !acContext.getAllowsScriptingErrors())
	        		throw new EngineExceptionI(engEx);
	        }

	        // When a type 7 error is ignored, this is null if the "e" pass failed, or the "e"
	        // result if only the "s" pass failed.
	        return evalVar;
        }
        catch (NullPointerException nulle)
        {
            throw new EngineExceptionI("Parameter '" + strVariable + "' is null !", nulle);
        }
        catch (EngineExceptionI engEx)
        {
            throw new EngineExceptionI(engEx);
        }
        catch (Exception ex)
        {
            throw new EngineExceptionI(ex);
        }
    }
    
    /**
     * This function returns the value of a connection parameter, with its
     * variables and scripts substituted.
     * 
     * @param acContext   action context holding the variable to be substituted
     * @param strParameter name of the parameter
     * @return parameter value, or null if the parameter is not defined
     * @throws EngineExceptionI
     */
    public String getConnectionParameter(IActionContext acContext, String strParameter)
    throws EngineExceptionI
    {
        // The lock stays held while the scripts run, so other threads reading or adding parameters
        // wait for the substitution. An undefined parameter returns null without running any
        // script.
        String outReturn = null;
     
        // get parameter with code !
        synchronized (parameters) {
	        try
	        {
	            String varTemp1 = parameters.get(strParameter);
	            if (varTemp1 != null)
	            {
	                // substitute variables and scripts in the value
	                outReturn = substituteScripts(acContext, varTemp1, engineContext);
	            }
	        }
	        catch (NullPointerException nullpo)
	        {
	        	throw new EngineExceptionI(nullpo);
	        }
        }

        return outReturn;
    }
    
    public final int addSubConnection(String strSubConnection) throws EngineExceptionI
    {
        try {
            
            // add this sub-connection for automatic closure !
            synchronized(subConnections) /* synchronized */
            {
                // Duplicates are kept, so a name added twice is closed twice.
                subConnections.add(strSubConnection);
            }
            
            return 0;
        }
        catch (NullPointerException nullpo)
        {
            throw new EngineExceptionI(nullpo);
        }
        catch (IllegalArgumentException iae)
        {
            throw new EngineExceptionI(iae);
        }
        catch (ClassCastException castexecep)
        {
            throw new EngineExceptionI(castexecep);
        }
        catch (UnsupportedOperationException opua)
        {
            throw new EngineExceptionI(opua);
        }
        catch (Exception ex)
        {
        	throw new EngineExceptionI(ex);
        }
    }
    
    /**
     * Set by the first caller of existsConnection that finds no container. Other callers wait
     * until releaseContainer clears it.
     */
    private Boolean containerReserved = false;
    
    /**
     * The caller that got false from existsConnection must call this after addConnectionContainer,
     * or waiting threads stay blocked.
     */
    public synchronized void releaseContainer()
    {
    	containerReserved = false;
    	notifyAll();
    }
    
    public synchronized Boolean existsConnection()
    {
    	// Returns false only to the caller that must create the container, and reserves the
    	// container for that caller.
    	if (container == null)
    	{
    		if (containerReserved == true)
    		{
    			try
    			{
    				// Any wakeup, including interruption, returns true without rechecking.
    				// getConnectionContainer can then still return null if the reserving caller
    				// released without adding a container.
    				wait();
    			}
    			catch (InterruptedException iexp)
    			{
    			}
    			return true;
    		}
    		
    		containerReserved = true;
    		return false;
    	}
    	
    	return true;
    }
    /**
     *  This function returns this connection's connection container.
     *  Check beforehand with "existsConnection" if this exists !
     * 
     * @return object holding the connection 
     */
    public IConnectionContainerI getConnectionContainer()
    {
        return container;
    }

    /**
     *  This function add a container, connection manager uses this connection container
     * to get back the physical connection objects or open up new connections
     * 
     * @param conn to be added
     * @return 1
     * @throws EngineExceptionI
     */
    public int addConnectionContainer(IConnectionContainerI conn) throws EngineExceptionI
    {
        // The container is set before linking, so it stays in place even when linking throws.
        container = conn;
       
        try
        {
            // inform connection of it's parent
            conn.linkConnectionManager(this);
        }
        catch (Exception ex)
        {
            throw new EngineExceptionI(ex);
        }
        
        return 1;
    }

    
    
    /**
     * Returns 1 when there is no container, otherwise 0. The main connection closes first, then
     * each sub-connection in insertion order. The first exception stops the remaining closes.
     */
    public final int closeConnections() throws EngineExceptionI
    {
    	try
    	{
    		// close all that is opened in this connection
    		if (container != null)
	        {
	            // close main connection !
	            container.closeConnection(name);
	            
	            synchronized(subConnections) /* synchronized */
	            {
	                Iterator itSConnection = subConnections.iterator();
	                while (itSConnection.hasNext())
	                {
	                    // close sub connection !
	                    container.closeConnection(name + '.' + ((String)itSConnection.next()));
	                }
	            }
	        }
	        else
	        {
	            return 1;
	        }
	    }
	    catch (EngineExceptionI engEx)
	    {
	    	throw new EngineExceptionI(engEx);
	    }
	    catch (Exception ex)
	    {
	    	throw new EngineExceptionI(ex);
	    }
		    
        return 0;
    }
    
    
    /**
     * Same order and results as closeConnections, with cmtTrans passed to every close, except that
     * a failure does not stop the remaining closes: the first one is thrown after them.
     */
    public final int closeConnectionsWithCommit(Boolean cmtTrans) throws EngineExceptionI
    {
    	try
    	{
    		// close all that is opened in this connection
    		if (container != null)
	        {
	            EngineExceptionI closeEx = null;
	            // close main connection !
	            try
	            {
	                container.closeConnection(name, cmtTrans);
	            }
	            catch (EngineExceptionI engEx)
	            {
	                closeEx = engEx;
	            }
	            
	            synchronized(subConnections) /* synchronized */
	            {
	                Iterator itSConnection = subConnections.iterator();
	                while (itSConnection.hasNext())
	                {
	                    // close sub connection !
	                    try
	                    {
	                        container.closeConnection(name + '.' + ((String)itSConnection.next()), cmtTrans);
	                    }
	                    catch (EngineExceptionI engEx)
	                    {
	                        if (closeEx == null)
	                            closeEx = engEx;
	                    }
	                }
	            }
	            if (closeEx != null)
	                throw closeEx;
	        }
	        else
	        {
	            return 1;
	        }
    	}
	    catch (EngineExceptionI engEx)
	    {
	    	throw new EngineExceptionI(engEx);
	    }
	    catch (Exception ex)
	    {
	    	throw new EngineExceptionI(ex);
	    }
	    
        return 0;
    }
    
}
