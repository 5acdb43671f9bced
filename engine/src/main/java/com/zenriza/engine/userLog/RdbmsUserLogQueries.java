package com.zenriza.engine.userLog;

import com.zenriza.engine.userLog.UpdateDatabase.ColumnName;
import com.zenriza.engine.userLog.UpdateDatabase.TableName;
import com.zenriza.engine.userLog.UpdateDatabase.Version;

/**
 * RdbmsUserLog SQL query builder
 *
 */
final class RdbmsUserLogQueries
{
	
	public String sessionSelectQuery;
	public String sessionBeginDateQuery;
	/**
	 * Read for table names, the dbVersion and the delete, alias and join syntax flags each time a
	 * query is built.
	 */
	final RdbmsUserLog rdbmsLog;
	
	
	RdbmsUserLogQueries(final RdbmsUserLog log)
	{
		this.rdbmsLog = log;
		
		final StringBuilder query = new StringBuilder();
		query.append("Select SESS_ID, SESS_ITER, SESS_NAME, SESS_ITER, SESS_BEGIN_DATE, SESS_END_DATE, SESS_RET_CODE, SESS_RET_MSG, SESS_AUTONOMOUS ");
		query.append(" from ");
		query.append(log.FULL_SESSION).append(" ");
		// tableAS is placed between the full table name and the LS1 alias.
		query.append(log.tableAS);
		query.append(" LS1 ");
		// Keeps one row per session: LS1 must carry a return code and have the highest SESS_ITER
		// of its SESS_ID. For example, if session 7 has iterations 1, 2 and 3, only iteration 3 is
		// returned, and only if its SESS_RET_CODE is not null.
		query.append("where LS1.SESS_RET_CODE is not null and ");
		query.append("exists (select 'x' from ");
		query.append(log.FULL_SESSION);
		query.append(" LS2 ");
		query.append("where LS1.SESS_ID = LS2.SESS_ID GROUP BY LS2.SESS_ID HAVING MAX(LS2.SESS_ITER) = LS1.SESS_ITER)");
		sessionSelectQuery = query.toString();
		query.setLength(0);
		query.append("Select SESS_BEGIN_DATE from ");
		query.append(log.FULL_SESSION);
		// The %s slot must be replaced before the query runs; it sits before ORDER BY so that
		// extra text placed there stays inside the WHERE clause.
		query.append(" where SESS_END_DATE is not null %s");
		query.append(" order by SESS_BEGIN_DATE DESC, SESS_END_DATE DESC");
		sessionBeginDateQuery = query.toString();
	}
	
	/**
	 * Thresholds are tested from the newest down, so the first match gives the widest column list:
	 * V1740 adds SESS_LAUNCH_USER, V1700 adds the version, timestamp, timeout and DLV_ID columns,
	 * and anything below 1604 has no SESS_PARENT_ID.
	 */
	final String getSessionColumns() {
		// cas 1740
		if(rdbmsLog.dbVersion >= Version.V1740.num())
		{
		
			StringBuilder sColumns = new StringBuilder("SESS_ID, SESS_ITER, SESS_NAME, SESS_BEGIN_DATE, SESS_END_DATE, SESS_RET_CODE, SESS_RET_MSG, SESS_ENGINE_HOST, SESS_ENGINE_PORT,");
			sColumns.append("SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID,");
			sColumns.append(ColumnName.V_VERSION.toString()).append(", ");
			sColumns.append(ColumnName.SESS_LAST_TSTAMP.toString()).append(", ");
			sColumns.append(ColumnName.SESS_TSTAMP_OFFSET.toString()).append(", ");
			sColumns.append(ColumnName.SESS_INACT_TIMEOUT.toString()).append(", ");
			sColumns.append(ColumnName.DLV_ID.toString()).append(", ");
			sColumns.append(ColumnName.SESS_LAUNCH_USER.toString());
			
			return sColumns.toString();
		} 
		// cas 1700
		else if(rdbmsLog.dbVersion >= Version.V1700.num())
		{
		
			StringBuilder sColumns = new StringBuilder("SESS_ID, SESS_ITER, SESS_NAME, SESS_BEGIN_DATE, SESS_END_DATE, SESS_RET_CODE, SESS_RET_MSG, SESS_ENGINE_HOST, SESS_ENGINE_PORT,");
			sColumns.append("SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID,");
			sColumns.append(ColumnName.V_VERSION.toString()).append(", ");
			sColumns.append(ColumnName.SESS_LAST_TSTAMP.toString()).append(", ");
			sColumns.append(ColumnName.SESS_TSTAMP_OFFSET.toString()).append(", ");
			sColumns.append(ColumnName.SESS_INACT_TIMEOUT.toString()).append(", ");
			sColumns.append(ColumnName.DLV_ID.toString());
			
			return sColumns.toString();
		}
		 else if(rdbmsLog.dbVersion < 1604)
		 {
			 return "SESS_ID, SESS_ITER, SESS_NAME, SESS_BEGIN_DATE, SESS_END_DATE, SESS_RET_CODE, SESS_RET_MSG, SESS_ENGINE_HOST, SESS_ENGINE_PORT,SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF";
		 }
		 return "SESS_ID, SESS_ITER, SESS_NAME, SESS_BEGIN_DATE, SESS_END_DATE, SESS_RET_CODE, SESS_RET_MSG, SESS_ENGINE_HOST, SESS_ENGINE_PORT,SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID";
		
	}
	
    
    /**
     * Build a query to remove all link rows whose session no longer exists in the session table.
     */
    public final String buildDeleteLinks() {
        return buildDeleteQuery(TableName.LINK_LNK, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all action property rows whose session no longer exists in the session table.
     */
    public final String buildDeleteProperties() {
        return buildDeleteQuery(TableName.ACTION_PROP_ACP, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all action rows whose session no longer exists in the session table.
     */
    public final String buildDeleteActions() {
        return buildDeleteQuery(TableName.ACTION_ACT, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query deleting the rows of a table whose join key has no matching row in the reference table.
     * 
     * @param table the table to delete from
     * @param referenceTable the table that must contain the join key
     * @param localJoinKey the column shared by both tables
     */
    private String buildDeleteQuery(final TableName table, final TableName referenceTable, String localJoinKey)
    {
        // base query
        String str = rdbmsLog.userLogRdbmsDeleteSyntaxe + " " + table.getFullName(rdbmsLog);
        
        // add table alias when enabled
        if (rdbmsLog.useTableAlias)
        {
            str += " " + table.getShortName(rdbmsLog);
        }
        
        // join logic
        if (rdbmsLog.deletionWithNotExists)
        {
            // The correlated form compares the short names of both tables, for example "WHERE NOT
            // EXISTS (SELECT 'X' FROM <sessions> WHERE <link>.SESS_ID=<session>.SESS_ID)".
            str += " WHERE NOT EXISTS (SELECT 'X' FROM ";
            str += referenceTable.getFullName(rdbmsLog);
            
            // add table alias when enabled
            if (rdbmsLog.useTableAlias)
            {
                str += " " + referenceTable.getShortName(rdbmsLog);
            }
            
            str += " WHERE ";
            str += table.getShortName(rdbmsLog) + "." + localJoinKey;
            str += "=";
            str += referenceTable.getShortName(rdbmsLog) + "." + localJoinKey;
            str += ")";
        } 
        else 
        {
            // Under SQL NOT IN semantics, a NULL key in the reference table would make the test
            // unknown for every row, so NULL keys are left out of the sub-select.
            str += " WHERE " + localJoinKey + " NOT IN (SELECT " + localJoinKey;
            str += " FROM " + referenceTable.getFullName(rdbmsLog) + " WHERE " + localJoinKey + " IS NOT NULL)";
        }
        return str;
    }
    
    /**
     * Build a query to remove all child session rows whose session no longer exists in the session table.
     */
    public final String buildDeleteChildSessions() {
        return buildDeleteQuery(TableName.SESSION_CHILDS_CSES, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all delivery rows that no session references any more.
     */
    public final String buildDeleteDeliveries() {
        // The DLV_ID-keyed cleanups below test against the delivery table, so rows left orphaned
        // by this delete are caught only if those queries run after it.
        return buildDeleteQuery(TableName.DELIVERY_DLV, TableName.SESSION_SESS, "DLV_ID");
    }
    
    /**
     * Build a query to remove all user action log rows whose session no longer exists in the session table.
     */
    public final String buildDeleteUserActionLogs() {
        return buildDeleteQuery(TableName.USER_ACTION_LOG_UAL, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all session action rows whose delivery no longer exists in the delivery table.
     */
    public final String buildDeleteSessionActions() {
        return buildDeleteQuery(TableName.ACTION_S_ACT, TableName.DELIVERY_DLV, "DLV_ID");
    }
    
    /**
     * Build a query to remove all action statistics rows whose session no longer exists in the session table.
     */
    public final String buildDeleteActionStats() {
        return buildDeleteQuery(TableName.ACTION_STAT_AST, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all process statistics rows whose session no longer exists in the session table.
     */
    public final String buildDeleteProcessStats() {
        return buildDeleteQuery(TableName.PROCESS_STAT_PST, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all session statistics rows whose session no longer exists in the session table.
     */
    public final String buildDeleteSessionStats() {
        return buildDeleteQuery(TableName.SESSION_STAT_SST, TableName.SESSION_SESS, "SESS_ID");
    }
    
    /**
     * Build a query to remove all action alternative id rows whose delivery no longer exists in the delivery table.
     */
    public final String buildDeleteActionAltIds() {
        return buildDeleteQuery(TableName.ACTION_ALTID_AAI, TableName.DELIVERY_DLV, "DLV_ID");
    }
    
    /**
     * Build a query to remove the action rows of the given session, optionally only those of type Code.
     */
    public final String buildDeleteActionsBySession(final String _session_id, final boolean noCode) {
        // escape quotes so the id cannot break out of the SQL literal
        final String safeSessionId = _session_id == null ? null : _session_id.replace("'", "''");
        // Quotes are doubled, so ab'c becomes 'ab''c'; a null id is concatenated as the text null
        // inside the quotes. When noCode is true, only rows whose ACT_TYPE is 'Code' are deleted.
        return rdbmsLog.userLogRdbmsDeleteSyntaxe + " " + rdbmsLog.FULL_ACTION + " WHERE  SESS_ID = '" + safeSessionId + "'" + (noCode?" AND ACT_TYPE='Code'":""); 
    }
    
    /**
     * Build a query to remove all action sprop rows whose delivery no longer exists in the delivery table.
     */
    public final String buildDeleteActionProps() {
        return buildDeleteQuery(TableName.ACTION_SPROP_ASP, TableName.DELIVERY_DLV, "DLV_ID");
    }
}
