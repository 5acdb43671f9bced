package com.torrimex.app.session.criteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 *   an enumeration of the modeled 'DurationUnit' values
 */

public enum DurationUnit implements Enumerator {

    /**
     * The enum instance for the modeled 'second' value of the 'DurationUnit' enumeration
     */
    SECOND(0, "second", "second") {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isSecond() {
            return true;
        }
    }
    ,

    /**
     * The enum instance for the modeled 'minute' value of the 'DurationUnit' enumeration
     */
    MINUTE(1, "minute", "minute") {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isMinute() {
            return true;
        }
    }
    ,

    /**
     * The enum instance for the modeled 'hour' value of the 'DurationUnit' enumeration
     */
    HOUR(2, "hour", "hour") {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isHour() {
            return true;
        }
    }
    /**
     * Each constant overrides only its own isX method, and the base versions below return false. A
     * new constant must also be listed in VALUES_ARRAY, since every lookup walks that array rather
     * than values().
     */
    ;


    /**
     * The 'DurationUnit' enumeration array sorted in the defined order
     */
    private static final DurationUnit[] VALUES_ARRAY = new DurationUnit[]{
        SECOND,
        MINUTE,
        HOUR,
    };

    /**
     * The list of <em>DurationUnit</em> enumeration values.
     */
    public static final List<DurationUnit> VALUES =  Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * gets the enum instance by its modeled literal
     * 
     * @return the enum instance with the specified modeled literal, or <code>null</code> if such does not exist
     */
    public static DurationUnit get(String literal) {
        // Matches on toString(), the literal, exactly and case-sensitively. get("second") returns
        // SECOND, while get("SECOND") and get(null) return null.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            DurationUnit result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * gets the enum instance by its modeled name
     * 
     * @return the enum instance with the specified modeled name, or <code>null</code> if such does not exist
     */
    public static DurationUnit getByName(String name) {
        // Name and literal are identical for every constant, so this returns the same result as
        // get(String).
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            DurationUnit result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * gets the enum instance by its modeled value
     * 
     * @return the enum instance with the specified modeled value, or <code>null</code> if such does not exist
     */
    public static DurationUnit get(int value) {
        // Only 0, 1 and 2 map to a constant. Any other value yields null rather than an exception.
        for (DurationUnit enumInstance : VALUES_ARRAY) {
            if (enumInstance.getValue() == value)
                return enumInstance;
        }
        return null;
    }

    /**
     *  the value of the enum instance
     */
    private final int value;

    /**
     *  the name of the enum instance
     */
    private final String name;

    /**
     *  the literal of the enum instance
     */
    private final String literal;

    /**
     * constructor for an enum instance of a modeled 'DurationUnit' value
     */
    DurationUnit(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * returns true only for the 'second' instance
     */
    public boolean isSecond() {
        return false;
    }

    /**
     * returns true only for the 'minute' instance
     */
    public boolean isMinute() {
        return false;
    }

    /**
     * returns true only for the 'hour' instance
     */
    public boolean isHour() {
        return false;
    }

    /**
     * gets the modeled value of this enum
     */
    public int getValue() {
        return this.value;
    }

    /**
     * gets the modeled name of this enum
     */
    public String getName() {
        return this.name;
    }

    /**
     * gets the modeled literal of this enum
     */
    public String getLiteral() {
        return this.literal;
    }

    /**
     * gets the literal
     */
    public String toString() {
        // Returns the lowercase literal, so valueOf(toString()) throws. Use get(String) to turn it
        // back into a constant.
        return this.literal;
    }

}
