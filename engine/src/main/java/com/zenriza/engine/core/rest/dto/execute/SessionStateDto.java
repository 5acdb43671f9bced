/*
 * Requests a change to a session's state: which session, which of START, STOP or RESTART, and the
 * waitMode flag, which defaults to false; state is null until it is set.
 */
package com.zenriza.engine.core.rest.dto.execute;

/**
 * A change of the state of a session.
 */
public class SessionStateDto {

	private String sessionId;
	private State state;
	private boolean waitMode;

	public SessionStateDto() {
	}

	public enum State {
		START, STOP, RESTART
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public boolean isWaitMode() {
		return waitMode;
	}

	public void setWaitMode(boolean waitMode) {
		this.waitMode = waitMode;
	}
}
