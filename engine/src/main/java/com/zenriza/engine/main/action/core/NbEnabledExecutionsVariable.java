package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The NbEnabledExecutions variable of a step, read from its definition when published.
 */
final class NbEnabledExecutionsVariable extends ActionParameter {
	private ActionBase action;

	NbEnabledExecutionsVariable(ActionBase owner, ActionBase action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : String.valueOf(action.getOrder());
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
