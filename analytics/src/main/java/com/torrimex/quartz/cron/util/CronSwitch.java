/*
 * Dispatches an object of the cron model to a case method chosen by its classifier id. Each branch
 * tries the most specific case first, then the case of its supertype, then defaultCase, and the
 * first non-null result wins. Every case here returns null, which means "not handled". A subclass
 * overrides only the cases it needs, and unhandled objects fall through to the more general ones.
 */
package com.torrimex.quartz.cron.util;

import com.torrimex.quartz.cron.BasicCronType;
import com.torrimex.quartz.cron.CronDayOfWeek;
import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.CronTrigger;
import com.torrimex.quartz.cron.DailyIntervalTrigger;
import com.torrimex.quartz.cron.PurgeType;
import com.torrimex.quartz.cron.QuartzType;
import com.torrimex.quartz.cron.RuntimeParameter;
import com.torrimex.quartz.cron.Trigger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The switch of the cron model: calls case<Class> for an object's class and then its supertypes
 * until one returns non-null.
 */
public class CronSwitch<T> extends Switch<T> {
	/**
	 * The cron package singleton, shared by every instance; isSwitchFor compares against it by
	 * identity.
	 */
	protected static CronPackage modelPackage;

	public CronSwitch() {
		// Set on the first construction only; later instances reuse the same package.
		if (modelPackage == null) {
			modelPackage = CronPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Identity check: only classes of this cron package are dispatched through the id table in
		// doSwitch.
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// Example: for a CronTrigger whose caseCronTrigger returns null, caseTrigger is tried, and
		// then defaultCase.
		switch (classifierID) {
			case CronPackage.BASIC_CRON_TYPE: {
				BasicCronType basicCronType = (BasicCronType)theEObject;
				T result = caseBasicCronType(basicCronType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.CRON_DAY_OF_WEEK: {
				CronDayOfWeek cronDayOfWeek = (CronDayOfWeek)theEObject;
				T result = caseCronDayOfWeek(cronDayOfWeek);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.CRON_TRIGGER: {
				CronTrigger cronTrigger = (CronTrigger)theEObject;
				T result = caseCronTrigger(cronTrigger);
				// CronTrigger and DailyIntervalTrigger both fall back to the Trigger case.
				if (result == null) result = caseTrigger(cronTrigger);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.DAILY_INTERVAL_TRIGGER: {
				DailyIntervalTrigger dailyIntervalTrigger = (DailyIntervalTrigger)theEObject;
				T result = caseDailyIntervalTrigger(dailyIntervalTrigger);
				if (result == null) result = caseTrigger(dailyIntervalTrigger);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.PURGE_TYPE: {
				PurgeType purgeType = (PurgeType)theEObject;
				T result = casePurgeType(purgeType);
				// PurgeType falls back to the QuartzType case.
				if (result == null) result = caseQuartzType(purgeType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.QUARTZ_TYPE: {
				QuartzType quartzType = (QuartzType)theEObject;
				T result = caseQuartzType(quartzType);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.RUNTIME_PARAMETER: {
				RuntimeParameter runtimeParameter = (RuntimeParameter)theEObject;
				T result = caseRuntimeParameter(runtimeParameter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case CronPackage.TRIGGER: {
				Trigger trigger = (Trigger)theEObject;
				T result = caseTrigger(trigger);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An id not listed here goes straight to defaultCase.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returning null hands the object on to the next, more general case; overrides return a
	 * non-null result to stop there.
	 */
	public T caseBasicCronType(BasicCronType object) {
		return null;
	}

	public T caseCronDayOfWeek(CronDayOfWeek object) {
		return null;
	}

	public T caseCronTrigger(CronTrigger object) {
		return null;
	}

	public T caseDailyIntervalTrigger(DailyIntervalTrigger object) {
		return null;
	}

	public T casePurgeType(PurgeType object) {
		return null;
	}

	public T caseQuartzType(QuartzType object) {
		return null;
	}

	public T caseRuntimeParameter(RuntimeParameter object) {
		return null;
	}

	public T caseTrigger(Trigger object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		// Null becomes the switch's result when no case matched.
		return null;
	}

} //CronSwitch
