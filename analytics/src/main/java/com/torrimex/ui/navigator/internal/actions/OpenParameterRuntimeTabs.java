/*
 * Shows the runtime tab of the logs editor. If the active editor in the active workbench page is
 * already a LogsEditor, it switches that editor to its "runtime_page" tab. Otherwise it opens a
 * new editor with the LogsEditorID on an "Administration" input, and shows any PartInitException
 * message in an error dialog.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.fenrora.emf.common.model.utils.TorrimexResourceEditorInput;
import com.torrimex.app.execution.logs.presentation.LogsEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenParameterRuntimeTabs extends AbstractAction {

	public OpenParameterRuntimeTabs() {
		super();
	}

	@Override
	public void run(final IAction action) {
		final IWorkbench myWorkbench = PlatformUI.getWorkbench();
		final IWorkbenchWindow myWorkbenchWindow = myWorkbench.getActiveWorkbenchWindow();
		final IWorkbenchPage activePage = myWorkbenchWindow.getActivePage();
		// Only the active editor is checked, so a logs editor open behind another editor is not
		// reused and a new one is opened.
		if (activePage.getActiveEditor() instanceof LogsEditor) {
			final LogsEditor currentEditor = (LogsEditor) activePage.getActiveEditor();
			currentEditor.setActivePage("runtime_page");
		} else {
			try {
				activePage.openEditor(new TorrimexResourceEditorInput("Administration", "Administration", false),
						"com.torrimex.app.execution.logs.presentation.LogsEditorID");
			} catch (final PartInitException e) {
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Open Editor", e.getMessage());
			}
		}
	}

}
