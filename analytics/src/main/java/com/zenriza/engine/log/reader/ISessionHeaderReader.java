/*
 * Read-only view of one session iteration taken from a log: its id and iteration, dates kept as
 * strings, status, position in the log, and the engine, delivery and package that ran it.
 */
package com.zenriza.engine.log.reader;

/**
 * One session iteration as read from a log.
 */
public interface ISessionHeaderReader {

	String getId();

	int getIter();

	String getName();

	String getStrBeginDate();

	String getStrEndDate();

	int getStatus();

	String getParentSessionId();

	long getOffset();

	String getLogName();

	String getLogType();

	String getEngineHost();

	int getEnginePort();

	String getGuestHost();

	String getLaunchMode();

	String getExecutionMode();

	String getConfiguration();

	String getDeliveryId();

	String getChecksum();

	String getDeliveryVersion();

	String getUser();

	String getComment();

	/**
	 * Boxed, unlike getTimeStamp, so callers must allow for null.
	 */
	Long getDeliveryTimeStamp();

	String getVersion();

	String getFirstActionId();

	String getPackageId();

	String getProcessId();

	long getTimeStamp();
}
