/*
 * Sets the semaphore named by parameter 0 and prints the result string returned for it. When an
 * engine API is present the calls go to the remote engine; otherwise a new local SemaphoreManagerI
 * makes the same two calls. Both branches call getIsSemaphore with the fixed argument "Incorrect
 * Semaphore" before setSemaphore(true, name). A closing newline is always printed, including after
 * the error message.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;

final class SemaphoreCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   SemaphoreCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      // With a remote engine every exception is caught and reported as an unknown error, as in the
      // local branch.
      if (this.context.engineApi != null) {
         try {
            String semaphoreName = command.getParameterValue(0);
            this.context.engineApi.getIsSemaphore("Incorrect Semaphore");
            String result = this.context.engineApi.setSemaphore(true, semaphoreName);
            this.context.out.print(result);
         } catch (Exception e) {
            this.context.out.println("Unknown error...");
         }
      } else {
         try {
            SemaphoreManagerI semaphoreManager = new SemaphoreManagerI();
            String semaphoreName = command.getParameterValue(0);
            semaphoreManager.getIsSemaphore("Incorrect Semaphore");
            String result = semaphoreManager.setSemaphore(true, semaphoreName);
            this.context.out.print(result);
         } catch (OtherExceptionI e) {
            this.context.out.println("Unknown error...");
         }
      }

      this.context.out.println();
   }
}
