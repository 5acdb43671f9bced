/*
 * Lists user log table columns, each with a logical type and an optional size, and renders each
 * one as a column definition for table creation. create asks getCreateType for the database type
 * name configured on the given RdbmsUserLog, and asks getSize for the length. An unsized VARCHAR
 * column falls back to that instance's configured maximum length. Some constants copy another
 * column's definition instead of declaring their own.
 */
package com.zenriza.engine.userLog;

enum UpdateDatabase$ColumnName {
			/**
			 * A size argument is written in parentheses after the type; constants without one keep
			 * size -1 and use getSize's fallback.
			 */
			VHS_NUM (UpdateDatabase$ColumnType.NUMERIC, 10),
			VHS_UPD_COUNT (UpdateDatabase$ColumnType.NUMERIC, 10),
			VHS_SQL (UpdateDatabase$ColumnType.VARCHAR),
			VHS_USER_SQL (UpdateDatabase$ColumnType.VARCHAR),
			VHS_STK_TRACE (UpdateDatabase$ColumnType.VARCHAR),
			VHS_UPD_DATE (UpdateDatabase$ColumnType.VARCHAR, 25),
			VHS_STATUS (UpdateDatabase$ColumnType.NUMERIC, 1),
			DLV_ID (UpdateDatabase$ColumnType.VARCHAR, 50),
			ASP_SRC_VAR (UpdateDatabase$ColumnType.VARCHAR),
			ASP_SRC_CLO (UpdateDatabase$ColumnType.CLOB),
			ASP_SRC_BLO (UpdateDatabase$ColumnType.BLOB),
			ASP_SRC_FORMAT (UpdateDatabase$ColumnType.VARCHAR, 50),
			PTY_TYPE_N (UpdateDatabase$ColumnType.NUMERIC, 2),
			PCA_TYPE_N (UpdateDatabase$ColumnType.NUMERIC, 2),
			V_VERSION (UpdateDatabase$ColumnType.VARCHAR, 10),
			V_UPD_DATE (UpdateDatabase$ColumnType.VARCHAR, 25),
			V_TSTAMP_SQL (UpdateDatabase$ColumnType.VARCHAR),
			ACT_ID (UpdateDatabase$ColumnType.VARCHAR, 50),
			ACT_PARENT_ID (UpdateDatabase$ColumnType.VARCHAR, 50),
			ACT_PARENT_PATH (UpdateDatabase$ColumnType.VARCHAR),
			ACT_SHORT_NAME (UpdateDatabase$ColumnType.VARCHAR, 255),
			ACT_TECH (UpdateDatabase$ColumnType.VARCHAR, 255),
			ACT_TYPE (UpdateDatabase$ColumnType.NUMERIC, 1),
			ACT_REAL_NAME (UpdateDatabase$ColumnType.VARCHAR, 255),
			ACT_ERROR_ACCEPTED (UpdateDatabase$ColumnType.NUMERIC, 1),
			ACT_IS_BEGIN (UpdateDatabase$ColumnType.NUMERIC, 1),
			ACT_RESTART_MODE (UpdateDatabase$ColumnType.NUMERIC, 1),
			ACT_NB_CYCLE (UpdateDatabase$ColumnType.NUMERIC, 20),
			ACT_ITER (UpdateDatabase$ColumnType.NUMERIC, 10),
			ACT_HAS_DYN_NAME (UpdateDatabase$ColumnType.NUMERIC, 1),
			ACT_NUM (UpdateDatabase$ColumnType.NUMERIC, 10),
			AAI_ID (UpdateDatabase$ColumnType.VARCHAR, 255),
			AAI_ORIGIN (UpdateDatabase$ColumnType.VARCHAR, 100),
			SESS_ID (UpdateDatabase$ColumnType.VARCHAR, 50),
			SESS_ITER (UpdateDatabase$ColumnType.NUMERIC, 10),
			ACP_SHORT_NAME (UpdateDatabase$ColumnType.VARCHAR, 255),
			AST_STAT_SUM (UpdateDatabase$ColumnType.NUMERIC, 20),
			AST_STAT_REJ (UpdateDatabase$ColumnType.VARCHAR, 255),
			AST_NUM (UpdateDatabase$ColumnType.NUMERIC, 10),
			PST_STAT_REJ (UpdateDatabase$ColumnType.VARCHAR, 255),
			PST_STAT_MAX (UpdateDatabase$ColumnType.NUMERIC, 20),
			PST_STAT_COUNT (UpdateDatabase$ColumnType.NUMERIC, 10),
			PST_STAT_SUM (UpdateDatabase$ColumnType.NUMERIC, 20),
			PST_STAT_MIN (UpdateDatabase$ColumnType.NUMERIC, 20),
			PST_NUM (UpdateDatabase$ColumnType.NUMERIC, 10),
			SST_STAT_REJ (UpdateDatabase$ColumnType.VARCHAR, 255),
			SST_STAT_MAX (UpdateDatabase$ColumnType.NUMERIC, 20),
			SST_STAT_COUNT (UpdateDatabase$ColumnType.NUMERIC, 10),
			SST_STAT_SUM (UpdateDatabase$ColumnType.NUMERIC, 20),
			SST_STAT_MIN (UpdateDatabase$ColumnType.NUMERIC, 20),
			/**
			 * Copies the type, size and mandatory flag of SESS_ITER. The source constant must be
			 * declared earlier, because a constant declared later would still be null here and the
			 * copy constructor would throw.
			 */
			SESS_PARENT_ITER (SESS_ITER),
			SESS_BEGIN_TSTAMP (UpdateDatabase$ColumnType.NUMERIC, 20),
			SESS_DURATION(UpdateDatabase$ColumnType.NUMERIC, 12),
			SESS_TSTAMP_OFFSET(UpdateDatabase$ColumnType.NUMERIC, 10),
			SESS_ACT_ROOT_ID(ACT_ID),
			SESS_LAST_TSTAMP(UpdateDatabase$ColumnType.NUMERIC, 20),
			SESS_INACT_TIMEOUT(UpdateDatabase$ColumnType.NUMERIC, 8),
			CSES_ITER (SESS_ITER),
			DLV_TSTAMP (UpdateDatabase$ColumnType.NUMERIC, 20),
			DLV_VERSION (UpdateDatabase$ColumnType.VARCHAR, 255),
			DLV_USER (UpdateDatabase$ColumnType.VARCHAR, 255),
			DLV_COMMENT (UpdateDatabase$ColumnType.VARCHAR),
			ACP_NUM(AST_NUM),
			ACP_BND_VAR(ASP_SRC_VAR),
			ACP_BND_CLO(ASP_SRC_CLO),
			ACP_BND_BLO(ASP_SRC_BLO),
			ACP_BND_FORMAT(ASP_SRC_FORMAT),
			ACT_PARENT_ITER(ACT_ITER),
			ACT_NB_EXE(UpdateDatabase$ColumnType.NUMERIC, 10),
			ACT_NB_BND_EXE(UpdateDatabase$ColumnType.NUMERIC, 20),
			ACT_RET_CODE(UpdateDatabase$ColumnType.NUMERIC, 10),
			ACT_END_DATE(UpdateDatabase$ColumnType.VARCHAR, 25),
			ACT_BEGIN_DATE(UpdateDatabase$ColumnType.VARCHAR, 25),
			CSES_ID(UpdateDatabase$ColumnType.VARCHAR, 50),
			PCK_ID(UpdateDatabase$ColumnType.VARCHAR, 50)
			;

			UpdateDatabase$ColumnType type;
			int size = -1;
			/**
			 * Defaults to false; the alias constructor copies it from the source column.
			 */
			boolean mandatory = false;

			/**
			 * The constant's name is used unchanged as the SQL column name, so renaming a constant
			 * renames the column.
			 */
			final String getName() {
				return this.toString();
			}

			/**
			 * Builds the definition from the configured type and size, with a tab character
			 * between the name and the type.
			 */
			final String create(RdbmsUserLog startUp) {
				String colName = this.toString();
				String colType = getCreateType(startUp);
				Integer size = getSize(startUp);
				if (colType.toUpperCase().equals("CLOB")) {
				}
				// Example: VHS_NUM gives VHS_NUM, a tab, the configured numeric type and (10); an
				// unsized BLOB column gets no parentheses because getSize returns null.
				String strSize = size == null ? "" : size.toString() + "";
				if (!strSize.isEmpty()) strSize = "(" + strSize + ")";
				return colName + "	" + colType + strSize;
			}

			/**
			 * Maps the logical type to the type name held by the RdbmsUserLog, so one enum can
			 * serve different databases.
			 */
			final String getCreateType(RdbmsUserLog startUp) {
				if (type == UpdateDatabase$ColumnType.VARCHAR) return startUp.userLogRdbmsVarcharType;
				else if (type == UpdateDatabase$ColumnType.NUMERIC) return startUp.userLogRdbmsNumericType;
				else if (type == UpdateDatabase$ColumnType.BLOB) return startUp.userLogRdbmsBlobType;
				else if (type == UpdateDatabase$ColumnType.CLOB) return startUp.userLogRdbmsClobType;
				return null;
			}

			/**
			 * Unsized VARCHAR columns such as VHS_SQL take the configured maximum length; unsized
			 * CLOB or BLOB columns return null and get no length.
			 */
			final Integer getSize(RdbmsUserLog startUp) {
				if (size == -1) {
					if (type == UpdateDatabase$ColumnType.VARCHAR) return startUp.userLogRdbmsVarcharMaxSize;
					else return null;
				} else return size;
			}

			UpdateDatabase$ColumnName(UpdateDatabase$ColumnType type) {
				this.type = type;
			}

			/**
			 * Alias constructor: the new column shares the source column's definition but keeps
			 * its own name.
			 */
			UpdateDatabase$ColumnName(UpdateDatabase$ColumnName name) {
				this.type = name.type;
				this.size = name.size;
				this.mandatory = name.mandatory;
			}

			UpdateDatabase$ColumnName(UpdateDatabase$ColumnType type, int size) {
				this.type = type;
				this.size = size;
			}
		}
