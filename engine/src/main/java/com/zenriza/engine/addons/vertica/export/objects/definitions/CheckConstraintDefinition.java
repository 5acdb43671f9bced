/*
 * Describes a check constraint, giving the short type code "C" and the keyword text " CHECK " with
 * surrounding spaces.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

public class CheckConstraintDefinition extends ConstraintDefinition {
	private String conditionExpression;
	private boolean isEnabled;

	@Override
	public String getConstraintShortType() {
		return "C";
	}

	@Override
	public String getConstraintType() {
		return " CHECK ";
	}
}
