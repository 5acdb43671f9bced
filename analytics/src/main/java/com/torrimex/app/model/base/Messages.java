/*
 * Loads this package's localized strings into the public static String fields when the class is
 * first initialized. NLS.initializeMessages fills each field from the bundle key that has the same
 * name as the field.
 */
package com.torrimex.app.model.base;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.torrimex.app.model.base.messages"; //$NON-NLS-1$

    public static String BaseModelFactory_0;
    public static String BaseModelFactory_1;
    public static String BaseModelFactory_10;
    public static String BaseModelFactory_11;
    public static String BaseModelFactory_2;
    public static String BaseModelFactory_3;
    public static String BaseModelFactory_4;
    public static String BaseModelFactory_5;
    public static String BaseModelFactory_6;
    public static String BaseModelFactory_7;
    public static String BaseModelFactory_8;
    public static String BaseModelFactory_9;
    public static String BaseModelPackage_2;
    public static String BaseModelPackage_3;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor stops instances from being made, so callers use only the static
     * fields.
     */
    private Messages() {
    }
}
