/*
 * Opens a modal rename wizard for the selected navigator resource and, when the user finishes it,
 * resynchronizes the resource's parent.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.resource.IResource;

import java.util.HashMap;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class Rename extends AbstractAction {
	
	public void run(IAction action) {
		openRenameWizard(selectedItem);
	}
	
	private void openRenameWizard(Object selectedItem) {
		final RenameWizard renameWizard = new RenameWizard();
		// Assumes the selection is an IResource; the wizard also casts it to IFile.
		renameWizard.init((IResource)selectedItem);
		final WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), renameWizard);
		// open returns once the dialog closes, and returns Window.OK only when performFinish
		// succeeded.
		final int result = wizardDialog.open();
		if (result == Window.OK) {
			//Refresh the parent so the renamed resource shows up
			((IResource)selectedItem).getParent().synchronize(true, new HashMap<>());
		}
	}

}
