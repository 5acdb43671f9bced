/*
 * An immutable value holding a runtime's name and the host, port, user and password for reaching
 * it, set in the constructor and only read afterwards.
 */
package com.zenriza.engine.log.object.impl;

/**
 * A runtime by its name and RMI connection settings.
 */
public class EngineRuntimeHeader {

	private final String name;
	private final String host;
	private final int port;
	private final String user;
	private final String password;

	public EngineRuntimeHeader(String name, String host, int port, String user, String password) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
