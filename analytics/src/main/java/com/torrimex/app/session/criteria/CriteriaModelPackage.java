package com.torrimex.app.session.criteria;

import com.torrimex.app.model.base.BaseModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.texo.model.ModelPackage;
import org.eclipse.emf.texo.model.ModelResolver;
import org.eclipse.emf.texo.utils.ModelUtils;

/**
 * Generated ecore model package class, managing the corresponding ecore model
 */
public class CriteriaModelPackage extends ModelPackage {

    /**
     * flag indicating if this package has been already initialized, to avoid double initialization
     */
    private static boolean isInitialized = false;

    /**
     * the namespace uri
     */
    public static final String NS_URI = "http://www.torrimex.com/app/session/criteria";

    /**
     * The factory of this package
     */
    public static final CriteriaModelFactory MODELFACTORY = new CriteriaModelFactory();

    /**
     * the index of Status model class
     */
    public static final int STATUS_CLASSIFIER_ID = 9;

    /**
     * the index of Group model class
     */
    public static final int GROUP_CLASSIFIER_ID = 7;

    /**
     * the index of LaunchMode model class
     */
    public static final int LAUNCHMODE_CLASSIFIER_ID = 8;

    /**
     * the index of ExecutionMode model class
     */
    public static final int EXECUTIONMODE_CLASSIFIER_ID = 6;

    /**
     * the index of ChildSessionDisplayMode model class
     */
    public static final int CHILDSESSIONDISPLAYMODE_CLASSIFIER_ID = 4;

    /**
     * the index of DurationUnit model class
     */
    public static final int DURATIONUNIT_CLASSIFIER_ID = 5;

    /**
     * the index of ChildSessionDisplayModeObject model data type
     */
    public static final int CHILDSESSIONDISPLAYMODEOBJECT_CLASSIFIER_ID = 10;

    /**
     * the index of DurationUnitObject model data type
     */
    public static final int DURATIONUNITOBJECT_CLASSIFIER_ID = 11;

    /**
     * the index of ExecutionModeObject model data type
     */
    public static final int EXECUTIONMODEOBJECT_CLASSIFIER_ID = 12;

    /**
     * the index of GroupObject model data type
     */
    public static final int GROUPOBJECT_CLASSIFIER_ID = 13;

    /**
     * the index of LaunchModeObject model data type
     */
    public static final int LAUNCHMODEOBJECT_CLASSIFIER_ID = 14;

    /**
     * the index of StatusObject model data type
     */
    public static final int STATUSOBJECT_CLASSIFIER_ID = 15;

    /**
     * the index of Criterias model class
     */
    public static final int CRITERIAS_CLASSIFIER_ID = 1;

    /**
     * the feature index of criteria in Criterias model class
     */
    public static final int CRITERIAS_CRITERIA_FEATURE_ID = 0;

    /**
     * the index of Criteria model class
     */
    public static final int CRITERIA_CLASSIFIER_ID = 0;

    /**
     * the feature index of db id in Criteria model class
     */
    public static final int CRITERIA_DB_ID_FEATURE_ID = 0;

    /**
     * the feature index of db version in Criteria model class
     */
    public static final int CRITERIA_DB_VERSION_FEATURE_ID = 1;

    /**
     * the feature index of createDateTime in Criteria model class
     */
    public static final int CRITERIA_CREATEDATETIME_FEATURE_ID = 2;

    /**
     * the feature index of updateDateTime in Criteria model class
     */
    public static final int CRITERIA_UPDATEDATETIME_FEATURE_ID = 3;

    /**
     * the feature index of updateUser in Criteria model class
     */
    public static final int CRITERIA_UPDATEUSER_FEATURE_ID = 4;

    /**
     * the feature index of createUser in Criteria model class
     */
    public static final int CRITERIA_CREATEUSER_FEATURE_ID = 5;

    /**
     * the feature index of access in Criteria model class
     */
    public static final int CRITERIA_ACCESS_FEATURE_ID = 27;

    /**
     * the feature index of resourceName in Criteria model class
     */
    public static final int CRITERIA_RESOURCENAME_FEATURE_ID = 6;

    /**
     * the feature index of resourceId in Criteria model class
     */
    public static final int CRITERIA_RESOURCEID_FEATURE_ID = 7;

    /**
     * the feature index of description in Criteria model class
     */
    public static final int CRITERIA_DESCRIPTION_FEATURE_ID = 8;

    /**
     * the feature index of sessionNames in Criteria model class
     */
    public static final int CRITERIA_SESSIONNAMES_FEATURE_ID = 9;

    /**
     * the feature index of status in Criteria model class
     */
    public static final int CRITERIA_STATUS_FEATURE_ID = 10;

    /**
     * the feature index of group in Criteria model class
     */
    public static final int CRITERIA_GROUP_FEATURE_ID = 11;

    /**
     * the feature index of configurations in Criteria model class
     */
    public static final int CRITERIA_CONFIGURATIONS_FEATURE_ID = 12;

    /**
     * the feature index of runtimes in Criteria model class
     */
    public static final int CRITERIA_RUNTIMES_FEATURE_ID = 13;

    /**
     * the feature index of guestHost in Criteria model class
     */
    public static final int CRITERIA_GUESTHOST_FEATURE_ID = 14;

    /**
     * the feature index of packagesId in Criteria model class
     */
    public static final int CRITERIA_PACKAGESID_FEATURE_ID = 15;

    /**
     * the feature index of sessionsId in Criteria model class
     */
    public static final int CRITERIA_SESSIONSID_FEATURE_ID = 16;

    /**
     * the feature index of launchMode in Criteria model class
     */
    public static final int CRITERIA_LAUNCHMODE_FEATURE_ID = 17;

    /**
     * the feature index of executionMode in Criteria model class
     */
    public static final int CRITERIA_EXECUTIONMODE_FEATURE_ID = 18;

    /**
     * the feature index of duration in Criteria model class
     */
    public static final int CRITERIA_DURATION_FEATURE_ID = 19;

    /**
     * the feature index of childSessionDisplay in Criteria model class
     */
    public static final int CRITERIA_CHILDSESSIONDISPLAY_FEATURE_ID = 20;

    /**
     * the feature index of endDate in Criteria model class
     */
    public static final int CRITERIA_ENDDATE_FEATURE_ID = 21;

    /**
     * the feature index of sessionName in Criteria model class
     */
    public static final int CRITERIA_SESSIONNAME_FEATURE_ID = 22;

    /**
     * the feature index of sessionNamesCaseSensitiv in Criteria model class
     */
    public static final int CRITERIA_SESSIONNAMESCASESENSITIV_FEATURE_ID = 23;

    /**
     * the feature index of sessionNumberLimit in Criteria model class
     */
    public static final int CRITERIA_SESSIONNUMBERLIMIT_FEATURE_ID = 24;

    /**
     * the feature index of standaloneChildSession in Criteria model class
     */
    public static final int CRITERIA_STANDALONECHILDSESSION_FEATURE_ID = 25;

    /**
     * the feature index of startDate in Criteria model class
     */
    public static final int CRITERIA_STARTDATE_FEATURE_ID = 26;

    /**
     * the index of Duration model class
     */
    public static final int DURATION_CLASSIFIER_ID = 3;

    /**
     * the feature index of db id in Duration model class
     */
    public static final int DURATION_DB_ID_FEATURE_ID = 0;

    /**
     * the feature index of db version in Duration model class
     */
    public static final int DURATION_DB_VERSION_FEATURE_ID = 1;

    /**
     * the feature index of from in Duration model class
     */
    public static final int DURATION_FROM_FEATURE_ID = 2;

    /**
     * the feature index of fromUnit in Duration model class
     */
    public static final int DURATION_FROMUNIT_FEATURE_ID = 3;

    /**
     * the feature index of to in Duration model class
     */
    public static final int DURATION_TO_FEATURE_ID = 4;

    /**
     * the feature index of toUnit in Duration model class
     */
    public static final int DURATION_TOUNIT_FEATURE_ID = 5;

    /**
     * the index of DocumentRoot model class
     */
    public static final int DOCUMENTROOT_CLASSIFIER_ID = 2;

    /**
     * the feature index of mixed in DocumentRoot model class
     */
    public static final int DOCUMENTROOT_MIXED_FEATURE_ID = 0;

    /**
     * the feature index of xMLNSPrefixMap in DocumentRoot model class
     */
    public static final int DOCUMENTROOT_XMLNSPREFIXMAP_FEATURE_ID = 1;

    /**
     * the feature index of xSISchemaLocation in DocumentRoot model class
     */
    public static final int DOCUMENTROOT_XSISCHEMALOCATION_FEATURE_ID = 2;

    /**
     * the feature index of criterias in DocumentRoot model class
     */
    public static final int DOCUMENTROOT_CRITERIAS_FEATURE_ID = 3;

    /**
     * this package instance
     */
    public static final CriteriaModelPackage INSTANCE = initialize();

    /**
     * initializes this package and returns this package instance
     */
    public static CriteriaModelPackage initialize() {
        // The flag is declared above INSTANCE, so it is still false when the static initializer
        // runs this method to build INSTANCE. Once it is set, later calls build nothing and return
        // the package the resolver holds under NS_URI.
        if (isInitialized) {
            return (CriteriaModelPackage) ModelResolver.getInstance().getModelPackage(NS_URI);
        }

        // The package is registered first and its model read second. If reading throws, the flag
        // below stays false, and the next call starts over with a new package.
        CriteriaModelPackage thePackage = new CriteriaModelPackage();
        ModelResolver.getInstance().registerModelPackage(thePackage);
        ModelUtils.readEPackagesFromFile(thePackage);

        // The flag is set before the base package is initialized and before the class mappings are
        // made. A re-entrant call during those steps therefore returns the registered package
        // instead of building a second one. The base package comes before any EClass lookup here,
        // since Duration extends Identifiable from that package.
        isInitialized = true;

        // init sub packages

        com.torrimex.app.model.base.BaseModelPackage.initialize();

        // obtain the ecore package
        thePackage.getEPackage();

        // Ties each Java type to its model classifier so the resolver can go from a class to its
        // EClass or EEnum. Only Criteria, Duration and the six enums get an entry here. Criterias,
        // DocumentRoot and the Object data types are not mapped.
        ModelResolver.getInstance().registerClassModelMapping(Criteria.class, thePackage.getCriteriaEClass(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(Duration.class, thePackage.getDurationEClass(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(Status.class, thePackage.getStatusEEnum(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(Group.class, thePackage.getGroupEEnum(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(LaunchMode.class, thePackage.getLaunchModeEEnum(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(ExecutionMode.class, thePackage
            .getExecutionModeEEnum(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(ChildSessionDisplayMode.class, thePackage
            .getChildSessionDisplayModeEEnum(), thePackage);
        ModelResolver.getInstance().registerClassModelMapping(DurationUnit.class, thePackage.getDurationUnitEEnum(), thePackage);

        return thePackage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CriteriaModelFactory getModelFactory() {
        // One factory instance is shared by every caller. MODELFACTORY is declared above INSTANCE,
        // so it is already set when the static initializer calls initialize.
        return MODELFACTORY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNsURI() {
        // Repeat calls to initialize look the package up by NS_URI, so this must keep returning
        // that same constant.
        return NS_URI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEcoreFileName() {
        // Names the ecore resource that holds this package's model. The classifier and feature
        // constants above are positions in the loaded EPackage, so reordering its contents shifts
        // every index.
        return "criteria.ecore";
    }

    /**
     * Returns the Criterias model class
     */
    public EClass getCriteriasEClass() {
        // Classifier IDs are list positions in getEClassifiers(), so Criterias must stay the
        // second classifier for this to be 1. A stale position throws ClassCastException or
        // IndexOutOfBoundsException. It may also quietly return a different classifier of the same
        // kind.
        return (EClass) getEPackage().getEClassifiers().get(CRITERIAS_CLASSIFIER_ID);
    }

    /**
     * Returns the model feature criteria in model class Criterias
     */
    public EReference getCriterias_Criteria() {
        // Feature indices count positions in getEAllStructuralFeatures(), which lists supertype
        // features ahead of the class's own.
        return (EReference) getCriteriasEClass().getEAllStructuralFeatures().get(CRITERIAS_CRITERIA_FEATURE_ID);
    }

    /**
     * Returns the Criteria model class
     */
    public EClass getCriteriaEClass() {
        return (EClass) getEPackage().getEClassifiers().get(CRITERIA_CLASSIFIER_ID);
    }

    /**
     * Returns the model feature sessionNames in model class Criteria
     */
    public EAttribute getCriteria_SessionNames() {
        // The Criteria getters in this class start at 9. Positions 0 to 8 hold db id, db version,
        // the create and update stamps and users, resourceName, resourceId and description, which
        // have constants but no getters here.
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_SESSIONNAMES_FEATURE_ID);
    }

    /**
     * Returns the model feature status in model class Criteria
     */
    public EAttribute getCriteria_Status() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_STATUS_FEATURE_ID);
    }

    /**
     * Returns the model feature group in model class Criteria
     */
    public EAttribute getCriteria_Group() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_GROUP_FEATURE_ID);
    }

    /**
     * Returns the model feature configurations in model class Criteria
     */
    public EAttribute getCriteria_Configurations() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_CONFIGURATIONS_FEATURE_ID);
    }

    /**
     * Returns the model feature runtimes in model class Criteria
     */
    public EAttribute getCriteria_Runtimes() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_RUNTIMES_FEATURE_ID);
    }

    /**
     * Returns the model feature guestHost in model class Criteria
     */
    public EAttribute getCriteria_GuestHost() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_GUESTHOST_FEATURE_ID);
    }

    /**
     * Returns the model feature packagesId in model class Criteria
     */
    public EAttribute getCriteria_PackagesId() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_PACKAGESID_FEATURE_ID);
    }

    /**
     * Returns the model feature sessionsId in model class Criteria
     */
    public EAttribute getCriteria_SessionsId() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_SESSIONSID_FEATURE_ID);
    }

    /**
     * Returns the model feature launchMode in model class Criteria
     */
    public EAttribute getCriteria_LaunchMode() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_LAUNCHMODE_FEATURE_ID);
    }

    /**
     * Returns the model feature executionMode in model class Criteria
     */
    public EAttribute getCriteria_ExecutionMode() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_EXECUTIONMODE_FEATURE_ID);
    }

    /**
     * Returns the model feature duration in model class Criteria
     */
    public EReference getCriteria_Duration() {
        // duration is the only Criteria feature read as an EReference. Every other Criteria getter
        // casts to EAttribute, and a kind mismatch at an index throws ClassCastException.
        return (EReference) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_DURATION_FEATURE_ID);
    }

    /**
     * Returns the model feature childSessionDisplay in model class Criteria
     */
    public EAttribute getCriteria_ChildSessionDisplay() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_CHILDSESSIONDISPLAY_FEATURE_ID);
    }

    /**
     * Returns the model feature endDate in model class Criteria
     */
    public EAttribute getCriteria_EndDate() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_ENDDATE_FEATURE_ID);
    }

    /**
     * Returns the model feature sessionName in model class Criteria
     */
    public EAttribute getCriteria_SessionName() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_SESSIONNAME_FEATURE_ID);
    }

    /**
     * Returns the model feature sessionNamesCaseSensitiv in model class Criteria
     */
    public EAttribute getCriteria_SessionNamesCaseSensitiv() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_SESSIONNAMESCASESENSITIV_FEATURE_ID);
    }

    /**
     * Returns the model feature sessionNumberLimit in model class Criteria
     */
    public EAttribute getCriteria_SessionNumberLimit() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_SESSIONNUMBERLIMIT_FEATURE_ID);
    }

    /**
     * Returns the model feature standaloneChildSession in model class Criteria
     */
    public EAttribute getCriteria_StandaloneChildSession() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_STANDALONECHILDSESSION_FEATURE_ID);
    }

    /**
     * Returns the model feature startDate in model class Criteria
     */
    public EAttribute getCriteria_StartDate() {
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_STARTDATE_FEATURE_ID);
    }

    /**
     * Returns the model feature access in model class Criteria
     */
    public EAttribute getCriteria_Access() {
        // access sits at index 27, after startDate at 26, even though its constant is declared
        // among the first features. Criteria must therefore expose at least 28 features in all for
        // this call to succeed.
        return (EAttribute) getCriteriaEClass().getEAllStructuralFeatures().get(CRITERIA_ACCESS_FEATURE_ID);
    }

    /**
     * Returns the Duration model class
     */
    public EClass getDurationEClass() {
        return (EClass) getEPackage().getEClassifiers().get(DURATION_CLASSIFIER_ID);
    }

    /**
     * Returns the model feature from in model class Duration
     */
    public EAttribute getDuration_From() {
        // from is at 2 because Duration's all-features list begins with db id at 0 and db version
        // at 1.
        return (EAttribute) getDurationEClass().getEAllStructuralFeatures().get(DURATION_FROM_FEATURE_ID);
    }

    /**
     * Returns the model feature fromUnit in model class Duration
     */
    public EAttribute getDuration_FromUnit() {
        return (EAttribute) getDurationEClass().getEAllStructuralFeatures().get(DURATION_FROMUNIT_FEATURE_ID);
    }

    /**
     * Returns the model feature to in model class Duration
     */
    public EAttribute getDuration_To() {
        return (EAttribute) getDurationEClass().getEAllStructuralFeatures().get(DURATION_TO_FEATURE_ID);
    }

    /**
     * Returns the model feature toUnit in model class Duration
     */
    public EAttribute getDuration_ToUnit() {
        return (EAttribute) getDurationEClass().getEAllStructuralFeatures().get(DURATION_TOUNIT_FEATURE_ID);
    }

    /**
     * Returns the DocumentRoot model class
     */
    public EClass getDocumentRootEClass() {
        return (EClass) getEPackage().getEClassifiers().get(DOCUMENTROOT_CLASSIFIER_ID);
    }

    /**
     * Returns the model feature mixed in model class DocumentRoot
     */
    public EAttribute getDocumentRoot_Mixed() {
        // mixed is the only DocumentRoot feature read as an EAttribute. The other three are
        // EReferences.
        return (EAttribute) getDocumentRootEClass().getEAllStructuralFeatures().get(DOCUMENTROOT_MIXED_FEATURE_ID);
    }

    /**
     * Returns the model feature xMLNSPrefixMap in model class DocumentRoot
     */
    public EReference getDocumentRoot_XMLNSPrefixMap() {
        return (EReference) getDocumentRootEClass().getEAllStructuralFeatures().get(DOCUMENTROOT_XMLNSPREFIXMAP_FEATURE_ID);
    }

    /**
     * Returns the model feature xSISchemaLocation in model class DocumentRoot
     */
    public EReference getDocumentRoot_XSISchemaLocation() {
        return (EReference) getDocumentRootEClass().getEAllStructuralFeatures().get(DOCUMENTROOT_XSISCHEMALOCATION_FEATURE_ID);
    }

    /**
     * Returns the model feature criterias in model class DocumentRoot
     */
    public EReference getDocumentRoot_Criterias() {
        return (EReference) getDocumentRootEClass().getEAllStructuralFeatures().get(DOCUMENTROOT_CRITERIAS_FEATURE_ID);
    }

    /**
     * Returns the Status model enum
     */
    public EEnum getStatusEEnum() {
        // Enums sit at positions 4 to 9 and their Object data types at 10 to 15, in different
        // orders. For example, Status is 9 while StatusObject is 15, and ChildSessionDisplayMode
        // is 4 while its Object type is 10.
        return (EEnum) getEPackage().getEClassifiers().get(STATUS_CLASSIFIER_ID);
    }

    /**
     * Returns the Group model enum
     */
    public EEnum getGroupEEnum() {
        return (EEnum) getEPackage().getEClassifiers().get(GROUP_CLASSIFIER_ID);
    }

    /**
     * Returns the LaunchMode model enum
     */
    public EEnum getLaunchModeEEnum() {
        return (EEnum) getEPackage().getEClassifiers().get(LAUNCHMODE_CLASSIFIER_ID);
    }

    /**
     * Returns the ExecutionMode model enum
     */
    public EEnum getExecutionModeEEnum() {
        return (EEnum) getEPackage().getEClassifiers().get(EXECUTIONMODE_CLASSIFIER_ID);
    }

    /**
     * Returns the ChildSessionDisplayMode model enum
     */
    public EEnum getChildSessionDisplayModeEEnum() {
        return (EEnum) getEPackage().getEClassifiers().get(CHILDSESSIONDISPLAYMODE_CLASSIFIER_ID);
    }

    /**
     * Returns the DurationUnit model enum
     */
    public EEnum getDurationUnitEEnum() {
        return (EEnum) getEPackage().getEClassifiers().get(DURATIONUNIT_CLASSIFIER_ID);
    }

    /**
     * Returns the ChildSessionDisplayModeObject model data type
     */
    public EDataType getChildSessionDisplayModeObjectEDataType() {
        // The Object data types get no class mapping in initialize. getEClassifierClass still
        // resolves each one to the same Java enum as its EEnum.
        return (EDataType) getEPackage().getEClassifiers().get(CHILDSESSIONDISPLAYMODEOBJECT_CLASSIFIER_ID);
    }

    /**
     * Returns the DurationUnitObject model data type
     */
    public EDataType getDurationUnitObjectEDataType() {
        return (EDataType) getEPackage().getEClassifiers().get(DURATIONUNITOBJECT_CLASSIFIER_ID);
    }

    /**
     * Returns the ExecutionModeObject model data type
     */
    public EDataType getExecutionModeObjectEDataType() {
        return (EDataType) getEPackage().getEClassifiers().get(EXECUTIONMODEOBJECT_CLASSIFIER_ID);
    }

    /**
     * Returns the GroupObject model data type
     */
    public EDataType getGroupObjectEDataType() {
        return (EDataType) getEPackage().getEClassifiers().get(GROUPOBJECT_CLASSIFIER_ID);
    }

    /**
     * Returns the LaunchModeObject model data type
     */
    public EDataType getLaunchModeObjectEDataType() {
        return (EDataType) getEPackage().getEClassifiers().get(LAUNCHMODEOBJECT_CLASSIFIER_ID);
    }

    /**
     * Returns the StatusObject model data type
     */
    public EDataType getStatusObjectEDataType() {
        return (EDataType) getEPackage().getEClassifiers().get(STATUSOBJECT_CLASSIFIER_ID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getEClassifierClass(EClassifier classifier) {
        // Every classifier except Criterias (1) and DocumentRoot (2) has a case here. Those two
        // reach the default and throw IllegalArgumentException.
        switch (classifier.getClassifierID()) {
        case CRITERIA_CLASSIFIER_ID:
            return Criteria.class;
        case DURATION_CLASSIFIER_ID:
            return Duration.class;
        case STATUS_CLASSIFIER_ID:
            return Status.class;
        case GROUP_CLASSIFIER_ID:
            return Group.class;
        case LAUNCHMODE_CLASSIFIER_ID:
            return LaunchMode.class;
        case EXECUTIONMODE_CLASSIFIER_ID:
            return ExecutionMode.class;
        case CHILDSESSIONDISPLAYMODE_CLASSIFIER_ID:
            return ChildSessionDisplayMode.class;
        case DURATIONUNIT_CLASSIFIER_ID:
            return DurationUnit.class;
        // Each Object data type resolves to the same Java enum as its EEnum, so callers cannot
        // tell the two apart by the returned class.
        case CHILDSESSIONDISPLAYMODEOBJECT_CLASSIFIER_ID:
            return ChildSessionDisplayMode.class;
        case DURATIONUNITOBJECT_CLASSIFIER_ID:
            return DurationUnit.class;
        case EXECUTIONMODEOBJECT_CLASSIFIER_ID:
            return ExecutionMode.class;
        case GROUPOBJECT_CLASSIFIER_ID:
            return Group.class;
        case LAUNCHMODEOBJECT_CLASSIFIER_ID:
            return LaunchMode.class;
        case STATUSOBJECT_CLASSIFIER_ID:
            return Status.class;
        default:
            throw new IllegalArgumentException("The EClassifier '" + classifier + "' is not defined in this EPackage");
        }
    }
}
