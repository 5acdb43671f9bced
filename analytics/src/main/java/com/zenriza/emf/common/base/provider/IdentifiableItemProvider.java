/*
 * Adapts an Identifiable for EMF editors, giving it a label, an icon and two read-only property
 * rows for its database id and version. The descriptor list is built on the first
 * getPropertyDescriptors call and cached in the adapter; subclasses call super first and then
 * append their own rows. Change notifications go through notifyChanged, which turns edits of the
 * two attributes into label refreshes and passes everything else up.
 */
package com.zenriza.emf.common.base.provider;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.Identifiable;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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
 * The item provider of an {@link Identifiable}: the db_Id and db_version properties.
 */
public class IdentifiableItemProvider
	extends ItemProviderAdapter
	implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {

	public IdentifiableItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Super must run first, since it creates the empty itemPropertyDescriptors list that the
		// add methods append to. Later calls skip this block and return the cached list, whatever
		// object is passed.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addDb_IdPropertyDescriptor(object);
			addDb_versionPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addDb_IdPropertyDescriptor(Object object) {
		// The three false flags make the row not settable, single-line and unsorted. The cast
		// requires the adapter factory to be composeable, and its root factory is the one passed
		// in for the row's values.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Identifiable_db_Id_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Identifiable_db_Id_feature", "_UI_Identifiable_type"),
				 BasePackage.Literals.IDENTIFIABLE__DB_ID,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addDb_versionPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Identifiable_db_version_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Identifiable_db_version_feature", "_UI_Identifiable_type"),
				 BasePackage.Literals.IDENTIFIABLE__DB_VERSION,
				 false,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Identifiable"));
	}

	@Override
	public String getText(Object object) {
		// A null id gives just the type label, while id 42 gives the type label, a space and 42. A
		// Long never prints empty, so the length test only matters for null.
		Long labelValue = ((Identifiable)object).getDb_Id();
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ?
			getString("_UI_Identifiable_type") :
			getString("_UI_Identifiable_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(Identifiable.class)) {
			case BasePackage.IDENTIFIABLE__DB_ID:
			case BasePackage.IDENTIFIABLE__DB_VERSION:
				// This asks for a label update only, with no content refresh. Returning here keeps
				// super from forwarding the same event again.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return BaseEditPlugin.INSTANCE;
	}

}
