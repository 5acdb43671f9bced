/*
 * Adapts BuildVersion model objects for EMF editors, exposing version, author and description as
 * editable properties, labelling each object by its version and relaying attribute changes to
 * viewers as label updates. The descriptor list is built lazily and cached in the inherited
 * itemPropertyDescriptors field. All strings and the icon resolve through
 * RepositoryEditPlugin.INSTANCE.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.BuildVersion;
import com.torrimex.repository.RepositoryPackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.torrimex.repository.BuildVersion} object.
 */
public class BuildVersionItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	/**
	 * Requires a ComposeableAdapterFactory; otherwise the cast in addPropertyDescriptor fails on
	 * the first descriptor build.
	 */
	public BuildVersionItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		if (itemPropertyDescriptors == null)
		{
			// Must run before the adds, because it creates the list they append to.
			super.getPropertyDescriptors(object);

			addPropertyDescriptor("BuildVersion", "version", RepositoryPackage.Literals.BUILD_VERSION__VERSION, false, false);
			addPropertyDescriptor("BuildVersion", "author", RepositoryPackage.Literals.BUILD_VERSION__AUTHOR, false, false);
			// description is the only one of the three flagged multi-line; none of them is a
			// reference.
			addPropertyDescriptor("BuildVersion", "description", RepositoryPackage.Literals.BUILD_VERSION__DESCRIPTION, true, false);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// For name "author" the display text comes from _UI_BuildVersion_author_feature, and
		// _UI_PropertyDescriptor_description receives that text and the _UI_BuildVersion_type
		// text. The descriptor is always settable; a true reference flag sorts the choices and
		// leaves no static image.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_" + owner + "_" + name + "_feature"), getString("_UI_PropertyDescriptor_description", "_UI_" + owner + "_" + name + "_feature", "_UI_" + owner + "_type"),
				feature, true, multiLine, reference, reference ? null : ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	@Override
	public Object getImage(Object object)
	{
		// The path is relative to the plugin's resources, and the loaded icon is passed through
		// overlayImage.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/BuildVersion"));
	}

	/**
	 * The version, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((BuildVersion) object).getVersion();
		// Falls back to the bare type text when version is null or empty; version "1.2" gives the
		// type text, a space and "1.2".
		return label == null || label.length() == 0 ? getString("_UI_BuildVersion_type") : getString("_UI_BuildVersion_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		// Runs for every notification, before the switch decides which refresh to send.
		updateChildren(notification);

		switch (notification.getFeatureID(BuildVersion.class))
		{
			case RepositoryPackage.BUILD_VERSION__VERSION:
			case RepositoryPackage.BUILD_VERSION__AUTHOR:
			case RepositoryPackage.BUILD_VERSION__DESCRIPTION:
				// Label-only update of the notifier; return skips the superclass call.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// Notifications for any other feature go to the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
