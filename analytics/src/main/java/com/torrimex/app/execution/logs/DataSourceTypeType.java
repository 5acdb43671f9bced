/*
 * Lists the two ways of reaching a log database, each with an int value, a capitalised name and a
 * lower-case literal, and offers lookups by each of these.
 */
package com.torrimex.app.execution.logs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a log database is reached: by a JDBC URL and driver, or by a JNDI data source name.
 */
public enum DataSourceTypeType implements Enumerator {
	JDBC(0, "JDBC", "jdbc"), JNDI(1, "JNDI", "jndi");

	public static final int JDBC_VALUE = 0;

	public static final int JNDI_VALUE = 1;

	private static final DataSourceTypeType[] VALUES_ARRAY = new DataSourceTypeType[] {JDBC, JNDI,};

	public static final List<DataSourceTypeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which returns the literal, so get("jdbc") gives JDBC while
	 * get("JDBC") gives null; unknown or null input also returns null.
	 */
	public static DataSourceTypeType get(String literal) {
		for (DataSourceTypeType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares against the capitalised name, so getByName("JNDI") gives JNDI and getByName("jndi")
	 * gives null.
	 */
	public static DataSourceTypeType getByName(String name) {
		for (DataSourceTypeType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps 0 to JDBC and 1 to JNDI; any other number returns null rather than throwing.
	 */
	public static DataSourceTypeType get(int value) {
		switch (value) {
			case JDBC_VALUE: return JDBC;
			case JNDI_VALUE: return JNDI;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataSourceTypeType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
