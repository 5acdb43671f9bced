/*
 * Defines the fixed set of session statuses, each holding an integer code, a name and a literal,
 * and exposes them through EMF's Enumerator interface. Each lookup scans a private array in
 * declaration order and returns null when nothing matches. Each constant overrides only its own
 * predicate, so exactly one isX method is true for any status.
 */
package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Status implements Enumerator {

    EXECUTED(1, "Executed", "Executed") {
        @Override
        public boolean isExecuted() { return true; }
    },
    RUNNING(2, "Running", "Running") {
        @Override
        public boolean isRunning() { return true; }
    },
    ERROR(-1, "Error", "Error") {
        @Override
        public boolean isError() { return true; }
    },
    DEAD(-4, "Dead", "Dead") {
        @Override
        public boolean isDead() { return true; }
    },
    PREPARED(10, "Prepared", "Prepared") {
        @Override
        public boolean isPrepared() { return true; }
    },
    KILLED(-2, "Killed", "Killed") {
        @Override
        public boolean isKilled() { return true; }
    };

    private final int value;
    private final String name;
    private final String literal;

    /**
     * The lookups return the first match in this array, but no two constants share a code, name or
     * literal.
     */
    private static final Status[] VALUES_ARRAY = new Status[] {
        EXECUTED,
        RUNNING,
        ERROR,
        DEAD,
        PREPARED,
        KILLED
    };

    /**
     * This is a read-only view, so calls that try to change it throw
     * UnsupportedOperationException.
     */
    public static final List<Status> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString(), which returns the literal, so get("Running") gives RUNNING. The
     * match is case-sensitive, and a null argument returns null because equals(null) is false.
     */
    public static Status get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            final Status result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Uses the name field through getName(), not Enum.name(), so "Running" matches but "RUNNING"
     * returns null.
     */
    public static Status getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            final Status result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * For example, get(-4) returns DEAD, and an unknown code such as 0 returns null.
     */
    public static Status get(final int value) {
        for (final Status enumInstance : VALUES_ARRAY) {
            if (enumInstance.getValue() == value) {
                return enumInstance;
            }
        }
        return null;
    }

    Status(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * These defaults return false, and each constant's body turns exactly one of them to true.
     */
    public boolean isExecuted() { return false; }
    public boolean isRunning() { return false; }
    public boolean isError() { return false; }
    public boolean isDead() { return false; }
    public boolean isPrepared() { return false; }
    public boolean isKilled() { return false; }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getLiteral() {
        return this.literal;
    }

    /**
     * The literal becomes the string form, and get(String) relies on this when it matches.
     */
    @Override
    public String toString() {
        return this.literal;
    }

}
