/*
 * Context action that asks the user to confirm, then removes the selected file or schedule through
 * the data model that owns it.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.navigator.data.ISchedule;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IFile;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class Delete extends AbstractAction {

	@Override
	public void run(IAction action) {

		if(selectedItem != null){
			boolean result = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "Confirm Delete", "Are you sure you want to delete this element");
			if(result){
				// Files and schedules use different model calls, and any other selected type is
				// ignored after confirmation. The cast expects the item to be a DataModel
				// resource.
				if(selectedItem instanceof IFile){
					((DataModel.AbstractResource)selectedItem).getModel().removeFile(selectedItem);
				}
				else if(selectedItem instanceof ISchedule){
					((DataModel.AbstractResource)selectedItem).getModel().removeSchedule(selectedItem);
				}
			}
		}
	}

}
