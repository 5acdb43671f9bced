/*
 * Checks that AbstractUserLog.verifFilters lets through a session whose begin and end dates both
 * fall after a filter's beginDate.
 */
package com.zenriza.engine.userLog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.rmi.SessionFilter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The session filters that the engine applies to the sessions it lists.
 */
class SessionFiltersTest {

	@Test
	void aSessionInsideTheDateRangePasses() {
		SessionDataExchange session = new SessionDataExchange();
		session.setBeginDate(new Date(2000));
		session.setEndDate(new Date(3000));
		// Dates are milliseconds from the epoch: the begin 2000 and the end 3000 both lie after
		// the filter's 1000.
		SessionFilter filter = new SessionFilter(Collections.<String, Object>singletonMap("beginDate", new Date(1000)));
		assertTrue(AbstractUserLog.verifFilters(session, List.of(filter)));
	}
}
