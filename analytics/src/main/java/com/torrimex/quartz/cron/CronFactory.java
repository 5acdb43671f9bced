/*
 * Creates the objects of every class in the cron model; eINSTANCE is built by
 * CronFactoryImpl.init() when this interface is first used.
 */
package com.torrimex.quartz.cron;

import com.torrimex.quartz.cron.impl.CronFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the cron model.
 */
public interface CronFactory extends EFactory {
	CronFactory eINSTANCE = CronFactoryImpl.init();

	BasicCronType createBasicCronType();

	CronDayOfWeek createCronDayOfWeek();

	CronTrigger createCronTrigger();

	DailyIntervalTrigger createDailyIntervalTrigger();

	PurgeType createPurgeType();

	QuartzType createQuartzType();

	RuntimeParameter createRuntimeParameter();

	Trigger createTrigger();

	CronPackage getCronPackage();

} //CronFactory
