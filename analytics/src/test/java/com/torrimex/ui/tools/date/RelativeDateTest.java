package com.torrimex.ui.tools.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The dates of the criteria editor's From and To.
 */
class RelativeDateTest {

	/** Absolute text that is no yyyy/MM/dd date has no date, and shows none. */
	@Test
	void absoluteTextThatIsNoDate() {
		RelativeDate rd = new RelativeDate();
		rd.setRelativeDate("2026/01/10");
		assertEquals("2026/01/10", rd.getAbsoluteStrDate());
		rd.setRelativeDate("2026-01-10");
		assertNull(rd.getAbsoluteDate());
		assertNull(rd.getAbsoluteStrDate());
	}
}
