/*
 * Stand-in (stubs/): the part of EMF edit.ui's UnwrappingSelectionProvider that the web UI's form
 * pages call. No RAP build of EMF edit.ui is served by a registry. It passes on the selection of
 * the wrapped provider with each element unwrapped (AdapterFactoryEditingDomain.unwrap).
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class UnwrappingSelectionProvider implements ISelectionProvider {

	private final ISelectionProvider selectionProvider;

	public UnwrappingSelectionProvider(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
	}

	@Override
	public ISelection getSelection() {
		ISelection selection = selectionProvider.getSelection();
		if (selection instanceof IStructuredSelection) {
			List<Object> elements = new ArrayList<Object>();
			for (Object element : ((IStructuredSelection) selection).toList()) {
				elements.add(AdapterFactoryEditingDomain.unwrap(element));
			}
			return new StructuredSelection(elements);
		}
		return selection;
	}

	@Override
	public void setSelection(ISelection selection) {
		selectionProvider.setSelection(selection);
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionProvider.addSelectionChangedListener(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionProvider.removeSelectionChangedListener(listener);
	}
}
