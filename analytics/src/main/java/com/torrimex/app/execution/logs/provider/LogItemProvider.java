/*
 * Supplies the property sheet entries, label and change handling for a Log object, on top of the
 * base resource item provider. getPropertyDescriptors builds its list once, with the superclass
 * entries first and then a profiles entry and a settable entry. getText shows the type name
 * followed by the resource name. notifyChanged turns a change to the settable flag into a
 * label-only viewer update. Every string and image is looked up through LogsEditPlugin.
 */
package com.torrimex.app.execution.logs.provider;

import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.zenriza.emf.common.base.provider.TorrimexResourceItemProvider;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * The item provider of a {@link Log} (a runtime or a log database; a profile has its own): the profiles it
 * belongs to and whether it can be set, on top of its name and id.
 */
public class LogItemProvider extends TorrimexResourceItemProvider {

	public LogItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is built only on the first call. Every later call returns that same list,
		// whatever object is passed.
		if (itemPropertyDescriptors == null) {
			// This call must come first. It creates the list and adds the inherited entries, and
			// the two add calls below then append to that list.
			super.getPropertyDescriptors(object);

			addProfilesPropertyDescriptor(object);
			addSettablePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addProfilesPropertyDescriptor(Object object) {
		// The cast needs the constructor's factory to be a ComposeableAdapterFactory. The flags
		// make this entry settable and single-line, with its choices sorted and no image, category
		// or filter flags.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Log_profiles_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Log_profiles_feature", "_UI_Log_type"),
				 LogsPackage.Literals.LOG__PROFILES,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	protected void addSettablePropertyDescriptor(Object object) {
		// This follows the profiles entry above, except that the choices are left unsorted and the
		// value is shown with the boolean image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Log_settable_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Log_settable_feature", "_UI_Log_type"),
				 LogsPackage.Literals.LOG__SETTABLE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	public String getText(Object object) {
		// The cast assumes the adapted object is a Log. For example, a name of "main" gives the
		// type string, a space and "main", while a null or empty name gives the type string alone.
		String label = ((Log)object).getResourceName();
		return label == null || label.length() == 0 ?
			getString("_UI_Log_type") :
			getString("_UI_Log_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are brought up to date before any viewer hears of the change.
		updateChildren(notification);

		// The feature id is counted against the Log class. A settable change fires a label update
		// with no content refresh and skips the superclass handler, and any other feature goes to
		// the superclass.
		switch (notification.getFeatureID(Log.class)) {
			case LogsPackage.LOG__SETTABLE:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return LogsEditPlugin.INSTANCE;
	}

}
