/*
 * Workbench action that opens the documentation of a selected package or process in a browser
 * editor. It registers the package's documentation zip with the session's documentation handler,
 * asks the handler for the package or process documentation URL, and wraps it in an editor input
 * whose dispose unregisters the package and frees the title image, tying both to the editor's
 * lifetime.
 */
package com.torrimex.repository.action;

import com.zenriza.ui.tools.editor.DocumentationBrowserEditorInput;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OpenDocumentation extends AbstractAction {
	
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
	    IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

	    IWorkbenchPage activePage = window.getActivePage();
	    
		try {
			// Any selection that is not a Package is cast to Process, so other types throw
			// ClassCastException; a process contributes the id of its selected package.
			final String pckId;
			if (selected instanceof com.torrimex.repository.Package) {
				pckId = ((com.torrimex.repository.Package)selected).getId();
			} else {
				pckId = ((com.torrimex.repository.Process)selected).getSelectedPackage().getId();
			}

			String title = "";
			String processId = null;
			// The image is created here and disposed only by the editor input's dispose.
			final Image titleImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.repository.editor", "icons/ActionProcess.png").createImage();
			
			String url = null;
			if (selected instanceof com.torrimex.repository.Package) {
				com.torrimex.repository.Package pck = (com.torrimex.repository.Package)selected;
				title = pck.getName();
				
				Session.getInstance().getDocumentationHandler().registerZipFile(pckId, ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(pckId).toOSString());
				url = Session.getInstance().getDocumentationHandler().getPackageDocUrl(pckId);
			} else if (selected instanceof com.torrimex.repository.Process) {
				com.torrimex.repository.Process process = (com.torrimex.repository.Process)selected;
				processId = process.getId();
				
				title = process.getName();

				// For a process the zip of its selected package is registered, but the URL is
				// looked up by the process id.
				Session.getInstance().getDocumentationHandler().registerZipFile(pckId, ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(pckId).toOSString());
				url = Session.getInstance().getDocumentationHandler().getProcessDocUrl(processId);
			}
			// The input is identified by the process id when a process was selected, otherwise by
			// the package id.
			DocumentationBrowserEditorInput docInput = new DocumentationBrowserEditorInput(url, title, (processId != null ? processId  : pckId), titleImage) {
				
				@Override
				public void dispose() {
					Session.getInstance().getDocumentationHandler().unregisterPackage(pckId);
					titleImage.dispose();
				}
			};

			
			activePage.openEditor(docInput, "com.zenriza.ui.tools.editor.browser");
		} catch (PartInitException e) {
			e.printStackTrace();
			return;
		}
	}
}
