/*
 * Request body holding one command line, a list of disabled command names and a list of roles; the
 * three isDisabled checks read only the disabled list.
 */
package com.zenriza.engine.core.rest.dto.admin;

import java.util.List;

/**
 * An engine command line to run, and the commands the caller may not use (exit, connect, put).
 */
public class CommandDto {

	private String singleCommand;
	private List<String> disableCommands;
	private List<String> roles;

	public CommandDto() {
	}

	/**
	 * A null list means nothing is disabled. Matching uses List.contains, so it is exact and
	 * case-sensitive: "Exit" does not disable exit.
	 */
	public boolean isExitDisabled() {
		return disableCommands != null && disableCommands.contains("exit");
	}

	public boolean isConnectDisabled() {
		return disableCommands != null && disableCommands.contains("connect");
	}

	public boolean isPutDisabled() {
		return disableCommands != null && disableCommands.contains("put");
	}

	public String getSingleCommand() {
		return singleCommand;
	}

	public void setSingleCommand(String singleCommand) {
		this.singleCommand = singleCommand;
	}

	public List<String> getDisableCommands() {
		return disableCommands;
	}

	public void setDisableCommands(List<String> disableCommands) {
		this.disableCommands = disableCommands;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
