/*
 * Abstract base for constraint descriptions: it stores the constraint name, and each subclass
 * supplies a short type code and a keyword text.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

public abstract class ConstraintDefinition {

    private String constraintName;


    abstract public String getConstraintShortType();

    abstract public String getConstraintType();


    public String getConstraintName() {
        return constraintName;
    }


    public void setConstraintName(String constraintName) {
        this.constraintName = constraintName;
    }
}
