/*
 * Schedules a recurring log purge instead of running one now. The parameters give size (0), unit
 * (1, default "day"), a cron expression (2), comma-separated session names (3), a status string
 * (4), host (5) and port (6). These fill an option map that, unlike in PurgeLogsCommand, is not
 * passed through CommonUtils.transformPurgeMap and is sent with a single schedule entry to the
 * engine API's schedulePurgeLog. Any exception prints only its message.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SchedulePurgeCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   SchedulePurgeCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      try {
         Map purgeOptions = new HashMap();
         purgeOptions.put("size", command.getParameterValue(0));
         String unit = command.getParameterValue(1);
         if (unit == null) {
            unit = "day";
         }

         purgeOptions.put("unit", unit);
         String cronExpression = command.getParameterValue(2);
         String sessionNames = command.getParameterValue(3);
         if (sessionNames != null) {
            String[] names = sessionNames.split(",");
            // This uses the same layout as PurgeLogsCommand: each untrimmed name becomes a
            // {"filter": name} map keyed "0", "1" and so on by its position.
            Map sessionFilters = new HashMap();
            int filterIndex = 0;

            for (int index = 0; index < names.length; ++index) {
               HashMap sessionFilter = new HashMap();
               sessionFilter.put("filter", names[index]);
               sessionFilters.put(String.valueOf(filterIndex), sessionFilter);
               filterIndex++;
            }

            purgeOptions.put("purgeSessionName", sessionFilters);
         }

         String port = command.getParameterValue(6);
         if (port != null) {
            // Integer.parseInt rejects text such as "80a", which ends the command in the catch
            // block before anything is scheduled. The host and port are added only when given.
            purgeOptions.put("port", Integer.valueOf(Integer.parseInt(port)));
         }

         String host = command.getParameterValue(5);
         if (host != null) {
            purgeOptions.put("host", host);
         }

         String statuses = command.getParameterValue(4);
         if (statuses != null) {
            List statusList = new ArrayList();
            // Statuses are matched by substring in the fixed order done, error, killed, so
            // "killed,done" gives [1, -2].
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
         List schedules = new ArrayList();
         // Builds one schedule detail from the cron expression, which may be null, with a null job
         // name. Its map form is the only entry in the list, and the first argument to
         // schedulePurgeLog is null.
         IEngineScheduleDetail scheduleDetail = new EngineScheduleDetail(1);
         scheduleDetail.setCronExpression(cronExpression);
         scheduleDetail.setJobName(null);
         schedules.add(scheduleDetail.toMap());
         this.context.engineApi.schedulePurgeLog(null, schedules, purgeOptions);
      } catch (Exception e) {
         this.context.out.println(e.getMessage());
      }

   }
}
