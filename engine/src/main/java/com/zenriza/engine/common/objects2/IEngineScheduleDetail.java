/*
 * Declares only accessor pairs and no behaviour, so the rules for how these values combine, such
 * as whether the cron expression or the repeat count and interval drive a schedule, belong to the
 * implementing class and its callers.
 */
package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Serializable schedule description covering timing, job and trigger names, purge settings,
 * endpoint and free-form parameters, with a map form through toMap.
 */
public interface IEngineScheduleDetail extends Serializable {

	public Date getStartTime();

	public void setStartTime(Date startTime);

	public Date getEndTime();

	public void setEndTime(Date endTime);

	/**
	 * The count is an int while the interval below is a long, so the two accessors do not share
	 * one numeric type.
	 */
	public int getRepeatCount();

	public void setRepeatCount(int repeatCount);

	public long getRepeatInterval();

	public void setRepeatInterval(long repeatInterval);

	public String getCronExpression();

	public void setCronExpression(String cronExpression);

	/**
	 * The execution type is a bare int with no constants declared here, so valid values must be
	 * agreed with the implementing class.
	 */
	public int getExecutionType();

	public void setExecutionType(int executionType);

	public Date getNextExecution();

	public void setNextExecution(Date nextExecution);

	public Map<String, Object> toMap();

	public void setJobName(String jobName);

	public String getJobName();

	public String getTriggerName();

	public void setTriggerName(String triggerName);

	public String getPurgeUnit();

	public void setPurgeUnit(String purgeUnit);

	/**
	 * The purge size is a String like the purge unit, so any numeric use needs parsing by the
	 * caller.
	 */
	public String getPurgeSize();

	public void setPurgeSize(String purgeSize);

	public String getSessionName();

	public void setSessionName(String sessionName);

	public String getDeliveryName();

	public void setDeliveryName(String deliveryName);

	public String getScheduleName();

	public void setScheduleName(String scheduleName);

	public void setTriggerState(String triggerState);

	public String getTriggerState();
	
	public Date getLastExecution();

	public void setLastExecution(Date lastExecution);
	
	public Map<String, Object> getMapParameters();

	/**
	 * Returns a primitive while setPort accepts an Integer, so a null port reads back as 0.
	 */
	public int getPort();

	public void setPort(Integer port);

	public String getHost();

	public void setHost(String host);

	public void setMapParameters(Map<String, Object> mapParameters);

	public void setConfiguration(String configuration);

	public String getConfiguration();

}
