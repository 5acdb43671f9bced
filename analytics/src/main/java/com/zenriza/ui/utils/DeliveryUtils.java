/*
 * Starts a named delivery through EngineRegistry and tells the user how it went. An externalized
 * delivery needs a configuration: with none given an error box is shown, and otherwise the user
 * picks one in an ItemSelectionDialog. A delivery that is not externalized runs with a null
 * configuration. Runtime and remote failures are logged and shown in an error dialog.
 */
package com.zenriza.ui.utils;

import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.ui.tools.widget.ItemSelectionDialog;
import com.torrimex.ui.tools.Activator;

import java.rmi.RemoteException;
import java.util.Map;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class DeliveryUtils {

	public static void executeDelivery(String serverHostName, int serverHostPort, String serverUserName, String serverPassword,
			String deliveryName, String sessionName, Map<String, Object> values, String[] confs, String workspacePath) {
		try {
			// Set when no delivery is started, which suppresses the success box.
			boolean avoid = false;

			if (EngineRegistry.getDefault().isExternalizedDelivery(serverHostName, serverHostPort, serverUserName, serverPassword, deliveryName, workspacePath)) {
				// Checked first because ItemSelectionDialog needs at least one item; an empty
				// array shows an error box instead.
				if (confs.length == 0) {
					MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_ERROR);
					mb.setText("No Configuration found");
					mb.setMessage("The delivery has been externalized but no configuration has been set");
					mb.open();
					avoid = true;
				} else {
					ItemSelectionDialog confSelectionDialog = new ItemSelectionDialog(Display.getDefault().getActiveShell(), confs,
							"Configuration Selection", "Select the delivery configuration", "Configuration");

					int i = confSelectionDialog.open();
					// open returns 1 (Window.CANCEL) when the user cancels, and then nothing runs.
					if (i == 1) {
						avoid = true;
					}

					if (!avoid) {
						if (confSelectionDialog.getSelectedItem() != null) {
							EngineRegistry.getDefault().executeDelivery(serverHostName, serverHostPort, serverUserName, serverPassword,
									deliveryName, sessionName, values, confSelectionDialog.getSelectedItem(), workspacePath);
						}
					}
				}
			} else {
				EngineRegistry.getDefault().executeDelivery(serverHostName, serverHostPort, serverUserName, serverPassword, deliveryName, sessionName, values,
						null, workspacePath);

			}

			// Reached on both paths; shown once the engine call has returned without an exception.
			if (!avoid) {
				MessageBox mb = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_WORKING);
				mb.setText("Succes");
				mb.setMessage("The delivery has been successfully started");
				mb.open();
			}
		} catch (RuntimeException re) {
			Activator.getDefault()
					.getLog()
					.log(new Status(Status.ERROR, "com.zenriza.ui.tools", re.getMessage(), re));
			ErrorDialog.openError(Display.getDefault().getActiveShell(), "Error", "An Error occured while executing the delivery: "
					+ deliveryName, new Status(Status.ERROR, "com.zenriza.ui.tools", re.getMessage(), re));
		} catch (RemoteException e) {
			Activator.getDefault()
					.getLog()
					.log(new Status(Status.ERROR, "com.zenriza.ui.tools", e.getMessage(), e));
			// The dialog prefers the message of the wrapped detail exception when one is present,
			// while the log keeps the top-level message.
			ErrorDialog.openError(Display.getDefault().getActiveShell(), "Error", "An Error occured while executing the delivery: "
					+ deliveryName, new Status(Status.ERROR, "com.zenriza.ui.tools", e.detail != null ? e.detail.getMessage() : e.getMessage(), e));
		}
	}

}
