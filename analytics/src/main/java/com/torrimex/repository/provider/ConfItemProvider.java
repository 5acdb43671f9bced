/*
 * Adapts Conf model objects for EMF editors. Six attributes and five references (parents,
 * children, build, deliverable, preset) become editable property descriptors, while the value
 * containment is shown as tree children and offered as the place to create new Value objects.
 * notifyChanged maps attribute changes to label updates and value changes to content refreshes.
 * The descriptor and children-feature lists are built lazily in inherited fields and then cached;
 * texts and the icon come from RepositoryEditPlugin.INSTANCE.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.Conf;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Conf} object.
 */
public class ConfItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	/**
	 * The factory must be a ComposeableAdapterFactory for the cast in addPropertyDescriptor.
	 */
	public ConfItemProvider(AdapterFactory adapterFactory)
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

			addPropertyDescriptor("Conf", "id", RepositoryPackage.Literals.CONF__ID, false, false);
			addPropertyDescriptor("Conf", "confCode", RepositoryPackage.Literals.CONF__CONF_CODE, false, false);
			// descrpition, spelled as in the model, is the only multi-line property.
			addPropertyDescriptor("Conf", "descrpition", RepositoryPackage.Literals.CONF__DESCRPITION, true, false);
			addPropertyDescriptor("Conf", "author", RepositoryPackage.Literals.CONF__AUTHOR, false, false);
			addPropertyDescriptor("Conf", "lastModifiedBy", RepositoryPackage.Literals.CONF__LAST_MODIFIED_BY, false, false);
			addPropertyDescriptor("Conf", "lastModifiedDate", RepositoryPackage.Literals.CONF__LAST_MODIFIED_DATE, false, false);
			// From here on each feature is a reference, so its descriptor sorts its choices and
			// carries no generic value image.
			addPropertyDescriptor("Conf", "parents", RepositoryPackage.Literals.CONF__PARENTS, false, true);
			addPropertyDescriptor("Conf", "children", RepositoryPackage.Literals.CONF__CHILDREN, false, true);
			addPropertyDescriptor("Conf", "build", RepositoryPackage.Literals.CONF__BUILD, false, true);
			addPropertyDescriptor("Conf", "deliverable", RepositoryPackage.Literals.CONF__DELIVERABLE, false, true);
			addPropertyDescriptor("Conf", "preset", RepositoryPackage.Literals.CONF__PRESET, false, true);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// For owner "Conf" and name "author" the display key is _UI_Conf_author_feature; the
		// description fills _UI_PropertyDescriptor_description with that text and the
		// _UI_Conf_type text. Every descriptor is settable.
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
		// Built once: the superclass call creates the list, then value is added so its contents
		// appear as this object's children.
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			childrenFeatures.add(RepositoryPackage.Literals.CONF__VALUE);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Conf"));
	}

	/**
	 * The confCode, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((Conf) object).getConfCode();
		// A null or empty confCode gives the bare type text; "C1" gives the type text, a space and
		// "C1".
		return label == null || label.length() == 0 ? getString("_UI_Conf_type") : getString("_UI_Conf_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		// Brings cached child wrappers in step with the model before any viewer is told.
		updateChildren(notification);

		switch (notification.getFeatureID(Conf.class))
		{
			case RepositoryPackage.CONF__ID:
			case RepositoryPackage.CONF__CONF_CODE:
			case RepositoryPackage.CONF__DESCRPITION:
			case RepositoryPackage.CONF__AUTHOR:
			case RepositoryPackage.CONF__LAST_MODIFIED_BY:
			case RepositoryPackage.CONF__LAST_MODIFIED_DATE:
				// Attribute change: update the notifier's label, with no content refresh.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case RepositoryPackage.CONF__VALUE:
				// A change to value alters the tree children, so the content is refreshed instead
				// of the label.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		// Reference features such as parents or build, and any feature not listed, go to the
		// superclass.
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Offers one new child, a Value created by the factory, to be placed under value.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.CONF__VALUE, RepositoryFactory.eINSTANCE.createValue()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
