/*
 * Workbench action that creates all builds for a selected process, or for every process found
 * under a selected virtual folder, and reports build failures in an error dialog. Any other
 * selection type does nothing.
 */
package com.torrimex.repository.action;

import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.util.RepoUtils;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class CreateAllBuilds extends AbstractAction {
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		if (selected  instanceof com.torrimex.repository.Process) {
			try {
				// A single process is built with the editing domain of the selection itself and
				// any exception is shown at once.
				RepoUtils.CreateAllBuildsFromProcess(getEditingDomainFor(selected), (com.torrimex.repository.Process)selected);
			} catch (Exception e) {
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", "Error when building "+e.getMessage());
			}
		} else if (selected  instanceof VirtualFolder) {
			String errorMessage = "";
			boolean error = false;
			Iterator<com.torrimex.repository.Process> it2 = RepoUtils.getAllProcessFromVirtualFolder((VirtualFolder)selected).iterator();
			while (it2.hasNext()) {
				com.torrimex.repository.Process process = it2.next();
				// Each process gets its own editing domain and its own try, so one failure does
				// not stop the rest; failures are gathered one line each and shown in a single
				// dialog after the loop.
				try {
					RepoUtils.CreateAllBuildsFromProcess(getEditingDomainFor(process), process);
				} catch (Exception e) {
					error = true;
					errorMessage = errorMessage + "Error when building "+e.getMessage()+"\n";
				}
			}			
			if (error) {
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", errorMessage);
			}
				
		}
		
	}
}
