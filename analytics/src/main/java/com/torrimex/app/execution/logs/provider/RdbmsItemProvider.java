/*
 * Supplies the EMF edit-layer view of an Rdbms log element: its property sheet entries, tree
 * label, icon and change notifications. getPropertyDescriptors builds the descriptor list once, on
 * the first call. It lets the superclass fill the shared itemPropertyDescriptors field, then
 * appends one descriptor per Rdbms attribute through the add methods. getText and getImage supply
 * the tree label and icon. notifyChanged turns changes to the Rdbms attributes into label-only
 * viewer refreshes and passes every other change to the superclass.
 */
package com.torrimex.app.execution.logs.provider;

import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Rdbms;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.torrimex.app.execution.logs.Rdbms} object.
 */
public class RdbmsItemProvider extends LogItemProvider  {
  /**
   * This constructs an instance from a factory.
   */
  public RdbmsItemProvider( AdapterFactory adapterFactory )
  {
    // The superclass keeps this factory in adapterFactory, which every add method below casts to
    // ComposeableAdapterFactory. A factory of any other kind makes the first
    // getPropertyDescriptors call throw ClassCastException.
    super( adapterFactory );
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors( Object object )
  {
    // The list is built only while the field is null, so later calls return the cached list
    // without appending the same descriptors again.
    if (itemPropertyDescriptors == null) {
      // This superclass call must come first because it is relied on to leave
      // itemPropertyDescriptors non-null. The add calls below append to that field and would hit a
      // null list if they ran before it.
      super.getPropertyDescriptors( object );

      // The nine Rdbms descriptors are appended after whatever the superclass added, in this
      // order.
      addDataSourceNamePropertyDescriptor( object );
      addDataSourceTypePropertyDescriptor( object );
      addDriverPropertyDescriptor( object );
      addPasswordPropertyDescriptor( object );
      addPrefixPropertyDescriptor( object );
      addSchemaPropertyDescriptor( object );
      addTimestampQueryPropertyDescriptor( object );
      addUrlPropertyDescriptor( object );
      addUserPropertyDescriptor( object );
    }
    // Returns the shared field itself, so every caller gets the same list object held by this
    // provider.
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Data Source Name feature.
   */
  protected void addDataSourceNamePropertyDescriptor( Object object )
  {
    // Passes the root of the composed factory so that the descriptor can look up item providers
    // across the whole composition. The arguments after the feature mean settable true, multi-line
    // false and sort choices false, with the generic value icon, no category and no filter flags.
    // The description fills the description pattern with the feature name and the Rdbms type name,
    // and each of these is looked up by its key first.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_dataSourceName_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_dataSourceName_feature",
                                                                          "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__DATA_SOURCE_NAME, true,
                                                               false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null,
                                                               null ) );
  }

  /**
   * This adds a property descriptor for the Data Source Type feature.
   */
  protected void addDataSourceTypePropertyDescriptor( Object object )
  {
    // Built the same way as the data source name descriptor. Only the feature and the keys for its
    // name and description differ.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_dataSourceType_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_dataSourceType_feature",
                                                                          "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__DATA_SOURCE_TYPE, true, false,
                                                               false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Driver feature.
   */
  protected void addDriverPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_driver_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_driver_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__DRIVER, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Password feature.
   */
  protected void addPasswordPropertyDescriptor( Object object )
  {
    // The password is registered like every other Rdbms attribute: a settable single-line value
    // with the generic icon.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_password_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_password_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__PASSWORD, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Prefix feature.
   */
  protected void addPrefixPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_prefix_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_prefix_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__PREFIX, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Schema feature.
   */
  protected void addSchemaPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_schema_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_schema_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__SCHEMA, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Timestamp Query feature.
   */
  protected void addTimestampQueryPropertyDescriptor( Object object )
  {
    // The timestamp query uses the same settable, single-line form, so the whole query is edited
    // as one line of text.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_timestampQuery_feature" ),
                                                               getString(
                                                                          "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_timestampQuery_feature",
                                                                          "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__TIMESTAMP_QUERY, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the Url feature.
   */
  protected void addUrlPropertyDescriptor( Object object )
  {
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_url_feature" ),
                                                               getString( "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_url_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__URL, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This adds a property descriptor for the User feature.
   */
  protected void addUserPropertyDescriptor( Object object )
  {
    // This is the last of the nine descriptors and the last entry in the list built by
    // getPropertyDescriptors.
    itemPropertyDescriptors.add( createItemPropertyDescriptor( ( (ComposeableAdapterFactory)adapterFactory ).getRootAdapterFactory(),
                                                               getResourceLocator(), getString( "_UI_Rdbms_user_feature" ),
                                                               getString( "_UI_PropertyDescriptor_description",
                                                                          "_UI_Rdbms_user_feature", "_UI_Rdbms_type" ),
                                                               LogsPackage.Literals.RDBMS__USER, true, false, false,
                                                               ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null ) );
  }

  /**
   * This returns database1.png.
   */
  @Override
  public Object getImage( Object object )
  {
    // Loads the icon through this provider's resource locator. overlayImage receives both the
    // object and the icon, so it can decorate the icon for the object before it is returned.
    return overlayImage( object, getResourceLocator().getImage( "full/obj16/database1.png" ) );
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText( Object object )
  {
    // The cast assumes the adapted object is an Rdbms, and anything else throws
    // ClassCastException. A null or empty resource name gives the type name.
    String label = ((Rdbms)object).getResourceName();
    // A resource name "orders" labels the node orders. A null or "" name falls back to the
    // translated Rdbms type name, so the tree never shows a blank label.
    return label == null || label.length() == 0 ? getString( "_UI_Rdbms_type" ) : label;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer
   * notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged( Notification notification )
  {
    // Runs for every notification, including the ones the switch below hands on to the superclass.
    updateChildren( notification );

    // Feature ids of the Rdbms attributes, from data source name to user
    switch (notification.getFeatureID( Rdbms.class ))
    {
      // getFeatureID relative to Rdbms.class gives the changed feature's id within Rdbms. Ids 11
      // to 19 are nine values, matching the nine descriptors added above.
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
        // The flags false and true ask viewers to update only this element's label, not its
        // children, because these attributes are plain values. The return stops the superclass
        // handler from seeing the same change.
        fireNotifyChanged( new ViewerNotification( notification, notification.getNotifier(), false, true ) );
        return;
    }
    // Any feature id outside 11 to 19 goes to the superclass handler.
    super.notifyChanged( notification );
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this
   * object.
   */
  @Override
  protected void collectNewChildDescriptors( Collection<Object> newChildDescriptors, Object object )
  {
    // Adds no child descriptors of its own, so the children offered under an Rdbms are exactly
    // those the superclass collects.
    super.collectNewChildDescriptors( newChildDescriptors, object );
  }

}
