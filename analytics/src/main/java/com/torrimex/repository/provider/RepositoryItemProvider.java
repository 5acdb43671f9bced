/*
 * Presents a Repository in editors: its id and default deployment preset as properties, seven
 * containment lists as tree children, a label built from the id, and a new-child menu that offers
 * one fresh object per list. Property descriptors and children features are built once, on the
 * first request, and cached in base-class fields that later calls return unchanged. notifyChanged
 * turns model changes into viewer refreshes chosen by the feature that changed, and every text or
 * icon lookup goes through RepositoryEditPlugin.INSTANCE.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.Repository;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Repository} object.
 */
public class RepositoryItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	public RepositoryItemProvider(AdapterFactory adapterFactory)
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
			super.getPropertyDescriptors(object);

			// Id is a plain attribute with the generic value icon. The preset is flagged as a
			// reference, so its choice list is sorted and it gets no fixed icon.
			addPropertyDescriptor("Repository", "id", RepositoryPackage.Literals.REPOSITORY__ID, false, false);
			addPropertyDescriptor("Repository", "defaultDeploymentSpecpreset", RepositoryPackage.Literals.REPOSITORY__DEFAULT_DEPLOYMENT_SPECPRESET, false, true);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// Every descriptor is settable and has no category and no filter flags. For owner
		// Repository and name id, the display name comes from key _UI_Repository_id_feature, and
		// the description fills the _UI_PropertyDescriptor_description pattern with the texts of
		// that key and _UI_Repository_type. The cast requires the provider's factory to be
		// composeable; the descriptor uses its root factory to find providers for the property
		// values.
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
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			// The features listed here are the ones the base class uses to list this repository's
			// children, so a containment left out would not appear under it in the tree.
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__NODE);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__CONF);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__PROCESS);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__DEPLOYMENT_SPECPRESET);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__PUBLICATION);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__VIRTUAL_FOLDER);
			childrenFeatures.add(RepositoryPackage.Literals.REPOSITORY__BUILD);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Repository"));
	}

	/**
	 * The id, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((Repository) object).getId();
		// A null or empty id yields the type text alone; with id r1 the label is that text, a
		// space and r1.
		return label == null || label.length() == 0 ? getString("_UI_Repository_type") : getString("_UI_Repository_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// Feature IDs are taken relative to Repository, and any feature without a case here goes
		// on to the base handling after the switch.
		switch (notification.getFeatureID(Repository.class))
		{
			case RepositoryPackage.REPOSITORY__ID:
				// Content refresh is off and label update is on, so only this row's text is
				// redrawn, and returning skips the base handling.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case RepositoryPackage.REPOSITORY__NODE:
			case RepositoryPackage.REPOSITORY__CONF:
			case RepositoryPackage.REPOSITORY__PROCESS:
			case RepositoryPackage.REPOSITORY__DEPLOYMENT_SPECPRESET:
			case RepositoryPackage.REPOSITORY__PUBLICATION:
			case RepositoryPackage.REPOSITORY__VIRTUAL_FOLDER:
			case RepositoryPackage.REPOSITORY__BUILD:
				// Content refresh is on and label update is off, so the viewer reloads the
				// repository's children after a containment list changes.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each parameter pairs a containment feature with a fresh instance from the factory. The
		// base call above keeps whatever descriptors the superclass contributes.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__NODE, RepositoryFactory.eINSTANCE.createNode()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__CONF, RepositoryFactory.eINSTANCE.createConf()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__PROCESS, RepositoryFactory.eINSTANCE.createProcess()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__DEPLOYMENT_SPECPRESET, RepositoryFactory.eINSTANCE.createDeploymentSpecpreset()));

		// The publication list is offered a new DeliverablePublication, and the build list below
		// is offered a new MainDeliverable.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__PUBLICATION, RepositoryFactory.eINSTANCE.createDeliverablePublication()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__VIRTUAL_FOLDER, RepositoryFactory.eINSTANCE.createVirtualFolder()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.REPOSITORY__BUILD, RepositoryFactory.eINSTANCE.createMainDeliverable()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
