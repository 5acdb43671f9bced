/*
 * Receives each variable during container scans; an exception it throws ends the scan.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;

public interface VariableVisitor {

	void visit(Variable variable) throws EngineExceptionI;
}
