package com.torrimex.app.model.base;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.texo.model.ModelPackage;
import org.eclipse.emf.texo.model.ModelResolver;
import org.eclipse.emf.texo.utils.ModelUtils;

/**
 * ModelPackage class.
 * 
 * 
 * This class is a singleton and may be resolved through the {@link #INSTANCE}
 * field.
 */
public class BaseModelPackage extends ModelPackage
{
	/**
	 * You can use this attribute in order to avoid initialization of this class
	 * twice
	 */
	private static boolean isInitialized = false;

	/**
	 * The name space URI for the associated ecore model
	 */
	public static final String NS_URI = "http://www.torrimex.com/app/model/base";
	/**
	 * The model factory
	 */
	public static final BaseModelFactory MODELFACTORY = new BaseModelFactory();
	/**
	 * The class ID for the Access enumeration
	 */
	public static final int ACCESS_CLASSIFIER_ID = 4;
	/**
	 * The class ID for the Identifiable class
	 */
	public static final int IDENTIFIABLE_CLASSIFIER_ID = 0;
	/**
	 * The feature ID for the db_Id attribute
	 */
	public static final int IDENTIFIABLE_DB_ID_FEATURE_ID = 0;
	/**
	 * The feature ID for the db_version attribute
	 */
	public static final int IDENTIFIABLE_DB_VERSION_FEATURE_ID = 1;
	/**
	 * The class ID for the TorrimexResource class
	 */
	public static final int STAMBIARESOURCE_CLASSIFIER_ID = 1;
	/**
	 * The feature ID for the db_Id attribute
	 */
	public static final int STAMBIARESOURCE_DB_ID_FEATURE_ID = 0;
	/**
	 * The feature ID for the db_version attribute
	 */
	public static final int STAMBIARESOURCE_DB_VERSION_FEATURE_ID = 1;
	/**
	 * The feature ID for the createDateTime attribute
	 */
	public static final int STAMBIARESOURCE_CREATEDATETIME_FEATURE_ID = 2;
	/**
	 * The feature ID for the updateDateTime attribute
	 */
	public static final int STAMBIARESOURCE_UPDATEDATETIME_FEATURE_ID = 3;
	/**
	 * The feature ID for the updateUser attribute
	 */
	public static final int STAMBIARESOURCE_UPDATEUSER_FEATURE_ID = 4;
	/**
	 * The feature ID for the createUser attribute
	 */
	public static final int STAMBIARESOURCE_CREATEUSER_FEATURE_ID = 5;
	/**
	 * The feature ID for the resourceName attribute
	 */
	public static final int STAMBIARESOURCE_RESOURCENAME_FEATURE_ID = 6;
	/**
	 * The feature ID for the resourceId attribute
	 */
	public static final int STAMBIARESOURCE_RESOURCEID_FEATURE_ID = 7;
	/**
	 * The feature ID for the description attribute
	 */
	public static final int STAMBIARESOURCE_DESCRIPTION_FEATURE_ID = 8;
	/**
	 * The class ID for the InfoResource class
	 */
	public static final int INFORESOURCE_CLASSIFIER_ID = 2;
	/**
	 * The feature ID for the db_Id attribute
	 */
	public static final int INFORESOURCE_DB_ID_FEATURE_ID = 0;
	/**
	 * The feature ID for the db_version attribute
	 */
	public static final int INFORESOURCE_DB_VERSION_FEATURE_ID = 1;
	/**
	 * The feature ID for the createDateTime attribute
	 */
	public static final int INFORESOURCE_CREATEDATETIME_FEATURE_ID = 2;
	/**
	 * The feature ID for the updateDateTime attribute
	 */
	public static final int INFORESOURCE_UPDATEDATETIME_FEATURE_ID = 3;
	/**
	 * The feature ID for the updateUser attribute
	 */
	public static final int INFORESOURCE_UPDATEUSER_FEATURE_ID = 4;
	/**
	 * The feature ID for the createUser attribute
	 */
	public static final int INFORESOURCE_CREATEUSER_FEATURE_ID = 5;
	/**
	 * The class ID for the TorrimexStreamResource class
	 */
	public static final int STAMBIASTREAMRESOURCE_CLASSIFIER_ID = 3;
	/**
	 * The feature ID for the db_Id attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_DB_ID_FEATURE_ID = 0;
	/**
	 * The feature ID for the db_version attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_DB_VERSION_FEATURE_ID = 1;
	/**
	 * The feature ID for the createDateTime attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_CREATEDATETIME_FEATURE_ID = 2;
	/**
	 * The feature ID for the updateDateTime attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_UPDATEDATETIME_FEATURE_ID = 3;
	/**
	 * The feature ID for the updateUser attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_UPDATEUSER_FEATURE_ID = 4;
	/**
	 * The feature ID for the createUser attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_CREATEUSER_FEATURE_ID = 5;
	/**
	 * The feature ID for the resourceName attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_RESOURCENAME_FEATURE_ID = 6;
	/**
	 * The feature ID for the resourceId attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_RESOURCEID_FEATURE_ID = 7;
	/**
	 * The feature ID for the description attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_DESCRIPTION_FEATURE_ID = 8;
	/**
	 * The feature ID for the data attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_DATA_FEATURE_ID = 9;
	/**
	 * The feature ID for the resourceType attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_RESOURCETYPE_FEATURE_ID = 10;
	/**
	 * The feature ID for the dataCompression attribute
	 */
	public static final int STAMBIASTREAMRESOURCE_DATACOMPRESSION_FEATURE_ID = 11;

	/**
	 * The singleton instance of this class
	 */
	public final static BaseModelPackage INSTANCE = initialize();

	/**
	 * This method initializes this ModelPackage singleton
	 */
	public static BaseModelPackage initialize()
	{
		// Relies on static initializer order. isInitialized and MODELFACTORY are declared above
		// INSTANCE, so both are set before this runs. If isInitialized were declared below
		// INSTANCE, its initializer would reset it to false afterwards.
		if (isInitialized)
		{
			// Later calls return the package registered under NS_URI instead of building a second
			// one.
			return ((BaseModelPackage) ModelResolver.getInstance().getModelPackage(NS_URI));
		}
		else
		{
			/*
			 * Initialize
			 */
			BaseModelPackage modelPackage = new BaseModelPackage();
			// Registered before the ecore file is read, so the resolver already knows this package
			// by NS_URI while its EPackages load.
			ModelResolver.getInstance().registerModelPackage(modelPackage);
			/*
			 * Read the EPackages of the ecore model
			 */
			ModelUtils.readEPackagesFromFile(modelPackage);
			// Set before the class mappings below, so any call to initialize() from here on
			// returns the registered package.
			isInitialized = true;
			modelPackage.getEPackage();
			/*
			 * Register mapping between the java classes and the model
			 * classifiers of this ModelPackage
			 */
			ModelResolver.getInstance().registerClassModelMapping(Identifiable.class, modelPackage.getIdentifiableEClass(), modelPackage);
			// Each Java class and the Access enum are mapped to their classifiers, so the resolver
			// can go from an object to its EClass.
			ModelResolver.getInstance().registerClassModelMapping(TorrimexResource.class, modelPackage.getTorrimexResourceEClass(), modelPackage);
			ModelResolver.getInstance().registerClassModelMapping(InfoResource.class, modelPackage.getInfoResourceEClass(), modelPackage);
			ModelResolver.getInstance().registerClassModelMapping(TorrimexStreamResource.class, modelPackage.getTorrimexStreamResourceEClass(), modelPackage);
			ModelResolver.getInstance().registerClassModelMapping(Access.class, modelPackage.getAccessEEnum(), modelPackage);
			return modelPackage;
		}
	}

	/**
	 * This method returns the model factory of this ModelPackage
	 * 
	 * @return the model factory of this ModelPackage
	 */
	public BaseModelFactory getModelFactory()
	{
		return (BaseModelFactory) MODELFACTORY;
	}

	/**
	 * See {@link ModelPackage#getNsURI()};
	 */
	public String getNsURI()
	{
		return NS_URI;
	}

	/**
	 * See {@link ModelPackage#getEcoreFileName()};
	 */
	public String getEcoreFileName()
	{
		// The classifier and feature lookups below index by position into the model read from this
		// file. Its order must match the ID constants.
		return "base.ecore";
	}

	public EClass getIdentifiableEClass()
	{
		// Classifiers are looked up by position: 0 Identifiable, 1 TorrimexResource, 2
		// InfoResource, 3 TorrimexStreamResource, 4 Access.
		return (EClass) this.getEPackage().getEClassifiers().get(IDENTIFIABLE_CLASSIFIER_ID);
	}

	public EAttribute getIdentifiable_Db_Id()
	{
		// getEAllStructuralFeatures lists inherited features before the class's own, so positions
		// equal the feature ID constants. Identifiable has no inherited features, so db_Id sits at
		// 0.
		return (EAttribute) this.getIdentifiableEClass().getEAllStructuralFeatures().get(0);
	}

	public EAttribute getIdentifiable_Db_version()
	{
		return (EAttribute) this.getIdentifiableEClass().getEAllStructuralFeatures().get(1);
	}

	public EClass getTorrimexResourceEClass()
	{
		return (EClass) this.getEPackage().getEClassifiers().get(STAMBIARESOURCE_CLASSIFIER_ID);
	}

	public EAttribute getTorrimexResource_ResourceName()
	{
		// Index 6 follows the six inherited features at 0 to 5: db_Id, db_version and the four
		// audit attributes.
		return (EAttribute) this.getTorrimexResourceEClass().getEAllStructuralFeatures().get(6);
	}

	public EAttribute getTorrimexResource_ResourceId()
	{
		return (EAttribute) this.getTorrimexResourceEClass().getEAllStructuralFeatures().get(7);
	}

	public EAttribute getTorrimexResource_Description()
	{
		return (EAttribute) this.getTorrimexResourceEClass().getEAllStructuralFeatures().get(8);
	}

	public EClass getInfoResourceEClass()
	{
		return (EClass) this.getEPackage().getEClassifiers().get(INFORESOURCE_CLASSIFIER_ID);
	}

	public EAttribute getInfoResource_CreateDateTime()
	{
		// InfoResource's own features start at 2, after db_Id and db_version.
		return (EAttribute) this.getInfoResourceEClass().getEAllStructuralFeatures().get(2);
	}

	public EAttribute getInfoResource_UpdateDateTime()
	{
		return (EAttribute) this.getInfoResourceEClass().getEAllStructuralFeatures().get(3);
	}

	public EAttribute getInfoResource_UpdateUser()
	{
		return (EAttribute) this.getInfoResourceEClass().getEAllStructuralFeatures().get(4);
	}

	public EAttribute getInfoResource_CreateUser()
	{
		return (EAttribute) this.getInfoResourceEClass().getEAllStructuralFeatures().get(5);
	}

	public EClass getTorrimexStreamResourceEClass()
	{
		return (EClass) this.getEPackage().getEClassifiers()
				.get(STAMBIASTREAMRESOURCE_CLASSIFIER_ID);
	}

	public EAttribute getTorrimexStreamResource_Data()
	{
		// Index 9 follows the nine features inherited through TorrimexResource.
		return (EAttribute) this.getTorrimexStreamResourceEClass().getEAllStructuralFeatures().get(9);
	}

	public EAttribute getTorrimexStreamResource_ResourceType()
	{
		return (EAttribute) this.getTorrimexStreamResourceEClass().getEAllStructuralFeatures().get(10);
	}

	public EAttribute getTorrimexStreamResource_DataCompression()
	{
		return (EAttribute) this.getTorrimexStreamResourceEClass().getEAllStructuralFeatures().get(11);
	}

	public EEnum getAccessEEnum()
	{
		return (EEnum) this.getEPackage().getEClassifiers().get(ACCESS_CLASSIFIER_ID);
	}

	@Override
	public Class<?> getEClassifierClass(EClassifier eClassifier)
	{
		// Inverse of the class mappings registered in initialize(). An unknown classifier ID
		// throws.
		switch (eClassifier.getClassifierID())
		{
		case IDENTIFIABLE_CLASSIFIER_ID:
			return Identifiable.class;
		case STAMBIARESOURCE_CLASSIFIER_ID:
			return TorrimexResource.class;
		case INFORESOURCE_CLASSIFIER_ID:
			return InfoResource.class;
		case STAMBIASTREAMRESOURCE_CLASSIFIER_ID:
			return TorrimexStreamResource.class;
		case ACCESS_CLASSIFIER_ID:
			return Access.class;
		default:
			throw new IllegalArgumentException(Messages.BaseModelPackage_2 + eClassifier + Messages.BaseModelPackage_3);
		}
	}
}
