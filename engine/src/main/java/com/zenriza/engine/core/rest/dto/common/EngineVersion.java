/*
 * Carries five version strings, one per part of the engine, between the engine and its REST layer.
 * All are null until set, and nothing here checks or compares them.
 */
package com.zenriza.engine.core.rest.dto.common;

/**
 * Versions of the engine parts.
 */
public class EngineVersion {

	private String runtime;
	private String scheduler;
	private String common;
	private String action;
	private String command;

	public EngineVersion() {
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getScheduler() {
		return scheduler;
	}

	public void setScheduler(String scheduler) {
		this.scheduler = scheduler;
	}

	public String getCommon() {
		return common;
	}

	public void setCommon(String common) {
		this.common = common;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
