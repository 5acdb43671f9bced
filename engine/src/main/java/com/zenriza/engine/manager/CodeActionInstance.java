package com.zenriza.engine.manager;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.core.ProcessAction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runtime of a process: it starts its begin actions, then every child whose incoming links have
 * fired, and ends once no child is left to start or running. The ThreadManager drives it: it
 * looks at a process again whenever {@link #changed} is set.
 */
public final class CodeActionInstance extends Action {

	/** Set when something happened to the process or its children since the manager last looked. */
	boolean changed = false;

	/** Children started and not ended yet. */
	final Set<Action> runningActions = Collections.synchronizedSet(new HashSet<Action>());

	/** Names of the children that are the target of a link. */
	private final Set<String> nextActions = new HashSet<String>();

	/** Children started first: those marked as begin actions, else those no link leads to. */
	private final Set<String> beginActions = new HashSet<String>();

	private boolean firstPass;
	/** Set when a child ended in an error it does not tolerate: the process stops its other children. */
	boolean childFailed;
	private boolean childKilled;

	public CodeActionInstance(ActionBase store, MainEngine engine) throws EngineExceptionI {
		super(store, engine);
	}

	/**
	 * The children of the process, by action name.
	 */
	public Map<String, Action> getActions() {
		Map<String, Action> children = new TreeMap<String, Action>();
		if (store instanceof ProcessAction) {
			for (ActionBase child : ((ProcessAction) store).getActions()) {
				if (child.getAction() != null)
					children.put(child.getAction().getActionName(), child.getAction());
			}
		}
		return children;
	}

	public void addNextAction(String actionName) {
		nextActions.add(actionName);
	}

	public void initNextActions() {
		beginActions.clear();
		Map<String, Action> children = getActions();
		for (Action child : children.values()) {
			if (child.getActionStatic().isBeginActionEnabled())
				beginActions.add(child.getActionName());
		}
		if (beginActions.isEmpty()) {
			for (String name : children.keySet()) {
				if (!nextActions.contains(name))
					beginActions.add(name);
			}
		}
	}

	public void start() throws EngineExceptionI {
		if (beginActions.isEmpty() && nextActions.isEmpty())
			initNextActions();
		initStart();
		setIsRestartPoint(0);
		setActionState(GlobalVarI.ACTION_RUNNING);
		childFailed = false;
		childKilled = false;
		runningActions.clear();
		firstPass = true;
		getMainEngine().userLog.logAction(this);
	}

	/**
	 * The children to start now: the begin actions on the first pass, then every child that is not
	 * running and whose incoming links have fired (all mandatory ones, or any one when none is
	 * mandatory).
	 */
	public Hashtable<String, Action> getActionsToStart() {
		Hashtable<String, Action> toStart = new Hashtable<String, Action>();
		if (isKilling())
			return toStart;
		Map<String, Action> children = getActions();
		if (firstPass) {
			firstPass = false;
			for (String name : beginActions) {
				Action child = children.get(name);
				if (child != null && !child.isActive())
					toStart.put(name, child);
			}
			return toStart;
		}
		for (Action child : children.values()) {
			if (child.isActive() || runningActions.contains(child) || child.lstFatherLinks == null)
				continue;
			boolean anyTriggered = false;
			boolean mandatoryMissing = false;
			boolean hasMandatory = false;
			for (ActionGraphLink link : child.lstFatherLinks.values()) {
				boolean mandatory = link.getDefinition().getMandatory() != null
						&& link.getDefinition().getMandatory().intValue() != 0;
				hasMandatory |= mandatory;
				if (link.isTriggered())
					anyTriggered = true;
				else if (mandatory)
					mandatoryMissing = true;
			}
			if (anyTriggered && !(hasMandatory && mandatoryMissing))
				toStart.put(child.getActionName(), child);
		}
		return toStart;
	}

	/**
	 * Nothing is left to start: once no child runs, the end state is the one of the children
	 * (failed, killed or done).
	 */
	public void prepareEnd() {
		if (isActive() && !hasActiveChildren()) {
			if (childFailed)
				setActionState(GlobalVarI.ACTION_WITH_ERRORS);
			else if (childKilled || isKilling())
				setActionState(GlobalVarI.ACTION_KILLED);
			else
				setActionState(GlobalVarI.ACTION_EXECUTED);
		}
	}

	public boolean hasActiveChildren() {
		return !runningActions.isEmpty();
	}

	/**
	 * A process defines no stop action of its own.
	 */
	public boolean hasStopAction() {
		return false;
	}

	public void childStarted(Action child) {
		runningActions.add(child);
		changed = true;
	}

	public void childEnded(Action child) {
		runningActions.remove(child);
		changed = true;
	}

	public void childFailed(Action child) {
		childFailed = true;
		changed = true;
	}

	public void childKilled(Action child) {
		childKilled = true;
		changed = true;
	}

	/**
	 * Ends the process: end state, end variables, outgoing links, then the parent is told. The root
	 * process is closed in the session log by the MainEngine.
	 */
	public void end() throws EngineExceptionI {
		prepareEnd();
		if (isDone())
			incrNbExecution();
		writeEndVariable();
		updateActionAndLinkGraph();
		CodeActionInstance parent = getParentAction();
		if (parent != null) {
			if (isOnError() && raiseErrorIfFailed())
				parent.childFailed(this);
			else if (isKilled())
				parent.childKilled(this);
			parent.childEnded(this);
			CopyContextToULog();
			getMainEngine().userLog.closeAction(this);
		}
	}

	@Override
	public void stopAction() {
		setActionState(GlobalVarI.ACTION_KILLING);
		synchronized (runningActions) {
			for (Action child : runningActions) {
				if (child.isActive() && child.getCanBeStopped() && !child.isKilling())
					child.stopAction();
			}
		}
		changed = true;
	}

	@Override
	public boolean isProcess() {
		return true;
	}

	@Override
	public boolean hasFather() {
		return getParentAction() != null;
	}

	@Override
	public void prepare() {
	}
}
