/*
 * Holds the criteria of a session query: a text filter, a date range, status and session-id lists,
 * a guest host, a count, a duration range and a current-engine flag. The map constructor and toMap
 * let these criteria travel as a plain map, using the same key names in both directions.
 */
package com.zenriza.engine.rmi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionFilter {
	public final String getGuestHost() {
		return guestHost;
	}

	private Date beginDate;
	private Date endDate;
	private String filter;
	private List<Integer> statusList;
	private List<String> sessionList;
	private String guestHost;
	private boolean currentEngineFlag = false;
	/**
	 * Never null: it starts false, and setCurrentEngine turns null into false.
	 */
	private Boolean currentEngine = false;
	private Long minDuration;
	private Long maxDuration;

	public final void setNbSessions(Integer nbSessions) {
		this.nbSessions = nbSessions;
	}

	private Integer nbSessions = null;

	@SuppressWarnings("unchecked")
	public SessionFilter(Map<String, Object> map) {
		this.filter = (String) map.get("filter");
		this.endDate = (Date) map.get("endDate");
		this.beginDate = (Date) map.get("beginDate");
		this.statusList = (List<Integer>) map.get("statusList");
		this.sessionList = (List<String>) map.get("sessionList");

		this.nbSessions = (Integer) map.get("nbSessions");

		this.guestHost = (String) map.get("guestHost");
		// Goes through the setter so that a missing currentEngine key becomes false.
		this.setCurrentEngine((Boolean) map.get("currentEngine"));

		this.minDuration = (Long) map.get("minDuration");
		this.maxDuration = (Long) map.get("maxDuration");
		
	}

	public final void setMinDuration(Long duration) {
		this.minDuration = duration;
	}

	/**
	 * Only non-null fields are written, so passing the result back to the map constructor restores
	 * the same values. Because currentEngine is never null, its key is always present.
	 */
	public final Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (filter != null) {
			map.put("filter", filter);
		}

		if (endDate != null) {
			map.put("endDate", endDate);
		}

		if (beginDate != null) {
			map.put("beginDate", beginDate);
		}

		if (statusList != null) {
			map.put("statusList", statusList);
		}

		if (sessionList != null) {
			map.put("sessionList", sessionList);
		}

		if (nbSessions != null) {
			map.put("nbSessions", nbSessions);
		}
		if (guestHost != null) {
			map.put("guestHost", guestHost);
		}

		if (currentEngine != null) {
			map.put("currentEngine", currentEngine);
		}

		if (minDuration != null) {
			map.put("minDuration", minDuration);
		}

		if (maxDuration != null) {
			map.put("maxDuration", maxDuration);
		}

		return map;
	}

	public SessionFilter() {
	}

	public final void setCurrentEngine(Boolean currentEngine) {
		this.currentEngine = currentEngine;
		if (this.currentEngine == null) {
			this.currentEngine = false;
		}
	}

	public final Boolean getCurrentEngine() {
		return this.currentEngine;
	}

	public final List<Integer> getStatusList() {
		return statusList;
	}

	public final void setStatusList(List<Integer> statusList) {
		this.statusList = statusList;
	}

	public final void setSessionList(List<String> sessionList) {
		this.sessionList = sessionList;
	}

	public final Date getBeginDate() {
		return beginDate;
	}

	public final Date getEndDate() {
		return endDate;
	}

	public final String getFilter() {
		return filter;
	}

	public final void setFilter(String filter) {
		this.filter = filter;
	}

	public final List<String> getSessionList() {
		return sessionList;
	}

	public final Long getMinDuration() {
		return minDuration;
	}

	public final Long getMaxDuration() {
		return maxDuration;
	}

	public final void setMaxDuration(Long maxDuration) {
		this.maxDuration = maxDuration;
	}
}
