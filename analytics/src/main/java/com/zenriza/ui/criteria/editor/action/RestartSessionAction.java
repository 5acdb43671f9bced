/*
 * Context-menu delegate that restarts the selected session runtime through SessionActionUtils.
 * selectionChanged remembers the first selected SessionRuntime and enables the action by its
 * status. run restarts the remembered runtime.
 */
package com.zenriza.ui.criteria.editor.action;

import com.torrimex.ui.sessionruntime.SessionRuntime;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RestartSessionAction implements IObjectActionDelegate {

	private SessionRuntime sessionRuntime;
	
	@Override
	public void run(IAction action) {
		if (sessionRuntime != null) {
			SessionActionUtils.sessionRestart(sessionRuntime);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {			
		// Other selections keep the previous runtime and leave enablement as it was.
		if (selection != null && selection instanceof StructuredSelection
				&& ((StructuredSelection) selection).getFirstElement() instanceof SessionRuntime) {
			sessionRuntime = (SessionRuntime) ((StructuredSelection) selection).getFirstElement();
			
			// For example, status -4 enables the action, while status 0 or 2 disables it.
			int statut = sessionRuntime.getStatus();	
			// only these session statuses allow a restart
			if (statut == -2 || statut == -4  || statut == -1 ) {
				action.setEnabled(true);
			} else {  
				action.setEnabled(false);
			}
		}						
	}
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}
}
