package com.zenriza.engine.log.object;

/**
 * Header of one session iteration as the manager keeps it; getData is the caller's own object.
 */
public interface IEngineSessionHeader {

	String getId();

	int getIter();

	int getStatus();

	String getStrBeginDate();

	String getStrEndDate();

	String getParentSessionId();

	String getIdLog();

	Object getData();

	void setData(Object data);

	IEngineSessionHeader cloneData() throws Exception;
}
