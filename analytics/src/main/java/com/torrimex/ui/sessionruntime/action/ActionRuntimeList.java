/*
 * Keeps an in-memory model of one action list's engine sessions, actions and logs, and keeps
 * registered viewers in step with it. Refresh jobs ask the session manager for a SessionDelta. On
 * the display thread they merge the added sessions, actions and logs into shared maps: roots by
 * session iteration, map by UUID, childrens by parent UUID, and the top-level action of each
 * iteration. Warning and log flags are then pushed up from each action or log to its ancestors and
 * its session. Tree queries such as children, parent and roots read these maps, and subclasses
 * supply the menu update and the after-refresh step.
 */
package com.torrimex.ui.sessionruntime.action;

import com.zenriza.engine.log.aggregation.ActionTree;
import com.zenriza.engine.log.aggregation.Aggregates;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.object.impl.ActionList;
import com.torrimex.ui.sessionruntime.EngineSessionManagerWrapper;
import com.torrimex.ui.sessionruntime.ObjectRuntime;
import com.torrimex.ui.sessionruntime.SessionDelta;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.job.SchedulingRule;
import com.torrimex.ui.tools.table.ISessionViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public abstract class ActionRuntimeList 
{

	/**
	 * Used by the catch blocks, which log the failure and then return null, an empty list or
	 * nothing, so callers do not receive those exceptions.
	 */
	private final static Logger LOGGER = LogManager.getLogger(ActionRuntimeList.class.getName());

	// Session manager
	EngineSessionManagerWrapper sessionManager;

	// Session id in engine
	private String sessionId;
	
	// Unique id of the list in the manager
	String id;
	
	/**
	 * Returns the UUID that updateChildrenList recorded for the iteration's top-level action, or
	 * null if no such action has been added.
	 */
	public String getFirstActionId(int sessIter)
	{
		return sessionIterToFirstAction.get(sessIter);
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Both dispose overloads set this and nothing clears it, so a disposed list stays disposed.
	 */
	private boolean isDisposed = false;

	/**
	 * @return the isDisposed
	 */
	public boolean isDisposed() {
		return isDisposed;
	}

	/**
	 * Release manager listener
	 */
	public void dispose()
	{
		// The guard turns a second call of either overload into a no-op, so removeActionList runs
		// at most once for this list.
		if (!isDisposed())
		{
			isDisposed = true;

			sessionManager.removeActionList(getId());
			// Methods that go through sessionManager, such as the refresh jobs and getStatistic,
			// must not run after this overload has nulled it.
			sessionManager = null;
	
		}
	}
	
	/**
	 * Release manager listener
	 */
	public void dispose(EngineSessionManagerWrapper sessionManager)
	{
		if (!isDisposed())
		{
			isDisposed = true;
	
			// Unlike the other overload, this one removes the list through the manager passed in
			// and empties roots, map and childrens. It leaves the stored manager,
			// sessionIterToFirstAction and the listener sets as they are.
			sessionManager.removeActionList(getId());
			
			
			roots.clear();			
			map.clear();
			childrens.clear();
		}
	}
	
	/**
	 * Constructor
	 */
	protected ActionRuntimeList(String id, EngineSessionManagerWrapper sessionManager, String sessionId )
	{
		this.id = id;
		this.sessionId = sessionId;
		
		this.sessionManager = sessionManager;
        sessionsActionsRuntime = new HashMap<>(); 		

	}

	/**
	 * Keeps the root with the highest iteration. For roots at iterations 1, 3 and 2 it returns the
	 * one at 3. Because the test is strict, a tie keeps the first one found, and with no roots the
	 * result is null.
	 */
	public SessionRuntime getLastSession()
	{
		SessionRuntime lastSession = null;
		for (SessionRuntime sess : roots.values())
		{
			if ( lastSession == null || sess.getIter() > lastSession.getIter()) 
				lastSession = sess;
			
		}
		return lastSession;
	}
	
	private Map<String, ActionRuntimeList> sessionsActionsRuntime;
	
	/**
	 * @return the sessionsActionsRuntime
	 */
	public Map<String, ActionRuntimeList> getSessionsActionsRuntime() {
		return sessionsActionsRuntime;
	}
	
	/**
	 * Background refresh of one iteration. The model is rebuilt without per-node listener events,
	 * and then the first root's children are pushed to the session viewers. A delta with nothing
	 * new or changed is ignored, and session updates are not applied here.
	 */
	public void refreshSessionActions(Display display, Integer iter, boolean userJob)
	{
		
	
		// The manager call runs on the job thread. The model is changed inside syncExec, so it is
		// complete before the job goes on, and viewer notification is queued afterwards with
		// asyncExec.
		Job job = new Job("refresh actions")
		{
			public IStatus run(IProgressMonitor monitor)
			{
				monitor.beginTask("Refreshing", IProgressMonitor.UNKNOWN);
				try 
				{
					// The false argument sits where refresh passes its allIteration flag, so this
					// request covers only the given iter.
					SessionDelta delta = 
							(SessionDelta) sessionManager.refreshSession(sessionId, getId(),
									2, 
									new SubProgressMonitor(monitor, 1), false, iter);
					
					// Adjust table
				    if (delta.hasChanged() ||
				    		!delta.getActionToAdd().isEmpty() ||
				    		!delta.getActionToUpdate().isEmpty()
				    		)
					{		    	
					    //Recreate model
					
						display.syncExec(() ->
						{
						// All four merges pass notifyUI false, so IActionRuntimeViewer listeners
						// get no per-node events from this path. Sessions and actions must be in
						// place before updatesWarningsAndLogs runs, because it reads both map and
						// roots.
						addSessionRuntime(delta, false);
					    addActionRuntime(delta, false);
					    addLogRuntime(delta, false);
					    updateActionRuntime(delta, false);
					   
					    // Walks the whole map after the merges. A node added after this call is
					    // not flagged until the next refresh.
					    updatesWarningsAndLogs();
					    
					    updateMenuAction();
					    
						});
						display.asyncExec(new Runnable() 
					    {
								public void run() 
								{
							        for (ISessionViewer listener : sessionChangeListeners)
							        {
							        
							        	// Every session viewer gets the same session, the first
							        	// one the roots map yields, together with its children
							        	// from getChildren. For a session, those children are just
							        	// its top-level action.
							        	SessionRuntime  sessionRuntime = getRoots().iterator().next();
							            listener.addSessionActions(sessionRuntime, getChildren(sessionRuntime).toArray());
							        }
								}
						});
						
					}

				}
				catch (Exception e)
				{
					// Failures from the manager call or the model update are logged here. The job
					// still returns OK_STATUS, so the Jobs framework does not report an error.
					LOGGER.log(Level.ERROR, e.toString(), e);
				}
				finally
				{
					monitor.done();
				}
                return Status.OK_STATUS;
			}
		};				
		job.setUser(userJob);
		
		// Both refresh jobs take their rule from SchedulingRule.getInstance(display). The Jobs
		// framework does not run jobs with conflicting rules at the same time.
		job.setRule(SchedulingRule.getInstance(display));
		
		job.schedule();		
	
	}
	
	/**
	 * Each session is stored in roots by its iteration, and a session with an iteration already
	 * present replaces the old entry.
	 */
	private void addSessionRuntime(SessionDelta delta, boolean notifyUI) 
	{
		for (SessionRuntime sessionRuntime : delta.getSessionToAdd())
		{
			addSessionRuntime(sessionRuntime, notifyUI);
		}		
	}


	private void addActionRuntime(SessionDelta delta, boolean notifyUI) 
	{
		for (ActionRuntime actionRuntime : delta.getActionToAdd())
		{			
			// Actions with a version below 1700 have their tolerated-error and technology values
			// read from their variables before they are stored. Other actions are stored as
			// received.
			if ( actionRuntime.getVersion() < 1700 )
			{
				// try to update it
				updateAction(actionRuntime);
			}
			
			//Ajout des action runtime
			addActionRuntime(actionRuntime, notifyUI);
		}		
	}
	
	private void addLogRuntime(SessionDelta delta, boolean notifyUI) 
	{
		for (LogRuntime logRuntime : delta.getLogToAdd())
		{			
			addLogRuntime(logRuntime, notifyUI);
		}		
	}


	
	private void updateActionRuntime(SessionDelta delta, boolean notifyUI) 
	{
		for (ActionRuntime actionRuntime : delta.getActionToUpdate())
		{
			
			// The same version check as for added actions, applied before the update is recorded.
			if ( actionRuntime.getVersion() < 1700 )
			{
				// try to update it
				updateAction(actionRuntime);
			}

			//Modification
			updateActionRuntime(actionRuntime, notifyUI);
		}		
	}


	/**
	 * Only refresh calls this. It notifies the viewers but does not change roots.
	 */
	private void updateSessionRuntime(SessionDelta delta) 
	{
		for (SessionRuntime sessionRuntime : delta.getSessionsToUpdate())
		{			
			updateSessionRuntime(sessionRuntime);
		}		
	}

	/**
	 * Unlike refreshSessionActions, this merges with notifyUI true so viewers get per-node events,
	 * and it applies session updates. It calls refresh on each viewer when refreshUI is set, and
	 * the finally block runs afterRefresh even when the manager call fails.
	 */
	public void refresh(final Display display, final boolean refreshUI, final boolean allIteration, Integer iter)
	{
		
	
		Job job = new Job("refresh")
		{
			public IStatus run(IProgressMonitor monitor)
			{
				monitor.beginTask("Refreshing", IProgressMonitor.UNKNOWN);
				try 
				{
					final SessionDelta delta = 
							(SessionDelta) sessionManager.refreshSession(sessionId, getId(),
									2,
									new SubProgressMonitor(monitor, 1), allIteration, iter
									);
					  
							
				    
				    // The merge runs even for an empty delta, whereas refreshSessionActions skips
				    // deltas with nothing new or changed.
				    display.syncExec(() -> 
				    {
						// Adjust table 
						//Recreate model
						addSessionRuntime(delta, true);
						addActionRuntime(delta, true);
						addLogRuntime(delta, true);
						updateSessionRuntime(delta);
						updateActionRuntime(delta, true);
					    
					    if ( refreshUI )
					    {
					    	// fire event to change listener
					    	for (IActionRuntimeViewer listener : changeListeners)
					    	{
					    		listener.refresh();
					    	}
			    			
				    	}

					   
					    updatesWarningsAndLogs();
					    
					    updateMenuAction();
									
						});
						
					} 
					catch (Exception e)
					{
					LOGGER.log(Level.ERROR, e.toString(), e);
				}
				finally
				{
					monitor.done();
					// Runs on the job's worker thread after monitor.done, not on the display
					// thread, so subclass code that touches widgets has to switch threads itself.
					ActionRuntimeList.this.afterRefresh();
				}
                return Status.OK_STATUS;
			}
		};				
		job.setUser(true);
		
		job.setRule(SchedulingRule.getInstance(display));
		
		job.schedule();		
	
	}
	
	/**
	 * Get statistic
	 * @param uuid
	 * @param statName
	 * @return
	 */
	public Long getStatistic(String uuid, String statName)
	{
		// Reads from the manager's ActionList, not the local map, and sums the named statistic
		// over the aggregation of the action tree found by uuid. Nothing here catches a missing
		// list or action, so such failures reach the caller.
		ActionList  list =
				sessionManager.getActionList(getId());
		
		ActionTree tree = list.getSessionTree().getAction(uuid);
		
		Aggregates aggr = tree.aggregation();
		return aggr.sum(statName);
	}
	
	/**
	 * Extract delivery name of the session executed by the delivery (if any)
	 * @param action
	 * @return
	 */
	public VariableRuntime getExecutedDeliverySessionId(ActionRuntime action)
	{
		try
		{
			// The variables are looked up by list id, session iteration, action id and action
			// iteration. The result is null when no variables exist, when DELIV_NAME is absent, or
			// when the lookup or the cast throws.
			Map<String, Object> vars = sessionManager.getActionVariable(id, action.getSessIter(), action.getActionId(), action.getActionIter());
			if ( vars == null )
			{
				return null;
			}
			
			return (VariableRuntime) vars.get("DELIV_NAME");
		}
		catch (Exception e)
		{
			LOGGER.log(Level.ERROR, e.toString(), e);
			return null;
		}

	}
	
	/**
	 * Called on the display thread at the end of both refresh paths.
	 */
	public abstract void updateMenuAction();
	
	/**
	 * Update extra info from action
	 * @param action
	 */
	private void updateAction(ActionRuntime action)
	{
		try
		{
			Map<String, Object> vars = sessionManager.getActionVariable(id, action.getSessIter(), action.getActionId(), action.getActionIter());
			if ( vars == null )
			{
				return;
			}
			
			// The flag is set only when the value is exactly "true". Any other value leaves the
			// flag as it was instead of clearing it. getValue falls back to the source when value
			// is null.
			VariableRuntime variable = (VariableRuntime) vars.get("CORE_TOLERATED_ERROR");
			if ( variable != null && variable.getValue() != null && variable.getValue().equals("true"))
			{
				action.setToleratedErrors(true);
			}
			
			// Uses the same getValue fallback, so a variable holding only a source still sets the
			// technology.
			variable = (VariableRuntime) vars.get("CORE_ACTION_TECHNOLOGY");
			if ( variable != null && variable.getValue() != null )
			{
				action.setTechnology(variable.getValue());
			}

		} catch (Exception e)
		{
			LOGGER.log(Level.ERROR, e.toString(), e);
		}
	
	}
	
	
	/**
	 * HashSets hold each viewer at most once and give no fixed notification order. Viewers are
	 * added and removed through the getters, which return these live sets.
	 */
	private Set<IActionRuntimeViewer> changeListeners = new HashSet<>();
	private Set<ISessionViewer> sessionChangeListeners = new HashSet<>();
	
	/**
	 * Actions and logs share this UUID index, so a tree node can have both kinds as children.
	 */
	Map<String,ObjectRuntime> map = new HashMap<>();

	/**
	 * A later top-level action for the same iteration replaces the earlier entry.
	 */
	Map<Integer,String> sessionIterToFirstAction = new HashMap<>();
	/**
	 * Sessions keyed by iteration; getParent, getLastSession and flag propagation search or index
	 * this map.
	 */
	Map<Integer,SessionRuntime> roots = new HashMap<>();	
	
	// Map with key=parent UUID, value=children UUIDs
	//Used for searching children action
	private Map<String,Set<String>> childrens = new HashMap<>();
	
	/**
	 * @return the map
	 */
	public Map<String, ObjectRuntime> getMap() {
		return map;
	}
	
	/**
	 * An object with a parent is added to that parent's child set, which is created on first use;
	 * adding the same UUID twice leaves one entry. For example, a log with iteration 2, action A,
	 * iteration 1 goes into the set under "2|A.1". A parentless object is recorded as its
	 * iteration's top-level action only if it is an ActionRuntime.
	 */
	private void updateChildrenList(ObjectRuntime actionRuntime) 
	{
		if (actionRuntime.getParentUUID() != null)
		{
			Set<String> children = childrens.get(actionRuntime.getParentUUID());
			if (children == null)
			{
				children = new HashSet<>();
				childrens.put(actionRuntime.getParentUUID(), children);
			}
			children.add(actionRuntime.getUUID());
			
		}
		else
		{
			if (actionRuntime instanceof ActionRuntime)
			{
				sessionIterToFirstAction.put(((ActionRuntime)actionRuntime).getSessIter(), actionRuntime.getUUID() );
			}
			
		}
	}


	/** 
	 * Add a new log
	 * @param logRuntime
	 */
	public void addLogRuntime(LogRuntime logRuntime)
	{
		// Same as the two-argument version with notifyUI true.
		map.put(logRuntime.getUUID(), logRuntime);
		
		updateChildrenList(logRuntime);
		

        for (IActionRuntimeViewer listener : changeListeners)
        {
            listener.addLogRuntime(logRuntime);
        }
	}


	/**
	 * An action whose isWarning is true marks itself and its ancestors with hasWarning. Each log
	 * marks its parent action and that action's ancestors with hasLog. Neither flag is cleared
	 * here.
	 */
	public void updatesWarningsAndLogs()
	{
		for (ObjectRuntime object : map.values())
		{
			if ( object instanceof ActionRuntime && ((ActionRuntime)object).isWarning())
			{
				updateHasWarning((ActionRuntime) object);
			}
			else
			if ( object instanceof LogRuntime)
			{
				updateHasLog((ActionRuntime)map.get(object.getParentUUID()));
			}
			
			
		}
	}
	
	/**
	 * Climbs parent UUIDs through map and stops at a missing parent or an action already flagged.
	 * A top-level action flags the session stored in roots under its iteration. Example: a log
	 * under B, whose parent A is top-level in iteration 3, flags B, then A, then session 3.
	 */
	private void updateHasLog(ActionRuntime actionRuntime)
	{
		if (actionRuntime != null)
		{
			if (!actionRuntime.hasLog())
			{
				actionRuntime.setHasLog(true);
				
				if (actionRuntime.getParentUUID() != null)
				{
					updateHasLog((ActionRuntime)map.get(actionRuntime.getParentUUID()));
				}
				else
				{
					SessionRuntime session = roots.get(actionRuntime.getSessIter());
					if (session != null)
					{
						session.setHasLog(true);
					}
				}
					
				
			}
			
		}
	}
	/**
	 * Same climb as updateHasLog. An action that is already flagged stops the climb, so repeated
	 * calls do little extra work.
	 */
	private void updateHasWarning(ActionRuntime actionRuntime)
	{
		if (actionRuntime != null)
		{
			if (!actionRuntime.hasWarning())
			{
				actionRuntime.setHasWarning(true);
				
				if (actionRuntime.getParentUUID() != null)
				{
					updateHasWarning((ActionRuntime)map.get(actionRuntime.getParentUUID()));
				}
				else
				{
					SessionRuntime session = roots.get(actionRuntime.getSessIter());
					if (session != null)
					{
						session.setHasWarning(true);
					}
				}
					
				
			}
			
		}
	}

	/** 
	 * Remove an actionRuntime from the structure
	 * @param actionRuntime
	 */
	public void removeActionRuntime(ActionRuntime actionRuntime)
	{
		if (actionRuntime == null)
			return;
		
		// Removes the action only from map. Its UUID stays in its parent's child set and in
		// sessionIterToFirstAction, and getChildren for an action skips UUIDs that map no longer
		// holds.
		map.remove(actionRuntime.getUUID());
		
        for (IActionRuntimeViewer listener : changeListeners)
        {
            listener.removeActionRuntime(actionRuntime);
        }
	}

	/** 
	 * Return the children of an element
	 * @param element
	 */
	public List<ObjectRuntime> getChildren(Object element)
	{
		
		// For an action, child UUIDs are resolved through map and sorted by ObjectRuntime's
		// natural ordering. For a session, the result is a one-element list holding its top-level
		// action. Anything else, including a log or a session with no recorded action, gets an
		// immutable empty list.
		if ( element instanceof ActionRuntime)
		{
			ActionRuntime actionRuntime = (ActionRuntime) element;
			List<ObjectRuntime> list = new ArrayList<>();
	
			Set<String> children = childrens.get(actionRuntime.getUUID());
			if ( children != null)
			{
				for ( String childUuid : children)
				{
					ObjectRuntime child = map.get(childUuid);
					if ( child != null)
					{
						list.add(child);
					}
					
				}
			}			
			
			Collections.sort(list);

			return list;
		}
		else
		if ( element instanceof SessionRuntime)
		{
			String uuid = sessionIterToFirstAction.get( ((SessionRuntime)element).getIter() );
			if ( uuid != null)
			{
				List<ObjectRuntime> list = new ArrayList<>();
				list.add(map.get(uuid));
				return list;
			}
		}
		return Collections.emptyList();
		
	}

	/** 
	 * Return the root sessions
	 */
	public Collection<SessionRuntime> getRoots()
	{
		return roots.values();
	}

	/**
	 * Return parent object
	 * @param element
	 * @return
	 */
	public Object getParent(Object element)
	{
		// Logs and any other types have no parent here and get null.
		if ( element instanceof ActionRuntime)
			return getActionRuntimeParent(element);
		else
			if ( element instanceof SessionRuntime)
				return getActionSessionRuntime(element);
		
		return null;
	}

	/**
	 * Return action in which action runtime is raised (if any)
	 * @param element
	 * @return
	 */
	public Object getActionRuntimeParent(Object element)
	{
		// A parent UUID is resolved through map. A top-level action is matched against roots by
		// session id in a linear scan. No session id, or no matching root, gives null.
		ActionRuntime actionRuntime = (ActionRuntime) element;
		
		if (actionRuntime.getParentUUID() != null)
		{
			return map.get(actionRuntime.getParentUUID());
		}
		else
			if ( actionRuntime.getSessionId() != null)
			{
				// parent artificiel
				// search parent session
				for (SessionRuntime sessRuntime : roots.values())
				{
					if ( sessRuntime.getId().equals(actionRuntime.getSessionId()))
					{
						return sessRuntime;
					}
				}
			}
			else
				return null;

		
		return null;
	}
	
	/**
	 * The parent is another root whose id equals parentSessionId. The result is null when there is
	 * no parent id or no root matches.
	 */
	public Object getActionSessionRuntime(Object element)
	{
		SessionRuntime session = (SessionRuntime) element;
		
		if ( session.getParentSessionId() != null)
		{
			// parent artificiel
			// search parent session
			for (SessionRuntime sessRuntime : roots.values())
			{
				if ( sessRuntime.getId().equals(session.getParentSessionId()))
				{
					return sessRuntime;
				}
			}
		}
		else
			return null;

		
		return null;
	}
	
	public Set<IActionRuntimeViewer> getChangeListener()
	{
		return changeListeners;
	}

	public Set<ISessionViewer> getSessionChangeListener()
	{
		return sessionChangeListeners;
	}
	
	
	/**
	 * Removes the session from roots by iteration and notifies every viewer. Its actions stay in
	 * map and sessionIterToFirstAction.
	 */
	public void removeSessionRuntime(SessionRuntime sessionRuntime)
	{
		if (sessionRuntime == null)
			return;
		
		roots.remove(sessionRuntime.getIter());
		
        for (IActionRuntimeViewer listener : changeListeners)
        {
            listener.removeSessionRuntime(sessionRuntime);
        }
	}

	
	public void updateSessionRuntime(SessionRuntime sessionRuntime)
	{
        for (IActionRuntimeViewer listener : changeListeners)
        {
            listener.updateSessionRuntime(sessionRuntime);
        }
	}

	
	
	public void addSessionRuntime(SessionRuntime sessionRuntime, boolean notifyUI)
	{
		roots.put(sessionRuntime.getIter(), sessionRuntime);
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	            listener.addSessionRuntime(sessionRuntime);
	        }			
		}
	}

	public void removeSessionRuntime(SessionRuntime sessionRuntime, boolean notifyUI)
	{
		if (sessionRuntime == null)
			return;
		
		roots.remove(sessionRuntime.getIter());
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	            listener.removeSessionRuntime(sessionRuntime);
	        }			
		}
	}

	
	public void removeActionRuntime(ActionRuntime actionRuntime, boolean notifyUI)
	{
		if (actionRuntime == null)
			return;
		
		map.remove(actionRuntime.getUUID());
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	            listener.removeActionRuntime(actionRuntime);
	        }			
		}
	}

	/** 
	 * Add an actionRuntime to the structure
	 * @param actionRuntime
	 */
	public void addActionRuntime(ActionRuntime actionRuntime, boolean notifyUI)
	{
		// Puts or replaces the action by UUID and links it before notifying. getParent is
		// evaluated for each listener, and a top-level action with no matching session is passed
		// with the whole roots collection as its parent.
		map.put(actionRuntime.getUUID(), actionRuntime);
		
		updateChildrenList(actionRuntime);
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	        	if (getParent(actionRuntime) != null)
	        	{
	        		listener.addActionRuntime(getParent(actionRuntime), actionRuntime);
	        	}
	        	else
	        	{
	        		listener.addActionRuntime(getRoots(), actionRuntime);
	        	}
	        }
			
		}

	}

	/** 
	 * Add a new log
	 * @param logRuntime
	 */
	public void addLogRuntime(LogRuntime logRuntime, boolean notifyUI)
	{
		map.put(logRuntime.getUUID(), logRuntime);
		
		updateChildrenList(logRuntime);
		
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	            listener.addLogRuntime(logRuntime);
	        }
		}

	}

	/** 
	 * Update an actionRuntime in the structure
	 * @param actionRuntime
	 */
	public void updateActionRuntime(ActionRuntime actionRuntime, boolean notifyUI)
	{
		// The action is not put into map, so the object stored under its UUID is not replaced.
		// Only the child links and the top-level record are refreshed.
		updateChildrenList(actionRuntime);
		
		
		if ( notifyUI )
		{
			// notifyUI only when manually called
	        for (IActionRuntimeViewer listener : changeListeners)
	        {
	            listener.updateActionRuntime(actionRuntime);
	        }
		}

	}
	
	
	// Contains a list of sessionruntime (subsessions)
	private HashMap<String, List<SessionRuntime>> sessionChildSessions = new HashMap<>();
	
	/**
	 * @return the sessionChildSessions
	 */
	public Map<String, List<SessionRuntime>> getSessionChildSessions() {
		return sessionChildSessions;
	}

	/**
	 * Asks the manager for the child sessions and clones each header's data. The list is cached
	 * under sessionId, replacing any earlier entry, and returned. On failure a new mutable empty
	 * list comes back and the cache is left unchanged.
	 */
	public List<SessionRuntime> getSessionsChildSession(String sessionId)
	{
		try 
		{
			
			
			Collection<com.zenriza.engine.log.object.IEngineSessionHeader> sessionsHeader = this.sessionManager.getSessionChildSession(sessionId);
			List<SessionRuntime>  sessionRuntimes = new ArrayList<>();
			for (IEngineSessionHeader iEngineSessHeader : sessionsHeader)
			{
				SessionRuntime sessionRuntime = ((SessionRuntime)iEngineSessHeader.getData()).cloneData();
				sessionRuntimes.add(sessionRuntime);				
			}
			
			sessionChildSessions.put(sessionId, sessionRuntimes);
			
			return sessionRuntimes;
		} 
		catch (Exception e) 
		{
			
			LOGGER.log(Level.ERROR, e.toString(), e);
			return new ArrayList<>();
		}							
	}

	/**
	 * Called from refresh's finally block on the job thread, whether or not the refresh succeeded.
	 */
	public abstract void afterRefresh();

	/**
	 * @return the sessionManager
	 */
	public EngineSessionManagerWrapper getSessionManager() {
		return sessionManager;
	}

	/**
	 * Same pattern for sessions executed by an action, without caching. On failure it returns an
	 * immutable empty list.
	 */
	public List<SessionRuntime> getActionExecutedSession(String sessionId, String actionId) 
	{
		try
		{
			Collection<IEngineSessionHeader> sessionsHeader = sessionManager.getSessionsExecutedByAction(sessionId, actionId);
			List<SessionRuntime>  sessionRuntimes = new ArrayList<>();
			for (IEngineSessionHeader iEngineSessHeader : sessionsHeader)
			{
				sessionRuntimes.add( ((SessionRuntime)iEngineSessHeader.getData()).cloneData());
			}
			return sessionRuntimes;
		} 
		catch (Exception e)
		{
			LOGGER.log(Level.ERROR, e.toString(), e);
			return Collections.emptyList();
		}
		
	}
	


	
}
