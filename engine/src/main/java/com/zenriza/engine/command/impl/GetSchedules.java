/*
 * Prints a table of the schedules whose schedule name or trigger name appears in the
 * comma-separated name parameter. Each schedule from the engine API is wrapped in
 * EngineScheduleDetail and filtered here. The fields of each kept schedule are appended column by
 * column to a map of TableColumns, which formatTable renders with the optional format. Without a
 * name, nothing is fetched or printed.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.TableColumn;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CommandLine(startWith = "get schedules", removeString = "get schedules", usage = "get schedules [name <name1,name2,namen>] [format <format>]", description = "Get list of schedules on scheduler")
public class GetSchedules implements ServerCommand{
	
	@CommandParameter(name = "name", valueSample = "scheduleName", usage = "Schedule name")
	public String name;
	
	@CommandParameter(name = "format", valueSample = "format", usage = "format")
	public String format;
	
	@Override
	public void execute(IEngineServerAPIV1_2 context, PrintStream out) throws Exception {
		try {
			if (name != null && !name.isEmpty()) {
				// The split does no trimming: "a,b" yields a and b, but "a, b" yields " b", which
				// only matches a name with a leading space.
				final List asList = Arrays.asList(name.split(","));
				// API call
			
				Map<String, TableColumn> cols = new HashMap<String, TableColumn>();
				TableColumn scheduleNameCol = new TableColumn(0, "Schedule Name", 0);
				final Map<String, TableColumn> map = cols;
				map.put("scheduleName", scheduleNameCol);
				final TableColumn triggerNameCol = new TableColumn(1, "Trigger Name", 0);
				map.put("name", triggerNameCol);
				final TableColumn deliveryNameCol = new TableColumn(2, "Delivery Name", 0);
				map.put("deliveryname", deliveryNameCol);
				final TableColumn cronExpressionCol = new TableColumn(3, "Cron Expression", 0);
				map.put("cronexpression", cronExpressionCol);
				final TableColumn deliveryNameCol2 = new TableColumn(4, "Delivery Name", 0);
				map.put("deliveryname", deliveryNameCol2);
				final TableColumn executionTypeCol = new TableColumn(5, "Execution Type", 0);
				map.put("executiontype", executionTypeCol);
				final TableColumn startTimeCol = new TableColumn(6, "Start Time", 0);
				map.put("starttime", startTimeCol);
				final TableColumn endTimeCol = new TableColumn(7, "End Time", 0);
				map.put("endtime", endTimeCol);
				final TableColumn nextExecutionCol = new TableColumn(8, "Next Execution Time", 0);
				map.put("nextexecution", nextExecutionCol);
				final TableColumn purgeSizeCol = new TableColumn(9, "Purge Size", 0);
				map.put("purgesize", purgeSizeCol);
				final TableColumn purgeUnitCol = new TableColumn(10, "Purge Unit", 0);
				map.put("purgeunit", purgeUnitCol);
				TableColumn taskname = new TableColumn(11, "Job Name", 0);
				map.put("jobname", taskname);
				// The list returned for a null argument is filtered here entry by entry against
				// the requested names.
				List lstSchedules = context.getLstSchedules(null);
				for (Object object : lstSchedules) {
				final Map entry = (Map)object;
				EngineScheduleDetail esd = new EngineScheduleDetail(entry);
				// A schedule is kept when its non-null schedule name or its trigger name is in the
				// list; with "s1,t2", a schedule named s1 or one whose trigger is t2 is printed.
				if (((esd.getScheduleName() != null) && asList.contains(esd.getScheduleName())) || (asList.contains(esd.getTriggerName()))) {
					final EngineScheduleDetail esd2 = esd;
					final Map<String, TableColumn> cols2 = cols;
					SimpleDateFormat DF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
					cols2.get("jobname").values.add(esd2.getJobName());
					cols2.get("name").values.add(esd2.getTriggerName());
					cols2.get("scheduleName").values.add(esd2.getScheduleName());
					cols2.get("deliveryname").values.add(esd2.getDeliveryName());
					cols2.get("cronexpression").values.add(esd2.getCronExpression());
					cols2.get("executiontype").values.add(String.valueOf(esd2.getExecutionType()));
					// Dates are formatted as yyyy/MM/dd HH:mm:ss.SSS, and a null date becomes an
					// empty cell, so each mapped column receives one value per kept schedule.
					if (esd2.getStartTime() != null) {
						cols2.get("starttime").values.add(DF.format(esd2.getStartTime()));
					}
					else {
						cols2.get("starttime").values.add("");
					}
					
					if (esd2.getEndTime() != null) {
						cols2.get("endtime").values.add(DF.format(esd2.getEndTime()));
					}
					else {
						cols2.get("endtime").values.add("");
					}
					
					if (esd2.getNextExecution() != null) {
						cols2.get("nextexecution").values.add(DF.format(esd2.getNextExecution()));
					}
					else {
						cols2.get("nextexecution").values.add("");
					}
					cols2.get("purgesize").values.add(esd2.getPurgeSize());
					cols2.get("purgeunit").values.add(esd2.getPurgeUnit());
				}
				}
				out.println(EngineCommandLine.formatTable(cols, format));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		
	}

}
