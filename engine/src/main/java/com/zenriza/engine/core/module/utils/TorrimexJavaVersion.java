/*
 * Reads the running Java specification version once, when the class loads, and keeps it as a
 * single number.
 */
package com.zenriza.engine.core.module.utils;

public class TorrimexJavaVersion {

    static int javaSpecificationVersion = 0;

    static {
        String tmp = System.getProperty("java.specification.version");
        String[] tmps = tmp.split("\\.");
        int major;
        int minor;
        if (tmps.length == 1) {
            major = 1;
            minor = Integer.valueOf(tmps[0]);
        } else {
            major = Integer.valueOf(tmps[0]);
            minor = Integer.valueOf(tmps[1]);
        }
        // Example: "1.8" gives 1*1000+8 = 1008, while "17" has one part, so major is 1 and the
        // result is 1017.
        javaSpecificationVersion = major * 1_000 + minor;
    }

    public static int getJavaSpecificationVersion() {
        return javaSpecificationVersion;
    }

}
