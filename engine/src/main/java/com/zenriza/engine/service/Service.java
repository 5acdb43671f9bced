/*
 * Gives subclasses a start and stop lifecycle with timing, while the subclasses supply doStart,
 * doStop and getName. start, stop and restart first check the overridable canBe guards. The
 * internal transitions run the subclass hook first, so state, timestamps and the handleStarted or
 * handleStopped callback change only if that hook returns normally.
 */
package com.zenriza.engine.service;

public abstract class Service {

	ServiceState state = ServiceState.Stopped;
	/**
	 * Epoch millis of the last successful start; 0 means never started, which getDuration reports
	 * as a duration of 0.
	 */
	long startAt = 0;
	/**
	 * Cleared to 0 on each start and set on each stop, so a value of 0 after a start means the
	 * service is still running.
	 */
	long endAt = 0;

	protected abstract void doStart() throws Throwable;

	protected abstract void doStop() throws Throwable;

	public void stop() throws Throwable {
		if (canBeStopped()) _stop();
		else throw new Exception("Service cannot be stopped");
	}

	/**
	 * Public and not guarded by canBeStopped, but still throws when already Stopped; restart calls
	 * it directly.
	 */
	public void _stop() throws Throwable {
		if (this.state == ServiceState.Stopped) throw new Exception("Service is already Stopped");
		doStop();
		this.state = ServiceState.Stopped;
		endAt = System.currentTimeMillis();
		handleStopped();
	}

	private void startInternal() throws Throwable {
		if (this.state == ServiceState.Running) throw new Exception("Service is already running");
		doStart();
		this.state = ServiceState.Running;
		endAt = 0;
		startAt = System.currentTimeMillis();
		handleStarted();
	}

	public void start() throws Throwable {
		if (canBeStarted()) startInternal();
		else throw new Exception("Service cannot be started");
	}

	public void restart() throws Throwable {
		if (canBeRestarted()) {
			_stop();
			// Calls startInternal directly, skipping canBeStarted; if doStop threw above, no start
			// is attempted.
			startInternal();
		} else throw new Exception("Service cannot be restarted");
	}

	public long getDuration() {
		if (startAt > 0) {
			if (endAt > 0)
				return endAt - startAt;
			else
				return System.currentTimeMillis() - startAt;
		} else return 0;
	}

	/**
	 * Example: 3723004 ms gives 1 h, 2 min, 3 s and 4 ms, formatted as 1:02:03.004; hours do not
	 * wrap at 24.
	 */
	public String getFormattedDuration() {
		long elapsedTime = getDuration();
		long hours = elapsedTime / 3600000;
		long minutes = (elapsedTime - hours * 3600000) / 60000;
		long seconds = (elapsedTime - hours * 3600000 - minutes * 60000) / 1000;
		long millis = (elapsedTime - hours * 3600000 - minutes * 60000 - seconds
				* 1000);
		return String.format("%d:%02d:%02d.%03d", hours, minutes, seconds,
				millis);
	}

	public void handleStarted() {
	}

	public void handleStopped() {
	}

	public ServiceState getState() {
		return state;
	}

	public abstract String getName();

	public boolean canBeStopped() {
		if (getState() == ServiceState.Running) return true;
		else return false;
	}

	public boolean canBeStarted() {
		if (getState() == ServiceState.Stopped) return true;
		else return false;
	}

	public boolean canBeRestarted() {
		if (getState() == ServiceState.Running) return true;
		else return false;
	}
}
