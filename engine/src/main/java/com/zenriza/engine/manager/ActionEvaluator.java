package com.zenriza.engine.manager;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.action.variables.VariableEvaluator;
import com.zenriza.engine.main.scripting.ScriptManagerI;

/**
 * Evaluates the source text of an action's variables (and its name) in the action's context.
 */
final class ActionEvaluator implements VariableEvaluator {
	private final Action action;

	ActionEvaluator(Action action) {
		this.action = action;
	}

	@Override
	public String evaluate(String src, ScriptManagerI sm) throws EngineExceptionI {
		return Action.substituteExpression(action.getActionContext(), src, action.getMainEngine().context);
	}
}
