/*
 * Holds what the engine reports about one connected client session and turns it into a map keyed
 * by field name. Every field starts null and is filled through the setters before toMap is called.
 */
package com.zenriza.engine.core.rest.dto.admin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A client connected to the engine.
 */
public class RemoteSessionDto {

	private String remoteSessionId;
	private String user;
	private String clientHost;
	private Date startDate;
	private Date lastAccess;

	public RemoteSessionDto() {
	}

	/**
	 * Builds a new map on each call with all five keys present, even when a value is null; the
	 * Date entries are the same instances this object holds, so later changes to them show in the
	 * map.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("remoteSessionId", remoteSessionId);
		map.put("user", user);
		map.put("clientHost", clientHost);
		map.put("startDate", startDate);
		map.put("lastAccess", lastAccess);
		return map;
	}

	public String getRemoteSessionId() {
		return remoteSessionId;
	}

	public void setRemoteSessionId(String remoteSessionId) {
		this.remoteSessionId = remoteSessionId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getClientHost() {
		return clientHost;
	}

	public void setClientHost(String clientHost) {
		this.clientHost = clientHost;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(Date lastAccess) {
		this.lastAccess = lastAccess;
	}
}
