package com.torrimex.ui.tools.table;

/**
 * A class containing a column id to group
 *
 */
public class GroupInfo  implements Comparable<GroupInfo>{

	public String columnId;
	public boolean hide = false;

	@Override
	public int compareTo(GroupInfo other) {
		// Orders groups by column id. A null columnId throws NullPointerException.
		return this.columnId.compareTo(other.columnId);
	}

	
}
