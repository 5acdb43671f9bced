/*
 * Adapts DeploymentSpecpreset model objects for EMF editors: twelve features become editable
 * property descriptors, three of them references (conf, runtime, build), and the label shows the
 * name. Attribute changes become viewer label updates. The descriptor list is built lazily in the
 * inherited cached field. This class adds no children features and offers no new children of its
 * own, and its texts and icon resolve through RepositoryEditPlugin.INSTANCE.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.DeploymentSpecpreset;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.DeploymentSpecpreset} object.
 */
public class DeploymentSpecpresetItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	/**
	 * The factory must be a ComposeableAdapterFactory for the cast in addPropertyDescriptor.
	 */
	public DeploymentSpecpresetItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		// Built only while the cache is null; later calls return the cached list.
		if (itemPropertyDescriptors == null)
		{
			// Creates the list that the adds append to, so it comes first.
			super.getPropertyDescriptors(object);

			addPropertyDescriptor("DeploymentSpecpreset", "id", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__ID, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "name", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__NAME, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "author", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__AUTHOR, false, false);
			// description is the only multi-line property.
			addPropertyDescriptor("DeploymentSpecpreset", "description", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__DESCRIPTION, true, false);
			// conf and runtime, like build below, are references: their choices are sorted and
			// they carry no generic value image.
			addPropertyDescriptor("DeploymentSpecpreset", "conf", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__CONF, false, true);
			addPropertyDescriptor("DeploymentSpecpreset", "runtime", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__RUNTIME, false, true);
			// isWsdl through remoteName are plain attributes again.
			addPropertyDescriptor("DeploymentSpecpreset", "isWsdl", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__IS_WSDL, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "lastModifiedBy", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "lastModifiedDate", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "remoteAvailable", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "remoteName", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__REMOTE_NAME, false, false);
			addPropertyDescriptor("DeploymentSpecpreset", "build", RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET__BUILD, false, true);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// For name "remoteName" the display key is _UI_DeploymentSpecpreset_remoteName_feature,
		// and _UI_PropertyDescriptor_description receives that text and the
		// _UI_DeploymentSpecpreset_type text. Descriptors are always settable, and the reference
		// flag also serves as sortChoices.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_" + owner + "_" + name + "_feature"), getString("_UI_PropertyDescriptor_description", "_UI_" + owner + "_" + name + "_feature", "_UI_" + owner + "_type"),
				feature, true, multiLine, reference, reference ? null : ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	@Override
	public Object getImage(Object object)
	{
		// The path is resolved by the plugin's resource locator before the icon goes through
		// overlayImage.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/DeploymentSpecpreset"));
	}

	/**
	 * The name, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		// A null or empty name gives the bare type text; "prod" gives the type text, a space and
		// "prod".
		String label = ((DeploymentSpecpreset) object).getName();
		return label == null || label.length() == 0 ? getString("_UI_DeploymentSpecpreset_type") : getString("_UI_DeploymentSpecpreset_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		// Runs first, for every notification.
		updateChildren(notification);

		switch (notification.getFeatureID(DeploymentSpecpreset.class))
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__ID:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE:
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME:
				// All nine attribute cases ask only for a label update, with no content refresh;
				// return skips the superclass.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// conf, runtime, build and any unlisted features go to the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		// No child type is offered beyond the superclass ones.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		// Every getString key and image path used above must exist in this plugin's resources.
		return RepositoryEditPlugin.INSTANCE;
	}
}
