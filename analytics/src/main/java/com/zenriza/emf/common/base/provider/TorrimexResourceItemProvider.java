/*
 * Item provider for a TorrimexResource, chained on the InfoResource provider. It appends rows for
 * the resource name, id and description, labels the item with its name and refreshes labels when
 * those three change. getImage is not overridden, so the InfoResource icon is shown. Only name and
 * description can be edited from the property sheet.
 */
package com.zenriza.emf.common.base.provider;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.TorrimexResource;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * The item provider of a {@link TorrimexResource}: its name, id and description.
 */
public class TorrimexResourceItemProvider extends InfoResourceItemProvider {

	public TorrimexResourceItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once, and super fills the inherited rows first.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// These are appended after the six inherited rows, so they are the last three.
			addResourceNamePropertyDescriptor(object);
			addResourceIdPropertyDescriptor(object);
			addDescriptionPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * The true flag makes the name editable in the property sheet.
	 */
	protected void addResourceNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_TorrimexResource_resourceName_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_TorrimexResource_resourceName_feature", "_UI_TorrimexResource_type"),
				 BasePackage.Literals.TORRIMEX_RESOURCE__RESOURCE_NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Unlike name and description, the id is read-only.
	 */
	protected void addResourceIdPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_TorrimexResource_resourceId_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_TorrimexResource_resourceId_feature", "_UI_TorrimexResource_type"),
				 BasePackage.Literals.TORRIMEX_RESOURCE__RESOURCE_ID,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Settable and multi-line, so the description can be edited as several lines of text.
	 */
	protected void addDescriptionPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_TorrimexResource_description_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_TorrimexResource_description_feature", "_UI_TorrimexResource_type"),
				 BasePackage.Literals.TORRIMEX_RESOURCE__DESCRIPTION,
				 true,
				 true,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public String getText(Object object) {
		// The label is the type label plus the name: name Main gives the type label, a space and
		// Main. A null or empty name gives just the type label.
		String label = ((TorrimexResource)object).getResourceName();
		return label == null || label.length() == 0 ?
			getString("_UI_TorrimexResource_type") :
			getString("_UI_TorrimexResource_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(TorrimexResource.class)) {
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_NAME:
			case BasePackage.TORRIMEX_RESOURCE__RESOURCE_ID:
			case BasePackage.TORRIMEX_RESOURCE__DESCRIPTION:
				// Name, id and description changes refresh only the label; other features fall
				// through to the InfoResource handler and then the Identifiable one.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

}
