/*
 * Deletes the trigger behind a schedule. The given name is first resolved as a schedule name, and
 * if that yields null it is used as the trigger name itself. Errors print their message to out,
 * and success prints nothing.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.schedule.SchedulerService;

import java.io.PrintStream;

/**
 * Remove a schedule on a server <br>
 * 
 */
@CommandLine(startWith = "remove schedule", removeString = "remove", usage = "remove schedule <name>", description = "Remove a schedule")
public class RemoveScheduleCommand implements ServerCommand {
	
		
	@CommandParameter(name="schedule", valueSample="scheduleName", usage = "Schedule name")
	public String name;
	
	/**
	 * Constructor
	 */
	public RemoveScheduleCommand() {
		super();
	}

	@Override
	public void execute(IEngineServerAPIV1_2 engineServerAPI, PrintStream out) throws Exception {
		try 
		{				
			String triggerName = SchedulerService.resolveTriggerName(engineServerAPI, name);
			// This fallback lets a caller pass a trigger name directly; for example, if
			// resolveTriggerName returns null for "X", removeJobTrigger is still called with "X".
			if(triggerName==null) { triggerName=name; }
						
			engineServerAPI.removeJobTrigger(triggerName);
			
		} catch(Exception exception) {
			out.println(exception.getMessage());
			return;			
		}		
	}
}
