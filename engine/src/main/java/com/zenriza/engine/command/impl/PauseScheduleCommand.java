/*
 * Pauses one schedule: the given name is resolved to a trigger name through SchedulerService, then
 * pauseTrigger is called with that name and the fixed group "Cron Expression". Success prints
 * nothing; any exception prints only its message to out.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.schedule.SchedulerService;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Pause a scheduler on a server <br>
 * 
 * 
 *
 */
@CommandLine(startWith = "pause schedule", removeString = "pause", usage = "pause schedule <name>", description = "Pause a schedule")
public class PauseScheduleCommand implements ServerCommand {
	
	
	@CommandParameter(name="schedule", valueSample="name", usage = "name")	
	public String name;
	
	
	/**
	 * Constructor
	 */
	public PauseScheduleCommand() {
		super();
	}

	/**
	 * Implementation of the command	
	 */	
	@Override
	public void execute(IEngineServerAPIV1_2 engineServerAPI, PrintStream out) throws Exception
	{
		try 
		{			
			String triggerName = SchedulerService.resolveTriggerName(engineServerAPI, name);
						
			Map params = new HashMap();
			params.put("triggerName", triggerName);
			// The same fixed group string is used by the resume command; keep the two in step so
			// that a paused trigger can be resumed.
			params.put("triggerGroupName", "Cron Expression");
			engineServerAPI.pauseTrigger(params);
		} 
		catch (Exception exception) 
		{
			out.println(exception.getMessage());
			return;
		}		
	}	
}
