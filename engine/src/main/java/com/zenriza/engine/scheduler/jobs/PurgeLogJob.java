package com.zenriza.engine.scheduler.jobs;

/**
 * Purge logs default job.
 */
public class PurgeLogJob extends com.zenriza.engine.scheduler.impl.jobs.PurgeLogJob {
}
