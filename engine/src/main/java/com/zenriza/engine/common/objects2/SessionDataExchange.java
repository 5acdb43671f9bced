/*
 * Holds one session's state as plain fields behind the ISessionDataExchange getters and setters,
 * and converts it to and from a String-keyed map. The map constructor reads each key with a cast,
 * and toMap writes the same keys back while leaving out null fields. A map from toMap therefore
 * rebuilds the same values, except parentSessionIter when parentSessionId is null. The static
 * helpers wrap those two directions for single maps and for keyed collections of sessions.
 */
package com.zenriza.engine.common.objects2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SessionDataExchange implements ISessionDataExchange {
	private static final long serialVersionUID = 1L;

	private Date beginDate;
	private Date endDate;
	private int status;
	/**
	 * message and name start empty rather than null, so toMap includes them unless they are set to
	 * null; iter starts at 1.
	 */
	private String message = "";
	private String name = "";
	private String id;
	private int iter = 1;
	private String logType, logName, logClassName, engineHost;
	private Integer enginePort;
	private String configuration, guestHost, launchUser, launchMode, executionMode;
	private String parentSessionId;
	private int parentSessionIter;
	private String version;

	/**
	 * Start mode values; no code in this class reads them.
	 */
	public static final String START_RESTART_MODE = "RESTART";
	public static final String START_COMMAND_LINE_MODE = "COMMAND_LINE";
	public static final String START_SCHEDULER_MODE = "SCHEDULE";
	public static final String START_DESIGNER = "DESIGNER";
	public static final String START_ACTION = "ACTION";
	public static final String START_WEB_INTERACTIVE = "WEB_INTERACTIVE";
	public static final String START_WEB_SERVICE_EXECUTION = "WEB_SERVICE";
	public static final String START_COMMAND_ENGINE = "ENGINE_COMMAND";

	/**
	 * isStartByCommand matches the AUTONOMOUS text as a literal rather than through this constant.
	 */
	public static final String EXECUTION_MEMORY_MODE = "MEMORY";
	public static final String EXECUTION_AUTONOMOUS_MODE = "AUTONOMOUS";


	/**
	 * Package-visible, unlike the other fields, and carried through both map conversions.
	 */
	String deliveryId,  processId;
	
	public SessionDataExchange() {

	}

	/**
	 * Builds a session from an empty map, so every key is absent: message and name become null,
	 * status stays 0, iter stays 1 and enginePort stays null.
	 */
	public static void main(String[] args) {

		new SessionDataExchange(new HashMap<String, Object>());

	}

	/**
	 * Each key is cast to its field type, so a value of the wrong type throws ClassCastException.
	 * Absent keys set object fields to null, including message and name, whose defaults are empty
	 * strings. Only status, iter, enginePort and parentSessionIter are guarded, and they keep 0,
	 * 1, null and 0 when missing. A null map throws NullPointerException, which getSession avoids.
	 */
	public SessionDataExchange(Map<String, Object> map) {

		this.beginDate = (Date) map.get("beginDate");
		this.endDate = (Date) map.get("endDate");
		Object o = map.get("status");
		if (o != null) {
			this.status = ((Integer) o).intValue();
		}
		this.message = (String) map.get("message");
		this.name = (String) map.get("name");
		this.id = (String) map.get("id");
		o = map.get("iter");
		if (o != null) {
			this.iter = ((Integer) o).intValue();
		}

		this.logType = (String) map.get("logType");
		this.logName = (String) map.get("logName");
		this.logClassName = (String) map.get("logClassName");

		this.engineHost = (String) map.get("engineHost");
		o = map.get("enginePort");
		if (o != null) {
			this.enginePort = (Integer) o;
		}
		this.configuration = (String) map.get("configuration");
		this.guestHost = (String) map.get("guestHost");
		this.launchMode = (String) map.get("launchMode");
		this.executionMode = (String) map.get("executionMode");
		this.parentSessionId = (String) map.get("parentSessionId");

		o = map.get("parentSessionIter");
		if (o != null) {
			this.parentSessionIter = ((Integer) o).intValue();
		}

		this.version = (String) map.get("version");
		this.processId = (String) map.get("processId");
		this.deliveryId = (String) map.get("deliveryId");

		this.launchUser = (String) map.get("launchUser");
		
	}

	/**
	 * Null object fields are left out, while status and iter are primitives and are always
	 * present. A new HashMap is built on each call, so editing it does not change the session.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();

		if (this.beginDate != null) {
			map.put("beginDate", beginDate);
		}
		if (this.endDate != null) {
			map.put("endDate", endDate);
		}
		map.put("status", this.status);
		if (this.message != null) {
			map.put("message", message);
		}
		if (this.name != null) {
			map.put("name", name);
		}
		if (this.id != null) {
			map.put("id", id);
		}
		map.put("iter", this.iter);
		if (this.logType != null) {
			map.put("logType", logType);
		}
		if (this.logName != null) {
			map.put("logName", logName);
		}
		if (this.logClassName != null) {
			map.put("logClassName", logClassName);
		}

		if (this.engineHost != null) {
			map.put("engineHost", engineHost);
		}
		if (this.enginePort != null) {
			map.put("enginePort", enginePort);
		}
		if (this.configuration != null) {
			map.put("configuration", configuration);
		}
		if (this.guestHost != null) {
			map.put("guestHost", guestHost);
		}
		if (this.launchMode != null) {
			map.put("launchMode", launchMode);
		}
		if (this.executionMode != null) {
			map.put("executionMode", executionMode);
		}
		if (this.parentSessionId != null) {
			map.put("parentSessionId", parentSessionId);
		}
		// parentSessionIter is written only when parentSessionId is set. With no parent id, an
		// iter of 5 is dropped and a session rebuilt from the map reads 0.
		if (this.parentSessionId != null) {
			map.put("parentSessionIter", new Integer(parentSessionIter));
		}
		if (this.version != null) {
			map.put("version", version);
		}
		if (this.processId != null) {
			map.put("processId", processId);
		}
		if (this.deliveryId != null) {
			map.put("deliveryId", deliveryId);
		}
		if (this.launchUser != null) {
			map.put("launchUser", launchUser);
		}

		return map;
	}

	public int getParentSessionIter() {
		return parentSessionIter;
	}

	public String getEngineHost() {
		return engineHost;
	}

	public void setEngineHost(String engineHost) {
		this.engineHost = engineHost;
	}

	/**
	 * Both paths store the argument unchanged, so the stored message is exactly what was passed,
	 * null included.
	 */
	@Override
	public void setMessage(String message) {
		if (message != null && message.equals("-1")) {
			this.message = message;
		}
		this.message = message;

	}

	@Override
	public void setName(String name) {
		this.name = name;

	}

	public void setId(String id) {
		this.id = id;

	}

	@Override
	public void setIter(int iter) {
		this.iter = iter;
	}

	@Override
	public void setLogClassName(String logClassName) {
		this.logClassName = logClassName;
	}

	/**
	 * @return the enginePort
	 */
	public Integer getEnginePort() {
		return enginePort;
	}

	/**
	 * @param enginePort
	 *            the enginePort to set
	 */
	public void setEnginePort(Integer enginePort) {
		this.enginePort = enginePort;
	}

	/**
	 * Sets only these eight values. message stays empty, iter takes pIter instead of the default
	 * 1, and every other object field, enginePort included, stays null.
	 */
	public SessionDataExchange(String pId, String pName, Date pBeginDate, Date pEndDate, int pStatus, int pIter,
			String pLogType, String pLogClass) {
		this.name = pName;
		this.id = pId;
		this.beginDate = pBeginDate;
		this.endDate = pEndDate;
		this.status = pStatus;
		this.iter = pIter;
		this.logType = pLogType;
		this.logClassName = pLogClass;

	}

	@Override
	public Date getBeginDate() {
		return beginDate;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public int getIter() {
		return iter;
	}

	@Override
	public String getLogClassName() {
		return this.logClassName;
	}

	@Override
	public String getLogName() {
		return this.logName;
	}

	@Override
	public String getLogType() {
		return this.logType;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	@Override
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public void setLogName(String logName) {
		this.logName = logName;
	}

	@Override
	public void setLogType(String logType) {
		this.logType = logType;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	public String getConfiguration() {
		return configuration;
	}

	@Override
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getGuestHost() {
		return guestHost;
	}

	@Override
	public void setGuestHost(String guestHost) {
		this.guestHost = guestHost;
	}

	@Override
	public String getLaunchMode() {
		return this.launchMode;
	}

	@Override
	public void setLaunchUser(String launchUser) {
		this.launchUser = launchUser;
	}

	/**
	 * True only when executionMode is exactly AUTONOMOUS, compared case-sensitively; null gives
	 * false, and launchMode is not consulted.
	 */
	@Override
	public boolean isStartByCommand() {
		if (executionMode != null && executionMode.equals("AUTONOMOUS")) {
			return true;
		}

		return false;
	}

	@Override
	public void setLaunchMode(String launchMode) {
		this.launchMode = launchMode;
	}

	@Override
	public void setExecutionMode(String executionMode2) {
		this.executionMode = executionMode2;
	}
	@Override
	public String getExecutionMode( ) {
		return executionMode;
	}

	/**
	 * A null map gives null; any other map goes through the map constructor.
	 */
	public static ISessionDataExchange getSession(Map<String, Object> object) {
		if (object != null) {
			return new SessionDataExchange(object);
		} else {
			return null;
		}

	}

	/**
	 * Converts each session with toMap into a TreeMap, so keys come out sorted. Entries holding a
	 * null session are skipped, a null input returns null, and a null key makes the TreeMap throw
	 * NullPointerException.
	 */
	public static Map<String, Map<String, Object>> getSessionMap(Map<String, ISessionDataExchange> map) {
		if (map != null) {
			Map<String, Map<String, Object>> result = new TreeMap<String, Map<String, Object>>();
			for (String key : map.keySet()) {

				ISessionDataExchange o = map.get(key);
				if (o != null) {
					result.put(key, o.toMap());
				}
			}

			return result;
		} else {
			return null;
		}

	}
	public String getParentSessionId() {
		return this.parentSessionId;
	}
	@Override
	public void setParentSessionId(String parentSessionId) {
		this.parentSessionId = parentSessionId;
		
	}
	@Override
	public void setParentSessionIter(int parentSessionIter) {
		this.parentSessionIter = parentSessionIter;
		
	}
	@Override
	public void setVersion(String version) {
		this.version = version;
		
	}

	@Override
	public String getVersion() {
		return version ;
	}
	
	@Override
	public String getDeliveryId( ) {
		return deliveryId;
	}
	@Override
	public String getProcessId( ) {
		return processId;
	}

	@Override
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
		
	}

	@Override
	public void setProcessId(String processId) {
		this.processId = processId;
		
	}

	@Override
	public String getLaunchUser() {
		return launchUser;
	}
}
