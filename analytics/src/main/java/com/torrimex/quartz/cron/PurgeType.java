/*
 * Extends QuartzType with purge settings: a name, a count to keep, a runtime parameter reference,
 * and purge unit, status and sessions strings.
 */
package com.torrimex.quartz.cron;


/**
 * A representation of the model object '<em><b>PurgeType</b></em>'.
 */
public interface PurgeType extends QuartzType {
	String getName();

	void setName(String value);

	int getNumberToKeep();

	void setNumberToKeep(int value);

	RuntimeParameter getRuntimeParameter();

	void setRuntimeParameter(RuntimeParameter value);

	String getPurgeUnit();

	void setPurgeUnit(String value);

	String getStatus();

	void setStatus(String value);

	String getSessions();

	void setSessions(String value);


} // PurgeType
