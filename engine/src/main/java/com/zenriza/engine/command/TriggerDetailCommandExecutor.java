/*
 * Fetches the detail of one trigger, named by the first parameter, and prints it to the console or
 * writes it into the file named by the second parameter. The stream is closed after a successful
 * write, or in the catch block when a later step fails after it was opened.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.FileOutputStream;

final class TriggerDetailCommandExecutor implements ICommandExecutorI
{
	private EngineCommandLine context;
	
	TriggerDetailCommandExecutor(EngineCommandLine context)
	{
		this.context = context;
	}
	
	public final void execute(CommandInstanceI commandInst)
	{		
		FileOutputStream fos = null;
		try
		{
			String triggerName = commandInst.getParameterValue(0);
			if(triggerName == null)
			{
				context.out.println("You should specify a trigger name...");
				return;
			}
			context.out.println("Getting detail for " + triggerName);
			EngineScheduleDetail scheduleDetail = new EngineScheduleDetail(context.engineApi.getTriggerDetail(triggerName));
			String fileName = null;
			try{
				fileName = commandInst.getParameterValue(1);
				if(fileName != null)
				{
					// An open failure resets fileName to null, so the detail is printed to the
					// console instead.
					fos = new FileOutputStream(fileName);
				}
			}catch (Exception ex){fileName = null;}
			
			if(fileName == null)
				context.out.println(scheduleDetail.toString());
			else
				fos.write((scheduleDetail.toString()+System.getProperty("line.separator")).getBytes());
		
			if(fileName != null && fos != null)
				context.out.println("Written to file "+fileName);
			if(fileName != null && fos != null)
				fos.close();
		}		
		catch(Exception ex)
		{
			// Arriving here after fos was opened, for example after a failed write, still closes
			// the stream below.
			context.out.println("Error getting trigger detail: " + ex.getMessage());
			if(fos != null)
				try { fos.close(); } catch (Exception ign) {}
		}
	}
}
