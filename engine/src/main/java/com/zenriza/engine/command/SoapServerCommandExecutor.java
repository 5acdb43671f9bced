/*
 * Forwards a SOAP server action to the engine API. A first parameter of start, stop or build
 * becomes a one-entry map under key "action", and a confirmation is printed. Any other value does
 * nothing, and exceptions are printed by message only.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.util.HashMap;
import java.util.Map;

final class SoapServerCommandExecutor implements ICommandExecutorI
{
	private EngineCommandLine context;
	
	SoapServerCommandExecutor(EngineCommandLine context)
	{
		this.context = context;
	}
	
	public final void execute(CommandInstanceI commandInst)
	{	
		String action = commandInst.getParameterValue(0);
		try
		{
			Map map = new HashMap();
			if (action.equals("start"))
			{
				map.put("action", "start");
				context.engineApi.soapServerAction(map);
				context.out.println("server started");
			}
			else if (action.equals("stop")){
				map.put("action", "stop");
				context.engineApi.soapServerAction(map);
				context.out.println("server stoped");
			}
			else if (action.equals("build")){
				map.put("action", "build");
				context.engineApi.soapServerAction(map);
				context.out.println("wsdl build");
			}
		}
		catch(Exception ex)
		{
			context.out.println(ex.getMessage());
		}
		
		
	}
	
}
