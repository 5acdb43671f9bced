/*
 * Turns a variable's source text into its new value using the script manager; evaluateAllVariable
 * calls it.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.scripting.ScriptManagerI;

public interface VariableEvaluator {

	String evaluate(String src, ScriptManagerI sm) throws EngineExceptionI;

}
