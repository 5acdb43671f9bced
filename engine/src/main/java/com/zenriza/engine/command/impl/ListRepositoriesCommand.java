package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.TableColumn;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.objects2.DeliveryRepositoryInfoExchange;
import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Get all delivery repositories from a scheduler engine
 * 
 * Name : <br>
 * Type : <br>
 * WebService : <br>
 * IsDefault : <br> 
 * ScanMode : <br>
 * 
 */
@CommandLine(startWith = "get repositories", removeString = "get repositories", usage = "get repositories", description = "Get list of schedules on scheduler")
public class ListRepositoriesCommand implements ServerCommand {
	
	/**
	 * Constructor
	 */
	public ListRepositoriesCommand() {
		super();
	}

	/**
	 * Implementation of the command
	 */
	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws Exception {
		try {
			Map repositories = api.getRepositories(null);
			// A null or empty result prints a message and returns before any columns are built.
			if (repositories == null || repositories.isEmpty()) {
				out.println("No triggers on this host");
				return;
			}

			Map columns = new HashMap();
			columns.put("name", new TableColumn(0, "Name", 0));
			columns.put("type", new TableColumn(1, "Type", 0));
			columns.put("webService", new TableColumn(2, "WebService", 0));
			columns.put("default", new TableColumn(3, "IsDefault", 0));
			columns.put("scanMode", new TableColumn(4, "ScanMode", 0));

			// Only the map's values are used, each cast to Map; a value of another type throws
			// ClassCastException, whose message the catch below prints to out.
			for (Iterator iterator = repositories.values().iterator(); iterator.hasNext();) {
				Map repository = (Map) iterator.next();
				IDeliveryRepositoryInfo info = new DeliveryRepositoryInfoExchange(repository);
				((TableColumn) columns.get("name")).values.add(info.getName());
				((TableColumn) columns.get("type")).values.add(info.getType());
				((TableColumn) columns.get("webService")).values.add(String.valueOf(info.isWebservice()));
				((TableColumn) columns.get("default")).values.add(String.valueOf(info.isDefault()));
				((TableColumn) columns.get("scanMode")).values.add(info.getScanMode());
			}

			out.println(EngineCommandLine.formatTable(columns, null));

		} catch (Exception exception) {
			// Only the exception message is printed to out.
			out.println(exception.getMessage());
			return;
		}
	}

}
