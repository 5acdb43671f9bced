/*
 * Hands each visited variable to the engine's reportVariable; run() uses it after execution,
 * through scanLocalVariable, to log the session's local variables.
 */
package com.zenriza.engine.main;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableVisitor;

/**
 * Reports each session-level variable to the session log.
 */
final class LocalVariableReporter implements VariableVisitor {
	private final MainEngine engine;

	LocalVariableReporter(MainEngine engine) {
		this.engine = engine;
	}

	@Override
	public void visit(Variable variable) throws EngineExceptionI {
		// With no source action, the engine finds the action from the variable's action name; a
		// logging failure is only logged, never thrown.
		engine.reportVariable(variable, null);
	}
}
