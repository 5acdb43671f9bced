/*
 * Visitor that hands each visited variable, together with the action it was built with, to the
 * main engine's reportVariable.
 */
package com.zenriza.engine.manager;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableVisitor;

/**
 * Reports each variable of an action to the session log.
 */
final class ULogVariableScanner implements VariableVisitor {
	private final Action action;

	ULogVariableScanner(Action action) {
		this.action = action;
	}

	@Override
	public void visit(Variable variable) throws EngineExceptionI {
		action.getMainEngine().reportVariable(variable, action);
	}
}
