/*
 * Describes the cron model to the EMF runtime: eight classes with their attributes, two
 * containment references, three supertype links and the XML names of them all. init() runs the two
 * build phases once, freezes the result and registers it under the namespace URI. After that, the
 * typed getters return the classes and return the features by position. The phases must run in
 * order, because initializePackageContents reaches features through those getters and so needs the
 * lists that createPackageContents fills. CronFactoryImpl and the feature-id switches of the model
 * objects rely on the ids used here.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronDayOfWeek;
import com.torrimex.quartz.cron.CronFactory;
import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.CronTrigger;
import com.torrimex.quartz.cron.DailyIntervalTrigger;
import com.torrimex.quartz.cron.PurgeType;
import com.torrimex.quartz.cron.QuartzType;
import com.torrimex.quartz.cron.RuntimeParameter;
import com.torrimex.quartz.cron.Trigger;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds the cron model in code: its classes in classifier id order, each one's features in
 * feature id order. No .ecore file is read.
 */
public class CronPackageImpl extends EPackageImpl implements CronPackage {
	/**
	 * Each EClass field stays null until createPackageContents runs, and the class getters return
	 * these fields directly.
	 */
	private EClass basicCronTypeEClass = null;

	private EClass cronDayOfWeekEClass = null;

	private EClass cronTriggerEClass = null;

	private EClass dailyIntervalTriggerEClass = null;

	private EClass purgeTypeEClass = null;

	private EClass quartzTypeEClass = null;

	private EClass runtimeParameterEClass = null;

	private EClass triggerEClass = null;

	/**
	 * Private, so only init() creates the package. The constructor gives CronFactory.eINSTANCE to
	 * the superclass as the package's factory.
	 */
	private CronPackageImpl() {
		super(eNS_URI, CronFactory.eINSTANCE);
	}

	/**
	 * Static and set before the build starts. Any later call, including one made while the build
	 * is still running, skips the build and returns whatever the registry holds for eNS_URI.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package; later calls return the registered one.
	 */
	public static CronPackage init() {
		if (isInited) return (CronPackage)EPackage.Registry.INSTANCE.getEPackage(CronPackage.eNS_URI);

		// An object that is already registered under the URI is reused only if it is a
		// CronPackageImpl. Anything else, or nothing, leads to a new instance.
		Object registeredCronPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		CronPackageImpl theCronPackage = registeredCronPackage instanceof CronPackageImpl ? (CronPackageImpl)registeredCronPackage : new CronPackageImpl();

		isInited = true;

		// Touching XMLTypePackage.eINSTANCE loads the XML type package, so the registry lookup in
		// initializePackageContents finds it. That package supplies the int, string and boolean
		// attribute types.
		XMLTypePackage.eINSTANCE.eClass();

		// Creation must come first: it makes the empty classes and features that the initialize
		// step then reaches by index and fills in.
		theCronPackage.createPackageContents();
		theCronPackage.initializePackageContents();

		// Marks the finished model as frozen before it is published.
		theCronPackage.freeze();

		// Registered under eNS_URI after the build, so later init() calls and registry lookups get
		// this same object.
		EPackage.Registry.INSTANCE.put(CronPackage.eNS_URI, theCronPackage);
		return theCronPackage;
	}

	public EClass getBasicCronType() {
		return basicCronTypeEClass;
	}

	/**
	 * Feature getters read by position in the class's own feature list, which
	 * createPackageContents fills in call order. For BasicCronType, end is 0, every is 1 and so on
	 * up to listValues at 6. Reordering those calls without changing these indexes returns the
	 * wrong feature, or fails the cast if an attribute and a reference swap places.
	 */
	public EAttribute getBasicCronType_End() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBasicCronType_Every() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBasicCronType_Id() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getBasicCronType_Mode() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getBasicCronType_Other() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getBasicCronType_Start() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getBasicCronType_ListValues() {
		return (EAttribute)basicCronTypeEClass.getEStructuralFeatures().get(6);
	}

	public EClass getCronDayOfWeek() {
		return cronDayOfWeekEClass;
	}

	/**
	 * The same positional rule applies: CronDayOfWeek's attributes run from dayOfWeek at 0 to
	 * thirdDayOfMonth at 7, in creation order.
	 */
	public EAttribute getCronDayOfWeek_DayOfWeek() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCronDayOfWeek_FifthDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCronDayOfWeek_FirstDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCronDayOfWeek_FourthDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCronDayOfWeek_Id() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getCronDayOfWeek_LastDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getCronDayOfWeek_SecondDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getCronDayOfWeek_ThirdDayOfMonth() {
		return (EAttribute)cronDayOfWeekEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * CronTrigger, DailyIntervalTrigger, RuntimeParameter and Trigger have no features of their
	 * own, so each has only a class getter.
	 */
	public EClass getCronTrigger() {
		return cronTriggerEClass;
	}

	public EClass getDailyIntervalTrigger() {
		return dailyIntervalTriggerEClass;
	}

	public EClass getPurgeType() {
		return purgeTypeEClass;
	}

	/**
	 * getEStructuralFeatures holds only PurgeType's own six features. The features it inherits
	 * from QuartzType are not in this list, so index 0 is its own name attribute.
	 */
	public EAttribute getPurgeType_Name() {
		return (EAttribute)purgeTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPurgeType_NumberToKeep() {
		return (EAttribute)purgeTypeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2 is PurgeType's only reference, created by createEReference in third place, hence the
	 * EReference cast.
	 */
	public EReference getPurgeType_RuntimeParameter() {
		return (EReference)purgeTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getPurgeType_PurgeUnit() {
		return (EAttribute)purgeTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getPurgeType_Status() {
		return (EAttribute)purgeTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getPurgeType_Sessions() {
		return (EAttribute)purgeTypeEClass.getEStructuralFeatures().get(5);
	}

	public EClass getQuartzType() {
		return quartzTypeEClass;
	}

	/**
	 * QuartzType's reference comes first at index 0, and its attributes take positions 1 to 8.
	 */
	public EReference getQuartzType_Trigger() {
		return (EReference)quartzTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getQuartzType_End() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getQuartzType_JobName() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getQuartzType_LastExecution() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getQuartzType_NextExecution() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getQuartzType_ScheduleName() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getQuartzType_Start() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getQuartzType_State() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getQuartzType_TriggerName() {
		return (EAttribute)quartzTypeEClass.getEStructuralFeatures().get(8);
	}

	public EClass getRuntimeParameter() {
		return runtimeParameterEClass;
	}

	public EClass getTrigger() {
		return triggerEClass;
	}


	/**
	 * The factory is the one the constructor received, and the cast gives back its typed
	 * interface.
	 */
	public CronFactory getCronFactory() {
		return (CronFactory)getEFactoryInstance();
	}

	/**
	 * This guard and isInitialized make each phase run only once per instance, even if it is
	 * called again after init().
	 */
	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// createEClass takes the classifier id, and these are the ids CronFactoryImpl.create
		// switches on.
		basicCronTypeEClass = createEClass(BASIC_CRON_TYPE);
		// Each createEAttribute call appends to the class's feature list, so the call order here
		// fixes the indexes that the getters above use.
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__END);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__EVERY);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__ID);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__MODE);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__OTHER);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__START);
		createEAttribute(basicCronTypeEClass, BASIC_CRON_TYPE__LIST_VALUES);

		cronDayOfWeekEClass = createEClass(CRON_DAY_OF_WEEK);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__DAY_OF_WEEK);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__ID);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH);
		createEAttribute(cronDayOfWeekEClass, CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH);

		// CronTrigger and DailyIntervalTrigger get no features here, and their supertype Trigger,
		// created last, has none either.
		cronTriggerEClass = createEClass(CRON_TRIGGER);

		dailyIntervalTriggerEClass = createEClass(DAILY_INTERVAL_TRIGGER);

		purgeTypeEClass = createEClass(PURGE_TYPE);
		createEAttribute(purgeTypeEClass, PURGE_TYPE__NAME);
		createEAttribute(purgeTypeEClass, PURGE_TYPE__NUMBER_TO_KEEP);
		// The third PurgeType feature is a reference, not an attribute, which is why its getter
		// casts to EReference.
		createEReference(purgeTypeEClass, PURGE_TYPE__RUNTIME_PARAMETER);
		createEAttribute(purgeTypeEClass, PURGE_TYPE__PURGE_UNIT);
		createEAttribute(purgeTypeEClass, PURGE_TYPE__STATUS);
		createEAttribute(purgeTypeEClass, PURGE_TYPE__SESSIONS);

		quartzTypeEClass = createEClass(QUARTZ_TYPE);
		createEReference(quartzTypeEClass, QUARTZ_TYPE__TRIGGER);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__END);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__JOB_NAME);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__LAST_EXECUTION);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__NEXT_EXECUTION);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__SCHEDULE_NAME);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__START);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__STATE);
		createEAttribute(quartzTypeEClass, QUARTZ_TYPE__TRIGGER_NAME);

		runtimeParameterEClass = createEClass(RUNTIME_PARAMETER);

		triggerEClass = createEClass(TRIGGER);

	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Returns the XML type package that init() loaded. Its int, string and boolean types
		// become the attribute types below.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// CronTrigger and DailyIntervalTrigger take Trigger as supertype, and PurgeType takes
		// QuartzType. As a result, a PurgeType carries QuartzType's trigger reference and its
		// eight attributes in addition to its own six features.
		cronTriggerEClass.getESuperTypes().add(this.getTrigger());
		dailyIntervalTriggerEClass.getESuperTypes().add(this.getTrigger());
		purgeTypeEClass.getESuperTypes().add(this.getQuartzType());

		// Registers BasicCronType as a concrete class, not an interface, backed by the
		// BasicCronType Java interface.
		initEClass(basicCronTypeEClass, BasicCronType.class, "BasicCronType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Arguments after the owner class: the value type, the name, no default literal, bounds
		// 0..1, and then flags for stored, non-volatile, changeable, not unsettable, not an id,
		// unique, not derived and ordered.
		initEAttribute(getBasicCronType_End(), theXMLTypePackage.getInt(), "end", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicCronType_Every(), theXMLTypePackage.getInt(), "every", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicCronType_Id(), theXMLTypePackage.getString(), "id", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicCronType_Mode(), theXMLTypePackage.getString(), "mode", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicCronType_Other(), theXMLTypePackage.getString(), "other", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// BasicCronType's start, end and every are ints, whereas QuartzType below keeps start and
		// end as strings.
		initEAttribute(getBasicCronType_Start(), theXMLTypePackage.getInt(), "start", null, 0, 1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An upper bound of -1 means the list has no size limit, and !IS_UNIQUE lets it repeat a
		// value. For example, 5, 5, 10 are kept as three entries.
		initEAttribute(getBasicCronType_ListValues(), theXMLTypePackage.getInt(), "listValues", null, 0, -1, BasicCronType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(cronDayOfWeekEClass, CronDayOfWeek.class, "CronDayOfWeek", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCronDayOfWeek_DayOfWeek(), theXMLTypePackage.getString(), "dayOfWeek", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The flags use the XML boolean type with no default literal. The false starting value of
		// each flag comes from the constants in CronDayOfWeekImpl.
		initEAttribute(getCronDayOfWeek_FifthDayOfMonth(), theXMLTypePackage.getBoolean(), "fifthDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_FirstDayOfMonth(), theXMLTypePackage.getBoolean(), "firstDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_FourthDayOfMonth(), theXMLTypePackage.getBoolean(), "fourthDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_Id(), theXMLTypePackage.getString(), "id", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_LastDayOfMonth(), theXMLTypePackage.getBoolean(), "lastDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_SecondDayOfMonth(), theXMLTypePackage.getBoolean(), "secondDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCronDayOfWeek_ThirdDayOfMonth(), theXMLTypePackage.getBoolean(), "thirdDayOfMonth", null, 0, 1, CronDayOfWeek.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(cronTriggerEClass, CronTrigger.class, "CronTrigger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(dailyIntervalTriggerEClass, DailyIntervalTrigger.class, "DailyIntervalTrigger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(purgeTypeEClass, PurgeType.class, "PurgeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPurgeType_Name(), theXMLTypePackage.getString(), "name", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPurgeType_NumberToKeep(), theXMLTypePackage.getInt(), "numberToKeep", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Composite and not proxy-resolving: a PurgeType owns at most one RuntimeParameter. Since
		// a contained object has only one container, assigning it here takes it out of any
		// previous one.
		initEReference(getPurgeType_RuntimeParameter(), this.getRuntimeParameter(), null, "runtimeParameter", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPurgeType_PurgeUnit(), theXMLTypePackage.getString(), "purgeUnit", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPurgeType_Status(), theXMLTypePackage.getString(), "status", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPurgeType_Sessions(), theXMLTypePackage.getString(), "sessions", null, 0, 1, PurgeType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(quartzTypeEClass, QuartzType.class, "QuartzType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The same containment rule applies to QuartzType's single Trigger. Because CronTrigger
		// and DailyIntervalTrigger have Trigger as their supertype, either of them can fill this
		// slot.
		initEReference(getQuartzType_Trigger(), this.getTrigger(), null, "trigger", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// QuartzType stores its start, end, execution times and state as plain strings, so no date
		// or number check happens at this level.
		initEAttribute(getQuartzType_End(), theXMLTypePackage.getString(), "end", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_JobName(), theXMLTypePackage.getString(), "jobName", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_LastExecution(), theXMLTypePackage.getString(), "lastExecution", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_NextExecution(), theXMLTypePackage.getString(), "nextExecution", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_ScheduleName(), theXMLTypePackage.getString(), "scheduleName", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_Start(), theXMLTypePackage.getString(), "start", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_State(), theXMLTypePackage.getString(), "state", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getQuartzType_TriggerName(), theXMLTypePackage.getString(), "triggerName", null, 0, 1, QuartzType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(runtimeParameterEClass, RuntimeParameter.class, "RuntimeParameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(triggerEClass, Trigger.class, "Trigger", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);


		// Places the package in a resource under its own namespace URI, so that saved objects can
		// refer to their classes through that URI.
		createResource(eNS_URI);

		// Runs last because the annotations attach to classes and features that must already exist
		// and be initialized.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * The XML names of the classes and features, as the model's documents write them.
	 */
	protected void createExtendedMetaDataAnnotations() {
		// This is the annotation source that EMF's ExtendedMetaData reads. Each string array that
		// follows is read as key and value pairs.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		// "name" gives the XML type name, and "elementOnly" says instances hold child elements
		// rather than mixed text.
		addAnnotation(basicCronTypeEClass, source, new String[] {"name", "BasicCronType", "kind", "elementOnly"});
		// Kind "attribute" maps each plain feature to an XML attribute with the given name, here
		// end.
		addAnnotation(getBasicCronType_End(), source, new String[] {"kind", "attribute", "name", "end"});
		addAnnotation(getBasicCronType_Every(), source, new String[] {"kind", "attribute", "name", "every"});
		addAnnotation(getBasicCronType_Id(), source, new String[] {"kind", "attribute", "name", "id"});
		addAnnotation(getBasicCronType_Mode(), source, new String[] {"kind", "attribute", "name", "mode"});
		addAnnotation(getBasicCronType_Other(), source, new String[] {"kind", "attribute", "name", "other"});
		addAnnotation(getBasicCronType_Start(), source, new String[] {"kind", "attribute", "name", "start"});
		addAnnotation(getBasicCronType_ListValues(), source, new String[] {"kind", "attribute", "name", "listValues"});
		addAnnotation(cronDayOfWeekEClass, source, new String[] {"name", "CronDayOfWeek", "kind", "elementOnly"});
		addAnnotation(getCronDayOfWeek_DayOfWeek(), source, new String[] {"kind", "attribute", "name", "dayOfWeek"});
		addAnnotation(getCronDayOfWeek_FifthDayOfMonth(), source, new String[] {"kind", "attribute", "name", "fifthDayOfMonth"});
		addAnnotation(getCronDayOfWeek_FirstDayOfMonth(), source, new String[] {"kind", "attribute", "name", "firstDayOfMonth"});
		addAnnotation(getCronDayOfWeek_FourthDayOfMonth(), source, new String[] {"kind", "attribute", "name", "fourthDayOfMonth"});
		addAnnotation(getCronDayOfWeek_Id(), source, new String[] {"kind", "attribute", "name", "id"});
		addAnnotation(getCronDayOfWeek_LastDayOfMonth(), source, new String[] {"kind", "attribute", "name", "lastDayOfMonth"});
		addAnnotation(getCronDayOfWeek_SecondDayOfMonth(), source, new String[] {"kind", "attribute", "name", "secondDayOfMonth"});
		addAnnotation(getCronDayOfWeek_ThirdDayOfMonth(), source, new String[] {"kind", "attribute", "name", "thirdDayOfMonth"});
		addAnnotation(cronTriggerEClass, source, new String[] {"name", "CronTrigger", "kind", "elementOnly"});
		addAnnotation(dailyIntervalTriggerEClass, source, new String[] {"name", "DailyIntervalTrigger", "kind", "elementOnly"});
		addAnnotation(purgeTypeEClass, source, new String[] {"name", "PurgeType", "kind", "elementOnly"});
		addAnnotation(getPurgeType_Name(), source, new String[] {"kind", "attribute", "name", "name"});
		addAnnotation(getPurgeType_NumberToKeep(), source, new String[] {"kind", "attribute", "name", "numberToKeep"});
		// References map to child elements in the package's own target namespace, so a PurgeType
		// writes its runtimeParameter as a nested element.
		addAnnotation(getPurgeType_RuntimeParameter(), source, new String[] {"kind", "element", "name", "runtimeParameter", "namespace", "##targetNamespace"});
		addAnnotation(getPurgeType_PurgeUnit(), source, new String[] {"kind", "attribute", "name", "purgeUnit"});
		addAnnotation(getPurgeType_Status(), source, new String[] {"kind", "attribute", "name", "status"});
		addAnnotation(getPurgeType_Sessions(), source, new String[] {"kind", "attribute", "name", "sessions"});
		addAnnotation(quartzTypeEClass, source, new String[] {"name", "QuartzType", "kind", "elementOnly"});
		// QuartzType's trigger is likewise written as a nested element rather than an attribute.
		addAnnotation(getQuartzType_Trigger(), source, new String[] {"kind", "element", "name", "trigger", "namespace", "##targetNamespace"});
		addAnnotation(getQuartzType_End(), source, new String[] {"kind", "attribute", "name", "end"});
		addAnnotation(getQuartzType_JobName(), source, new String[] {"kind", "attribute", "name", "jobName"});
		addAnnotation(getQuartzType_LastExecution(), source, new String[] {"kind", "attribute", "name", "lastExecution"});
		addAnnotation(getQuartzType_NextExecution(), source, new String[] {"kind", "attribute", "name", "nextExecution"});
		addAnnotation(getQuartzType_ScheduleName(), source, new String[] {"kind", "attribute", "name", "scheduleName"});
		addAnnotation(getQuartzType_Start(), source, new String[] {"kind", "attribute", "name", "start"});
		addAnnotation(getQuartzType_State(), source, new String[] {"kind", "attribute", "name", "state"});
		addAnnotation(getQuartzType_TriggerName(), source, new String[] {"kind", "attribute", "name", "triggerName"});
		// These two classes have no features, so only their XML names and content kind are
		// annotated.
		addAnnotation(runtimeParameterEClass, source, new String[] {"name", "RuntimeParameter", "kind", "elementOnly"});
		addAnnotation(triggerEClass, source, new String[] {"name", "Trigger", "kind", "elementOnly"});
	}

} //CronPackageImpl
