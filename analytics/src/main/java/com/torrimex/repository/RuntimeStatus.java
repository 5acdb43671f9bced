/*
 * Results of a runtime check, as EMF enumerator literals whose value runs from 0 to 5 in
 * declaration order and whose name and literal are the same text. Lookups scan values() and return
 * null when nothing matches.
 */
package com.torrimex.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the enumeration 'RuntimeStatus'.
 */
public enum RuntimeStatus implements Enumerator
{
	UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
	MATCH(1, "MATCH", "MATCH"),
	NOTMATCH(2, "NOTMATCH", "NOTMATCH"),
	UNEXISTS(3, "UNEXISTS", "UNEXISTS"),
	PROCESSNOTMATCH(4, "PROCESSNOTMATCH", "PROCESSNOTMATCH"),
	ERROR(5, "ERROR", "ERROR");

	/**
	 * Read-only and in declaration order, so a literal's index equals its value.
	 */
	public static final List<RuntimeStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	public static RuntimeStatus get(String literal)
	{
		for (RuntimeStatus result : values())
		{
			// A null literal matches nothing and yields null, because equals(null) is false.
			if (result.literal.equals(literal)) return result;
		}
		return null;
	}

	public static RuntimeStatus getByName(String name)
	{
		for (RuntimeStatus result : values())
		{
			if (result.name.equals(name)) return result;
		}
		return null;
	}

	public static RuntimeStatus get(int value)
	{
		for (RuntimeStatus result : values())
		{
			// Example: get(5) returns ERROR and get(6) returns null.
			if (result.value == value) return result;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private RuntimeStatus(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() { return value; }

	public String getName() { return name; }

	public String getLiteral() { return literal; }

	/**
	 * Gives the literal, for example "MATCH".
	 */
	@Override
	public String toString() { return literal; }
}
