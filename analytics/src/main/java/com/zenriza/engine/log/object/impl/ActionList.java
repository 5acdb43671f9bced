package com.zenriza.engine.log.object.impl;

import com.zenriza.engine.log.aggregation.ActionTree;
import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The actions of one session that an action list of the UI shows: headers by UUID, the log lines
 * already handed out, and the session tree with the action statistics.
 */
public class ActionList {

	private final String sessionId;
	final Map<String, IEngineActionHeader> actions = new LinkedHashMap<String, IEngineActionHeader>();
	final Map<String, IEngineLogHeader> logs = new HashMap<String, IEngineLogHeader>();
	final Map<Integer, SessionState> sessions = new HashMap<Integer, SessionState>();
	private ActionTree sessionTree = new ActionTree(null);

	public ActionList(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Map<String, IEngineActionHeader> getActions() {
		return actions;
	}

	public Map<String, IEngineLogHeader> getLogs() {
		return logs;
	}

	public Map<Integer, SessionState> getSessions() {
		return sessions;
	}

	public ActionTree getSessionTree() {
		return sessionTree;
	}

	public void setSessionTree(ActionTree sessionTree) {
		this.sessionTree = sessionTree;
	}

	/**
	 * Status and end date last handed out for one session iteration.
	 */
	public static class SessionState {
		public int status;
		public String strEndDate;
	}
}
