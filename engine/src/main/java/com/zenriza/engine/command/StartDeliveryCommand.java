/*
 * Starts the delivery named by parameter 0 after existDelivery confirms that the engine knows it.
 * The execution options fix the launch mode to ENGINE_COMMAND, the execution mode to MEMORY and
 * the guest host to this machine's host name. If parameter 1 is present the run is synchronous,
 * and the command waits on the returned session and prints its return code; otherwise it prints
 * the session id.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

final class StartDeliveryCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   StartDeliveryCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      String deliveryName = command.getParameterValue(0);

      try {
         HashMap deliveryQuery = new HashMap();
         deliveryQuery.put("name", deliveryName);
         if (this.context.engineApi.existDelivery(deliveryQuery)) {
            Map executionOptions = new HashMap();
            executionOptions.put("launchMode", "ENGINE_COMMAND");
            executionOptions.put("executionMode", "MEMORY");
            executionOptions.put("guestHost", InetAddress.getLocalHost().getHostName());
            // Only the presence of parameter 1 matters, not its value, so any value, even "false",
            // turns on waiting. The same test picks the branch below.
            executionOptions.put("synch", Boolean.valueOf(command.getParameterValue(1) != null));
            String sessionId = this.context.engineApi.executeDelivery(deliveryName, executionOptions);
            if (command.getParameterValue(1) != null) {
               // A failure while waiting is reported with both the delivery name and the session
               // id. Failures before a session id exists go to the outer handler, which shows only
               // the delivery name.
               try {
                  HashMap waitQuery = new HashMap();
                  waitQuery.put("sessionId", sessionId);
                  Map sessionResult = this.context.engineApi.waitSession(waitQuery);
                  this.context.out.println(sessionResult.get("returnCode"));
               } catch (Exception e) {
                  this.context.out.println("Error during waiting delivery: " + deliveryName + " session: " + sessionId + " " + e.getMessage());
                  e.printStackTrace();
               }

            } else {
               this.context.out.println(sessionId);
            }
         } else {
            this.context.out.println("The delivery '" + deliveryName + "' doesn't exists !");
         }
      } catch (Exception e) {
         this.context.out.println("Error during starting delivery: " + deliveryName + " " + e.getMessage());
         e.printStackTrace();
      }

   }
}
