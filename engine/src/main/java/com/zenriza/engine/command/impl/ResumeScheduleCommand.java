/*
 * Resumes one schedule: the name is resolved to a trigger name and sent, together with the fixed
 * group "Cron Expression", to resumeTrigger. Unlike the remove command, a null resolved name is
 * passed on unchanged. Errors print their message to out.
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
 * Resume a scheduler on a server <br>
 * 
 */
@CommandLine(startWith = "resume schedule", removeString = "resume ", usage = "resume schedule <name>", description = "Resume a schedule")
public class ResumeScheduleCommand implements ServerCommand {
	
	
	@CommandParameter(name="schedule", valueSample="scheduleName", usage = "Schedule name")		
	public String name;
	
	/**
	 * Constructor
	 */
	public ResumeScheduleCommand() {
		super();
	}

	@Override
	public void execute(IEngineServerAPIV1_2 engineServerAPI, PrintStream out) throws Exception 
	{
		try 
		{			
			String triggerName = SchedulerService.resolveTriggerName(engineServerAPI, name);
			
			Map map = new HashMap();
			map.put("triggerName", triggerName);
			// This is the same group constant as the pause command; both must name the same group.
			map.put("triggerGroupName", "Cron Expression");
			engineServerAPI.resumeTrigger(map);
		} catch (Exception exception) {
			out.println(exception.getMessage());
			return;
		}		
	}	
}
