package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The DynamicName variable of a step, read from its definition when published.
 */
final class DynamicNameVariable extends ActionParameter {
	private ActionBase action;

	DynamicNameVariable(ActionBase owner, ActionBase action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : action.getDynamicName();
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
