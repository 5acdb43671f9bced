/*
 * Keeps the user-log database schema up to date by running each declared schema change until it
 * succeeds, and recording each change's outcome in a version history table. The private
 * constructor runs once for the singleton INSTANCE. It declares the history table, plus tables,
 * column indexes and key constraints tagged V1700, V1708 or V1709. updateDatabase works in four
 * passes, each on its own connection from the RdbmsUserLog: create the history table if absent,
 * read back the stored status of known changes, insert history rows for changes with no row yet,
 * then run the changes not marked 1 in sorted key order and write each result back. A failed
 * change is stored with status -1 and ends the run, so it is attempted again on the next call.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Because INSTANCE is a static final field, all schema declarations in the constructor run when
 * this class is first initialized, before any call to updateDatabase.
 */
public final class UserLogSchemaUpdater extends StbObject {
	/** Singleton **/
	public static final UserLogSchemaUpdater INSTANCE = new UserLogSchemaUpdater();
	/**
	 * Kept apart from the other declarations: updateDatabase creates this table directly when it
	 * is missing and drops its key from the change map, so it never gets a history row of its own.
	 */
	private TableSchema versionHistTable;
	/**
	 * Same columns as the ACTION_S_ACT table declared below, except that ACT_PARENT_PATH comes
	 * last here instead of after ACT_TECH.
	 */
	ColumnList actionColumns;
	/**
	 * Same columns, in the same order, as the ACTION_SPROP_ASP table declared below.
	 */
	ColumnList actionPropColumns;
	/**
	 * Same columns as ACTION_ALTID_AAI, but AAI_ID comes before AAI_ORIGIN here, the reverse of
	 * the table's order.
	 */
	ColumnList altIdColumns;
	/**
	 * Holds the ACTION_STAT_AST columns except AST_STAT_REJ and AST_NUM.
	 */
	ColumnList actionStatColumns;
	/**
	 * Holds the PROCESS_STAT_PST columns except PST_STAT_REJ and PST_NUM.
	 */
	ColumnList processStatColumns;
	/**
	 * Holds the SESSION_STAT_SST columns except SST_STAT_REJ.
	 */
	ColumnList sessionStatColumns;

	/**
	 * Every declaration receives this updater and a Version. Apart from the history table, the
	 * created objects are not stored here. updateDatabase reads the changes back only from the
	 * V1700, V1708 and V1709 lists, so a change tagged with any other version is never run by it.
	 */
	private UserLogSchemaUpdater() {
		new ArrayList<SchemaChange>();

		// The history table that updateDatabase reads and writes. V_VERSION and VHS_NUM identify a
		// change, VHS_STATUS decides whether it still runs, VHS_USER_SQL can replace its generated
		// SQL, and VHS_STK_TRACE and VHS_UPD_DATE record the last attempt.
		versionHistTable = new TableSchema(this,
				UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.VERSION_HIST_VHS,
				UpdateDatabase.ColumnName.V_VERSION,
				UpdateDatabase.ColumnName.VHS_NUM, UpdateDatabase.ColumnName.VHS_SQL,
				UpdateDatabase.ColumnName.VHS_USER_SQL,
				UpdateDatabase.ColumnName.VHS_STK_TRACE,
				UpdateDatabase.ColumnName.VHS_UPD_DATE,
				UpdateDatabase.ColumnName.VHS_STATUS);
		new TableSchema(this,
				// action properties params
				UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_SPROP_ASP, UpdateDatabase.ColumnName.DLV_ID,
				UpdateDatabase.ColumnName.ACT_ID, UpdateDatabase.ColumnName.ACP_SHORT_NAME,
				UpdateDatabase.ColumnName.ASP_SRC_VAR, UpdateDatabase.ColumnName.ASP_SRC_CLO,
				UpdateDatabase.ColumnName.ASP_SRC_BLO,
				UpdateDatabase.ColumnName.ASP_SRC_FORMAT,
				UpdateDatabase.ColumnName.PTY_TYPE_N);
		new TableSchema(this,
				// Static actions
				UpdateDatabase.Version.V1700, UpdateDatabase.TableName.ACTION_S_ACT,
				UpdateDatabase.ColumnName.DLV_ID, UpdateDatabase.ColumnName.ACT_ID,
				UpdateDatabase.ColumnName.ACT_PARENT_ID,
				UpdateDatabase.ColumnName.ACT_TECH,
				UpdateDatabase.ColumnName.ACT_PARENT_PATH,
				UpdateDatabase.ColumnName.ACT_SHORT_NAME,
				UpdateDatabase.ColumnName.ACT_TYPE,
				UpdateDatabase.ColumnName.ACT_ERROR_ACCEPTED,
				UpdateDatabase.ColumnName.ACT_IS_BEGIN,
				UpdateDatabase.ColumnName.ACT_NB_CYCLE,
				UpdateDatabase.ColumnName.ACT_RESTART_MODE,
				UpdateDatabase.ColumnName.ACT_HAS_DYN_NAME);
		new TableSchema(this,
				// Action alternate ids
				UpdateDatabase.Version.V1700, UpdateDatabase.TableName.ACTION_ALTID_AAI,
				UpdateDatabase.ColumnName.DLV_ID, UpdateDatabase.ColumnName.ACT_ID,
				UpdateDatabase.ColumnName.AAI_ORIGIN,
				UpdateDatabase.ColumnName.AAI_ID);
		new TableSchema(this,
				// Action statistics
				UpdateDatabase.Version.V1700, UpdateDatabase.TableName.ACTION_STAT_AST,
				UpdateDatabase.ColumnName.SESS_ID, UpdateDatabase.ColumnName.SESS_ITER,
				UpdateDatabase.ColumnName.ACT_ID, UpdateDatabase.ColumnName.ACT_ITER,
				UpdateDatabase.ColumnName.ACP_SHORT_NAME,
				UpdateDatabase.ColumnName.AST_STAT_SUM,
				UpdateDatabase.ColumnName.AST_STAT_REJ,
				UpdateDatabase.ColumnName.AST_NUM);
		new TableSchema(this,
				// Process statistics
				UpdateDatabase.Version.V1700, UpdateDatabase.TableName.PROCESS_STAT_PST,
				UpdateDatabase.ColumnName.SESS_ID, UpdateDatabase.ColumnName.SESS_ITER,
				UpdateDatabase.ColumnName.ACT_ID, UpdateDatabase.ColumnName.ACT_ITER,
				UpdateDatabase.ColumnName.ACP_SHORT_NAME,
				UpdateDatabase.ColumnName.PST_STAT_SUM,
				UpdateDatabase.ColumnName.PST_STAT_REJ,
				UpdateDatabase.ColumnName.PST_STAT_MIN,
				UpdateDatabase.ColumnName.PST_STAT_MAX,
				UpdateDatabase.ColumnName.PST_STAT_COUNT,
				UpdateDatabase.ColumnName.PST_NUM);
		new TableSchema(this,
				// Session statistics
				UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_STAT_SST, UpdateDatabase.ColumnName.SESS_ID,
				UpdateDatabase.ColumnName.SESS_ITER,
				UpdateDatabase.ColumnName.ACP_SHORT_NAME,
				UpdateDatabase.ColumnName.SST_STAT_SUM,
				UpdateDatabase.ColumnName.SST_STAT_REJ,
				UpdateDatabase.ColumnName.SST_STAT_MIN,
				UpdateDatabase.ColumnName.SST_STAT_MAX,
				UpdateDatabase.ColumnName.SST_STAT_COUNT);

		// Each ColumnIndex is a separate change on one column of one table. An index added here
		// runs once as its own step in the sorted pass of updateDatabase.
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.VERSION_V, UpdateDatabase.ColumnName.V_UPD_DATE);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.VERSION_V,
				UpdateDatabase.ColumnName.V_TSTAMP_SQL);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.V_VERSION);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_PARENT_ITER);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_ACT_ROOT_ID);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_BEGIN_TSTAMP);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_DURATION);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_TSTAMP_OFFSET);

		new ColumnIndex(this, UpdateDatabase.Version.V1700, UpdateDatabase.TableName.SESSION_CHILDS_CSES,
				UpdateDatabase.ColumnName.ACT_ITER);
		new ColumnIndex(this, UpdateDatabase.Version.V1700, UpdateDatabase.TableName.SESSION_CHILDS_CSES,
				UpdateDatabase.ColumnName.CSES_ITER);
		
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.DELIVERY_DLV,
				UpdateDatabase.ColumnName.DLV_TSTAMP);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.DELIVERY_DLV,
				UpdateDatabase.ColumnName.DLV_VERSION);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.DELIVERY_DLV,
				UpdateDatabase.ColumnName.DLV_USER);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.DELIVERY_DLV,
				UpdateDatabase.ColumnName.DLV_COMMENT);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.PTY_TYPE_N);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.PCA_TYPE_N);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.ACP_NUM);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.ACP_BND_VAR);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.ACP_BND_CLO);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.ACP_BND_BLO);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP,
				UpdateDatabase.ColumnName.ACP_BND_FORMAT);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_PARENT_ITER);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_REAL_NAME);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_NB_EXE);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_NB_BND_EXE);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_IS_BEGIN);
		new ColumnIndex(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT,
				UpdateDatabase.ColumnName.ACT_NUM);
		// The string argument differs between constraints on the same table, for example "01" and
		// "02" on ACTION_SPROP_ASP, ACTION_ACT and ACTION_S_ACT. All key constraints here pass
		// false.
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_PROP_ACP, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_SPROP_ASP, "01", false,
				UpdateDatabase.ColumnName.DLV_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_SPROP_ASP, "02", false,
				UpdateDatabase.ColumnName.ACT_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_ACT, "02", false,
				UpdateDatabase.ColumnName.ACT_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_S_ACT, "01", false,
				UpdateDatabase.ColumnName.DLV_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_S_ACT, "02", false,
				UpdateDatabase.ColumnName.ACT_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.ACTION_STAT_AST, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.PROCESS_STAT_PST, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700,
				UpdateDatabase.TableName.SESSION_STAT_SST, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1700, UpdateDatabase.TableName.SESSION_SESS,
				"03", false, UpdateDatabase.ColumnName.SESS_ID);
		new ColumnIndex(this, UpdateDatabase.Version.V1700, UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_LAST_TSTAMP);

		new ColumnIndex(this, UpdateDatabase.Version.V1700, UpdateDatabase.TableName.SESSION_SESS,
				UpdateDatabase.ColumnName.SESS_INACT_TIMEOUT);
		
		// v1708
		new KeyConstraint(this, UpdateDatabase.Version.V1708,
				UpdateDatabase.TableName.LINK_LNK, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		// Changes from several versions are merged into one map and run in sorted key order. Where
		// a V1708 change falls relative to a V1700 one therefore depends on how their keys compare
		// as text.
		new KeyConstraint(this, UpdateDatabase.Version.V1708,
				UpdateDatabase.TableName.ACTION_ALTID_AAI, "01", false,
				UpdateDatabase.ColumnName.DLV_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1708,
				UpdateDatabase.TableName.SESSION_CHILDS_CSES, "01", false,
				UpdateDatabase.ColumnName.SESS_ID);
		new KeyConstraint(this, UpdateDatabase.Version.V1708,
				UpdateDatabase.TableName.SESSION_CHILDS_CSES, "02", false,
				UpdateDatabase.ColumnName.CSES_ID);
		
		// v1709
		new ColumnIndex(this, UpdateDatabase.Version.V1709,
				UpdateDatabase.TableName.DELIVERY_DLV,
				UpdateDatabase.ColumnName.PCK_ID);

		actionColumns = new ColumnList(this);
		actionColumns.add(UpdateDatabase.ColumnName.DLV_ID);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_ID);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_PARENT_ID);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_TECH);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_SHORT_NAME);
		
		actionColumns.add(UpdateDatabase.ColumnName.ACT_TYPE);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_ERROR_ACCEPTED);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_IS_BEGIN);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_NB_CYCLE);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_RESTART_MODE);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_HAS_DYN_NAME);
		actionColumns.add(UpdateDatabase.ColumnName.ACT_PARENT_PATH);
		
		actionPropColumns = new ColumnList(this);
		actionPropColumns.add(UpdateDatabase.ColumnName.DLV_ID);
		actionPropColumns.add(UpdateDatabase.ColumnName.ACT_ID);
		actionPropColumns.add(UpdateDatabase.ColumnName.ACP_SHORT_NAME);
		actionPropColumns.add(UpdateDatabase.ColumnName.ASP_SRC_VAR);
		actionPropColumns.add(UpdateDatabase.ColumnName.ASP_SRC_CLO);
		actionPropColumns.add(UpdateDatabase.ColumnName.ASP_SRC_BLO);
		actionPropColumns.add(UpdateDatabase.ColumnName.ASP_SRC_FORMAT);
		actionPropColumns.add(UpdateDatabase.ColumnName.PTY_TYPE_N);

		altIdColumns = new ColumnList(this);
		altIdColumns.add(UpdateDatabase.ColumnName.DLV_ID);
		altIdColumns.add(UpdateDatabase.ColumnName.ACT_ID);
		altIdColumns.add(UpdateDatabase.ColumnName.AAI_ID);
		altIdColumns.add(UpdateDatabase.ColumnName.AAI_ORIGIN);
		
		actionStatColumns = new ColumnList(this);
		actionStatColumns.add(UpdateDatabase.ColumnName.SESS_ID);
		actionStatColumns.add(UpdateDatabase.ColumnName.SESS_ITER);
		actionStatColumns.add(UpdateDatabase.ColumnName.ACT_ID);
		actionStatColumns.add(UpdateDatabase.ColumnName.ACT_ITER);
		actionStatColumns.add(UpdateDatabase.ColumnName.ACP_SHORT_NAME);
		actionStatColumns.add(UpdateDatabase.ColumnName.AST_STAT_SUM);
		
		processStatColumns = new ColumnList(this);
		processStatColumns.add(UpdateDatabase.ColumnName.SESS_ID);
		processStatColumns.add(UpdateDatabase.ColumnName.SESS_ITER);
		processStatColumns.add(UpdateDatabase.ColumnName.ACT_ID);
		processStatColumns.add(UpdateDatabase.ColumnName.ACT_ITER);
		processStatColumns.add(UpdateDatabase.ColumnName.ACP_SHORT_NAME);
	
		processStatColumns.add(UpdateDatabase.ColumnName.PST_STAT_SUM);
		processStatColumns.add(UpdateDatabase.ColumnName.PST_STAT_MIN);
		processStatColumns.add(UpdateDatabase.ColumnName.PST_STAT_MAX);
		processStatColumns.add(UpdateDatabase.ColumnName.PST_STAT_COUNT);

		sessionStatColumns = new ColumnList(this);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SESS_ID);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SESS_ITER);
		sessionStatColumns.add(UpdateDatabase.ColumnName.ACP_SHORT_NAME);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SST_STAT_SUM);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SST_STAT_MIN);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SST_STAT_MAX);
		sessionStatColumns.add(UpdateDatabase.ColumnName.SST_STAT_COUNT);
	}

	/**
	 * Any failure, whether from the JDBC calls or from a schema change, is rethrown as an
	 * EngineExceptionI wrapping the cause. A pass whose getConnection returns null is skipped, and
	 * the later passes still run.
	 */
	final void updateDatabase(RdbmsUserLog rdbmsLog) throws EngineExceptionI {
		Connection dbConnection = null;
		Statement stmt = null;

		dbConnection = rdbmsLog.getConnection(true, true);
		if (dbConnection != null) {
			// The history table must exist before pass two reads it. setVersion(1) is called
			// whether the table was just created or already present, but not when no connection
			// was obtained.
			if (!CommonUtils.existsTable(dbConnection,
					UpdateDatabase.TableName.VERSION_HIST_VHS.getFullName(rdbmsLog))) {
				try {
					stmt = dbConnection.createStatement();
					stmt.execute(versionHistTable.buildCreateSql(rdbmsLog));
					versionHistTable.setVersion(1);
				} catch (Exception e) {
					throw new EngineExceptionI(e);
				} finally {
					// Releasing in finally returns the connection even when the CREATE statement
					// fails.
					rdbmsLog.releaseConnection(dbConnection, null, stmt);
				}
			} else {
				versionHistTable.setVersion(1);
				rdbmsLog.releaseConnection(dbConnection, null, stmt);
			}
		}

		// If two changes share a key, the one added later replaces the earlier one in the map, so
		// each key stands for exactly one change.
		List<SchemaChange> list = new ArrayList<SchemaChange>();
		list.addAll(UpdateDatabase.Version.V1700.list);
		list.addAll(UpdateDatabase.Version.V1708.list);
		list.addAll(UpdateDatabase.Version.V1709.list);
		Map<String, SchemaChange> hash = new HashMap<String, SchemaChange>();
		for (SchemaChange dbAction : list)
			hash.put(dbAction.getKey(), dbAction);
		// Dropping the history table's own key keeps it out of the inserts and out of the runs
		// below.
		hash.remove(versionHistTable.getKey());

		ResultSet rset = null;
		Statement stat = null;
		HashSet<String> newKeys = new HashSet<String>();
		// Starts as every key. Pass two removes each key that already has a history row, so only
		// unseen changes get inserted.
		newKeys.addAll(hash.keySet());
		dbConnection = rdbmsLog.getConnection(true, true);
		if (dbConnection != null) {
			try {
				stat = dbConnection.createStatement();
				StringBuilder req = new StringBuilder();
				req.append("select * from ").
				append(UpdateDatabase.TableName.VERSION_HIST_VHS.getFullName(rdbmsLog));
				rset = stat.executeQuery(req.toString());
				while (rset.next()) {
					String sVersion = rset.getString(UpdateDatabase.ColumnName.V_VERSION.getName());
					int iNum = rset.getInt(UpdateDatabase.ColumnName.VHS_NUM.getName());
					// The key is rebuilt as version text, a bar, then the number right-aligned in
					// ten characters, so 7 becomes nine spaces then "7". A row only counts when
					// this text equals a change's getKey(). Rows matching no declared change are
					// ignored.
					SchemaChange dbm = hash.get(new StringBuilder().append(sVersion).append("|")
							.append(String.format("%1$10s", iNum)).toString());
					if (dbm != null) {
						String sUserSql = rset.getString(UpdateDatabase.ColumnName.VHS_USER_SQL.getName());
						// A null or empty stored user SQL is skipped, so the change keeps its
						// generated SQL.
						if (sUserSql != null && !sUserSql.isEmpty())
							dbm.setUserSql(sUserSql);
						// The stored status replaces the in-memory one. Pass four reruns every
						// change whose status here is not 1.
						dbm.setStatus(rset.getInt(UpdateDatabase.ColumnName.VHS_STATUS.getName()));
						newKeys.remove(dbm.getKey());
					}
				}
			} catch (Exception e) {
				throw new EngineExceptionI(e);
			} finally {
				rdbmsLog.releaseConnection(dbConnection, null, stat);
			}
		}

		PreparedStatement pstmt = null;
		dbConnection = rdbmsLog.getConnection(true, true);
		if (dbConnection != null) {
			try {
				stat = null;
				ColumnList columns = new ColumnList(this);
				columns.add(UpdateDatabase.ColumnName.V_VERSION);
				columns.add(UpdateDatabase.ColumnName.VHS_NUM);
				columns.add(UpdateDatabase.ColumnName.VHS_SQL);
				columns.add(UpdateDatabase.ColumnName.VHS_STATUS);
				// stat and pstmt refer to the same statement, so the finally block releases the
				// prepared statement along with the connection.
				stat = pstmt = dbConnection.prepareStatement(columns.buildInsert(rdbmsLog,
						UpdateDatabase.TableName.VERSION_HIST_VHS, null));
				// Each unseen change gets a row holding its generated SQL and its current status.
				// HashSet order is unspecified, but rows are addressed by version and number, so
				// insertion order does not matter.
				for (String key : newKeys) {
					SchemaChange action = hash.get(key);
					pstmt.setString(
							columns.indexOf(UpdateDatabase.ColumnName.V_VERSION),
							action.item.toString());
					pstmt.setInt(
							columns.indexOf(UpdateDatabase.ColumnName.VHS_NUM),
							action.number);
					pstmt.setString(
							columns.indexOf(UpdateDatabase.ColumnName.VHS_SQL),
							action.buildSql(rdbmsLog));
					pstmt.setInt(
							columns.indexOf(UpdateDatabase.ColumnName.VHS_STATUS),
							action.status);
					pstmt.execute();
				}
			} catch (Exception e) {
				throw new EngineExceptionI(e);
			} finally {
				rdbmsLog.releaseConnection(dbConnection, null, stat);
			}
		}

		// Pending means any status other than 1. This covers newly inserted changes that do not
		// already carry status 1, and earlier failures stored as -1.
		List<String> sortedKeys = new ArrayList<String>();
		for (SchemaChange action : hash.values())
			if (action.status != 1)
				sortedKeys.add(action.getKey());
		if (sortedKeys.size() > 0) {
			stat = null;
			dbConnection = rdbmsLog.getConnection(true, true);
			// Plain string sort. Because numbers are padded to ten characters, "         9" sorts
			// before "        10" (a space sorts before a digit), so changes within one version
			// run in numeric order.
			java.util.Collections.sort(sortedKeys);
			if (dbConnection != null) {
				try {
					for (String key : sortedKeys) {
						stat = dbConnection.createStatement();
						SchemaChange action = hash.get(key);
						// A non-empty user SQL from the history table takes precedence over the
						// SQL the change builds itself.
						String sql = ((action.userSql == null) || action.userSql
								.isEmpty()) ? action.buildSql(rdbmsLog)
								: action.userSql;
						// The error is caught rather than thrown at once, so the failure can be
						// written to the history row before the run stops.
						Exception error = null;
						try {
							stat.execute(sql);
						} catch (Exception e) {
							error = e;
						} finally {
							stat.close();
						}

						if (error == null)
							action.setStatus(1);
						else
							action.setStatus(-1);
						// The SET columns are added before the WHERE columns. indexOf then
						// supplies the parameter position of each one in the UPDATE built from
						// this list.
						ColumnList columnList = new ColumnList(this);
						columnList.add(UpdateDatabase.ColumnName.VHS_STK_TRACE);
						columnList.add(UpdateDatabase.ColumnName.VHS_STATUS);
						columnList.add(UpdateDatabase.ColumnName.VHS_UPD_DATE);
						columnList.addWhere(UpdateDatabase.ColumnName.V_VERSION);
						columnList.addWhere(UpdateDatabase.ColumnName.VHS_NUM);
						
						StringBuilder req = new StringBuilder();
						req.append("UPDATE ").
						append(UpdateDatabase.TableName.VERSION_HIST_VHS.getFullName(rdbmsLog)).
						append(" set ").append(columnList.buildSet()).append(" where ").
						append(columnList.buildWhere());
						stat = pstmt = dbConnection.prepareStatement(req.toString());
						// On success the message column is set to null, which clears the message
						// left by an earlier failed attempt.
						if (error != null)
							pstmt.setString(
									columnList.indexOf(UpdateDatabase.ColumnName.VHS_STK_TRACE),
									error.getMessage());
						else
							pstmt.setString(
									columnList
											.indexOf(UpdateDatabase.ColumnName.VHS_STK_TRACE),
									null);
						pstmt.setInt(
								columnList
										.indexOf(UpdateDatabase.ColumnName.VHS_STATUS),
								action.status);
						// The update date is stored as text formatted with rdbmsLog.dateFormat,
						// not as a JDBC timestamp.
						pstmt.setString(
								columnList
										.indexOf(UpdateDatabase.ColumnName.VHS_UPD_DATE),
								rdbmsLog.dateFormat.format(new java.util.Date()));
						pstmt.setInt(
								columnList.indexOf(UpdateDatabase.ColumnName.VHS_NUM),
								action.number);
						pstmt.setString(
								columnList.indexOf(UpdateDatabase.ColumnName.V_VERSION),
								action.item.toString());
						pstmt.execute();
						stat.close();
						// The failure is thrown only after its status -1 and message are saved.
						// The remaining sorted changes are not run in this call, and all of them,
						// including this one, are pending again next time.
						if (error != null)
							throw error;

						// Reached only after a successful change. It fires when the change's
						// number equals item.size() and the item's version compares greater than
						// rdbmsLog.version; executeDdl is then called with the version's text.
						if (action.item.size() == action.number) {
							if (action.item.version.compareTo(rdbmsLog.version) > 0) {
								stat = dbConnection.createStatement();
								rdbmsLog.ddl.executeDdl(stat,
										action.item.toString());
								stat.close();
							}
						}
					}
				} catch (Exception e) {
					// Wrapping here also covers the rethrown change error, so callers see a single
					// exception type.
					throw new EngineExceptionI(e);
				} finally {
					rdbmsLog.releaseConnection(dbConnection, null, stat);
				}
			}
		}
	}

}
