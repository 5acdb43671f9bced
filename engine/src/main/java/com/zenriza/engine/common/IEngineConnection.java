package com.zenriza.engine.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Login front end bound in the registry when the engine has users or allowed hosts: logIn checks
 * the credentials and returns the engine API for the session.
 */
public interface IEngineConnection extends Remote {

	public Object logIn(Map<String, Object> parameters, Map<String, String> credentials) throws RemoteException;
}
