/*
 * Prints the remote version of six components, one line each, from the single map returned by the
 * engine API's getVersion, under the keys runtime, scheduler, command, common, action and api.
 * Nothing is printed when there is no engine API.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.rmi.RemoteException;
import java.util.Map;

final class VersionCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   VersionCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         if (this.context.engineApi != null) {
            try {
               // A key missing from the map prints "null" in its line, because concatenating a
               // null value yields "null". A RemoteException prints its message, while any other
               // exception goes only to the stack trace.
               Map versions = this.context.engineApi.getVersion();
               this.context.out.println("Vantora Remote Runtime version " + versions.get("runtime"));
               this.context.out.println("Vantora Remote Scheduler version " + versions.get("scheduler"));
               this.context.out.println("Vantora Remote Command Line Utility version " + versions.get("command"));
               this.context.out.println("Vantora Remote Common librairie version " + versions.get("common"));
               this.context.out.println("Vantora Remote Actions version " + versions.get("action"));
               this.context.out.println("Vantora Remote API version " + versions.get("api"));
            } catch (RemoteException e) {
               this.context.out.println(e.getMessage());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
