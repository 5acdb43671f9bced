/*
 * Read-only view of one action execution taken from a log; an execution is keyed by its id
 * together with its iteration, and its session and parent are referenced the same way, as id plus
 * iteration.
 */
package com.zenriza.engine.log.reader;

/**
 * One action execution as read from a log.
 */
public interface IActionHeaderReader {

	String getId();

	int getIter();

	String getSessionId();

	int getSessIter();

	String getStrBeginDate();

	String getStrEndDate();

	String getName();

	boolean hasDynamicName();

	String getParentId();

	int getParentIter();

	int getState();

	boolean isProcess();

	boolean is1700();

	int getNbExecution();

	int getNbBindExecution();

	int getNum();

	String getRealName();

	boolean isBeginAction();

	String getTechnology();

	boolean isToleratedError();

	int getNbCycle();

	int getVersion();

	int getRestartMode();

	int getType();
}
