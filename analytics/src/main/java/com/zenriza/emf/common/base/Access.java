/*
 * Defines the model enumeration with two constants, each holding an int value, a name and a
 * literal; for both constants the name and literal are the same text. The static lookups scan a
 * private array or switch on the int, and all of them return null rather than throwing when
 * nothing matches.
 */
package com.zenriza.emf.common.base;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The model enumeration 'Access': who may see a resource.
 */
public enum Access implements Enumerator
{
  PRIVATE(0, "PRIVATE", "PRIVATE"), //$NON-NLS-1$ //$NON-NLS-2$
  PUBLIC(1, "PUBLIC", "PUBLIC"); //$NON-NLS-1$ //$NON-NLS-2$

  public static final int PRIVATE_VALUE = 0;

  public static final int PUBLIC_VALUE = 1;

  private static final Access[] VALUES_ARRAY = new Access[] { PRIVATE, PUBLIC, };

  public static final List<Access> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the literal with the given literal or name, or null.
   */
  public static Access get(String literal)
  {
    for (Access result : VALUES_ARRAY)
    {
      // toString returns the literal, so this matches by literal; a null argument matches no
      // constant and gives null.
      if (result.toString().equals(literal))
      {
        return result;
      }
    }
    return null;
  }

  public static Access getByName(String name)
  {
    for (Access result : VALUES_ARRAY)
    {
      if (result.getName().equals(name))
      {
        return result;
      }
    }
    return null;
  }

  public static Access get(int value)
  {
    // The int constants must stay equal to the values passed to the constructors, or get(int) and
    // getValue disagree.
    switch (value)
    {
      case PRIVATE_VALUE:
        return PRIVATE;
      case PUBLIC_VALUE:
        return PUBLIC;
    }
    return null;
  }

  private final int value;

  private final String name;

  private final String literal;

  private Access(int value, String name, String literal)
  {
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  public int getValue()
  {
    return value;
  }

  public String getName()
  {
    return name;
  }

  public String getLiteral()
  {
    return literal;
  }

  @Override
  public String toString()
  {
    return literal;
  }

} // Access
