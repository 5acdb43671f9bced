/*
 * Adds a runtime entry in the logs editor. If the active editor is not a logs editor, it opens one
 * on the logs file. Otherwise it switches that editor to its runtime page, adds an element and
 * selects it. The navigator selection is not used.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.app.execution.logs.presentation.LogsEditor;
import com.torrimex.app.execution.logs.util.LogsEditorInput;
import com.torrimex.app.execution.logs.util.LogsUtils;
import com.torrimex.ui.execution.logs.page.RuntimePage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class NewRuntime extends AbstractAction {

	@Override
	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        IWorkbenchPage activePage = window.getActivePage();
        
        // A null active editor also leads to opening a new one. Once the logs editor is active, a
        // later run takes the other branch and adds the element.
        if(activePage.getActiveEditor() == null || !(activePage.getActiveEditor() instanceof LogsEditor)) {
       
        	URI logsURI = LogsUtils.getLogsFileUri();
            IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(logsURI, null);
            try {
                // The input is titled Parameters and its final flag is true. If opening fails, the
                // error is shown in a dialog.
                activePage.openEditor(new LogsEditorInput(logsURI, "Parameters", true), editorDescriptor.getId());
            } catch (PartInitException e) {
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Open Editor", e.getMessage());
            }
        }
        else {
        	LogsEditor logsEditor = (LogsEditor) activePage.getActiveEditor();
        	// The cast expects setActivePage with this page id to return the RuntimePage.
        	RuntimePage page = (RuntimePage) logsEditor.setActivePage("runtime_page");
        	EObject newItem = page.addElement();
        	// The new element is selected on the page right after it is added.
        	page.setNewItemSelected(newItem);
        }
        
	}

}
