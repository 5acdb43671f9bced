/*
 * Checks whether the prepared property value ends with value, lowercasing both sides when
 * ignoreCase is true.
 */
package com.zenriza.engine.main.listener.impl.eval;

public class EndsWithTest extends PropertyTest {

  @Override
  boolean test(String propertyValue) {
    if (ignorecase != null && ignorecase) {
      return propertyValue.toLowerCase().endsWith(value.toLowerCase());
    } else {
      return propertyValue.endsWith(value);
    }
  }

}
