package com.zenriza.engine.main.action.variables;

/**
 * Selects the aggregates that VariableContainer.aggregateNumeric returns.
 */
public interface VariableMatcher {

	boolean matches(VariableAggregate aggregate);

}
