package com.torrimex.ui.sessionruntime.action;

import com.torrimex.ui.sessionruntime.SessionRuntime;

/**
 * Interface for a viewer (can also use ViewContentProvider)
 *
 */
public interface IActionRuntimeViewer
{
	/**
	 * Add an ActionRuntime under parent
	 * @param parent   Parent object
	 * @param actionRuntime Added or modified node underthe parent
	 */
	public void addActionRuntime(Object parent, ActionRuntime actionRuntime);

	/**
	 * Remove an action
	 * @param actionRuntime   Removed node
	 */
	public void removeActionRuntime(ActionRuntime actionRuntime);
	
	/**
	 * Update an ActionRuntime
	 * @param actionRuntime Modified node
	 */
	public void updateActionRuntime(ActionRuntime actionRuntime);
	
	/**
	 * Add a SessionRuntime
	 * @param sessionRuntime Added node
	 */
	public void addSessionRuntime(SessionRuntime sessionRuntime);
	
	/**
	 * Update an SessionRuntime
	 * @param sessionRuntime Modified node
	 */
	public void updateSessionRuntime(SessionRuntime sessionRuntime);

	
	/**
	 * Remove a SessionRuntime
	 * @param sessionRuntime Removed node
	 */
	public void removeSessionRuntime(SessionRuntime sessionRuntime);	
	
	/**
	 * Add a LogRuntime
	 * @param logRuntime Added log
	 */
	public void addLogRuntime(LogRuntime logRuntime);	

	/**
	 * Refresh whole viewer
	 */
	public void refresh();
	
}
