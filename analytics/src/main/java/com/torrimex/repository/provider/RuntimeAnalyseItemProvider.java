package com.torrimex.repository.provider;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.RuntimeStatus;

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
 * This is the item provider adapter for a {@link com.torrimex.repository.RuntimeAnalyse} object. <!-- begin-user-doc --> <!-- end-user-doc -->
 * 
 */
public class RuntimeAnalyseItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
    /**
     * This constructs an instance from a factory and a notifier. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public RuntimeAnalyseItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        if (itemPropertyDescriptors == null)
        {
            super.getPropertyDescriptors(object);

            addAuthorPropertyDescriptor(object);
            addBuildDatePropertyDescriptor(object);
            addCheckDatePropertyDescriptor(object);
            addConfCodePropertyDescriptor(object);
            addDeliverableIdPropertyDescriptor(object);
            addDescriptionPropertyDescriptor(object);
            addProcessIdPropertyDescriptor(object);
            addRuntimePropertyDescriptor(object);
            addStatusPropertyDescriptor(object);
            addVersionIdPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Author feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addAuthorPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_author_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_author_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__AUTHOR, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                null, null));
    }

    /**
     * This adds a property descriptor for the Build Date feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addBuildDatePropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_buildDate_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_buildDate_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__BUILD_DATE, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Check Date feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addCheckDatePropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_checkDate_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_checkDate_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__CHECK_DATE, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Conf Code feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addConfCodePropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_confCode_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_confCode_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__CONF_CODE, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Deliverable Id feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addDeliverableIdPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_deliverableId_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_deliverableId_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__DELIVERABLE_ID, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Description feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addDescriptionPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_description_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_description_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__DESCRIPTION, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Process Id feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addProcessIdPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_processId_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_processId_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__PROCESS_ID, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Runtime feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addRuntimePropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_runtime_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_runtime_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__RUNTIME, true, false, false, null,
                null, null));
    }

    /**
     * This adds a property descriptor for the Status feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addStatusPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_status_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_status_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__STATUS, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This adds a property descriptor for the Version Id feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected void addVersionIdPropertyDescriptor(Object object)
    {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_RuntimeAnalyse_versionId_feature"),
                getString("_UI_PropertyDescriptor_description",
                        "_UI_RuntimeAnalyse_versionId_feature", "_UI_RuntimeAnalyse_type"),
                RepositoryPackage.Literals.RUNTIME_ANALYSE__VERSION_ID, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    /**
     * This returns a composed image reflecting the status of the runtime analyse, or null when it has no containing deliverable.
     */
    @Override
    public Object getImage(Object object)
    {
        RuntimeAnalyse ra = (RuntimeAnalyse)object;
        MainDeliverable deliverable = (MainDeliverable)ra.eContainer();
        if (deliverable != null)
        {
            DeliverableVersion version = deliverable.getSelectedVersion();
            return getImage(ra, version);
        }
        return null;
    }

    public static Object getImage(RuntimeAnalyse ra, DeliverableVersion version)
    {
        List<Object> images = new ArrayList<Object>(2);
        images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Runtime16x16.png")); //$NON-NLS-1$

        // status overlay img
        if (ra.getStatus() == RuntimeStatus.ERROR)
            images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/error_co.gif")); //$NON-NLS-1$
        else if (ra.getStatus() == RuntimeStatus.UNKNOWN)
            images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Question16x16_rightDown.png")); //$NON-NLS-1$
        else if (ra.getStatus() == RuntimeStatus.NOTMATCH || ra.getStatus() == RuntimeStatus.UNEXISTS || ra.getStatus() == RuntimeStatus.PROCESSNOTMATCH || ra.getStatus() == RuntimeStatus.NOTMATCH)
            images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Warning16x16_leftDown.png")); //$NON-NLS-1$
        else if (ra.getStatus() == RuntimeStatus.MATCH)
        {
            images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Default16x16_rightDown.png")); //$NON-NLS-1$
        }

        ComposedImage image = new ComposedImage(images);

        return image;
    }

    /**
     * This returns the label text for the adapted class, using the runtime name when a runtime is set and handling an unresolved runtime.
     * 
     */
    @Override
    public String getText(Object object)
    {

        String label = ((RuntimeAnalyse)object).getAuthor();
        RuntimeAnalyse ra = (RuntimeAnalyse)object;
        if (ra.getRuntime() != null)
        {
            if (ra.getRuntime().eIsProxy())
                label = "Unknown runtime";
            else
                label = ((com.torrimex.app.execution.logs.Runtime)ra.getRuntime()).getName();
        }

        if (ra.getVersionId() != null)
            label += " " + ra.getVersionId();

        return label;
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached children. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void notifyChanged(Notification notification)
    {
        updateChildren(notification);

        switch (notification.getFeatureID(RuntimeAnalyse.class))
        {
            // attribute features of RuntimeAnalyse
            case RepositoryPackage.RUNTIME_ANALYSE__AUTHOR:
            case RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE:
            case RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE:
            case RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE:
            case RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID:
            case RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION:
            case RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID:
            case RepositoryPackage.RUNTIME_ANALYSE__RUNTIME:
            case RepositoryPackage.RUNTIME_ANALYSE__STATUS:
            case RepositoryPackage.RUNTIME_ANALYSE__VERSION:
            case RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID:
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

    /**
     * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
    {
        super.collectNewChildDescriptors(newChildDescriptors, object);

    }

    /**
     * Return the resource locator for this item provider's resources. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ResourceLocator getResourceLocator()
    {
        return RepositoryEditPlugin.INSTANCE;
    }
}
