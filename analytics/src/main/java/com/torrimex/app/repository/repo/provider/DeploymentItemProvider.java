package com.torrimex.app.repository.repo.provider;

import com.zenriza.emf.common.base.provider.TorrimexResourceItemProvider;
import com.torrimex.app.repository.md.provider.RepositoryEditPlugin;
import com.torrimex.app.repository.repo.Deployment;
import com.torrimex.app.repository.repo.RepoPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Item provider for Deployment objects in the repository tree and property sheet. Every deployment
 * shows the same scheme icon, and its label is the resource name.
 */
public class DeploymentItemProvider extends TorrimexResourceItemProvider {
    /**
     * Loaded once and shared by all instances. It comes from another plug-in's bundle, so it is
     * null if that plug-in or file cannot be found.
     */
    final static ImageDescriptor img = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.repository.enhanced.model.edit",
            "icons/full/scheme.png");

	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public DeploymentItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built on the first call and cached. Later calls return the same list
		// whatever object is passed.
		if (itemPropertyDescriptors == null) {
			// The superclass call creates the list and adds the inherited descriptors first, so
			// the ones below always follow them.
			super.getPropertyDescriptors(object);

			addConfigurationPropertyDescriptor(object);
			addRuntimesPropertyDescriptor(object);
			addApplicationPropertyDescriptor(object);
			addCipheringKeyPropertyDescriptor(object);
			addDeliveryMaskPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Configuration feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addConfigurationPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Deployment_configuration_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Deployment_configuration_feature", "_UI_Deployment_type"),
				 RepoPackage.Literals.DEPLOYMENT__CONFIGURATION,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Runtimes feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addRuntimesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Deployment_runtimes_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Deployment_runtimes_feature", "_UI_Deployment_type"),
				 RepoPackage.Literals.DEPLOYMENT__RUNTIMES,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Application feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addApplicationPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Deployment_application_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Deployment_application_feature", "_UI_Deployment_type"),
				 RepoPackage.Literals.DEPLOYMENT__APPLICATION,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Ciphering Key feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addCipheringKeyPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Deployment_cipheringKey_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Deployment_cipheringKey_feature", "_UI_Deployment_type"),
				 RepoPackage.Literals.DEPLOYMENT__CIPHERING_KEY,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Delivery Mask feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addDeliveryMaskPropertyDescriptor(Object object) {
		// Unlike the other four, this one has no sorted choice list and shows a generic value
		// icon, so it is edited as a plain value.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Deployment_deliveryMask_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Deployment_deliveryMask_feature", "_UI_Deployment_type"),
				 RepoPackage.Literals.DEPLOYMENT__DELIVERY_MASK,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the scheme icon.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object) {
		// No overlay and no check of state, so the icon never reflects the deployment's contents.
		return img;
	}

	
	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {
		String label = ((Deployment)object).getResourceName();
		// A null, empty or whitespace-only name falls back to the localized type name, so the tree
		// never shows a blank row.
		return label == null || label.trim().length() == 0 ?
			getString("_UI_Deployment_type") :
			label;
	}
	

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// Feature ID 13 refreshes only the label, not the children, and skips the superclass
		// handling. All other IDs go to the superclass.
		switch (notification.getFeatureID(Deployment.class)) {
			case 13:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public ResourceLocator getResourceLocator() {
		// Labels, descriptions and icons are looked up through this locator, so the resource keys
		// above must exist in this plug-in's bundle.
		return RepositoryEditPlugin.INSTANCE;
	}

}
