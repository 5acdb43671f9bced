/*
 * Adapts a Node for EMF editors. Nodes can contain further nodes as well as attributes. Property
 * descriptors cover the two Element import attributes plus id, name, code and userName. The child
 * features are nested nodes and attributes, each with a new-child option. notifyChanged maps all
 * six attributes to a label refresh and both containments to a content refresh, and getText shows
 * the name after the type text.
 */
package com.torrimex.repository.provider;

import com.torrimex.repository.Node;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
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
 * This is the item provider adapter for a {@link com.torrimex.repository.Node} object.
 */
public class NodeItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider,
		ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource
{
	public NodeItemProvider(AdapterFactory adapterFactory)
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

			// Element's features come first and use the Element keys, so a Node shows the same
			// import texts as any Element.
			addPropertyDescriptor("Element", "importDate", RepositoryPackage.Literals.ELEMENT__IMPORT_DATE, false, false);
			addPropertyDescriptor("Element", "importPackageId", RepositoryPackage.Literals.ELEMENT__IMPORT_PACKAGE_ID, false, false);
			addPropertyDescriptor("Node", "id", RepositoryPackage.Literals.NODE__ID, false, false);
			addPropertyDescriptor("Node", "name", RepositoryPackage.Literals.NODE__NAME, false, false);
			addPropertyDescriptor("Node", "code", RepositoryPackage.Literals.NODE__CODE, false, false);
			// All six descriptors are plain single-line attributes with the generic value image
			// and unsorted choices.
			addPropertyDescriptor("Node", "userName", RepositoryPackage.Literals.NODE__USER_NAME, false, false);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds the descriptor of a feature: editable, the texts from _UI_[class]_[feature]_feature.
	 */
	protected void addPropertyDescriptor(String owner, String name, EStructuralFeature feature, boolean multiLine, boolean reference)
	{
		// For example, owner "Node" and name "code" give the display key _UI_Node_code_feature and
		// a description built from that text and _UI_Node_type. The adapter factory must be
		// composeable or the cast throws.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_" + owner + "_" + name + "_feature"), getString("_UI_PropertyDescriptor_description", "_UI_" + owner + "_" + name + "_feature", "_UI_" + owner + "_type"),
				feature, true, multiLine, reference, reference ? null : ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * The containments are the children.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
	{
		if (childrenFeatures == null)
		{
			super.getChildrenFeatures(object);
			// Nested nodes are listed before attributes among this node's children, and this order
			// is cached with the list.
			childrenFeatures.add(RepositoryPackage.Literals.NODE__NODE);
			childrenFeatures.add(RepositoryPackage.Literals.NODE__ATTRIBUTE);
		}
		return childrenFeatures;
	}

	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object, getResourceLocator().getImage("full/obj16/Node"));
	}

	/**
	 * The name, after the type name.
	 */
	@Override
	public String getText(Object object)
	{
		String label = ((Node) object).getName();
		// A name of "root" gives the type text followed by " root"; a null or empty name gives the
		// type text alone.
		return label == null || label.length() == 0 ? getString("_UI_Node_type") : getString("_UI_Node_type") + " " + label;
	}

	/**
	 * Attribute changes update the label, containment changes the children.
	 */
	@Override
	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// IDs follow Node's numbering, which is why the import features are matched here as
		// NODE__IMPORT_DATE and NODE__IMPORT_PACKAGE_ID rather than under Element's constants.
		switch (notification.getFeatureID(Node.class))
		{
			case RepositoryPackage.NODE__IMPORT_DATE:
			case RepositoryPackage.NODE__IMPORT_PACKAGE_ID:
			case RepositoryPackage.NODE__ID:
			case RepositoryPackage.NODE__NAME:
			case RepositoryPackage.NODE__CODE:
			case RepositoryPackage.NODE__USER_NAME:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case RepositoryPackage.NODE__NODE:
			case RepositoryPackage.NODE__ATTRIBUTE:
				// Adding or removing a nested node or an attribute refreshes this node's children
				// but leaves its label unchanged.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * The children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// The new child is another Node, so child nodes can be nested to any depth from the
		// new-child menu.
		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.NODE__NODE, RepositoryFactory.eINSTANCE.createNode()));

		newChildDescriptors.add(createChildParameter(RepositoryPackage.Literals.NODE__ATTRIBUTE, RepositoryFactory.eINSTANCE.createAttribute()));
	}

	@Override
	public ResourceLocator getResourceLocator()
	{
		return RepositoryEditPlugin.INSTANCE;
	}
}
