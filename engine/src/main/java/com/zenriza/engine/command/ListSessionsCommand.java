/*
 * Builds a SessionFilter from up to seven command parameters, asks the engine API for the matching
 * sessions and prints them as a 17-column table via EngineCommandLine.formatTable. The parameters
 * are, in order, a filter string, comma-separated session names, comma-separated statuses, a
 * minimum duration, a maximum duration, a row limit and a table format. An unsupported status, a
 * non-numeric duration or a limit above 1000 prints a message and returns before the engine is
 * queried. Failures in the query or the table build are printed with a stack trace.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.rmi.SessionFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ListSessionsCommand implements ICommandExecutorI {

   private EngineCommandLine context;

   ListSessionsCommand(EngineCommandLine context) {
      this.context = context;
   }

   @Override
   public final void execute(CommandInstanceI command) {
      SessionFilter filter = new SessionFilter();
      // Parameter 0 goes to the filter unchanged, even when null; every later parameter is applied
      // only when present.
      filter.setFilter(command.getParameterValue(0));
      String sessionNames = command.getParameterValue(1);
      String statuses = command.getParameterValue(2);
      String minDuration = command.getParameterValue(3);
      String maxDuration = command.getParameterValue(4);
      String limit = command.getParameterValue(5);
      String format = command.getParameterValue(6);
      if (sessionNames != null) {
         List names = new ArrayList();
         // Empty pieces are skipped and the rest are trimmed, so "alpha,,beta " gives ["alpha",
         // "beta"].
         String[] parts = sessionNames.split(",");

         for (int index = 0; index < parts.length; ++index) {
            String part = parts[index];
            if (part != null && !part.isEmpty()) {
               names.add(part.trim());
            }
         }

         filter.setSessionList(names);
      }

      if (statuses != null) {
         List statusList = new ArrayList();
         String[] parts = statuses.split(",");

         for (int index = 0; index < parts.length; ++index) {
            String part = parts[index];
            if (part != null && !part.isEmpty()) {
               // Status names are matched case-insensitively: running maps to 2, error to -1,
               // stopped to -2, and both done and executed to 1. For example "Running,done" yields
               // [2, 1], and "done,executed" yields [1, 1].
               if (part.toLowerCase().equals("running")) {
                  statusList.add(Integer.valueOf(2));
               } else if (part.toLowerCase().equals("error")) {
                  statusList.add(Integer.valueOf(-1));
               } else if (part.toLowerCase().equals("stopped")) {
                  statusList.add(Integer.valueOf(-2));
               } else {
                  // Any other non-empty name ends the whole command after it is printed, even if
                  // earlier names were valid.
                  if (!part.toLowerCase().equals("done") && !part.toLowerCase().equals("executed")) {
                     this.context.out.println("status: " + part + " not supported");
                     return;
                  }

                  statusList.add(Integer.valueOf(1));
               }
            }
         }

         filter.setStatusList(statusList);
      }

      // This flag is set to true on every run, whatever the parameters are.
      filter.setCurrentEngine(Boolean.valueOf(true));
      // One formatter, with millisecond precision, is reused for every begin date and end date in
      // the table.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
      if (minDuration != null) {
         try {
            // Long.valueOf accepts only a plain decimal integer, so text such as "10s" or "1.5"
            // prints the error and stops the command.
            filter.setMinDuration(Long.valueOf(minDuration));
         } catch (NumberFormatException e) {
            this.context.out.println("Error minduration value: \"" + minDuration + "\" is not a number");
            return;
         }
      }

      if (maxDuration != null) {
         try {
            filter.setMaxDuration(Long.valueOf(maxDuration));
         } catch (NumberFormatException e) {
            this.context.out.println("Error maxduration value: \"" + maxDuration + "\" is not a number");
            return;
         }
      }

      if (limit != null) {
         // A limit of 1000 is still accepted and only larger values are refused. Without a limit
         // the query asks for 20 sessions.
         if (Integer.valueOf(limit).intValue() > 1000) {
            this.context.out.println("max limit 1000");
            return;
         }

         filter.setNbSessions(Integer.valueOf(limit));
      } else {
         filter.setNbSessions(Integer.valueOf(20));
      }

      try {
         // The filter is sent as a map. Only the values of the reply, one data map per session,
         // are read, so the row order follows the reply map's iteration order.
         Map sessions = this.context.engineApi.getLstSession(filter.toMap());
         // The keys are lookup names used only inside this method. Each TableColumn gets an index,
         // a header and a last argument that is 1 only for the port, iteration and return-code
         // columns.
         Map columns = new HashMap();
         columns.put("name", new TableColumn(0, "Name", 0));
         columns.put("status", new TableColumn(1, "Status", 0));
         columns.put("begindate", new TableColumn(2, "Begin Date", 0));
         columns.put("enddate", new TableColumn(3, "End Date", 0));
         columns.put("configuration", new TableColumn(4, "Configuration", 0));
         columns.put("id", new TableColumn(5, "Id", 0));
         columns.put("deliveryid", new TableColumn(6, "Delivery Id", 0));
         columns.put("runtimehost", new TableColumn(7, "Runtime Host", 0));
         columns.put("runtimeport", new TableColumn(8, "Runtime Port", 1));
         columns.put("executionmode", new TableColumn(9, "ExecutionMode", 0));
         columns.put("guesthost", new TableColumn(10, "Gues tHost", 0));
         columns.put("iter", new TableColumn(11, "Iter", 1));
         columns.put("launchmode", new TableColumn(12, "Launch Mode", 0));
         columns.put("parentid", new TableColumn(13, "Parent Id", 0));
         columns.put("parsentiter", new TableColumn(14, "Parent Iter", 0));
         columns.put("logversion", new TableColumn(15, "Log Version", 0));
         columns.put("returncode", new TableColumn(16, "Return Code", 1));

         for (Map sessionData : (Collection<Map>) sessions.values()) {
            // Each session adds exactly one value to each of the 17 columns, which keeps the rows
            // aligned. A missing date becomes an empty string instead of being skipped.
            SessionDataExchange session = new SessionDataExchange(sessionData);
            ((TableColumn)columns.get("name")).values.add(session.getName());
            List statusValues = ((TableColumn)columns.get("status")).values;
            String statusLabel;
            // The numeric status becomes a label: 0 shows as NEVER_EXECUTED and any code not
            // listed shows as OTHER.
            switch (session.getStatus()) {
               case GlobalVarI.ENGINE_DEAD:
                  statusLabel = "DEAD";
                  break;
               case GlobalVarI.ENGINE_KILLED:
                  statusLabel = "STOPPED";
                  break;
               case GlobalVarI.ENGINE_WITH_ERRORS:
                  statusLabel = "ERROR";
                  break;
               case 0:
                  statusLabel = "NEVER_EXECUTED";
                  break;
               case GlobalVarI.ENGINE_EXECUTED:
                  statusLabel = "EXECUTED";
                  break;
               case GlobalVarI.ENGINE_RUNNING:
                  statusLabel = "RUNNING";
                  break;
               case GlobalVarI.ENGINE_PAUSED:
                  statusLabel = "PAUSED";
                  break;
               case GlobalVarI.ENGINE_PREPARING:
                  statusLabel = "PREPARING";
                  break;
               case GlobalVarI.ENGINE_PREPARED:
                  statusLabel = "PREPARED";
                  break;
               default:
                  statusLabel = "OTHER";
            }

            statusValues.add(statusLabel);
            ((TableColumn)columns.get("returncode")).values.add(String.valueOf(session.getStatus()));
            if (session.getBeginDate() != null) {
               ((TableColumn)columns.get("begindate")).values.add(dateFormat.format(session.getBeginDate()));
            } else {
               ((TableColumn)columns.get("begindate")).values.add("");
            }

            if (session.getEndDate() != null) {
               ((TableColumn)columns.get("enddate")).values.add(dateFormat.format(session.getEndDate()));
            } else {
               ((TableColumn)columns.get("enddate")).values.add("");
            }

            ((TableColumn)columns.get("configuration")).values.add(session.getConfiguration());
            ((TableColumn)columns.get("id")).values.add(session.getId());
            ((TableColumn)columns.get("deliveryid")).values.add(session.getDeliveryId());
            ((TableColumn)columns.get("runtimehost")).values.add(session.getEngineHost());
            ((TableColumn)columns.get("runtimeport")).values.add(String.valueOf(session.getEnginePort()));
            ((TableColumn)columns.get("executionmode")).values.add(session.getExecutionMode());
            ((TableColumn)columns.get("guesthost")).values.add(session.getGuestHost());
            ((TableColumn)columns.get("iter")).values.add(String.valueOf(session.getIter()));
            ((TableColumn)columns.get("launchmode")).values.add(session.getLaunchMode());
            ((TableColumn)columns.get("parentid")).values.add(session.getParentSessionId());
            ((TableColumn)columns.get("parsentiter")).values.add(String.valueOf(session.getParentSessionIter()));
            ((TableColumn)columns.get("logversion")).values.add(session.getVersion());
         }

         // The format is parameter 6 and may be null.
         this.context.out.println(EngineCommandLine.formatTable(columns, format));
      } catch (Exception e) {
         e.printStackTrace();
         this.context.out.println(e.getMessage());
      }

   }
}
