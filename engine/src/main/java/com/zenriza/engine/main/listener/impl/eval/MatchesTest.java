/*
 * Regex test run on the property value after PropertyTest cuts it by beginIndex and length.
 */
package com.zenriza.engine.main.listener.impl.eval;

import java.util.regex.Pattern;

/**
 * Whole-string regex match. With ignoreCase, the match is case-insensitive.
 */
public class MatchesTest extends PropertyTest {

  @Override
  boolean test(String propertyValue) {
    if (ignorecase != null && ignorecase) {
      // UNICODE_CASE extends case folding beyond ASCII letters.
      return Pattern.compile(value, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(propertyValue).matches();
    } else {
      return propertyValue.matches(value);
    }
  }

}
