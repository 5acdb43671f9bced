package com.torrimex.ui.tools;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;

/**
 * Small helpers of the UI plugins: elapsed times, file names, dates of the EMF models, text
 * comparison.
 */
public class Utils {

	/**
	 * Time from begin to end (milliseconds) as h:mm:ss, with the days in front when there are any.
	 */
	public static String getElapsedTime(long begin, long end) {
		long seconds = Math.max(0, (end - begin) / 1000);
		long days = seconds / 86400;
		String time = String.format("%d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
		return days > 0 ? days + "d " + time : time;
	}

	/**
	 * The name without its last extension: "a.criteria" gives "a"; a name without a dot is kept.
	 */
	public static String removeExtension(String name) {
		if (name == null) {
			return null;
		}
		int idx = name.lastIndexOf('.');
		return idx > 0 ? name.substring(0, idx) : name;
	}

	public static XMLGregorianCalendar dateToXmlDate(Date date) {
		return new XMLCalendar(date, XMLCalendar.DATETIME);
	}

	/**
	 * Compares two texts where null sorts before any text.
	 */
	public static int compareToWithNull(String s1, String s2) {
		if (s1 == null) {
			return s2 == null ? 0 : -1;
		}
		if (s2 == null) {
			return 1;
		}
		return s1.compareTo(s2);
	}
}
