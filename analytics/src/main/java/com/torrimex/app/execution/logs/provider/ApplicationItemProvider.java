package com.torrimex.app.execution.logs.provider;

import com.zenriza.emf.common.base.provider.InfoResourceItemProvider;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.repository.md.MdFactory;
import com.torrimex.app.repository.repo.RepoFactory;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemColorProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.torrimex.app.execution.logs.Application} object. <!--
 * begin-user-doc --> <!-- end-user-doc -->
 * 
 * @generated
 */
public class ApplicationItemProvider extends InfoResourceItemProvider implements IItemColorProvider {
  /**
   * This constructs an instance from a factory and a notifier.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public ApplicationItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (this.itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addDefaultProfilPropertyDescriptor(object);
      addVersionPropertyDescriptor(object);
      addAppCipheringKeyPropertyDescriptor(object);
      addLog4j2ConfigurationPropertyDescriptor(object);
      addUserPreferencesPropertyDescriptor(object);
    }
    return this.itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Default Profil feature.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected void addDefaultProfilPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) this.adapterFactory).getRootAdapterFactory(),
                                                                  this.getResourceLocator(),
                                                                  this.getString("_UI_Application_defaultProfil_feature"),
                                                                  this.getString("_UI_PropertyDescriptor_description",
                                                                                 "_UI_Application_defaultProfil_feature",
                                                                                 "_UI_Application_type"),
                                                                  LogsPackage.Literals.APPLICATION__DEFAULT_PROFIL, true, false, true, null, null, null));
  }

  /**
   * This adds a property descriptor for the Version feature.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected void addVersionPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) this.adapterFactory).getRootAdapterFactory(),
                                                                  this.getResourceLocator(), this.getString("_UI_Application_version_feature"),
                                                                  this.getString("_UI_PropertyDescriptor_description",
                                                                                 "_UI_Application_version_feature", "_UI_Application_type"),
                                                                  LogsPackage.Literals.APPLICATION__VERSION, true, false, false,
                                                                  ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }

  /**
   * This adds a property descriptor for the App Ciphering Key feature.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected void addAppCipheringKeyPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) this.adapterFactory).getRootAdapterFactory(),
                                                                  this.getResourceLocator(),
                                                                  this.getString("_UI_Application_appCipheringKey_feature"),
                                                                  this.getString("_UI_PropertyDescriptor_description",
                                                                                 "_UI_Application_appCipheringKey_feature",
                                                                                 "_UI_Application_type"),
                                                                  LogsPackage.Literals.APPLICATION__APP_CIPHERING_KEY, true, false, true, null, null,
                                                                  null));
  }

  /**
   * This adds a property descriptor for the Log4j2 Configuration feature.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected void addLog4j2ConfigurationPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) this.adapterFactory).getRootAdapterFactory(),
                                                                  this.getResourceLocator(),
                                                                  this.getString("_UI_Application_log4j2Configuration_feature"),
                                                                  this.getString("_UI_PropertyDescriptor_description",
                                                                                 "_UI_Application_log4j2Configuration_feature",
                                                                                 "_UI_Application_type"),
                                                                  LogsPackage.Literals.APPLICATION__LOG4J2_CONFIGURATION, true, false, false,
                                                                  ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }

  /**
   * This adds a property descriptor for the User Preferences feature.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected void addUserPreferencesPropertyDescriptor(Object object) {
    this.itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) this.adapterFactory).getRootAdapterFactory(),
                                                                  this.getResourceLocator(),
                                                                  this.getString("_UI_Application_userPreferences_feature"),
                                                                  this.getString("_UI_PropertyDescriptor_description",
                                                                                 "_UI_Application_userPreferences_feature",
                                                                                 "_UI_Application_type"),
                                                                  LogsPackage.Literals.APPLICATION__USER_PREFERENCES, true, false, true, null, null,
                                                                  null));
  }

  /**
   * This returns the features whose values are the children of the adapted object.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  @Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    if (this.childrenFeatures == null) {
      super.getChildrenFeatures(object);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__RDBMS);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__RUNTIME);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__PROFILES);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__STATISTIC);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__PREFERENCES);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__REPOSITORY);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__DEPLOYMENT);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__CONF);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__METADATA);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__NAVIGATOR);
      this.childrenFeatures.add(LogsPackage.Literals.APPLICATION__KEY);
    }
    return this.childrenFeatures;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected EStructuralFeature getChildFeature(Object object, Object child) {
    return super.getChildFeature(object, child);
  }

  /**
   * This returns Application.gif.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  public Object getImage(Object object) {
    return overlayImage(object, getResourceLocator().getImage("full/obj16/Application")); //$NON-NLS-1$

  }

  /**
   * This returns the label text for the adapted class.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated NOT
   */
  @Override
  public String getText(Object object) {
    final Long id = ((Application) object).getDb_Id();
    final String label = id == null ? null : id.toString(); // $NON-NLS-1$
    return label == null || label.length() == 0 ? (getString("_UI_Application_type")) //$NON-NLS-1$
                                               : (getString("_UI_Application_type") + " " + label); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}. <!--
   * begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    switch (notification.getFeatureID(Application.class)) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 11:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
      case 12:
      case 20:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be
   * created under this object. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__RDBMS, LogsFactory.eINSTANCE.createRdbms()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__RUNTIME, LogsFactory.eINSTANCE.createRuntime()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__PROFILES, LogsFactory.eINSTANCE.createProfile()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__STATISTIC, LogsFactory.eINSTANCE.createStatistic()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__PREFERENCES, LogsFactory.eINSTANCE.createPreferences()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__REPOSITORY, RepoFactory.eINSTANCE.createRepository()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__DEPLOYMENT, RepoFactory.eINSTANCE.createDeployment()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__CONF, MdFactory.eINSTANCE.createConf()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__METADATA, MdFactory.eINSTANCE.createMetadatas()));

    newChildDescriptors.add(createChildParameter(LogsPackage.Literals.APPLICATION__KEY, RepoFactory.eINSTANCE.createKey()));
  }

  /**
   * Return the resource locator for this item provider's resources.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  public ResourceLocator getResourceLocator() {
    return LogsEditPlugin.INSTANCE;
  }

}
