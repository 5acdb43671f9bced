/*
 * Opens the documentation page for the selected action runtime in a browser editor.
 * selectionChanged remembers the last selected ActionRuntime. run takes the session from the
 * active ActionRuntimeFormEditor page and registers that session's package zip with the
 * documentation handler. It then opens an editor whose input unregisters the package and frees its
 * title image when disposed. Nothing happens unless the active editor is an
 * ActionRuntimeFormEditor.
 */
package com.zenriza.ui.criteria.editor.action;

import com.zenriza.ui.tools.editor.DocumentationBrowserEditorInput;
import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.ui.criteria.editor.page.ActionRuntimeFormEditorPage;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;

import org.eclipse.core.runtime.IPath;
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

public class OpenActionDocumentation implements IObjectActionDelegate {

	private ActionRuntime actionRuntime;
	
	@Override
	public void run(IAction action) {
		if (actionRuntime != null) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			final IWorkbenchPage activePage = window.getActivePage();
			if ( !(activePage.getActiveEditor() instanceof ActionRuntimeFormEditor) ){
				return;
			}
			ActionRuntimeFormEditor edit = (ActionRuntimeFormEditor)activePage.getActiveEditor();
			// The cast assumes the editor's active page is an ActionRuntimeFormEditorPage. The
			// package id comes from that page's last session, not from the action runtime itself.
			final SessionRuntime sess = ((ActionRuntimeFormEditorPage)edit.getActivePageInstance()).getActionRuntimeList().getLastSession(); 
			
			try {
				String actionId = actionRuntime.getIdSource();
				final String pckId = sess.getPackageId();
				String actionName = actionRuntime.getName();
				// A new SWT image is created on every run; it is released only by the input's
				// dispose below.
				final Image titleImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.ui.repository.editor", "icons/ActionProcess.png").createImage(); //$NON-NLS-1$
				// The package zip is registered before the action URL is requested. It stays
				// registered until the editor input below is disposed.
				// A session run from no deployed package has no zip: its pages resolve to /docnotfound.html.
				IPath zip = ResourcePluginTorrimex.getDefault().getTorrimexRepositoriesPackageZipPath(pckId);
				if (zip != null)
					Session.getInstance().getDocumentationHandler().registerZipFile(pckId, zip.toOSString());
				DocumentationBrowserEditorInput docInput = new DocumentationBrowserEditorInput(Session.getInstance().getDocumentationHandler().getActionDocUrl(actionId) , actionName, pckId, titleImage){
					// dispose undoes the zip registration and frees the image once the editor
					// input is discarded.
					public void dispose(){
						Session.getInstance().getDocumentationHandler().unregisterPackage(pckId);
						titleImage.dispose();
					}
				};
				// A PartInitException raised while opening is printed and otherwise ignored.
				activePage.openEditor(docInput, "com.zenriza.ui.tools.editor.browser");
				
			} catch (PartInitException e) {
				e.printStackTrace();
			}		
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {			
		// A selection that is not an ActionRuntime keeps the previously remembered action, and
		// enablement is never changed here.
		if (selection != null && selection instanceof StructuredSelection
				&& ((StructuredSelection) selection).getFirstElement() instanceof ActionRuntime) {
			actionRuntime = (ActionRuntime) ((StructuredSelection) selection).getFirstElement();	
		}						
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
