/*
 * Holds a session's start or stop event at a date, ordered by that date so a timeline can sort its
 * points.
 */
package com.torrimex.ui.criteria.editor.page;

import java.util.Date;

public class DashBoardTimeLinePoint implements Comparable<DashBoardTimeLinePoint> {

	public Date date;
	public int state;
	public String sessionUUID;
	
	public static int START_STATE = 1;
	public static int STOP_STATE = 2;

	public DashBoardTimeLinePoint(Date date, int state, String sessionUUID) {
		this.date = date;
		this.state = state;
		this.sessionUUID = sessionUUID;
	}

	@Override
	public int compareTo(DashBoardTimeLinePoint o) {
		// Null dates sort first and two null dates are equal; for example, a null date against any
		// set date returns -1.
		if (date == null && o.date == null) { 
			return 0;
		}
		else if (date == null) { 
			return -1;
		}
		else if (o.date == null) { 
			return 1;
		}
		return date.compareTo(o.date);
	}
}
