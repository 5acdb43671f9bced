/*
 * Supplies the EMF edit-layer view of a Runtime log element: its property sheet entries, tree
 * label, icon and change notifications. getPropertyDescriptors lets the superclass fill the shared
 * itemPropertyDescriptors field once, then appends seven Runtime attribute descriptors. getImage
 * adds an error marker to the icon when the runtime reports no explicit protocol, and getText
 * labels the node by resource name. notifyChanged sends label refreshes for feature ids 11 to 16
 * and hands every other change to the superclass.
 */
package com.torrimex.app.execution.logs.provider;

import com.torrimex.app.execution.logs.LogsPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * This is the item provider adapter for a {@link com.torrimex.app.execution.logs.Runtime} object.
 */
public class RuntimeItemProvider extends LogItemProvider
{

  /**
   * This constructs an instance from a factory.
   */
  public RuntimeItemProvider( AdapterFactory adapterFactory )
  {
    // The superclass keeps this factory in adapterFactory. Each add method casts it to
    // ComposeableAdapterFactory, so a factory of any other kind makes descriptor building throw
    // ClassCastException.
    super( adapterFactory );
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors( Object object )
  {
    // The descriptors are built only while the field is null, so repeated calls reuse the same
    // list instead of appending duplicates.
    if (itemPropertyDescriptors == null) {
      // This call must run before the add calls, which append to the list it is relied on to
      // create. Without it they would hit a null field.
      super.getPropertyDescriptors( object );

      // The seven Runtime descriptors follow the inherited entries in this order.
      addHideInNavigatorPropertyDescriptor( object );
      addHostPropertyDescriptor( object );
      addNoSessionAccessPropertyDescriptor( object );
      addPasswordPropertyDescriptor( object );
      addPortPropertyDescriptor( object );
      addUserPropertyDescriptor( object );
      addCipheringKeyPropertyDescriptor( object );
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Hide In Navigator feature.
   */
  protected void addHideInNavigatorPropertyDescriptor( Object object )
  {
    // The boolean value icon marks this as a true or false property. Like most descriptors here it
    // is settable, single-line, unsorted, uncategorised and unfiltered.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(),
                                                               getString( "_UI_Runtime_hideInNavigator_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_hideInNavigator_feature",
                                                                          "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__HIDE_IN_NAVIGATOR, true, false,
                                                               false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Host feature.
   */
  protected void addHostPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Runtime_host_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_host_feature", "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__HOST, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the No Session Access feature.
   */
  protected void addNoSessionAccessPropertyDescriptor( Object object )
  {
    // The second boolean attribute, so it also carries the boolean value icon.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(),
                                                               getString( "_UI_Runtime_noSessionAccess_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_noSessionAccess_feature",
                                                                          "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__NO_SESSION_ACCESS, true, false,
                                                               false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Password feature.
   */
  protected void addPasswordPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Runtime_password_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_password_feature", "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__PASSWORD, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Port feature.
   */
  protected void addPortPropertyDescriptor( Object object )
  {
    // The integral value icon marks the port as a whole-number property. The other arguments match
    // the text attributes.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Runtime_port_feature" ),
                                                               getString( "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_port_feature", "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__PORT, true, false, false,
                                                               ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the User feature.
   */
  protected void addUserPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Runtime_user_feature" ),
                                                               getString( "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_user_feature", "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__USER, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Ciphering Key feature.
   */
  protected void addCipheringKeyPropertyDescriptor( Object object )
  {
    // Unlike the other six, this descriptor sets sort choices to true and passes no static image.
    // It therefore shows no value icon, and any choice list it offers is sorted.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(),
                                                               getString( "_UI_Runtime_cipheringKey_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Runtime_cipheringKey_feature",
                                                                          "_UI_Runtime_type" ),
                                                               LogsPackage.Literals.RUNTIME__CIPHERING_KEY, true, false, true,
                                                               null, null, null ) );
  }

  /**
   * Builds the icon on each call. A Runtime without an explicit protocol gets an error-decorated
   * icon. Every other object, including one that isn't a Runtime at all, gets the plain icon
   * through overlayImage.
   */
  @Override
  public Object getImage( Object object )
  {
    // A runtime without an explicit protocol gets an error marker in the bottom right corner
    if (object instanceof com.torrimex.app.execution.logs.Runtime
        && !((com.torrimex.app.execution.logs.Runtime)object).hasExplicitProtocol()) {
      // Loads the base icon through LogsEditPlugin, and the registry turns it into an SWT Image.
      // That image is combined with the workbench's shared field-error decoration in quadrant 3.
      // PlatformUI.getWorkbench() needs a running workbench and throws IllegalStateException
      // without one.
      Image img = ExtendedImageRegistry.INSTANCE.getImage( new DecorationOverlayIcon( ExtendedImageRegistry.INSTANCE.getImage( LogsEditPlugin.INSTANCE.getImage( "full/Runtime16x16.png" ) ),
                                             PlatformUI.getWorkbench().getSharedImages().getImageDescriptor( "IMG_DEC_FIELD_ERROR" ),
                                             3 ) );
      // This branch returns before overlayImage, so the error-decorated icon never gets the
      // superclass overlay step.
      return img;
    }
    // The plain case loads the same file through the resource locator and lets overlayImage
    // decorate it for the object.
    return overlayImage( object, getResourceLocator().getImage( "full/Runtime16x16.png" ) );
  }

  /**
   * Unlike getImage, this method casts without an instanceof check. A resource name "prod" labels
   * the node prod, and a null or "" name falls back to the translated Runtime type name.
   */
  @Override
  public String getText( Object object )
  {
    // The fully qualified name is required because the simple name Runtime resolves to
    // java.lang.Runtime here. The cast throws for any other type, and a null or empty resource
    // name gives the type name.
    String label = ((com.torrimex.app.execution.logs.Runtime)object).getResourceName();
    return label == null || label.length() == 0 ? getString( "_UI_Runtime_type" ) : label;
  }

  @Override
  public void notifyChanged( Notification notification )
  {
    // Cached children are updated for every notification, whichever branch handles the viewer
    // refresh afterwards.
    updateChildren( notification );

    // Feature ids of the Runtime attributes, from hide in navigator to user
    switch (notification.getFeatureID( com.torrimex.app.execution.logs.Runtime.class ))
    {
      // Ids are relative to the Runtime class, and only the six values 11 to 16 are handled here.
      // Every other id, whether it belongs to Runtime or to an inherited feature, falls through to
      // the superclass.
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        // A label-only refresh: no content update, label update true. The return keeps the
        // superclass from also firing for this change.
        fireNotifyChanged( new ViewerNotification( notification, notification.getNotifier(), false, true ) );
        return;
    }
    // Ids not matched above are handled by the superclass, which decides what refresh, if any, the
    // viewer receives.
    super.notifyChanged( notification );
  }

  @Override
  protected void collectNewChildDescriptors( Collection<Object> newChildDescriptors, Object object )
  {
    // Only delegates to the superclass, so a Runtime offers no extra child types beyond what the
    // superclass collects.
    super.collectNewChildDescriptors( newChildDescriptors, object );
  }

}
