/*
 * Carries one scheduler schedule between the engine and its REST layer. The detail constructor
 * copies every field from an IEngineScheduleDetail, and toMap exports part of them as a map keyed
 * by field name. Times are held as Date objects.
 */
package com.zenriza.engine.core.rest.dto.schedule;

import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A schedule of the scheduler, in the map form of the engine API.
 */
public class ScheduleDto {

	private String jobName;
	private String triggerName;
	private String triggerState;
	private String deliveryName;
	private String sessionName;
	private String scheduleName;
	/**
	 * executionType, port, repeatCount and repeatInterval are primitives, so they are never null;
	 * on an instance built with the no-arg constructor and never set, they read 0.
	 */
	private int executionType;
	private String host;
	private int port;
	/**
	 * The cron expression sits beside the start, end and repeat fields; nothing here checks that
	 * they agree or that only one form of timing is set.
	 */
	private String cronExpression;
	private Date startTime;
	private Date endTime;
	private int repeatCount;
	private long repeatInterval;
	private Date nextExecution;
	private Date lastExecution;

	public ScheduleDto() {
	}

	/**
	 * Reads each of the sixteen values once from detail and keeps the Date objects it returns, not
	 * copies; a null detail throws NullPointerException at the first getter call.
	 */
	public ScheduleDto(IEngineScheduleDetail detail) {
		this.jobName = detail.getJobName();
		this.triggerName = detail.getTriggerName();
		this.triggerState = detail.getTriggerState();
		this.deliveryName = detail.getDeliveryName();
		this.sessionName = detail.getSessionName();
		this.scheduleName = detail.getScheduleName();
		this.executionType = detail.getExecutionType();
		this.host = detail.getHost();
		this.port = detail.getPort();
		this.cronExpression = detail.getCronExpression();
		this.startTime = detail.getStartTime();
		this.endTime = detail.getEndTime();
		this.repeatCount = detail.getRepeatCount();
		this.repeatInterval = detail.getRepeatInterval();
		this.nextExecution = detail.getNextExecution();
		this.lastExecution = detail.getLastExecution();
	}

	/**
	 * Eleven keys go in, while triggerState, host, port, nextExecution and lastExecution stay out
	 * of the map. The primitive values are boxed, so executionType and repeatCount arrive as
	 * Integer and repeatInterval arrives as Long.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("jobName", jobName);
		map.put("triggerName", triggerName);
		map.put("deliveryName", deliveryName);
		map.put("sessionName", sessionName);
		map.put("scheduleName", scheduleName);
		map.put("executionType", executionType);
		map.put("cronExpression", cronExpression);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("repeatCount", repeatCount);
		map.put("repeatInterval", repeatInterval);
		return map;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerState() {
		return triggerState;
	}

	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public long getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public Date getNextExecution() {
		return nextExecution;
	}

	public void setNextExecution(Date nextExecution) {
		this.nextExecution = nextExecution;
	}

	public Date getLastExecution() {
		return lastExecution;
	}

	public void setLastExecution(Date lastExecution) {
		this.lastExecution = lastExecution;
	}
}
