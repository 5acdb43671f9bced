package com.zenriza.engine.log.object;

/**
 * One user log line as read from a log.
 */
public interface ILogHeaderReader {

	int getSessionIter();

	String getActionId();

	String getActionIter();

	String getMessage();

	Integer getNum();

	long getTimeStamp();

	String getName();
}
