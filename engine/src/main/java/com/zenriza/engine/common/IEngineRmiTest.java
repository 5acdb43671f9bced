/*
 * Declares one RMI call returning a string, which may fail with RemoteException.
 */
package com.zenriza.engine.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * IEngineRmiTest.java<br/>
 * interface IEngineRmiTest.<br/>
 */
public interface IEngineRmiTest extends Remote {
	
	public String getString() throws RemoteException;
	
}
