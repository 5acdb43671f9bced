/*
 * Takes the command-line context but keeps nothing, and does nothing when executed, so running it
 * produces no output.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

final class NoOpCommand implements ICommandExecutorI {

   NoOpCommand(EngineCommandLine context) {
   }

   @Override
   public final void execute(CommandInstanceI command) {
   }
}
