/*
 * Declares database schema changes, each tagged with a version, and applies the ones a database
 * has not yet accepted, keeping a per-script record in a history table. The private constructor of
 * the singleton builds table, column and index definitions, passing each the upgrader and a
 * version. upgrade then runs four steps on separate connections, in a fixed order. It creates the
 * history table if it is absent, reads each recorded row back into the matching script, and
 * inserts rows for scripts with no record. Last, it runs every script whose status is not 1 in key
 * order, writing the outcome to its row and stopping at the first failure.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.userLog.UpdateDatabase.ColumnName;
import com.zenriza.engine.userLog.UpdateDatabase.TableName;
import com.zenriza.engine.userLog.UpdateDatabase.Version;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the class intended to check if UpdateDatabase has already be run. It
 * syncs the history table vhs with the migration scripts from UpdateDatabase.
 * For each script, the process of execution has status: 1 (accepted),
 * -1 (in error).
 */
public final class VersionHistoryUpgrader extends StbObject {

    // ------------------------------------------------------------------//
    // constants //
    // ------------------------------------------------------------------//
    /** The VersionHistoryUpgrader singleton. */
    public final static VersionHistoryUpgrader INSTANCE = new VersionHistoryUpgrader();

    // ------------------------------------------------------------------//
    // attributes //
    // ------------------------------------------------------------------//
    /** The histTableDefinition attribute. */
    private TableDefinition histTableDefinition;

    // columnsLists of Index creation columns.
    /** The actionIndexColumns attribute. */
    ColumnList actionIndexColumns;
    /** The actionPropIndexColumns attribute. */
    ColumnList actionPropIndexColumns;
    /** The altIdIndexColumns attribute. */
    ColumnList altIdIndexColumns;
    /** The actionStatIndexColumns attribute. */
    ColumnList actionStatIndexColumns;
    /** The processStatIndexColumns attribute. */
    ColumnList processStatIndexColumns;
    /** The sessionStatIndexColumns attribute. */
    ColumnList sessionStatIndexColumns;

    // ------------------------------------------------------------------//
    // constructors //
    // ------------------------------------------------------------------//
    /**
     * Constructor.
     */
    private VersionHistoryUpgrader() {
        // Only the history table definition is kept in a field, because upgrade creates that table
        // itself before anything else. Every other definition below is built with this and a
        // version, and no reference to it is kept here.
        super();

        //Initialize the scripts

        // histo table
        histTableDefinition = new TableDefinition(this, Version.V1700, TableName.VERSION_HIST_VHS,
                ColumnName.V_VERSION,
                ColumnName.VHS_NUM,
                ColumnName.VHS_SQL,
                ColumnName.VHS_USER_SQL,
                ColumnName.VHS_STK_TRACE,
                ColumnName.VHS_UPD_DATE,
                ColumnName.VHS_STATUS);

        // action engine specific
        new TableDefinition(this, Version.V1700, TableName.ACTION_SPROP_ASP, ColumnName.DLV_ID, ColumnName.ACT_ID,
                ColumnName.ACP_SHORT_NAME, ColumnName.ASP_SRC_VAR, ColumnName.ASP_SRC_CLO, ColumnName.ASP_SRC_BLO,
                ColumnName.ASP_SRC_FORMAT, ColumnName.PTY_TYPE_N);

        // All of these new action and statistics tables belong to version V1700, so they share
        // that version's script list with the column and index changes below.
        new TableDefinition(this, Version.V1700, TableName.ACTION_S_ACT, ColumnName.DLV_ID, ColumnName.ACT_ID,
                ColumnName.ACT_PARENT_ID, ColumnName.ACT_TECH, ColumnName.ACT_PARENT_PATH, ColumnName.ACT_SHORT_NAME,
                ColumnName.ACT_TYPE, ColumnName.ACT_ERROR_ACCEPTED, ColumnName.ACT_IS_BEGIN, ColumnName.ACT_NB_CYCLE,
                ColumnName.ACT_RESTART_MODE, ColumnName.ACT_HAS_DYN_NAME);

        // The alternate-id table holds its two own columns, AAI_ORIGIN then AAI_ID, keyed by
        // delivery and action ids.
        new TableDefinition(this, Version.V1700, TableName.ACTION_ALTID_AAI, ColumnName.DLV_ID, ColumnName.ACT_ID,
                ColumnName.AAI_ORIGIN, ColumnName.AAI_ID);

        // The statistics tables for actions, processes and sessions follow one pattern: session id
        // and iteration, optional action id and iteration, a property short name, then the
        // aggregate columns.
        new TableDefinition(this, Version.V1700, TableName.ACTION_STAT_AST, ColumnName.SESS_ID, ColumnName.SESS_ITER,
                ColumnName.ACT_ID, ColumnName.ACT_ITER, ColumnName.ACP_SHORT_NAME, ColumnName.AST_STAT_SUM,
                ColumnName.AST_STAT_REJ, ColumnName.AST_NUM);

        new TableDefinition(this, Version.V1700, TableName.PROCESS_STAT_PST, ColumnName.SESS_ID,
                ColumnName.SESS_ITER, ColumnName.ACT_ID, ColumnName. ACT_ITER, ColumnName.ACP_SHORT_NAME,
                ColumnName.PST_STAT_SUM, ColumnName.PST_STAT_REJ, ColumnName.PST_STAT_MIN, ColumnName.PST_STAT_MAX,
                ColumnName.PST_STAT_COUNT, ColumnName.PST_NUM);

        // The session-level table has no action columns and, unlike the action table, carries MIN,
        // MAX and COUNT aggregates.
        new TableDefinition(this, Version.V1700, TableName.SESSION_STAT_SST, ColumnName.SESS_ID,
                ColumnName.SESS_ITER, ColumnName.ACP_SHORT_NAME, ColumnName.SST_STAT_SUM,
                ColumnName.SST_STAT_REJ, ColumnName.SST_STAT_MIN, ColumnName.SST_STAT_MAX,
                ColumnName.SST_STAT_COUNT);

        // some additional columns
        new ColumnDefinition(this, Version.V1700, TableName.VERSION_V, ColumnName.V_UPD_DATE);
        // Each ColumnDefinition adds one column to a table that already exists, so an existing log
        // database can be brought up to the new layout.
        new ColumnDefinition(this, Version.V1700, TableName.VERSION_V, ColumnName.V_TSTAMP_SQL);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.V_VERSION);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_PARENT_ITER);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_ACT_ROOT_ID);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_BEGIN_TSTAMP);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_DURATION);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_TSTAMP_OFFSET);
        // SESS_LAUNCH_USER is the only change tagged V1740, so it belongs to the last of the four
        // version lists that upgrade collects.
        new ColumnDefinition(this, Version.V1740, TableName.SESSION_SESS, ColumnName.SESS_LAUNCH_USER);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_CHILDS_CSES, ColumnName.ACT_ITER);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_CHILDS_CSES, ColumnName.CSES_ITER);
        new ColumnDefinition(this, Version.V1700, TableName.DELIVERY_DLV, ColumnName.DLV_TSTAMP);
        new ColumnDefinition(this, Version.V1700, TableName.DELIVERY_DLV, ColumnName.DLV_VERSION);
        new ColumnDefinition(this, Version.V1700, TableName.DELIVERY_DLV, ColumnName.DLV_USER);
        new ColumnDefinition(this, Version.V1700, TableName.DELIVERY_DLV, ColumnName.DLV_COMMENT);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.PTY_TYPE_N);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.PCA_TYPE_N);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.ACP_NUM);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.ACP_BND_VAR);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.ACP_BND_CLO);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.ACP_BND_BLO);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, ColumnName.ACP_BND_FORMAT);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_PARENT_ITER);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_REAL_NAME);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_NB_EXE);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_NB_BND_EXE);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_IS_BEGIN);
        new ColumnDefinition(this, Version.V1700, TableName.ACTION_ACT, ColumnName.ACT_NUM);

        // indexes (not unique)
        new IndexDefinition(this, Version.V1700, TableName.ACTION_PROP_ACP, "01", false, ColumnName.SESS_ID);
        // The string argument is the index suffix and the boolean marks the index as not unique.
        // The suffix only has to differ within a table, so "01" and "02" repeat across tables.
        new IndexDefinition(this, Version.V1700, TableName.ACTION_SPROP_ASP, "01", false, ColumnName.DLV_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_SPROP_ASP, "02", false, ColumnName.ACT_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_ACT, "01", false, ColumnName.SESS_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_ACT, "02", false, ColumnName.ACT_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_S_ACT, "01", false, ColumnName.DLV_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_S_ACT, "02", false, ColumnName.ACT_ID);
        new IndexDefinition(this, Version.V1700, TableName.ACTION_STAT_AST, "01", false, ColumnName.SESS_ID);
        new IndexDefinition(this, Version.V1700, TableName.PROCESS_STAT_PST, "01", false, ColumnName.SESS_ID);
        new IndexDefinition(this, Version.V1700, TableName.SESSION_STAT_SST, "01", false, ColumnName.SESS_ID);

        // The session index uses suffix "03" while the other tables start at "01".
        new IndexDefinition(this, Version.V1700, TableName.SESSION_SESS, "03", false, ColumnName.SESS_ID);
        // These two session columns are V1700 changes, declared after the indexes.
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_LAST_TSTAMP);
        new ColumnDefinition(this, Version.V1700, TableName.SESSION_SESS, ColumnName.SESS_INACT_TIMEOUT);

        // Indexes added in V1708 cover tables that already exist, so they run after the V1700
        // changes once the keys are sorted.
        new IndexDefinition(this, Version.V1708, TableName.LINK_LNK, "01", false, ColumnName.SESS_ID);
        new IndexDefinition(this, Version.V1708, TableName.ACTION_ALTID_AAI, "01", false, ColumnName.DLV_ID);
        new IndexDefinition(this, Version.V1708, TableName.SESSION_CHILDS_CSES, "01", false, ColumnName.SESS_ID);
        new IndexDefinition(this, Version.V1708, TableName.SESSION_CHILDS_CSES, "02", false, ColumnName.CSES_ID);

        // PCK_ID on deliveries is the only V1709 change.
        new ColumnDefinition(this, Version.V1709, TableName.DELIVERY_DLV, ColumnName.PCK_ID);

        // columnLists to build create script string using columns lists of
        // UpdateDatabase
        actionIndexColumns = new ColumnList(this);
        // ACT_PARENT_PATH is added last here, while the ACTION_S_ACT table definition places it
        // fourth. This list keeps its own column order.
        actionIndexColumns.add(ColumnName.DLV_ID);
        actionIndexColumns.add(ColumnName.ACT_ID);
        actionIndexColumns.add(ColumnName.ACT_PARENT_ID);
        actionIndexColumns.add(ColumnName.ACT_TECH);
        actionIndexColumns.add(ColumnName.ACT_SHORT_NAME);
        actionIndexColumns.add(ColumnName.ACT_TYPE);
        actionIndexColumns.add(ColumnName.ACT_ERROR_ACCEPTED);
        actionIndexColumns.add(ColumnName.ACT_IS_BEGIN);
        actionIndexColumns.add(ColumnName.ACT_NB_CYCLE);
        actionIndexColumns.add(ColumnName.ACT_RESTART_MODE);
        actionIndexColumns.add(ColumnName.ACT_HAS_DYN_NAME);
        actionIndexColumns.add(ColumnName.ACT_PARENT_PATH);

        actionPropIndexColumns = new ColumnList(this);
        // Same columns as ACTION_SPROP_ASP, in the order of the table definition.
        actionPropIndexColumns.add(ColumnName.DLV_ID);
        actionPropIndexColumns.add(ColumnName.ACT_ID);
        actionPropIndexColumns.add(ColumnName.ACP_SHORT_NAME);
        actionPropIndexColumns.add(ColumnName.ASP_SRC_VAR);
        actionPropIndexColumns.add(ColumnName.ASP_SRC_CLO);
        actionPropIndexColumns.add(ColumnName.ASP_SRC_BLO);
        actionPropIndexColumns.add(ColumnName.ASP_SRC_FORMAT);
        actionPropIndexColumns.add(ColumnName.PTY_TYPE_N);

        altIdIndexColumns = new ColumnList(this);
        // AAI_ID comes before AAI_ORIGIN here, the reverse of the ACTION_ALTID_AAI table
        // definition.
        altIdIndexColumns.add(ColumnName.DLV_ID);
        altIdIndexColumns.add(ColumnName.ACT_ID);
        altIdIndexColumns.add(ColumnName.AAI_ID);
        altIdIndexColumns.add(ColumnName.AAI_ORIGIN);

        actionStatIndexColumns = new ColumnList(this);
        // Only the first six ACTION_STAT_AST columns are listed; AST_STAT_REJ and AST_NUM are left
        // out.
        actionStatIndexColumns.add(ColumnName.SESS_ID);
        actionStatIndexColumns.add(ColumnName.SESS_ITER);
        actionStatIndexColumns.add(ColumnName.ACT_ID);
        actionStatIndexColumns.add(ColumnName.ACT_ITER);
        actionStatIndexColumns.add(ColumnName.ACP_SHORT_NAME);
        actionStatIndexColumns.add(ColumnName.AST_STAT_SUM);

        processStatIndexColumns = new ColumnList(this);
        // PST_STAT_REJ and PST_NUM from the table definition are left out of this list.
        processStatIndexColumns.add(ColumnName.SESS_ID);
        processStatIndexColumns.add(ColumnName.SESS_ITER);
        processStatIndexColumns.add(ColumnName.ACT_ID);
        processStatIndexColumns.add(ColumnName. ACT_ITER);
        processStatIndexColumns.add(ColumnName.ACP_SHORT_NAME);
        processStatIndexColumns.add(ColumnName.PST_STAT_SUM);
        processStatIndexColumns.add(ColumnName.PST_STAT_MIN);
        processStatIndexColumns.add(ColumnName.PST_STAT_MAX);
        processStatIndexColumns.add(ColumnName.PST_STAT_COUNT);

        sessionStatIndexColumns = new ColumnList(this);
        // SST_STAT_REJ is left out; the other session statistics columns keep the table definition
        // order.
        sessionStatIndexColumns.add(ColumnName.SESS_ID);
        sessionStatIndexColumns.add(ColumnName.SESS_ITER);
        sessionStatIndexColumns.add(ColumnName.ACP_SHORT_NAME);
        sessionStatIndexColumns.add(ColumnName.SST_STAT_SUM);
        sessionStatIndexColumns.add(ColumnName.SST_STAT_MIN);
        sessionStatIndexColumns.add(ColumnName.SST_STAT_MAX);
        sessionStatIndexColumns.add(ColumnName.SST_STAT_COUNT);

    }


    // ------------------------------------------------------------------//
    // package //
    // ------------------------------------------------------------------//
    /**
     * Creates the history table if needed, syncs the status of all migration
     * scripts of UpdateDatabase with the history table, inserts the scripts
     * missing from it, then runs every script that is not accepted yet and
     * records its result in the history table.
     */
    final void upgrade(RdbmsUserLog udl) throws EngineExceptionI {

        /**
         * if histo table does not exist, create it. In both cases the histo
         * table script is considered done.
         */
        String sqlScript;
        Statement stmtCreation = null;
        Connection connCreation;


        // If getConnection returns null, the creation step is skipped and the history table script
        // keeps its earlier status. It is still removed from the map below, so it is never run
        // later.
        if ((connCreation = udl.getConnection(true, true)) != null) {
            //if histo table does not exists, create it
            if (!CommonUtils.existsTable(connCreation, TableName.VERSION_HIST_VHS.getFullName(udl))) {
                // Reset before the try so the error log in the catch shows null, not an older
                // value, when buildScript or createStatement fails.
                sqlScript = null;
                try {
                    stmtCreation = connCreation.createStatement();
                    sqlScript = histTableDefinition.buildScript(udl);
                    udl.info(sqlScript);
                    // A failure here is logged with the script and rethrown, and the finally still
                    // releases the connection and statement.
                    stmtCreation.execute(sqlScript);
                    // mark the histo table script as done
                    histTableDefinition.setStatus(1);

                } catch (Exception e) {
                    udl.error(sqlScript, e);
                    throw new EngineExceptionI(e);
                } finally {
                    udl.releaseConnection(connCreation, null, stmtCreation);
                }
            } else {
                // An existing table counts as done, so the history script is never rerun against a
                // database that already has it.
                histTableDefinition.setStatus(1);
                // stmtCreation is still null on this path, so only the connection is handed back.
                udl.releaseConnection(connCreation, null, stmtCreation);
            }
        }

        //We build the list of all migration scripts.
        List<MigrationScript> allMigrationScripts = new ArrayList<>();

        // A HashMap keeps one script per key, so if two lists hold the same key, the one added
        // later wins. Here that means a later version.
        allMigrationScripts.addAll(Version.V1700.list);
        allMigrationScripts.addAll(Version.V1708.list);
        allMigrationScripts.addAll(Version.V1709.list);
        allMigrationScripts.addAll(Version.V1740.list);

        // put in a map histo table script to pass it since it is already managed.
        Map<String, MigrationScript> mapMigrationScripts = new HashMap<>();
        for (MigrationScript migrationScript : allMigrationScripts) {
            // getKey must produce the same form as the key rebuilt from a history row, or that row
            // is never matched.
            mapMigrationScripts.put(migrationScript.getKey(), migrationScript);
        }
        // The history table has already been handled, so removing its key keeps it out of the
        // read, insert and run steps.
        mapMigrationScripts.remove(histTableDefinition.getKey());

        /**
         * now we check the status of all these scripts in the history table and update corresponding migration scripts.
         */
        Statement statement = null;
        // This set starts with every script key and loses each key found in the history table. The
        // keys left over are the scripts to insert.
        Set<String> scriptsToInsert = new HashSet<>();
        scriptsToInsert.addAll(mapMigrationScripts.keySet());

        Connection conn;


        ResultSet res;
        // column value from histo and 
        int statusFromHisto;
        String userSqlFromHisto;
        String keyFromHisto;
        MigrationScript migrationScript;
        if ((conn = udl.getConnection(true, true)) != null) {
            try {


                //we read the histo table
                statement = conn.createStatement();

                // All history rows are read, including rows of scripts that no longer exist. Those
                // are skipped by the map lookup below.
                res = statement.executeQuery("select * from " + TableName.VERSION_HIST_VHS.getFullName(udl));

                // for each line in the result set, we check what is in it. The script must be in the current list of 
                // migration scripts. Otherwise, nothing for this one.
                while (res.next()) {
                    // Rebuilds the script key as version, a bar, then the number right-aligned in
                    // ten characters. For example, number 7 becomes nine spaces followed by 7.
                    keyFromHisto = 
                            res.getString(ColumnName.V_VERSION.getName())
                            + '|' 
                            + String.format("%1$10s", res.getInt(ColumnName.VHS_NUM.getName()));

                    // A null result means the row belongs to a script not in the current lists.
                    // Such a row is ignored and left untouched.
                    migrationScript = mapMigrationScripts.get(keyFromHisto);

                    // just manage and remove when found both in list and table
                    if (migrationScript != null) {
                        userSqlFromHisto = res.getString(ColumnName.VHS_USER_SQL.getName());

                        // A null or empty user SQL keeps the generated script. Otherwise the
                        // stored text replaces it when the script runs later.
                        if ((userSqlFromHisto != null) && !userSqlFromHisto.isEmpty()) {
                            //the user has formatted its script and we should consider the script from the user
                            migrationScript.setUserSql(userSqlFromHisto);
                        }

                        // The stored status overrides the script's in-memory status, so a row at 1
                        // is skipped, and a row at -1 or any other value is run again.
                        statusFromHisto = res.getInt(ColumnName.VHS_STATUS.getName());

                        // then take its status from the history table
                        migrationScript.setStatus(statusFromHisto);
                        // remove from map list (the cursor is the set scriptsToInsert)
                        scriptsToInsert.remove(migrationScript.getKey());
                    }
                }

            } catch (Exception e) {
                // Any read failure aborts the whole upgrade before anything is inserted or run.
                throw new EngineExceptionI(e);
            } finally {
                udl.releaseConnection(conn, null, statement);
            }
        }

        /*
         * scripts that are not found in the database history are inserted
         * with their current status.
         */
        Connection connInsert;
        // Rows are inserted with the status each script has in memory, which the read step did not
        // change for these keys.
        if ((connInsert = udl.getConnection(true, true)) != null) {
            try {
                // Clears the reference left by the read step, whose statement was already
                // released, so the finally below only releases this step's statement.
                statement = null;
                PreparedStatement pstmt = null;
                //build insert histo script
                ColumnList columnList = new ColumnList(this);
                columnList.add(ColumnName.V_VERSION);
                columnList.add(ColumnName.VHS_NUM);
                columnList.add(ColumnName.VHS_SQL);
                columnList.add(ColumnName.VHS_STATUS);
                // The prepared statement is also assigned to statement so the finally can release
                // it. Column positions come from columnList.indexOf, so the order of the add calls
                // above decides the parameter order.
                statement = pstmt = connInsert.prepareStatement(columnList.toInsertSql(udl, TableName.VERSION_HIST_VHS, null));
                // HashSet iteration order is not defined, so rows may be inserted in any order.
                // Each insert is a separate row, so the order does not matter here.
                for (String scriptKey : scriptsToInsert) {
                    migrationScript = mapMigrationScripts.get(scriptKey);
                    pstmt.setString(columnList.indexOf(ColumnName.V_VERSION), migrationScript.version.toString());
                    pstmt.setInt(columnList.indexOf(ColumnName.VHS_NUM), migrationScript.num);
                    // The generated script is stored even when a user SQL value exists, but those
                    // scripts were already matched and are not in this set.
                    sqlScript = migrationScript.buildScript(udl);
                    pstmt.setString(columnList.indexOf(ColumnName.VHS_SQL), sqlScript);
                    pstmt.setInt(columnList.indexOf(ColumnName.VHS_STATUS), migrationScript.status);
                    udl.info("insert script to histo table (state:" + migrationScript.status + "):" + sqlScript);
                    pstmt.execute();
                }
            } catch (Exception e) {
                throw new EngineExceptionI(e);
            } finally {

                udl.releaseConnection(connInsert, null, statement);
            }
        }

        // then now we have to manage script to process

        List<String> keysToProcess = new ArrayList<>();
        // Takes scripts from both earlier paths: those matched in the history table and those just
        // inserted.
        for (MigrationScript migrationScriptVal : mapMigrationScripts.values()) {
            migrationScript = migrationScriptVal;

            // Anything other than 1 counts as not accepted, so a script that failed with -1 is
            // tried again on the next upgrade.
            if (migrationScript.status != 1) {
                keysToProcess.add(migrationScript.getKey());
            }
        }


        Connection connMain;
        // When every script is already accepted, no connection is opened for this step.
        if (keysToProcess.size() > 0) {
            /**
             * for each script not yet accepted, run it and record its state
             * (1 if ok, -1 if in error) in the history table
             */
            Statement statement1 = null;

            if ((connMain = udl.getConnection(true, true)) != null) {

                try {
                    // Keys are sorted as strings. Because the number is padded with leading
                    // spaces, numbers sort correctly within a version: "         2" comes before "
                    // 10" since a space sorts below a digit.
                    Collections.sort(keysToProcess);

                    // we execute the script(s) in the list, in key order. At error, we stop.
                    for (String keyToProcess : keysToProcess) {
                        // A fresh statement for each script; the finally below closes it even when
                        // execution throws.
                        statement1 = connMain.createStatement();
                        migrationScript = mapMigrationScripts.get(keyToProcess);
                        // Text the user stored in the history table takes precedence over the
                        // generated script.
                        sqlScript = (migrationScript.userSql != null && !migrationScript.userSql.isEmpty()) ? (migrationScript.userSql) : migrationScript.buildScript(udl);

                        // The failure is held rather than thrown so the history row can be updated
                        // first.
                        Exception ex = null;
                        try {
                            udl.info(sqlScript);
                            statement1.execute(sqlScript);
                        } catch (Exception e1) {

                            udl.error(sqlScript, e1);
                            //we do not throw the exception yet, we update the history table first.
                            ex = e1;

                        } finally {
                            statement1.close();
                        }

                        //script execution is ok, we can consider we have the state
                        if (ex == null) {
                            migrationScript.setStatus(1);
                        } else {
                            migrationScript.setStatus(-1);
                        }

                        //update history table with that state, and if an error occurred, throw exception.
                        ColumnList columnList = new ColumnList(this);
                        columnList.add(ColumnName.VHS_STK_TRACE);
                        columnList.add(ColumnName.VHS_STATUS);
                        columnList.add(ColumnName.VHS_UPD_DATE);
                        columnList.addWhere(ColumnName.V_VERSION);
                        columnList.addWhere(ColumnName.VHS_NUM);

                        PreparedStatement preparedStatement;
                        statement1 = preparedStatement = connMain.prepareStatement("UPDATE " + TableName.VERSION_HIST_VHS.getFullName(udl) + " set " + columnList.setClause() + " where " + columnList.whereClause());

                        if (ex != null) {
                            // Only the exception message is stored in the trace column, not the
                            // full stack trace.
                            preparedStatement.setString(columnList.indexOf(ColumnName.VHS_STK_TRACE), ex.getMessage());
                        } else {
                            // On success the trace column is set to null, which clears a message
                            // left by an earlier failed run of the same script.
                            preparedStatement.setString(columnList.indexOf(ColumnName.VHS_STK_TRACE), (String) null);
                        }

                        preparedStatement.setInt(columnList.indexOf(ColumnName.VHS_STATUS), migrationScript.status);
                        // The date is written as text formatted by udl.dateFormat, not as a SQL
                        // timestamp.
                        preparedStatement.setString(columnList.indexOf(ColumnName.VHS_UPD_DATE), udl.dateFormat.format(new Date()));

                        preparedStatement.setInt(columnList.indexOf(ColumnName.VHS_NUM), migrationScript.num);
                        preparedStatement.setString(columnList.indexOf(ColumnName.V_VERSION), migrationScript.version.toString());
                        preparedStatement.execute();
                        // statement1 still refers to this closed statement, so the finally below
                        // also hands the closed statement to releaseConnection.
                        statement1.close();

                        if (ex != null) {
                            // now the histo table is consistent. Then we raise the error.
                            throw ex;
                        }

                        // after the last script of a newer version, update engine version
                        if ((migrationScript.version.size() == migrationScript.num) && migrationScript.version.version.compareTo(udl.version) > 0) {
                            statement1 = connMain.createStatement();
                            // The version's string form is passed to udl.ddl.runStatement on a new
                            // statement, which is closed right after.
                            udl.ddl.runStatement(statement1, migrationScript.version.toString());
                            statement1.close();
                        }

                    }
                } catch (Exception e1) {
                    // Both SQL failures and the rethrown script error leave here as
                    // EngineExceptionI, after the connection is released.
                    throw new EngineExceptionI(e1);
                } finally {
                    udl.releaseConnection(connMain, null, statement1);
                }
            }
        }

    }
}

// eof VersionHistoryUpgrader.java
