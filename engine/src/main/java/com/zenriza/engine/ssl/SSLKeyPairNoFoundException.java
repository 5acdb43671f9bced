package com.zenriza.engine.ssl;

/**
 * Exception thrown when no valid pair is found
 */
public class SSLKeyPairNoFoundException extends Exception {

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 1L;

	public SSLKeyPairNoFoundException(String paramString, Exception paramException) {
		super(paramString, paramException);
	}

	/**
	 * Thrown by SSLContextFactory when no alias, or not the requested one, yields both keys.
	 */
	public SSLKeyPairNoFoundException(String paramString) {
		super(paramString);
	}

	public SSLKeyPairNoFoundException(Throwable cause) {
		super(cause);
	}

}
