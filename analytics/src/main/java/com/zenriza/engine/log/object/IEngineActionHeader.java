package com.zenriza.engine.log.object;

/**
 * Header of one action execution; getData is the caller's own object.
 */
public interface IEngineActionHeader {

	String getSessionId();

	int getSessIter();

	String getActionId();

	int getActionIter();

	String getParentId();

	int getParentIter();

	String getStrBeginDate();

	String getStrEndDate();

	int getStatus();

	Object getData();

	void setData(Object data);
}
