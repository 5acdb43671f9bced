package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.resource.IResource;
import com.torrimex.ui.navigator.utils.Factory;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * The Class NewFolder.
 */
public class NewFolder extends AbstractAction {

	/**
	 * Opens the folder wizard for each selected resource.
	 *
	 * @param action
	 */
	@Override
	public void run(IAction action) {
		for (IResource item : this.selectedItems) {
			openFolderWizard(item);
		}
	}

	private void openFolderWizard(Object element) {

		CreateFolderWizard wizard = new CreateFolderWizard();
		// Each selected item gets its own wizard and dialog, one after another.
		wizard.init((IResource) element);
		WizardDialog wizardDialog = new WizardDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		int result = wizardDialog.open();
		if (result == WizardDialog.OK) {
			// Runs on OK only, which the wizard returns once the folder is stored.
			Factory.getInstance().newDirectory(wizard.getName(), wizard.getResourceId(), (IResource) element);
		}

	}

}
