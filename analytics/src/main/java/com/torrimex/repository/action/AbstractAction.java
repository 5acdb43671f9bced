package com.torrimex.repository.action;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;

/**
 * Base for the repository editor's context actions. Subclasses implement run and read selected,
 * the first element of the last structured selection.
 */
public abstract class AbstractAction implements IObjectActionDelegate {

	protected Object selected;

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Any other selection type leaves selected unchanged.
		if (selection instanceof IStructuredSelection) {
			selected = ((IStructuredSelection) selection).getFirstElement();
		}
	}

	/**
	 * The editing domain of the selected object.
	 */
	protected EditingDomain getEditingDomainFor() {
		return getEditingDomainFor(selected);
	}

	/**
	 * The editing domain of the object: the one of its resource set, or the one its editor provides.
	 */
	public static EditingDomain getEditingDomainFor(Object object) {
		return AdapterFactoryEditingDomain.getEditingDomainFor(object);
	}
}
