package com.zenriza.engine.main.listener.impl.eval;

/**
 * Whole-string regex match. With ignoreCase, the pattern text is lowercased too.
 */
public class MatchesTest extends PropertyTest {

  @Override
  boolean test(String s1) {
    if (ignorecase != null && ignorecase) {
      return s1.toLowerCase().matches(value.toLowerCase());
    } else {
      return s1.matches(value);
    }
  }

}
