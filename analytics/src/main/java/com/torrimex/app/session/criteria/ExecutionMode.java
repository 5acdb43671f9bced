/*
 * EMF enumerator with two constants: MEMORY has value 0 and literal "Memory", and AUTONOMOUS has
 * value 1 and literal "Autonomous". Names are upper case and literals are mixed case. The lookups
 * by literal, by name or by int value all return null on no match. The criteria factory parses
 * stored text with get(String), so saved files must use the literal.
 */
package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for how a session runs: in the engine's memory, or as its own process. The names
 * are the engine's execution mode keywords.
 */
public enum ExecutionMode implements Enumerator {
    MEMORY(0, "MEMORY", "Memory"), AUTONOMOUS(1, "AUTONOMOUS", "Autonomous");
    public static final int MEMORY_VALUE = 0;
    public static final int AUTONOMOUS_VALUE = 1;
    /**
     * Keeps declaration order. VALUES wraps the same array in an unmodifiable list, so callers can
     * read the constants but not reorder or replace them.
     */
    private static final ExecutionMode[] VALUES_ARRAY = new ExecutionMode[] {MEMORY, AUTONOMOUS,};
    public static final List<ExecutionMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static ExecutionMode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ExecutionMode result = VALUES_ARRAY[i];
            // Literals are compared exactly and case-sensitively: "Memory" finds MEMORY, but
            // "MEMORY" or "memory" returns null. Use getByName for the upper-case form.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static ExecutionMode getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ExecutionMode result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static ExecutionMode get(int value) {
        // Switches on the value constants instead of scanning; any int other than 0 or 1 returns
        // null.
        switch (value) {
            case MEMORY_VALUE:
                return MEMORY;
            case AUTONOMOUS_VALUE:
                return AUTONOMOUS;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private ExecutionMode(int value, String name, String literal) {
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
}
