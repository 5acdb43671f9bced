/*
 * Maps each class of the cron package to an adapter creation method: createAdapter runs the target
 * through a CronSwitch whose cases call the matching create method, and defaultCase covers any
 * other EObject. Every create method here returns null, so this class by itself produces no
 * adapters, and subclasses override the ones they need. isFactoryForType limits the factory to the
 * package object and objects whose metaclass belongs to it.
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
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The adapter factory of the cron model: one create method per class, called through the
 * model's switch. Subclasses (the item provider adapter factory) override them.
 */
public class CronAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Shared by all instances and filled from CronPackage.eINSTANCE on first construction; later
	 * constructors leave it as it is.
	 */
	protected static CronPackage modelPackage;

	public CronAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = CronPackage.eINSTANCE;
		}
	}

	/**
	 * True for the package object itself or for an EObject whose metaclass belongs to this
	 * package; any other object, including null, gives false.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * Each case ignores its argument and only picks a create method, so the adapter is chosen by
	 * the object's type and never by its state.
	 */
	protected CronSwitch<Adapter> modelSwitch = new CronSwitch<Adapter>() {
			@Override
			public Adapter caseBasicCronType(BasicCronType object) {
				return createBasicCronTypeAdapter();
			}
			@Override
			public Adapter caseCronDayOfWeek(CronDayOfWeek object) {
				return createCronDayOfWeekAdapter();
			}
			@Override
			public Adapter caseCronTrigger(CronTrigger object) {
				return createCronTriggerAdapter();
			}
			@Override
			public Adapter caseDailyIntervalTrigger(DailyIntervalTrigger object) {
				return createDailyIntervalTriggerAdapter();
			}
			@Override
			public Adapter casePurgeType(PurgeType object) {
				return createPurgeTypeAdapter();
			}
			@Override
			public Adapter caseQuartzType(QuartzType object) {
				return createQuartzTypeAdapter();
			}
			@Override
			public Adapter caseRuntimeParameter(RuntimeParameter object) {
				return createRuntimeParameterAdapter();
			}
			@Override
			public Adapter caseTrigger(Trigger object) {
				return createTriggerAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * target must be an EObject; any other Notifier fails the cast with a ClassCastException.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}

	public Adapter createBasicCronTypeAdapter() {
		return null;
	}

	public Adapter createCronDayOfWeekAdapter() {
		return null;
	}

	public Adapter createCronTriggerAdapter() {
		return null;
	}

	public Adapter createDailyIntervalTriggerAdapter() {
		return null;
	}

	public Adapter createPurgeTypeAdapter() {
		return null;
	}

	public Adapter createQuartzTypeAdapter() {
		return null;
	}

	public Adapter createRuntimeParameterAdapter() {
		return null;
	}

	public Adapter createTriggerAdapter() {
		return null;
	}

	/**
	 * Fallback for EObjects that match none of the cases above; like every other create method
	 * here, it returns null.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //CronAdapterFactory
