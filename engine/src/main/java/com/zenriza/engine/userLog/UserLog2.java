package com.zenriza.engine.userLog;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.LinkDataExchangeI;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.rmi.SessionFilter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * AbstractUserLog implements this interface but supplies only cleanReportLog, property lookup and
 * the static filter helpers. Every other method is left to its subclasses. getLstSessions takes
 * the same List of SessionFilter that AbstractUserLog.verifFilters checks one session against. The
 * two purgeLogs overloads differ only in the type of the first argument, a Date or an int. Java
 * therefore picks one by that argument's static type.
 */
public interface UserLog2 {
	/**
	 * Returns the version of this logger
	 */
	public abstract String getVersion();
	/**
	 * Updates the log storage
	 * @throws EngineExceptionI
	 */
	public abstract void updateLog(boolean force) throws EngineExceptionI;
	/**
	 * Loads and configures the persistence parameters.
	 * @param properties
	 * @param sRootName
	 * @param sLogName
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int initLog(Map<String,String> properties, String sRootName, String sLogName) throws EngineExceptionI;
	/**
	 * Get a session document from userLog
	 * @param mainEngine
	 * @return Document xml
	 * @throws EngineExceptionI
	 */
	public abstract Document getSessionDelivery(final MainEngine mainEngine) throws EngineExceptionI;
	/**
	 * Create a new tracking session for an engine session
	 * @param mainEngine
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int createSession(final MainEngine mainEngine) throws EngineExceptionI;
	/**
	 * Restart the tracking session of an engine session
	 * @param mainEngine
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int restartSession(final MainEngine mainEngine) throws EngineExceptionI;
	/**
	 * Close the tracking session of an engine session
	 * @param mainEngine
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int closeSession(final MainEngine mainEngine) throws EngineExceptionI;
	/**
	 * Save a new action to the tracking session of an engine action
	 * @param mainEngine
	 * @param iAction
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int addAction(final MainEngine mainEngine, final IAction iAction) throws EngineExceptionI;
	/**
	 * Register a session to monitor the session launched from an action 
	 * @param mainEngine
	 * @param iAction
	 * @param iterationNumber
	 * @param sExecutionName
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int addChildSession(final MainEngine mainEngine, final IAction iAction, final int iterationNumber, final String sExecutionName) throws EngineExceptionI;
	/**
	 * Finalize an engine action
	 * @param mainEngine
	 * @param iAction
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int finalizeAction(final MainEngine mainEngine, final IAction iAction) throws EngineExceptionI;
	/**
	 * Save an action state change
	 * @param mainEngine
	 * @param link ActionGraphLink
	 * @param boolean1 
	 * @param actionDate
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int reportLinkChanges(final MainEngine mainEngine, final ActionGraphLink link, final Boolean boolean1, final Date actionDate) throws EngineExceptionI;
	/**
	 * Save properties of an engine action
	 * @param mainEngine
	 * @param iAction action sur laquelle des propriétés ont été récupérées.
	 * @param property
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int reportProperty(final MainEngine mainEngine, final IAction iAction, final Variable property) throws EngineExceptionI;
	/**
	 * Clean all variables/lists associated with the logging of a session/action
	 */
	public abstract void cleanReportLog();
	/**
	 * Get a tracked session from userLog
	 * @param engineSession
	 * @return ISessionDataExchange
	 * @throws EngineExceptionI
	 */
	public abstract ISessionDataExchange getSession(final MainEngine engineSession) throws EngineExceptionI;
	/**
	 * Get the map of child sessions of an engine session
	 * @param engineSession
	 * @return Map<String,String>
	 * @throws EngineExceptionI
	 */
	public abstract Map<String, String> getLstChildSessions(final MainEngine engineSession) throws EngineExceptionI;
	/**
	 * Get the properties of a tracked session
	 * @param engineSession
	 * @param sessionId
	 * @param properties
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int getLstProperties(final MainEngine engineSession, final int sessionId, final Map<String, Variable> properties) throws EngineExceptionI;
	/**
	 * Get the link states of a tracked session
	 * @param engineSession
	 * @return Map<String,LinkDataExchangeI>
	 * @throws EngineExceptionI
	 */
	public abstract Map<String, LinkDataExchangeI> getLstLinkChanges(final MainEngine engineSession) throws EngineExceptionI;
	/**
	 * Delete the specified sessions from the userLog records
	 * @param date
	 * @param sessionIds
	 * @param sessionTypes
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int purgeLogs(Date date, List<String> sessionIds, List<Integer> sessionTypes) throws EngineExceptionI;
	/**
	 * Delete a session from the userLog records
	 * @param sessionId
	 * @param sessionType
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int deleteSession(String sessionId, int sessionType) throws EngineExceptionI;
	/**
	 * Récupère les sessions du type passé en paramètre, selon les filtres.
	 * @param sessionType
	 * @param filters
	 * @return Map<String,ISessionDataExchange>
	 * @throws EngineExceptionI
	 */
	public abstract Map<String, ISessionDataExchange> getLstSessions(int sessionType, List<SessionFilter> filters) throws EngineExceptionI;
	/**
	 * Delete the specified sessions from the userLog records
	 * @param dateSession
	 * @param sessionIDs
	 * @param types
	 * @throws EngineExceptionI
	 */
	public abstract void purgeLogs(final int dateSession, final List<String> sessionIDs, final List<Integer> types) throws EngineExceptionI;
	/**
	 * Records an action change state
	 * @param mainEngine
	 * @param currentAction
	 * @param nextAction
	 * @param currentActionName
	 * @param nextActionName
	 * @param flag
	 * @throws EngineExceptionI
	 */
	public abstract void addActionLog(final MainEngine mainEngine, final IAction currentAction, final IAction nextAction,
			final String currentActionName, final String nextActionName, final int flag) throws EngineExceptionI;
	/**
	 * Get all actions of a tracked session
	 * @param enginesession
	 * @param sessionId
	 * @param sessionType
	 * @param lstActions
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int getActions(final String enginesession, final int sessionId, final int sessionType,
			final Map<String, IActionDataExchange> lstActions) throws EngineExceptionI;

	/**
	 * Initialisation de la connexion
	 * @return boolean
	 * @throws EngineExceptionI
	 */
	public abstract boolean connect() throws EngineExceptionI;
	/**
	 * Like most methods here, this may throw EngineExceptionI. Callers must handle it even when
	 * only activity is being noted.
	 */
	public abstract void updateSessionActivity(MainEngine mainEngine) throws EngineExceptionI;
	/**
	 * Unlike its neighbours, this declares no EngineExceptionI, so implementations must report
	 * problems through the returned long or not at all.
	 */
	public abstract long getSessionActivityDelta();
	/**
	 * permet de fermer les connexions.
	 */
	public abstract void closeMonoConnection();
}
