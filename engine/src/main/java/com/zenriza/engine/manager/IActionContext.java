/*
 * Declares what an action's code can reach of its running action: its source and target binds, a
 * variable getter and publisher, named connection managers, child sessions, its identity and
 * execution count, its stop and error flags, and its father context.
 */
package com.zenriza.engine.manager;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.NotFetchedResultSetBindI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.connections.ConnectionManagerI;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What the code of an action sees of its action and session (implemented by ActionContextFacade).
 */
public interface IActionContext {
	Map<String, ActionBindI> getLstTrgBinds();

	void notifyAction();

	IVariableGetter getGetter();

	VariablePublisher getPublisher();

	/**
	 * Takes an int, while getCurrentBindIteration returns a long, so the counter can be read past
	 * the int range but not set there.
	 */
	void setCurrentBindIteration(int currentBindTreated);

	/**
	 * Returns a boxed Boolean, unlike the other boolean queries of this interface.
	 */
	Boolean lstSrcBindsContainsKey(String key);

	boolean existsConnectionManager(String nameConnection) throws EngineExceptionI;

	void addNewConnectionManager(String connectionName, String driverClassName, String connectionURL);

	ConnectionManagerI getConnectionManager(String nameConnection) throws EngineExceptionI;

	void addChildSession(String sessionPath, int options) throws EngineExceptionI;

	String getSessionId();

	boolean getActionToleratedError();

	String getActionId();

	String getActionName();

	int getNbExecution();

	String getSessionConfiguration();

	long getCurrentBindIteration();

	ActionBindI getSrcBind(String actionName);

	ActionBindI getTrgBind(String actionName);

	boolean getAllowsScriptingErrors();

	void setCanBeStopped(boolean canBeStopped);

	boolean isSrcBindedAction();

	boolean isTrgBindedAction();

	boolean getIsStopping();

	MainEngine getMainEngine();

	boolean hasFather();

	IActionContext getFatherContext();

	boolean getToleratedError();

	String decryptString(String value) throws EngineExceptionI;

	void notifyIsConnectedBindedAndRunning();

	/**
	 * As a ReentrantLock, it must be unlocked by the same thread that locked it, once per lock
	 * call.
	 */
	ReentrantLock getConnectionlock();

	/**
	 * Declares InterruptedException, so callers must handle or pass on thread interruption.
	 */
	void bindWithTarget(NotFetchedResultSetBindI resultSet) throws EngineExceptionI, InterruptedException;

	ActionBindI getActionBind();

	PreparedStatement createBindePreparedStatement() throws SQLException;

	boolean isStopBindOnError();
}
