/*
 * Lists the engine's remote sessions as a five-column table on the given stream. execute fetches
 * all sessions, turns each Map-valued entry into a RemoteSessionInfo and adds exactly one value to
 * every column, so the i-th value of each column belongs to the same session row. A null or empty
 * result prints a fixed message instead of a table. Any exception goes to standard error as a
 * stack trace rather than to out, and execute still returns normally.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.TableColumn;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.rmi.RemoteSessionInfo;

import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Get all remote connection from a scheduler engine
 * 
 * User : <br>
 * Client Host : <br>
 * Start Date : <br>
 * Last Access : <br>
 * Id :
 * 
 * 
 */
@CommandLine(startWith = "get connections", removeString = "get connections", description = "get remote sessions", usage = "get connections")
public class ListRemoteConnectionCommand implements ServerCommand {
	
	/**
	 * Constructor
	 */
	public ListRemoteConnectionCommand() {
		super();
	}

	/**
	 * Implementation of the command
	 */
	@Override
	public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws Exception {
		try {
			Map map = api.getRemoteSessions(null);
			if (map != null && !map.isEmpty()) {
				// The key "lastAcess" is spelled the same way here and in both adds below;
				// changing one spelling without the others would make columns.get return null and
				// throw.
				Map columns = new HashMap();
				columns.put("user", new TableColumn(0, "User", 0));
				columns.put("clientHost", new TableColumn(1, "Client Host", 0));
				columns.put("startDate", new TableColumn(2, "Start Date", 0));
				columns.put("lastAcess", new TableColumn(3, "Last Access", 0));
				columns.put("id", new TableColumn(4, "Id", 0));

				for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Entries whose value is not a Map are skipped whole, adding nothing to any
					// column, so the columns stay the same length.
					if (entry.getValue() instanceof Map) {
						Map sessionInfo = (Map) entry.getValue();
						RemoteSessionInfo rsi = RemoteSessionInfo.fromMap(sessionInfo);

						((TableColumn) columns.get("id")).values.add(rsi.getRemoteSessionId());
						if (rsi.getUser() == null) {
							((TableColumn) columns.get("user")).values.add(null);
						} else {
							((TableColumn) columns.get("user")).values.add(rsi.getUser());
						}

						if (rsi.getStartDate() != null) {
							((TableColumn) columns.get("startDate")).values.add(rsi.getStartDate().toString());
						} else {
							((TableColumn) columns.get("startDate")).values.add(null);
						}

						// A missing last-access date shows as "unknown", whereas a missing user or
						// start date is added as null.
						Date lastAccess = rsi.getLastAccess();
						if (lastAccess != null) {
							((TableColumn) columns.get("lastAcess")).values.add(lastAccess.toString());
						} else {
							((TableColumn) columns.get("lastAcess")).values.add("unknown");
						}
						((TableColumn) columns.get("clientHost")).values.add(rsi.clientHost);
					}
				}

				// The table is printed once, after every session has been collected into the
				// columns.
				out.println(EngineCommandLine.formatTable(columns, null));

			} else {
				out.println("No Remote Sessions on this host");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}
	
	
}
