/*
 * Stands in for a session log by implementing LogOperations with methods that record nothing and
 * keep no state, so they can be called in any order and any number of times. Each int or long
 * method returns 0, each method returning an object returns null, and each void method returns at
 * once without throwing.
 */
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

public final class NullUserLog implements LogOperations {

	public final void reset() {
	}

	public final Document getSessionDocument() throws EngineExceptionI {
		// Callers get null instead of an XML document, so they must check before reading it.
		return null;
	}

	public final int initLog(Map<String, String> properties, String strUserName,
			String strScenName) throws EngineExceptionI {
		// The properties, user name and scenario name are ignored; nothing is read or kept.
		return 0;
	}

	public final int getLogStatus() throws EngineExceptionI {
		return 0;
	}
	public final int getActionCount() throws EngineExceptionI {
		return 0;
	}

	public final int getErrorCount() throws EngineExceptionI {
		return 0;
	}

	public final void flushLog() {
	}

	public final int logAction(IAction iAction) throws EngineExceptionI {
		return 0;
	}

	public final void recordActionTransition(IAction currentAction,
			IAction nextAction, String currentActionName, String nextActionName,
			int flag) throws EngineExceptionI {
	}

	public final int closeAction(IAction iAction) throws EngineExceptionI {
		return 0;
	}

	public final long getLastActivityTime() {
		// With no activity recorded, the last activity time is 0 in milliseconds.
		return 0;
	}

	public final void releaseConnection() throws EngineExceptionI {
	}

	public final int registerChildSession(IAction iAction, int sessionCount,
			String sExecutionName) throws EngineExceptionI {
		return 0;
	}

	public final int reportVariable(IAction iAction, Variable p) throws EngineExceptionI {
		return 0;
	}

	public final int reportLinkState(ActionGraphLink l, Boolean bAnswer,
			Date iterDate) throws EngineExceptionI {
		return 0;
	}

	public final ISessionDataExchange getCurrentSession() throws EngineExceptionI {
		// No session is held, so null comes back rather than an empty session object.
		return null;
	}

	public final Map<String, String> getSessionProperties() throws EngineExceptionI {
		// Returns null, not an empty map, so callers must check before iterating.
		return null;
	}

	public final int reportVariables(Map<String, Variable> m) throws EngineExceptionI {
		return 0;
	}

	public final Map<String, LinkDataExchangeI> getLinkChanges() throws EngineExceptionI {
		return null;
	}

	public final int fetchActions(String sRootName, int operation, int iRef,
			Map<String, IActionDataExchange> map) throws EngineExceptionI {
		// The given map is left exactly as passed; no actions are added to it.
		return 0;
	}

	public final void removeSession(String sId, int iRef)
			throws EngineExceptionI {
	}

}
