/*
 * Describes the session-log schema as enums. ColumnType names the column kinds, and each
 * ColumnName carries a kind and an optional size that create turns into one DDL column clause,
 * using the type names configured on the RdbmsUserLog. TableName builds the full and short table
 * names from the log's schema name and table prefix. Each Version keeps the schema changes
 * registered under it in call order, and add numbers each change by its position.
 */
package com.zenriza.engine.userLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the enums that describe the user log schema: column kinds, columns, tables and versions.
 */
public class UpdateDatabase {

	enum ColumnType {
		VARCHAR,
		BLOB,
		CLOB,
		NUMERIC
	}

	/**
	 * A size of -1 means the column has no fixed size. The ColumnName(ColumnName) constructor
	 * copies the type, size and mandatory flag of an earlier constant.
	 */
	enum ColumnName {
		VHS_NUM(ColumnType.NUMERIC,10),
		VHS_UPD_COUNT(ColumnType.NUMERIC,10),
		VHS_SQL(ColumnType.VARCHAR), 
		VHS_USER_SQL(ColumnType.VARCHAR), 
		VHS_STK_TRACE(ColumnType.VARCHAR), 
		VHS_UPD_DATE(ColumnType.VARCHAR,25),
		VHS_STATUS(ColumnType.NUMERIC,1),
	
		DLV_ID(ColumnType.VARCHAR,50),
	
		ASP_SRC_VAR(ColumnType.VARCHAR),
		ASP_SRC_CLO(ColumnType.CLOB),
		ASP_SRC_BLO(ColumnType.BLOB),
		ASP_SRC_FORMAT(ColumnType.VARCHAR,50),
	
		PTY_TYPE_N(ColumnType.NUMERIC,2),
		PCA_TYPE_N(ColumnType.NUMERIC,2),
		V_VERSION(ColumnType.VARCHAR,10),
		V_UPD_DATE(ColumnType.VARCHAR,25),
		V_TSTAMP_SQL(ColumnType.VARCHAR),
		ACT_ID(ColumnType.VARCHAR,50),
		ACT_PARENT_ID(ColumnType.VARCHAR,50),
		ACT_PARENT_PATH(ColumnType.VARCHAR),
		ACT_SHORT_NAME(ColumnType.VARCHAR,255),
		ACT_TECH(ColumnType.VARCHAR,255),
		ACT_TYPE(ColumnType.NUMERIC,1),
		ACT_REAL_NAME(ColumnType.VARCHAR,255),
		ACT_ERROR_ACCEPTED(ColumnType.NUMERIC,1),
		ACT_IS_BEGIN(ColumnType.NUMERIC,1),
		ACT_RESTART_MODE(ColumnType.NUMERIC,1),
		ACT_NB_CYCLE(ColumnType.NUMERIC,20),
		ACT_ITER(ColumnType.NUMERIC,10),
		ACT_HAS_DYN_NAME(ColumnType.NUMERIC,1),
		ACT_NUM(ColumnType.NUMERIC,10),
		AAI_ID(ColumnType.VARCHAR,255),
		AAI_ORIGIN(ColumnType.VARCHAR,100),
		SESS_ID(ColumnType.VARCHAR,50),
		SESS_ITER(ColumnType.NUMERIC,10),
		ACP_SHORT_NAME(ColumnType.VARCHAR,255),
		AST_STAT_SUM(ColumnType.NUMERIC,20),
		AST_STAT_REJ(ColumnType.VARCHAR,255),
		AST_NUM(ColumnType.NUMERIC,10),
		PST_STAT_REJ(ColumnType.VARCHAR,255),
		PST_STAT_MAX(ColumnType.NUMERIC,20),
		PST_STAT_COUNT(ColumnType.NUMERIC,10),
		PST_STAT_SUM(ColumnType.NUMERIC,20),
		PST_STAT_MIN(ColumnType.NUMERIC,20),
		PST_NUM(ColumnType.NUMERIC,10),
		SST_STAT_REJ(ColumnType.VARCHAR,255),
		SST_STAT_MAX(ColumnType.NUMERIC,20),
		SST_STAT_COUNT(ColumnType.NUMERIC,10),
		SST_STAT_SUM(ColumnType.NUMERIC,20),
		SST_STAT_MIN(ColumnType.NUMERIC,20),
		/**
		 * Copies SESS_ITER, so this column is NUMERIC with size 10, and a later change to
		 * SESS_ITER's declaration carries over.
		 */
		SESS_PARENT_ITER(SESS_ITER),
		SESS_BEGIN_TSTAMP(ColumnType.NUMERIC,20),
		SESS_DURATION(ColumnType.NUMERIC,12),
		SESS_TSTAMP_OFFSET(ColumnType.NUMERIC,10),
		SESS_ACT_ROOT_ID(ACT_ID),
		SESS_LAUNCH_USER(ColumnType.VARCHAR,255),
		SESS_LAST_TSTAMP(ColumnType.NUMERIC,20),
		SESS_INACT_TIMEOUT(ColumnType.NUMERIC,8),
	
		CSES_ITER(SESS_ITER),
		DLV_TSTAMP(ColumnType.NUMERIC,20),
		DLV_VERSION(ColumnType.VARCHAR,255),
		DLV_USER(ColumnType.VARCHAR,255),
		DLV_COMMENT(ColumnType.VARCHAR),
		ACP_NUM(AST_NUM),
		ACP_BND_VAR(ASP_SRC_VAR),
		ACP_BND_CLO(ASP_SRC_CLO),
		ACP_BND_BLO(ASP_SRC_BLO),
		ACP_BND_FORMAT(ASP_SRC_FORMAT),
		ACT_PARENT_ITER(ACT_ITER),
		ACT_NB_EXE(ColumnType.NUMERIC,10), 
		ACT_NB_BND_EXE(ColumnType.NUMERIC,20), 
		ACT_RET_CODE(ColumnType.NUMERIC,10), 
		ACT_END_DATE(ColumnType.VARCHAR,25),
		ACT_BEGIN_DATE(ColumnType.VARCHAR,25), 
		CSES_ID(ColumnType.VARCHAR,50), 
		PCK_ID(ColumnType.VARCHAR,50);

		ColumnType type;
		int size = -1;
		boolean mandatory = false;

		final String getName() {
			return this.toString();
		}

		/**
		 * Builds "NAME", a tab, the configured type, then "(size)" when getSize gives one. For
		 * example, VHS_UPD_DATE gives its name, a tab, then the configured varchar type followed
		 * by "(25)".
		 */
		final String create(RdbmsUserLog userLog) { 
			String name = getName();
			String type = getCreateType(userLog);
			Object size = getSize(userLog);
			if(type.toUpperCase().equals("CLOB")) {
				// CLOB columns keep the size computed above
			}
			// A null size adds no parentheses, so NUMERIC, CLOB and BLOB columns without a
			// declared size get the bare type.
			String scolSize = size!=null&&!size.toString().isEmpty()?"("+size.toString()+")":"";
			return name+"\t"+type+scolSize;
		}

		final String getCreateType(RdbmsUserLog userLog) {
			if (this.type == ColumnType.VARCHAR) {
				return userLog.userLogRdbmsVarcharType;
			} else if (this.type == ColumnType.NUMERIC) {
				return userLog.userLogRdbmsNumericType;
			} else if (this.type == ColumnType.BLOB) {
				return userLog.userLogRdbmsBlobType;
			} else if (this.type == ColumnType.CLOB) {
				return userLog.userLogRdbmsClobType;
			}
			return null;
		}

		/**
		 * Chooses the size by case. A VARCHAR column without a size, such as VHS_SQL, takes the
		 * log's userLogRdbmsVarcharMaxSize. Any other column without a size, such as ASP_SRC_CLO,
		 * gives null. A declared size, such as 10 for VHS_NUM, is returned as it is.
		 */
		final Integer getSize(RdbmsUserLog userLog) {
			if (size == -1
					&& this.type == ColumnType.VARCHAR) {
				return Integer.valueOf(userLog.userLogRdbmsVarcharMaxSize);
			} else if (size == -1) {
				return null;
			}
			return size;
		}

		ColumnName(ColumnType type) {
			this.type = type;
		}
		ColumnName(ColumnName colName) {
			type = colName.type;
			size = colName.size;
			mandatory = colName.mandatory;
		}

		ColumnName(ColumnType type, int size) {
			this.type = type;
			this.size = size;
		}
	}

	enum TableName {
		VERSION_V("VERSION"),
		VERSION_HIST_VHS("VHS"),
		SESSION_SESS("SESS"),
		SESSION_CHILDS_CSES("CSES"),
		LINK_LNK("LNK"),
		DELIVERY_DLV("DLV"),
		ACTION_PROP_ACP("ACP"),
		ACTION_SPROP_ASP("ASP"),
		ACTION_ALTID_AAI("AAI"),
		ACTION_ACT("ACT"),
		ACTION_STAT_AST("AST"),
		PROCESS_STAT_PST("PST"),
		SESSION_STAT_SST("SST"),
		SESSION_TSTAMP_STP("STP"),
		USER_ACTION_LOG_UAL("UAL"),
		TECH_ACTION_LOG_TAL("TAL"),
		ACTION_S_ACT("S_ACT")
		;
		/**
		 * The short code of the table. getFullName and getShortName use the constant's name, not
		 * this alias.
		 */
		String alias;

		/**
		 * The schema name and prefix are joined with no separator, so any dot between schema and
		 * table must already be part of userLogRdbmsSchemaName.
		 */
		final String getFullName(RdbmsUserLog startUp) {
			return startUp.userLogRdbmsSchemaName + startUp.userLogRdbmsTablePrefix + this;
		}

		final String getShortName(RdbmsUserLog startUp) {
			return startUp.userLogRdbmsTablePrefix + this;
		}

		final String getName() {
			return this.toString();
		}

		TableName(String alias) {
			this.alias = alias;
		}
	}

	/**
	 * This enum lists the known versions, each with its migration scripts.
	 * 
	 *
	 */
	public enum Version implements Comparable<Version> {
		/**
		 * Enum order is the compareTo order, so versions must be declared from oldest to newest.
		 */
		V1700("1.7.0.0"),
		V1708("1.7.0.8"),
		V1709("1.7.0.9"),
		V1740("1.7.4.0");
	
		String version;
		Version(String version) {
			this.version = version;
		}
	
		@Override
		public final String toString() {
			return version;
		}
	
		/**
		 * The changes of this version, in the order their constructors ran.
		 */
		List<SchemaChange> list = new ArrayList<SchemaChange>();
		private Integer num = -1;
	
		public final void add(SchemaChange script) {
			// The number is the list size after adding, so the first change is 1 and the third is
			// 3. SchemaChange.getKey pads it to ten characters.
			list.add(script);
			script.number = list.size();
		}
	
		public final int size() {
			return list.size();
		}

		/**
		 * Parses the name without its leading V, and caches the result: V1709 gives 1709, the scale
		 * of the log's dbVersion ("1.7.0.9" is 1709).
		 */
		public final int num() {
			// -1 marks the value as not yet parsed. For V1740 the name without its V is "1740",
			// which gives 1740.
			if (num == -1) {
				num = Integer.valueOf(this.name().substring(1));
			}
			return num;
		}
	}
}
