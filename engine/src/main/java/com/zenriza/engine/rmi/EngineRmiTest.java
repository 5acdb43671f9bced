/*
 * Answers a remote test call with a fixed string, so a client can check that RMI calls reach it.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.common.IEngineRmiTest;

import java.rmi.Remote;
import java.rmi.RemoteException;

public class EngineRmiTest implements IEngineRmiTest, Remote {
    
    @Override
    public String getString() throws RemoteException {
	return "it's woking";
    }
}
