/*
 * Adapts a DocumentRoot for EMF editors. Its one child feature is the repository containment, so
 * tree viewers show the Repository under the root. The new-child menu offers one fresh Repository.
 * The label is the fixed type text and the icon comes from the edit plug-in; property descriptors
 * are only the inherited ones.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.DocumentRoot;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * This is the item provider adapter for a {@link com.torrimex.repository.DocumentRoot} object.
 */
public class DocumentRootItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	public DocumentRootItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		if (itemPropertyDescriptors == null)
		{
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}

	/**
	 * The repository element is the child.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
	{
		// Built once and cached. The inherited call creates the list and the repository feature is
		// appended to it, so a feature added to the list after the first call would never be
		// returned.
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			childrenFeatures.add(RepositoryPackage.Literals.DOCUMENT_ROOT__REPOSITORY);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/DocumentRoot"));
	}

	@Override
	public String getText(Object object)
	{
		return getString("_UI_DocumentRoot_type");
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// Changes to the repository get no viewer notification of their own here; after
		// updateChildren they go straight to the inherited handling.
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// The factory creates a new Repository on every call, so each offered descriptor carries
		// its own object rather than a shared one.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.DOCUMENT_ROOT__REPOSITORY, RepositoryFactory.eINSTANCE.createRepository()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
