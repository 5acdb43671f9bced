package com.zenriza.engine.log.reader;

/**
 * One statistic as read from a log.
 */
public interface IEngineStatisticReader {

	String getName();

	long getSumValue();
}
