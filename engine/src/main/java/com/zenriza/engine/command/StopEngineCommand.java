/*
 * Asks the engine to stop with type 0 and a mode chosen from parameter 0, and prints "Stopping..."
 * first. Failures are printed as their message, or as their cause's message if the message is
 * null, and then as a stack trace; nothing is thrown.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

final class StopEngineCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   StopEngineCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      String option = command.getParameterValue(0);
      // Mode 1 is used when no parameter is given, and any value at all selects mode 2, whereas
      // KillEngineCommand always sends mode 0.
      int mode = 1;
      if (option != null) {
         mode = 2;
      }

      try {
         this.context.out.println("Stopping...");
         Map stopOptions = new HashMap();
         stopOptions.put("type", Integer.valueOf(0));
         stopOptions.put("mode", Integer.valueOf(mode));
         this.context.engineApi.stopEngine(stopOptions);
      } catch (RemoteException e) {
         if (e.getMessage() != null) {
            this.context.out.println(e.getMessage());
         } else if (e.getCause() != null) {
            this.context.out.println(e.getCause().getMessage());
         }

         // If both the message and the cause are null, only the stack trace is written.
         e.printStackTrace();
      } catch (Throwable e) {
         if (e.getMessage() != null) {
            this.context.out.println(e.getMessage());
         } else if (e.getCause() != null) {
            this.context.out.println(e.getCause().getMessage());
         }

         e.printStackTrace();
      }

   }
}
