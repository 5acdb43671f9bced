/*
 * Adapts DeliverableVersion model objects for EMF editors. Its property sheet combines the
 * BuildVersion features version, author and description with the type's own attributes and its
 * package reference. The subVersion containment supplies tree children and is where new
 * SubBuildVersion children are created. notifyChanged refreshes labels for attribute changes and
 * content for subVersion changes. The descriptor list and the children-feature list are cached in
 * inherited fields after the first call; texts and the icon come from
 * RepositoryEditPlugin.INSTANCE.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.RepositoryFactory;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.DeliverableVersion} object.
 */
public class DeliverableVersionItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	/**
	 * The factory must be a ComposeableAdapterFactory for the cast in addPropertyDescriptor.
	 */
	public DeliverableVersionItemProvider(AdapterFactory adapterFactory)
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
			// Creates the list that the adds append to, so it must come first.
			super.getPropertyDescriptors(object);

			// These three use BuildVersion's features and _UI_BuildVersion_ keys, so their texts
			// are the same as in BuildVersionItemProvider, with the BuildVersion type text in
			// their descriptions.
			addPropertyDescriptor("BuildVersion", "version", RepositoryPackage.Literals.BUILD_VERSION__VERSION, false, false);
			addPropertyDescriptor("BuildVersion", "author", RepositoryPackage.Literals.BUILD_VERSION__AUTHOR, false, false);
			addPropertyDescriptor("BuildVersion", "description", RepositoryPackage.Literals.BUILD_VERSION__DESCRIPTION, true, false);
			// From here on the keys are DeliverableVersion's own.
			addPropertyDescriptor("DeliverableVersion", "id", RepositoryPackage.Literals.DELIVERABLE_VERSION__ID, false, false);
			addPropertyDescriptor("DeliverableVersion", "buildDate", RepositoryPackage.Literals.DELIVERABLE_VERSION__BUILD_DATE, false, false);
			addPropertyDescriptor("DeliverableVersion", "selected", RepositoryPackage.Literals.DELIVERABLE_VERSION__SELECTED, false, false);
			addPropertyDescriptor("DeliverableVersion", "status", RepositoryPackage.Literals.DELIVERABLE_VERSION__STATUS, false, false);
			addPropertyDescriptor("DeliverableVersion", "confCode", RepositoryPackage.Literals.DELIVERABLE_VERSION__CONF_CODE, false, false);
			// package is the only reference here: sorted choices and no generic value image.
			addPropertyDescriptor("DeliverableVersion", "package", RepositoryPackage.Literals.DELIVERABLE_VERSION__PACKAGE, false, true);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// For owner "DeliverableVersion" and name "status" the display key is
		// _UI_DeliverableVersion_status_feature; the description fills
		// _UI_PropertyDescriptor_description with that text and the owner's type text. Every
		// descriptor is settable.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_" + owner + "_" + name + "_feature"), getString("_UI_PropertyDescriptor_description", "_UI_" + owner + "_" + name + "_feature", "_UI_" + owner + "_type"),
				feature, true, multiLine, reference, reference ? null : ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * The containments are the children.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
	{
		// Built once: subVersion is added after the superclass creates the list, so its contents
		// show as children.
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			childrenFeatures.add(RepositoryPackage.Literals.DELIVERABLE_VERSION__SUB_VERSION);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/DeliverableVersion"));
	}

	/**
	 * The version, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((DeliverableVersion) object).getVersion();
		// A null or empty version gives the bare DeliverableVersion type text; "2.0" gives the
		// type text, a space and "2.0".
		return label == null || label.length() == 0 ? getString("_UI_DeliverableVersion_type") : getString("_UI_DeliverableVersion_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		// Cached child wrappers are updated before viewers are notified.
		updateChildren(notification);

		switch (notification.getFeatureID(DeliverableVersion.class))
		{
			// The version, author and description cases use this class's own feature IDs, matching
			// getFeatureID relative to DeliverableVersion.
			case RepositoryPackage.DELIVERABLE_VERSION__VERSION:
			case RepositoryPackage.DELIVERABLE_VERSION__AUTHOR:
			case RepositoryPackage.DELIVERABLE_VERSION__DESCRIPTION:
			case RepositoryPackage.DELIVERABLE_VERSION__ID:
			case RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE:
			case RepositoryPackage.DELIVERABLE_VERSION__SELECTED:
			case RepositoryPackage.DELIVERABLE_VERSION__STATUS:
			case RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				// A subVersion change alters the children, so the content is refreshed rather than
				// the label.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		// package and any unlisted features go to the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Offers a new SubBuildVersion, created by the factory, under subVersion.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.DELIVERABLE_VERSION__SUB_VERSION, RepositoryFactory.eINSTANCE.createSubBuildVersion()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
