package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The script text variable of a step, read from its definition when published.
 */
final class TextParameter extends ActionParameter {
	private TechnologyAction action;

	TextParameter(ActionBase owner, TechnologyAction action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : action.getText();
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
