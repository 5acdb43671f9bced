/*
 * Builds the Ecore metadata for the base model at runtime and registers it in the EPackage
 * registry under the package namespace URI. init does the work once, guarded by a static flag: it
 * reuses or constructs the package, loads the XMLType package, then calls createPackageContents,
 * initializePackageContents and freeze in that order before registering. createPackageContents
 * makes the bare classes, attributes and enum and keeps them in fields; initializePackageContents
 * names, types and links them and adds annotations.
 */
package com.zenriza.emf.common.base.impl;

import com.zenriza.emf.common.base.Access;
import com.zenriza.emf.common.base.BaseFactory;
import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.Identifiable;
import com.zenriza.emf.common.base.InfoResource;
import com.zenriza.emf.common.base.TorrimexResource;
import com.zenriza.emf.common.base.TorrimexStreamResource;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

public class BasePackageImpl extends EPackageImpl implements BasePackage
{
  /**
   * These fields stay null until createPackageContents runs; before then the class getters return
   * null and the attribute getters fail on the null field.
   */
  private EClass identifiableEClass = null;

  private EClass torrimexResourceEClass = null;

  private EClass infoResourceEClass = null;

  private EClass torrimexStreamResourceEClass = null;

  private EEnum accessEEnum = null;

  private BasePackageImpl()
  {
    // Reading BaseFactory.eINSTANCE here resolves the factory singleton while the package is being
    // constructed; getBaseFactory later returns that factory.
    super(eNS_URI, BaseFactory.eINSTANCE);
  }

  /**
   * Static and set before contents are built, so a nested init call during building takes the
   * registry branch instead of constructing a second package.
   */
  private static boolean isInited = false;

  public static BasePackage init()
  {
    // After the first run, returns whatever the registry holds for the URI, not a cached field.
    if (isInited)
      return (BasePackage)EPackage.Registry.INSTANCE.getEPackage(BasePackage.eNS_URI);

    // An existing BasePackageImpl under the URI is reused; any other registered object is ignored
    // here and overwritten by the put at the end.
    BasePackageImpl theBasePackage = (BasePackageImpl)(EPackage.Registry.INSTANCE
        .get(eNS_URI) instanceof BasePackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new BasePackageImpl());

    isInited = true;

    // Forces the XMLType package to initialize, because initializePackageContents fetches it from
    // the registry by namespace URI and needs its string and dateTime types.
    XMLTypePackage.eINSTANCE.eClass();

    // Contents must exist before initialization, which reads the fields and indexes the feature
    // lists they hold.
    theBasePackage.createPackageContents();

    theBasePackage.initializePackageContents();

    theBasePackage.freeze();

    // Registration comes after freezing, so the entry placed here is the finished package.
    EPackage.Registry.INSTANCE.put(BasePackage.eNS_URI, theBasePackage);
    return theBasePackage;
  }

  public EClass getIdentifiable()
  {
    return identifiableEClass;
  }

  /**
   * Index 0 is the position in Identifiable's own feature list, fixed by the order of the
   * createEAttribute calls below.
   */
  public EAttribute getIdentifiable_Db_Id()
  {
    return (EAttribute)identifiableEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getIdentifiable_Db_version()
  {
    return (EAttribute)identifiableEClass.getEStructuralFeatures().get(1);
  }

  public EClass getTorrimexResource()
  {
    return torrimexResourceEClass;
  }

  /**
   * Local index 0 here is the attribute whose feature ID is 6, since
   * TORRIMEX_RESOURCE__RESOURCE_NAME = INFO_RESOURCE_FEATURE_COUNT (6) + 0 and inherited features
   * are not in this list.
   */
  public EAttribute getTorrimexResource_ResourceName()
  {
    return (EAttribute)torrimexResourceEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTorrimexResource_ResourceId()
  {
    return (EAttribute)torrimexResourceEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTorrimexResource_Description()
  {
    return (EAttribute)torrimexResourceEClass.getEStructuralFeatures().get(2);
  }

  public EClass getInfoResource()
  {
    return infoResourceEClass;
  }

  public EAttribute getInfoResource_CreateDateTime()
  {
    return (EAttribute)infoResourceEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getInfoResource_UpdateDateTime()
  {
    return (EAttribute)infoResourceEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getInfoResource_UpdateUser()
  {
    return (EAttribute)infoResourceEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getInfoResource_CreateUser()
  {
    return (EAttribute)infoResourceEClass.getEStructuralFeatures().get(3);
  }

  public EClass getTorrimexStreamResource()
  {
    return torrimexStreamResourceEClass;
  }

  public EAttribute getTorrimexStreamResource_Data()
  {
    return (EAttribute)torrimexStreamResourceEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getTorrimexStreamResource_ResourceType()
  {
    return (EAttribute)torrimexStreamResourceEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getTorrimexStreamResource_DataCompression()
  {
    return (EAttribute)torrimexStreamResourceEClass.getEStructuralFeatures().get(2);
  }

  public EEnum getAccess()
  {
    return accessEEnum;
  }

  public BaseFactory getBaseFactory()
  {
    return (BaseFactory)getEFactoryInstance();
  }

  /**
   * Makes createPackageContents run once; a second call returns without replacing the fields.
   */
  private boolean isCreated = false;

  public void createPackageContents()
  {
    if (isCreated)
      return;
    isCreated = true;

    // Within each class the createEAttribute order sets the local indices the getters use;
    // swapping two calls would make the getters return the wrong attribute.
    identifiableEClass = createEClass(IDENTIFIABLE);
    createEAttribute(identifiableEClass, IDENTIFIABLE__DB_ID);
    createEAttribute(identifiableEClass, IDENTIFIABLE__DB_VERSION);

    torrimexResourceEClass = createEClass(TORRIMEX_RESOURCE);
    createEAttribute(torrimexResourceEClass, TORRIMEX_RESOURCE__RESOURCE_NAME);
    createEAttribute(torrimexResourceEClass, TORRIMEX_RESOURCE__RESOURCE_ID);
    createEAttribute(torrimexResourceEClass, TORRIMEX_RESOURCE__DESCRIPTION);

    infoResourceEClass = createEClass(INFO_RESOURCE);
    createEAttribute(infoResourceEClass, INFO_RESOURCE__CREATE_DATE_TIME);
    createEAttribute(infoResourceEClass, INFO_RESOURCE__UPDATE_DATE_TIME);
    createEAttribute(infoResourceEClass, INFO_RESOURCE__UPDATE_USER);
    createEAttribute(infoResourceEClass, INFO_RESOURCE__CREATE_USER);

    torrimexStreamResourceEClass = createEClass(TORRIMEX_STREAM_RESOURCE);
    createEAttribute(torrimexStreamResourceEClass, TORRIMEX_STREAM_RESOURCE__DATA);
    createEAttribute(torrimexStreamResourceEClass, TORRIMEX_STREAM_RESOURCE__RESOURCE_TYPE);
    createEAttribute(torrimexStreamResourceEClass, TORRIMEX_STREAM_RESOURCE__DATA_COMPRESSION);

    accessEEnum = createEEnum(ACCESS);
  }

  private boolean isInitialized = false;

  /**
   * Guarded like createPackageContents, and it must run after it, since every getter used here
   * reads a field that method sets.
   */
  public void initializePackageContents()
  {
    if (isInitialized)
      return;
    isInitialized = true;

    setName(eNAME);
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(
        XMLTypePackage.eNS_URI);

    // Sets the supertype chain Identifiable, InfoResource, TorrimexResource, TorrimexStreamResource,
    // which matches the inherited feature IDs in BasePackage.
    torrimexResourceEClass.getESuperTypes().add(this.getInfoResource());
    infoResourceEClass.getESuperTypes().add(this.getIdentifiable());
    torrimexStreamResourceEClass.getESuperTypes().add(this.getTorrimexResource());

    // Identifiable and InfoResource are the non-abstract classes, which is why
    // BaseFactoryImpl.create handles exactly those two IDs.
    initEClass(identifiableEClass, Identifiable.class, "Identifiable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    // The ELongObject type matches the Long getter, and bounds 0..1 allow null; the Ecore ID flag
    // stays off, though createOrgAnnotations marks this attribute as an id for its annotation
    // source.
    initEAttribute(getIdentifiable_Db_Id(), ecorePackage.getELongObject(), "db_Id", null, 0, 1, Identifiable.class, !IS_TRANSIENT, //$NON-NLS-1$
        !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getIdentifiable_Db_version(), ecorePackage.getEIntegerObject(), "db_version", null, 0, 1, Identifiable.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(torrimexResourceEClass, TorrimexResource.class, "TorrimexResource", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    initEAttribute(getTorrimexResource_ResourceName(), ecorePackage.getEString(), "resourceName", null, 0, 1, TorrimexResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTorrimexResource_ResourceId(), ecorePackage.getEString(), "resourceId", null, 0, 1, TorrimexResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // The description uses the XMLType string type while name and id use Ecore's EString; all
    // three hold Java strings.
    initEAttribute(getTorrimexResource_Description(), theXMLTypePackage.getString(), "description", null, 0, 1, TorrimexResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(infoResourceEClass, InfoResource.class, "InfoResource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    // The XMLType dateTime type is what the XMLGregorianCalendar getters in InfoResource hold.
    initEAttribute(getInfoResource_CreateDateTime(), theXMLTypePackage.getDateTime(), "createDateTime", null, 0, 1, InfoResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getInfoResource_UpdateDateTime(), theXMLTypePackage.getDateTime(), "updateDateTime", null, 0, 1, InfoResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getInfoResource_UpdateUser(), theXMLTypePackage.getString(), "updateUser", null, 0, 1, InfoResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getInfoResource_CreateUser(), theXMLTypePackage.getString(), "createUser", null, 0, 1, InfoResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(torrimexStreamResourceEClass, TorrimexStreamResource.class, "TorrimexStreamResource", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
    // Lower bound 1 makes data and resourceType required, while dataCompression below stays
    // optional with lower bound 0.
    initEAttribute(getTorrimexStreamResource_Data(), ecorePackage.getEByteArray(), "data", null, 1, 1, TorrimexStreamResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTorrimexStreamResource_ResourceType(), theXMLTypePackage.getString(), "resourceType", null, 1, 1, TorrimexStreamResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getTorrimexStreamResource_DataCompression(), theXMLTypePackage.getString(), "dataCompression", null, 0, 1, TorrimexStreamResource.class, //$NON-NLS-1$
        !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEEnum(accessEEnum, Access.class, "Access"); //$NON-NLS-1$
    addEEnumLiteral(accessEEnum, Access.PRIVATE);
    addEEnumLiteral(accessEEnum, Access.PUBLIC);

    // Puts the package into a resource whose URI is the namespace URI, giving its elements URIs
    // based on it.
    createResource(eNS_URI);

    createOrgAnnotations();
  }

  protected void createOrgAnnotations()
  {
    // The details array alternates keys and values, so this adds one pair, id set to true, to
    // db_Id only.
    String source = "org.eclipse.emf.texo";
    addAnnotation(getIdentifiable_Db_Id(), source, new String[] { "id", "true" });
  }

} // BasePackageImpl
