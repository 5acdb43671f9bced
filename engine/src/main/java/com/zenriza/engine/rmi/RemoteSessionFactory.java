/*
 * Builds a remote session. It registers a RemoteSessionInfo in a shared synchronized registry,
 * wraps the real session in a dynamic proxy whose handler checks privileges, and exports that
 * proxy over RMI. The registry is keyed by session id, and RemoteSession also reads it and removes
 * its own entry.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.IRemoteSessionV01;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import java.rmi.server.RemoteServer;

public final class RemoteSessionFactory {
	public final Remote createSession(EngineServer engineServer,
			com.zenriza.engine.security.SecurityConfiguration.User user)
			throws RemoteException {
		Remote proxy, delegate;
		RemoteSession real;
		real = new RemoteSession(engineServer);
		RemoteSessionInfo sessionInfo = new RemoteSessionInfo();
		try {
			// This only succeeds while an RMI call is being served; otherwise the exception is
			// printed and clientHost stays null.
			sessionInfo.clientHost = RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			e.printStackTrace();
		}
		sessionInfo.startDate = real.createdDate;
		sessionInfo.lastAccess = null;
		sessionInfo.remoteSessionId = real.sessionId;
		sessionInfo.user = user != null ? user.getName() : null;
		// This must run before the getRemoteSessionInfo call below, which looks the session up by
		// this id.
		sessions.put(sessionInfo.remoteSessionId, sessionInfo);

		InvocationHandler handler = new PrivilegedInvocationHandler(this,
				sessionInfo, real, user);
		proxy = (Remote) Proxy.newProxyInstance(IRemoteSessionV01.class
				.getClassLoader(),
				new Class[] { IRemoteSessionV01.class, Unreferenced.class },
				handler);

		real.delegate = (IEngineServerAPIV1_2) proxy;

		try {
			// Calling through the proxy runs the handler, which sets lastAccess first, so the map
			// returned here already carries an access time.
			real.callback = RemoteSessionInfo
					.fromMap(((IRemoteSessionV01) proxy).getRemoteSessionInfo());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Exports the proxy on the fixed callback port and returns the RMI stub rather than the
		// proxy itself.
		return delegate = UnicastRemoteObject.exportObject(proxy,Global.RMI_CALLBACK_PORT);
	}

	Map<String, RemoteSessionInfo> sessions = Collections
			.synchronizedMap(new HashMap<String, RemoteSessionInfo>());

	public static RemoteSessionFactory instance = new RemoteSessionFactory();
}
