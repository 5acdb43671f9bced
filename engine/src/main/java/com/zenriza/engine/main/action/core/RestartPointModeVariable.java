package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The RestartPointMode variable of a step, read from its definition when published.
 */
final class RestartPointModeVariable extends ActionParameter {
	private ActionBase action;

	RestartPointModeVariable(ActionBase owner, ActionBase action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : action.state;
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
