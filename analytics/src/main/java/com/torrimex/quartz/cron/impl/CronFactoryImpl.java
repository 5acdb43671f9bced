/*
 * Creates cron model objects: create(EClass) reads the classifier id of a class from CronPackage
 * and dispatches to one of eight typed create methods, and each returns a new implementation
 * object. init() prefers a factory that is already registered for the package namespace, so
 * callers share that one instance when it exists.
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
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the objects of the cron model and converts its enumerations to and from text.
 */
public class CronFactoryImpl extends EFactoryImpl implements CronFactory {
	/**
	 * Looks the factory up in the global EPackage registry by namespace URI. A failed lookup is
	 * logged through EcorePlugin rather than thrown. Both a failure and a null result fall through
	 * to a new factory.
	 */
	public static CronFactory init() {
		try {
			CronFactory theCronFactory = (CronFactory)EPackage.Registry.INSTANCE.getEFactory(CronPackage.eNS_URI);
			if (theCronFactory != null) {
				return theCronFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new CronFactoryImpl();
	}

	public CronFactoryImpl() {
		super();
	}

	/**
	 * The case constants are the classifier ids that CronPackageImpl passes to createEClass. An id
	 * with no case throws IllegalArgumentException with the class name in the message.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case CronPackage.BASIC_CRON_TYPE: return createBasicCronType();
			case CronPackage.CRON_DAY_OF_WEEK: return createCronDayOfWeek();
			case CronPackage.CRON_TRIGGER: return createCronTrigger();
			case CronPackage.DAILY_INTERVAL_TRIGGER: return createDailyIntervalTrigger();
			case CronPackage.PURGE_TYPE: return createPurgeType();
			case CronPackage.QUARTZ_TYPE: return createQuartzType();
			case CronPackage.RUNTIME_PARAMETER: return createRuntimeParameter();
			case CronPackage.TRIGGER: return createTrigger();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed create method returns a fresh object whose attributes are at their defaults and
	 * which has no container yet.
	 */
	public BasicCronType createBasicCronType() {
		BasicCronTypeImpl basicCronType = new BasicCronTypeImpl();
		return basicCronType;
	}

	public CronDayOfWeek createCronDayOfWeek() {
		CronDayOfWeekImpl cronDayOfWeek = new CronDayOfWeekImpl();
		return cronDayOfWeek;
	}

	public CronTrigger createCronTrigger() {
		CronTriggerImpl cronTrigger = new CronTriggerImpl();
		return cronTrigger;
	}

	public DailyIntervalTrigger createDailyIntervalTrigger() {
		DailyIntervalTriggerImpl dailyIntervalTrigger = new DailyIntervalTriggerImpl();
		return dailyIntervalTrigger;
	}

	public PurgeType createPurgeType() {
		PurgeTypeImpl purgeType = new PurgeTypeImpl();
		return purgeType;
	}

	public QuartzType createQuartzType() {
		QuartzTypeImpl quartzType = new QuartzTypeImpl();
		return quartzType;
	}

	public RuntimeParameter createRuntimeParameter() {
		RuntimeParameterImpl runtimeParameter = new RuntimeParameterImpl();
		return runtimeParameter;
	}

	public Trigger createTrigger() {
		TriggerImpl trigger = new TriggerImpl();
		return trigger;
	}


	/**
	 * The cast restores the typed interface of the package this factory belongs to.
	 */
	public CronPackage getCronPackage() {
		return (CronPackage)getEPackage();
	}

	/**
	 * Static access to the package singleton for callers that do not hold a factory instance.
	 */
	@Deprecated
	public static CronPackage getPackage() {
		return CronPackage.eINSTANCE;
	}

} //CronFactoryImpl
