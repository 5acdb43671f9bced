/*
 * Holds one table column: its title, alignment, padding and the list of cell values that commands
 * append to.
 */
package com.zenriza.engine.command;

import java.util.ArrayList;
import java.util.List;

public final class TableColumn implements Comparable {
	@Override
	public final int compareTo(Object obj) {
		TableColumn other = (TableColumn) obj;

		TableColumn self = this;
		// Sorts by ascending order, for example 2 against 5 gives -3, so the column with order 2
		// comes first.
		return self.order - other.order;
	}

	private int order = 0;
	String title;
	public List<String> values = new ArrayList<String>();
	int alignment;
	int padding;

	public TableColumn(int col_order, String col_title, int col_align) {
		this.title = col_title;
		this.alignment = col_align;
		this.order = col_order;
	}
}
