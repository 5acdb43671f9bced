package com.zenriza.engine.common.exceptions;

/**
 * Checked exception for failures outside the execution of a session (configuration, cipher, I/O).
 */
public class OtherExceptionI extends Exception {

	private static final long serialVersionUID = 1L;

	public OtherExceptionI(String message) {
		super(message);
	}

	public OtherExceptionI(Throwable cause) {
		super(cause);
	}

	public OtherExceptionI(String message, Throwable cause) {
		super(message, cause);
	}
}
