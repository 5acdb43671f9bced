package com.zenriza.engine.main.listener.impl.eval;

/**
 * Gives the value of a named property of the object a filter is tested on (null when it has none).
 */
public interface Evaluator extends EvaluatorAdapter {
	String getPropertyValue(String name);
}
