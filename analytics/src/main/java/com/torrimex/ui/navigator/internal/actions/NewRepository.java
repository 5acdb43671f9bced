/*
 * Creates a repository file under the selected resource through a wizard loaded reflectively from
 * another bundle. When the wizard finishes, it notifies the data model.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.navigator.internal.data.DataModel;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.tools.INavigatorWizard;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

public class NewRepository extends AbstractAction {

	@Override
	public void run(IAction action) {
		openRepositoryWizardLight(selectedItem, ((DataModel.AbstractResource)selectedItem).getModel());
	}

	private void openRepositoryWizardLight(Object element, IDataModel model) {
		try {
			// The wizard is reached only through its class name and the INavigatorWizard
			// interface.
			Bundle bundle = Platform.getBundle("com.zenriza.ui.repository.editor");
			Class clazz = bundle.loadClass("com.torrimex.repository.presentation.RepositoryModelWizardLight");
			INavigatorWizard wizard = (INavigatorWizard) clazz.newInstance();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			// Gives the target resource to the wizard before the dialog opens.
			wizard.setFile((IResource) element);
			WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			int result = wizardDialog.open();
			// Zero means Finish, and the name read back from the wizard is passed to
			// newRepositoryFile.
			if(result == 0){
				model.newRepositoryFile(wizard.getName(), (IResource) element);
			}
		} catch (ClassNotFoundException e) {
			// Class loading and instantiation failures are printed to the console, and no dialog
			// opens.
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
