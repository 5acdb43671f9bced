/*
 * Callback given the matched command instance when a line matches.
 */
package com.zenriza.engine.command.parser;

public interface ICommandExecutorI {
	public void execute(CommandInstanceI pCommandInstance);
}
