/*
 * Adapts an EngineScheduleDetailI to IEngineScheduleDetail by reading and writing the wrapped
 * object's public fields directly, so nothing is copied and a setter call changes that object for
 * everyone holding it. Only the timing fields (start, end, next execution, cron expression,
 * execution type, repeat count and repeat interval) are delegated this way. toMap builds its map
 * from those same getters.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.EngineScheduleDetailI;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Exposes an EngineScheduleDetailI through the IEngineScheduleDetail interface
 */
public class WrapperEngineSchedulerDetail implements IEngineScheduleDetail {
	/**
	 * Set once by the constructor; if it is null, every delegating getter and setter throws
	 * NullPointerException.
	 */
	EngineScheduleDetailI schedul=null;
	public WrapperEngineSchedulerDetail(EngineScheduleDetailI schedul)
	{
		this.schedul=schedul;
	}
	/**
	 * Getters return the wrapped object's current field values, so they reflect later changes made
	 * to that object directly.
	 */
	@Override
	public String getCronExpression() {
		return schedul.cronExpression;
	}
	@Override
	public Date getEndTime() {
		return schedul.endTime;
	}
	@Override
	public int getExecutionType() {
		return schedul.executionType;
	}
	@Override
	public Date getNextExecution() {
		return schedul.nextExecution;
	}
	@Override
	public int getRepeatCount() {
		return schedul.repeatCount;
	}
	@Override
	public long getRepeatInterval() {
		return schedul.repeatInterval;
	}
	@Override
	public Date getStartTime() {
		return schedul.startTime;
	}
	/**
	 * Setters store the value straight into the wrapped object without checks, so a null date or a
	 * null cron expression is kept as is.
	 */
	@Override
	public void setCronExpression(String cronExpression) {
		schedul.cronExpression=cronExpression;
	}
	@Override
	public void setEndTime(Date endTime) {
		schedul.endTime=endTime;
	}
	@Override
	public void setExecutionType(int executionType) {
		schedul.executionType=executionType;
	}
	@Override
	public void setNextExecution(Date nextExecution) {
		schedul.nextExecution=nextExecution;
	}
	@Override
	public void setRepeatCount(int repeatCount) {
		schedul.repeatCount=repeatCount;
	}
	@Override
	public void setRepeatInterval(long repeatInterval) {
		schedul.repeatInterval=repeatInterval;
	}
	@Override
	public void setStartTime(Date startTime) {
		schedul.startTime=startTime;
	}
	/**
	 * Builds a new map on each call. executionType, repeatCount and repeatInterval are primitives
	 * with no null state, so they are always present as boxed numbers; for example, a repeatCount
	 * of 0 becomes Integer 0. endTime, cronExpression, nextExecution and startTime appear only
	 * when non-null, so readers must treat those keys as optional.
	 */
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (getEndTime() != null) {
			map.put("endTime", getEndTime());
		}
		if (getCronExpression() != null) {
			map.put("cronExpression", getCronExpression());
		}
		map.put("executionType", getExecutionType());
		if (getNextExecution() != null) {
			map.put("nextExecution", getNextExecution());
		}
		
		map.put("repeatCount", getRepeatCount());
		map.put("repeatInterval", getRepeatInterval());
		if (getStartTime() != null) {
			map.put("startTime", getStartTime());
		}
		
		return map;
	}
	@Override
	public void setJobName(String jobName) {
		
	}
	@Override
	public String getJobName() {
		return null;
	}
	@Override
	public String getTriggerName() {
		return null;
	}
	@Override
	public void setTriggerName(String triggerName) {
		
	}
	@Override
	public String getSessionName() {
		return null;
	}
	@Override
	public void setSessionName(String sessionName) {
		
	}
	@Override
	public String getPurgeUnit() {
		return null;
	}
	@Override
	public void setPurgeUnit(String unit) {
		
	}
	@Override
	public String getPurgeSize() {
		return null;
	}
	@Override
	public void setPurgeSize(String size) {
		
	}
	@Override
	public String getDeliveryName() {
		return null;
	}
	@Override
	public void setDeliveryName(String delivery) {
		
	}
	@Override
	public Map<String, Object> getMapParameters() {
		return null;
	}
	@Override
	public void setMapParameters(Map<String, Object> mapPMap) {
		
	}
	@Override
	public Date getLastExecution() {
		return null;
	}
	@Override
	public void setLastExecution(Date lastExecution) {
		
	}
	@Override
	public int getPort() {
		return 0;
	}
	@Override
	public void setPort(Integer port) {
		
	}
	@Override
	public String getHost() {
		return null;
	}
	@Override
	public void setHost(String host) {
		
	}
	@Override
	public void setTriggerState(String triggerState) {
		
	}
	@Override
	public String getTriggerState() {
		return null;
	}
	@Override
	public void setConfiguration(String conf) {
		
	}
	@Override
	public String getConfiguration() {
		return null;
	}
	@Override
	public String getScheduleName() {
		return null;
	}
	@Override
	public void setScheduleName(String scheduleName) {
		
	}
	

}
