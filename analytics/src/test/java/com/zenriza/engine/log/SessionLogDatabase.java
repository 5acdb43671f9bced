/*
 * Builds a fresh in-memory H2 database holding the session log tables under the STB_LOG_ prefix,
 * then lets tests fill it with rows through update, session and action. The constructor creates
 * every table in TABLES. update rewrites the {P} placeholder and binds its arguments in order.
 * session and action each insert a row and, when an outcome is given, update that same row. close
 * drops every object before closing the connection, so the same name can be used again later.
 */
package com.zenriza.engine.log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An H2 session log database with the tables and columns the engine's RdbmsUserLog writes (prefix
 * STB_LOG_, no schema), and inserts in the column lists it uses.
 */
final class SessionLogDatabase implements AutoCloseable {

	/**
	 * Each entry is a table name followed by its parenthesised column list; the constructor puts
	 * "create table STB_LOG_" in front of it, so an entry holds only the unprefixed name.
	 */
	static final String[] TABLES = {
			"SESSION_SESS (SESS_ID VARCHAR(50), SESS_NAME VARCHAR(255), SESS_ITER NUMERIC(10), SESS_BEGIN_DATE VARCHAR(25), SESS_END_DATE VARCHAR(25),"
					+ " SESS_RET_CODE NUMERIC(10), SESS_RET_MSG VARCHAR(4000), SESS_ENGINE_HOST VARCHAR(255), SESS_ENGINE_PORT NUMERIC(10), DLV_ID VARCHAR(50),"
					+ " SESS_LAUNCH_MODE VARCHAR(50), SESS_EXECUTION_MODE VARCHAR(50), SESS_GUEST_HOST VARCHAR(255), SESS_CONF VARCHAR(255), SESS_PARENT_ID VARCHAR(50),"
					+ " V_VERSION VARCHAR(10), SESS_BEGIN_TSTAMP NUMERIC(20), SESS_ACT_ROOT_ID VARCHAR(50), SESS_TSTAMP_OFFSET NUMERIC(10), SESS_PARENT_ITER NUMERIC(10),"
					+ " SESS_INACT_TIMEOUT NUMERIC(8), SESS_LAST_TSTAMP NUMERIC(20), SESS_DURATION NUMERIC(12), SESS_LAUNCH_USER VARCHAR(255))",
			"DELIVERY_DLV (DLV_ID VARCHAR(50), DLV_FORMAT VARCHAR(50), DLV_CLO CLOB, DLV_BLO BLOB, DLV_NAME VARCHAR(255), PROC_ID VARCHAR(50), DLV_CONF VARCHAR(255),"
					+ " DLV_TSTAMP NUMERIC(20), DLV_VERSION VARCHAR(255), DLV_USER VARCHAR(255), DLV_COMMENT VARCHAR(4000), PCK_ID VARCHAR(50))",
			"ACTION_ACT (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), ACT_ID VARCHAR(50), ACT_ITER NUMERIC(10), ACT_NAME VARCHAR(255), ACT_TYPE VARCHAR(50),"
					+ " ACT_BEGIN_DATE VARCHAR(25), ACT_FATHER_ENGINE_ID VARCHAR(50), ACT_PARENT_ITER NUMERIC(10), ACT_REAL_NAME VARCHAR(255), ACT_IS_BEGIN NUMERIC(1),"
					+ " ACT_NUM NUMERIC(10), ACT_RET_CODE NUMERIC(10), ACT_END_DATE VARCHAR(25), ACT_RET_MSG VARCHAR(4000), ACT_NB_EXE NUMERIC(10), ACT_NB_BND_EXE NUMERIC(20))",
			"ACTION_S_ACT (DLV_ID VARCHAR(50), ACT_ID VARCHAR(50), ACT_PARENT_ID VARCHAR(50), ACT_TECH VARCHAR(255), ACT_PARENT_PATH VARCHAR(4000),"
					+ " ACT_SHORT_NAME VARCHAR(255), ACT_TYPE NUMERIC(1), ACT_ERROR_ACCEPTED NUMERIC(1), ACT_IS_BEGIN NUMERIC(1), ACT_NB_CYCLE NUMERIC(20),"
					+ " ACT_RESTART_MODE NUMERIC(1), ACT_HAS_DYN_NAME NUMERIC(1))",
			"ACTION_SPROP_ASP (DLV_ID VARCHAR(50), ACT_ID VARCHAR(50), ACP_SHORT_NAME VARCHAR(255), ASP_SRC_VAR VARCHAR(4000), ASP_SRC_CLO CLOB, ASP_SRC_BLO BLOB,"
					+ " ASP_SRC_FORMAT VARCHAR(50), PTY_TYPE_N NUMERIC(2))",
			"ACTION_ALTID_AAI (DLV_ID VARCHAR(50), ACT_ID VARCHAR(50), AAI_ID VARCHAR(255), AAI_ORIGIN VARCHAR(100))",
			"ACTION_PROP_ACP (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), ACT_ID VARCHAR(50), ACT_ITER NUMERIC(10), ACP_NAME VARCHAR(255), ACP_TYPE VARCHAR(50),"
					+ " ACP_SHORT_NAME VARCHAR(255), ACP_CUMUL NUMERIC(20), ACP_EXE_FORMAT VARCHAR(50), ACP_EXE_VAR VARCHAR(4000), ACP_EXE_CLO CLOB, ACP_EXE_BLO BLOB,"
					+ " ACP_SRC_FORMAT VARCHAR(50), ACP_SRC_VAR VARCHAR(4000), ACP_SRC_CLO CLOB, ACP_SRC_BLO BLOB, PTY_TYPE_N NUMERIC(2), ACP_NUM NUMERIC(10),"
					+ " ACP_BND_FORMAT VARCHAR(50), ACP_BND_VAR VARCHAR(4000), ACP_BND_CLO CLOB, ACP_BND_BLO CLOB)",
			"USER_ACTION_LOG_UAL (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), UAL_NUM NUMERIC(10), ACT_ID VARCHAR(50), ACT_ITER NUMERIC(10), ACT_ID_P VARCHAR(50),"
					+ " ACT_ITER_P NUMERIC(10), UAL_TSTAMP NUMERIC(20), UAL_PATH VARCHAR(4000), UAL_FORMAT VARCHAR(50), UAL_VAR VARCHAR(4000), UAL_CLO CLOB, UAL_BLO BLOB)",
			"SESSION_STAT_SST (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), ACP_SHORT_NAME VARCHAR(255), SST_STAT_SUM NUMERIC(20), SST_STAT_REJ VARCHAR(255),"
					+ " SST_STAT_MIN NUMERIC(20), SST_STAT_MAX NUMERIC(20), SST_STAT_COUNT NUMERIC(10))",
			"ACTION_STAT_AST (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), ACT_ID VARCHAR(50), ACT_ITER NUMERIC(10), ACP_SHORT_NAME VARCHAR(255),"
					+ " AST_STAT_SUM NUMERIC(20), AST_STAT_REJ VARCHAR(255), AST_NUM NUMERIC(10))",
			"SESSION_CHILDS_CSES (SESS_ID VARCHAR(50), SESS_ITER NUMERIC(10), ACT_ID VARCHAR(50), CSES_ID VARCHAR(50), ACT_ITER NUMERIC(10), CSES_ITER NUMERIC(10))" };

	/**
	 * The H2 in-memory URL of this database, kept so another connection can open the same data;
	 * DB_CLOSE_DELAY=-1 keeps the database alive while no connection is open.
	 */
	final String url;
	/**
	 * A single connection, opened in the constructor and used by every update until close.
	 */
	private final Connection cnx;

	SessionLogDatabase(String name) throws SQLException {
		url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
		cnx = DriverManager.getConnection(url, "sa", "");
		try (Statement st = cnx.createStatement()) {
			for (String table : TABLES) {
				// Two instances given the same name share one in-memory database, so the second
				// would fail here on a table that already exists unless the first was closed.
				st.execute("create table STB_LOG_" + table);
			}
		}
	}

	void update(String sql, Object... values) throws SQLException {
		// Every {P} becomes the table prefix, e.g. "Insert into {P}ACTION_ACT" runs as "Insert
		// into STB_LOG_ACTION_ACT"; parameters are bound by position from 1, so values must match
		// the placeholders in number and order.
		try (PreparedStatement st = cnx.prepareStatement(sql.replace("{P}", "STB_LOG_"))) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		}
	}

	/** insertSession from V1700 on, with activity tracking; closeSession when retCode is given. */
	void session(String id, int iter, String name, String begin, Integer retCode, String end, String execMode, String launchMode, String dlvId,
			String rootAction, String parentId, long timeout, long lastTstamp) throws SQLException {
		// Nineteen columns and nineteen values; the host, port, guest host, configuration,
		// version, begin timestamp, timestamp offset and parent iteration are fixed, and only the
		// rest come from the arguments.
		update("Insert into {P}SESSION_SESS (SESS_ID, SESS_NAME, SESS_ITER, SESS_BEGIN_DATE, SESS_ENGINE_HOST, SESS_ENGINE_PORT, DLV_ID, SESS_LAUNCH_MODE,"
				+ "SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID,V_VERSION,SESS_BEGIN_TSTAMP,SESS_ACT_ROOT_ID,SESS_TSTAMP_OFFSET,SESS_PARENT_ITER,"
				+ "SESS_INACT_TIMEOUT,SESS_LAST_TSTAMP) values (?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?)", id, name, iter, begin, "127.0.0.1", 42000, dlvId,
				launchMode, execMode, "guest", "DEV", parentId, "1.7.4.0", 0L, rootAction, 0L, 0, timeout, lastTstamp);
		// A null retCode leaves the session open: its end date, return code, message and duration
		// stay null.
		if (retCode != null) {
			// end is written only here, so it is ignored when retCode is null; the message is
			// empty and the duration is fixed at 1000.
			update("Update {P}SESSION_SESS set SESS_END_DATE = ?, SESS_RET_CODE = ? , SESS_RET_MSG = ? ,  SESS_DURATION=? WHERE SESS_ID= ? and SESS_ITER= ? ",
					end, retCode, "", 1000L, id, iter);
		}
	}

	/** addAction then finalizeAction, in the engine's column lists. */
	void action(String sessionId, int sessIter, String actionId, int actionIter, String name, String father, String begin, String end, int state, int num)
			throws SQLException {
		// The row starts with return code 2, type "Action", the name repeated as real name, and
		// parent iteration and begin flag at 0.
		update("Insert into {P}ACTION_ACT (SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACT_NAME, ACT_TYPE, ACT_BEGIN_DATE, ACT_FATHER_ENGINE_ID,ACT_PARENT_ITER,"
				+ "ACT_REAL_NAME,ACT_IS_BEGIN,ACT_NUM,ACT_RET_CODE) values (?,?,?,?,?,?,?,?, ?,?,?,?,?)", sessionId, sessIter, actionId, actionIter, name,
				"Action", begin, father, 0, name, 0, num, 2);
		// Without an end the action keeps return code 2; with one, state becomes the return code,
		// the execution count 1 and the bound execution count 0.
		if (end != null) {
			update("Update {P}ACTION_ACT set ACT_END_DATE = ?, ACT_RET_CODE = ? , ACT_RET_MSG = ?, ACT_NB_EXE=?,ACT_NB_BND_EXE=?, ACT_NUM=?"
					+ " WHERE SESS_ID= ?  and SESS_ITER= ?  and ACT_ID = ? and ACT_ITER = ?", end, state, null, 1, 0L, num, sessionId, sessIter, actionId, actionIter);
		}
	}

	@Override
	public void close() throws SQLException {
		// Dropping everything first matters because DB_CLOSE_DELAY=-1 would otherwise keep the
		// tables after the connection closes, and a new instance with the same name would then
		// fail while creating them.
		try (Statement st = cnx.createStatement()) {
			st.execute("drop all objects");
		}
		cnx.close();
	}
}
