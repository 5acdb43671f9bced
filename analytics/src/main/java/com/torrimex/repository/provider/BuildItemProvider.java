/*
 * Adapts a Build model object for EMF editing views, supplying its icon, a name-based label and
 * six property descriptors, and adding no child features of its own. Two descriptors customise
 * their choice lists. Conf choices are sorted by configuration code. Runtime choices are read from
 * a logs resource that is found in, or loaded into, the Build's resource set. Descriptors are
 * built once on first request and cached in the inherited list, and notifyChanged turns changes to
 * four attributes into label updates.
 */
package com.torrimex.repository.provider;

import com.torrimex.app.execution.logs.DocumentRoot;
import com.torrimex.app.execution.logs.util.LogsResourceImpl;
import com.torrimex.app.execution.logs.util.LogsUtils;
import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.RepositoryPackage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Build} object.
 */
public class BuildItemProvider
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
  public BuildItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    // The list is built on the first call only; later calls return the cached list whatever object
    // is passed.
    if (itemPropertyDescriptors == null)
    {
      // The base call creates the empty list, which the add methods below need to be non-null.
      super.getPropertyDescriptors(object);

      addConfPropertyDescriptor(object);
      addRuntimePropertyDescriptor(object);
      addPresetPropertyDescriptor(object);
      addAuthorPropertyDescriptor(object);
      addIdPropertyDescriptor(object);
      addNamePropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Conf feature.
   */
  protected void addConfPropertyDescriptor(Object object)
  {
    // An anonymous ItemPropertyDescriptor is used so that getChoiceOfValues can be overridden. Its
    // flags are settable, single-line and sorted choices, with no image, category or filter flags.
    itemPropertyDescriptors.add
      (new ItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_conf_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_conf_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__CONF,
         true,
         false,
         true,
         null,
         null,
         null)
        {
          @Override
          public Collection<?> getChoiceOfValues(Object object)
          {
            // The base choices are copied into a new list, so sorting never touches the collection
            // the base method returned.
            List<Object> choiceOfValues = new ArrayList<>(super.getChoiceOfValues(object));
            // Collections.sort is stable, so elements that compare as 0 keep their base order.
            Collections.sort(choiceOfValues, new Comparator<Object>() {
              @Override
              public int compare(Object c1, Object c2)
              {
                // Only pairs of Conf values are ordered; any pair involving another value, a null
                // choice included, compares as equal.
                if (c1 instanceof Conf && c2 instanceof Conf) {
                  String c1Name = ((Conf)c1).getConfCode();
                  String c2Name = ((Conf)c2).getConfCode();
                  // Null codes sort after every non-null code, and non-null codes use
                  // String.compareTo. For example, codes "B", null, "A" end up as "A", "B", null.
                  if (c1Name == null && c2Name == null) {
                    return 0;
                  }
                  else if (c1Name == null) {
                    return 1;
                  }
                  else if (c2Name == null) {
                    return -1;
                  }
                  else return c1Name.compareTo(c2Name);
                }
                else return 0;
              }
            });
            return choiceOfValues;
          }
        });
  }

  /**
   * This adds a property descriptor for the Runtime feature.
   */
  protected void addRuntimePropertyDescriptor(Object object)
  {
    // Runtime is settable, single-line and unsorted with no image; its choices are worked out
    // afresh each time the editor asks.
    itemPropertyDescriptors.add
      (new ItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_runtime_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_runtime_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__RUNTIME,
         true,
         false,
         false,
         null,
         null,
         null)
        {
          @Override
          public Collection<?> getChoiceOfValues(Object object)
          {
            // Load the logs resource and offer its runtimes
            EObject eo = (EObject) object;
            // The edited object must already be in a resource that belongs to a resource set,
            // otherwise this chain fails on a null.
            ResourceSet rs = eo.eResource().getResourceSet();
            Resource r = null;
            // The first LogsResourceImpl already in the set is reused, so repeated calls do not
            // add another copy of the logs resource.
            for (Resource res : rs.getResources()) {
              if (res instanceof LogsResourceImpl) {
                r = res;
                break;
              }
            }
            if (r == null) {
              // Otherwise the set is asked for the logs file URI with load-on-demand true, which
              // creates and loads the resource there.
              r = rs.getResource(LogsUtils.getLogsFileUri(), true);
            }
            if (r != null) {
              try {
                r.load(null);
                // Assumes the logs resource has at least one root object and that the first is a
                // DocumentRoot whose Logs element supplies the runtimes.
                DocumentRoot root = (DocumentRoot)r.getContents().get(0);
                return root.getLogs().getRuntime();
              }
              catch (IOException e) {
                // A failed load is only printed, and the method then falls through to the empty
                // list.
                e.printStackTrace();
              }
            }
            // Reached when no logs resource is available or loading failed, which leaves the
            // editor with no choices.
            return Collections.emptyList();
          }
        });
  }

  /**
   * This adds a property descriptor for the Preset feature.
   */
  protected void addPresetPropertyDescriptor(Object object)
  {
    // Preset uses the standard factory method, unlike Conf and Runtime: settable, sorted choices,
    // no image.
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_preset_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_preset_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__PRESET,
         true,
         false,
         true,
         null,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Author feature.
   */
  protected void addAuthorPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_author_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_author_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__AUTHOR,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Id feature.
   */
  protected void addIdPropertyDescriptor(Object object)
  {
    // Settable is false, so Id shows in the property sheet but cannot be edited there.
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_id_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_id_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__ID,
         false,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This adds a property descriptor for the Name feature.
   */
  protected void addNamePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add
      (createItemPropertyDescriptor
        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
         getResourceLocator(),
         getString("_UI_Build_name_feature"),
         getString("_UI_PropertyDescriptor_description", "_UI_Build_name_feature", "_UI_Build_type"),
         RepositoryPackage.Literals.BUILD__NAME,
         true,
         false,
         false,
         ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
         null,
         null));
  }

  /**
   * This returns the Build icon.
   */
  @Override
  public Object getImage(Object object)
  {
    return overlayImage(object, getResourceLocator().getImage("full/obj16/Build"));
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object)
  {
    // The label is the type string alone when the name is null or empty; otherwise it is the type
    // string, a space and the name.
    String label = ((Build)object).getName();
    return label == null || label.length() == 0 ?
      getString("_UI_Build_type") :
      getString("_UI_Build_type") + " " + label;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification)
  {
    // Cached children are updated first, so viewers see current contents when they are notified.
    updateChildren(notification);

    // IDs are relative to Build, and the four listed attributes get a label-only update (content
    // refresh false, label update true).
    switch (notification.getFeatureID(Build.class))
    {
      case RepositoryPackage.BUILD__RUNTIME:
      case RepositoryPackage.BUILD__AUTHOR:
      case RepositoryPackage.BUILD__ID:
      case RepositoryPackage.BUILD__NAME:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      // Features that are not listed, Conf and Preset included, get the base class handling
      // instead of a label update here.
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
    // Nothing is added beyond the base descriptors, so no new child kinds are offered under a
    // Build.
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Return the resource locator for this item provider's resources.
   */
  public ResourceLocator getResourceLocator()
  {
    // Supplies the strings and icons for every getString and getImage call in this class.
    return RepositoryEditPlugin.INSTANCE;
  }

}
