/*
 * Stand-in (stubs/): the part of EMF edit.ui's AdapterFactoryContentProvider that the web UI's form
 * pages call. No RAP build of EMF edit.ui is served by a registry. Elements come from the
 * IStructuredItemContentProvider that the adapter factory adapts the input to.
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AdapterFactoryContentProvider implements IStructuredContentProvider {

	protected AdapterFactory adapterFactory;

	public AdapterFactoryContentProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	@Override
	public Object[] getElements(Object object) {
		Object provider = object == null ? null : adapterFactory.adapt(object, IStructuredItemContentProvider.class);
		if (provider instanceof IStructuredItemContentProvider) {
			Collection<?> elements = ((IStructuredItemContentProvider) provider).getElements(object);
			return elements.toArray();
		}
		return new Object[0];
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public void dispose() {
	}
}
