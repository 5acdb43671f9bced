/*
 * Stand-in (stubs/): the part of EMF edit.ui's AdapterFactoryContentProvider that the web UI's form
 * pages and trees call. No RAP build of EMF edit.ui is served by a registry. Elements come from the
 * IStructuredItemContentProvider, children and parents from the ITreeItemContentProvider, that the
 * adapter factory adapts an object to.
 */
package org.eclipse.emf.edit.ui.provider;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AdapterFactoryContentProvider implements ITreeContentProvider {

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
	public Object[] getChildren(Object object) {
		Object provider = adapterFactory.adapt(object, ITreeItemContentProvider.class);
		if (provider instanceof ITreeItemContentProvider) {
			return ((ITreeItemContentProvider) provider).getChildren(object).toArray();
		}
		return new Object[0];
	}

	@Override
	public boolean hasChildren(Object object) {
		Object provider = adapterFactory.adapt(object, ITreeItemContentProvider.class);
		return provider instanceof ITreeItemContentProvider && ((ITreeItemContentProvider) provider).hasChildren(object);
	}

	@Override
	public Object getParent(Object object) {
		Object provider = adapterFactory.adapt(object, ITreeItemContentProvider.class);
		return provider instanceof ITreeItemContentProvider ? ((ITreeItemContentProvider) provider).getParent(object) : null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public void dispose() {
	}
}
