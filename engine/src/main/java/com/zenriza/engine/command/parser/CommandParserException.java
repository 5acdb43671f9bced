/*
 * Checked exception, message only, for bad, repeated or missing parameters.
 */
package com.zenriza.engine.command.parser;

public class CommandParserException extends Exception {

	public CommandParserException(String message) {
		super(message);
	}
}
