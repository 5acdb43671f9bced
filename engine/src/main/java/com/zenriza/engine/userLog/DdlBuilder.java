/*
 * Builds and runs the DDL of the session log, taking every type name, prefix, option and
 * connection from the RdbmsUserLog it wraps. createTables opens one connection and one Statement,
 * builds each base table with columnDefinition and createTable, and releases the connection in
 * finally. createTable and createIndex go through execute, which logs a failing statement and
 * returns, so one existing table does not stop the others. writeVersion empties the version table
 * and inserts one row, then setVersion copies that text into log.version and log.dbVersion.
 * updateSchema runs UserLogSchemaUpdater first and then rereads the stored version.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Creates the tables of the session log and keeps its schema version: the tables of the base
 * schema (createTables), single tables and indexes, the version row, and the upgrade to the latest
 * schema through UserLogSchemaUpdater.
 */
final class DdlBuilder {
	/**
	 * Shared log whose settings shape every statement; setVersion writes its version and dbVersion
	 * fields back.
	 */
	private final RdbmsUserLog log;
	private final Logger logger = Logger.getLogger(RdbmsUserLog.class);

	DdlBuilder(RdbmsUserLog log) {
		this.log = log;
	}

	/** "NAME TYPE(SIZE)" followed by the option, if any. */
	static String columnDefinition(String name, String type, Integer size, String option) {
		// Example: ("SESS_ID", "VARCHAR", 50, null) gives "SESS_ID VARCHAR(50)"; a null size, as
		// for CLOB and BLOB columns, leaves out the parentheses.
		return name + " " + type + (size != null ? "(" + size + ")" : "") + (option != null ? " " + option : "");
	}

	/**
	 * Creates a table; a table that cannot be created (it already exists) is left as it is.
	 */
	void createTable(Statement statement, String table, String[] columns) {
		// Columns are joined with ", ": table T with {"A X(1)", "B Y"} gives "CREATE TABLE T (A
		// X(1), B Y)".
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				sql.append(", ");
			sql.append(columns[i]);
		}
		sql.append(")");
		// The creation option is appended directly after the closing parenthesis, with no
		// separator added here.
		if (log.userLogRdbmsTableCreationOption != null)
			sql.append(log.userLogRdbmsTableCreationOption);
		// Errors are swallowed in execute, so the caller goes on with its next table.
		execute(statement, sql.toString());
	}

	/**
	 * Creates an index; one that cannot be created (it already exists) is left as it is.
	 */
	void createIndex(Statement statement, String table, String index, String[] columns) {
		StringBuilder sql = new StringBuilder("CREATE INDEX ");
		// The schema name comes before the prefixed index name only when the flag is on and a
		// schema name is set.
		if (log.userLogRdbmsUseSchemaNameForIndexCreation && log.userLogRdbmsSchemaName != null)
			sql.append(log.userLogRdbmsSchemaName);
		sql.append(log.userLogRdbmsTablePrefix).append(index).append(" ON ").append(table).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				sql.append(", ");
			sql.append(columns[i]);
		}
		sql.append(")");
		if (log.userLogRdbmsIndexCreationOption != null)
			sql.append(log.userLogRdbmsIndexCreationOption);
		execute(statement, sql.toString());
	}

	/**
	 * An SQLException is logged at info and dropped; any other exception still reaches the caller.
	 */
	private void execute(Statement statement, String sql) {
		try {
			statement.execute(sql);
		} catch (SQLException e) {
			logger.info("Not executed: " + sql + ": " + e.getMessage());
		}
	}

	/**
	 * Creates the tables of the base schema (before 1.7.0.0) with all their columns: sessions,
	 * child sessions, links, properties, actions, deliveries, user action logs and the version.
	 */
	void createTables() throws EngineExceptionI {
		Connection cnx = log.getConnection(true, true);
		// A null connection fails before any statement is built.
		if (cnx == null)
			throw new EngineExceptionI("Connection loosed with database");
		Statement statement = null;
		String varchar = log.userLogRdbmsVarcharType;
		String numeric = log.userLogRdbmsNumericType;
		String clob = log.userLogRdbmsClobType;
		String blob = log.userLogRdbmsBlobType;
		// Size used for the long text columns such as names, messages and paths.
		Integer max = Integer.valueOf(log.userLogRdbmsVarcharMaxSize);
		try {
			// Only createStatement can raise the SQLException caught below, since createTable logs
			// its own failures.
			statement = cnx.createStatement();
			// Each table is tried on its own, so a table that already exists leaves the remaining
			// ones still created.
			createTable(statement, log.FULL_VERSION, new String[] { columnDefinition("V_VERSION", varchar, 10, null) });
			createTable(statement, log.FULL_SESSION, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_NAME", varchar, max, null), columnDefinition("SESS_ITER", numeric, 10, null),
					columnDefinition("SESS_BEGIN_DATE", varchar, 25, null),
					columnDefinition("SESS_END_DATE", varchar, 25, null),
					columnDefinition("SESS_RET_CODE", numeric, 10, null), columnDefinition("SESS_RET_MSG", varchar, max, null),
					columnDefinition("SESS_ENGINE_HOST", varchar, 255, null),
					columnDefinition("SESS_ENGINE_PORT", numeric, 6, null), columnDefinition("DLV_ID", varchar, 50, null),
					columnDefinition("SESS_LAUNCH_MODE", varchar, 50, null),
					columnDefinition("SESS_EXECUTION_MODE", varchar, 50, null),
					columnDefinition("SESS_GUEST_HOST", varchar, 255, null), columnDefinition("SESS_CONF", varchar, 255, null),
					columnDefinition("SESS_PARENT_ID", varchar, 50, null) });
			createTable(statement, log.FULL_CHILD_SESSION, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_ITER", numeric, 10, null), columnDefinition("CSES_ID", varchar, 50, null),
					columnDefinition("ACT_ID", varchar, 50, null) });
			createTable(statement, log.FULL_LINK, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_ITER", numeric, 10, null), columnDefinition("LNK_ID", varchar, 50, null),
					columnDefinition("LNK_ITER", numeric, 10, null), columnDefinition("LNK_DATE", varchar, 25, null),
					columnDefinition("LNK_TYPE", varchar, 3, null), columnDefinition("LNK_MANDATORY", numeric, 1, null),
					columnDefinition("LNK_STATUS", numeric, 1, null), columnDefinition("LNK_EXE_FORMAT", varchar, 50, null),
					columnDefinition("LNK_EXE_VAR", varchar, max, null), columnDefinition("LNK_EXE_CLO", clob, null, null),
					columnDefinition("LNK_EXE_BLO", blob, null, null), columnDefinition("LNK_SRC_FORMAT", varchar, 50, null),
					columnDefinition("LNK_SRC_VAR", varchar, max, null), columnDefinition("LNK_SRC_CLO", clob, null, null),
					columnDefinition("LNK_SRC_BLO", blob, null, null) });
			createTable(statement, log.FULL_PROPERTY, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_ITER", numeric, 10, null), columnDefinition("ACT_ID", varchar, 50, null),
					columnDefinition("ACT_ITER", numeric, 10, null), columnDefinition("ACP_NAME", varchar, max, null),
					columnDefinition("ACP_SHORT_NAME", varchar, 255, null), columnDefinition("ACP_TYPE", varchar, 35, null),
					columnDefinition("ACP_CUMUL", numeric, 30, null), columnDefinition("ACP_EXE_FORMAT", varchar, 50, null),
					columnDefinition("ACP_EXE_VAR", varchar, max, null), columnDefinition("ACP_EXE_CLO", clob, null, null),
					columnDefinition("ACP_EXE_BLO", blob, null, null), columnDefinition("ACP_SRC_FORMAT", varchar, 50, null),
					columnDefinition("ACP_SRC_VAR", varchar, max, null), columnDefinition("ACP_SRC_CLO", clob, null, null),
					columnDefinition("ACP_SRC_BLO", blob, null, null) });
			createTable(statement, log.FULL_ACTION, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_ITER", numeric, 10, null), columnDefinition("ACT_ID", varchar, 50, null),
					columnDefinition("ACT_ITER", numeric, 10, null), columnDefinition("ACT_NAME", varchar, max, null),
					columnDefinition("ACT_TYPE", varchar, 10, null), columnDefinition("ACT_BEGIN_DATE", varchar, 25, null),
					columnDefinition("ACT_END_DATE", varchar, 25, null), columnDefinition("ACT_RET_CODE", numeric, 10, null),
					columnDefinition("ACT_RET_MSG", varchar, max, null),
					columnDefinition("ACT_FATHER_ENGINE_ID", varchar, 50, null) });
			createTable(statement, log.FULL_DELIVERY, new String[] { columnDefinition("DLV_ID", varchar, 50, null),
					columnDefinition("DLV_NAME", varchar, 255, null), columnDefinition("PROC_ID", varchar, 50, null),
					columnDefinition("DLV_CONF", varchar, 255, null), columnDefinition("DLV_FORMAT", varchar, 50, null),
					columnDefinition("DLV_CLO", clob, null, null), columnDefinition("DLV_BLO", blob, null, null) });
			createTable(statement, log.FULL_USER_LOG, new String[] { columnDefinition("SESS_ID", varchar, 50, null),
					columnDefinition("SESS_ITER", numeric, 10, null), columnDefinition("UAL_NUM", numeric, 10, null),
					columnDefinition("ACT_ID", varchar, 50, null), columnDefinition("ACT_ITER", numeric, 10, null),
					columnDefinition("ACT_ID_P", varchar, 50, null), columnDefinition("ACT_ITER_P", numeric, 10, null),
					columnDefinition("UAL_TSTAMP", numeric, 20, null), columnDefinition("UAL_PATH", varchar, max, null),
					columnDefinition("UAL_FORMAT", varchar, 50, null), columnDefinition("UAL_VAR", varchar, max, null),
					columnDefinition("UAL_CLO", clob, null, null), columnDefinition("UAL_BLO", blob, null, null) });
		} catch (SQLException e) {
			throw new EngineExceptionI(e);
		} finally {
			// Runs on success and failure alike, so the connection and statement are always handed
			// back to the log.
			log.releaseConnection(cnx, null, statement);
		}
	}

	/**
	 * Replaces the version row of the log; it becomes the log's version.
	 */
	void writeVersion(Statement statement, String version) throws SQLException {
		// Removes every row first, so after the insert the table holds only the new version row;
		// if the delete fails, the insert is never reached.
		statement.execute(log.userLogRdbmsDeleteSyntaxe + " " + log.FULL_VERSION);
		// Prepared on the same connection as statement and closed in finally even when execute
		// throws.
		PreparedStatement insert = statement.getConnection()
				.prepareStatement("insert into " + log.FULL_VERSION + " (V_VERSION) values (?)");
		try {
			// setVersion runs only after the delete and insert both succeed; a thrown SQLException
			// leaves the in-memory version as it was.
			insert.setString(1, version);
			insert.execute();
		} finally {
			insert.close();
		}		setVersion(version);
	}

	/**
	 * Called once all the changes of a version are applied: that version becomes the log's one.
	 */
	void executeDdl(Statement statement, String version) throws SQLException {
		writeVersion(statement, version);
	}

	/**
	 * The schema version of the log, "1.7.0.9" being 1709; none is 0.
	 */
	void setVersion(String version) {
		log.version = version;
		log.dbVersion = version == null || version.isEmpty() ? 0 : Integer.parseInt(version.replace(".", ""));
	}

	/**
	 * Applies the schema changes not applied yet, then reads the version reached.
	 */
	void updateSchema() throws EngineExceptionI {
		// The updater runs first, and the version is then read from the database; when
		// queryVersion returns null, dbVersion becomes 0.
		UserLogSchemaUpdater.INSTANCE.updateDatabase(log);
		setVersion(new QueryRunner(log).queryVersion());
	}
}
