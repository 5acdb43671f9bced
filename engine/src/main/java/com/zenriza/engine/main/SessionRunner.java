package com.zenriza.engine.main;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

/**
 * Starts a session queued on the activity limiter of its delivery once the limiter lets it run:
 * it waits until {@link #stop()} wakes it (the limiter activated the engine) or the engine is
 * cleared.
 */
final class SessionRunner implements Runnable {
	private final MainEngine engine;
	private final ActivityLimiter limiter;
	private final boolean sync;
	private final boolean isRestart;

	SessionRunner(MainEngine engine, ActivityLimiter limiter, boolean sync, boolean isRestart) {
		this.engine = engine;
		this.limiter = limiter;
		this.sync = sync;
		this.isRestart = isRestart;
	}

	@Override
	public void run() {
		// Waits on the limiter, whose lock release() already holds when it wakes the runner, so
		// the two never wait for each other's lock.
		synchronized (limiter) {
			while (!limiter.tryActivate(engine)) {
				if (engine.isClear())
					return;
				try {
					limiter.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		try {
			engine.startSessionThread(isRestart, sync);
		} catch (EngineExceptionI e) {
			engine.logError("Error when starting the session", e);
		}
	}

	/**
	 * Wakes the runner: the limiter has activated its engine.
	 */
	void stop() {
		synchronized (limiter) {
			limiter.notifyAll();
		}
	}
}
