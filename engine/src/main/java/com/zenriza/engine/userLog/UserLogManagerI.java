/*
 * Forwards every LogOperations call to a user-log backend whose class is named in the engine's
 * user log parameters and instantiated by reflection at construction. Session-bound calls pass the
 * engine context held since construction, while fetchActions and removeSession work only from a
 * protocol and delivery id. Several operations map onto backend methods with different meanings:
 * getLogStatus creates the session, getActionCount restarts it, getErrorCount closes it, and
 * releaseConnection records activity. The constructor must succeed before any other call, and
 * initLog both initialises and connects the backend.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.LinkDataExchangeI;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;

import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;

public final class UserLogManagerI implements LogOperations
{
	/**
	 * Backend class resolved from the "userLogClass" parameter; cleared by reset.
	 */
	private Class logClass;
	/**
	 * Backend that each operation forwards to; it stays null when the configured class does not
	 * implement UserLog2.
	 */
	private UserLog2 logManager = null;
	private MainEngine engineContext = null;
	/**
	 * Loads the configured class by name and creates it through its public no-argument
	 * constructor; each of the three reflective failures is logged as ERROR and rethrown wrapped
	 * in EngineExceptionI.
	 */
	public UserLogManagerI(final MainEngine _engineContext)throws EngineExceptionI
	{
		try
		{
			// Assigned first so the catch blocks below can still read the session name for their
			// log lines.
			engineContext = _engineContext;
			Global.dLog.write(engineContext.getSessionName(), "UserLogManagerI()", "Creating log Manager", 0, 0, "INFO");
			logClass = Class.forName(engineContext.userLogParameters.get("userLogClass"));
			final Object obj = logClass.newInstance();
			// An instance of any other type is dropped without error, so every later delegate
			// relies on the configured class being a UserLog2.
			if (obj instanceof UserLog2)
			{
				logManager = (UserLog2) obj;
			}
			Global.dLog.write(engineContext.getSessionName(), "UserLogManagerI()", "Log Manager created", 0, 0, "DEBUG");
		}
		catch (ClassNotFoundException e)
		{
			Global.dLog.write(engineContext.getSessionName(), "MainEngine -> UserLogManagerI()", "MainEngine userLog ClassNotFoundException :"+e.getMessage(), 0, 0, "ERROR");
			throw new EngineExceptionI(e);
		}
		catch (InstantiationException e)
		{
			Global.dLog.write(engineContext.getSessionName(), "MainEngine -> UserLogManagerI()", "MainEngine userLog InstantiationException :"+e.getMessage(), 0, 0, "ERROR");
			throw new EngineExceptionI(e);
		}
		catch (IllegalAccessException e)
		{
			Global.dLog.write(engineContext.getSessionName(), "MainEngine -> UserLogManagerI()", "MainEngine userLog IllegalAccessException :"+e.getMessage(), 0, 0, "ERROR");
			throw new EngineExceptionI(e);	
		}
		
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#reset()
	 */
	@Override
	public final void reset()
	{
		// Only the class and context are dropped; the backend instance is kept, and delegates
		// called afterwards pass a null context or fail when reading the session name.
		logClass = null;
		engineContext = null;
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getSessionDocument()
	 */
	@Override
	public final Document getSessionDocument()throws EngineExceptionI
	{
		return logManager.getSessionDelivery(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#initLog(java.util.Map, java.lang.String, java.lang.String)
	 */
	@Override
	public final int initLog(final Map<String, String> contextParameters, final String _protocol, final String _workerTimeZone)throws EngineExceptionI
	{
		// The backend is initialised before connecting, and connect runs only when initLog did not
		// throw; the value returned is initLog's code, not connect's.
		final int returnCode = logManager.initLog( contextParameters,  _protocol,  _workerTimeZone);
		logManager.connect();
		Global.dLog.write(engineContext.getSessionName(),
				"UserLogManagerI --> initUserLog",
				"User Log initialization OK",
				0,0,"INFO");
		return returnCode;
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getLogStatus()
	 */
	@Override
	public final int getLogStatus()throws EngineExceptionI
	{
		int returnCode;
		Global.dLog.write(engineContext.getSessionName(),
				"UserLogManagerI --> createSession",
				"Creating session",
				0,0,"INFO");
		// The status is the backend's return code for creating the session, logged as INFO just
		// before the call.
		returnCode = logManager.createSession(engineContext);
		return returnCode;
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getActionCount()
	 */
	@Override
	public final int getActionCount()throws EngineExceptionI
	{
		// Returns the backend's restart-session result; no count is computed here.
		return logManager.restartSession(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getErrorCount()
	 */
	@Override
	public final int getErrorCount()throws EngineExceptionI
	{
		// Returns the backend's close-session result.
		return logManager.closeSession(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#flushLog()
	 */
	@Override
	public final void flushLog()
	{
		// Delegates to the backend's closeMonoConnection; this class holds no buffered data of its
		// own.
		logManager.closeMonoConnection();
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#logAction(com.zenriza.engine.main.action.IAction)
	 */
	@Override
	public final int logAction(final IAction _action)throws EngineExceptionI
	{
		return logManager.addAction(engineContext, _action);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#recordActionTransition(com.zenriza.engine.main.action.IAction, com.zenriza.engine.main.action.IAction, java.lang.String, java.lang.String, int)
	 */
	@Override
	public final void recordActionTransition(final IAction oldAction,
			final IAction newAction,
			final String transitionLabel,
			final String _transitionAttribute,
			final int userOrder)
	throws EngineExceptionI
	{
		logManager.addActionLog(engineContext, oldAction, newAction, transitionLabel, _transitionAttribute, userOrder);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#closeAction(com.zenriza.engine.main.action.IAction)
	 */
	@Override
	public final int closeAction(final IAction _action)throws EngineExceptionI
	{
		return logManager.finalizeAction(engineContext, _action);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getLastActivityTime()
	 */
	@Override
	public final long getLastActivityTime()
	{
		// The engine context is not passed; the delta comes wholly from backend state.
		return logManager.getSessionActivityDelta();
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#releaseConnection()
	 */
	@Override
	public final void releaseConnection()throws EngineExceptionI
	{
		// Records session activity through the backend instead of releasing anything held here.
		logManager.updateSessionActivity(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#registerChildSession(com.zenriza.engine.main.action.IAction, int, java.lang.String)
	 */
	@Override
	public final int registerChildSession(final IAction _action, final int _nSessionNumber, final String _sessionName)throws EngineExceptionI
	{
		// Passes the parent action, the child session number and its name unchanged to the
		// backend.
		return logManager.addChildSession(engineContext,	_action, _nSessionNumber, _sessionName);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#reportVariable(com.zenriza.engine.main.action.IAction, com.zenriza.engine.common.objects2.Variable)
	 */
	@Override
	public final int reportVariable(final IAction _action, final Variable _property)throws EngineExceptionI
	{
		return logManager.reportProperty(engineContext, _action, _property);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#reportLinkState(com.zenriza.engine.main.ActionGraphLink, java.lang.Boolean, java.util.Date)
	 */
	@Override
	public final int reportLinkState(final ActionGraphLink activeLink, final Boolean _active, final Date now) throws EngineExceptionI {
		return logManager.reportLinkChanges(engineContext, activeLink, _active, now);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getCurrentSession()
	 */
	@Override
	public final ISessionDataExchange getCurrentSession()throws EngineExceptionI
	{
		return logManager.getSession(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getSessionProperties()
	 */
	@Override
	public final Map<String, String> getSessionProperties()throws EngineExceptionI
	{
		// Returns the backend's child-session list as a string map, not session properties read
		// here.
		return logManager.getLstChildSessions(engineContext);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#reportVariables(java.util.Map)
	 */
	@Override
	public final int reportVariables(final Map<String, Variable> properties)throws EngineExceptionI
	{
		// The engine's current counter is passed alongside the caller's map, and the int result
		// comes from the backend.
		return logManager.getLstProperties(engineContext, engineContext.getCounter(), properties);
	}
	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#getLinkChanges()
	 */
	@Override
	public final Map<String, LinkDataExchangeI> getLinkChanges()throws EngineExceptionI
	{
		// Link changes for the current session come from the backend, keyed by string.
		return logManager.getLstLinkChanges(engineContext);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zenriza.engine.userLog.LogOperations#fetchActions(java.lang.String, int, int, java.util.Map)
	 */
	@Override
	public final int fetchActions(final String _protocol, final int _deliveryId, final int _actionId, final Map<String, IActionDataExchange> actions)throws EngineExceptionI
	{
		// Uses no engine context: protocol, delivery id and action id select the data, and the
		// caller's map is handed to the backend to receive it.
		return logManager.getActions(_protocol, _deliveryId,_actionId,actions);
	}
	@Override
	public final void removeSession(final String _protocol,final int _deliveryId)throws EngineExceptionI
	{
		// Deletes by protocol and delivery id alone, so it can run for a delivery other than the
		// current engine's.
		logManager.deleteSession(_protocol, _deliveryId);
	}
	
}
