package com.zenriza.engine.userLog;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of session-log columns to build an insert (or an update with its where columns)
 * and to find the parameter position of each column: set columns first, then where columns, from 1.
 */
final class ColumnList {
	private final List<UpdateDatabase.ColumnName> columns = new ArrayList<UpdateDatabase.ColumnName>();
	private final List<UpdateDatabase.ColumnName> whereColumns = new ArrayList<UpdateDatabase.ColumnName>();

	ColumnList(Object owner) {
	}

	final void add(UpdateDatabase.ColumnName column) {
		columns.add(column);
	}

	final void addWhere(UpdateDatabase.ColumnName column) {
		whereColumns.add(column);
	}

	/** Parameter position of the column, or -1 when it is not in the list. */
	final int indexOf(UpdateDatabase.ColumnName column) {
		int i = columns.indexOf(column);
		if (i >= 0)
			return i + 1;
		i = whereColumns.indexOf(column);
		if (i >= 0)
			return columns.size() + i + 1;
		return -1;
	}

	/** A copy of the list without the given columns. */
	final ColumnList excluding(UpdateDatabase.ColumnName... excluded) {
		ColumnList copy = new ColumnList(this);
		for (UpdateDatabase.ColumnName column : columns) {
			boolean keep = true;
			for (UpdateDatabase.ColumnName e : excluded)
				keep &= column != e;
			if (keep)
				copy.add(column);
		}
		copy.whereColumns.addAll(whereColumns);
		return copy;
	}

	/** "insert into TABLE (C1, C2) values (?, ?)", with the extra text, if any, before values. */
	final String buildInsert(RdbmsUserLog rdbmsLog, UpdateDatabase.TableName table, String extra) {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0) {
				names.append(", ");
				marks.append(", ");
			}
			names.append(columns.get(i).getName());
			marks.append("?");
		}
		return "insert into " + table.getFullName(rdbmsLog) + " (" + names + (extra != null ? extra : "")
				+ ") values (" + marks + ")";
	}

	final String buildInsertQuery(RdbmsUserLog rdbmsLog, UpdateDatabase.TableName table) {
		return buildInsert(rdbmsLog, table, null);
	}

	/** "C1 = ?, C2 = ?" */
	final String buildSet() {
		return join(columns, ", ");
	}

	/** "W1 = ? and W2 = ?" */
	final String buildWhere() {
		return join(whereColumns, " and ");
	}

	private static String join(List<UpdateDatabase.ColumnName> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(list.get(i).getName()).append(" = ?");
		}
		return sb.toString();
	}
}
