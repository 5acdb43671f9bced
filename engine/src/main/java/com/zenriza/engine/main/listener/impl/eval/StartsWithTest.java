package com.zenriza.engine.main.listener.impl.eval;

public class StartsWithTest extends PropertyTest {

  @Override
  boolean test(String s1) {
    if (ignorecase != null && ignorecase) {
      return s1.toLowerCase().startsWith(value.toLowerCase());
    } else {
      return s1.startsWith(value);
    }
  }

}
