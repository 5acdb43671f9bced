/*
 * Holds the identity, parent link, dates and status of one action execution, copied once from an
 * IActionHeaderReader. Afterwards only parentIter and the caller's data object can change. The
 * static uuid builds the key under which action lists file a header.
 */
package com.zenriza.engine.log.object.impl;

import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.reader.IActionHeaderReader;

/**
 * Action execution header kept by the manager.
 */
public class EngineActionHeader implements IEngineActionHeader {

	private final String sessionId;
	private final int sessIter;
	private final String actionId;
	private final int actionIter;
	private final String parentId;
	private int parentIter;
	private final String strBeginDate;
	private final String strEndDate;
	private final int status;
	private Object data;

	/**
	 * Copies the reader's values at construction, so later changes on the reader are not seen.
	 * Note the mapping: the reader's getId, getIter and getState fill actionId, actionIter and
	 * status.
	 */
	public EngineActionHeader(IActionHeaderReader reader) {
		this.sessionId = reader.getSessionId();
		this.sessIter = reader.getSessIter();
		this.actionId = reader.getId();
		this.actionIter = reader.getIter();
		this.parentId = reader.getParentId();
		this.parentIter = reader.getParentIter();
		this.strBeginDate = reader.getStrBeginDate();
		this.strEndDate = reader.getStrEndDate();
		this.status = reader.getState();
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getSessIter() {
		return sessIter;
	}

	public String getActionId() {
		return actionId;
	}

	public int getActionIter() {
		return actionIter;
	}

	public String getParentId() {
		return parentId;
	}

	public int getParentIter() {
		return parentIter;
	}

	public void setParentIter(int parentIter) {
		this.parentIter = parentIter;
	}

	public String getStrBeginDate() {
		return strBeginDate;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public int getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** Same form as the UI's action UUID: "sessIter|actionId.actionIter". */
	public static String uuid(int sessIter, String actionId, int actionIter) {
		// For example, uuid(2, "A7", 3) gives "2|A7.3". RdbmsLog builds the same form inline for
		// its statistics and log keys.
		return sessIter + "|" + actionId + "." + actionIter;
	}
}
