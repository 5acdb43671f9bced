/*
 * Opens and closes script-manager connections kept in the inherited connection map. openConnection
 * creates a new BSFManager and stores it under the given name, and closeConnection looks that name
 * up and terminates it. The two-argument close ignores the commit flag and delegates.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import org.apache.bsf.BSFManager;

public class BSFConnectionI extends ConnectionContainerTypeI implements IConnectionContainerI
{

	// constructors
	
	public BSFConnectionI()
	{
		
	}

	// functions

	public Object openConnection(String connectionName) throws EngineExceptionI 
	{
		try 
		{
			// open a new connection !
			BSFManager bsfConn = new BSFManager();
			
			// Storing under a name already in use replaces the earlier manager in the map without
			// terminating it.
			addConnection(connectionName, bsfConn);
			
			return (Object)bsfConn;
		}
		catch (Exception ex)
		{
			throw new EngineExceptionI("Unknown exception", ex);
		}
	}

	public int closeConnection(String connectionName) throws EngineExceptionI 
	{
		try 
		{
			// close the connection !
			Object connObj = getConnection(connectionName);

			// For an unknown name the lookup returns null, so terminate throws
			// NullPointerException, which is caught and returns 1 as for a normal close.
			BSFManager bsfConn = (BSFManager)connObj;
			bsfConn.terminate();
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
	
	public int closeConnection(String connectionName, Boolean cmtTrans) throws EngineExceptionI
	{
		return closeConnection(connectionName);
	}

}
