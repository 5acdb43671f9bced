/*
 * Adapts a MainDeliverable for EMF editors. It lists twelve property descriptors, exposes three
 * containments as tree children and offers one new child for each. getText joins the type text and
 * the name. After updateChildren has run, notifyChanged turns attribute changes into label
 * refreshes and containment changes into content refreshes. Descriptors and child features are
 * built on first request and then cached per provider instance.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.MainDeliverable;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.MainDeliverable} object.
 */
public class MainDeliverableItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	public MainDeliverableItemProvider(AdapterFactory adapterFactory)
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

			// The first six descriptors use "Build" as owner, so their texts come from _UI_Build_*
			// keys and the Build type text, and they bind the BUILD__ features. conf, runtime and
			// preset pass true as the reference flag, so their choice lists are sorted and they
			// carry no static image.
			addPropertyDescriptor("Build", "conf", RepositoryPackage.Literals.BUILD__CONF, false, true);
			addPropertyDescriptor("Build", "runtime", RepositoryPackage.Literals.BUILD__RUNTIME, false, true);
			addPropertyDescriptor("Build", "preset", RepositoryPackage.Literals.BUILD__PRESET, false, true);
			addPropertyDescriptor("Build", "author", RepositoryPackage.Literals.BUILD__AUTHOR, false, false);
			addPropertyDescriptor("Build", "id", RepositoryPackage.Literals.BUILD__ID, false, false);
			addPropertyDescriptor("Build", "name", RepositoryPackage.Literals.BUILD__NAME, false, false);
			// description is the only multi-line entry in this list; every other descriptor edits
			// on a single line.
			addPropertyDescriptor("MainDeliverable", "description", RepositoryPackage.Literals.MAIN_DELIVERABLE__DESCRIPTION, true, false);
			addPropertyDescriptor("MainDeliverable", "isWsdl", RepositoryPackage.Literals.MAIN_DELIVERABLE__IS_WSDL, false, false);
			addPropertyDescriptor("MainDeliverable", "status", RepositoryPackage.Literals.MAIN_DELIVERABLE__STATUS, false, false);
			addPropertyDescriptor("MainDeliverable", "creationDate", RepositoryPackage.Literals.MAIN_DELIVERABLE__CREATION_DATE, false, false);
			// publication and schemePublication are references: sorted choices and no generic
			// value image.
			addPropertyDescriptor("MainDeliverable", "publication", RepositoryPackage.Literals.MAIN_DELIVERABLE__PUBLICATION, false, true);
			addPropertyDescriptor("MainDeliverable", "schemePublication", RepositoryPackage.Literals.MAIN_DELIVERABLE__SCHEME_PUBLICATION, false, true);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// Same key scheme as in the other providers: owner "MainDeliverable" and name "status"
		// yield _UI_MainDeliverable_status_feature. The cast fails with ClassCastException for any
		// factory that is not a ComposeableAdapterFactory.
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
			// The order of these features is the order of the child groups in the tree:
			// sub-deliverables, then versions, then runtime analyses.
			childrenFeatures.add(RepositoryPackage.Literals.MAIN_DELIVERABLE__SUB_DELIVERABLE);
			childrenFeatures.add(RepositoryPackage.Literals.MAIN_DELIVERABLE__VERSION);
			childrenFeatures.add(RepositoryPackage.Literals.MAIN_DELIVERABLE__RUNTIME_ANALYSE);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/MainDeliverable"));
	}

	/**
	 * The name, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((MainDeliverable) object).getName();
		// A null or empty name gives the type text alone. A name of "core" gives the type text, a
		// space, then "core".
		return label == null || label.length() == 0 ? getString("_UI_MainDeliverable_type") : getString("_UI_MainDeliverable_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// Only the IDs listed below get a viewer notification here. conf, runtime, preset,
		// publication and schemePublication have no case and fall through to the inherited
		// handling.
		switch (notification.getFeatureID(MainDeliverable.class))
		{
			case RepositoryPackage.MAIN_DELIVERABLE__AUTHOR:
			case RepositoryPackage.MAIN_DELIVERABLE__ID:
			case RepositoryPackage.MAIN_DELIVERABLE__NAME:
			case RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION:
			case RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL:
			case RepositoryPackage.MAIN_DELIVERABLE__STATUS:
			case RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE:
				// A label-only refresh; name is what getText shows, and the other listed
				// attributes are refreshed the same way.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				// A content refresh without a label update, so the viewer rebuilds this element's
				// children.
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

		// Each call creates new model objects through the factory: a Deliverable under
		// subDeliverable, a DeliverableVersion under version, and a RuntimeAnalyse under
		// runtimeAnalyse.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.MAIN_DELIVERABLE__SUB_DELIVERABLE, RepositoryFactory.eINSTANCE.createDeliverable()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.MAIN_DELIVERABLE__VERSION, RepositoryFactory.eINSTANCE.createDeliverableVersion()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.MAIN_DELIVERABLE__RUNTIME_ANALYSE, RepositoryFactory.eINSTANCE.createRuntimeAnalyse()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
