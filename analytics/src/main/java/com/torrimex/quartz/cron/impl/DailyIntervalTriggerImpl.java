/*
 * Model object for the daily interval trigger class; like CronTriggerImpl it holds no state of its
 * own and differs only in returning DAILY_INTERVAL_TRIGGER from eStaticClass.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.DailyIntervalTrigger;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>DailyIntervalTrigger</b></em>'.
 */
public class DailyIntervalTriggerImpl extends TriggerImpl implements DailyIntervalTrigger {
	protected DailyIntervalTriggerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.DAILY_INTERVAL_TRIGGER;
	}


} //DailyIntervalTriggerImpl
