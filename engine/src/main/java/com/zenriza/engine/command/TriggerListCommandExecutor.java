/*
 * Prints every trigger name returned by the engine API, one per line, to the console or to the
 * file named by the first parameter. A null or empty list prints a notice instead. Errors are
 * printed with the exception's toString and close any opened stream.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

final class TriggerListCommandExecutor implements ICommandExecutorI
{
	private EngineCommandLine context;
	
	TriggerListCommandExecutor(EngineCommandLine context)
	{
		this.context = context;
	}
	
	public final void execute(CommandInstanceI commandInst)
	{		
		FileOutputStream fos = null;
		try
		{
			List lstTriggers = context.engineApi.getLstTriggers();
			String fileName = null;
			try{
				fileName = commandInst.getParameterValue(0);
				if(fileName != null)
				{
					// If opening fails, fileName becomes null and the names go to the console.
					fos = new FileOutputStream(fileName);
				}
			}catch (Exception ex){fileName = null;}

			if(null != lstTriggers && lstTriggers.size() > 0)
			{
				Iterator i = lstTriggers.iterator();
				while(i.hasNext())
				{
					// Entries are cast to String; a non-String element throws ClassCastException,
					// which the outer catch reports.
					String entry = (String)i.next();
					if(fileName == null)
						context.out.println(entry);
					else
						fos.write((entry+System.getProperty("line.separator")).getBytes());
				}
			
				if(fileName != null && fos != null)
					context.out.println("Written to file "+fileName);
			}
			else
			{
				context.out.println("No triggers on this host");
			}
			if(fileName != null && fos != null)
				fos.close();
		}		
		catch(Exception ex)
		{
			context.out.println("Error: " + ex);
			if(fos != null)
				try { fos.close(); } catch (Exception ign) {}
		}
	}
}
