/*
 * Deletes an own delivery from its data model after the user confirms. The action is enabled only
 * when the delivery's runtime passes an engine registry check.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.engine.log.engine.EngineRegistry;
import com.torrimex.ui.navigator.internal.data.DataModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

public class DeleteDeliveryAction extends AbstractAction {

	@Override
	public void run(IAction action) {
		// Only OwnDelivery items are removed; any other selection, including none, does nothing.
		if(selectedItem != null && selectedItem instanceof DataModel.OwnDelivery){
			boolean result = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "Confirm Delete", "Are you sure you want to delete this element");
			if(result){
				((DataModel.OwnDelivery)selectedItem).getModel().removeDelivery(selectedItem);
			}
		}
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// Starts disabled, so any other selection or a failed check leaves the action off.
		action.setEnabled(false);
		if(selectedItem != null && selectedItem instanceof DataModel.OwnDelivery){
			String host = ((DataModel.OwnDelivery)selectedItem).getRuntime().getHost();
			int port = ((DataModel.OwnDelivery)selectedItem).getRuntime().getPort();
			String user = ((DataModel.OwnDelivery)selectedItem).getRuntime().getUser();
			String password = ((DataModel.OwnDelivery)selectedItem).getRuntime().getPassword();
			// The registry is queried with the runtime's host, port, user and password on every
			// selection change. Enablement therefore reflects that call's answer at the time of
			// selection.
			if(EngineRegistry.getDefault().isRuntimes17_4_2(host, port, user, password)){
				action.setEnabled(true);
			}
		}
	}
}
