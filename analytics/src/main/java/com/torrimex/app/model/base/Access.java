/*
 * Two-valued enumeration whose constants each carry an int value, a name and a literal. The three
 * static lookups scan the constants in declaration order and return null when nothing matches.
 */
package com.torrimex.app.model.base;

/**
 * A representation of the literals of the enumeration '<em><b>Access</b></em>'.
 */
public enum Access
{
	PRIVATE(0, "PRIVATE", "PRIVATE"),
	PUBLIC(1, "PUBLIC", "PUBLIC");

	private static final Access[] VALUES_ARRAY = new Access[] { PRIVATE, PUBLIC };

	/**
	 * Returns the literal with the given name or literal, or null.
	 */
	public static Access get(String literal)
	{
		for (Access result : VALUES_ARRAY)
		{
			// The match is on toString, which returns the literal. Here name and literal are the
			// same strings, so get and getByName accept the same input. A null argument never
			// matches and yields null.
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
		for (Access result : VALUES_ARRAY)
		{
			if (result.getValue() == value)
			{
				return result;
			}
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
}
