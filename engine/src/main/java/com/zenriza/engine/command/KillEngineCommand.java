/*
 * Asks the engine, through the context's API, to stop with type 0 and mode 0, and announces the
 * attempt first. Any failure, remote or not, is printed as its message, or as its cause's message
 * when the message is null, and then as a stack trace, so execute never throws.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

final class KillEngineCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   KillEngineCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         this.context.out.println("killing in progess");
         Map stopOptions = new HashMap();
         // StopEngineCommand builds the same map with mode 1 or 2, while here the mode is always
         // 0.
         stopOptions.put("type", Integer.valueOf(0));
         stopOptions.put("mode", Integer.valueOf(0));
         this.context.engineApi.stopEngine(stopOptions);
      } catch (RemoteException e) {
         if (e.getMessage() != null) {
            this.context.out.println(e.getMessage());
         } else if (e.getCause() != null) {
            this.context.out.println(e.getCause().getMessage());
         }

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
