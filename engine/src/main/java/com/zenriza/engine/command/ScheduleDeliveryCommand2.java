/*
 * Schedules a delivery under a trigger built from command parameters. It first checks through the
 * engine API that a delivery with the name in parameter 0 exists. It then reads the trigger name,
 * execution type, session treatment, repeat count, start and end dates and cron expression from
 * parameters 1 to 7. A single EngineScheduleDetail converted to a map is then passed in a list to
 * scheduleDelivery.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ScheduleDeliveryCommand2 implements ICommandExecutorI {
	private EngineCommandLine shell;

	ScheduleDeliveryCommand2(EngineCommandLine shell) {
		this.shell = shell;

	}

	/**
	 * The engine API maps and lists are raw types, hence the suppression.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void execute(CommandInstanceI command_statement) {
		try {
			String delivery_name = command_statement.getParameterValue(0);
			HashMap searchParams = new HashMap();
			searchParams.put("name", delivery_name);
			if (this.shell.engineApi.existDelivery(searchParams)) {
				String trigger_name = command_statement.getParameterValue(1);
				if (trigger_name == null) {
					// When parameter 1 is omitted, the trigger is named after the delivery.
					trigger_name = delivery_name;
				}
				// execution type 1 by default, 2 when the third parameter is present
				int execType = 1;

				if (command_statement.getParameterValue(2) != null) {
					execType = 2;
				}

				String sessTreatment = command_statement.getParameterValue(3);

				String repeatCount = command_statement.getParameterValue(4);

				String start_date_value = command_statement.getParameterValue(5);

				String end_date_value = command_statement.getParameterValue(6);

				String cron_expression = command_statement.getParameterValue(7);

				// Dates must match year/month/day hour:minute:second. A bad value makes parse
				// throw, which the catch below turns into a printed message, so nothing is
				// scheduled.
				DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

				
				List lstSchedule = new ArrayList();
				IEngineScheduleDetail mainSchedule = new EngineScheduleDetail(execType);
				mainSchedule.setCronExpression(cron_expression);
				mainSchedule.setJobName(trigger_name);
				if (start_date_value != null) {
					java.util.Date start_value = sdf.parse(start_date_value);
					mainSchedule.setStartTime(start_value);
				}
				if (end_date_value != null) {
					java.util.Date end_value = sdf.parse(end_date_value);
					mainSchedule.setEndTime(end_value);
				}
				// The schedule list always holds this one entry.
				lstSchedule.add(mainSchedule.toMap());

				// -1 is passed when parameter 4 is absent; a non-numeric value throws
				// NumberFormatException and ends up in the catch below.
				int repeatC = -1;
				if (repeatCount != null) {
					repeatC = Integer.parseInt(repeatCount);
				}

				this.shell.engineApi.scheduleDelivery(trigger_name, delivery_name,
						execType, sessTreatment, repeatC, lstSchedule);
			} else {
				// A missing delivery only prints a message; nothing is scheduled.
				this.shell.out.println("The delivery " + "'" + delivery_name + "'" + " doesn't exists !");
			}
		
		}catch(Exception inner)
		{
			// Only the exception message is printed, with no stack trace.
			this.shell.out.println(inner.getMessage());
		}
	}
}
