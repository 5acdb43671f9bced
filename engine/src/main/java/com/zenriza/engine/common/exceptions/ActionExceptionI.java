package com.zenriza.engine.common.exceptions;

/**
 * Error that a user script raises on purpose to make its action fail.
 */
public class ActionExceptionI extends EngineExceptionI {

	private static final long serialVersionUID = 1L;

	public ActionExceptionI(String message) {
		super(message);
	}
}
