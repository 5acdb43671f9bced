/*
 * Evaluates to true as soon as any child from allChildren is true; with no children it is false.
 */
package com.zenriza.engine.main.listener.impl.eval;

import com.zenriza.engine.main.listener.impl.Several;

import java.util.Iterator;

public class Or extends Several implements Test {

  @Override
  public boolean eval(Evaluator evaluator) {
    Iterator<Test> ti = allChildren();
    while (ti.hasNext()) {
      Test t = ti.next();
      if (t.eval(evaluator)) {
        return true;
      }
    }
    return false;
  }

}
