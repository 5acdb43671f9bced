package com.zenriza.engine.rmi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class SessionFilter represent a set of criteria for session list filtering.
 * 
 */
public final class SessionFilter {
    
    private List<Integer> statusList;
    private List<String> sessionList;
    /**
     * Not set by the map constructor and not written by toMap.
     */
    private boolean engineFlag = false;
    private Date beginDate;
    private Date endDate;
    private String guestHost;
    /**
     * Kept non-null: starts as false and setCurrentEngine replaces null with false.
     */
    private Boolean currentEngine = Boolean.valueOf(false);
    private Integer nbSessions = null;
    private String filter;
    private Long minDuration;
    private Long maxDuration;
    
    public final void setNbSessions(Integer aNbSessions) {
        this.nbSessions = aNbSessions;
    }
    
    /**
     * Create a SessionFilter from a Map.
     */
    @SuppressWarnings("unchecked")
    public SessionFilter(Map<String, Object> map) {
	// Every key is optional and an absent key leaves the field null, but a value of the wrong type
	// throws ClassCastException.
	this.filter = (String) map.get("filter");
	this.endDate = (Date) map.get("endDate");
	this.beginDate = (Date) map.get("beginDate");
	// These list casts are unchecked, so wrong element types only fail when an element is read.
	this.statusList = (List<Integer>) map.get("statusList");
	this.sessionList = (List<String>) map.get("sessionList");
	this.nbSessions = (Integer) map.get("nbSessions");
	this.guestHost = (String) map.get("guestHost");
	// Goes through the setter so a missing or null currentEngine becomes false instead of null.
	this.setCurrentEngine((Boolean) map.get("currentEngine"));
	this.minDuration = (Long) map.get("minDuration");
	this.maxDuration = (Long) map.get("maxDuration");
    }
    
    public final void setMinDuration(Long minDuration) {
        this.minDuration = minDuration;
    }
    
    /**
     * Convert a SessionFilter into a HashMap.
     * @return A hash map with the variables of the SessionFilter.
     */
    public final Map<String, Object> toMap() {
	// Null fields are left out, so passing this map to the map constructor restores the same
	// values; engineFlag is not carried either way.
	Map<String, Object> map = new HashMap<String, Object>();
	if (this.filter != null) {
	    map.put("filter", this.filter);
	}
	if (this.endDate != null) {
	    map.put("endDate", this.endDate);
	}
	if (this.beginDate != null) {
	    map.put("beginDate", this.beginDate);
	}
	if (this.statusList != null) {
	    map.put("statusList", this.statusList);
	}
	if (this.sessionList != null) {
	    map.put("sessionList", this.sessionList);
	}
	if (this.nbSessions != null) {
	    map.put("nbSessions", this.nbSessions);
	}

	if (this.guestHost != null) {
	    map.put("guestHost", this.guestHost);
	}

	// Always true here, because currentEngine starts as false and the setter never stores null.
	if (this.currentEngine != null) {
	    map.put("currentEngine", this.currentEngine);
	}
	if (this.minDuration != null) {
	    map.put("minDuration", this.minDuration);
	}
	if (this.maxDuration != null) {
	    map.put("maxDuration", this.maxDuration);
	}
	return map;
    }

    /**
     * Constructor of SessionFilter class.
     */
    public SessionFilter() {
    }
    
    public final void setCurrentEngine(Boolean pCurrentEngine) {
	this.currentEngine = pCurrentEngine;
	if (this.currentEngine == null) {
	    this.currentEngine = false;
	}
    }
    public final Boolean getCurrentEngine() {
	return this.currentEngine;
    }
    /**
     * Return the status of the session to search for.
     * 
     * @return the list of the status
     */
    public final List<Integer> getStatusList() {
        return this.statusList;
    }

    /**
     * Set the list of the specific status of the sessions to be searched for.
     * 
     * @param statusList
     *            list of status to search for
     */
    public final void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    /**
     * Set the list of session name to be searched for.
     * 
     * @param sessionList
     *            list of sessions to search for (null for any)
     */
    public final void setSessionList(List<String> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Return the minimum date where sessions have been created to apply to search for.
     * 
     * @return the begin date
     */
    public final Date getBeginDate() {
        return this.beginDate;
    }

    /**
     * Return the maximum date where sessions have been created to apply to search for.
     * 
     * @return the end date
     */
    public final Date getEndDate() {
        return this.endDate;
    }

    /**
     * Return the name of the variable to apply to search for.
     * 
     * @return name of the variable used to filter the sessions
     */

    public final String getFilter() {
        return this.filter;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Returns the list of session name to be searched for.
     * 
     * @return the list of session names
     */
    public final List<String> getSessionList() {
        return this.sessionList;
    }

    public final String getGuestHost() {
        return this.guestHost;
    }

    public final Long getMinDuration() {
        return this.minDuration;
    }

    public final Long getMaxDuration() {
        return this.maxDuration;
    }
    public final void setMaxDuration(Long maxDuration) {
        this.maxDuration = maxDuration;
    }
}
