/*
 * Adapts an ExternalizeType model object for EMF editing views. It supplies the object's icon and
 * label, property-sheet descriptors for seven attribute features, the containment feature NODE as
 * tree children, and the choice of new children. Descriptors and children features are built once
 * per provider on first request and cached in inherited fields, so later calls return the same
 * lists. Model changes arrive in notifyChanged, which refreshes cached children and then tells
 * viewers whether to redraw only the label or the child list. All strings and images come from the
 * resource locator returned at the end of the class.
 */
package com.torrimex.externalize.provider;

import com.torrimex.externalize.ExternalizeFactory;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.ExternalizeType;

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
 * This is the item provider adapter for a {@link com.torrimex.externalize.ExternalizeType} object.
 */
public class ExternalizeTypeItemProvider
  extends ItemProviderAdapter
  implements
    IEditingDomainItemProvider,
    IStructuredItemContentProvider,
    ITreeItemContentProvider,
    IItemLabelProvider,
    IItemPropertySource
{
  /**
   * This constructs an instance from a factory and a notifier.
   */
  public ExternalizeTypeItemProvider(AdapterFactory adapterFactory)
  {
    // The factory is kept so descriptors can reach its root adapter factory; it is later cast to
    // ComposeableAdapterFactory, so it must implement that interface.
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    // The list is built on the first call only; later calls return the cached list whatever object
    // is passed, so one provider instance serves one descriptor set.
    if (itemPropertyDescriptors == null)
    {
      // The base call creates the empty descriptor list that the add methods below append to;
      // calling them before this would hit a null list.
      super.getPropertyDescriptors(object);

      // The order of these calls is the order of the descriptors in the returned list.
      addConfigurationCodePropertyDescriptor(object);
      addDatePropertyDescriptor(object);
      addImportDatePropertyDescriptor(object);
      addImportUserPropertyDescriptor(object);
      addPackageIdPropertyDescriptor(object);
      addProcessIdPropertyDescriptor(object);
      addUserNamePropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Configuration Code feature.
   */
  protected void addConfigurationCodePropertyDescriptor(Object object)
  {
    // After the feature literal the arguments are: settable true, multi-line false, sort choices
    // false, a generic value image, and no category or filter flags. The description pattern is
    // filled with the feature name and the type name strings. The other six add methods differ
    // only in the key and the feature literal.
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_configurationCode_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_configurationCode_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__CONFIGURATION_CODE,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Date feature.
   */
  protected void addDatePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_date_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_date_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__DATE,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Import Date feature.
   */
  protected void addImportDatePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_importDate_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_importDate_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__IMPORT_DATE,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Import User feature.
   */
  protected void addImportUserPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_importUser_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_importUser_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__IMPORT_USER,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Package Id feature.
   */
  protected void addPackageIdPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_packageId_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_packageId_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__PACKAGE_ID,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Process Id feature.
   */
  protected void addProcessIdPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_processId_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_processId_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__PROCESS_ID,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the User Name feature.
   */
  protected void addUserNamePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_ExternalizeType_userName_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_ExternalizeType_userName_feature", "_UI_ExternalizeType_type"),
         ExternalizePackage.Literals.EXTERNALIZE_TYPE__USER_NAME,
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
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
    // This uses the same lazy pattern as the descriptors: the base call creates the list once,
    // NODE is added, and the list is reused after that.
    if (childrenFeatures == null)
    {
      super.getChildrenFeatures(object);
      // NODE is the only child feature, so getChildren shows the NODE contents and add, remove and
      // move commands default to it.
      childrenFeatures.add(ExternalizePackage.Literals.EXTERNALIZE_TYPE__NODE);
    }
    return childrenFeatures;
  }

  /**
   * Delegates to the base class, which matches the child against the children features above, here
   * only NODE.
   */
  @Override
  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
    return super.getChildFeature(object, child);
  }

  /**
   * This returns the ExternalizeType icon.
   */
  @Override
  public Object getImage(Object object)
  {
    // The plain ExternalizeType icon from the resource locator goes through the base overlayImage,
    // which may decorate it.
    return overlayImage(object, getResourceLocator().getImage("full/obj16/ExternalizeType"));
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object)
  {
    // The label is built from the user name. If the type string is T and the user name is "admin",
    // the result is "T admin"; a null or "" user name gives just "T".
    String label = ((ExternalizeType)object).getUserName();
    return label == null || label.length() == 0 ?
      getString("_UI_ExternalizeType_type") :
      getString("_UI_ExternalizeType_type") + " " + label;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification)
  {
    // Runs before the switch so that cached children match the model before any viewer
    // notification is fired.
    updateChildren(notification);

    // Feature IDs are resolved relative to ExternalizeType, so a feature that is not listed falls
    // through to the base handling.
    switch (notification.getFeatureID(ExternalizeType.class))
    {
      case ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE:
      case ExternalizePackage.EXTERNALIZE_TYPE__DATE:
        // The flags false, true ask viewers for a label update without a content refresh, since an
        // attribute value changed but no children did.
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE:
      case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER:
      case ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID:
      case ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID:
      case ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
        // A NODE change alters the child list, so the flags are reversed: content refresh true,
        // label update false.
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    // After the base descriptors, one option is added: a new NodeType, created by the
    // ExternalizeFactory singleton, placed in NODE.
    super.collectNewChildDescriptors(newChildDescriptors, object);

    newChildDescriptors.add
      (createChildParameter
        (ExternalizePackage.Literals.EXTERNALIZE_TYPE__NODE,
         ExternalizeFactory.eINSTANCE.createNodeType()));
  }

  /**
   * Return the resource locator for this item provider's resources.
   */
  public ResourceLocator getResourceLocator()
  {
    // This locator serves every getString and getImage call in this class, so the keys and image
    // paths used here must exist in that plugin's resources.
    return MetadataEditPlugin.INSTANCE;
  }

}
