/*
 * Base class for navigator context-menu actions. It keeps the first element of the latest tree
 * selection so that each subclass's run method can act on it.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.torrimex.ui.resource.IResource;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractAction implements IObjectActionDelegate {

	IResource selectedItem;

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// A selection that is not a tree selection leaves the previous item in place. The first
		// element is cast to IResource, so the tree must contain resources.
		if(selection != null && selection instanceof TreeSelection){
			selectedItem = (IResource) ((TreeSelection)selection).getFirstElement();
		}
	}
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}
}
