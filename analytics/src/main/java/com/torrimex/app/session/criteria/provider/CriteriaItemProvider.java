package com.torrimex.app.session.criteria.provider;

import com.zenriza.emf.common.base.provider.TorrimexResourceItemProvider;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaFactory;
import com.torrimex.app.session.criteria.CriteriaPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.torrimex.app.session.criteria.Criteria} object.
 */
public class CriteriaItemProvider
	extends TorrimexResourceItemProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public CriteriaItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The descriptor list is built once and cached in itemPropertyDescriptors. Later calls
		// return the same list whatever object is passed, so descriptors must not depend on a
		// particular Criteria instance.
		if (itemPropertyDescriptors == null) {
			// The super call creates the list and adds the inherited descriptors. It must run
			// before the add calls below, which write into that list.
			super.getPropertyDescriptors(object);

			// The call order sets the row order in the property sheet. Each call adds exactly one
			// entry, so calling one twice shows the feature twice.
			addSessionNamesPropertyDescriptor(object);
			addStatusPropertyDescriptor(object);
			addGroupPropertyDescriptor(object);
			addConfigurationsPropertyDescriptor(object);
			addRuntimesPropertyDescriptor(object);
			addGuestHostPropertyDescriptor(object);
			addPackagesIdPropertyDescriptor(object);
			addSessionsIdPropertyDescriptor(object);
			addLaunchModePropertyDescriptor(object);
			addExecutionModePropertyDescriptor(object);
			addChildSessionDisplayPropertyDescriptor(object);
			addEndDatePropertyDescriptor(object);
			addSessionNamePropertyDescriptor(object);
			addSessionNamesCaseSensitivPropertyDescriptor(object);
			addSessionNumberLimitPropertyDescriptor(object);
			addStandaloneChildSessionPropertyDescriptor(object);
			addStartDatePropertyDescriptor(object);
			addAccessPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Session Names feature.
	 */
	protected void addSessionNamesPropertyDescriptor(Object object) {
		// Every descriptor here takes the same flags: settable true, multi-line false, sort
		// choices false, no category and no filter flags. Only the label keys, the feature and the
		// icon differ between them.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_sessionNames_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_sessionNames_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__SESSION_NAMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Session Name feature.
	 */
	protected void addSessionNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_sessionName_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_sessionName_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__SESSION_NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Session Names Case Sensitiv feature.
	 */
	protected void addSessionNamesCaseSensitivPropertyDescriptor(Object object) {
		// The boolean icon marks this feature as a true/false value in the property sheet. Other
		// features use the generic icon.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_sessionNamesCaseSensitiv_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_sessionNamesCaseSensitiv_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__SESSION_NAMES_CASE_SENSITIV,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Status feature.
	 */
	protected void addStatusPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_status_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_status_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__STATUS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Group feature.
	 */
	protected void addGroupPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_group_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_group_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__GROUP,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Configurations feature.
	 */
	protected void addConfigurationsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_configurations_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_configurations_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__CONFIGURATIONS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Runtimes feature.
	 */
	protected void addRuntimesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_runtimes_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_runtimes_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__RUNTIMES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Guest Host feature.
	 */
	protected void addGuestHostPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_guestHost_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_guestHost_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__GUEST_HOST,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Packages Id feature.
	 */
	protected void addPackagesIdPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_packagesId_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_packagesId_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__PACKAGES_ID,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Sessions Id feature.
	 */
	protected void addSessionsIdPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_sessionsId_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_sessionsId_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__SESSIONS_ID,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Launch Mode feature.
	 */
	protected void addLaunchModePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_launchMode_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_launchMode_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__LAUNCH_MODE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Execution Mode feature.
	 */
	protected void addExecutionModePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_executionMode_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_executionMode_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__EXECUTION_MODE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Child Session Display feature.
	 */
	protected void addChildSessionDisplayPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_childSessionDisplay_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_childSessionDisplay_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__CHILD_SESSION_DISPLAY,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the End Date feature.
	 */
	protected void addEndDatePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_endDate_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_endDate_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__END_DATE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Session Number Limit feature.
	 */
	protected void addSessionNumberLimitPropertyDescriptor(Object object) {
		// The integral icon marks this limit as a whole-number value in the property sheet.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_sessionNumberLimit_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_sessionNumberLimit_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__SESSION_NUMBER_LIMIT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Standalone Child Session feature.
	 */
	protected void addStandaloneChildSessionPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_standaloneChildSession_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_standaloneChildSession_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__STANDALONE_CHILD_SESSION,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Start Date feature.
	 */
	protected void addStartDatePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_startDate_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_startDate_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__START_DATE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Access feature.
	 */
	protected void addAccessPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Criteria_access_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Criteria_access_feature", "_UI_Criteria_type"),
				 CriteriaPackage.Literals.CRITERIA__ACCESS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// Like the descriptors, the children features are computed once and cached, and the
		// inherited ones are added first.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Duration is the only child feature added here. It drives getChildren and is the
			// feature chosen for add, remove and move commands on this object.
			childrenFeatures.add(CriteriaPackage.Literals.CRITERIA__DURATION);
		}
		return childrenFeatures;
	}

	/**
	 * This only delegates, so it behaves exactly as the inherited lookup of the feature that holds
	 * a child.
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * This returns the Criteria image.
	 */
	@Override
	public Object getImage(Object object) {
		// The image key is resolved through getResourceLocator, so the icon must exist in the
		// resources of CriteriaEditPlugin.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Criteria"));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		// The cast assumes this provider only ever adapts Criteria objects. Any other type fails
		// with ClassCastException.
		String label = ((Criteria)object).getResourceName();
		// A null or empty resource name yields the _UI_Criteria_type string alone. A name such as
		// "Nightly" yields that string, a space, then "Nightly".
		return label == null || label.length() == 0 ?
			getString("_UI_Criteria_type") :
			getString("_UI_Criteria_type") + " " + label;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are refreshed before viewers are told, so a viewer refreshing in
		// response already sees the current children.
		updateChildren(notification);

		// These numeric cases must equal the feature IDs of Criteria. If the model's features are
		// reordered, the wrong features update silently.
		switch (notification.getFeatureID(Criteria.class)) {
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				// Plain feature changes only refresh this element's label, not its children.
				// Returning here skips the inherited handling.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			// the duration child feature
			case 19:
				// A change to the duration child needs a content refresh, so the tree re-reads
				// children. The label stays as it is.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		// Feature IDs not listed above, including 0 to 8, are left to the inherited handling.
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each call creates a new Duration from the factory, so every offered child is a distinct
		// instance.
		newChildDescriptors.add
			(createChildParameter
				(CriteriaPackage.Literals.CRITERIA__DURATION,
				 CriteriaFactory.eINSTANCE.createDuration()));
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// All getString keys and image paths in this class are looked up in this plugin's
		// resources.
		return CriteriaEditPlugin.INSTANCE;
	}

}
