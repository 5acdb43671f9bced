package com.zenriza.engine.manager;

import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableAggregate;

import java.util.Map;

/**
 * Read access to the variables of an action.
 */
public interface IVariableGetter {
	boolean existsVariable(String name);

	Variable getLocalVariable(String name);

	Map<String, VariableAggregate> getAllAggregate();
}
