/*
 * Provides the label, icon and read-only property sheet entries for Attribute model objects, with
 * its resources taken from RepositoryEditPlugin. Property descriptors are built on the first
 * request and cached. When an attribute feature changes, only the label of the affected element is
 * refreshed.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.Attribute;
import com.torrimex.repository.RepositoryPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Attribute} object: a
 * metadata property of an imported package.
 */
public class AttributeItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
        ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
    public AttributeItemProvider(AdapterFactory adapterFactory)
    {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
    {
        // Descriptors are built once per provider and then reused for every object it serves.
        if (itemPropertyDescriptors == null)
        {
            // Super creates the empty descriptor list that the add calls append to.
            super.getPropertyDescriptors(object);

            addPropertyDescriptor("xmlName", RepositoryPackage.Literals.ATTRIBUTE__XML_NAME);
            addPropertyDescriptor("displayName", RepositoryPackage.Literals.ATTRIBUTE__DISPLAY_NAME);
            addPropertyDescriptor("type", RepositoryPackage.Literals.ATTRIBUTE__TYPE);
        }
        return itemPropertyDescriptors;
    }

    /**
     * Read-only text properties: the attributes come from the imported package metadata.
     */
    protected void addPropertyDescriptor(String name, EStructuralFeature feature)
    {
        // The name picks the resource keys, so "xmlName" reads "_UI_Attribute_xmlName_feature";
        // the three false flags make the property not settable, not multi-line and without sorted
        // choices.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(),
                getString("_UI_Attribute_" + name + "_feature"), getString("_UI_PropertyDescriptor_description", "_UI_Attribute_" + name + "_feature", "_UI_Attribute_type"),
                feature, false, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    @Override
    public Object getImage(Object object)
    {
        return getImage((Attribute)object, false);
    }

    /**
     * The attribute icon, with the warning overlay when warning is set.
     */
    public static Object getImage(Attribute attribute, boolean warning)
    {
        // The base icon goes first and the warning overlay is stacked on top of it by
        // ComposedImage.
        List<Object> images = new ArrayList<Object>(2);
        images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Attribute.png")); //$NON-NLS-1$
        if (warning)
        {
            images.add(RepositoryEditPlugin.INSTANCE.getImage("full/obj16/Warning16x16_leftDown.png")); //$NON-NLS-1$
        }
        return new ComposedImage(images);
    }

    /**
     * The display name, else the XML name.
     */
    @Override
    public String getText(Object object)
    {
        Attribute attribute = (Attribute)object;
        // Given displayName "" and xmlName "size", the label is "size"; when both are empty or
        // null, the type name is shown instead.
        String label = attribute.getDisplayName() != null && attribute.getDisplayName().length() > 0 ? attribute.getDisplayName() : attribute.getXmlName();
        return label == null || label.length() == 0 ? getString("_UI_Attribute_type") : label;
    }

    /**
     * The attribute features only change the label.
     */
    @Override
    public void notifyChanged(Notification notification)
    {
        // Cached children are updated before any viewer refresh is fired.
        updateChildren(notification);

        switch (notification.getFeatureID(Attribute.class))
        {
            case RepositoryPackage.ATTRIBUTE__XML_NAME:
            case RepositoryPackage.ATTRIBUTE__DISPLAY_NAME:
            case RepositoryPackage.ATTRIBUTE__TYPE:
                // The flags false and true request a label update without refreshing content.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        // Features outside the three attribute features go to the default handling.
        super.notifyChanged(notification);
    }

    @Override
    public ResourceLocator getResourceLocator()
    {
        return RepositoryEditPlugin.INSTANCE;
    }
}
