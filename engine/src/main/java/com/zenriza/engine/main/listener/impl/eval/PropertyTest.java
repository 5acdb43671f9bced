/*
 * Base for conditions that read a named property from an Evaluator, optionally cut it to a
 * substring, and hand the result to a subclass's test.
 */
package com.zenriza.engine.main.listener.impl.eval;

import javax.xml.bind.annotation.XmlAttribute;

public abstract class PropertyTest implements Test {

  @XmlAttribute(name = "property", required = true)
  String property;

  @XmlAttribute(name = "variable", required = true)
  String variable;

  @XmlAttribute(name = "ignoreCase", required = false)
  Boolean ignorecase = null;

  @XmlAttribute(name = "beginIndex", required = false)
  Integer startPosition = null;

  @XmlAttribute(name = "length", required = false)
  Integer length = null;

  @XmlAttribute(name = "value", required = true)
  String value;

  @Override
  public boolean eval(Evaluator evaluator) {
    String s = evaluator.getPropertyValue(property);
    // A missing property makes every property test false, whatever the subclass checks.
    if(s== null){
      return false;
    }
    if (startPosition != null) {
      if (startPosition < s.length()) {
        s = s.substring(startPosition);
      } else {
        s = "";
      }
    }
    // Example: beginIndex 2 and length 3 turn "abcdefg" into "cdefg" and then "cde". A length past
    // the end leaves the string whole, and a beginIndex at or past the end gives an empty string.
    if (length != null) {
      if (length < s.length()) {
        s = s.substring(0, length);
      }
    }
    return test(s);
  }

  abstract boolean test(String propertyValue);
}
