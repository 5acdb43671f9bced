package com.zenriza.engine.userLog;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Small read queries on the session log: its schema version and row counts.
 */
final class QueryRunner {
	private final RdbmsUserLog log;

	QueryRunner(RdbmsUserLog log) {
		this.log = log;
	}

	/**
	 * The version row of the log, or null when the log has no version table or row yet.
	 */
	String queryVersion() throws EngineExceptionI {
		Connection cnx = log.getConnection(true, true);
		if (cnx == null)
			throw new EngineExceptionI("Connection loosed with database");
		Statement statement = null;
		ResultSet result = null;
		try {
			statement = cnx.createStatement();
			result = statement.executeQuery("select V_VERSION from " + log.FULL_VERSION);
			return result.next() ? result.getString(1) : null;
		} catch (Exception e) {
			return null;
		} finally {
			log.releaseConnection(cnx, result, statement);
		}
	}

	/**
	 * Number of rows the query returns; the mono connection is used when mono is true.
	 */
	int queryCount(String query, boolean mono) throws EngineExceptionI {
		Connection cnx = log.getConnection(true, !mono);
		if (cnx == null)
			throw new EngineExceptionI("Connection loosed with database");
		Statement statement = null;
		ResultSet result = null;
		try {
			statement = cnx.createStatement();
			result = statement.executeQuery(query);
			int count = 0;
			while (result.next())
				count++;
			return count;
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		} finally {
			log.releaseConnection(cnx, result, statement);
		}
	}
}
