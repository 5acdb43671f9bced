/*
 * Mutable value object for one schedule. It holds timing data for either a cron trigger or a
 * repeat-count trigger, plus names, purge settings, host, port and a parameter map. It converts
 * both ways with a map keyed by name: the map constructor reads the same keys that toMap writes,
 * so toMap output can be fed back in. printString renders a multi-line text description that
 * toString also returns, and getVariableMap turns a list of maps into a list of detail objects.
 */
package com.zenriza.engine.common.objects2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineScheduleDetail implements IEngineScheduleDetail {

	public static final int SCHEDULE_TYPE_CRON_EXPRESSION = 1;
	public static final int SCHEDULE_TYPE_SIMPLE_TRIGGER = 2;



	private Date startTime = null;
	private Date endTime = null;
	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getRepeatCount() {
		return this.repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public long getRepeatInterval() {
		return this.repeatInterval;
	}

	public void setRepeatInterval(long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getCronExpression() {
		return this.cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	
	public int getExecutionType() {
		return this.executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public Date getNextExecution() {
		return this.nextExecution;
	}

	public void setNextExecution(Date nextExecution) {
		this.nextExecution = nextExecution;
	}

	/**
	 * The primitive schedule counters start at 0, and the reference fields start as null until a
	 * setter or the map constructor fills them.
	 */
	private int repeatCount = 0;
	private long repeatInterval = 0L;
	private String cronExpression;
	private int executionType = 0;
	private Date nextExecution = null;
	private String jobName;
	private String triggerName;
	private String sessionName;
	private String purgeUnit;
	private String purgeSize;
	private String deliveryName;
	private Map<String, Object> mapParameters;
	private String triggerState;
	private Date lastExecution;
	private Integer port;
	private String host;
	private String configuration;
	private String scheduleName; 
	
	@Override
	public String getTriggerName() {
		return triggerName;
	}


	@Override
	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	/**
	 * Reads every field from the map by key. repeatCount and executionType must be Integer and
	 * repeatInterval must be Long, because the casts unbox them: a missing key throws
	 * NullPointerException, and an Integer 5000 under repeatInterval throws ClassCastException.
	 * Any other key may be absent, which leaves its field null. mapParameters is kept by reference
	 * and not copied.
	 */
	@SuppressWarnings("unchecked")
	public EngineScheduleDetail(Map<String, Object> map) {
		this.endTime = (Date) map.get("endTime");
		this.startTime = (Date) map.get("startTime");
		this.repeatCount = (int) map.get("repeatCount");
		this.repeatInterval = (long) map.get("repeatInterval");
		this.cronExpression = (String) map.get("cronExpression");
		this.executionType = (int) map.get("executionType");
		this.nextExecution = (Date) map.get("nextExecution");
		this.jobName = (String) map.get("jobName");
		this.triggerName = (String) map.get("triggerName");
		this.sessionName = (String) map.get("sessionName");
		this.purgeSize = (String) map.get("purgeSize");
		this.purgeUnit = (String) map.get("purgeUnit");
		this.deliveryName = (String) map.get("deliveryName");
		this.triggerState = (String) map.get("triggerState");
		this.lastExecution = (Date) map.get("lastExecution");
		this.host = (String) map.get("host");
		this.port = (Integer) map.get("port");
		this.configuration = (String) map.get("configuration");
		this.mapParameters = (Map<String, Object>) map.get("mapParameters");
		this.scheduleName = (String) map.get("scheduleName");
	}

	/**
	 * Sets only the execution type, and every other field keeps its default of 0 or null.
	 */
	public EngineScheduleDetail(int pExecutionType) {
		executionType = pExecutionType;
	}


	/**
	 * Picks one of two layouts by cronExpression. A non-null value gives the cron layout with
	 * names, execution mode and trigger times; null gives the simple layout with start time, end
	 * time, repeat count and repeat interval. Purge size, purge unit and a non-empty parameter map
	 * are appended in both layouts.
	 */
	public String printString() {
		String ret = "";
		if (cronExpression != null) {
			if(deliveryName != null && !deliveryName.isEmpty()) {
				ret += "-- Delivery Name:   " + deliveryName + "\n";
			}
			if(scheduleName != null && !scheduleName.isEmpty()) {
				ret += "-- Schedule Name:   " + scheduleName + "\n";
			}
			
			// Trigger and job names are printed even when null, and then appear as the text
			// "null".
			ret += "-- Trigger Name: " + getTriggerName() + "\n";
			ret += "-- Job Name: " + getJobName() + "\n";
			
			if(configuration != null) {
				ret += "-- Configuration: " + configuration + "\n";
			}
			if(sessionName != null) {
				ret += "-- Session Name: " + sessionName + "\n";
			}
			
			ret += "-- Cron Execution Type: ";
			// Only 1 and 2 get a label. For any other executionType the line ends after "Cron
			// Execution Type: " with no newline, so the following "Start time" text joins it on
			// the same line.
			if (executionType == 1) {
				ret += "Memory Mode \n";
			} else if (executionType == 2) {
				ret += "Command Line Mode \n";
			}

			// A null date prints as the text NULL; any other date prints through Date.toString().
			try {
				ret += "Start time :        "
						+ ((startTime == null) ? "NULL" : startTime.toString())
						+ "\n";
			} catch (Exception e) {
			}
			try {
				ret += "End time:          "
						+ ((endTime == null) ? "NULL" : endTime.toString())
						+ "\n";
			} catch (Exception e) {
			}
			ret += "Cron expression:   '" + cronExpression + "'\n";
			try {
				ret += "Next time :        "
						+ ((nextExecution == null) ? "NULL" : nextExecution
								.toString()) + "\n";
			} catch (Exception e) {
			}
			try {
				ret += "Last time :        "
						+ ((lastExecution == null) ? "NULL" : lastExecution
								.toString()) + "\n";
			} catch (Exception e) {
			}
			try {
				ret += "Trigger state :        "
						+ ((triggerState == null) ? "NULL" : triggerState) + "\n";
			} catch (Exception e) {
			}
		} else {
			ret += "-- Simple Execution Type\n";
			try {
				ret += "Start time :        "
						+ ((startTime == null) ? "NULL" : startTime.toString())
						+ "\n";
			} catch (Exception e) {
			}
			try {
				ret += "End time :          "
						+ ((endTime == null) ? "NULL" : endTime.toString())
						+ "\n";
			} catch (Exception e) {
			}
			// Counters are printed even when they are 0, for example "Repeat count :      0".
			ret += "Repeat count :      " + String.valueOf(repeatCount) + "\n";
			ret += "Repeat interval :   " + String.valueOf(repeatInterval)
					+ "\n";
		}
		
		if(purgeSize != null && !purgeSize.isEmpty()) {
			ret += "Purge size:   " + purgeSize + "\n";
		}
		if(purgeUnit != null && !purgeUnit.isEmpty()) {
			ret += "Purge unit:   " + purgeUnit + "\n";
		}
		
		// Parameters print through the map's toString, which for a HashMap looks like {a=1}, with
		// no trailing newline.
		if(mapParameters != null &&  !mapParameters.isEmpty()) {
			ret += "-- Parameters\n";
			ret += mapParameters.toString();
		}

		return ret;
	}

	@Override
	public String toString() {
		return printString();
	}

	/**
	 * Builds a new map that always holds executionType, repeatCount and repeatInterval, boxed as
	 * Integer, Integer and Long, and holds every other field only when it is non-null. This is
	 * exactly what the map constructor needs to read the map back. mapParameters goes in by
	 * reference.
	 */
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();

		if (endTime != null) {
			map.put("endTime", endTime);
		}
		if (cronExpression != null) {
			map.put("cronExpression", cronExpression);
		}
		map.put("executionType", executionType);
		if (nextExecution != null) {
			map.put("nextExecution", nextExecution);
		}
		if (lastExecution != null) {
			map.put("lastExecution", lastExecution);
		}
		map.put("repeatCount", repeatCount);

		map.put("repeatInterval", repeatInterval);
		if (startTime != null) {
			map.put("startTime", startTime);
		}
		if (jobName != null) {
			map.put("jobName", jobName);
		}
		if (triggerName != null) {
			map.put("triggerName", triggerName);
		}
		if (sessionName != null) {
			map.put("sessionName", sessionName);
		}
		if (purgeSize != null) {
			map.put("purgeSize", purgeSize);
		}
		if (purgeUnit != null) {
			map.put("purgeUnit", purgeUnit);
		}
		if (deliveryName != null) {
			map.put("deliveryName", deliveryName);
		}
		if (mapParameters != null) {
			map.put("mapParameters", mapParameters);
		}
		if (triggerState != null) {
			map.put("triggerState", triggerState);
		}
		if (host != null) {
			map.put("host", host);
		}
		if (port != null) {
			map.put("port", port);
		}
		if (configuration != null) {
			map.put("configuration", configuration);
		}
		if (scheduleName != null) {
			map.put("scheduleName", scheduleName);
		}

		return map;
	}

	/**
	 * Returns null for a null map instead of building a detail object; any other map must meet the
	 * map constructor's rules.
	 */
	public static IEngineScheduleDetail getEngineScheduleDetail(
			Map<String, Object> triggerDetail) {
		if (triggerDetail != null) {
			return new EngineScheduleDetail(triggerDetail);
		}
		return null;
	}

	public static List<IEngineScheduleDetail> getEngineScheduleDetailList(
			List<Map<String, Object>> lstSchedules) {
		return null;
	}

	/**
	 * Returns null for a null list. The copy shares the caller's map objects, but replacing an
	 * element only touches the copy. Map elements are converted when the copy is made, so every
	 * access path, including iteration, sees the same detail instance.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<IEngineScheduleDetail> getVariableMap(
			final List<Map<String, Object>> list) {
		if (list != null) {
			// maps are converted when the copy is made and cached in place
			return new ArrayList(list) {
				{
					// The initializer runs after ArrayList(list) has copied the elements, so
					// size() is the copied count, and each get call here goes through the
					// overridden get below.
					for (int j = 0; j < size(); j++) {
						get(j);
					}
				}

				@Override
				public Object get(int i) {
					// An element that is already converted is returned as is. A null element is
					// passed as null to getEngineScheduleDetail, which returns null, so the
					// element stays null in the list. Any other element that is not a map throws
					// ClassCastException.
					Object sessI = super.get(i);
					if(sessI instanceof IEngineScheduleDetail)
					{
						return sessI;
					}
					IEngineScheduleDetail detail = EngineScheduleDetail
							.getEngineScheduleDetail((Map<String, Object>) sessI);
					if (detail != null) {
						super.set(i, detail);
					}

					return detail;
				};
			};
		}

		return null;
	}

	@Override
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	@Override
	public String getJobName() {
		return jobName;
	}

	@Override
	public String getSessionName() {
		return sessionName;
	}

	@Override
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	@Override
	public String getPurgeUnit() {
		return purgeUnit;
	}

	@Override
	public void setPurgeUnit(String unit) {
		this.purgeUnit = unit;
	}

	@Override
	public String getPurgeSize() {
		return purgeSize;
	}

	@Override
	public void setPurgeSize(String size) {
		this.purgeSize = size;
	}

	@Override
	public String getDeliveryName() {
		return deliveryName;
	}

	@Override
	public void setDeliveryName(String delivery) {
		this.deliveryName = delivery;
	}

	@Override
	public Map<String, Object> getMapParameters() {
		return mapParameters;
	}

	/**
	 * Stores the caller's map by reference, so later changes to it show up in toMap and
	 * printString.
	 */
	@Override
	public void setMapParameters(Map<String, Object> mapP) {
		this.mapParameters = mapP;
	}

	@Override
	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	@Override
	public String getTriggerState() {
		return triggerState;
	}

	@Override
	public Date getLastExecution() {
		return lastExecution;
	}

	@Override
	public void setLastExecution(Date lastExecution) {
		this.lastExecution = lastExecution;
	}

	/**
	 * A port that was never set, or was set to null, reads as 0 here, while toMap leaves the port
	 * key out.
	 */
	@Override
	public int getPort() {
		return port == null ? 0 : port;
	}

	@Override
	public void setPort(Integer port) {
		this.port = port;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public void setConfiguration(String conf) {
		configuration = conf;
	}
	@Override
	public String getConfiguration() {
		return configuration;
	}

	@Override
	public String getScheduleName() {
		return scheduleName;
	}

	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

}
