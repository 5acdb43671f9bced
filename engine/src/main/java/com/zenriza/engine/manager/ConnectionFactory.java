package com.zenriza.engine.manager;

import com.zenriza.crypto.ResourceCipher;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashSet;
import java.util.Set;

/**
 * One message of an {@link ActionLogger}: its expression, its log level and the action states it is
 * written for (none means every state). Also opens plain JDBC connections.
 */
public class ConnectionFactory {

	private final ActionLogger logger;

	/** Expression evaluated against the action to give the message. */
	public String expression;

	/** log4j level code. */
	public int level;

	/** Action states the message is written for; empty for every state. */
	public Set<Integer> states = new HashSet<Integer>();

	public ConnectionFactory(ActionLogger logger) {
		this.logger = logger;
	}

	public final ActionLogger getLogger() {
		return logger;
	}

	/**
	 * Adds the action states given as numbers separated by spaces, commas or semicolons; other text
	 * is ignored.
	 */
	public void addStatus(String status) {
		if (status == null)
			return;
		for (String state : status.split("[ ,;]")) {
			try {
				states.add(Integer.valueOf(state.trim()));
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Opens a connection with the driver class; the plain password is used when given, otherwise
	 * the encrypted one is decrypted.
	 */
	public static Connection getConnection(String driver, String url, String user, String password,
			String encryptedPassword) throws EngineExceptionI {
		try {
			Class.forName(driver);
			String pwd = password;
			if (pwd == null && encryptedPassword != null) {
				pwd = new ResourceCipher().decryptString(encryptedPassword);
			}
			return DriverManager.getConnection(url, user, pwd);
		} catch (OtherExceptionI e) {
			throw new EngineExceptionI("Cannot decrypt the password of " + url, e);
		} catch (Exception e) {
			throw new EngineExceptionI("Cannot connect to " + url, e);
		}
	}
}
