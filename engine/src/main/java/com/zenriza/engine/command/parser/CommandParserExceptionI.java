/*
 * Checked exception for the regex-based parser, offering the usual Exception constructor forms;
 * thrown when no command matches a line or a command model cannot be parsed.
 */
package com.zenriza.engine.command.parser;

public class CommandParserExceptionI extends Exception {
	
	public CommandParserExceptionI() {
	}

	/**
	 * @param message message of exception 
	 * @param cause throwable
	 */
	public CommandParserExceptionI(String message, Throwable cause) {
		super(message, cause);
	}

	public CommandParserExceptionI(String message) {
		super(message);
	}

	public CommandParserExceptionI(Throwable cause) {
		super(cause);
	}
}
