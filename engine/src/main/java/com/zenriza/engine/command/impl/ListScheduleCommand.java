/*
 * Fetches the schedule list and either prints a Name / Trigger Name table or, when a file name was
 * given and the file could be opened, writes one trigger name per line to that file. The fileName
 * field is filled from the command line before execute runs. If opening the file fails, fileName
 * is reset to null, so the rest of the method falls back to the table on out. Errors are reported
 * on out with a fixed prefix.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.TableColumn;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Get a list of schedules for a scheduler engine
 * 
 * Name : <br>
 * Trigger Name : <br>
 * 
 * 
 */
@CommandLine(startWith = "get list schedules", removeString = "get list schedules", usage = "get list schedules [to < file>]", description = "Get list of schedules on scheduler")
public class ListScheduleCommand implements ServerCommand {
	
	/**
	 * Optional output path; when it is null the result goes to out as a table.
	 */
	@CommandParameter(name = "file", valueSample="file", usage="to file")
	public String fileName;
	
	/**
	 * Constructor
	 */
	public ListScheduleCommand() {
		super();
	}

	/**
	 * Implementation of the command
	 */
	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws Exception {
		FileOutputStream file=null;
		try 
		{
			
			List lstSchedules = api.getLstSchedules(null);
			try
			{
				// FileOutputStream truncates an existing file, and this happens before the
				// empty-list check, so an empty result still leaves an empty file behind.
				if(fileName!=null) { file = new FileOutputStream(fileName); }
			} catch(Exception e) { fileName=null;}

			if (lstSchedules == null || lstSchedules.isEmpty()) 
			{
				out.println("No triggers on this host");
				if(file!=null) { file.close(); }
				return;
			}

			Map columns = new HashMap();
			columns.put("name", new TableColumn(0, "Name", 0));
			columns.put("triggerName", new TableColumn(1, "Trigger Name", 0));

			for (Iterator iterator = lstSchedules.iterator(); iterator.hasNext();) 
			{
				Map map = (Map) iterator.next();
				EngineScheduleDetail esd = new EngineScheduleDetail(map);
				// After the open attempt, a non-null fileName always means file was opened, so the
				// write branch never sees a null stream.
				if(fileName==null) 
				{
					((TableColumn) columns.get("name")).values.add(esd.getScheduleName());
					((TableColumn) columns.get("triggerName")).values.add(esd.getTriggerName());
				} else 
				{
					// Only the trigger name is written, one per line, using the platform line
					// separator and default charset.
					file.write((esd.getTriggerName()+System.getProperty("line.separator")).getBytes());
				}
			}

			if((fileName!=null) && (file!=null))
			{
				out.println("Written to file "+fileName);
			}
			else
			{
				out.println(EngineCommandLine.formatTable(columns, null));
			}
			if((fileName!=null) && (file!=null)) { file.close(); }

		} catch (Exception exception) 
		{
			// The file is closed quietly here so that the error message below is still printed.
			if(file!=null) { try { file.close(); } catch(Exception e) {} }
			out.println("Error getting list of schedules: "+exception.getMessage());
			return;
		}
	}
}
