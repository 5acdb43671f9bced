/*
 * Server-side remote session identified by a random UUID and its creation time. Its info lives in
 * RemoteSessionFactory's shared registry under that id; this class reads the entry on request and
 * removes it when the object is finalized.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.common.IRemoteSessionV01;

import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.util.Map;
import java.util.UUID;

final class RemoteSession extends EngineServerAPI_V1_2_temp implements IRemoteSessionV01,
Unreferenced {

	final String sessionId;
	final java.util.Date createdDate;
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
		// Removing the registry entry on collection keeps the shared map from holding dead
		// sessions.
		if (sessionId != null)
			RemoteSessionFactory.instance.sessions
					.remove(sessionId);
	}

	public RemoteSession(EngineServer engineServer) throws RemoteException {
		super(engineServer);
		this.sessionId = UUID.randomUUID().toString();
		this.createdDate = new java.util.Date();
	}

	@Override
	public final void unreferenced() {
		System.out.print("");
	}

	public final void logout() throws RemoteException {
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final Map<String, Object> getRemoteSessionInfo() throws RemoteException {
		// Returns null when the id is no longer registered, for example after finalize has run.
		RemoteSessionInfo session = RemoteSessionFactory.instance.sessions
				.get(sessionId);
		if (session != null){
			return session.toMap();
		}
		else
			return null;
	}
}
