/*
 * Opens the package-level documentation of the selected session runtime in a browser editor.
 * selectionChanged remembers the selected SessionRuntime and enables the action only when it has a
 * package id. run registers that package's zip with the documentation handler. It then opens an
 * editor whose input unregisters the package and frees the title image on dispose.
 */
package com.zenriza.ui.criteria.editor.action;

import com.zenriza.ui.tools.editor.DocumentationBrowserEditorInput;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OpenSessionDocumentation implements IObjectActionDelegate {

	private SessionRuntime sessionRuntime;
	
	@Override
	public void run(IAction action) {
		if (sessionRuntime != null) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IWorkbenchPage activePage = window.getActivePage();
			
			try {
				final String pckId = sessionRuntime.getPackageId();
				String sessName = sessionRuntime.getName();
				final Image titleImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.repository.editor", "icons/ActionProcess.png").createImage(); //$NON-NLS-1$
				// The zip path is looked up twice, once to test for null and once to register it.
				// Without a zip nothing is registered, but the editor still opens on the package
				// URL.
				if (ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(pckId) != null) {
					Session.getInstance().getDocumentationHandler().registerZipFile(pckId, ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(pckId).toOSString());
				}
				// The anonymous dispose pairs with the registration above, so each opened editor
				// unregisters its package when its input is discarded.
				DocumentationBrowserEditorInput docInput = new DocumentationBrowserEditorInput(Session.getInstance().getDocumentationHandler().getPackageDocUrl(pckId) , sessName, pckId, titleImage){
					public void dispose(){
						Session.getInstance().getDocumentationHandler().unregisterPackage(pckId);
						titleImage.dispose();
					}
				};
				activePage.openEditor(docInput, "com.zenriza.ui.tools.editor.browser");
				
			} catch (PartInitException e) {
				e.printStackTrace();
			}			
			
		}
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {			
		if (selection != null && selection instanceof StructuredSelection
				&& ((StructuredSelection) selection).getFirstElement() instanceof SessionRuntime) {
			sessionRuntime = (SessionRuntime) ((StructuredSelection) selection).getFirstElement();
			// A null package id disables the action, so run is not offered for sessions that have
			// no package.
			if (sessionRuntime.getPackageId() == null){
				action.setEnabled(false);
			} else {  
				action.setEnabled(true);
			}
		
		}						
	}
}
