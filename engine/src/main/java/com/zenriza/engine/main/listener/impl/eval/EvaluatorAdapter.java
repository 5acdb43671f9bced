package com.zenriza.engine.main.listener.impl.eval;

/**
 * Gives the evaluator that fits a kind of filter (ActionFilter, SessionFilter), or null.
 */
public interface EvaluatorAdapter {
	Evaluator adapt(Class type);
}
