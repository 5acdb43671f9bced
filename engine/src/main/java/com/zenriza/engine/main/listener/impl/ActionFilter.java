/*
 * Evaluates its And conditions against the evaluator adapted to ActionFilter, which in
 * EventManager.staticActionEvaluation answers action properties such as path, name and technology.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.listener.impl.eval.And;
import com.zenriza.engine.main.listener.impl.eval.Evaluator;
import com.zenriza.engine.main.listener.impl.eval.Test;

public class ActionFilter extends And implements Test {
	
	@Override
	public boolean eval(Evaluator evaluator) {
		return super.eval(evaluator.adapt(ActionFilter.class));
	}

}
