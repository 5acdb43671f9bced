/*
 * Treats a JSR-223 script engine as a connection: openConnection looks up the engine named by the
 * LANGUAGE parameter, stores it in scriptEngine and registers it under the connection name.
 * Closing looks the engine up and clears that field, and the commit flag is ignored.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.manager.IActionContext;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ScriptingConnectionI extends ConnectionContainerTypeI implements IConnectionContainerI   
{	
	String language="";
	public ScriptEngine scriptEngine;
    public ScriptEngineManager scriptEngineManager;
    
	public ScriptingConnectionI() 
	{super();}
    
	public Object openConnection(IActionContext context, String connectionName, ClassLoader cl) throws EngineExceptionI
	{
        try
        {
        	this.language = this.connManager.getConnectionParameter(context, "LANGUAGE");

        	// With a class loader, the manager discovers engine factories through that loader;
        	// without one, the default constructor uses the thread context class loader.
        	if (cl != null)
        	{this.scriptEngineManager = new ScriptEngineManager(cl);}
        	else
        	{this.scriptEngineManager = new ScriptEngineManager();}
			

        	scriptEngine = this.scriptEngineManager.getEngineByName(this.language);
            if (scriptEngine == null) 
            {throw new EngineExceptionI("can't to load: " + this.language + " engine");}
            
    		this.addConnection(connectionName, this.scriptEngine);
            return this.scriptEngine;
		}
    	catch (Exception e)
    	{
    		// An EngineExceptionI, including the unknown-engine case, passes through unchanged;
    		// any other exception is wrapped.
    		Exception t = e;
    		if (t instanceof EngineExceptionI)
    			throw (EngineExceptionI) t;
    		else
    			throw new EngineExceptionI("Error during scripting engine init", t);
    	}
	}

	public Object openConnection(IActionContext context, String connectionName) throws EngineExceptionI 	
	{
		return this.openConnection(context, connectionName, null);
	}

	@Override
	public int closeConnection(String connectionName) throws EngineExceptionI
	{
		try
		{
        	// A stored object that isn't a ScriptEngine fails the cast and is wrapped; otherwise
        	// the shared field is cleared, whichever engine it held.
        	this.scriptEngine = (ScriptEngine) this.getConnection(connectionName);
        	this.scriptEngine = null;
		}
		catch (NullPointerException e) {}
		catch (Exception e) 
		{throw new EngineExceptionI(e);}  	

		return 1;
	}

	@Override
	public int closeConnection(String connectionName, Boolean commit) throws EngineExceptionI
	{
		return this.closeConnection(connectionName);
	}
}
