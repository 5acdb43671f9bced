/*
 * Creates a package manager under each selected repository: it opens the package wizard, and when
 * the wizard finishes with OK it opens the project editor on the new package and notifies
 * repository-refresh listeners. Selected items that are not repositories are skipped.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IResource;
import com.zenriza.ui.tools.editor.input.ProjectEditorInput;
import com.torrimex.ui.navigator.OwnEERepository;
import com.torrimex.ui.navigator.internal.data.AbstractResource;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The Class NewPackage.
 */
public class NewPackage extends AbstractAction {

	private static final Logger LOGGER = Logger.getLogger(NewPackage.class.getName());

	@Override
	public void run(IAction action) {
		for (IResource item : this.selectedItems) {
			if (item instanceof OwnEERepository) {
				OwnEERepository eeRepository = (OwnEERepository) item;

				String parentResourceId = ((AbstractResource) eeRepository).getResourceId();
				// The id is generated here so the wizard persists the package and the editor opens
				// it under the same value.
				String resourceId = EcoreUtil.generateUUID();

				NewPackageWizard wizard = new NewPackageWizard(eeRepository, parentResourceId, resourceId);
				WizardDialog wizardDialog = new WizardDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				int result = wizardDialog.open();
				// Cancelling the wizard leaves nothing to open or refresh.
				if (result == WizardDialog.OK) {
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = window.getActivePage();

					try {
						page.openEditor(
								new ProjectEditorInput(resourceId, parentResourceId, wizard.getName()),
								"com.torrimex.app.repository.dm.presentation.ProjectEditorID");
						// Sent only once the editor has opened; a PartInitException skips it and
						// is only logged.
						NotificationManager.getInstance().notifyEERepositoryRefreshListeners(false);
					} catch (PartInitException e) {
						LOGGER.warning(e.getMessage());
					}

				}
			}
		}
	}
}
