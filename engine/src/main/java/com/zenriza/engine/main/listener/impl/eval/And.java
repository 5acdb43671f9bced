/*
 * Evaluates to true only when every child from allChildren is true, stopping at the first false;
 * with no children it is true.
 */
package com.zenriza.engine.main.listener.impl.eval;

import com.zenriza.engine.main.listener.impl.Several;

import java.util.Iterator;

public class And extends Several implements Test {

  @Override
  public boolean eval(Evaluator evaluator) {
    Iterator<Test> ti = allChildren();
    while (ti.hasNext()) {
      Test t = ti.next();
      if (!t.eval(evaluator)) {
        return false;
      }
    }
    return true;
  }

}
