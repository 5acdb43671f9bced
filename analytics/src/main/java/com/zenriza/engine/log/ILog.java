package com.zenriza.engine.log;

import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * One source of session logs: a runtime reached over RMI (EngineLog) or a session log database
 * (RdbmsLog). Every read builds its objects through the ObjectReader of the manager that holds the
 * log.
 */
public interface ILog {

	String getLogId();

	String getName();

	/**
	 * Opens the connection; when already connected, only with force. A failure is kept and
	 * returned by getConnectionException until the next successful connect.
	 */
	void connect(boolean force) throws Exception;

	boolean isConnected();

	Exception getConnectionException();

	EngineSessionManager.ObjectReader getObjectReader();

	void setObjectReader(EngineSessionManager.ObjectReader objectReader);

	/** Closes the connection; the log may be connected again. */
	void clear() throws SQLException;

	/** Latest iteration of each session that passes the criterion, newest first. */
	List<IEngineSessionHeader> getSessions(Map<String, Object> criterion) throws Exception;

	/** Every iteration of one session, or only the given one. */
	List<IEngineSessionHeader> getSessionIterations(String sessionId, Integer iter) throws Exception;

	/** Action executions of a session, or of one session iteration. */
	List<IEngineActionHeader> getActions(String sessionId, Integer sessIter) throws Exception;

	/** User log lines of a session, or of one session iteration, by "sessIter|actionId.actionIter#num". */
	Map<String, IEngineLogHeader> getActionLogs(String sessionId, Integer sessIter) throws Exception;

	/** Variables of one action execution, keyed by short name. */
	Map<String, Object> getActionVariables(String sessionId, int sessIter, String actionId, int actionIter) throws Exception;

	/** Variables of the latest iteration of a session, keyed by short name. */
	Map<String, Object> getSessionVariables(String sessionId) throws Exception;

	/** Session statistics by session iteration, then by statistic name. */
	Map<Integer, Map<String, Long>> getSessionStatistics(String sessionId) throws Exception;

	/** Action statistics of a session, by action UUID ("sessIter|actionId.actionIter"), then by name. */
	Map<String, Map<String, Long>> getActionStatistics(String sessionId) throws Exception;

	/** Child sessions started by a session, or only by one of its actions. */
	List<IEngineSessionHeader> getChildSessions(String sessionId, String actionId) throws Exception;
}
