/*
 * Reads the sessions, actions, log lines, variables and statistics of engine runs from a
 * database's log tables. One shared connection is opened lazily, either through a JNDI data source
 * or a JDBC driver, and every query reuses it; a SQLException in query drops it so the next read
 * reconnects. Each read builds parameterized SQL on table names from table, then runs it through
 * query with a RowHandler that wraps rows as SessionRow, ActionRow or VariableRow readers. Those
 * readers go to the ObjectReader given by setObjectReader, which creates the returned objects, so
 * it must be set before any read that builds headers or variables.
 */
package com.zenriza.engine.log.rdbms;

import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.common.Format;
import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.object.ILogHeaderReader;
import com.zenriza.engine.log.reader.IActionHeaderReader;
import com.zenriza.engine.log.reader.IEngineVariableReader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * A session log database as the engine's RdbmsUserLog writes it, read over JDBC (driver from the
 * given class loader, else from the class path) or through a JNDI data source. Table names are
 * schema + "." + prefix + table, as the engine builds them.
 */
public class RdbmsLog implements ILog {

	/** Date format of the engine's date columns (SESS_BEGIN_DATE, ACT_BEGIN_DATE, ...). */
	public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";
	/** Table prefix the engine uses when none is set. */
	static final String DEFAULT_PREFIX = "STB_LOG_";

	private final String name;
	private final String url;
	private final String driver;
	private final String user;
	private final String password;
	private final String dataSourceName;
	private final String schemaName;
	private final String prefix;
	private final String timestampQuery;
	/**
	 * Returned by getLogId and kept apart from the display name.
	 */
	private final String uuid;
	/**
	 * Searched first for the driver class; a null loader sends open straight to the class path.
	 */
	private final DirectoryClassLoader jdbcClassLoader;
	/**
	 * When true, connect closes the connection it just validated instead of keeping it.
	 */
	private final boolean checkOnly;

	/**
	 * Set only by connect and cleared by clear; reads get it through connection(), which
	 * reconnects when it is null or closed.
	 */
	private Connection connection;
	/**
	 * The last failure of connect or of a query. A successful connect resets it to null.
	 */
	private Exception connectionException;
	/**
	 * Creates the headers, log headers and variables that reads return. It has no default and is
	 * null until setObjectReader is called.
	 */
	private EngineSessionManager.ObjectReader objectReader;

	/**
	 * JDBC form: dataSourceName stays null, which makes open use the url and driver.
	 */
	public RdbmsLog(String name, String url, String driver, String user, String password, String schema, String prefix,
			String timestampQuery, String uuid, DirectoryClassLoader jdbcClassLoader, boolean checkOnly) {
		this.name = name;
		this.url = url;
		this.driver = driver;
		this.user = user;
		this.password = password;
		this.dataSourceName = null;
		this.schemaName = schema;
		this.prefix = prefix;
		this.timestampQuery = timestampQuery;
		this.uuid = uuid;
		this.jdbcClassLoader = jdbcClassLoader;
		this.checkOnly = checkOnly;
	}

	/**
	 * JNDI form: the data source name is both the display name and the lookup name, and the JDBC
	 * settings stay null.
	 */
	public RdbmsLog(String dataSourceName, String schema, String prefix, String timestampQuery, String uuid,
			DirectoryClassLoader jdbcClassLoader, boolean checkOnly) {
		this.name = dataSourceName;
		this.url = null;
		this.driver = null;
		this.user = null;
		this.password = null;
		this.dataSourceName = dataSourceName;
		this.schemaName = schema;
		this.prefix = prefix;
		this.timestampQuery = timestampQuery;
		this.uuid = uuid;
		this.jdbcClassLoader = jdbcClassLoader;
		this.checkOnly = checkOnly;
	}

	/**
	 * The engine's log parameters (userLogRdbms*) under the attribute names of the logs model's
	 * Rdbms. The password is left out: the model keeps it in its own form.
	 */
	public static Map<String, Object> toRdbmsAttributes(Map<String, Object> logParameters) {
		// A null map gives an empty result, and a missing or null parameter leaves its attribute
		// out.
		Map<String, Object> result = new HashMap<String, Object>();
		if (logParameters != null) {
			put(result, "url", logParameters.get("userLogRdbmsUrl"));
			put(result, "driver", logParameters.get("userLogRdbmsDriver"));
			put(result, "user", logParameters.get("userLogRdbmsUser"));
			put(result, "schema", logParameters.get("userLogRdbmsSchemaName"));
			put(result, "prefix", logParameters.get("userLogRdbmsTablePrefix"));
			put(result, "timestampQuery", logParameters.get("userLogRdbmsTimestampQuery"));
		}
		return result;
	}

	private static void put(Map<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public String getLogId() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDriver() {
		return driver;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public EngineSessionManager.ObjectReader getObjectReader() {
		return objectReader;
	}

	public void setObjectReader(EngineSessionManager.ObjectReader objectReader) {
		this.objectReader = objectReader;
	}

	public synchronized Exception getConnectionException() {
		return connectionException;
	}

	/**
	 * If isClosed itself fails, the connection counts as not connected.
	 */
	public synchronized boolean isConnected() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Opens the connection and reads the session table once, so a wrong schema or prefix fails
	 * here. A log built for a check closes the connection again.
	 */
	public synchronized void connect(boolean force) throws Exception {
		// Without force, an open connection is kept as is; connection() passes true so a dead
		// connection is always replaced.
		if (!force && isConnected()) {
			return;
		}
		try {
			Connection cnx = open();
			try {
				// "where 1=0" returns no rows but still needs the table and column to exist, so
				// this cheaply checks schema, prefix and access.
				PreparedStatement st = cnx.prepareStatement("Select SESS_ID from " + table("SESSION_SESS") + " where 1=0");
				try {
					st.executeQuery().close();
				} finally {
					st.close();
				}
			} catch (SQLException e) {
				// The new connection is closed before rethrowing, and the previous connection, if
				// any, stays in place.
				cnx.close();
				throw e;
			}
			connectionException = null;
			// A check-only log closes its connection, so connection stays null and isConnected
			// stays false after a successful check.
			if (checkOnly) {
				cnx.close();
			} else {
				// The old connection is closed only after the new one has passed the check; a
				// failure while closing it is ignored because it is being replaced.
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException ignore) {
						// already broken
					}
				}
				connection = cnx;
			}
		} catch (Exception e) {
			// Every failure, including one from open, is recorded for getConnectionException and
			// then rethrown.
			connectionException = e;
			throw e;
		}
	}

	private Connection open() throws Exception {
		// A data source name takes precedence, and url, driver, user and password are not used
		// then.
		if (dataSourceName != null) {
			DataSource ds = (DataSource) new InitialContext().lookup(dataSourceName);
			return ds.getConnection();
		}
		Properties info = new Properties();
		if (user != null) {
			info.put("user", user);
		}
		if (password != null) {
			info.put("password", password);
		}
		// A driver found in the jdbc class loader is instantiated and asked for the connection
		// directly, without DriverManager.
		if (driver != null && !driver.isEmpty() && jdbcClassLoader != null) {
			Class<?> cls = null;
			try {
				cls = jdbcClassLoader.loadClass(driver);
			} catch (ClassNotFoundException e) {
				// not in the jdbc folder: the class path is tried below
			}
			if (cls != null) {
				Driver d = (Driver) cls.getDeclaredConstructor().newInstance();
				Connection cnx = d.connect(url, info);
				// Driver.connect returns null for a URL it does not handle; that is turned into an
				// SQLException naming the driver and url.
				if (cnx == null) {
					throw new SQLException("Driver " + driver + " does not accept " + url);
				}
				return cnx;
			}
		}
		// Class path route: loading the class lets it register with DriverManager, which then
		// picks a driver for the url. When no driver name is given, DriverManager is left to find
		// one.
		if (driver != null && !driver.isEmpty()) {
			Class.forName(driver);
		}
		return DriverManager.getConnection(url, info);
	}

	/**
	 * connection is set to null even when close throws, and the exception still propagates.
	 */
	public synchronized void clear() throws SQLException {
		if (connection != null) {
			try {
				connection.close();
			} finally {
				connection = null;
			}
		}
	}

	String table(String tableName) {
		// For example, schema "LOGS" with a null prefix gives "LOGS.STB_LOG_SESSION_SESS". An
		// empty schema gives no qualifier, while an empty (not null) prefix gives a bare
		// "SESSION_SESS".
		String schema = schemaName == null || schemaName.isEmpty() ? "" : schemaName + ".";
		return schema + (prefix == null ? DEFAULT_PREFIX : prefix) + tableName;
	}

	/**
	 * A null or closed connection is reopened with force, so a read after failed or clear works
	 * again.
	 */
	private synchronized Connection connection() throws Exception {
		if (!isConnected()) {
			connect(true);
		}
		return connection;
	}

	/**
	 * A failed read drops the connection so that the next read opens a new one.
	 */
	private synchronized void failed(Exception e) {
		// The error is kept for getConnectionException, and a failure while closing the broken
		// connection is ignored.
		connectionException = e;
		try {
			clear();
		} catch (SQLException ignore) {
			// already broken
		}
	}

	private interface RowHandler {
		void row(ResultSet rs) throws Exception;
	}

	/**
	 * Binds params as 1-based positions in list order, and closes the result set and statement
	 * even when the handler throws. Only an SQLException drops the connection; any other exception
	 * from the handler propagates and leaves it open.
	 */
	private void query(String sql, List<Object> params, RowHandler handler) throws Exception {
		Connection cnx = connection();
		try {
			PreparedStatement st = cnx.prepareStatement(sql);
			try {
				for (int i = 0; i < params.size(); i++) {
					st.setObject(i + 1, params.get(i));
				}
				ResultSet rs = st.executeQuery();
				try {
					while (rs.next()) {
						handler.row(rs);
					}
				} finally {
					rs.close();
				}
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			failed(e);
			throw e;
		}
	}

	/**
	 * With no arguments, this gives an empty list, which binds nothing.
	 */
	private static List<Object> params(Object... values) {
		List<Object> list = new ArrayList<Object>();
		for (Object v : values) {
			list.add(v);
		}
		return list;
	}

	/**
	 * Current time on the database clock when a timestamp query is set, else on this machine's.
	 */
	long now() throws Exception {
		if (timestampQuery != null && !timestampQuery.trim().isEmpty()) {
			// A one-element array lets the anonymous handler write the value. It keeps this
			// machine's time when the query returns no row or a null timestamp; with several rows,
			// the last one wins.
			final long[] now = { System.currentTimeMillis() };
			query(timestampQuery, params(), new RowHandler() {
				public void row(ResultSet rs) throws Exception {
					Timestamp ts = rs.getTimestamp(1);
					if (ts != null) {
						now[0] = ts.getTime();
					}
				}
			});
			return now[0];
		}
		return System.currentTimeMillis();
	}

	private String sessionSelect() {
		// The left outer join keeps sessions that have no delivery row; their D columns then read
		// as null.
		return "Select S.SESS_ID, S.SESS_ITER, S.SESS_NAME, S.SESS_BEGIN_DATE, S.SESS_END_DATE, S.SESS_RET_CODE, S.SESS_ENGINE_HOST, S.SESS_ENGINE_PORT,"
				+ " S.SESS_LAUNCH_MODE, S.SESS_EXECUTION_MODE, S.SESS_GUEST_HOST, S.SESS_CONF, S.SESS_PARENT_ID, S.V_VERSION, S.SESS_BEGIN_TSTAMP,"
				+ " S.SESS_ACT_ROOT_ID, S.SESS_TSTAMP_OFFSET, S.SESS_INACT_TIMEOUT, S.SESS_LAST_TSTAMP, S.SESS_DURATION, S.DLV_ID,"
				+ " D.PCK_ID, D.PROC_ID, D.DLV_VERSION, D.DLV_USER, D.DLV_COMMENT, D.DLV_TSTAMP"
				+ " from " + table("SESSION_SESS") + " S left outer join " + table("DELIVERY_DLV") + " D on D.DLV_ID = S.DLV_ID";
	}

	/**
	 * One session row. The status of a session without a return code follows the engine's rule:
	 * dead (-4) once its inactivity timeout has passed, else running (2).
	 */
	private class SessionRow implements ISessionHeaderReader {
		/**
		 * deliveryTstamp stays null and duration stays -1 when their columns are NULL, telling
		 * "not stored" apart from 0.
		 */
		String id, name, begin, end, host, launchMode, execMode, guestHost, conf, parentId, version, rootAction, deliveryId,
				packageId, processId, deliveryVersion, deliveryUser, comment;
		int iter, status, port;
		long offset, beginTstamp, duration = -1;
		Long deliveryTstamp;

		SessionRow(ResultSet rs, long now) throws SQLException {
			id = rs.getString("SESS_ID");
			iter = rs.getInt("SESS_ITER");
			name = rs.getString("SESS_NAME");
			begin = rs.getString("SESS_BEGIN_DATE");
			end = rs.getString("SESS_END_DATE");
			offset = rs.getLong("SESS_TSTAMP_OFFSET");
			// A non-null return code is the status. Otherwise the last timestamp, shifted by
			// offset onto the database clock, plus the timeout is compared with now. For example,
			// last 1000, offset 0, timeout 500 and now 2000 give remains -500, so -4. A timeout of
			// 0 or less always gives 2.
			if (rs.getString("SESS_RET_CODE") != null) {
				status = rs.getInt("SESS_RET_CODE");
			} else {
				long timeout = rs.getLong("SESS_INACT_TIMEOUT");
				long remains = rs.getLong("SESS_LAST_TSTAMP") + offset + timeout - now;
				status = timeout > 0 && remains <= 0 ? -4 : 2;
			}
			host = rs.getString("SESS_ENGINE_HOST");
			// Read as BigDecimal so numeric columns of any precision work; NULL becomes port 0.
			BigDecimal bd = rs.getBigDecimal("SESS_ENGINE_PORT");
			port = bd != null ? bd.intValue() : 0;
			launchMode = rs.getString("SESS_LAUNCH_MODE");
			execMode = rs.getString("SESS_EXECUTION_MODE");
			guestHost = rs.getString("SESS_GUEST_HOST");
			conf = rs.getString("SESS_CONF");
			parentId = rs.getString("SESS_PARENT_ID");
			version = rs.getString("V_VERSION");
			beginTstamp = rs.getLong("SESS_BEGIN_TSTAMP");
			rootAction = rs.getString("SESS_ACT_ROOT_ID");
			// Checked through getString because getLong returns 0 for NULL, which would hide "no
			// stored duration".
			if (rs.getString("SESS_DURATION") != null) {
				duration = rs.getLong("SESS_DURATION");
			}
			deliveryId = rs.getString("DLV_ID");
			packageId = rs.getString("PCK_ID");
			processId = rs.getString("PROC_ID");
			deliveryVersion = rs.getString("DLV_VERSION");
			deliveryUser = rs.getString("DLV_USER");
			comment = rs.getString("DLV_COMMENT");
			if (rs.getString("DLV_TSTAMP") != null) {
				deliveryTstamp = rs.getLong("DLV_TSTAMP");
			}
		}

		public String getId() { return id; }
		public int getIter() { return iter; }
		public String getName() { return name; }
		public String getStrBeginDate() { return begin; }
		public String getStrEndDate() { return end; }
		public int getStatus() { return status; }
		public String getParentSessionId() { return parentId; }
		public long getOffset() { return offset; }
		/**
		 * Every row reports the name of the log it came from.
		 */
		public String getLogName() { return RdbmsLog.this.getName(); }
		public String getLogType() { return "Log"; }
		public String getEngineHost() { return host; }
		public int getEnginePort() { return port; }
		public String getGuestHost() { return guestHost; }
		public String getLaunchMode() { return launchMode; }
		public String getExecutionMode() { return execMode; }
		public String getConfiguration() { return conf; }
		public String getDeliveryId() { return deliveryId; }
		/**
		 * No checksum is read from the tables.
		 */
		public String getChecksum() { return null; }
		public String getDeliveryVersion() { return deliveryVersion; }
		public String getUser() { return deliveryUser; }
		public String getComment() { return comment; }
		public Long getDeliveryTimeStamp() { return deliveryTstamp; }
		public String getVersion() { return version; }
		public String getFirstActionId() { return rootAction; }
		public String getPackageId() { return packageId; }
		public String getProcessId() { return processId; }
		public long getTimeStamp() { return beginTstamp; }

		/** Duration in ms: the stored one, else up to the end date, else up to now. */
		long duration(long now) {
			// A stored duration, including 0, is returned as is. Without one, an unparsable or
			// missing begin date gives 0, and a missing or unparsable end date measures up to now.
			if (duration >= 0) {
				return duration;
			}
			Date beginDate = parse(begin);
			Date endDate = parse(end);
			if (beginDate == null) {
				return 0;
			}
			return (endDate != null ? endDate.getTime() : now) - beginDate.getTime();
		}
	}

	/**
	 * Builds a new format on each call because SimpleDateFormat instances are not thread-safe;
	 * text that does not parse gives null instead of an exception.
	 */
	public static Date parse(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(date);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * Latest iteration of each session, newest first, filtered by the criterion keys of the
	 * criteria editor: nbSessions, sessionNames (with sessNamesCaseSensitiv; '*' matches any
	 * text), sessionId, statusList, execModes, launchModes, configurations, guestHosts, pacakgeIds,
	 * beginDate/endDate (the session ran in that period: it ended, or runs, after beginDate and began
	 * before endDate) and minDurationMs/maxDurationMs.
	 */
	public List<IEngineSessionHeader> getSessions(final Map<String, Object> criterion) throws Exception {
		StringBuilder sql = new StringBuilder(sessionSelect());
		List<Object> params = new ArrayList<Object>();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		String where = " where ";
		// Dates are compared as text. This works because the yyyy/MM/dd HH:mm:ss.SSS form sorts in
		// time order. Only Date values apply, and other types are ignored.
		if (criterion.get("beginDate") instanceof Date) {
			sql.append(where).append("(S.SESS_END_DATE is null or S.SESS_END_DATE >= ?)");
			params.add(sdf.format((Date) criterion.get("beginDate")));
			where = " and ";
		}
		if (criterion.get("endDate") instanceof Date) {
			sql.append(where).append("S.SESS_BEGIN_DATE <= ?");
			params.add(sdf.format((Date) criterion.get("endDate")));
		}
		// With this order, the first row seen for a session id is its row with the latest begin
		// date, and seen keeps only that row.
		sql.append(" order by S.SESS_BEGIN_DATE DESC, S.SESS_END_DATE DESC, S.SESS_ID, S.SESS_ITER DESC");
		Object nb = criterion.get("nbSessions");
		// A missing, non-numeric or non-positive nbSessions means no limit.
		final int max = nb instanceof Number && ((Number) nb).intValue() > 0 ? ((Number) nb).intValue() : Integer.MAX_VALUE;
		final long now = now();
		final Set<String> seen = new LinkedHashSet<String>();
		final List<IEngineSessionHeader> result = new ArrayList<IEngineSessionHeader>();
		query(sql.toString(), params, new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				String id = rs.getString("SESS_ID");
				// Once max headers are collected, the remaining rows are still fetched but
				// skipped. An id is marked seen before the filter runs, so when its first row is
				// rejected, its older iterations are not tried.
				if (result.size() >= max || id == null || !seen.add(id)) {
					return;
				}
				SessionRow row = new SessionRow(rs, now);
				// The filter and duration share the single now read before the query, so all rows
				// are judged against the same instant.
				if (accept(row, row.duration(now), criterion)) {
					result.add(objectReader.createSessionHeader(row, RdbmsLog.this));
				}
			}
		});
		return result;
	}

	/**
	 * Whether a session passes the criterion keys that are tested on the session itself (all but
	 * nbSessions and the begin date bounds). duration is in ms.
	 */
	public static boolean accept(ISessionHeaderReader row, long duration, Map<String, Object> criterion) {
		// Any one matching name is enough, and null entries are skipped; an empty collection
		// rejects every session.
		Collection<?> names = (Collection<?>) criterion.get("sessionNames");
		if (names != null) {
			boolean caseSensitive = Boolean.TRUE.equals(criterion.get("sessNamesCaseSensitiv"));
			boolean found = false;
			for (Object n : names) {
				if (n != null && matches(row.getName(), n.toString().trim(), caseSensitive)) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		// Each list filters only when its key is present; for execModes and launchModes, normalize
		// is applied to both sides.
		if (!in(criterion.get("sessionId"), row.getId(), false) || !in(criterion.get("configurations"), row.getConfiguration(), false)
				|| !in(criterion.get("guestHosts"), row.getGuestHost(), false) || !in(criterion.get("pacakgeIds"), row.getPackageId(), false)
				|| !in(criterion.get("execModes"), row.getExecutionMode(), true) || !in(criterion.get("launchModes"), row.getLaunchMode(), true)
				|| !in(criterion.get("deliveryIds"), row.getDeliveryId(), false) || !in(criterion.get("processIds"), row.getProcessId(), false)) {
			return false;
		}
		Collection<?> status = (Collection<?>) criterion.get("statusList");
		// contains compares against the boxed int status, so only Integer entries can match.
		if (status != null && !status.contains(row.getStatus())) {
			return false;
		}
		Object min = criterion.get("minDurationMs");
		Object max = criterion.get("maxDurationMs");
		// Both bounds are inclusive: a duration equal to min or max passes.
		if (min instanceof Number && duration < ((Number) min).longValue()) {
			return false;
		}
		if (max instanceof Number && duration > ((Number) max).longValue()) {
			return false;
		}
		return true;
	}

	/**
	 * A value passes when the list (or the single value the delivery editor gives) is absent or
	 * holds it. Modes are compared by their words, so the criteria's "Engine Command" matches the
	 * engine's ENGINE_COMMAND.
	 */
	private static boolean in(Object list, String value, boolean mode) {
		if (list == null) {
			return true;
		}
		// A single non-collection value is treated as a one-element list. Null entries are
		// skipped, and a null value never passes a present list.
		for (Object o : list instanceof Collection ? (Collection<?>) list : Collections.singleton(list)) {
			if (o == null || value == null) {
				continue;
			}
			String a = o.toString().trim();
			// For example, a criterion of "Engine Command" and an engine value of "ENGINE_COMMAND"
			// both normalize to "ENGINE_COMMAND".
			if (mode ? normalize(a).equals(normalize(value)) : a.equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String normalize(String mode) {
		return mode.trim().replace(' ', '_').toUpperCase();
	}

	private static boolean matches(String name, String pattern, boolean caseSensitive) {
		if (name == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		// The -1 limit keeps empty parts, so every '*' becomes one ".*" and each literal part is
		// quoted. For example, "ab*c" becomes \Qab\E.*\Qc\E, and "*x" becomes .*\Q\E.*\Qx\E. The
		// whole name must match.
		for (String part : pattern.split("\\*", -1)) {
			if (regex.length() > 0 || pattern.startsWith("*")) {
				regex.append(".*");
			}
			regex.append(Pattern.quote(part));
		}
		// Without case sensitivity, letters are compared ignoring case, Unicode letters included.
		int flags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		return Pattern.compile(regex.toString(), flags).matcher(name).matches();
	}

	public List<IEngineSessionHeader> getSessionIterations(String sessionId, Integer iter) throws Exception {
		// Every iteration of the session, newest first, or only the named iteration when iter is
		// given.
		String sql = sessionSelect() + " where S.SESS_ID = ?" + (iter != null ? " and S.SESS_ITER = ?" : "") + " order by S.SESS_ITER DESC";
		final long now = now();
		final List<IEngineSessionHeader> result = new ArrayList<IEngineSessionHeader>();
		query(sql, iter != null ? params(sessionId, iter) : params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				// No criterion applies here: each row becomes a header.
				result.add(objectReader.createSessionHeader(new SessionRow(rs, now), RdbmsLog.this));
			}
		});
		return result;
	}

	/**
	 * One action row, with the static description of the action in its delivery.
	 */
	private static class ActionRow implements IActionHeaderReader {
		String sessionId, id, name, begin, end, father, staticParent, realName, tech;
		int sessIter, iter, state, parentIter, num, nbExe, nbBindExe, nbCycle, restartMode, version;
		Integer type;
		boolean begin1, dynName, errorAccepted;
		long offset;

		ActionRow(ResultSet rs) throws SQLException {
			sessionId = rs.getString("SESS_ID");
			sessIter = rs.getInt("SESS_ITER");
			id = rs.getString("ACT_ID");
			iter = rs.getInt("ACT_ITER");
			name = rs.getString("ACT_NAME");
			begin = rs.getString("ACT_BEGIN_DATE");
			end = rs.getString("ACT_END_DATE");
			state = rs.getInt("ACT_RET_CODE");
			father = rs.getString("ACT_FATHER_ENGINE_ID");
			parentIter = rs.getInt("ACT_PARENT_ITER");
			realName = rs.getString("ACT_REAL_NAME");
			// These flags are true only for a stored 1.
			begin1 = rs.getInt("ACT_IS_BEGIN") == 1;
			num = rs.getInt("ACT_NUM");
			nbExe = rs.getInt("ACT_NB_EXE");
			nbBindExe = rs.getInt("ACT_NB_BND_EXE");
			staticParent = rs.getString("S_PARENT_ID");
			tech = rs.getString("ACT_TECH");
			// S_TYPE is NULL when no row of the delivery's action description matches (left join),
			// so type stays null and getType gives 0.
			if (rs.getString("S_TYPE") != null) {
				type = rs.getInt("S_TYPE");
			}
			errorAccepted = rs.getInt("ACT_ERROR_ACCEPTED") == 1;
			nbCycle = rs.getInt("ACT_NB_CYCLE");
			restartMode = rs.getInt("ACT_RESTART_MODE");
			dynName = rs.getInt("ACT_HAS_DYN_NAME") == 1;
			offset = rs.getLong("SESS_TSTAMP_OFFSET");
			String v = rs.getString("V_VERSION");
			if (v != null) {
				String digits = v.replace(".", "");
				try {
					version = Integer.parseInt(digits.length() > 4 ? digits.substring(0, 4) : digits);
				} catch (NumberFormatException e) {
					version = 0;
				}
			}
		}

		public String getId() { return id; }
		public int getIter() { return iter; }
		public String getSessionId() { return sessionId; }
		public int getSessIter() { return sessIter; }
		public String getStrBeginDate() { return begin; }
		public String getStrEndDate() { return end; }
		public String getName() { return name; }
		public boolean hasDynamicName() { return dynName; }

		/** The runtime father of the execution; the static parent when the engine wrote none. */
		public String getParentId() {
			// A null or blank engine father falls back to the delivery's static parent.
			return father != null && !father.trim().isEmpty() ? father : staticParent;
		}

		public int getParentIter() { return parentIter; }
		public int getState() { return state; }

		/** Type 1 (process) and 2 (map) hold other actions. */
		public boolean isProcess() {
			return getType() == 1 || getType() == 2;
		}

		/**
		 * Every row read here answers true.
		 */
		public boolean is1700() { return true; }
		public int getNbExecution() { return nbExe; }
		public int getNbBindExecution() { return nbBindExe; }
		public int getNum() { return num; }
		public String getRealName() { return realName; }
		public boolean isBeginAction() { return begin1; }
		public String getTechnology() { return tech; }
		public boolean isToleratedError() { return errorAccepted; }
		public int getNbCycle() { return nbCycle; }
		public int getVersion() { return version; }
		public int getRestartMode() { return restartMode; }

		/**
		 * The type the engine writes for the action in its delivery: 1 sequential process, 2
		 * parallel process, 3 action; 0 when the delivery's actions were not written.
		 */
		public int getType() {
			return type != null ? type : 0;
		}
	}

	public List<IEngineActionHeader> getActions(String sessionId, Integer sessIter) throws Exception {
		// The inner join keeps only actions whose session iteration row exists, and the left join
		// attaches the static description by delivery and action id. Rows come by iteration, then
		// begin date, then action number.
		String sql = "Select A.SESS_ID, A.SESS_ITER, A.ACT_ID, A.ACT_ITER, A.ACT_NAME, A.ACT_BEGIN_DATE, A.ACT_END_DATE,"
				+ " A.ACT_RET_CODE, A.ACT_FATHER_ENGINE_ID, A.ACT_PARENT_ITER, A.ACT_REAL_NAME, A.ACT_IS_BEGIN, A.ACT_NUM, A.ACT_NB_EXE,"
				+ " A.ACT_NB_BND_EXE, S.V_VERSION, S.SESS_TSTAMP_OFFSET, T.ACT_PARENT_ID S_PARENT_ID, T.ACT_TECH, T.ACT_TYPE S_TYPE,"
				+ " T.ACT_ERROR_ACCEPTED, T.ACT_NB_CYCLE, T.ACT_RESTART_MODE, T.ACT_HAS_DYN_NAME"
				+ " from " + table("ACTION_ACT") + " A inner join " + table("SESSION_SESS") + " S on S.SESS_ID = A.SESS_ID and S.SESS_ITER = A.SESS_ITER"
				+ " left outer join " + table("ACTION_S_ACT") + " T on T.DLV_ID = S.DLV_ID and T.ACT_ID = A.ACT_ID"
				+ " where A.SESS_ID = ?" + (sessIter != null ? " and A.SESS_ITER = ?" : "")
				+ " order by A.SESS_ITER, A.ACT_BEGIN_DATE, A.ACT_NUM";
		final List<IEngineActionHeader> result = new ArrayList<IEngineActionHeader>();
		// The rows are collected first and the headers built after the result set closes, so that
		// getAltIds runs its query afterwards.
		final List<ActionRow> rows = new ArrayList<ActionRow>();
		query(sql, sessIter != null ? params(sessionId, sessIter) : params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				rows.add(new ActionRow(rs));
			}
		});
		// The alternate ids for the whole delivery are fetched in one query and then looked up by
		// action id.
		Map<String, Map<String, String>> altIds = getAltIds(sessionId);
		for (ActionRow row : rows) {
			// Each header gets the session's clock offset from its own row.
			IEngineActionHeader header = objectReader.createActionHeader(row, row.offset);
			Map<String, String> ids = altIds.get(row.id);
			if (ids != null) {
				objectReader.updateActionHeaderAltIds(header, ids);
			}
			result.add(header);
		}
		return result;
	}

	/**
	 * Alternate ids of the actions of the session's delivery, by action id then origin.
	 */
	private Map<String, Map<String, String>> getAltIds(String sessionId) throws Exception {
		final Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
		// The join matches every iteration of the session, and distinct removes the duplicate rows
		// that several iterations of the same delivery would give.
		String sql = "Select distinct I.ACT_ID, I.AAI_ORIGIN, I.AAI_ID from " + table("ACTION_ALTID_AAI") + " I inner join "
				+ table("SESSION_SESS") + " S on S.DLV_ID = I.DLV_ID where S.SESS_ID = ?";
		query(sql, params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				String actionId = rs.getString("ACT_ID");
				Map<String, String> ids = result.get(actionId);
				if (ids == null) {
					ids = new HashMap<String, String>();
					result.put(actionId, ids);
				}
				// For the same origin, a later row replaces the earlier id.
				ids.put(rs.getString("AAI_ORIGIN"), rs.getString("AAI_ID"));
			}
		});
		return result;
	}

	public Map<String, IEngineLogHeader> getActionLogs(String sessionId, Integer sessIter) throws Exception {
		String sql = "Select SESS_ITER, UAL_NUM, ACT_ID, ACT_ITER, UAL_TSTAMP, UAL_PATH, UAL_FORMAT, UAL_VAR, UAL_CLO, UAL_BLO from "
				+ table("USER_ACTION_LOG_UAL") + " where SESS_ID = ?" + (sessIter != null ? " and SESS_ITER = ?" : "")
				+ " order by SESS_ITER, UAL_NUM";
		// Keeps the query's order, by iteration and then line number.
		final Map<String, IEngineLogHeader> result = new LinkedHashMap<String, IEngineLogHeader>();
		query(sql, sessIter != null ? params(sessionId, sessIter) : params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				final int si = rs.getInt("SESS_ITER");
				final int num = rs.getInt("UAL_NUM");
				final String actionId = rs.getString("ACT_ID");
				final String actionIter = rs.getString("ACT_ITER");
				final long tst = rs.getLong("UAL_TSTAMP");
				final String path = rs.getString("UAL_PATH");
				// The message text is built by Format.getString from the UAL_-prefixed columns.
				final String message = Format.getString(rs, "UAL_");
				IEngineLogHeader header = objectReader.createLogHeader(new ILogHeaderReader() {
					public int getSessionIter() { return si; }
					public String getActionId() { return actionId; }
					public String getActionIter() { return actionIter; }
					public String getMessage() { return message; }
					public Integer getNum() { return num; }
					public long getTimeStamp() { return tst; }
					public String getName() { return path; }
				});
				// The key is the action's UUID plus '#' and the line number, for example
				// "2|A7.3#5".
				result.put(si + "|" + actionId + "." + actionIter + "#" + num, header);
			}
		});
		return result;
	}

	private static class VariableRow implements IEngineVariableReader {
		final String shortName, value, source;

		VariableRow(ResultSet rs) throws Exception {
			String s = rs.getString("ACP_SHORT_NAME");
			// ACP_NAME is used when there is no short name.
			shortName = s != null ? s : rs.getString("ACP_NAME");
			value = Format.getString(rs, "ACP_EXE_");
			source = Format.getString(rs, "ACP_SRC_");
		}

		public String getShortName() { return shortName; }
		public String getValue() { return value; }
		public String getSource() { return source; }
	}

	/**
	 * Shared by both variable queries, so VariableRow can read either of them.
	 */
	private static final String VARIABLE_COLUMNS = "ACP_NAME, ACP_SHORT_NAME, ACP_EXE_FORMAT, ACP_EXE_VAR, ACP_EXE_CLO, ACP_EXE_BLO,"
			+ " ACP_SRC_FORMAT, ACP_SRC_VAR, ACP_SRC_CLO, ACP_SRC_BLO";

	/**
	 * The values the execution reported (a variable reported several times keeps its last report,
	 * highest ACP_NUM), with the sources the delivery defines for the action (ACTION_SPROP_ASP):
	 * a reported variable without a source of its own takes the defined one, and a defined
	 * variable never reported is listed with its source alone.
	 */
	public Map<String, Object> getActionVariables(String sessionId, int sessIter, String actionId, int actionIter) throws Exception {
		String sql = "Select " + VARIABLE_COLUMNS + " from " + table("ACTION_PROP_ACP")
				+ " where SESS_ID = ? and SESS_ITER = ? and ACT_ID = ? and ACT_ITER = ? order by ACP_NUM";
		final Set<String> withSource = new HashSet<String>();
		final Map<String, Object> result = variables(sql, params(sessionId, sessIter, actionId, actionIter), withSource);
		// The sources come from the definition rows of the delivery the session iteration ran.
		String sources = "Select P.ACP_SHORT_NAME, P.ASP_SRC_FORMAT, P.ASP_SRC_VAR, P.ASP_SRC_CLO, P.ASP_SRC_BLO from " + table("ACTION_SPROP_ASP")
				+ " P inner join " + table("SESSION_SESS") + " S on S.DLV_ID = P.DLV_ID where S.SESS_ID = ? and S.SESS_ITER = ? and P.ACT_ID = ?";
		query(sources, params(sessionId, sessIter, actionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				final String name = rs.getString("ACP_SHORT_NAME");
				final String source = Format.getString(rs, "ASP_SRC_");
				Object variable = objectReader.createVariable(new IEngineVariableReader() {
					public String getShortName() { return name; }
					public String getValue() { return null; }
					public String getSource() { return source; }
				}, true);
				// A name never reported gets a copy of the source-only variable, and a reported
				// name without a source gets this source merged in; one with its own source keeps
				// it.
				if (!result.containsKey(name)) {
					result.put(name, objectReader.copyVariable(variable));
				} else if (!withSource.contains(name)) {
					objectReader.updateSourceVariable(result.get(name), variable);
				}
			}
		});
		return result;
	}

	private Map<String, Object> variables(String sql, List<Object> params, final Set<String> withSource) throws Exception {
		// Sorted by short name. Since rows come in ACP_NUM order, put keeps the last report of
		// each name.
		final Map<String, Object> result = new TreeMap<String, Object>();
		query(sql, params, new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				VariableRow row = new VariableRow(rs);
				result.put(row.getShortName(), objectReader.createVariable(row, false));
				// A name stays in withSource once any of its rows has had a source.
				if (row.getSource() != null) {
					withSource.add(row.getShortName());
				}
			}
		});
		return result;
	}

	/**
	 * The variables of the latest iteration that belong to no action (stored under action id "0")
	 * or to the session's root action.
	 */
	public Map<String, Object> getSessionVariables(String sessionId) throws Exception {
		// The subquery picks the highest iteration of the session. Action id '0' holds the
		// variables that belong to no action.
		String sql = "Select " + VARIABLE_COLUMNS + " from " + table("ACTION_PROP_ACP") + " P inner join " + table("SESSION_SESS")
				+ " S on S.SESS_ID = P.SESS_ID and S.SESS_ITER = P.SESS_ITER"
				+ " where P.SESS_ID = ? and S.SESS_ITER = (Select max(SESS_ITER) from " + table("SESSION_SESS") + " where SESS_ID = ?)"
				+ " and (P.ACT_ID = '0' or P.ACT_ID = S.SESS_ACT_ROOT_ID) order by P.ACP_NUM";
		// Source tracking is not used here, so a throwaway set is passed.
		return variables(sql, params(sessionId, sessionId), new HashSet<String>());
	}

	public Map<Integer, Map<String, Long>> getSessionStatistics(String sessionId) throws Exception {
		final Map<Integer, Map<String, Long>> result = new HashMap<Integer, Map<String, Long>>();
		String sql = "Select SESS_ITER, ACP_SHORT_NAME, SST_STAT_SUM from " + table("SESSION_STAT_SST") + " where SESS_ID = ?";
		query(sql, params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				// Grouped by iteration into maps sorted by name; a NULL sum is kept as a null
				// entry.
				Map<String, Long> map = result.get(rs.getInt("SESS_ITER"));
				if (map == null) {
					map = new TreeMap<String, Long>();
					result.put(rs.getInt("SESS_ITER"), map);
				}
				map.put(rs.getString("ACP_SHORT_NAME"), rs.getString("SST_STAT_SUM") == null ? null : rs.getLong("SST_STAT_SUM"));
			}
		});
		return result;
	}

	public Map<String, Map<String, Long>> getActionStatistics(String sessionId) throws Exception {
		final Map<String, Map<String, Long>> result = new HashMap<String, Map<String, Long>>();
		String sql = "Select SESS_ITER, ACT_ID, ACT_ITER, ACP_SHORT_NAME, AST_STAT_SUM from " + table("ACTION_STAT_AST") + " where SESS_ID = ?";
		query(sql, params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				// Keyed in the EngineActionHeader.uuid form. Unlike session statistics, NULL sums
				// are left out, but the action still gets its (possibly empty) map.
				String uuid = rs.getInt("SESS_ITER") + "|" + rs.getString("ACT_ID") + "." + rs.getInt("ACT_ITER");
				Map<String, Long> map = result.get(uuid);
				if (map == null) {
					map = new TreeMap<String, Long>();
					result.put(uuid, map);
				}
				if (rs.getString("AST_STAT_SUM") != null) {
					map.put(rs.getString("ACP_SHORT_NAME"), rs.getLong("AST_STAT_SUM"));
				}
			}
		});
		return result;
	}

	/**
	 * The child sessions recorded for a session (or one of its actions), each at the iteration the
	 * link names.
	 */
	public List<IEngineSessionHeader> getChildSessions(String sessionId, String actionId) throws Exception {
		final Map<String, Integer> children = new LinkedHashMap<String, Integer>();
		// Rows come by iteration and then action iteration. A child id linked more than once keeps
		// its first position in the map and the iteration of its last link.
		String sql = "Select CSES_ID, CSES_ITER from " + table("SESSION_CHILDS_CSES") + " where SESS_ID = ?"
				+ (actionId != null ? " and ACT_ID = ?" : "") + " order by SESS_ITER, ACT_ITER";
		query(sql, actionId != null ? params(sessionId, actionId) : params(sessionId), new RowHandler() {
			public void row(ResultSet rs) throws Exception {
				// A NULL CSES_ITER maps to null, so every iteration of that child is read and the
				// newest is taken.
				children.put(rs.getString("CSES_ID"), rs.getString("CSES_ITER") == null ? null : rs.getInt("CSES_ITER"));
			}
		});
		List<IEngineSessionHeader> result = new ArrayList<IEngineSessionHeader>();
		for (Map.Entry<String, Integer> child : children.entrySet()) {
			// One query per child. A child with no session row is left out of the result.
			List<IEngineSessionHeader> iterations = getSessionIterations(child.getKey(), child.getValue());
			if (!iterations.isEmpty()) {
				result.add(iterations.get(0));
			}
		}
		return result;
	}
}
