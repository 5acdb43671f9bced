package com.zenriza.engine.core.rest.dto.execute;

/**
 * A variable to set on an action of a session.
 */
public class VariableActionDto {

	private String pSessionId;
	private VariableDto variable;

	public VariableActionDto() {
	}

	public String getpSessionId() {
		return pSessionId;
	}

	public void setpSessionId(String pSessionId) {
		this.pSessionId = pSessionId;
	}

	public VariableDto getVariable() {
		return variable;
	}

	public void setVariable(VariableDto variable) {
		this.variable = variable;
	}
}
