package com.zenriza.engine.common.tools;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class Utils
{

	/**
	 * Adds an appender only if none of the named logger's own appenders is a RollingFileAppender.
	 * Appenders inherited from parent loggers are not checked, and a later call with another file
	 * name changes nothing.
	 */
	public static void addRollingFileAppender(String fileName, String loggerName)
            throws IOException {
        // add a rolling file appender to the named logger if it has none

        Logger logger = Logger.getLogger(loggerName);
        RollingFileAppender rollingAppender = null;

        // Look for an existing rolling file appender
        @SuppressWarnings("unchecked")
        Enumeration<Appender> appenders = logger.getAllAppenders();
		while (appenders.hasMoreElements()) {
            Appender currAppender = appenders.nextElement();
            if (currAppender instanceof RollingFileAppender) {
                rollingAppender = (RollingFileAppender) currAppender;
            }
        }

        // Exist a configuration which support this type of logger ?
        if (rollingAppender == null) {
            // No, add a the default appender

            File dir = new File(fileName).getParentFile();
            // A bare file name has no parent, so no directory is created.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            rollingAppender = new RollingFileAppender(new PatternLayout(
                    "%d{dd/MM/yyyy HH:mm:ss,SSS} %-5p %F - %m%n"), fileName);
            rollingAppender.setMaxBackupIndex(4);
            // That is 10,000,000 bytes. With 4 backups, at most five files of about 50 MB in total
            // are kept.
            rollingAppender.setMaximumFileSize(10 * 1000 * 1000); // 10 MB
            logger.addAppender(rollingAppender);
        }
    }
}
