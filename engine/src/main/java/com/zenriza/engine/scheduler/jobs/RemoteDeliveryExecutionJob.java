package com.zenriza.engine.scheduler.jobs;

/**
 * Remote delivery execution job
 */
public class RemoteDeliveryExecutionJob extends com.zenriza.engine.scheduler.impl.jobs.RemoteDeliveryExecutionJob {
}
