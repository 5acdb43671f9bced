/*
 * Context-menu delegate that stops the selected session runtime through SessionActionUtils.
 * selectionChanged remembers the first selected SessionRuntime and enables the action only at
 * status 2. run stops the remembered runtime.
 */
package com.zenriza.ui.criteria.editor.action;

import com.torrimex.ui.sessionruntime.SessionRuntime;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class StopSessionAction implements IObjectActionDelegate {

	private SessionRuntime sessionRuntime;
	
	@Override
	public void run(IAction action) {
		if (sessionRuntime != null) {
			SessionActionUtils.sessionStop(sessionRuntime);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {			
		// Other selections keep the previous runtime and leave enablement unchanged.
		if (selection != null && selection instanceof StructuredSelection
				&& ((StructuredSelection) selection).getFirstElement() instanceof SessionRuntime) {
			sessionRuntime = (SessionRuntime) ((StructuredSelection) selection).getFirstElement();
			// This is the inverse of DeleteSessionAction's test: stop is offered only at status 2,
			// the one status where delete is disabled.
			if (sessionRuntime.getStatus() == 2) {
				action.setEnabled(true);
			} else {  
				action.setEnabled(false);
			}
		}						
	}
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}
}
