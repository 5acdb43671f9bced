/*
 * Maps a variable to its reported name: null skips it, and IS_SELECTED keeps its own name.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.objects2.Variable;

public interface VariableNameResolver {

	String resolveName(Variable variable);
}
