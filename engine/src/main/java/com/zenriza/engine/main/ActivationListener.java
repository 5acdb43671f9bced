package com.zenriza.engine.main;

/**
 * Gives the session's place in the activity limiter back when the session ends.
 */
final class ActivationListener implements ExecutionListener {
	private final ActivityLimiter limiter;

	ActivationListener(ActivityLimiter limiter) {
		this.limiter = limiter;
	}

	@Override
	public void report(MainEngine engine) {
		limiter.release(engine);
	}
}
