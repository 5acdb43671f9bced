/*
 * Drives EqualsTest and MatchesTest through a stub Evaluator that returns a fixed value for any
 * property name.
 */
package com.zenriza.engine.main.listener.impl.eval;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Event filter conditions tested against a property value.
 */
class PropertyFiltersTest {

	/**
	 * The property name is only needed so that the test asks the evaluator for a value; the stub
	 * returns the same value for every name and adapts to itself.
	 */
	private static boolean eval(PropertyTest test, final String propertyValue) {
		test.property = "name";
		return test.eval(new Evaluator() {
			public String getPropertyValue(String name) {
				return propertyValue;
			}

			public Evaluator adapt(Class type) {
				return this;
			}
		});
	}

	@Test
	void lengthKeepsThatManyCharacters() {
		EqualsTest cut = new EqualsTest();
		// A length of 3 compares only the first three characters, so both "abcdef" and "abc" equal
		// "abc".
		cut.length = 3;
		cut.value = "abc";
		assertTrue(eval(cut, "abcdef"));
		assertTrue(eval(cut, "abc"));
	}

	@Test
	void matchesIgnoringCaseKeepsNegatedClasses() {
		MatchesTest matches = new MatchesTest();
		// Even with case ignored, \D+ still means non-digits, so the letters "ABC" match.
		matches.ignorecase = true;
		matches.value = "\\D+";
		assertTrue(eval(matches, "ABC"));
	}
}
