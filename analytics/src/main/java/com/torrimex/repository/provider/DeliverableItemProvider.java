package com.torrimex.repository.provider;

import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedImage;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Deliverable} object.
 */
public class DeliverableItemProvider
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
  public DeliverableItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    // The list is built once. The super call must create the list before the add calls run.
    if (itemPropertyDescriptors == null)
    {
      super.getPropertyDescriptors(object);

      addConfPropertyDescriptor(object);
      addIdPropertyDescriptor(object);
      addStatusPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Conf feature.
   */
  protected void addConfPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Deliverable_conf_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Deliverable_conf_feature", "_UI_Deliverable_type"),
         RepositoryPackage.Literals.DELIVERABLE__CONF,
         true,
         false,
         true,
         null,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Id feature.
   */
  protected void addIdPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Deliverable_id_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Deliverable_id_feature", "_UI_Deliverable_type"),
         RepositoryPackage.Literals.DELIVERABLE__ID,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Status feature.
   */
  protected void addStatusPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Deliverable_status_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Deliverable_status_feature", "_UI_Deliverable_type"),
         RepositoryPackage.Literals.DELIVERABLE__STATUS,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This returns the configuration icon, with a warning overlay when the deliverable is not synchronized.
   */
  @Override
  public Object getImage(Object object)
  {
    // The capacity of two covers the base icon plus at most one overlay.
    List<Object> images = new ArrayList<Object>(2);
    images.add(getResourceLocator().getImage("full/obj16/Configuration.png"));
    // Any status other than SYNCH, including a null status, adds the warning overlay.
    if (((Deliverable)object).getStatus() != DeliverableStatus.SYNCH) {
      images.add(getResourceLocator().getImage("full/obj16/Warning16x16_leftDown.png"));
    }
    // ComposedImage layers the images in list order, so the warning is drawn over the
    // configuration icon.
    Object image = new ComposedImage(images);
    return image;
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object)
  {
    // A missing conf or one that is still an unresolved proxy yields no code. The label never
    // carries the type-name prefix.
    String label = ((Deliverable)object).getConf() == null || ((Deliverable)object).getConf().eIsProxy() ? null : ((Deliverable)object).getConf().getConfCode();
    // The result is an empty string rather than null when there is no conf code, so callers always
    // get a non-null label.
    return label == null || label.length() == 0 ?
      "" : label;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification)
  {
    updateChildren(notification);

    // Feature IDs 0, 2 and 3 only trigger a label update. All other features go to the superclass
    // handling.
    switch (notification.getFeatureID(Deliverable.class))
    {
      case RepositoryPackage.DELIVERABLE__CONF:
      case RepositoryPackage.DELIVERABLE__ID:
      case RepositoryPackage.DELIVERABLE__STATUS:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      default:
        super.notifyChanged(notification);
    }
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // SelectedValue is the only child type offered, and it is added under the SELECTED_VALUE
    // feature.
    newChildDescriptors.add
      (createChildParameter
        (RepositoryPackage.Literals.DELIVERABLE__SELECTED_VALUE,
         RepositoryFactory.eINSTANCE.createSelectedValue()));
  }

  /**
   * Return the resource locator for this item provider's resources.
   */
  public ResourceLocator getResourceLocator()
  {
    return RepositoryEditPlugin.INSTANCE;
  }

}
