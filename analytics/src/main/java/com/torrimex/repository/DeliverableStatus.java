/*
 * Sync states of main deliverables and deliverables, as EMF enumerator literals whose value runs
 * from 0 to 6 in declaration order and whose name and literal are the same text. Lookups scan
 * values() in order and return null when nothing matches.
 */
package com.torrimex.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the enumeration 'DeliverableStatus'.
 */
public enum DeliverableStatus implements Enumerator
{
	SYNCH(0, "SYNCH", "SYNCH"),
	PACKAGENOTSET(1, "PACKAGENOTSET", "PACKAGENOTSET"),
	CONFNOTSET(2, "CONFNOTSET", "CONFNOTSET"),
	VALUENOTSET(3, "VALUENOTSET", "VALUENOTSET"),
	BUILDNOTSET(4, "BUILDNOTSET", "BUILDNOTSET"),
	UNEXISTS(5, "UNEXISTS", "UNEXISTS"),
	NOTMATCH(6, "NOTMATCH", "NOTMATCH");

	/**
	 * Read-only and in declaration order, so a literal's index equals its value.
	 */
	public static final List<DeliverableStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	public static DeliverableStatus get(String literal)
	{
		for (DeliverableStatus result : values())
		{
			// A null literal matches nothing and yields null, because equals(null) is false.
			if (result.literal.equals(literal)) return result;
		}
		return null;
	}

	public static DeliverableStatus getByName(String name)
	{
		for (DeliverableStatus result : values())
		{
			if (result.name.equals(name)) return result;
		}
		return null;
	}

	public static DeliverableStatus get(int value)
	{
		for (DeliverableStatus result : values())
		{
			// Example: get(3) returns VALUENOTSET and get(7) returns null.
			if (result.value == value) return result;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DeliverableStatus(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() { return value; }

	public String getName() { return name; }

	public String getLiteral() { return literal; }

	/**
	 * Gives the literal, for example "SYNCH".
	 */
	@Override
	public String toString() { return literal; }
}
