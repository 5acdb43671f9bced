package com.zenriza.engine.main.action.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Which links fire when their source ends: OK on success, KO on failure, END on both; a bind link
 * fires while its source runs.
 */
class LinkRulesTest {

	@Test
	void linkTypesDecideWhenALinkFires() {
		ActionLinkDefinition ok = new ActionLinkDefinition(null, null, "OK", 1, "L1");
		ActionLinkDefinition ko = new ActionLinkDefinition(null, null, "KO", 1, "L2");
		ActionLinkDefinition end = new ActionLinkDefinition(null, null, "END", 0, "L3");
		assertTrue(ok.isOnSuccess() && !ok.isOnFailure() && ok.isOnEnd());
		assertTrue(!ko.isOnSuccess() && ko.isOnFailure());
		assertTrue(end.isOnSuccess() && end.isOnFailure());
		ok.setBindType("DirectBind");
		assertFalse(ok.isOnEnd());
	}
}
