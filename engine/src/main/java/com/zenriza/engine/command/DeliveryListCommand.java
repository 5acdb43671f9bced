/*
 * Prints a table of delivery details returned by the engine API. Parameter 0 is an optional
 * comma-separated id filter and parameter 2 an optional directory; both go into a request map.
 * Each returned delivery map is wrapped in DeliveryExchange, and its fields are appended to one
 * TableColumn per attribute. The columns and the parameter 1 pattern are then passed to
 * EngineCommandLine.formatTable.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.objects2.DeliveryExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DeliveryListCommand implements ICommandExecutorI {
	private EngineCommandLine shell;

	DeliveryListCommand(EngineCommandLine shell) {
		this.shell = shell;

	}

	public final void execute(CommandInstanceI command_statement) {
		try {
			// For example "a,,b" gives ids [a, b]: empty pieces are skipped and the others are
			// trimmed.
			String cols_to_print = command_statement.getParameterValue(0);

			Map deliveryRequest = new HashMap();
			if (cols_to_print != null) {
				List lstIds = new ArrayList();
				for (String id : cols_to_print.split(",")) {
					if (id != null && !id.isEmpty()) {
						lstIds.add(id.trim());
					}
				}
				// With no filter parameter, the request has no "ids" entry at all.
				deliveryRequest.put("ids", lstIds);
			}
			
			String dirOutDeliveries = null;
			if ((dirOutDeliveries = command_statement.getParameterValue(2)) != null){
				deliveryRequest.put("dir",dirOutDeliveries);
			}		
			
			
			// Only the values of the returned map are used, so its keys never reach the output.
			Map lstDeliveries = this.shell.engineApi.getDeliveries(deliveryRequest);
			
			// Each key maps to a TableColumn whose first argument is the order that
			// TableColumn.compareTo sorts by, here 0 for Name up to 10 for Export Date.
			Map lstColumn_Title = new HashMap();
			lstColumn_Title.put("name", new TableColumn(0, "Name", 0));
			lstColumn_Title.put("builduser", new TableColumn(1, "Build User", 0));
			lstColumn_Title.put("configuration", new TableColumn(2, "Configuration", 0));
			lstColumn_Title.put("description", new TableColumn(3, "Description", 0));
			lstColumn_Title.put("id", new TableColumn(4, "Id", 0));
			lstColumn_Title.put("packageid", new TableColumn(5, "Package Id", 0));
			lstColumn_Title.put("processid", new TableColumn(6, "Process Id", 0));
			lstColumn_Title.put("username", new TableColumn(7, "User Name", 0));
			lstColumn_Title.put("version", new TableColumn(8, "Version", 0));
			lstColumn_Title.put("builddate", new TableColumn(9, "Buil Date", 0));
			lstColumn_Title.put("exportdate", new TableColumn(10, "Export Date", 0));

			// Dates are formatted with millisecond precision, the same layout the trigger listing
			// uses.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			for (Map lstDelivery : (Collection<Map>)lstDeliveries.values()) {

				// Every column gets exactly one value per delivery, keeping the rows aligned by
				// index.
				DeliveryExchange delivery = new DeliveryExchange(lstDelivery);

				((TableColumn) lstColumn_Title.get("name")).values.add(delivery.getName());
				((TableColumn) lstColumn_Title.get("builduser")).values.add(delivery.getBuildUser());
				((TableColumn) lstColumn_Title.get("configuration")).values.add(delivery.getConfiguration());
				((TableColumn) lstColumn_Title.get("description")).values.add(delivery.getDescription());
				((TableColumn) lstColumn_Title.get("id")).values.add(delivery.getId());
				((TableColumn) lstColumn_Title.get("packageid")).values.add(delivery.getPackageId());
				((TableColumn) lstColumn_Title.get("processid")).values.add(delivery.getProcId());
				((TableColumn) lstColumn_Title.get("username")).values.add(delivery.getUserName());
				((TableColumn) lstColumn_Title.get("version")).values.add(delivery.getVersion());
				// A delivery without a date gets an empty entry in that date column, so each
				// column holds one value per delivery.
				if (delivery.getBuildDate() != null) {
					((TableColumn) lstColumn_Title.get("builddate"))
							.values.add(sdf.format(delivery.getBuildDate()));

				} else {
					((TableColumn) lstColumn_Title.get("builddate")).values.add("");
				}
				if (delivery.getExportDate() != null) {
					((TableColumn) lstColumn_Title.get("exportdate"))
							.values.add(sdf.format(delivery.getExportDate()));
				} else {
					((TableColumn) lstColumn_Title.get("exportdate")).values.add("");
				}
				
				
			}

			// Parameter 1 is handed to formatTable unchanged and may be null.
			String pattern = command_statement.getParameterValue(1);
			this.shell.out.println(EngineCommandLine.formatTable(lstColumn_Title, pattern));
		} catch (Throwable thr) {
			thr.printStackTrace();
			this.shell.out.println(thr.getMessage());
		}
	}
}
