package com.zenriza.engine.main.listener.impl.eval;

/**
 * A condition of an event filter, evaluated against the properties an evaluator gives.
 */
public interface Test {
	boolean eval(Evaluator evaluator);
}
