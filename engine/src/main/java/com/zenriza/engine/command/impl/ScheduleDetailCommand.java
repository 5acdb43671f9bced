/*
 * Prints one schedule's details. The given name is resolved to a trigger name, its detail map is
 * fetched and wrapped in EngineScheduleDetail, and the wrapper's toString text goes to out or,
 * when a file was named and could be opened, to that file. A missing name stops early with a hint.
 * Errors print with a fixed prefix after closing any open file.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;
import com.zenriza.engine.schedule.SchedulerService;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Map;

/**
 * Get a schedule details for a scheduler engine
 * 
 */
@CommandLine(startWith = "get schedule detail", removeString = "get schedule", usage = "get schedule detail <name> [to < file>]", description = "Get detail of a schedule")
public class ScheduleDetailCommand implements ServerCommand {
	
	@CommandParameter(name = "detail", valueSample="scheduleName", usage = "Schedule name")
	public String name;
	
	@CommandParameter(name = "file", valueSample="file", usage = "file")
	public String file;
	
	/**
	 * Constructor
	 */
	public ScheduleDetailCommand() {
		super();
	}

	/**
	 * Implementation of the command
	 */
	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws Exception {
		FileOutputStream fos=null;
		try {
			if (name == null) 
			{
				out.println("You should specify a schedule name or a trigger name...");
				return;
			}
			String triggerName = SchedulerService.resolveTriggerName(api, name);
			// This line is printed before the fetch, so it appears even when getTriggerDetail
			// fails.
			out.println("Getting detail for "+triggerName);
			Map detail = api.getTriggerDetail(triggerName);
			EngineScheduleDetail esd = new EngineScheduleDetail(detail);
			try
			{
				// Opening truncates an existing file. A failure clears file, so the detail goes to
				// out instead.
				if(file!=null) { fos = new FileOutputStream(file); }
			} catch(Exception e) { file=null; }
			if(file==null)
			{ 
				out.println(esd.toString()); 
			} else
			{
				fos.write((esd.toString()+System.getProperty("line.separator")).getBytes());
			}
			if((file!=null) && (fos!=null))
			{
				out.println("Written to file "+file);
			}
			// The stream is closed here only on the success path; the catch block closes it
			// otherwise.
			if((file!=null) && (fos!=null)) { fos.close(); }
		} catch (Exception exception) 
		{
			if(fos!=null) { try { fos.close(); } catch(Exception e) {} }
			out.println("Error getting schedule detail: "+exception.getMessage());
			return;
		}
	}
	
}
