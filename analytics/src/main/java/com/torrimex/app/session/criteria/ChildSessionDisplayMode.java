/*
 * Five ways of showing child sessions as an EMF Enumerator, each holding an int value, a name and
 * a display literal. Three static lookups turn a literal, a name or an int back into a constant,
 * and each returns null when nothing matches.
 */
package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChildSessionDisplayMode implements Enumerator {

    /**
     * Each constant passes (value, name, literal). The value must agree with its _VALUE constant
     * below, because get(int) maps through those constants and not through getValue.
     */
    DISPLAYED_UNDER_PARENT_SESSION(0, "DisplayedUnderParentSession", "Displayed under parent Session"), DISPLAYED_UNDER_PARENT_ACTION(1, "DisplayedUnderParentAction",
            "Displayed under parent Action"), DISPLAY_UNDER_PARENT_ACTION(2, "DisplayUnderParentAction", "Display under parent Action"), DISPLAYED_AS_STANDALONE_SESSIONS(3,
                    "DisplayedAsStandaloneSessions", "Displayed as standalone Sessions"), HIDDEN(4, "Hidden", "Hidden");

    public static final int DISPLAYED_UNDER_PARENT_SESSION_VALUE = 0;
    public static final int DISPLAYED_UNDER_PARENT_ACTION_VALUE = 1;
    public static final int DISPLAY_UNDER_PARENT_ACTION_VALUE = 2;
    public static final int DISPLAYED_AS_STANDALONE_SESSIONS_VALUE = 3;
    public static final int HIDDEN_VALUE = 4;

    private static final ChildSessionDisplayMode[] VALUES_ARRAY = new ChildSessionDisplayMode[] {DISPLAYED_UNDER_PARENT_SESSION, DISPLAYED_UNDER_PARENT_ACTION, DISPLAY_UNDER_PARENT_ACTION,
        DISPLAYED_AS_STANDALONE_SESSIONS, HIDDEN,};

    /**
     * Read-only view over the private array, in value order, so callers can list all modes without
     * replacing any.
     */
    public static final List<ChildSessionDisplayMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Exact, case-sensitive match on toString, which returns the literal: get("Hidden") gives
     * HIDDEN, while get("hidden") and get(null) give null.
     */
    public static ChildSessionDisplayMode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ChildSessionDisplayMode result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches getName instead, so "DisplayUnderParentAction" succeeds here, while its literal
     * "Display under parent Action" succeeds only with get(String).
     */
    public static ChildSessionDisplayMode getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ChildSessionDisplayMode result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Switches on the _VALUE constants rather than indexing the array, so 5 or -1 falls through to
     * null instead of throwing.
     */
    public static ChildSessionDisplayMode get(int value) {
        switch (value) {
            case DISPLAYED_UNDER_PARENT_SESSION_VALUE:
                return DISPLAYED_UNDER_PARENT_SESSION;
            case DISPLAYED_UNDER_PARENT_ACTION_VALUE:
                return DISPLAYED_UNDER_PARENT_ACTION;
            case DISPLAY_UNDER_PARENT_ACTION_VALUE:
                return DISPLAY_UNDER_PARENT_ACTION;
            case DISPLAYED_AS_STANDALONE_SESSIONS_VALUE:
                return DISPLAYED_AS_STANDALONE_SESSIONS;
            case HIDDEN_VALUE:
                return HIDDEN;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ChildSessionDisplayMode(int value, String name, String literal) {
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

    @Override
    public String toString() {
        return literal;
    }
    
} //ChildSessionDisplayMode
