/*
 * Opens the lightweight criteria wizard for the selected folder. When the user finishes, it tells
 * the data model about the new criteria file.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.app.session.criteria.presentation.CriteriaModelWizardLight;
import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class NewCriteria extends AbstractAction {

	@Override
	public void run(IAction action) {
		// The model is taken from the selected item, so the cast expects a DataModel resource.
		openCriteriaWizardLight(selectedItem, ((DataModel.AbstractResource)selectedItem).getModel());
	}

	private void openCriteriaWizardLight(Object element, IDataModel model) {
		CriteriaModelWizardLight wizard = new CriteriaModelWizardLight();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		// The dialog opens only for IFile targets; for anything else the wizard is initialised and
		// then discarded.
		if(element instanceof IFile){
			wizard.setResourcePath(((IFile)element).getSystemFile().getPath());
			WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			int result = wizardDialog.open();
			// Zero is Window.OK, the code WizardDialog returns on Finish. Cancelling leaves the
			// model unchanged.
			if(result == 0){
				model.newCriteriaFile(wizard.getName(), (IResource) element);
			}
		}
	}

}
