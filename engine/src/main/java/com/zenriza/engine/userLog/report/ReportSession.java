package com.zenriza.engine.userLog.report;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.MainEngine;

import java.util.Date;

import org.w3c.dom.Document;

/**
 * A session kept for reporting once it has left the running sessions: either its MainEngine moved
 * from memory (type 1) or one rebuilt in report mode from the delivery stored in a session log
 * (load); a failed load is kept as type -1.
 */
public final class ReportSession {

	private final String sessionId;
	private MainEngine mainEngine;
	private int type;
	private Date startDate;
	private Date endDate;

	public ReportSession(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Rebuilds the session in report mode from the delivery the session log named logName holds
	 * for it.
	 */
	public void load(String sessionId, String logName) throws EngineExceptionI {
		MainEngine engine = new MainEngine(logName, false);
		engine.setId(sessionId);
		Document delivery = engine.userLog.getSessionDocument();
		engine.initSession(delivery, sessionId, Boolean.TRUE);
		this.mainEngine = engine;
		this.type = 1;
		this.startDate = engine.getBeginDate();
		this.endDate = new Date();
	}

	/**
	 * Loads the session again from the same session log.
	 */
	public void refresh(String sessionId) throws EngineExceptionI {
		String logName = mainEngine != null && mainEngine.userLogParameters != null
				? mainEngine.userLogParameters.get("userLogName") : null;
		clear();
		load(sessionId, logName);
	}

	public void clear() {
		if (mainEngine != null) {
			try {
				mainEngine.clear();
			} catch (Exception e) {
			}
		}
		mainEngine = null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public MainEngine getMainEngine() {
		return mainEngine;
	}

	public void setMainEngine(MainEngine mainEngine) {
		this.mainEngine = mainEngine;
	}

	/** 1 for a session held in memory, -1 for one whose load failed. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The status of the reported session, 0 when it holds none. */
	public int getStatus() {
		return mainEngine != null ? mainEngine.getStatus() : 0;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
