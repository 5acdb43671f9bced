package com.torrimex.repository.provider;

import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.VersionStatus;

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
 * Item provider giving SubBuildVersion its label, status icon, properties and child creation in
 * EMF editors.
 */
public class SubBuildVersionItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

public SubBuildVersionItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
}

/**
 * This returns the property descriptors for the adapted class.
 */
@Override
public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // Descriptors are built once and cached for every later call.
    if (itemPropertyDescriptors == null) {
        // The superclass call creates the list, so it must run before the add methods.
        super.getPropertyDescriptors(object);

        addMainConfCodePropertyDescriptor(object);
        addStatusPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
}

/**
 * This adds a property descriptor for the Main Conf Code feature.
 */
protected void addMainConfCodePropertyDescriptor(Object object) {
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
             getResourceLocator(),
             getString("_UI_SubBuildVersion_mainConfCode_feature"), //$NON-NLS-1$
             getString("_UI_PropertyDescriptor_description", "_UI_SubBuildVersion_mainConfCode_feature", "_UI_SubBuildVersion_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
             RepositoryPackage.Literals.SUB_BUILD_VERSION__MAIN_CONF_CODE,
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
protected void addStatusPropertyDescriptor(Object object) {
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
             getResourceLocator(),
             getString("_UI_SubBuildVersion_status_feature"), //$NON-NLS-1$
             getString("_UI_PropertyDescriptor_description", "_UI_SubBuildVersion_status_feature", "_UI_SubBuildVersion_type"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
             RepositoryPackage.Literals.SUB_BUILD_VERSION__STATUS,
             true,
             false,
             false,
             ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
             null,
             null));
}

/**
 * This returns the Configuration icon, overlaid with a warning when the version is not synchronized.
 */
@Override
public Object getImage(Object object) {
    final List<Object> images = new ArrayList<>(2);
    images.add(getResourceLocator().getImage("full/obj16/Configuration.png"));
    // A null status also gets the warning overlay, since only SYNCH is excluded.
    if (((SubBuildVersion)object).getStatus() != VersionStatus.SYNCH) {
        images.add(getResourceLocator().getImage("full/obj16/Warning16x16_leftDown.png"));
    }
    // ComposedImage draws images in list order, so the warning is laid over the Configuration
    // icon.
    final Object image = new ComposedImage(images);
    return image;
}

/**
 * This returns the label text for the adapted class.
 */
@Override
public String getText(Object object) {
    String label = ((SubBuildVersion)object).getMainConfCode();
    // A null code gives an empty label rather than null.
    return label == null || label.length() == 0 ? "" :  label ; //$NON-NLS-1$
}

/**
 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
 */
@Override
public void notifyChanged(Notification notification) {
    // Cached children must be updated before any viewer hears of the change.
    updateChildren(notification);

    // feature IDs of the SubBuildVersion attributes
    switch (notification.getFeatureID(SubBuildVersion.class)) {
        case RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE:
        case RepositoryPackage.SUB_BUILD_VERSION__STATUS:
            case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
                // Arguments false, true mean no content refresh but a label update.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
            default :
                break;
    }
    super.notifyChanged(notification);
}

/**
 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
 */
@Override
protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // ValueVersion is the only child type offered, held in the value feature.
    newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.SUB_BUILD_VERSION__VALUE, RepositoryFactory.eINSTANCE.createValueVersion()));

}

/**
 * Return the resource locator for this item provider's resources.
 */
@Override
public ResourceLocator getResourceLocator() {
    return RepositoryEditPlugin.INSTANCE;
}

}
