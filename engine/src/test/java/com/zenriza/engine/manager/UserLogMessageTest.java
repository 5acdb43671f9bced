package com.zenriza.engine.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/**
 * A user log message is written for the action states its status lists, given as numbers separated
 * by spaces, commas or semicolons.
 */
class UserLogMessageTest {

	@Test
	void statusListsGiveTheActionStates() {
		ConnectionFactory message = new ConnectionFactory(new ActionLogger());
		message.addStatus("1, -1;-2 x");
		assertEquals(new HashSet<Integer>(Arrays.asList(1, -1, -2)), message.states);
	}
}
