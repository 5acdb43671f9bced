/*
 * Describes a foreign key: the constrained columns, the referenced table name and the referenced
 * column names, with type code "F" and keyword " FOREIGN KEY ".
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

import java.util.List;

public class ForeignKeyDefinition extends ConstraintDefinition {
	private List<TableColumnDefinition> columns;
	private String referencedTableName;
	private List<String> referencedColumnNames;

	@Override
	public String getConstraintShortType() {
		return "F";
	}

	@Override
	public String getConstraintType() {
		return " FOREIGN KEY ";
	}
}
