/*
 * Sync states of deliverable versions and sub-versions, as EMF enumerator literals whose value
 * runs from 0 to 5 in declaration order and whose name and literal are the same text. Lookups scan
 * values() and return null when nothing matches.
 */
package com.torrimex.repository;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the enumeration 'VersionStatus'.
 */
public enum VersionStatus implements Enumerator
{
	SYNCH(0, "SYNCH", "SYNCH"),
	PACKAGEUNSYNCH(1, "PACKAGEUNSYNCH", "PACKAGEUNSYNCH"),
	CONFMISMATCH(2, "CONFMISMATCH", "CONFMISMATCH"),
	METADATAUNSYNCH(3, "METADATAUNSYNCH", "METADATAUNSYNCH"),
	UNEXISTS(4, "UNEXISTS", "UNEXISTS"),
	NOTMATCH(5, "NOTMATCH", "NOTMATCH");

	/**
	 * Read-only and in declaration order, so a literal's index equals its value.
	 */
	public static final List<VersionStatus> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	public static VersionStatus get(String literal)
	{
		for (VersionStatus result : values())
		{
			// A null literal matches nothing and yields null, because equals(null) is false.
			if (result.literal.equals(literal)) return result;
		}
		return null;
	}

	public static VersionStatus getByName(String name)
	{
		for (VersionStatus result : values())
		{
			if (result.name.equals(name)) return result;
		}
		return null;
	}

	public static VersionStatus get(int value)
	{
		for (VersionStatus result : values())
		{
			// Example: get(2) returns CONFMISMATCH and get(9) returns null.
			if (result.value == value) return result;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private VersionStatus(int value, String name, String literal)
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
