/*
 * Primary key variant of the unique key definition that overrides only its type code, "P", and its
 * keyword text.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

public class PrimaryKeyDefinition extends UniqueKeyDefinition {

    @Override
    public String getConstraintShortType() {
        return "P";
    }

    @Override
    public String getConstraintType() {
        return " PRIMARY KEY ";
    }
}
