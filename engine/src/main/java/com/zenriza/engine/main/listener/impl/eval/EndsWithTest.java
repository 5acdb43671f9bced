package com.zenriza.engine.main.listener.impl.eval;

/**
 * Suffix test, optionally ignoring case by lowercasing both sides.
 */
public class EndsWithTest extends PropertyTest {

  @Override
  boolean test(String s1) {
    if (ignorecase != null && ignorecase) {
      return s1.toLowerCase().endsWith(value.toLowerCase());
    } else {
      return s1.endsWith(value);
    }
  }

}
