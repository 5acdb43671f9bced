/*
 * Context-menu delegate that deletes the selected session runtime through SessionActionUtils.
 * selectionChanged remembers the first selected SessionRuntime and sets whether the action is
 * enabled. run acts on that remembered runtime, so it relies on selectionChanged having run first.
 */
package com.zenriza.ui.criteria.editor.action;

import com.torrimex.app.session.criteria.presentation.CriteriaEditor;
import com.torrimex.ui.sessionruntime.SessionRuntime;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class DeleteSessionAction implements IObjectActionDelegate {

	private SessionRuntime sessionRuntime;

	@Override
	public void run(IAction action) {
		if (sessionRuntime != null) {
			SessionActionUtils.sessionDelete(sessionRuntime);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Outside a CriteriaEditor the action is disabled, and the remembered runtime is left as
		// it was.
		if (!(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().getActiveEditor() instanceof CriteriaEditor)) {
			action.setEnabled(false);
			return;
		}

		// If the first selected element is not a SessionRuntime, neither the enablement nor the
		// remembered runtime changes.
		if (selection != null && selection instanceof StructuredSelection
				&& ((StructuredSelection) selection).getFirstElement() instanceof SessionRuntime) {

			sessionRuntime = (SessionRuntime) ((StructuredSelection) selection)
					.getFirstElement();
			// Deletion is offered for every status except 2; a runtime at status 2 disables the
			// action.
			if (sessionRuntime.getStatus() != 2) {
				action.setEnabled(true);
			} else {
				action.setEnabled(false);
			}
		}

	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

}
