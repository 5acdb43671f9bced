package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

/**
 * The technology variable of a step, read from its definition when published.
 */
final class TechnologyParameter extends ActionParameter {
	private TechnologyAction action;

	TechnologyParameter(ActionBase owner, TechnologyAction action, VariableType variableType) {
		super(owner, variableType);
		this.action = action;
	}

	@Override
	public String getValue() {
		return action == null ? null : action.getTechnology();
	}

	@Override
	public void clear() throws Exception {
		action = null;
		super.clear();
	}
}
