/*
 * Defines a day-of-week entry of a cron schedule: a day name, an id, and six boolean flags named
 * first through fifth and last day of month.
 */
package com.torrimex.quartz.cron;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>CronDayOfWeek</b></em>'.
 */
public interface CronDayOfWeek extends EObject {
	String getDayOfWeek();

	void setDayOfWeek(String value);

	/**
	 * The boolean flags are independent setters; nothing here stops more than one of them from
	 * being true.
	 */
	boolean isFifthDayOfMonth();

	void setFifthDayOfMonth(boolean value);

	boolean isFirstDayOfMonth();

	void setFirstDayOfMonth(boolean value);

	boolean isFourthDayOfMonth();

	void setFourthDayOfMonth(boolean value);

	String getId();

	void setId(String value);

	boolean isLastDayOfMonth();

	void setLastDayOfMonth(boolean value);

	boolean isSecondDayOfMonth();

	void setSecondDayOfMonth(boolean value);

	boolean isThirdDayOfMonth();

	void setThirdDayOfMonth(boolean value);


} // CronDayOfWeek
