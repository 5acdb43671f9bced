/*
 * Defines a scheduled job record: a trigger reference plus string values for the job, schedule and
 * trigger names, start and end, state, and last and next execution.
 */
package com.torrimex.quartz.cron;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>QuartzType</b></em>'.
 */
public interface QuartzType extends EObject {
	Trigger getTrigger();

	void setTrigger(Trigger value);

	/**
	 * Start and end are strings, not dates; DeliveryScheduleEditor parses them with
	 * CronUtils.DATE_FORMAT only when it saves.
	 */
	String getEnd();

	void setEnd(String value);

	String getJobName();

	void setJobName(String value);

	String getLastExecution();

	void setLastExecution(String value);

	String getNextExecution();

	void setNextExecution(String value);

	String getScheduleName();

	void setScheduleName(String value);

	String getStart();

	void setStart(String value);

	String getState();

	void setState(String value);

	String getTriggerName();

	void setTriggerName(String value);


} // QuartzType
