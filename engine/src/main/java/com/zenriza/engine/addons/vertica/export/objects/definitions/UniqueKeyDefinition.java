/*
 * Describes a unique constraint as a list of table columns plus an enabled flag. The
 * ConstraintDefinition overrides report the short code "U" and the type text " UNIQUE ", with a
 * space on each side. getColumns returns a copy of the list, and the constraint starts disabled.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

import java.util.ArrayList;
import java.util.List;

public class UniqueKeyDefinition extends ConstraintDefinition {

	private List<TableColumnDefinition> columns = new ArrayList<TableColumnDefinition>();
	private boolean isEnabled = false;

	@Override
	public String getConstraintShortType() {
		return "U";
	}

	@Override
	public String getConstraintType() {
		return " UNIQUE ";
	}

	public void addColumn(TableColumnDefinition column) {
		columns.add(column);
	}

	public List<TableColumnDefinition> getColumns() {
		return new ArrayList<TableColumnDefinition>(columns);
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

}
