/*
 * Prints the engine version fetched through the context's engine API to the context's output
 * stream. A RemoteException is reported by printing its message instead of being thrown.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.rmi.RemoteException;

final class EngineVersionCommand implements ICommandExecutorI {

   /**
    * Shared command-line context that supplies both the engine API and the output stream.
    */
   private EngineCommandLine context;

   EngineVersionCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         this.context.out.println("Vantora runtime version " + this.context.engineApi.getEngineVersion());
      } catch (RemoteException e) {
         this.context.out.println(e.getMessage());
      }

   }
}
