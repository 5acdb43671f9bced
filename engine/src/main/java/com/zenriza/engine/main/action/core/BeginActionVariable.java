package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The BeginAction variable of a step, read from its definition when published.
 */
final class BeginActionVariable extends ActionParameter {
	private ActionBase action;

	BeginActionVariable(ActionBase owner, ActionBase action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : String.valueOf(action.isBeginActionEnabled());
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
