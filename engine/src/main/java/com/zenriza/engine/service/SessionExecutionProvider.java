package com.zenriza.engine.service;

/**
 * The "execution" service: sessions run only while it is Running; it does nothing on start or stop
 * and only tracks state and timing.
 */
public class SessionExecutionProvider extends Service {

	@Override
	protected void doStart() throws Throwable {
	}

	@Override
	protected void doStop() throws Throwable {
	}

	@Override
	public String getName() {
		return ServiceManager.sessionExecutionServiceId;
	}
}
