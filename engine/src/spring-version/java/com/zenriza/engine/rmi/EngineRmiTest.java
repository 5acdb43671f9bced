/*
 * Answers RMI test calls with a fixed string so a client can check that the engine responds.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.core.common.IEngineRmiTest;

import java.rmi.Remote;
import java.rmi.RemoteException;

public class EngineRmiTest implements IEngineRmiTest, Remote
{
	public String getString() throws RemoteException
	{
		return "it's woking";
	}
}
