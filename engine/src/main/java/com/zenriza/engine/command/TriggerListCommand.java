/*
 * Prints a table of scheduled triggers. It lists the trigger names from the engine API and keeps
 * only those in the optional comma-separated filter from parameter 0. For each kept name it
 * fetches the trigger detail and wraps it in EngineScheduleDetail, then appends one value per
 * column. The columns and the parameter 1 pattern go to EngineCommandLine.formatTable.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TriggerListCommand implements ICommandExecutorI {
	private EngineCommandLine shell;

	TriggerListCommand(EngineCommandLine shell) {
		this.shell = shell;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void execute(CommandInstanceI command_statement) {
		try {
			// Pieces are split on commas, empty pieces are skipped and the rest are trimmed;
			// "t1,,t2" filters to t1 and t2.
			String cols_to_print = command_statement.getParameterValue(0);

			// optional filter on trigger names
			List lstTriggerNames = null;
			if (cols_to_print != null) {
				lstTriggerNames = new ArrayList();
				for (String id : cols_to_print.split(",")) {
					if (id != null && !id.isEmpty()) {
						lstTriggerNames.add(id.trim());
					}
				}
			}
			Map lstColumn_Title = new HashMap();

			lstColumn_Title.put("name", new TableColumn(0, "Trigger Name", 0));
			lstColumn_Title.put("deliveryname", new TableColumn(1, "Delivery Name", 0));
			lstColumn_Title.put("cronexpression", new TableColumn(2, "Cron Expression", 0));
			// This put uses the same key as the one two lines above and replaces that TableColumn,
			// so the Delivery Name column carries order 3 and order 1 is left unused.
			lstColumn_Title.put("deliveryname", new TableColumn(3, "Delivery Name", 0));
			lstColumn_Title.put("executiontype", new TableColumn(4, "Execution Type", 0));
			lstColumn_Title.put("starttime", new TableColumn(5, "Start Time", 0));
			lstColumn_Title.put("endtime", new TableColumn(6, "End Time", 0));
			lstColumn_Title.put("nextexecution", new TableColumn(7, "Next Execution Time", 0));
			lstColumn_Title.put("purgesize", new TableColumn(8, "Purge Size", 0));
			lstColumn_Title.put("purgeunit", new TableColumn(9, "Purge Unit", 0));
			lstColumn_Title.put("jobname", new TableColumn(10, "Job Name", 0));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			// Each entry is a trigger name, compared against the filter with contains, so a match
			// must be an exact, case-sensitive string.
			for (Object obj : (List) this.shell.engineApi.getLstTriggers()) {
				if (lstTriggerNames != null && !lstTriggerNames.contains(obj)) {
					continue;
				}
				
				// The detail is fetched with a separate remote call for every trigger that passes
				// the filter.
				EngineScheduleDetail detail = new EngineScheduleDetail(this.shell.engineApi.getTriggerDetail((String) obj));
				

				((TableColumn) lstColumn_Title.get("jobname")).values.add(detail.getJobName());

				((TableColumn) lstColumn_Title.get("name")).values.add(detail.getTriggerName());
				((TableColumn) lstColumn_Title.get("deliveryname")).values.add(detail.getDeliveryName());
				((TableColumn) lstColumn_Title.get("cronexpression")).values.add(detail.getCronExpression());
				((TableColumn) lstColumn_Title.get("executiontype")).values.add(String.valueOf(detail.getExecutionType()));
				// Missing times get an empty cell so every column keeps one value per trigger.
				if (detail.getStartTime() != null) {
					((TableColumn) lstColumn_Title.get("starttime")).values.add(sdf.format(detail.getStartTime()));
				} else {
					((TableColumn) lstColumn_Title.get("starttime")).values.add("");
				}
				if (detail.getEndTime() != null) {
					((TableColumn) lstColumn_Title.get("endtime")).values.add(sdf.format(detail.getEndTime()));
				} else {
					((TableColumn) lstColumn_Title.get("endtime")).values.add("");

				}
				// Next execution uses the same millisecond layout as the start and end times.
				if (detail.getNextExecution() != null) {
					((TableColumn) lstColumn_Title.get("nextexecution")).values.add(sdf.format(detail.getNextExecution()));
				} else {
					((TableColumn) lstColumn_Title.get("nextexecution")).values.add("");

				}
				
					
						((TableColumn) lstColumn_Title.get("purgesize")).values.add(detail.getPurgeSize());
						((TableColumn) lstColumn_Title.get("purgeunit")).values.add(detail.getPurgeUnit());

			}

			// Parameter 1 may be null and is passed to formatTable unchanged.
			String pattern = command_statement.getParameterValue(1);
			this.shell.out.println(EngineCommandLine.formatTable(lstColumn_Title, pattern));
		} catch (RemoteException excprt) {
			excprt.printStackTrace();
		} catch (IOException retrExcp) {
			retrExcp.printStackTrace();
		}
	}
}
