/*
 * Adds Long variables to a root VariableContainer and reads aggregateNumeric, whose map is keyed
 * by the last segment of the variable name, for example "n" for "a/n".
 */
package com.zenriza.engine.main.action.variables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.zenriza.engine.common.objects2.Variable;

/**
 * Numeric variables feed the sums of their container and its ancestors.
 */
class VariableContainerTest {

	@Test
	void aRemovedVariableLeavesTheSums() {
		VariableContainer root = new VariableContainer(null, null);
		root.addVariable(new Variable("a/n", "5", "Long", false, false));
		assertEquals(5, root.aggregateNumeric(null).get("n").getSum());
		// After removal, the aggregate for "n" is still in the map, but its sum is back to 0.
		root.removeAbsolutVariable("a/n");
		assertEquals(0, root.aggregateNumeric(null).get("n").getSum());
	}

	@Test
	void aMatcherSelectsTheAggregates() {
		VariableContainer root = new VariableContainer(null, null);
		root.addVariable(new Variable("a/n", "5", "Long", false, false));
		root.addVariable(new Variable("a/m", "7", "Long", false, false));
		// The matcher filters the aggregates by name, so only "n" stays; with a null matcher none
		// are dropped.
		assertEquals(Set.of("n"), root.aggregateNumeric(ag -> ag.getName().equals("n")).keySet());
	}
}
