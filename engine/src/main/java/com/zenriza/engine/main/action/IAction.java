/*
 * Declares what the engine can read from and set on an action at run time: its names and id, an
 * integer state, begin and end dates, execution and iteration counts, restart-point and
 * begin-action flags, its variables, its parent action and its outgoing graph links. Only three
 * members declare EngineExceptionI: variable evaluation, expression evaluation and setBeginAction.
 */
package com.zenriza.engine.main.action;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.manager.CodeActionInstance;

import java.util.Date;
import java.util.Enumeration;

public interface IAction {

    public abstract String getActionRuntimeName();

    public abstract long getCurrentBindIteration();
    
    public abstract com.zenriza.engine.main.action.core.ActionBase getActionStatic();
    
    public abstract String getActionName();
    
    public abstract String getActionId();

    /**
     * The state is an int code read here and written by setActionState. No named values for it are
     * declared in this interface.
     */
    public abstract int getActionState();

    public abstract String getActionErrorMsg();

    public abstract Date getEndDate();

    public abstract Date getBeginDate();

    public abstract String getFatherId();

    public abstract boolean isFailed();

    public abstract boolean hasActiveLink();

    /* Désactive les liens sortants actifs */
    public abstract void disableActiveLink();

    public abstract IActionContext getActionContext();

    public abstract void setActionState(int state);

    public abstract boolean hasRestartPoint();

    /**
     * Takes an int, while hasRestartPoint reports a boolean.
     */
    public abstract void setIsRestartPoint(int state);

    public abstract boolean getBeginAction();

    public abstract boolean isStarted();

    public abstract Variable getActionVariable(String varName);

    public abstract void reset();

    public abstract void evaluateActionVariables() throws EngineExceptionI;

    public abstract CodeActionInstance getParentAction();

    public abstract String getSessionName();

    public void setBeginDate(Date date);

    public void setEndDate (Date date);

    /**
     * Pairs with setNbExecution. getIteration has no setter here, and getCurrentBindIteration
     * returns a long rather than an int.
     */
    public int getNbExecution();

    public int getIteration();

    public void setNbExecution(int nbExecution);

    /**
     * Returns the result as a String and, like evaluateActionVariables, may throw
     * EngineExceptionI.
     */
    public String evaluateExpression(String expression) throws EngineExceptionI ;

    public abstract void prepare();
    
    
	public void setActionRuntimeName(String runtimeName);
	

	/**
	 * Sets the begin action status.
	 */
	public abstract void setBeginAction(boolean isBeginAction) 
	throws EngineExceptionI;

	/**
	 * Returns the outgoing graph links of the action.
	 */
	public abstract Enumeration getActionChildGraphLink();

	/**
	 * Separate from getActionRuntimeName, which is the name set through setActionRuntimeName.
	 */
	public abstract String getRuntimeShortName();

	

}
