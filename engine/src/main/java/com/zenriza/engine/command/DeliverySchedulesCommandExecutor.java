/*
 * Lists the schedules of one delivery, named by the first parameter, and prints each as an
 * EngineScheduleDetail. Output goes to the console, or, when a second parameter names a file, one
 * entry per line into that file. Any exception is reported on the console instead of being thrown.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.EngineScheduleDetail;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

final class DeliverySchedulesCommandExecutor implements ICommandExecutorI
{
	private EngineCommandLine context;
	
	DeliverySchedulesCommandExecutor(EngineCommandLine context)
	{
		this.context = context;
	}
	
	public final void execute(CommandInstanceI commandInst)
	{		
		try
		{
			String deliveryName = commandInst.getParameterValue(0);
			if(deliveryName == null)
			{
				context.out.println("You should specify a delivery name...");
				return;
			}
			context.out.println("Getting schedules for " + deliveryName);
			List lstSchedules = context.engineApi.getLstSchedules(deliveryName);
			FileOutputStream fos = null;
			String fileName = null;
			try{
				fileName = commandInst.getParameterValue(1);
				if(fileName != null)
				{
					// If the file cannot be opened, the catch below resets fileName to null, so
					// the loop falls back to console output.
					fos = new FileOutputStream(fileName);
				}
			}catch (Exception ex){fileName = null;}
			try {
			if (lstSchedules != null)
			{
				for (int i=0; i<lstSchedules.size();i++)
				{
					// Each list element is a Map that EngineScheduleDetail wraps so that its
					// toString can be printed.
					EngineScheduleDetail entry = new EngineScheduleDetail((Map)lstSchedules.get(i));
					if(fileName == null)
						context.out.println(entry.toString());
					else
						fos.write((entry.toString()+System.getProperty("line.separator")).getBytes());
				}
				if(fileName != null && fos != null)
					context.out.println("Written to file "+fileName);
			}
			else
			{
				context.out.println("No schedules !");
			}
			} finally {
			// The stream is closed only when one was opened; in console mode fos stays null.
			if(fileName != null && fos != null)
				fos.close();
			}
		}		
		catch(Exception ex)
		{
			context.out.println("Error getting schedules: " + ex.getMessage());
		}
	}
}
