/*
 * An ILog over one runtime, reached through EngineRegistry over RMI. connect fetches the runtime's
 * API and its log properties and, when these name a JDBC URL, builds an RdbmsLog from them. Each
 * read except getSessions first asks database(), which connects that RdbmsLog lazily. When it is
 * there it answers; otherwise sessions and variables come from RMI calls and the other reads
 * return empty collections. The fields engine, database and connectionException are guarded by
 * this object's monitor: a failed RMI call clears engine through failed(), and the next engine()
 * call reconnects. Every header and variable is built by objectReader, which is used without a
 * null check and so must be set before any read.
 */
package com.zenriza.engine.log.engine;

import com.zenriza.crypto.ResourceCipher;
import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.rdbms.RdbmsLog;
import com.zenriza.engine.log.reader.IEngineVariableReader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The sessions of one runtime, listed over RMI. Actions, log lines, variables and statistics are
 * read from the runtime's session log database, whose settings the runtime gives
 * (getLogProperties); when it has none or it cannot be reached from here, sessions and variables
 * come over RMI and the rest stays empty.
 */
public class EngineLog implements ILog {

	private final String name;
	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private final String uuid;
	private final String logDirectory;
	private final DirectoryClassLoader jdbcClassLoader;

	/**
	 * Null means not connected: isConnected tests only this field, and clear and failed set it
	 * back to null.
	 */
	private IEngineServerAPIV1_2 engine;
	/**
	 * Rebuilt on every connect and null when the runtime reports no userLogRdbmsUrl; clear closes
	 * it but keeps the object, so database() can reconnect it later.
	 */
	private RdbmsLog database;
	private Exception connectionException;
	private EngineSessionManager.ObjectReader objectReader;

	public EngineLog(String name, String host, int port, String user, String password, String uuid, String logDirectory,
			DirectoryClassLoader jdbcClassLoader) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.uuid = uuid;
		this.logDirectory = logDirectory;
		this.jdbcClassLoader = jdbcClassLoader;
	}

	/**
	 * Context of the engine's password transform, as its ConfigEncryptor names it.
	 */
	private static final String PASSWORD_CONTEXT = "a.old";

	/**
	 * The stored form of a password typed in the UI: the transform the engine applies to the
	 * passwords of its users, so that a runtime compares it with theirs. An empty password stays
	 * empty.
	 */
	public static String encryptPassword(String password) {
		if (password == null || password.isEmpty()) {
			return password;
		}
		try {
			return new ResourceCipher(PASSWORD_CONTEXT).encryptString(password);
		} catch (OtherExceptionI e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The password a stored form stands for (the reverse of encryptPassword).
	 */
	public static String decryptPassword(String stored) {
		if (stored == null || stored.isEmpty()) {
			return stored;
		}
		try {
			return new ResourceCipher(PASSWORD_CONTEXT).decryptString(stored);
		} catch (OtherExceptionI e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public String getLogId() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getLogDirectory() {
		return logDirectory;
	}

	public EngineSessionManager.ObjectReader getObjectReader() {
		return objectReader;
	}

	/**
	 * Passing the reader on keeps database rows built by the same reader; connect also hands it to
	 * each new RdbmsLog, so the order of setObjectReader and connect does not matter.
	 */
	public void setObjectReader(EngineSessionManager.ObjectReader objectReader) {
		this.objectReader = objectReader;
		if (database != null) {
			database.setObjectReader(objectReader);
		}
	}

	public synchronized Exception getConnectionException() {
		return connectionException;
	}

	public synchronized boolean isConnected() {
		return engine != null;
	}

	/**
	 * Reaches the runtime and asks it for its session log database.
	 */
	public synchronized void connect(boolean force) throws Exception {
		if (!force && isConnected()) {
			return;
		}
		try {
			IEngineServerAPIV1_2 api = EngineRegistry.getDefault().getEngine(host, port, user, password);
			// A freshly looked-up API object is not probed by the registry, so this call makes an
			// unreachable runtime fail here, before any field of this log is changed.
			api.isConnected();
			Map<String, Object> properties = api.getLogProperties(new HashMap<String, Object>());
			// The old database is closed before it is dropped; a close failure is ignored because
			// the reference is discarded on the next line anyway.
			if (database != null) {
				try {
					database.clear();
				} catch (SQLException e) {
					// the previous database is replaced below in any case
				}
			}
			database = null;
			// Only the URL decides whether a database is built; the other properties may be absent
			// and are then passed as null.
			if (properties != null && properties.get("userLogRdbmsUrl") != null) {
				database = new RdbmsLog(name, (String) properties.get("userLogRdbmsUrl"), (String) properties.get("userLogRdbmsDriver"),
						(String) properties.get("userLogRdbmsUser"), (String) properties.get("userLogRdbmsPassword"),
						(String) properties.get("userLogRdbmsSchemaName"), (String) properties.get("userLogRdbmsTablePrefix"),
						(String) properties.get("userLogRdbmsTimestampQuery"), uuid, jdbcClassLoader, false);
				database.setObjectReader(objectReader);
			}
			// The engine is set only after every step above succeeded; connect therefore either
			// leaves engine non-null or throws.
			engine = api;
			connectionException = null;
		} catch (Exception e) {
			engine = null;
			connectionException = e;
			throw e;
		}
	}

	public synchronized void clear() throws SQLException {
		engine = null;
		if (database != null) {
			database.clear();
		}
	}

	/**
	 * A dropped or never-made connection is re-made here with force; because connect throws rather
	 * than leaving engine null, the return value is never null.
	 */
	private synchronized IEngineServerAPIV1_2 engine() throws Exception {
		if (engine == null) {
			connect(true);
		}
		return engine;
	}

	/**
	 * The runtime's session log database when it can be reached from here, else null: the reads
	 * then go over RMI (session, variables) or find nothing (actions, log lines, statistics).
	 */
	private synchronized RdbmsLog database() {
		// A database that fails to connect is tried again on every read, and its failure is not
		// recorded: the caller just falls back.
		if (database != null && !database.isConnected()) {
			try {
				database.connect(false);
			} catch (Exception e) {
				return null;
			}
		}
		return database;
	}

	/**
	 * A failed call drops the runtime so that the next read looks it up again.
	 */
	private synchronized void failed(Exception e) {
		// The next engine() call then goes through EngineRegistry.getEngine, which probes its
		// cached object and looks it up again when that fails.
		engine = null;
		connectionException = e;
	}

	/**
	 * One session as the runtime's getLstSession and getSessionInfo give it.
	 */
	private class SessionMap implements ISessionHeaderReader {
		final Map<String, Object> map;
		/**
		 * Each row has its own formatter, since SimpleDateFormat keeps state while formatting.
		 */
		final SimpleDateFormat sdf = new SimpleDateFormat(RdbmsLog.DATE_FORMAT);

		SessionMap(Map<String, Object> map) {
			this.map = map;
		}

		private String string(String key) {
			Object o = map.get(key);
			return o == null ? null : o.toString();
		}

		private int integer(String key) {
			Object o = map.get(key);
			// Numbers are truncated with intValue, other values are parsed from their text, and
			// absent keys give 0; for example 3L gives 3 and "3" gives 3, while "abc" throws
			// NumberFormatException.
			return o instanceof Number ? ((Number) o).intValue() : o != null ? Integer.parseInt(o.toString()) : 0;
		}

		private String date(String key) {
			Object o = map.get(key);
			// Only Date values are formatted; a date sent as text yields null.
			return o instanceof Date ? sdf.format((Date) o) : null;
		}

		public String getId() { return string("id"); }
		public int getIter() { return integer("iter"); }
		public String getName() { return string("name"); }
		public String getStrBeginDate() { return date("beginDate"); }
		public String getStrEndDate() { return date("endDate"); }
		public int getStatus() { return integer("status"); }
		public String getParentSessionId() { return string("parentSessionId"); }
		public long getOffset() { return 0; }
		public String getLogName() { return name; }
		public String getLogType() { return "Runtime"; }
		/**
		 * When the runtime does not report its host or port, the values this log was created with
		 * are used.
		 */
		public String getEngineHost() { return string("engineHost") != null ? string("engineHost") : host; }
		public int getEnginePort() { return map.get("enginePort") != null ? integer("enginePort") : port; }
		public String getGuestHost() { return string("guestHost"); }
		public String getLaunchMode() { return string("launchMode"); }
		public String getExecutionMode() { return string("executionMode"); }
		public String getConfiguration() { return string("configuration"); }
		public String getDeliveryId() { return string("deliveryId"); }
		public String getChecksum() { return null; }
		public String getDeliveryVersion() { return null; }
		public String getUser() { return string("launchUser"); }
		public String getComment() { return null; }
		public Long getDeliveryTimeStamp() { return null; }
		public String getVersion() { return string("version"); }
		public String getFirstActionId() { return null; }
		public String getPackageId() { return null; }
		public String getProcessId() { return string("processId"); }

		public long getTimeStamp() {
			Object o = map.get("beginDate");
			return o instanceof Date ? ((Date) o).getTime() : 0;
		}

		/**
		 * A session with no end date is measured up to now: begun 300000 ms ago and still running
		 * gives 300000. A row without a begin date gives 0.
		 */
		long duration() {
			Object begin = map.get("beginDate");
			Object end = map.get("endDate");
			if (!(begin instanceof Date)) {
				return 0;
			}
			return (end instanceof Date ? ((Date) end).getTime() : System.currentTimeMillis()) - ((Date) begin).getTime();
		}
	}

	/**
	 * Asks the runtime for its sessions with the filter its getLstSession takes (number of
	 * sessions, begin date bounds, statuses, session ids), then keeps those that pass the rest of
	 * the criterion.
	 */
	public List<IEngineSessionHeader> getSessions(Map<String, Object> criterion) throws Exception {
		Map<String, Object> filter = new HashMap<String, Object>();
		Object nb = criterion.get("nbSessions");
		// Only a positive Number limits the count: 20 gives 20, while 0, a negative value or the
		// text "20" all give Integer.MAX_VALUE - 1.
		filter.put("nbSessions", nb instanceof Number && ((Number) nb).intValue() > 0 ? ((Number) nb).intValue() : Integer.MAX_VALUE - 1);
		put(filter, "beginDate", criterion.get("beginDate"));
		put(filter, "endDate", criterion.get("endDate"));
		if (criterion.get("statusList") instanceof Collection) {
			filter.put("statusList", new ArrayList<Object>((Collection<?>) criterion.get("statusList")));
		}
		// Only a Collection of ids is forwarded, under the runtime's key sessionList; any other
		// sessionId value is left to the criterion check below.
		if (criterion.get("sessionId") instanceof Collection) {
			filter.put("sessionList", new ArrayList<Object>((Collection<?>) criterion.get("sessionId")));
		}
		Map<String, Map<String, Object>> sessions;
		try {
			sessions = engine().getLstSession(filter);
		} catch (Exception e) {
			failed(e);
			throw e;
		}
		List<SessionMap> rows = new ArrayList<SessionMap>();
		if (sessions != null) {
			for (Map<String, Object> map : sessions.values()) {
				SessionMap row = new SessionMap(map);
				// A row is kept only when RdbmsLog.accept passes it against the criterion, given
				// the duration computed above.
				if (RdbmsLog.accept(row, row.duration(), criterion)) {
					rows.add(row);
				}
			}
		}
		// Sorted newest first by the formatted begin date; a row with no begin date compares as
		// the text "null".
		rows.sort((a, b) -> String.valueOf(b.getStrBeginDate()).compareTo(String.valueOf(a.getStrBeginDate())));
		List<IEngineSessionHeader> result = new ArrayList<IEngineSessionHeader>();
		for (SessionMap row : rows) {
			result.add(objectReader.createSessionHeader(row, this));
		}
		return result;
	}

	private static void put(Map<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public List<IEngineSessionHeader> getSessionIterations(String sessionId, Integer iter) throws Exception {
		// With a database, every iteration is listed; over RMI getSessionInfo gives one row, kept
		// only when iter is null or equals that row's iteration.
		RdbmsLog database = database();
		if (database != null) {
			return database.getSessionIterations(sessionId, iter);
		}
		List<IEngineSessionHeader> result = new ArrayList<IEngineSessionHeader>();
		Map<String, Object> info;
		try {
			info = engine().getSessionInfo(sessionId);
		} catch (Exception e) {
			failed(e);
			throw e;
		}
		if (info != null) {
			SessionMap row = new SessionMap(info);
			if (iter == null || iter == row.getIter()) {
				result.add(objectReader.createSessionHeader(row, this));
			}
		}
		return result;
	}

	public List<IEngineActionHeader> getActions(String sessionId, Integer sessIter) throws Exception {
		RdbmsLog database = database();
		// Actions, log lines, statistics and child sessions have no RMI fallback: without a
		// database each gives an empty list or map.
		return database != null ? database.getActions(sessionId, sessIter) : new ArrayList<IEngineActionHeader>();
	}

	public Map<String, IEngineLogHeader> getActionLogs(String sessionId, Integer sessIter) throws Exception {
		RdbmsLog database = database();
		return database != null ? database.getActionLogs(sessionId, sessIter) : new HashMap<String, IEngineLogHeader>();
	}

	public Map<String, Object> getActionVariables(String sessionId, int sessIter, String actionId, int actionIter) throws Exception {
		RdbmsLog database = database();
		if (database != null) {
			return database.getActionVariables(sessionId, sessIter, actionId, actionIter);
		}
		try {
			// The RMI call takes only the session and action ids, so sessIter and actionIter play
			// no part on this path.
			return variables(engine().getActionLstVariables(sessionId, actionId));
		} catch (Exception e) {
			failed(e);
			throw e;
		}
	}

	public Map<String, Object> getSessionVariables(String sessionId) throws Exception {
		RdbmsLog database = database();
		if (database != null) {
			return database.getSessionVariables(sessionId);
		}
		try {
			return variables(engine().getLstSessionVariables(sessionId));
		} catch (Exception e) {
			failed(e);
			throw e;
		}
	}

	/**
	 * Variables as the runtime gives them (name, value, source), built by the object reader.
	 */
	private Map<String, Object> variables(Map<String, Map<String, Object>> variables) throws Exception {
		// Keyed by short name in sorted order: the name field when present, else the runtime's map
		// key. Two entries with the same short name leave only the later one.
		Map<String, Object> result = new TreeMap<String, Object>();
		if (variables != null) {
			for (Map.Entry<String, Map<String, Object>> e : variables.entrySet()) {
				final Map<String, Object> v = e.getValue();
				final String shortName = v.get("name") != null ? v.get("name").toString() : e.getKey();
				result.put(shortName, objectReader.createVariable(new IEngineVariableReader() {
					public String getShortName() { return shortName; }
					public String getValue() { return v.get("value") == null ? null : v.get("value").toString(); }
					public String getSource() { return v.get("source") == null ? null : v.get("source").toString(); }
				}, false));
			}
		}
		return result;
	}

	public Map<Integer, Map<String, Long>> getSessionStatistics(String sessionId) throws Exception {
		RdbmsLog database = database();
		return database != null ? database.getSessionStatistics(sessionId) : new HashMap<Integer, Map<String, Long>>();
	}

	public Map<String, Map<String, Long>> getActionStatistics(String sessionId) throws Exception {
		RdbmsLog database = database();
		return database != null ? database.getActionStatistics(sessionId) : new HashMap<String, Map<String, Long>>();
	}

	public List<IEngineSessionHeader> getChildSessions(String sessionId, String actionId) throws Exception {
		RdbmsLog database = database();
		return database != null ? database.getChildSessions(sessionId, actionId) : new ArrayList<IEngineSessionHeader>();
	}
}
