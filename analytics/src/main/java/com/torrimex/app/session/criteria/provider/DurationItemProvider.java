package com.torrimex.app.session.criteria.provider;

import com.zenriza.emf.common.base.provider.IdentifiableItemProvider;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Duration;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.torrimex.app.session.criteria.Duration} object.
 */
public class DurationItemProvider
	extends IdentifiableItemProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public DurationItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Like the Criteria descriptors, this list is built once and cached. Any object passed on
		// a later call is ignored.
		if (itemPropertyDescriptors == null) {
			// This must run first. It creates the list and adds the inherited descriptors that the
			// four calls below extend.
			super.getPropertyDescriptors(object);

			// These four calls set the row order From, From Unit, To, To Unit. The numeric values
			// use the integral icon and the unit values the generic one.
			addFromPropertyDescriptor(object);
			addFromUnitPropertyDescriptor(object);
			addToPropertyDescriptor(object);
			addToUnitPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the From feature.
	 */
	protected void addFromPropertyDescriptor(Object object) {
		// The flags mean settable, single-line and unsorted choices, with no category or filter
		// flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Duration_from_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Duration_from_feature", "_UI_Duration_type"),
				 CriteriaPackage.Literals.DURATION__FROM,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the From Unit feature.
	 */
	protected void addFromUnitPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Duration_fromUnit_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Duration_fromUnit_feature", "_UI_Duration_type"),
				 CriteriaPackage.Literals.DURATION__FROM_UNIT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the To feature.
	 */
	protected void addToPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Duration_to_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Duration_to_feature", "_UI_Duration_type"),
				 CriteriaPackage.Literals.DURATION__TO,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the To Unit feature.
	 */
	protected void addToUnitPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Duration_toUnit_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Duration_toUnit_feature", "_UI_Duration_type"),
				 CriteriaPackage.Literals.DURATION__TO_UNIT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the Duration image.
	 */
	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Duration"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The label shows the Db_Id, not a name, and the cast assumes the adapted object is a
		// Duration.
		Long labelValue = ((Duration)object).getDb_Id();
		String label = labelValue == null ? null : labelValue.toString();
		// A null id yields the _UI_Duration_type string alone. An id of 42 yields that string
		// followed by " 42". A non-null Long never prints as empty.
		return label == null || label.length() == 0 ?
			getString("_UI_Duration_type") :
			getString("_UI_Duration_type") + " " + label;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before viewers are notified.
		updateChildren(notification);

		// Cases 2 to 5 must match Duration's feature IDs. Other IDs, such as 0 and 1, go to the
		// inherited handling.
		switch (notification.getFeatureID(Duration.class)) {
			case 2:
			case 3:
			case 4:
			case 5:
				// Value and unit changes only alter the label, so no content refresh is requested.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Duration adds no child types of its own, so only inherited child descriptors are
		// offered.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// The strings and icon for Duration come from the same plugin resources as Criteria.
		return CriteriaEditPlugin.INSTANCE;
	}

}
