/*
 * Keeps an in-memory model of engine sessions for one list id: sessions by id, the root sessions
 * that have no parent, a parent-to-children id index, and one action list per session. A refresh
 * runs as a background Eclipse Job. The job asks the session manager wrapper for a delta against a
 * copy of the criterion map, applies the additions, removals and updates to the model, then
 * notifies viewers, log listeners and list-change listeners on the SWT display thread. An
 * AtomicBoolean lets only one refresh run at a time, and a request made while one is running is
 * dropped rather than queued. Each added session carries a listener that starts another refresh,
 * and dispose detaches it and tears down the rest.
 */
package com.torrimex.ui.sessionruntime;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class SessionRuntimeList {

	/**
	 * Called on the display thread after a refresh that found changes, but only when notifyUI was
	 * true for that refresh.
	 */
	public interface ISessionListChangeListener {
		void handleChange(SessionRuntimeList sessionRuntimeList);
	}

	// Correspond au type de mod d'affichge des sessions d'une session_run
	public enum ChildDisplayMode {

		HIDE("HIDE"), 
		UNDER_PARENT_ACTION("UNDER_PARENT_ACTION"), 
		UNDER_PARENT_SESSION("UNDER_PARENT_SESSION"), 
		STANDALONE("STANDALONE");

		private final String text;

		ChildDisplayMode(final String text) {
			this.text = text;
		}

		/**
		 * Returns the text given to the constructor, which for each constant equals its name.
		 */
		@Override
		public String toString() {
			return text;
		}

	}

	private String runtimeListId;
	private EngineSessionManagerWrapper sessionManager;
	private Map<String, ActionRuntimeList> sessionsActionsRuntime;
	/**
	 * Nullable: isSessionChildStandalone treats null as false.
	 */
	private Boolean isSessionChildStandalone;

	private static final Logger LOGGER = Logger.getLogger(SessionRuntimeList.class.getName());

	public EngineSessionManagerWrapper getSessionManager() {
		return sessionManager;
	}

	public Map<String, ActionRuntimeList> getSessionsActionsRuntime() {
		return sessionsActionsRuntime;
	}

	public void setStandaloneChild(Boolean isSessionChildStandalone) {
		this.isSessionChildStandalone = isSessionChildStandalone;
		// Before setCriterion the map is null, so the flag stays in the field only; the viewers
		// are told to refresh their child mode either way.
		if (criterion != null)
			criterion.put("sessionChildStandalone", isSessionChildStandalone);

		for (ISessionViewer listener : getChangeListener()) {
			listener.refreshChildMode();
		}
	}

	public boolean isSessionChildStandalone() {
		return isSessionChildStandalone != null && isSessionChildStandalone;
	}

	/**
	 * Critere de recuperation des sessions
	 **/
	Map<String, Object> criterion;

	public void setCriterion(Map<String, Object> criterion) {
		this.criterion = criterion;
	}

	/**
	 * Returns null when there is no criterion or no "nbSessions" key; a value of another type
	 * fails the Integer cast.
	 */
	public Integer getMaxSession() {
		if (criterion != null && (!criterion.isEmpty()) && criterion.containsKey("nbSessions")) {
			return (Integer) criterion.get("nbSessions");
		} else {
			return null;
		}
	}

	// Permet d'etre notifie du changement de la liste de session
	public void addSessionListChangeListener(ISessionListChangeListener listener) {
		// Adding and removing both lock the set itself.
		synchronized (sessionListChangeListener) {
			sessionListChangeListener.add(listener);
		}
	}

	public void removeSessionListChangeListener(ISessionListChangeListener listener) {
		synchronized (sessionListChangeListener) {
			sessionListChangeListener.remove(listener);
		}
	}

	private Set<ISessionListChangeListener> sessionListChangeListener = new HashSet<ISessionListChangeListener>();

	private Set<ISessionViewer> sessionChangeListeners = new HashSet<ISessionViewer>();
	private Map<String, SessionRuntime> sessionsMap = new HashMap<>();
	/**
	 * Maps a parent session id to its child ids. Removals never prune it, which is why getChildren
	 * skips ids no longer in sessionsMap.
	 */
	private Map<String, Set<String>> childrens = new HashMap<>();

	/***
	 * Constructeur de la classe
	 * 
	 * @param sessionManager
	 */
	public SessionRuntimeList(String id, EngineSessionManagerWrapper sessionManager) {
		this.runtimeListId = id;
		this.sessionManager = sessionManager;
		this.sessionsActionsRuntime = new HashMap<String, ActionRuntimeList>();
	}

	/**
	 * Any session that reports a change triggers a non-forced user-job refresh with UI
	 * notification. It has no effect while another refresh is running.
	 */
	IRefreshListener<Collection<SessionRuntime>> refreshListener = new IRefreshListener<Collection<SessionRuntime>>() {
		/**
		 * Notification de rafraichissement des sessions
		 */
		@Override
		public void notifyRefresh(Collection<SessionRuntime> sessions, Display display) {
			// Relance d'un refresh des sessions
			SessionRuntimeList.this.refresh(display, false, true);
		}

		@Override
		public boolean isDisposed() {
			// Lets the notifier skip this list once it has been disposed.
			return SessionRuntimeList.this.isDisposed();
		}
	};

	private boolean isDisposed = false;

	public boolean isDisposed() {
		return isDisposed;
	}

	public void dispose() {
		// The guard makes repeated calls harmless. The listener is detached from every session
		// before the field is nulled.
		if (isDisposed())
			return;
		isDisposed = true;
		for (SessionRuntime session : sessionsMap.values()) {
			session.removeRefreshListener(refreshListener);
		}
		refreshListener = null;

		for (ActionRuntimeList actionRuntimeList : sessionsActionsRuntime.values()) {
			actionRuntimeList.dispose(sessionManager);
		}
		if (sessionManager.getSessionList(getId()) != null) {
			sessionManager.clearSessionList(getId());
		}
		// The manager reference is cleared here, so methods that go through sessionManager must
		// not be called after dispose.
		sessionManager = null;

		sessionChangeListeners.clear();
		sessionListChangeListener.clear();
		if (currentJob != null) {
			try {
				// A failure to cancel is only logged. If the job still runs, its finally block
				// resets the refresh flag.
				currentJob.cancel();
			} catch (Exception e) {
				LOGGER.severe(e.getMessage());
			}
			currentJob = null;
		}
	}

	/**
	 * Holds only sessions whose parent session id is null, in insertion order.
	 */
	private List<SessionRuntime> roots = new ArrayList<>();

	/**
	 * Ajout une session dans le modele de donnee
	 * 
	 * @param sessionRuntime
	 */
	private void addSessionRuntime(SessionRuntime sessionRuntime) {
		// Stores the session, lists it as a root if it has no parent, hooks the refresh listener,
		// and indexes it under its parent.
		sessionsMap.put(sessionRuntime.getId(), sessionRuntime);
		if (sessionRuntime.getParentSessionId() == null) {
			roots.add(sessionRuntime);
		}
		sessionRuntime.addRefreshListener(refreshListener);
		updateChildrenList(sessionRuntime);
	}

	/**
	 * Adds the sessions in list order, one by one.
	 */
	public void addSessionRuntime(List<SessionRuntime> sessionRuntime) {
		for (SessionRuntime session : sessionRuntime) {
			addSessionRuntime(session);
		}
	}

	/***
	 * Recherche si une session est un enfant et dans ce cas, l'enregistre dans la liste des enfants de son parent.
	 * 
	 * @param sessionRuntime
	 */
	private void updateChildrenList(SessionRuntime sessionRuntime) {
		if (sessionRuntime.getParentSessionId() != null) {
			Set<String> children = childrens.get(sessionRuntime.getParentSessionId());
			// The child set is created lazily. Because it is a HashSet, re-indexing the same
			// session on update adds no duplicate.
			if (children == null) {
				children = new HashSet<>();
				childrens.put(sessionRuntime.getParentSessionId(), children);
			}
			children.add(sessionRuntime.getId());
		}

	}

	/***
	 * Suppression d'une session au mod de donnee
	 * 
	 * @param id
	 */
	public void removeSessionRuntime(String id) {
		SessionRuntime sessionRuntime = sessionsMap.get(id);
		// An unknown id is ignored. The parent-to-children index keeps the id.
		if (sessionRuntime != null) {
			sessionRuntime.removeRefreshListener(refreshListener);
			sessionsMap.remove(id);
			roots.remove(sessionRuntime);
		}
	}

	/***
	 * Suppression d'un ensemble de sessions dans le modele de donnee
	 * 
	 * @param ids
	 * @return
	 */
	public List<SessionRuntime> removeSessionsRuntime(Collection<String> ids) {
		// Every id is expected to be in sessionsMap; a missing one yields null and the
		// removeRefreshListener call throws. The removed sessions are returned in the order of
		// ids.
		List<SessionRuntime> list = new ArrayList<SessionRuntime>();
		for (String id : ids) {
			SessionRuntime sessionRuntime = sessionsMap.get(id);
			sessionRuntime.removeRefreshListener(refreshListener);
			sessionsMap.remove(id);
			roots.remove(sessionRuntime);
			list.add(sessionRuntime);
		}
		return list;
	}

	/**
	 * Update d'une session dans le modele de donnee
	 * 
	 * @param sessionRuntime
	 */
	public void updateSessionRuntime(SessionRuntime sessionRuntime) {
		// Only re-indexes the session under its current parent id. If the parent changed, the old
		// parent's set still holds the id, and the sessionsMap entry is not replaced.
		updateChildrenList(sessionRuntime);
	}

	public Set<ISessionViewer> getChangeListener() {
		return sessionChangeListeners;
	}

	public Collection<SessionRuntime> getSessionRuntimeList() {
		return sessionsMap.values();
	}

	/**
	 * Child session id to parent session id, filled by getSessionsChildSession.
	 */
	private HashMap<String, String> sessionParentSessions = new HashMap<String, String>();

	/**
	 * Recuperer la session racine d'une session complexe
	 * 
	 * @param sessionId
	 * @return
	 */
	public SessionRuntime getRootSessionParent(String sessionId) {
		// Follows recorded child-to-parent links until an id has no parent entry, then looks that
		// id up in sessionsMap. Example: C→B and B→A end in getSession("A"), which is null if A is
		// not in the model.
		if (sessionParentSessions.containsKey(sessionId)) {
			return getRootSessionParent(sessionParentSessions.get(sessionId));
		} else {
			return getSession(sessionId);
		}
	}

	/***
	 * Recupere les enfants d'une session
	 * 
	 * @param id
	 * @return
	 */
	public List<Object> getChildren(String id) {
		// An unknown id gives an immutable empty list. A known id with no children gives a new,
		// mutable empty list.
		SessionRuntime session = sessionsMap.get(id);
		if (session != null) {

			List<Object> list = new ArrayList<>();
			Set<String> children = childrens.get(id);
			if (children != null) {
				for (String childId : children) {
					SessionRuntime child = sessionsMap.get(childId);
					if (child != null) {
						list.add(child);
					}
				}
				return list;

			} else {
				return list;
			}

		} else {
			return Collections.emptyList();
		}
	}

	public List<SessionRuntime> getActionExecutedSession(String sessionId, String actionId) {
		try {
			// Each header's data is cast to SessionRuntime and cloned. Any exception, including a
			// failed cast, is logged and yields an immutable empty list.
			Collection<IEngineSessionHeader> sessionsHeader = sessionManager.getSessionsExecutedByAction(sessionId, actionId);
			List<SessionRuntime> sessionRuntimes = new ArrayList<SessionRuntime>();
			for (IEngineSessionHeader iEngineSessHeader : sessionsHeader) {
				sessionRuntimes.add(((SessionRuntime) iEngineSessHeader.getData()).cloneData());
			}
			return sessionRuntimes;
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
			return Collections.emptyList();
		}
	}

	/**
	 * Parent session id to the cloned child sessions fetched last. handleSessionToRemove uses it
	 * to dispose the children's action lists.
	 */
	private HashMap<String, List<SessionRuntime>> sessionChildSessions = new HashMap<String, List<SessionRuntime>>();

	/**
	 * Set by handleChanged only, so getStatistic needs a prior refresh that reported a change.
	 */
	EngineSessionManager.SessionList sessionList;

	public Map<String, List<SessionRuntime>> getSessionChildSessions() {
		return sessionChildSessions;
	}

	public List<SessionRuntime> getSessionsChildSession(String sessionId) {
		try {
			// Replaces the cached child list for sessionId and records each child's parent. On
			// failure the cache is left as it was and a new mutable empty list is returned.
			Collection<IEngineSessionHeader> sessionsHeader = sessionManager.getSessionChildSession(sessionId);
			List<SessionRuntime> sessionRuntimes = new ArrayList<SessionRuntime>();
			for (IEngineSessionHeader iEngineSessHeader : sessionsHeader) {
				SessionRuntime sessionRuntime = ((SessionRuntime) iEngineSessHeader.getData()).cloneData();
				sessionRuntimes.add(sessionRuntime);
				sessionParentSessions.put(sessionRuntime.getId(), sessionId);
			}
			sessionChildSessions.put(sessionId, sessionRuntimes);
			return sessionRuntimes;
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List<SessionRuntime> getRoots() {
		return roots;
	}

	/**
	 * Recupere le parent d'une session
	 * 
	 * @param id
	 * @return
	 */
	public SessionRuntime getParent(String id) {
		// Returns the parent only if it is itself in the model.
		SessionRuntime session = sessionsMap.get(id);
		if (session != null && session.getParentSessionId() != null) {
			return sessionsMap.get(session.getParentSessionId());
		} else {
			return null;
		}
	}

	/**
	 * True from the moment a refresh is accepted until its job's finally block runs.
	 */
	private final AtomicBoolean refresh = new AtomicBoolean(false);

	/** Le job courant de refresh **/
	private Job currentJob;

	/**
	 * MaJ de la liste des sessions
	 * 
	 * @param display
	 * @param force
	 * @param afterRefresh
	 * @param notifyUI
	 * @param userJob
	 */
	public void refresh(final Display display, final boolean force, final Runnable afterRefresh, final boolean notifyUI, boolean userJob) {

		final String title = Messages.get().SessionRuntimeList_3;
		final String taskName = Messages.get().SessionRuntimeList_4;

		// Only the caller that switches the flag from false to true creates a job. Any other call
		// returns at once, and its afterRefresh never runs.
		if (refresh.getAndSet(true) == false) {

			currentJob = new Job(title) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.setTaskName(taskName);
					monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
					try {
						// The criterion is copied so the manager works on a snapshot. A null
						// criterion makes the HashMap constructor throw, and that is caught and
						// logged below, so setCriterion must be called first.
						SessionDelta sessionDelta = (SessionDelta) sessionManager.refreshSessionList(new HashMap<String, Object>(criterion), SessionRuntimeList.this.getId(), force, new SubProgressMonitor(monitor, 1));
						boolean hasChanged = sessionDelta.hasChanged();
						List<Object> toAdd = new ArrayList<Object>();
						Set<Object> objectToUpdate = new HashSet<Object>();
						List<Object> toRemove = new ArrayList<Object>();
						// Without changes the three lists stay empty, and handleUI then does
						// nothing.
						if (hasChanged) {
							handleChanged(display, sessionDelta, toAdd, toRemove, objectToUpdate);
						}

						handleUI(notifyUI, display, hasChanged, toAdd, toRemove, objectToUpdate);
					} catch (Exception e) {
						LOGGER.severe(e.getMessage());
					} finally {
						// This runs on the job thread even after a failure. It reopens refresh and
						// runs afterRefresh, possibly before the queued UI notification has run.
						monitor.done();
						refresh.set(false);
						if (afterRefresh != null) {
							afterRefresh.run();
						}
					}
					return Status.OK_STATUS;
				}

			};
			if (userJob) {
				currentJob.setUser(true);
			}
			// Eclipse never runs jobs with conflicting rules at the same time, so refreshes
			// sharing this display's rule run one after another.
			currentJob.setRule(SchedulingRule.getInstance(display));
			currentJob.schedule();
		}
	}

	private void handleUI(final boolean notifyUI, final Display display, final boolean hasChanged, final List<Object> toAdd, final List<Object> toRemove, final Set<Object> objectToUpdate) {
		// Notify all listeners
		if (notifyUI && hasChanged) {
			// The work is queued for the UI thread, and the list may be disposed by the time it
			// runs, hence the check. Viewers are notified first, then log connections, then
			// list-change listeners.
			display.asyncExec(() -> {
				if (isDisposed()) {
					return;
				}
				for (ISessionViewer listener : sessionChangeListeners) {
					listener.refreshUI(toAdd, toRemove, objectToUpdate);
				}

				handleLogConnections();

				for (ISessionListChangeListener listener : sessionListChangeListener) {
					listener.handleChange(SessionRuntimeList.this);
				}
			});
		}
	}

	/**
	 * For every log that has a listener holder, each listener gets the log, its connection
	 * exception and that exception's message, which is null when there is no exception.
	 */
	private void handleLogConnections() {
		for (ILog log : sessionManager.getLogs()) {
			if (log.getObjectReader().getLogListener() != null) {
				for (EngineSessionManager.LogListener listener : log.getObjectReader().getLogListener().getList()) {
					listener.handleLogConnection(log, log.getConnectionException(), log.getConnectionException() != null ? log.getConnectionException().getMessage() : null);
				}
			}
		}
	}

	private void handleChanged(final Display display, SessionDelta sessionDelta, final List<Object> toAdd, final List<Object> toRemove, final Set<Object> objectToUpdate) {
		// Kept for getStatistic.
		sessionList = sessionManager.getSessionList(getId());
		// put in the model
		if (!sessionDelta.getSessionToAdd().isEmpty()) {
			addSessionRuntime(sessionDelta.getSessionToAdd());
			toAdd.addAll(sessionDelta.getSessionToAdd());
		}
		if (!sessionDelta.getSessionToRemove().isEmpty()) {
			handleSessionToRemove(sessionDelta, toRemove);
		}
		for (SessionRuntime sess : sessionDelta.getSessionsToUpdate()) {
			updateSessionRuntime(sess);
			objectToUpdate.add(sess);
		}

		for (String sessionId : sessionsActionsRuntime.keySet()) {
			getSessionsActionsRuntime().get(sessionId).refreshSessionActions(display, null, false);
		}
	}

	private void handleSessionToRemove(SessionDelta sessionDelta, final List<Object> toRemove) {
		for (String sessionId : sessionDelta.getSessionToRemove()) {
			// First disposes and drops the action lists of the cached child sessions and of the
			// session itself. Then the sessions leave the model and are collected for the UI.
			if (sessionChildSessions.containsKey(sessionId)) {
				for (SessionRuntime sessionRuntime : sessionChildSessions.get(sessionId)) {
					if (sessionsActionsRuntime.containsKey(sessionRuntime.getId())) {
						sessionsActionsRuntime.get(sessionRuntime.getId()).dispose();
						sessionsActionsRuntime.remove(sessionRuntime.getId());
					}
				}
			}
			if (sessionsActionsRuntime.containsKey(sessionId)) {
				sessionsActionsRuntime.get(sessionId).dispose();
				sessionsActionsRuntime.remove(sessionId);
			}
		}
		toRemove.addAll(removeSessionsRuntime(sessionDelta.getSessionToRemove()));
	}

	/**
	 * Shorthand with no completion callback and with UI notification on.
	 */
	public void refresh(final Display display, boolean force, boolean userJob) {
		refresh(display, force, null, true, userJob);
	}

	public String getId() {
		return runtimeListId;
	}

	public Long getStatistic(String id, String name) {
		// Returns null when the session has no statistic entry or the entry has no map.
		EngineSessionManager.SessionStatistic stat = sessionList.getSessionsStatistic().get(id);
		if (stat != null) {
			Map<String, Long> map = stat.getStatistics();
			if (map != null) {
				return map.get(name);
			}
		}
		return null;
	}

	public Long getStatistic(String id, int iter, String name) {
		EngineSessionManager.SessionStatistic stat = sessionList.getSessionsStatistic().get(id);
		if (stat != null) {
			// Same lookup, but in the statistics of iteration iter.
			Map<String, Long> map = stat.getStatistics(iter);
			if (map != null) {
				return map.get(name);
			}
		}
		return null;
	}

	public SessionRuntime getSession(String sessionId) {
		return sessionsMap.get(sessionId);
	}

}
