/*
 * Ant Project subclass that sends every log call to Global.dLog, tagged with the public logSource,
 * logContext and logNumber fields; callers such as AntMove set these before working. None of the
 * overrides calls the superclass, so messages logged through them go only to Global.dLog. The
 * constructor still attaches a console DefaultLogger, whose threshold setOutputLevel adjusts.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.Global;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

public class AntProject extends Project
{
    private DefaultLogger logger = null;

    /**
     * Public and written directly by callers; each is forwarded unchanged with every message.
     */
    public String logSource = "";

    public String logContext = "";

    public int logNumber = 0;

    /**
     * Priority used by log(String), which has none of its own; it starts at 5 until setOutputLevel
     * changes it.
     */
    private int outputLevel = 5;

    /** Creates a new instance of AntProject */
    public AntProject()
    {
        logger = new DefaultLogger();
        logger.setOutputPrintStream(System.out);
        addBuildListener(logger);
    }

    /**
     * Changes both the console logger's threshold and the priority that log(String) uses.
     */
    public final void setOutputLevel(int level)
    {
        logger.setMessageOutputLevel(level);
        outputLevel = level;
    }

    /**
     * Only Project.MSG_ERR is labelled "ERROR"; every other priority, such as MSG_WARN, is
     * labelled "DEBUG".
     */
    public void log(String message, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }

    /**
     * The Throwable is not forwarded, and the same holds for the Target and Task arguments in the
     * overloads below.
     */
    public void log(String message, Throwable t, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }

    public void log(String message)
    {
        Global.dLog.write(logSource, logContext, message, outputLevel, logNumber, "DEBUG");
    }

    public void log(Target target, String message, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }

    public void log(Target target, String message, Throwable t, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }

    public void log(Task task, String message, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }

    public void log(Task task, String message, Throwable t, int priority)
    {
        Global.dLog.write(logSource, logContext, message, priority, logNumber,
                (priority == Project.MSG_ERR ? "ERROR" : "DEBUG"));

    }
}
