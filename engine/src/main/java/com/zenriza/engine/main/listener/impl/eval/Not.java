/*
 * Negates the result of its single child condition held in first.
 */
package com.zenriza.engine.main.listener.impl.eval;

public class Not extends One implements Test {

  @Override
  public boolean eval(Evaluator evaluator) {
    if (first.eval(evaluator)) {
      return false;
    } else {
      return true;
    }
  }

}
