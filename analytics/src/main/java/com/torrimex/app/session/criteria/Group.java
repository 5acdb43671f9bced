/*
 * Seven grouping keys as an EMF Enumerator, each with an int value from 0 to 6 and a name and
 * literal that are the same string. Lookups by literal, name or int return the constant, or null
 * when nothing matches.
 */
package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Group implements Enumerator {

    /**
     * Name and literal are identical for every constant, so get(String) and getByName(String)
     * return the same result for any input; for example, "GuestHost" gives GUEST_HOST from both.
     */
    STATUS(0, "Status", "Status"), NAME(1, "Name", "Name"), RUNTIME(2, "Runtime", "Runtime"), GUEST_HOST(3, "GuestHost", "GuestHost"), EXECUTION_MODE(4, "ExecutionMode", "ExecutionMode"), LAUNCH_MODE(5,
            "LaunchMode", "LaunchMode"), CONFIGURATION(6, "Configuration", "Configuration");

    public static final int STATUS_VALUE = 0;
    public static final int NAME_VALUE = 1;
    public static final int RUNTIME_VALUE = 2;
    public static final int GUEST_HOST_VALUE = 3;
    public static final int EXECUTION_MODE_VALUE = 4;
    public static final int LAUNCH_MODE_VALUE = 5;
    public static final int CONFIGURATION_VALUE = 6;

    /**
     * Order here only decides the scan order of the string lookups; get(int) does not use it.
     */
    private static final Group[] VALUES_ARRAY = new Group[] {STATUS, NAME, RUNTIME, GUEST_HOST, EXECUTION_MODE, LAUNCH_MODE, CONFIGURATION,};

    public static final List<Group> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares toString, which returns the literal; the match is exact, so "guesthost" or null
     * returns null.
     */
    public static Group get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Group result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static Group getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Group result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Switch over the _VALUE constants: get(3) gives GUEST_HOST, while get(7) falls through to
     * null.
     */
    public static Group get(int value) {
        switch (value) {
            case STATUS_VALUE:
                return STATUS;
            case NAME_VALUE:
                return NAME;
            case RUNTIME_VALUE:
                return RUNTIME;
            case GUEST_HOST_VALUE:
                return GUEST_HOST;
            case EXECUTION_MODE_VALUE:
                return EXECUTION_MODE;
            case LAUNCH_MODE_VALUE:
                return LAUNCH_MODE;
            case CONFIGURATION_VALUE:
                return CONFIGURATION;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private Group(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    /**
     * get(String) depends on this returning the literal, so changing it would change which strings
     * that lookup accepts.
     */
    @Override
    public String toString() {
        return literal;
    }
} //Group
