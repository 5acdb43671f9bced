/*
 * Declares what a user log offers the engine: recording sessions, their actions, child sessions,
 * link changes and properties, and reading them back for reports. Recording and reading calls take
 * the calling MainEngine to locate the session. Report-side calls such as deleteSession,
 * getActions, getLstSessions and the two purgeLogs forms take names, ids, filters or limits
 * instead. ReportLogManager drives that report side across every configured log.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.LinkDataExchangeI;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionCondition;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.rmi.SessionFilter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * <p>Contract of a user log recording the sessions and actions of the engine.</p>
 *
 */

public interface UserLog {

	public abstract String getVersion();

	public abstract void updateLog(boolean logOnDisk) throws EngineExceptionI;

	public abstract int initLog(Map<String,String> lstLogParameters, String logName, String logClass) throws EngineExceptionI;

	public abstract Document getSessionDelivery(MainEngine callingEngine) throws EngineExceptionI;

	public abstract int createSession(MainEngine callingEngine) throws EngineExceptionI;

	public abstract int restartSession(MainEngine callingEngine) throws EngineExceptionI;

	public abstract int closeSession(MainEngine callingEngine) throws EngineExceptionI;

	public abstract int addAction(MainEngine callingEngine, IAction action) throws EngineExceptionI;; 

	public abstract int addChildSession(MainEngine callingEngine, IAction action, int childSessionIteration) throws EngineExceptionI;

	public abstract int finalizeAction(MainEngine callingEngine, IAction action) throws EngineExceptionI;

	public abstract int reportLinkChanges(MainEngine callingEngine, ActionCondition link, Boolean status, Date date) throws EngineExceptionI;

	public abstract int reportProperty(MainEngine callingEngine, IAction action, Variable property) throws EngineExceptionI;

	/**
	 * ReportLogManager.clearAll calls this on each held log before emptying its holder list.
	 * AbstractUserLog implements it by dropping its parameter map, so getProperty fails
	 * afterwards.
	 */
	public abstract void cleanReportLog();

	public abstract ISessionDataExchange getSession(MainEngine callingEngine) throws EngineExceptionI;

	public abstract Map<String, String> getLstChildSessions(MainEngine callingEngine) throws EngineExceptionI;

	public abstract int getLstProperties(MainEngine callingEngine, int iteration, Map<String,Variable>lstResult) throws EngineExceptionI;

	public abstract Map<String,LinkDataExchangeI> getLstLinkChanges(MainEngine callingEngine) throws EngineExceptionI;

	/**
	 * ReportLogManager.purgeLogsByDate calls this form on every log, passing the same session-name
	 * and status lists to each.
	 */
	public abstract int purgeLogs(Date date, List<String> lstSessionName, List<Integer> lstStatus) throws EngineExceptionI;

	/**
	 * ReportLogManager.deleteSession passes the session name here as sessionIdent. Only after this
	 * returns does it drop the loaded report of that name.
	 */
	public abstract int deleteSession(String sessionIdent, int iteration) throws EngineExceptionI;

	/**
	 * AbstractUserLog.verifFilters offers a static test of one session against such a list of
	 * SessionFilter objects.
	 */
	public abstract Map<String,ISessionDataExchange> getLstSessions(int reportMode, List<SessionFilter> lstFilters) throws EngineExceptionI;

	/**
	 * ReportLogManager.purgeLogsByAge calls this form. Unlike the Date form it returns nothing.
	 */
	public abstract void purgeLogs(int iPurgeLimit, List<String> lstSessionName, List<Integer> lstStatus) throws EngineExceptionI;

	public abstract void addActionLog(MainEngine callingEngine, IAction action, IAction iActionSender, String topicName, String MQCreate, int iActionReportMode) throws EngineExceptionI;

	public abstract int getActions(String sessionId, int iStart, int iEnd, Map<String,IActionDataExchange>lstResult) throws EngineExceptionI;

	public abstract boolean connect() throws EngineExceptionI;
	
	public abstract void updateSessionActivity(MainEngine callingEngine) throws EngineExceptionI;

	public abstract long getSessionActivityDelta();

	public abstract void closeMonoConnection();

}
