/*
 * Turns a stored date expression into a concrete Date. setRelativeDate replaces null or empty text
 * with the default value. It then classifies the text as daysAgo, today, yesterday or absolute,
 * and derives a day offset for the first three. getAbsoluteDate adds that offset to the current
 * time, or parses absolute text with the yyyy/MM/dd formatter. The static getAbsolutDate runs both
 * steps on a fresh instance.
 */
package com.torrimex.ui.tools.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDate 
{
	private String relativeDate;
	private Integer offset;
	private String defaultValue = "today";
	private String type;
	
	public final static String dateFormat = "yyyy/MM/dd";

	public String getRelativeDate() {
		return relativeDate;
	}

	public Date getAbsoluteDate() {
		Date d;
		if (offset!=null) {
			// Example: "-D3" gives an offset of -3, so the result is now minus 3 × 86,400,000 ms,
			// keeping the current time of day; the long literals keep the product in long range.
			d = new Date(System.currentTimeMillis()+offset*(1000l*60l*60l*24l));
		} else {
			// Absolute text that does not match yyyy/MM/dd yields null here.
			d = stringToDate(relativeDate);
		}

		return d;
	}

	public boolean isDayAgo() {
		if (type!=null&&type.equals("daysAgo")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAbsolute() {
		if (type!=null&&type.equals("absolute")) {
			return true;
		} else {
			return false;
		}
	}

	void setRelativeDate(String relativeDate) {
		this.relativeDate = relativeDate;
		if (relativeDate==null||relativeDate.isEmpty()) {
			this.relativeDate = defaultValue;
		}

		// Cleared first so an absolute value never keeps an earlier offset, which getAbsoluteDate
		// would use instead of parsing.
		offset = null;

		// Example: "-D7" gives type daysAgo and offset -7. A non-numeric suffix makes parseInt
		// throw NumberFormatException.
		if (this.relativeDate.startsWith("-D")) {
			type = "daysAgo";
			String n = this.relativeDate.substring(2);
			offset = Integer.parseInt(n);
			offset *= -1;
		} else if (this.relativeDate.equals("today")) {
			type = "today";
			offset = 0;
		} else if (this.relativeDate.equals("yesterday")) {
			type = "yesterday";
			offset = -1;
		} else {
			type="absolute";
		}
	}


	public SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

	private String dateToString(Date date) {
		return date != null ? sdf.format(date) : null;
	}


	private Date stringToDate(String string) {
		try {
			return sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Absolute values have no offset and report 0.
	 */
	public int getOffset() {
		if (offset!=null)
			return offset;
		else 
			return 0;
	}

	public boolean isToday() {
		if (type!=null&&type.equals("today")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isYesterday() {
		if (type!=null&&type.equals("yesterday")) {
			return true;
		} else {
			return false;
		}
	}

	public String getAbsoluteStrDate() {
		return dateToString(getAbsoluteDate());
	}

	public static Date getAbsolutDate(String relativeDate) {
		RelativeDate rd = new RelativeDate();
		rd.setRelativeDate(relativeDate);
		return rd.getAbsoluteDate();
	}

	public String getValue() {
		return relativeDate;
	}
}
