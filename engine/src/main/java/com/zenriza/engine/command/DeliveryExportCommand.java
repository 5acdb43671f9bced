/*
 * Prints every delivery name that the engine API reports for this host, one per line. If parameter
 * 0 names a file that can be opened, the names are written there instead, each followed by the
 * platform line separator.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

final class DeliveryExportCommand implements ICommandExecutorI {
	private EngineCommandLine shell;

	DeliveryExportCommand(EngineCommandLine shell) {
		this.shell = shell;

	}

	public final void execute(CommandInstanceI command_statement) {
		FileOutputStream out_stream = null;
		try {
			List lst_export_delivery = this.shell.engineApi.getLstDeliveries(null);
			String file_to_create = null;
			// If the file cannot be opened, the name is reset to null, so the listing falls back
			// to the console instead of failing.
			try {
				file_to_create = command_statement.getParameterValue(0);
				if (file_to_create != null) {
					out_stream = new FileOutputStream(file_to_create);
				}
			}catch(Exception ign) {
				file_to_create = null;
			}
			if (lst_export_delivery != null) {
				Iterator it_delivery = lst_export_delivery.iterator();
				while (it_delivery.hasNext()) {
					if (file_to_create == null) {
						this.shell.out.println((String) it_delivery.next());
					} else {
						out_stream
								.write((String.valueOf((String) it_delivery.next()) + System.getProperty("line.separator")).getBytes());
					}
				}

				// The list is cleared once its entries have been written.
				lst_export_delivery.clear();
				if ((file_to_create != null) && (out_stream != null)) {
					this.shell.out.println("Written to file " + file_to_create);
				}

			} else {
				this.shell.out.println("No deliveries on this host");
			}

			// A console listing has no stream to close, so it returns here.
			if ((file_to_create == null) || (out_stream == null)) {
				return;
			}
			out_stream.close();
		} catch (Exception excp) {
			if (out_stream != null) {
				try {
					out_stream.close();
				} catch (Exception ign) {
				}
			}
			return;
		}
	}
}
