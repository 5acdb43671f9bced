package com.torrimex.quartz.cron;


/**
 * A representation of the model object '<em><b>DailyIntervalTrigger</b></em>'.
 */
public interface DailyIntervalTrigger extends Trigger {

} // DailyIntervalTrigger
