package com.zenriza.engine.main.listener.impl.eval;

/**
 * Exact match, or equalsIgnoreCase when ignoreCase is true.
 */
public class EqualsTest extends PropertyTest {

  @Override
  boolean test(String s1) {
    if (ignorecase != null && ignorecase) {
      return s1.equalsIgnoreCase(value);
    } else {
      return s1.equals(value);
    }
  }

}
