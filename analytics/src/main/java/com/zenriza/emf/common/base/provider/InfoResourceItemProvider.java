/*
 * Extends the Identifiable item provider for an InfoResource, adding four read-only rows for
 * creation and update dates and users, an InfoResource icon and a label built from the creating
 * user. Each override chains to the Identifiable one. So the property sheet lists db_Id and
 * db_version first and then the four rows in call order, and notifications for the inherited
 * attributes are still handled there.
 */
package com.zenriza.emf.common.base.provider;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.InfoResource;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * The item provider of an {@link InfoResource}: who created and changed it, and when.
 */
public class InfoResourceItemProvider extends IdentifiableItemProvider {

	public InfoResourceItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			// Builds the inherited rows and the list itself; without this call the add methods
			// would hit a null list.
			super.getPropertyDescriptors(object);

			addCreateDateTimePropertyDescriptor(object);
			addUpdateDateTimePropertyDescriptor(object);
			addUpdateUserPropertyDescriptor(object);
			// The rows appear in this order: create date, update date, update user, create user.
			addCreateUserPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addCreateDateTimePropertyDescriptor(Object object) {
		// The row is read-only, single-line and unsorted, and uses the generic value icon rather
		// than the integral one of the id rows.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_InfoResource_createDateTime_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_InfoResource_createDateTime_feature", "_UI_InfoResource_type"),
				 BasePackage.Literals.INFO_RESOURCE__CREATE_DATE_TIME,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addUpdateDateTimePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_InfoResource_updateDateTime_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_InfoResource_updateDateTime_feature", "_UI_InfoResource_type"),
				 BasePackage.Literals.INFO_RESOURCE__UPDATE_DATE_TIME,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addUpdateUserPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_InfoResource_updateUser_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_InfoResource_updateUser_feature", "_UI_InfoResource_type"),
				 BasePackage.Literals.INFO_RESOURCE__UPDATE_USER,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addCreateUserPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_InfoResource_createUser_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_InfoResource_createUser_feature", "_UI_InfoResource_type"),
				 BasePackage.Literals.INFO_RESOURCE__CREATE_USER,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		// Replaces the Identifiable icon with the InfoResource one, still passed through
		// overlayImage.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/InfoResource"));
	}

	@Override
	public String getText(Object object) {
		// The label is the type label plus the creating user: user ops gives the type label, a
		// space and ops. A null or empty user gives just the type label.
		String label = ((InfoResource)object).getCreateUser();
		return label == null || label.length() == 0 ?
			getString("_UI_InfoResource_type") :
			getString("_UI_InfoResource_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// The switch keys on InfoResource feature IDs, and its four attributes refresh only the
		// label and return.
		switch (notification.getFeatureID(InfoResource.class)) {
			case BasePackage.INFO_RESOURCE__CREATE_DATE_TIME:
			case BasePackage.INFO_RESOURCE__UPDATE_DATE_TIME:
			case BasePackage.INFO_RESOURCE__UPDATE_USER:
			case BasePackage.INFO_RESOURCE__CREATE_USER:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// Other features, db_Id and db_version among them, go to the Identifiable handler, which
		// refreshes their labels too.
		super.notifyChanged(notification);
	}

}
