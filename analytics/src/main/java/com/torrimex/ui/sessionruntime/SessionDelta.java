package com.torrimex.ui.sessionruntime;

import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.LogRuntime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the changes found in one pass: sessions, actions and log lines to add, update or
 * remove.
 */
public class SessionDelta {
	List<LogRuntime> logToAdd = new ArrayList<LogRuntime>();

	public List<LogRuntime> getLogToAdd() {
		return logToAdd;
	}

	List<SessionRuntime> sessionToAdd = new ArrayList<SessionRuntime>();
	List<SessionRuntime> sessionsToUpdate = new ArrayList<SessionRuntime>();
	Set<String> sessionToRemove = new HashSet<String>();

	public List<SessionRuntime> getSessionToAdd() {
		return sessionToAdd;
	}
	
	public List<SessionRuntime> getSessionsToUpdate() {
		return sessionsToUpdate;
	}
	
	public Set<String> getSessionToRemove() {
		return sessionToRemove;
	}
	
	/**
	 * Set through setSessionHasChanged: the pass found something new or changed.
	 */
	boolean hasChanged = false;
	protected boolean isReseted;

	/**
	 * True when the pass found a change, actions and log lines included, or sessions are to add,
	 * remove or update.
	 */
	public boolean hasChanged() {
		if(hasChanged||sessionToAdd.size()>0||sessionToRemove.size()>0||sessionsToUpdate.size()>0) {
			return true;
		}
		return false;
	}

	List<ActionRuntime> actionToAdd = new ArrayList<ActionRuntime>();

	public List<ActionRuntime> getActionToAdd() {
		return actionToAdd;
	}

	public List<ActionRuntime> getActionToUpdate() {
		return actionToUpdate;
	}


	List<ActionRuntime> actionToUpdate = new ArrayList<ActionRuntime>();

}
