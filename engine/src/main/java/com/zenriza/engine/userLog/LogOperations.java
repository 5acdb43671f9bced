package com.zenriza.engine.userLog;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.LinkDataExchangeI;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.ActionGraphLink;

import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Defines all operations on a log entry.
 */
public interface LogOperations {
	/**
	 * Reset this instance and bring all informations to their default value
	 */
	public abstract void reset();
	/**
	 * Get the xml document containing this session
	 * @return Document
	 * @throws EngineExceptionI
	 */
	public abstract Document getSessionDocument() throws EngineExceptionI;
	/**
	 * Returns an int status. NullUserLog returns 0 and ignores its arguments, so a 0 alone does
	 * not show that anything was stored.
	 */
	public abstract int initLog(Map<String,String> properties,
			String strUserName, String strScenName) throws EngineExceptionI;
	public abstract int getLogStatus() throws EngineExceptionI;
	/**
	 * Permet de récupérer le nombre d'action exécutées où en cours d'exécution
	 * pour une session donnée.
	 * @return int
	 * @throws EngineExceptionI 
	 */
	public abstract int getActionCount() throws EngineExceptionI;
	/**
	 * NullUserLog reports 0 for both this and getActionCount, so counts of 0 can also mean no
	 * logging at all.
	 */
	public abstract int getErrorCount() throws EngineExceptionI;
	public abstract void flushLog();
	public abstract int logAction(IAction action) throws EngineExceptionI;
	public abstract void recordActionTransition(IAction currentAction,IAction nextAction,String currentActionKey,String nextActionKey,int flag) throws EngineExceptionI ;
	/**
	 * Set an action's execution status to closed
	 * @param action the action
	 * @return int
	 * @throws EngineExceptionI
	 */
	public abstract int closeAction(IAction action) throws EngineExceptionI;
	/**
	 * Get the time of the last activity in ms
	 * @return long
	 */
	public abstract long getLastActivityTime() ;
	/**
	 * NullUserLog holds no connection and does nothing here.
	 */
	public abstract void releaseConnection() throws EngineExceptionI;
	public abstract int registerChildSession(IAction iAction, int sessionCount,
			String sExecutionName)throws EngineExceptionI ;
	public abstract int reportVariable(IAction iAction, Variable p) throws EngineExceptionI;
	public abstract int reportLinkState(ActionGraphLink l, Boolean bAnswer,
			Date iterDate) throws EngineExceptionI;
	/**
	 * Get the logged session
	 * @return ISessionDataExchange
	 */
	public abstract ISessionDataExchange getCurrentSession()throws EngineExceptionI;
	/**
	 * Get the properties of the logged session
	 * @return Map<String, String>
	 */
	public abstract Map<String, String> getSessionProperties() throws EngineExceptionI;
	public abstract int reportVariables(Map<String, Variable> m) throws EngineExceptionI;
	/**
	 * This may return null rather than an empty map, as NullUserLog does, so check before
	 * iterating.
	 */
	public abstract Map<String, LinkDataExchangeI> getLinkChanges() throws EngineExceptionI;
	/**
	 * NullUserLog leaves the passed map untouched and returns 0.
	 */
	public abstract int fetchActions(String sRootName, int operation, int iRef, Map<String, IActionDataExchange> map) throws EngineExceptionI ;
	/**
	 * NullUserLog does nothing here and never throws.
	 */
	public abstract void removeSession(String sId,int iRef) throws EngineExceptionI ;
	
}
