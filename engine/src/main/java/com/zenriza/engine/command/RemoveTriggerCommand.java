/*
 * Removes the job trigger named by parameter 0 through the engine API. The confirmation is printed
 * only if removeJobTrigger returns normally; otherwise the exception's message alone is printed.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

final class RemoveTriggerCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   RemoveTriggerCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         String triggerName = command.getParameterValue(0);
         this.context.engineApi.removeJobTrigger(triggerName);
         this.context.out.println(triggerName + " removed");
      } catch (Exception e) {
         this.context.out.println(e.getMessage());
      }

   }
}
