/*
 * Compares the prepared property value with value exactly, or ignoring case when ignoreCase is
 * true.
 */
package com.zenriza.engine.main.listener.impl.eval;

public class EqualsTest extends PropertyTest {

  @Override
  boolean test(String propertyValue) {
    if (ignorecase != null && ignorecase) {
      return propertyValue.equalsIgnoreCase(value);
    } else {
      return propertyValue.equals(value);
    }
  }

}
