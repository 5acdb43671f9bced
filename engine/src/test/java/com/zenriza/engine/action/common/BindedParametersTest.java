/*
 * Checks that replaceBindedParameters turns the :{ID}: marker into a ? placeholder and leaves the
 * trailing JSON text, whose braces open no marker, unchanged.
 */
package com.zenriza.engine.action.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BindedParametersTest {

	@Test
	void textAfterTheLastMarkerIsKeptWhenItOpensNoMarker() throws Exception {
		assertEquals("insert into T values (?, '{\"k\":{\"v\":1}}')", ActionCodeTypeI.replaceBindedParameters(null,
				"insert into T values (:{ID}:, '{\"k\":{\"v\":1}}')", ":", true, "?", "\"", "\""));
	}
}
