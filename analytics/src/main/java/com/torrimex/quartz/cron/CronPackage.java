/*
 * Describes the cron model to EMF: its name, namespace URI and prefix, an integer id for each
 * class, and an id for each feature within its class. A subclass numbers its inherited features
 * first, so PurgeType repeats the nine QuartzType ids 0 to 8 and its own start at 9. The accessor
 * methods return the metadata objects behind those ids, and Literals holds the same objects as
 * constants. The feature-id switches in the implementation classes depend on these numbers
 * matching the order of features in each class.
 */
package com.torrimex.quartz.cron;

import com.torrimex.quartz.cron.impl.CronPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the cron model: the ids of its classes and features, and their accessors.
 */
public interface CronPackage extends EPackage {
	String eNAME = "cron";

	/**
	 * Namespace URI under which the package is registered and which serialized cron documents name
	 * as their XML namespace; loading resolves the document's namespace to this package through
	 * it.
	 */
	String eNS_URI = "http://www.torrimex.com/quartz/cron";

	String eNS_PREFIX = "cron";

	/**
	 * Built and registered by CronPackageImpl.init() the first time this interface is initialized;
	 * Literals reads from this instance.
	 */
	CronPackage eINSTANCE = CronPackageImpl.init();

	/**
	 * Classifier ids number the eight classes 0 to 7 in the order they appear below.
	 */
	int BASIC_CRON_TYPE = 0;

	/**
	 * Ids 0 to 6 are the positions of BasicCronType's features; BasicCronTypeImpl's eGet, eSet,
	 * eUnset and eIsSet switch on them.
	 */
	int BASIC_CRON_TYPE__END = 0;

	int BASIC_CRON_TYPE__EVERY = 1;

	int BASIC_CRON_TYPE__ID = 2;

	int BASIC_CRON_TYPE__MODE = 3;

	int BASIC_CRON_TYPE__OTHER = 4;

	int BASIC_CRON_TYPE__START = 5;

	int BASIC_CRON_TYPE__LIST_VALUES = 6;

	/**
	 * One past the last feature id, 6 + 1 = 7; a subclass would number its own features from here.
	 */
	int BASIC_CRON_TYPE_FEATURE_COUNT = 7;

	int CRON_DAY_OF_WEEK = 1;

	int CRON_DAY_OF_WEEK__DAY_OF_WEEK = 0;

	int CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH = 1;

	int CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH = 2;

	int CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH = 3;

	int CRON_DAY_OF_WEEK__ID = 4;

	int CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH = 5;

	int CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH = 6;

	int CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH = 7;

	int CRON_DAY_OF_WEEK_FEATURE_COUNT = 8;

	/**
	 * CronTrigger and DailyIntervalTrigger extend Trigger, which has no features, so both counts
	 * are 0.
	 */
	int CRON_TRIGGER = 2;

	int CRON_TRIGGER_FEATURE_COUNT = 0;

	int DAILY_INTERVAL_TRIGGER = 3;

	int DAILY_INTERVAL_TRIGGER_FEATURE_COUNT = 0;

	int PURGE_TYPE = 4;

	/**
	 * Ids 0 to 8 repeat QUARTZ_TYPE's ids in the same order because PurgeType extends QuartzType;
	 * NAME at 9 is the first feature of its own, equal to QUARTZ_TYPE_FEATURE_COUNT.
	 */
	int PURGE_TYPE__TRIGGER = 0;

	int PURGE_TYPE__END = 1;

	int PURGE_TYPE__JOB_NAME = 2;

	int PURGE_TYPE__LAST_EXECUTION = 3;

	int PURGE_TYPE__NEXT_EXECUTION = 4;

	int PURGE_TYPE__SCHEDULE_NAME = 5;

	int PURGE_TYPE__START = 6;

	int PURGE_TYPE__STATE = 7;

	int PURGE_TYPE__TRIGGER_NAME = 8;

	int PURGE_TYPE__NAME = 9;

	int PURGE_TYPE__NUMBER_TO_KEEP = 10;

	int PURGE_TYPE__RUNTIME_PARAMETER = 11;

	int PURGE_TYPE__PURGE_UNIT = 12;

	int PURGE_TYPE__STATUS = 13;

	int PURGE_TYPE__SESSIONS = 14;

	/**
	 * 9 inherited features plus 6 of its own, NAME through SESSIONS, give 15.
	 */
	int PURGE_TYPE_FEATURE_COUNT = 15;

	int QUARTZ_TYPE = 5;

	int QUARTZ_TYPE__TRIGGER = 0;

	int QUARTZ_TYPE__END = 1;

	int QUARTZ_TYPE__JOB_NAME = 2;

	int QUARTZ_TYPE__LAST_EXECUTION = 3;

	int QUARTZ_TYPE__NEXT_EXECUTION = 4;

	int QUARTZ_TYPE__SCHEDULE_NAME = 5;

	int QUARTZ_TYPE__START = 6;

	int QUARTZ_TYPE__STATE = 7;

	int QUARTZ_TYPE__TRIGGER_NAME = 8;

	int QUARTZ_TYPE_FEATURE_COUNT = 9;

	int RUNTIME_PARAMETER = 6;

	int RUNTIME_PARAMETER_FEATURE_COUNT = 0;

	int TRIGGER = 7;

	int TRIGGER_FEATURE_COUNT = 0;

	/**
	 * Each accessor returns the metadata object of a class or feature; features holding plain
	 * values are EAttributes, and those pointing to other model objects are EReferences.
	 */
	EClass getBasicCronType();

	EAttribute getBasicCronType_End();

	EAttribute getBasicCronType_Every();

	EAttribute getBasicCronType_Id();

	EAttribute getBasicCronType_Mode();

	EAttribute getBasicCronType_Other();

	EAttribute getBasicCronType_Start();

	EAttribute getBasicCronType_ListValues();

	EClass getCronDayOfWeek();

	EAttribute getCronDayOfWeek_DayOfWeek();

	EAttribute getCronDayOfWeek_FifthDayOfMonth();

	EAttribute getCronDayOfWeek_FirstDayOfMonth();

	EAttribute getCronDayOfWeek_FourthDayOfMonth();

	EAttribute getCronDayOfWeek_Id();

	EAttribute getCronDayOfWeek_LastDayOfMonth();

	EAttribute getCronDayOfWeek_SecondDayOfMonth();

	EAttribute getCronDayOfWeek_ThirdDayOfMonth();

	EClass getCronTrigger();

	EClass getDailyIntervalTrigger();

	EClass getPurgeType();

	/**
	 * Only PurgeType's own six features have accessors here; its inherited ones are reached
	 * through the getQuartzType accessors.
	 */
	EAttribute getPurgeType_Name();

	EAttribute getPurgeType_NumberToKeep();

	/**
	 * RuntimeParameter is a reference to another model object, not a value, so its metadata is an
	 * EReference.
	 */
	EReference getPurgeType_RuntimeParameter();

	EAttribute getPurgeType_PurgeUnit();

	EAttribute getPurgeType_Status();

	EAttribute getPurgeType_Sessions();

	EClass getQuartzType();

	/**
	 * The trigger is the only reference of QuartzType; its other eight features are string
	 * attributes.
	 */
	EReference getQuartzType_Trigger();

	EAttribute getQuartzType_End();

	EAttribute getQuartzType_JobName();

	EAttribute getQuartzType_LastExecution();

	EAttribute getQuartzType_NextExecution();

	EAttribute getQuartzType_ScheduleName();

	EAttribute getQuartzType_Start();

	EAttribute getQuartzType_State();

	EAttribute getQuartzType_TriggerName();

	EClass getRuntimeParameter();

	EClass getTrigger();


	CronFactory getCronFactory();

	/**
	 * Each constant is fetched from eINSTANCE when Literals is first initialized, so touching any
	 * literal also initializes and registers the package.
	 */
	interface Literals {
		EClass BASIC_CRON_TYPE = eINSTANCE.getBasicCronType();

		EAttribute BASIC_CRON_TYPE__END = eINSTANCE.getBasicCronType_End();

		EAttribute BASIC_CRON_TYPE__EVERY = eINSTANCE.getBasicCronType_Every();

		EAttribute BASIC_CRON_TYPE__ID = eINSTANCE.getBasicCronType_Id();

		EAttribute BASIC_CRON_TYPE__MODE = eINSTANCE.getBasicCronType_Mode();

		EAttribute BASIC_CRON_TYPE__OTHER = eINSTANCE.getBasicCronType_Other();

		EAttribute BASIC_CRON_TYPE__START = eINSTANCE.getBasicCronType_Start();

		EAttribute BASIC_CRON_TYPE__LIST_VALUES = eINSTANCE.getBasicCronType_ListValues();

		EClass CRON_DAY_OF_WEEK = eINSTANCE.getCronDayOfWeek();

		EAttribute CRON_DAY_OF_WEEK__DAY_OF_WEEK = eINSTANCE.getCronDayOfWeek_DayOfWeek();

		EAttribute CRON_DAY_OF_WEEK__FIFTH_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_FifthDayOfMonth();

		EAttribute CRON_DAY_OF_WEEK__FIRST_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_FirstDayOfMonth();

		EAttribute CRON_DAY_OF_WEEK__FOURTH_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_FourthDayOfMonth();

		EAttribute CRON_DAY_OF_WEEK__ID = eINSTANCE.getCronDayOfWeek_Id();

		EAttribute CRON_DAY_OF_WEEK__LAST_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_LastDayOfMonth();

		EAttribute CRON_DAY_OF_WEEK__SECOND_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_SecondDayOfMonth();

		EAttribute CRON_DAY_OF_WEEK__THIRD_DAY_OF_MONTH = eINSTANCE.getCronDayOfWeek_ThirdDayOfMonth();

		EClass CRON_TRIGGER = eINSTANCE.getCronTrigger();

		EClass DAILY_INTERVAL_TRIGGER = eINSTANCE.getDailyIntervalTrigger();

		EClass PURGE_TYPE = eINSTANCE.getPurgeType();

		EAttribute PURGE_TYPE__NAME = eINSTANCE.getPurgeType_Name();

		EAttribute PURGE_TYPE__NUMBER_TO_KEEP = eINSTANCE.getPurgeType_NumberToKeep();

		EReference PURGE_TYPE__RUNTIME_PARAMETER = eINSTANCE.getPurgeType_RuntimeParameter();

		EAttribute PURGE_TYPE__PURGE_UNIT = eINSTANCE.getPurgeType_PurgeUnit();

		EAttribute PURGE_TYPE__STATUS = eINSTANCE.getPurgeType_Status();

		EAttribute PURGE_TYPE__SESSIONS = eINSTANCE.getPurgeType_Sessions();

		EClass QUARTZ_TYPE = eINSTANCE.getQuartzType();

		EReference QUARTZ_TYPE__TRIGGER = eINSTANCE.getQuartzType_Trigger();

		EAttribute QUARTZ_TYPE__END = eINSTANCE.getQuartzType_End();

		EAttribute QUARTZ_TYPE__JOB_NAME = eINSTANCE.getQuartzType_JobName();

		EAttribute QUARTZ_TYPE__LAST_EXECUTION = eINSTANCE.getQuartzType_LastExecution();

		EAttribute QUARTZ_TYPE__NEXT_EXECUTION = eINSTANCE.getQuartzType_NextExecution();

		EAttribute QUARTZ_TYPE__SCHEDULE_NAME = eINSTANCE.getQuartzType_ScheduleName();

		EAttribute QUARTZ_TYPE__START = eINSTANCE.getQuartzType_Start();

		EAttribute QUARTZ_TYPE__STATE = eINSTANCE.getQuartzType_State();

		EAttribute QUARTZ_TYPE__TRIGGER_NAME = eINSTANCE.getQuartzType_TriggerName();

		EClass RUNTIME_PARAMETER = eINSTANCE.getRuntimeParameter();

		EClass TRIGGER = eINSTANCE.getTrigger();


	}

} //CronPackage
