/*
 * Eight launch modes as an EMF Enumerator, each with an int value from 0 to 7, an upper-case name
 * equal to the Java constant name, and a display literal. Static lookups map a literal, a name or
 * an int back to the constant, returning null when nothing matches.
 */
package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LaunchMode implements Enumerator {

    /**
     * Name and literal differ here, so the two string lookups accept different text: "Command
     * line" is the literal of COMMAND_LINE, and "COMMAND_LINE" is its name.
     */
    DESIGNER(0, "DESIGNER", "Designer"), ENGINE_COMMAND(1, "ENGINE_COMMAND", "Engine Command"), WEB_INTERACTIVE(2, "WEB_INTERACTIVE", "Web Interactive"), SCHEDULE(3, "SCHEDULE", "Schedule"), RESTART(4,
            "RESTART", "Restart"), WEB_SERVICE(5, "WEB_SERVICE", "Web Service"), ACTION(6, "ACTION", "Action"), COMMAND_LINE(7, "COMMAND_LINE", "Command line");

    public static final int DESIGNER_VALUE = 0;
    public static final int ENGINE_COMMAND_VALUE = 1;
    public static final int WEB_INTERACTIVE_VALUE = 2;
    public static final int SCHEDULE_VALUE = 3;
    public static final int RESTART_VALUE = 4;
    public static final int WEB_SERVICE_VALUE = 5;
    public static final int ACTION_VALUE = 6;
    public static final int COMMAND_LINE_VALUE = 7;

    private static final LaunchMode[] VALUES_ARRAY = new LaunchMode[] {DESIGNER, ENGINE_COMMAND, WEB_INTERACTIVE, SCHEDULE, RESTART, WEB_SERVICE, ACTION, COMMAND_LINE,};

    public static final List<LaunchMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Exact, case-sensitive match on toString: get("Web Interactive") gives WEB_INTERACTIVE, but
     * get("WEB_INTERACTIVE") gives null.
     */
    public static LaunchMode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LaunchMode result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches getName, so getByName("WEB_INTERACTIVE") gives WEB_INTERACTIVE while getByName("Web
     * Interactive") gives null; null input also gives null.
     */
    public static LaunchMode getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LaunchMode result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Switch on the _VALUE constants: get(6) gives ACTION, and any value outside 0 to 7 returns
     * null rather than throwing.
     */
    public static LaunchMode get(int value) {
        switch (value) {
            case DESIGNER_VALUE:
                return DESIGNER;
            case ENGINE_COMMAND_VALUE:
                return ENGINE_COMMAND;
            case WEB_INTERACTIVE_VALUE:
                return WEB_INTERACTIVE;
            case SCHEDULE_VALUE:
                return SCHEDULE;
            case RESTART_VALUE:
                return RESTART;
            case WEB_SERVICE_VALUE:
                return WEB_SERVICE;
            case ACTION_VALUE:
                return ACTION;
            case COMMAND_LINE_VALUE:
                return COMMAND_LINE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private LaunchMode(int value, String name, String literal) {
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
     * Returns the literal, not the Java constant name, so get(String) and printed output both use
     * the display text.
     */
    @Override
    public String toString() {
        return literal;
    }
} //LaunchMode
