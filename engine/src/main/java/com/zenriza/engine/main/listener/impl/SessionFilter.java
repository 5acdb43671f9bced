/*
 * Evaluates its And conditions against the evaluator adapted to SessionFilter, which in
 * EventManager.staticActionEvaluation answers delivery properties such as configuration, version
 * and deliveryid.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.listener.impl.eval.And;
import com.zenriza.engine.main.listener.impl.eval.Evaluator;
import com.zenriza.engine.main.listener.impl.eval.Test;

public class SessionFilter extends And implements Test {

	@Override
	public boolean eval(Evaluator evaluator) {
		return super.eval(evaluator.adapt(SessionFilter.class));
	}

}
