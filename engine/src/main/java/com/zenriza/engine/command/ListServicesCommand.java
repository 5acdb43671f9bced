/*
 * Lists the services registered with ServiceManager.INSTANCE as a three-column table of name,
 * status and duration, printed through EngineCommandLine.formatTable. When parameter 0 is given,
 * only the service whose name matches it exactly is kept. Parameter 1 is passed to formatTable as
 * the format.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

final class ListServicesCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   ListServicesCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      String serviceName = command.getParameterValue(0);
      // Each TableColumn collects one value per selected service, all in the same loop pass, so
      // the three lists stay the same length and row i describes one service.
      Map columns = new HashMap();
      columns.put("name", new TableColumn(0, "Name", 0));
      columns.put("status", new TableColumn(1, "Status", 0));
      columns.put("duration", new TableColumn(2, "Duration", 0));

      for (Service service : ServiceManager.INSTANCE.getServices()) {
         boolean selected = false;
         // Without a name every service is kept. With a name the match uses case-sensitive equals,
         // and if nothing matches no rows are collected.
         if (serviceName == null) {
            selected = true;
         }

         if (serviceName != null && service.getName().equals(serviceName)) {
            selected = true;
         }

         if (selected) {
            ((TableColumn)columns.get("name")).values.add(service.getName());
            ((TableColumn)columns.get("status")).values.add(service.getState().toString());
            ((TableColumn)columns.get("duration")).values.add(service.getFormattedDuration());
         }
      }

      String format = command.getParameterValue(1);
      this.context.out.println(EngineCommandLine.formatTable(columns, format));
   }
}
