/*
 * Uploads the delivery named by parameter 0. Its data is read from the repository returned by
 * Global.getRepository(null), wrapped in an RMIIO GZIP remote stream and passed to the engine
 * API's putDelivery together with a properties map holding the name. Success prints a
 * confirmation. Any exception, including one raised while opening the repository stream, prints
 * only its message.
 */
package com.zenriza.engine.command;

import com.healthmarketscience.rmiio.GZIPRemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;

final class PutDeliveryCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   PutDeliveryCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         String deliveryName = command.getParameterValue(0);
         HashMap properties = new HashMap();
         // The same name is both the repository lookup key and the "name" property the engine
         // receives.
         properties.put("name", deliveryName);
         InputStream input = Global.getRepository(null).getInputStream(deliveryName);
         // The engine reads the data through this RMI stream during putDelivery. Both streams are
         // closed once putDelivery and the confirmation print have finished, whether or not they succeed.
         RemoteInputStreamServer remoteInput = new GZIPRemoteInputStream(new BufferedInputStream(input));
         try {
            this.context.engineApi.putDelivery(remoteInput, properties);
            this.context.out.println(deliveryName + " delivery has puted");
         } finally {
            remoteInput.close();
            input.close();
         }
      } catch (Exception e) {
         this.context.out.println(e.getMessage());
      }

   }
}
