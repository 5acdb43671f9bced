/*
 * Collects the parameters of a session start request: log levels, the parent session, repository,
 * configuration, launch and execution mode, guest host and runtime, delivery file and variables.
 * computeSessname derives the id the session is stored under, and setVariables turns any variable
 * values into text. Every field is a wrapper type or a string, so an unset value stays null rather
 * than becoming zero.
 */
package com.zenriza.engine.core.rest.dto.execute;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a session to start, in the map form of the engine API.
 */
public class SessionDto {

	private Integer logLevel;
	private Integer parentLogLevel;
	private Integer parentSessionIter;
	private String repository;
	private String sessionName;
	private String configuration;
	private String parentSessionId;
	private String dir;
	private String sessName;
	private String executionMode;
	private String guestHost;
	private String launchMode;
	private String fileName;
	private String guestRuntimeHost;
	private Integer guestRuntimePort;
	private Map<String, String> variables;

	public SessionDto() {
	}

	/**
	 * The id the session is stored under: sessName, else the delivery file name with slashes, as
	 * the engine does when it starts a session.
	 */
	public String computeSessname() {
		// An explicit sessName wins even when it is empty; fileName is only looked at when
		// sessName is null.
		if (sessName != null) {
			return sessName;
		}
		// The regex matches a single backslash, so "a\b\c.deliv" becomes "a/b/c.deliv"; forward
		// slashes are kept unchanged, and a null fileName gives null.
		return fileName == null ? null : fileName.replaceAll("\\\\", "/");
	}

	public Integer getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(Integer logLevel) {
		this.logLevel = logLevel;
	}

	public Integer getParentLogLevel() {
		return parentLogLevel;
	}

	public void setParentLogLevel(Integer parentLogLevel) {
		this.parentLogLevel = parentLogLevel;
	}

	public Integer getParentSessionIter() {
		return parentSessionIter;
	}

	public void setParentSessionIter(Integer parentSessionIter) {
		this.parentSessionIter = parentSessionIter;
	}

	/**
	 * Returns the value that was set through setRepository.
	 */
	public String getRepoName() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getParentSessionId() {
		return parentSessionId;
	}

	public void setParentSessionId(String parentSessionId) {
		this.parentSessionId = parentSessionId;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getSessName() {
		return sessName;
	}

	public void setSessName(String sessName) {
		this.sessName = sessName;
	}

	public String getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(String executionMode) {
		this.executionMode = executionMode;
	}

	public String getGuestHost() {
		return guestHost;
	}

	public void setGuestHost(String guestHost) {
		this.guestHost = guestHost;
	}

	public String getLaunchMode() {
		return launchMode;
	}

	public void setLaunchMode(String launchMode) {
		this.launchMode = launchMode;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getGuestRuntimeHost() {
		return guestRuntimeHost;
	}

	public void setGuestRuntimeHost(String guestRuntimeHost) {
		this.guestRuntimeHost = guestRuntimeHost;
	}

	public Integer getGuestRuntimePort() {
		return guestRuntimePort;
	}

	public void setGuestRuntimePort(Integer guestRuntimePort) {
		this.guestRuntimePort = guestRuntimePort;
	}

	/**
	 * Returns the map built by setVariables, not a copy, or null when no variables were set.
	 */
	public Map<String, String> getVariables() {
		return variables;
	}

	/**
	 * Values are kept as text, the form the engine takes session variables in.
	 */
	public void setVariables(Map<String, ?> variables) {
		if (variables == null) {
			this.variables = null;
			return;
		}
		// A fresh HashMap, so later changes to the caller's map do not reach this object; Integer
		// 3 becomes "3", Boolean true becomes "true", and a null value stays null.
		this.variables = new HashMap<>();
		variables.forEach((k, v) -> this.variables.put(k, v == null ? null : String.valueOf(v)));
	}
}
