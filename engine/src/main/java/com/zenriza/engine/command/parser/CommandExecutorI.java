package com.zenriza.engine.command.parser;

/**
 * Empty placeholder; it does not implement ICommandExecutorI, so CommandI cannot take it.
 */
public class CommandExecutorI {
	
	public void execute(CommandInstanceI pCommandInstance){
		//replace this command with your job
	}
}
