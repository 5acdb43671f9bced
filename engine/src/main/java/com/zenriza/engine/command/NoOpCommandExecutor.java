/*
 * Command executor that accepts any command instance and performs no action; the context given to
 * its constructor is not kept.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

final class NoOpCommandExecutor implements ICommandExecutorI
{
	
	NoOpCommandExecutor(EngineCommandLine context)
	{
		
	}
	
	public final void execute(CommandInstanceI commandInst)
	{		
	}
}
