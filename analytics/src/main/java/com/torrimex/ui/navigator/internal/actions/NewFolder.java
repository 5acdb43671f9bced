/*
 * Opens CreateFolderWizard on the selected folder and, after Finish, registers the new directory
 * with the data model.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IResource;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class NewFolder extends AbstractAction {

	@Override
	public void run(IAction action) {
		openFolderWizard(selectedItem, ((DataModel.AbstractResource)selectedItem).getModel());
	}
	
	private void openFolderWizard(Object element, IDataModel model) {
		CreateFolderWizard wizard = new CreateFolderWizard();
		// init must run before the dialog opens, so that the wizard has the parent path and the
		// existing names.
		wizard.init((IResource) element);
		WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		int result = wizardDialog.open();
		if(result == 0){
			// The wizard's name is passed twice, once as the first argument and once as the name
			// argument.
			model.newDirectory(wizard.getName(), (IResource)element, wizard.getName());
		}
	}

}
