package com.zenriza.engine.scheduler.jobs;

/**
 * External Job execution job
 */
public class CommandLineDeliveryExecutionJob extends com.zenriza.engine.scheduler.impl.jobs.CommandLineDeliveryExecutionJob  {
}
