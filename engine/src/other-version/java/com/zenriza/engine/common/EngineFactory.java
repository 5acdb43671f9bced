/*
 * Finds the remote engine server in an RMI registry and names the engine's functions as string
 * constants. getEngine and getEngine2 each fetch the object bound as "EngineServerAPI" and narrow
 * it to IEngineServerAPIV1_2, giving null when it is some other type. main runs getEngine against
 * the local registry and calls getApiVersion on the result. The constants at the end come from
 * FunctionType names.
 */
package com.zenriza.engine.common;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class EngineFactory {
	
	/**
	 * Looks up "EngineServerAPI" in the registry at host:port. Returns null when the bound object
	 * is not an IEngineServerAPIV1_2, and throws NotBoundException when the name is unbound.
	 */
	public static IEngineServerAPIV1_2 getEngine(String host, int port) throws RemoteException, NotBoundException{
		IEngineServerAPIV1_2 result = null;
		// getRegistry only builds a local stub without contacting the host, so an unreachable
		// registry shows up as RemoteException at the lookup below.
		Registry registry = LocateRegistry.getRegistry(host, new Integer(port).intValue());
        Object engine = registry.lookup("EngineServerAPI");
        
        // instanceof is also false for a null reference, so result stays null in that case.
        if (( engine instanceof IEngineServerAPIV1_2)) {
	        result = (IEngineServerAPIV1_2)engine;
	    }
		return result;
	}
	
	/**
	 * Same lookup and result as getEngine.
	 */
	public static IEngineServerAPIV1_2 getEngine2(String host, int port) throws RemoteException, NotBoundException{
		IEngineServerAPIV1_2 result = null;
		Registry registry = LocateRegistry.getRegistry(host, new Integer(port).intValue());
        Object engine = registry.lookup("EngineServerAPI");
        
        if (( engine instanceof IEngineServerAPIV1_2)) {
	        result = (IEngineServerAPIV1_2)engine;
	    }
		return result;
	}
	
	public static void main(String [] args) throws EngineExceptionI {
        try {
        	// 1099 is the default RMI registry port.
        	IEngineServerAPIV1_2 engine = getEngine("localhost", 1099);
        	if (engine != null) {
        		// The returned version is neither stored nor printed.
        		engine.getApiVersion();
        	} else {
        		System.err.println("EngineServerAPI is not an IEngineServerAPIV1_2");
        	}
        } catch (RemoteException e) {
        	// Lookup failures are printed rather than rethrown, so main still ends normally.
        	e.printStackTrace();
        } catch (NotBoundException e) {
        	e.printStackTrace();
        }
	}

	/**
	 * These equal the enum constant names, so they round-trip through FunctionType.valueOf.
	 */
	public static final String FUNCTION_THREAD = FunctionType.getAllThreads.name();
	public static final String FUNCTION_CLIENT_RMI = FunctionType.getConnectedClient.name();
	public static final String FUNCTION_DIRECTORY_EXIST = FunctionType.doesDirectoryExist.name();
	public static final String FUNCTION_GET_DELIVERY_PARAMS = FunctionType.getDeliveryParams.name();
	public static final String FUNCTION_GET_INETADDRESS = FunctionType.getInetAddress.name();
	public static final String FUNCTION_MONITORING_SUMMARY = FunctionType.getMonitoringSummary.name();
	public static final String FUNCTION_PING = FunctionType.ping.name();
	public static final String FUNCTION_TEST_CONNECTION = FunctionType.testConnection.name();
}
