package com.torrimex.app.repository.repo.provider;

import com.zenriza.emf.common.base.provider.TorrimexResourceItemProvider;
import com.torrimex.app.repository.md.provider.RepositoryEditPlugin;
import com.torrimex.app.repository.repo.Key;
import com.torrimex.app.repository.repo.RepoPackage;
import com.torrimex.app.repository.repo.util.AppKeyController;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Item provider for Key objects. The icon marks the default key, and the label marks the key that
 * matches the application key.
 */
public class KeyItemProvider extends TorrimexResourceItemProvider {
    static final ImageDescriptor keyImg = AbstractUIPlugin.imageDescriptorFromPlugin("com.zenriza.repository.enhanced.editor",
            "torrimex/version.png");

	/**
	 * This constructs an instance from a factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public KeyItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once and cached. The order of the calls below is the order of the
		// properties after the inherited ones.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addKeystorePasswordPropertyDescriptor(object);
			addKeystoreKeyAliasPropertyDescriptor(object);
			addKeystoreKeyPasswordPropertyDescriptor(object);
			addKeystoreBinaryPropertyDescriptor(object);
			addApplicationPropertyDescriptor(object);
			addKeystoreFilenamePropertyDescriptor(object);
			addIsDefaultKeyPropertyDescriptor(object);
			addKeystoreTypePropertyDescriptor(object);
			addBlockCipherModeOperationPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Keystore Password feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystorePasswordPropertyDescriptor(Object object) {
		// Keystore values use a generic value icon and no sorted choice list. The password is
		// shown like any other text value.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_keystorePassword_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_keystorePassword_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_PASSWORD,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Keystore Key Alias feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystoreKeyAliasPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_KeystoreKeyAlias_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_KeystoreKeyAlias_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_KEY_ALIAS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Keystore Key Password feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystoreKeyPasswordPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_keystoreKeyPassword_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_keystoreKeyPassword_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_KEY_PASSWORD,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Keystore Binary feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystoreBinaryPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_keystoreBinary_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_keystoreBinary_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_BINARY,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Application feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addApplicationPropertyDescriptor(Object object) {
		// This is the only descriptor here with a sorted choice list, since it refers to another
		// model object rather than holding a plain value.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_application_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_application_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__APPLICATION,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Keystore Filename feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystoreFilenamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_keystoreFilename_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_keystoreFilename_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_FILENAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Is Default Key feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addIsDefaultKeyPropertyDescriptor(Object object) {
		// The boolean icon makes the property sheet offer a true/false editor for this flag.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_isDefaultKey_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_isDefaultKey_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__IS_DEFAULT_KEY,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Keystore Type feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addKeystoreTypePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_keystoreType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_keystoreType_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__KEYSTORE_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Block Cipher Mode Operation feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	protected void addBlockCipherModeOperationPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_Key_blockCipherModeOperation_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_Key_blockCipherModeOperation_feature", "_UI_Key_type"),
				 RepoPackage.Literals.KEY__BLOCK_CIPHER_MODE_OPERATION,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the key icon, a distinct one for the default key.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public Object getImage(Object object) {
	    // The default key gets key_stb.png and every other key gets key.png. overlayImage may draw
	    // overlays on top of either.
	    if (((Key)object).isIsDefaultKey())
	        return overlayImage(object, getResourceLocator().getImage("full/key_stb.png"));
	    else
	        return overlayImage(object, getResourceLocator().getImage("full/key.png"));
	}

	/**
	 * This returns the label text for the adapted class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public String getText(Object object) {
		// Unlike Deployment, there is no fallback for a blank name. A null or empty name is
		// returned as it is unless the suffix below is added.
		String label = ((Key)object).getResourceName();
		
		// The suffix is added only when this key's resource id equals the id reported by
		// AppKeyController. Every other key keeps its bare name.
		if (AppKeyController.getAppKeyId().equals(((Key)object).getResourceId()))
		    label += Messages.KeyItemProvider_40;
		
		return label;
	}


	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// These IDs refresh only the label, not the children, and return without calling the
		// superclass. ID 13 and all other IDs fall through to the superclass.
		switch (notification.getFeatureID(Key.class)) {
			case 9:
			case 10:
			case 11:
			case 12:
			case 14:
			case 15:
			case 16:
			case 17:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// No child types are added here, so only the inherited child descriptors are offered.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * Return the resource locator for this item provider's resources.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public ResourceLocator getResourceLocator() {
		return RepositoryEditPlugin.INSTANCE;
	}

}
