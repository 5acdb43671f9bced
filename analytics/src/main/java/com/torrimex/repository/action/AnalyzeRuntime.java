/*
 * Workbench action that, when run, passes the currently held selection unchanged to
 * RepoUtils.analyzeRuntime; changes of the active part are ignored.
 */
package com.torrimex.repository.action;

import com.torrimex.repository.util.RepoUtils;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class AnalyzeRuntime extends AbstractAction {
	

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		RepoUtils.analyzeRuntime(selected);		
	}
}
