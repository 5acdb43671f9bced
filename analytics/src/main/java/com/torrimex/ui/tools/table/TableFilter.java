/*
 * Hides viewer rows that fail a regular expression built from the search text, which subclasses
 * test in match. Until setSearchText gets non-empty text, select keeps every element.
 */
package com.torrimex.ui.tools.table;

import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class TableFilter extends ViewerFilter {

	private String searchString;

	public void setSearchText(String s) {
		if (! s.isEmpty()) {
			// For "abc" the pattern is ".*abc.*", so a match anywhere passes; a null s throws.
			this.searchString = (new StringBuilder(".*")).append(s).append(".*").toString();
		} else {
			this.searchString = null;
		}

	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (searchString == null || searchString.length() == 0) {
			return true;
		}
		// A malformed pattern, such as "(", matches nothing.
		try {
			return match(element, this.searchString);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}

	public abstract boolean match(Object o, String patternStr);
}
