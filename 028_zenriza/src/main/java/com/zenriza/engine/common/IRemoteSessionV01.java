package com.zenriza.engine.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Session opened by IEngineConnection.logIn: who is logged in, and how to end it.
 */
public interface IRemoteSessionV01 extends Remote {

	public Map<String, Object> getRemoteSessionInfo() throws RemoteException;

	public void logout() throws RemoteException;
}
