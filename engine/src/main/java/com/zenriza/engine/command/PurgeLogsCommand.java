/*
 * Requests an immediate log purge. Parameters 0 to 3 give a size, a unit that defaults to "day",
 * comma-separated session names and a status string. These are gathered into an option map, passed
 * through CommonUtils.transformPurgeMap and sent to the engine API's purgeLogs. Any exception is
 * printed as its message only.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PurgeLogsCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   PurgeLogsCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         EngineCommandLine commandLine = this.context;
         Map purgeOptions = new HashMap();
         String size = command.getParameterValue(0);
         String unit = command.getParameterValue(1);
         String sessionNames = command.getParameterValue(2);
         String statuses = command.getParameterValue(3);
         // The size stays the raw string and may be null. The host and port keys are always
         // present with null values, unlike in SchedulePurgeCommand, which adds them only when
         // given.
         purgeOptions.put("size", size);
         purgeOptions.put("host", null);
         purgeOptions.put("port", null);
         purgeOptions.put("unit", unit == null ? "day" : unit);
         Map sessionFilters = new HashMap();
         if (sessionNames != null) {
            // Each name becomes its own {"filter": name} map keyed by its position as a string, so
            // "a,b" gives {"0": {filter: a}, "1": {filter: b}}. Names are not trimmed.
            String[] names = sessionNames.split(",");
            int filterIndex = 0;

            for (int index = 0; index < names.length; ++index) {
               HashMap sessionFilter = new HashMap();
               sessionFilter.put("filter", names[index]);
               sessionFilters.put(String.valueOf(filterIndex), sessionFilter);
               filterIndex++;
            }

            purgeOptions.put("purgeSessionName", sessionFilters);
         }

         List statusList = new ArrayList();
         if (statuses != null) {
            // Statuses are found by substring, not by splitting, so "error,done" adds 1 and then
            // -1, always in the fixed order done, error, killed. Unknown words are ignored, and a
            // non-null string that matches nothing still sends an empty list.
            if (statuses.toLowerCase().contains("done")) {
               statusList.add(Integer.valueOf(1));
            }

            if (statuses.toLowerCase().contains("error")) {
               statusList.add(Integer.valueOf(-1));
            }

            if (statuses.toLowerCase().contains("killed")) {
               statusList.add(Integer.valueOf(-2));
            }

            purgeOptions.put("purgeStatusList", statusList);
         }

         new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
         Map transformedOptions = CommonUtils.transformPurgeMap(purgeOptions);
         commandLine.engineApi.purgeLogs(transformedOptions);
      } catch (Exception e) {
         this.context.out.println(e.getMessage());
      }

   }
}
