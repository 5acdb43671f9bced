package com.zenriza.engine.main.action.variables;

/**
 * Takes no argument, so it gives one answer for every aggregate it is asked about.
 */
public interface VariableMatcher {

	boolean matches();

}
