package com.zenriza.engine.userLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rules the session log's schema upgrade rests on: versions on the log's dbVersion scale, and the
 * parameter positions of a column list (set columns, then where columns).
 */
class SchemaRulesTest {

	@Test
	void versionNumbersCompareWithTheLogVersion() {
		assertEquals(1700, UpdateDatabase.Version.V1700.num());
		assertEquals(1709, UpdateDatabase.Version.V1709.num());
		assertEquals(1740, UpdateDatabase.Version.V1740.num());
	}

	@Test
	void columnPositionsFollowSetThenWhereColumns() {
		ColumnList list = new ColumnList(this);
		list.add(UpdateDatabase.ColumnName.VHS_STK_TRACE);
		list.add(UpdateDatabase.ColumnName.VHS_STATUS);
		list.addWhere(UpdateDatabase.ColumnName.V_VERSION);
		assertEquals("VHS_STK_TRACE = ?, VHS_STATUS = ?", list.buildSet());
		assertEquals(3, list.indexOf(UpdateDatabase.ColumnName.V_VERSION));
		ColumnList without = list.excluding(UpdateDatabase.ColumnName.VHS_STK_TRACE);
		assertEquals(1, without.indexOf(UpdateDatabase.ColumnName.VHS_STATUS));
		assertEquals(-1, without.indexOf(UpdateDatabase.ColumnName.VHS_STK_TRACE));
	}
}
