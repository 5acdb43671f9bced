/*
 * Removes a named delivery through the engine API, optionally naming the repository it lives in,
 * and prints a confirmation on out. Any exception prints its message instead, and execute returns
 * normally.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Remove a delivery command <br>
 * 
 *
 */
@CommandLine(startWith = "remove delivery", removeString = "remove", usage = "remove delivery <name>", description = "Remove a deliveryget d")
public class RemoveDeliveryCommand implements ServerCommand {
	
	@CommandParameter(name="delivery", valueSample="deliveryName", usage = "Delivery Name")	
	public String deliveryName;
	
	@CommandParameter(name="repository", valueSample="repositoryName", usage = "Repository Name")	
	public String repositoryName;
	
	/**
	 * Constructor
	 */
	public RemoveDeliveryCommand() {
		super();
	}

	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws Exception {
		try 
		{
			Map map = new HashMap();
			map.put("name", deliveryName);
			if(repositoryName!=null)
			{
				// The repository goes under the key "dir" and is left out of the map entirely,
				// rather than sent as null, when it was not given.
				map.put("dir", repositoryName);
			}
			api.removeDelivery(map);
			
			// This is reached only when removeDelivery returned without throwing.
			out.println("Delivery "+deliveryName+" is deleted");
			
		} catch (Exception exception) {
			out.println(exception.getMessage());
			return;			
		}		
			
	}	
}
