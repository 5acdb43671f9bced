package com.torrimex.ui.execution.logs.page;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.ui.tools.table.TableFilter;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

/**
 * The runtime list's search field: the table filter wraps the typed text in ".*" and asks the
 * page. The page's constructor needs a running editor, so the instance is made without it (as a
 * serializer would).
 */
class RuntimePageFilterTest {

	@Test
	void typedTextMatchesPartOfTheNameAndAMalformedOneNothing() throws Exception {
		Constructor<?> object = Object.class.getDeclaredConstructor();
		final RuntimePage page = (RuntimePage) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(RuntimePage.class, object).newInstance();
		TableFilter filter = new TableFilter() {
			@Override
			public boolean match(Object o, String patternStr) {
				return page.filterMatch(o, patternStr);
			}
		};
		Runtime rt = LogsFactory.eINSTANCE.createRuntime();
		rt.setName("local1");

		filter.setSearchText("cal");
		assertTrue(filter.select(null, null, rt));
		filter.setSearchText("(");
		assertFalse(filter.select(null, null, rt));
	}
}
