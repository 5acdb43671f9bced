/*
 * Wraps its own newly created ServerPushSession so callers start and stop server push through the
 * TorrimexPushSession interface.
 */
package com.torrimex.ui.session;

import org.eclipse.rap.rwt.service.ServerPushSession;

public class TorrimexPushSessionImpl implements TorrimexPushSession {
	private ServerPushSession serverPushSession;
	public TorrimexPushSessionImpl() {
		serverPushSession = new ServerPushSession();
 	}

	public void pushSessionStart() {
		serverPushSession.start();
	}

	public void pushSessionStop() {
		serverPushSession.stop();
	}
	
}
