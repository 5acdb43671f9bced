package com.zenriza.engine.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Session opened by IEngineConnection.logIn: the engine API for the logged-in user, who is logged
 * in, and how to end it.
 */
public interface IRemoteSessionV01 extends IEngineServerAPIV1_2 {

	public Map<String, Object> getRemoteSessionInfo() throws RemoteException;

	public void logout() throws RemoteException;
}
