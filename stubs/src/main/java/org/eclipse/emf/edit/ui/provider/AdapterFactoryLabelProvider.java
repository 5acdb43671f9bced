/*
 * Stand-in (stubs/): the part of EMF edit.ui's AdapterFactoryLabelProvider that the web UI calls.
 * No RAP build of EMF edit.ui is served by a registry. Labels come from the IItemLabelProvider that
 * the adapter factory adapts an object to; its images go through ExtendedImageRegistry.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider extends LabelProvider implements ILabelProvider {

	protected AdapterFactory adapterFactory;

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	private IItemLabelProvider itemLabelProvider(Object object) {
		return object == null ? null : (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
	}

	@Override
	public Image getImage(Object object) {
		IItemLabelProvider provider = itemLabelProvider(object);
		return provider == null ? null : ExtendedImageRegistry.INSTANCE.getImage(provider.getImage(object));
	}

	@Override
	public String getText(Object object) {
		IItemLabelProvider provider = itemLabelProvider(object);
		return provider != null ? provider.getText(object) : object == null ? "" : object.toString();
	}
}
