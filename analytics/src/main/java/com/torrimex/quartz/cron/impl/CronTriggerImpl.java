/*
 * Model object for the cron trigger class: it adds no fields or behavior to TriggerImpl and only
 * reports CRON_TRIGGER as its metaclass.
 */
package com.torrimex.quartz.cron.impl;

import com.torrimex.quartz.cron.CronPackage;
import com.torrimex.quartz.cron.CronTrigger;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>CronTrigger</b></em>'.
 */
public class CronTriggerImpl extends TriggerImpl implements CronTrigger {
	protected CronTriggerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CronPackage.Literals.CRON_TRIGGER;
	}


} //CronTriggerImpl
