package com.zenriza.engine.userLog;

enum UpdateDatabase$TableName {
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
			String alias;

			final String getFullName(RdbmsUserLog startUp) {
				// Plain concatenation with no separator. Schema "S." and prefix "P_" give
				// "S.P_ACTION_ACT", so the schema setting must carry its own dot.
				return startUp.userLogRdbmsSchemaName + startUp.userLogRdbmsTablePrefix + this;
			}

			final String getShortName(RdbmsUserLog startUp) {
				return startUp.userLogRdbmsTablePrefix + this;
			}

			final String getName() {
				return this.toString();
			}

			UpdateDatabase$TableName(String alias) {
				this.alias = alias;
			}
		}
