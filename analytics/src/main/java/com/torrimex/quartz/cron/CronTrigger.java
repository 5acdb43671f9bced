package com.torrimex.quartz.cron;


/**
 * A representation of the model object '<em><b>CronTrigger</b></em>'.
 */
public interface CronTrigger extends Trigger {

} // CronTrigger
