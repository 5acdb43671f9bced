/*
 * Lets the user pick a package metadata file and imports it; any exception thrown by the import is
 * shown in an error dialog carrying the exception's message and cause.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.drarara.resource.upload.DrararaFileDialog;
import com.torrimex.app.repository.utils.EMFPackageImport;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class ImportPckMetadatas extends AbstractAction {

	/**
	 * 
	 * @param action
	 */
	@Override
	public void run(IAction action) {
		FileDialog fileDialog = new DrararaFileDialog.Builder(Display.getCurrent().getActiveShell())
				.createPackageMdFileUpload();
		try {

			// If the user cancels, SWT's open returns null and that null is passed to the import
			// unchanged.
			EMFPackageImport.importMetadatasFromPck(fileDialog.open(), null);

		} catch (Exception e) {
			final Status status = new Status(IStatus.ERROR, "com.zenriza.ui.navigator", e.getLocalizedMessage(), e);
			ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Error",
					"An error has occurred while importing Metadata", status);

		}
	}

}
