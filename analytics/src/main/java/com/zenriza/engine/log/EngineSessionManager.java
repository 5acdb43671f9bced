package com.zenriza.engine.log;

import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.log.aggregation.ActionTree;
import com.zenriza.engine.log.aggregation.Aggregates;
import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.object.ILogHeaderReader;
import com.zenriza.engine.log.object.impl.ActionList;
import com.zenriza.engine.log.object.impl.EngineActionHeader;
import com.zenriza.engine.log.rdbms.RdbmsLog;
import com.zenriza.engine.log.reader.IActionHeaderReader;
import com.zenriza.engine.log.reader.IEngineDeliveryReader;
import com.zenriza.engine.log.reader.IEngineErrorReader;
import com.zenriza.engine.log.reader.IEngineRuntimeReader;
import com.zenriza.engine.log.reader.IEngineStatisticReader;
import com.zenriza.engine.log.reader.IEngineVariableReader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads the sessions, actions, log lines, variables and statistics of a set of logs (runtimes over
 * RMI and session log databases) and hands out what changed since the last read as a delta. The
 * objects and the delta are built by the ObjectReader the subclass gives.
 */
public class EngineSessionManager {

	/**
	 * Told of the connection state of a log: e is null once the log is reachable.
	 */
	public interface LogListener {
		void handleLogConnection(ILog log, Exception e, String message);
	}

	/**
	 * Builds the caller's objects from what the logs read, and fills the caller's delta.
	 */
	public interface ObjectReader {
		Object createSessionDelta() throws Exception;

		IEngineSessionHeader createSessionHeader(ISessionHeaderReader reader, ILog log) throws Exception;

		IEngineActionHeader createActionHeader(IActionHeaderReader reader, long offset) throws Exception;

		IEngineLogHeader createLogHeader(ILogHeaderReader reader) throws Exception;

		Object createVariable(IEngineVariableReader reader, boolean sourceMode) throws Exception;

		Object createStatistic(IEngineStatisticReader reader) throws Exception;

		Object createWarning(IEngineErrorReader reader) throws Exception;

		Object createError(IEngineErrorReader reader) throws Exception;

		Object createRuntime(IEngineRuntimeReader reader) throws Exception;

		Object createDelivery(IEngineDeliveryReader reader) throws Exception;

		IEngineSessionHeader addSessionToDelta(Object delta, IEngineSessionHeader header);

		void updateSessionToDelta(Object delta, IEngineSessionHeader header);

		void removeSessionToDelta(Object delta, String id);

		void addActionToDelta(Object delta, IEngineActionHeader header);

		void updateActionToDelta(Object delta, IEngineActionHeader header);

		void addLogToDelta(Object delta, IEngineLogHeader log);

		void setSessionHasChanged(Object delta, boolean hasChanged) throws Exception;

		void setSessionDeltaIsReseted(Object delta, boolean isReseted) throws Exception;

		void updateActionHeader(IEngineActionHeader header, int parentIter);

		void updateActionHeaderAltIds(IEngineActionHeader header, Map map);

		void updateAction(Object actionSource, Object actionTarget);

		void updateSession(Object sessionSource, Object sessionTarget);

		void updateSourceVariable(Object varToUpdate, Object var);

		void updateValueVariable(Object varToUpdate, Object var);

		Object copyVariable(Object var);

		ListenerList<LogListener> getLogListener();
	}

	/**
	 * Statistics of one session by iteration. getStatistics() gives those of the latest iteration.
	 */
	public static class SessionStatistic {
		private final Map<Integer, Map<String, Long>> byIter;
		private final int lastIter;

		public SessionStatistic(Map<Integer, Map<String, Long>> byIter, int lastIter) {
			this.byIter = byIter;
			this.lastIter = lastIter;
		}

		public Map<String, Long> getStatistics() {
			return byIter.get(lastIter);
		}

		public Map<String, Long> getStatistics(int iter) {
			return byIter.get(iter);
		}
	}

	/**
	 * The sessions last handed out for one list of the UI, by session id, with their statistics.
	 */
	public static class SessionList {
		private final Map<String, IEngineSessionHeader> sessions = new LinkedHashMap<String, IEngineSessionHeader>();
		private final Map<String, SessionStatistic> sessionsStatistic = new HashMap<String, SessionStatistic>();
		private final Map<String, String> states = new HashMap<String, String>();

		public Map<String, IEngineSessionHeader> getSessions() {
			return sessions;
		}

		public Map<String, SessionStatistic> getSessionsStatistic() {
			return sessionsStatistic;
		}
	}

	private final ObjectReader objectReader;
	private final Map<String, ILog> logs = new LinkedHashMap<String, ILog>();
	private final Map<String, SessionList> sessionLists = new HashMap<String, SessionList>();
	private final Map<String, ActionList> actionLists = new HashMap<String, ActionList>();
	private final Map<String, ILog> sessionLogs = new HashMap<String, ILog>();
	private final Map<ILog, Boolean> lastConnectionState = Collections.synchronizedMap(new HashMap<ILog, Boolean>());
	private DirectoryClassLoader jdbcClassLoader;

	public EngineSessionManager(ObjectReader objectReader) {
		this.objectReader = objectReader;
	}

	public ObjectReader getObjectReader() {
		return objectReader;
	}

	/**
	 * Names of the statistics the engine sums. Nothing keeps them: session statistics are read
	 * whole, and the views keep those that the profile's statistics name (StatisticPage adds any
	 * name).
	 */
	public void addStatisticName(String[] names) {
	}

	public DirectoryClassLoader getJdbcClassLoader() {
		return jdbcClassLoader;
	}

	public void setJdbcClassLoader(DirectoryClassLoader jdbcClassLoader) {
		this.jdbcClassLoader = jdbcClassLoader;
	}

	/**
	 * The logs to read from now on. A null entry is skipped. A log that leaves the set is kept open,
	 * since the caller may hand it again.
	 */
	public synchronized void setLogs(Map<String, ILog> newLogs) {
		logs.clear();
		for (Map.Entry<String, ILog> e : newLogs.entrySet()) {
			if (e.getValue() != null) {
				e.getValue().setObjectReader(objectReader);
				logs.put(e.getKey(), e.getValue());
			}
		}
	}

	public synchronized Collection<ILog> getLogs() {
		return new ArrayList<ILog>(logs.values());
	}

	/**
	 * Forgets every list and closes every log.
	 */
	public synchronized void clear() {
		sessionLists.clear();
		actionLists.clear();
		sessionLogs.clear();
		for (ILog log : logs.values()) {
			try {
				log.clear();
			} catch (Exception e) {
				// the log is dropped anyway
			}
		}
		logs.clear();
	}

	public synchronized SessionList getSessionList(String id) {
		return sessionLists.get(id);
	}

	public synchronized void clearSessionList(String id) {
		sessionLists.remove(id);
	}

	public synchronized ActionList getActionList(String id) {
		return actionLists.get(id);
	}

	public synchronized void removeActionList(String id) {
		actionLists.remove(id);
	}

	/**
	 * Reads the sessions that match the criterion from every log and returns what changed for the
	 * list since its last refresh: sessions to add, to update (status, iteration or dates changed)
	 * and to remove. A log that cannot be reached keeps its sessions in the list. With force every
	 * known session is handed out as updated, changed or not.
	 */
	public Object refreshSessionList(Map<String, Object> criterion, String listId, boolean force, IProgressMonitor monitor) throws Exception {
		Object delta = objectReader.createSessionDelta();
		SessionList list;
		synchronized (this) {
			list = sessionLists.get(listId);
			if (list == null) {
				list = new SessionList();
				sessionLists.put(listId, list);
			}
		}
		Collection<?> runtimes = (Collection<?>) criterion.get("runtimes");
		Map<String, IEngineSessionHeader> read = new LinkedHashMap<String, IEngineSessionHeader>();
		Set<String> unreachableLogs = new HashSet<String>();
		Map<String, ILog> readLogs = new HashMap<String, ILog>();
		for (ILog log : getLogs()) {
			if (monitor != null && monitor.isCanceled()) {
				unreachableLogs.add(log.getLogId());
				continue;
			}
			if (runtimes != null && !runtimes.contains(log.getName())) {
				continue;
			}
			if (!connect(log)) {
				unreachableLogs.add(log.getLogId());
				continue;
			}
			try {
				for (IEngineSessionHeader header : log.getSessions(criterion)) {
					// A session that a runtime and a log database both list is read from the log
					// database, which holds its actions and statistics.
					if (!read.containsKey(header.getId()) || log instanceof RdbmsLog && readLogs.get(header.getId()) instanceof EngineLog) {
						read.put(header.getId(), header);
						readLogs.put(header.getId(), log);
					}
				}
			} catch (Exception e) {
				unreachableLogs.add(log.getLogId());
				lostConnection(log, e);
			}
		}
		boolean changed = false;
		synchronized (this) {
			sessionLogs.putAll(readLogs);
			for (IEngineSessionHeader header : read.values()) {
				IEngineSessionHeader known = list.sessions.get(header.getId());
				String state = state(header);
				if (known == null) {
					IEngineSessionHeader handed = objectReader.addSessionToDelta(delta, header);
					list.sessions.put(header.getId(), handed != null ? handed : header);
					changed = true;
				} else if (force || !state.equals(list.states.get(header.getId()))) {
					objectReader.updateSession(header.getData(), known.getData());
					objectReader.updateSessionToDelta(delta, known);
					changed = true;
				}
				list.states.put(header.getId(), state);
			}
			for (String id : new ArrayList<String>(list.sessions.keySet())) {
				IEngineSessionHeader known = list.sessions.get(id);
				if (!read.containsKey(id) && !unreachableLogs.contains(known.getIdLog())) {
					list.sessions.remove(id);
					list.states.remove(id);
					list.sessionsStatistic.remove(id);
					objectReader.removeSessionToDelta(delta, id);
					changed = true;
				}
			}
		}
		for (IEngineSessionHeader header : read.values()) {
			try {
				SessionStatistic statistic = readSessionStatistic(readLogs.get(header.getId()), header.getId(), header.getIter());
				synchronized (this) {
					list.sessionsStatistic.put(header.getId(), statistic);
				}
			} catch (Exception e) {
				// statistics are optional: the session is listed without them
			}
		}
		objectReader.setSessionHasChanged(delta, changed);
		return delta;
	}

	/**
	 * What an update is told by: status, iteration and dates.
	 */
	private static String state(IEngineSessionHeader header) {
		return header.getStatus() + "|" + header.getIter() + "|" + header.getStrBeginDate() + "|" + header.getStrEndDate();
	}

	protected static boolean equalsWithNull(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private SessionStatistic readSessionStatistic(ILog log, String sessionId, int lastIter) throws Exception {
		Map<Integer, Map<String, Long>> byIter = log.getSessionStatistics(sessionId);
		return new SessionStatistic(byIter, lastIter);
	}

	/**
	 * Reads the actions and log lines of one session for an action list and returns what is new or
	 * changed since the list's last refresh. Without allIteration only the given iteration (or the
	 * latest one when iter is null) is read.
	 */
	public Object refreshSession(String sessionId, String listId, int level, IProgressMonitor monitor, boolean allIteration, Integer iter) throws Exception {
		Object delta = objectReader.createSessionDelta();
		ActionList list;
		synchronized (this) {
			list = actionLists.get(listId);
			if (list == null) {
				list = new ActionList(sessionId);
				actionLists.put(listId, list);
			}
		}
		ILog log = findLog(sessionId);
		if (log == null) {
			objectReader.setSessionHasChanged(delta, false);
			return delta;
		}
		List<IEngineSessionHeader> iterations = log.getSessionIterations(sessionId, allIteration ? null : iter);
		if (!allIteration && iter == null && !iterations.isEmpty()) {
			IEngineSessionHeader last = iterations.get(0);
			for (IEngineSessionHeader h : iterations) {
				if (h.getIter() > last.getIter()) {
					last = h;
				}
			}
			iterations = new ArrayList<IEngineSessionHeader>();
			iterations.add(last);
		}
		boolean changed = false;
		Integer readIter = allIteration || iterations.size() != 1 ? null : iterations.get(0).getIter();
		List<IEngineActionHeader> actions = log.getActions(sessionId, readIter);
		Map<String, IEngineLogHeader> lines = log.getActionLogs(sessionId, readIter);
		Map<String, Map<String, Long>> statistics = log.getActionStatistics(sessionId);
		synchronized (this) {
			for (IEngineSessionHeader header : iterations) {
				ActionList.SessionState state = list.getSessions().get(header.getIter());
				if (state == null) {
					objectReader.addSessionToDelta(delta, header);
					state = new ActionList.SessionState();
					list.getSessions().put(header.getIter(), state);
					changed = true;
				} else if (state.status != header.getStatus() || !equalsWithNull(state.strEndDate, header.getStrEndDate())) {
					objectReader.updateSessionToDelta(delta, header);
					changed = true;
				}
				state.status = header.getStatus();
				state.strEndDate = header.getStrEndDate();
			}
			Map<String, List<IEngineActionHeader>> byAction = new HashMap<String, List<IEngineActionHeader>>();
			for (IEngineActionHeader h : list.getActions().values()) {
				index(byAction, h);
			}
			for (IEngineActionHeader h : actions) {
				index(byAction, h);
			}
			for (IEngineActionHeader header : actions) {
				String uuid = EngineActionHeader.uuid(header.getSessIter(), header.getActionId(), header.getActionIter());
				IEngineActionHeader known = list.getActions().get(uuid);
				if (known == null) {
					if (header.getParentId() != null && !header.getParentId().trim().isEmpty()) {
						int parentIter = parentIter(byAction, header);
						if (header instanceof EngineActionHeader) {
							((EngineActionHeader) header).setParentIter(parentIter);
						}
						objectReader.updateActionHeader(header, parentIter);
					}
					list.getActions().put(uuid, header);
					objectReader.addActionToDelta(delta, header);
					changed = true;
				} else if (known.getStatus() != header.getStatus() || !equalsWithNull(known.getStrEndDate(), header.getStrEndDate())) {
					objectReader.updateAction(header.getData(), known.getData());
					objectReader.updateActionToDelta(delta, known);
					// the new header keeps the caller's object and the parent iteration found before
					header.setData(known.getData());
					if (header instanceof EngineActionHeader) {
						((EngineActionHeader) header).setParentIter(known.getParentIter());
					}
					list.getActions().put(uuid, header);
					changed = true;
				}
			}
			for (Map.Entry<String, IEngineLogHeader> e : lines.entrySet()) {
				if (!list.getLogs().containsKey(e.getKey())) {
					list.getLogs().put(e.getKey(), e.getValue());
					objectReader.addLogToDelta(delta, e.getValue());
					changed = true;
				}
			}
			ActionTree tree = new ActionTree(null);
			for (IEngineActionHeader h : list.getActions().values()) {
				String uuid = EngineActionHeader.uuid(h.getSessIter(), h.getActionId(), h.getActionIter());
				String parentUuid = h.getParentId() != null && !h.getParentId().trim().isEmpty()
						? EngineActionHeader.uuid(h.getSessIter(), h.getParentId(), h.getParentIter()) : null;
				tree.add(uuid, parentUuid, statistics.get(uuid));
			}
			list.setSessionTree(tree);
		}
		objectReader.setSessionHasChanged(delta, changed);
		return delta;
	}

	private static void index(Map<String, List<IEngineActionHeader>> byAction, IEngineActionHeader h) {
		String key = h.getSessIter() + "|" + h.getActionId();
		List<IEngineActionHeader> headers = byAction.get(key);
		if (headers == null) {
			headers = new ArrayList<IEngineActionHeader>();
			byAction.put(key, headers);
		}
		headers.add(h);
	}

	/**
	 * The iteration of the parent that was running when the action began: the latest parent
	 * iteration that began no later than the action. The engine's own value is kept when it wrote
	 * one (it does for failed actions); 1 when the parent is unknown.
	 */
	private static int parentIter(Map<String, List<IEngineActionHeader>> byAction, IEngineActionHeader header) {
		if (header.getParentIter() > 0) {
			return header.getParentIter();
		}
		int result = 1;
		String best = null;
		List<IEngineActionHeader> parents = byAction.get(header.getSessIter() + "|" + header.getParentId());
		if (parents != null) {
			for (IEngineActionHeader p : parents) {
				String begin = p.getStrBeginDate();
				if (begin != null && (header.getStrBeginDate() == null || begin.compareTo(header.getStrBeginDate()) <= 0)
						&& (best == null || begin.compareTo(best) > 0)) {
					best = begin;
					result = p.getActionIter();
				}
			}
		}
		return result;
	}

	/**
	 * Variables of one action execution of the session shown by an action list.
	 */
	public Map<String, Object> getActionVariable(String listId, int sessIter, String actionId, int actionIter) throws Exception {
		ActionList list = getActionList(listId);
		if (list == null) {
			return null;
		}
		return getActionVariable(listId, list.getSessionId(), sessIter, actionId, actionIter);
	}

	public Map<String, Object> getActionVariable(String listId, String sessionId, int sessIter, String actionId, int actionIter) throws Exception {
		ILog log = findLog(sessionId);
		if (log == null) {
			return null;
		}
		return log.getActionVariables(sessionId, sessIter, actionId, actionIter);
	}

	public Map<String, Object> getSessionVariable(String sessionId) throws Exception {
		ILog log = findLog(sessionId);
		if (log == null) {
			return null;
		}
		return log.getSessionVariables(sessionId);
	}

	/**
	 * Statistics of an action execution and of every execution below it.
	 */
	public Aggregates getActionStatistic(String listId, String sessionId, int sessIter, String actionId, int actionIter) throws Exception {
		ActionList list = getActionList(listId);
		if (list == null) {
			return null;
		}
		ActionTree tree = list.getSessionTree().getAction(EngineActionHeader.uuid(sessIter, actionId, actionIter));
		return tree == null ? null : tree.aggregation();
	}

	/**
	 * Statistics of the latest iteration of a session.
	 */
	public Map<String, Long> getSessionStatistic(String sessionId) throws Exception {
		synchronized (this) {
			for (SessionList list : sessionLists.values()) {
				SessionStatistic stat = list.sessionsStatistic.get(sessionId);
				if (stat != null) {
					return stat.getStatistics();
				}
			}
		}
		ILog log = findLog(sessionId);
		if (log == null) {
			return null;
		}
		int last = -1;
		for (IEngineSessionHeader h : log.getSessionIterations(sessionId, null)) {
			last = Math.max(last, h.getIter());
		}
		return readSessionStatistic(log, sessionId, last).getStatistics();
	}

	/**
	 * Sessions started by one action of a session.
	 */
	public Collection<IEngineSessionHeader> getSessionsExecutedByAction(String sessionId, String actionId) throws Exception {
		return childSessions(sessionId, actionId);
	}

	/**
	 * Sessions started by a session.
	 */
	public Collection<IEngineSessionHeader> getSessionChildSession(String sessionId) throws Exception {
		return childSessions(sessionId, null);
	}

	private Collection<IEngineSessionHeader> childSessions(String sessionId, String actionId) throws Exception {
		ILog log = findLog(sessionId);
		if (log == null) {
			return new ArrayList<IEngineSessionHeader>();
		}
		List<IEngineSessionHeader> children = log.getChildSessions(sessionId, actionId);
		synchronized (this) {
			for (IEngineSessionHeader child : children) {
				sessionLogs.put(child.getId(), log);
			}
		}
		return children;
	}

	/**
	 * The log that holds a session: the one it was last read from, else the first log that knows
	 * it.
	 */
	protected ILog findLog(String sessionId) throws Exception {
		synchronized (this) {
			ILog log = sessionLogs.get(sessionId);
			if (log != null) {
				return log;
			}
		}
		for (ILog log : getLogs()) {
			if (connect(log) && !log.getSessionIterations(sessionId, null).isEmpty()) {
				synchronized (this) {
					sessionLogs.put(sessionId, log);
				}
				return log;
			}
		}
		return null;
	}

	private boolean connect(ILog log) {
		if (!log.isConnected()) {
			try {
				log.connect(true);
			} catch (Exception e) {
				lostConnection(log, e);
				return false;
			}
		}
		if (!Boolean.TRUE.equals(lastConnectionState.put(log, Boolean.TRUE))) {
			notifyLogListeners(log, null);
		}
		return true;
	}

	private void lostConnection(ILog log, Exception e) {
		if (!Boolean.FALSE.equals(lastConnectionState.put(log, Boolean.FALSE))) {
			notifyLogListeners(log, e);
		}
	}

	private void notifyLogListeners(ILog log, Exception e) {
		ListenerList<LogListener> listeners = objectReader.getLogListener();
		if (listeners != null) {
			for (LogListener listener : listeners.getList()) {
				listener.handleLogConnection(log, e, e != null ? e.getMessage() : null);
			}
		}
	}

	/**
	 * Connects to a runtime and asks it for its session log settings; throws what the connection
	 * gives.
	 */
	public void testRuntime(String host, int port, String user, String password, String logDirectory) throws Exception {
		EngineLog log = new EngineLog(host, host, port, user, password, null, logDirectory, jdbcClassLoader);
		try {
			log.connect(true);
		} finally {
			log.clear();
		}
	}

	/**
	 * Connects to a session log database over JDBC and reads its session table; throws what the
	 * connection gives.
	 */
	public void testRdbms(String url, String driver, String user, String password, String schema, String prefix, String timestampQuery, String logDirectory) throws Exception {
		RdbmsLog log = new RdbmsLog(url, url, driver, user, password, schema, prefix, timestampQuery, null, jdbcClassLoader, true);
		try {
			log.connect(true);
		} finally {
			log.clear();
		}
	}

	/**
	 * Same test through a JNDI data source.
	 */
	public void testRdbms(String dataSourceName, String schema, String prefix, String timestampQuery, String logDirectory) throws Exception {
		RdbmsLog log = new RdbmsLog(dataSourceName, schema, prefix, timestampQuery, null, jdbcClassLoader, true);
		try {
			log.connect(true);
		} finally {
			log.clear();
		}
	}

	/**
	 * The session log database settings of a runtime, under the attribute names of the logs
	 * model's Rdbms (url, driver, user, password, schema, prefix, timestampQuery). Only the
	 * settings the runtime gives are in the map.
	 */
	public static Map<String, Object> getRdbmsProperties(String host, int port) throws Exception {
		Map<String, Object> properties = EngineRegistry.getDefault().getEngine(host, port, null, null).getLogProperties(new HashMap<String, Object>());
		return RdbmsLog.toRdbmsAttributes(properties);
	}
}
