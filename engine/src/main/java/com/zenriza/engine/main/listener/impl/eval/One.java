/*
 * Maps the single child test of a filter element onto one field that JAXB fills, whichever of the
 * listed element names that child carries.
 */
package com.zenriza.engine.main.listener.impl.eval;

import com.zenriza.engine.main.listener.impl.SessionFilter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

/**
 * A filter element holding exactly one child test.
 */
public abstract class One {
	/**
	 * Each element name picks the class JAXB builds, so "and" yields an And and "sessionFilter" a
	 * SessionFilter.
	 */
	@XmlElements({ @XmlElement(name = "equals", type = EqualsTest.class), @XmlElement(name = "and", type = And.class),
			@XmlElement(name = "or", type = Or.class), @XmlElement(name = "not", type = Not.class),
			@XmlElement(name = "matches", type = MatchesTest.class),
			@XmlElement(name = "startsWith", type = StartsWithTest.class),
			@XmlElement(name = "endsWith", type = EndsWithTest.class),
			@XmlElement(name = "sessionFilter", type = SessionFilter.class) })
	public Test first;
}
