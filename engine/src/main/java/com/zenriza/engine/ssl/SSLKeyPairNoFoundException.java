package com.zenriza.engine.ssl;

/**
 * Exception thrown when no valid pair is found
 */
public class SSLKeyPairNoFoundException extends Exception {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 1L;

	public SSLKeyPairNoFoundException(String message, Exception cause) {
		super(message, cause);
	}

	/**
	 * Thrown by SSLContextFactory when no alias, or not the requested one, yields both keys.
	 */
	public SSLKeyPairNoFoundException(String message) {
		super(message);
	}

	public SSLKeyPairNoFoundException(Throwable cause) {
		super(cause);
	}

}
