/*
 * Registers a service named "listener" whose start and stop hooks are empty, so starting or
 * stopping it runs no code of its own.
 */
package com.zenriza.engine.main.listener;

import com.zenriza.engine.service.Service;

public final class ListenerService extends Service {

	@Override
	protected final void doStart() throws Throwable {
	}

	@Override
	protected final void doStop() throws Throwable {
	}

	@Override
	public final String getName() {
		return "listener";
	}

}
