package com.zenriza.engine.core.rest.dto.admin;

/**
 * An action on the web service server.
 */
public class EngineActionDto {

	private Action action;

	public EngineActionDto() {
	}

	public enum Action {
		BUILD, START, STOP
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}
}
