/*
 * Loads the error-message strings used by ClassAnalyzer, StringExternalizer and
 * StringLengthEntityListener into the matching static fields when the class is first initialized,
 * through NLS.initializeMessages.
 */
package com.torrimex.app.model.base.ext;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.torrimex.app.model.base.ext.messages"; //$NON-NLS-1$

    /**
     * ClassAnalyzer joins pairs of these (0 and 1, 2 and 3, and so on) around its class name to
     * build the Error text.
     */
    public static String ClassAnalyzer_0;
    public static String ClassAnalyzer_1;
    public static String ClassAnalyzer_2;
    public static String ClassAnalyzer_3;
    public static String ClassAnalyzer_4;
    public static String ClassAnalyzer_5;
    public static String ClassAnalyzer_6;
    public static String ClassAnalyzer_7;
    public static String StringExternalizer_0;
    public static String StringExternalizer_1;
    public static String StringLengthEntityListener_0;
    public static String StringLengthEntityListener_1;
    public static String StringLengthEntityListener_12;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
