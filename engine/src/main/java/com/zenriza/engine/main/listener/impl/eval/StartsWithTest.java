/*
 * Prefix test on the cut property value; with ignoreCase both sides are lowercased before
 * comparing.
 */
package com.zenriza.engine.main.listener.impl.eval;

public class StartsWithTest extends PropertyTest {

  @Override
  boolean test(String propertyValue) {
    if (ignorecase != null && ignorecase) {
      return propertyValue.toLowerCase().startsWith(value.toLowerCase());
    } else {
      return propertyValue.startsWith(value);
    }
  }

}
