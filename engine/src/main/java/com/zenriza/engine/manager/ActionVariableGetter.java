/*
 * Gives read access to an action's variables by delegating to its variable container, and answers
 * null, or false from existsVariable, while the action has no container.
 */
package com.zenriza.engine.manager;

import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableAggregate;

import java.util.Map;

/**
 * Reads the variables of an action from its variable container.
 */
final class ActionVariableGetter implements IVariableGetter {
	private final Action action;

	ActionVariableGetter(Action action) {
		this.action = action;
	}

	@Override
	public boolean existsVariable(String name) {
		return getLocalVariable(name) != null;
	}

	@Override
	public Variable getLocalVariable(String name) {
		return action.variableContainer == null ? null : action.variableContainer.getLocalVariable(name);
	}

	@Override
	public Map<String, VariableAggregate> getAllAggregate() {
		// Passes null to aggregateNumeric and returns that map of numeric aggregates as is.
		return action.variableContainer == null ? null : action.variableContainer.aggregateNumeric(null);
	}
}
