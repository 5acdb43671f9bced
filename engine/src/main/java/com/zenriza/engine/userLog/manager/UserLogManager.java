/*
 * Loads a user-log implementation by reflection and forwards log operations to it. The constructor
 * reads the named log's parameters from Global, instantiates the class named by their
 * "userLogClass" entry through its no-argument constructor, and keeps it as a UserLog2 when it is
 * one. The other methods delegate to that object, so the constructor must succeed before any of
 * them is called.
 */
package com.zenriza.engine.userLog.manager;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.rmi.SessionFilter;
import com.zenriza.engine.userLog.UserLog2;

import java.util.List;
import java.util.Map;

public final class UserLogManager {

    /**
     * Each of these is set once by the constructor; userLog is non-null only when the instantiated
     * object implements UserLog2, otherwise it stays null while logInstance still holds the
     * object.
     */
    public Class logClass;
    public Map<String, String> logParameters;
    public Object logInstance;
    public UserLog2 userLog;

    public String logName = "";

    /**
     * ReportLogManagerI local
     *
     * @param logName
     * @throws EngineExceptionI
     */
    public UserLogManager(String logName) throws EngineExceptionI {
        this.logName = logName;
        // The repository map for this log name supplies both the implementation class name and the
        // parameters later handed to initLog.
        this.logParameters = Global.getLstLogParametersInRepository(this.logName);
        // chargement de la classe
        try {
            Global.dLog.write("ReportEngineServer", "ReportLogManagerI()", "Report Log Class : " + this.logParameters.get("userLogClass"), 2, 2, "DEBUG");
            // Each reflective failure below is logged at ERROR level and rethrown wrapped in
            // EngineExceptionI, so callers only have to handle the engine exception type.
            this.logClass = Class.forName(this.logParameters.get("userLogClass"));
            this.logInstance = this.logClass.newInstance();
            if (this.logInstance instanceof UserLog2) {
                this.userLog = (UserLog2) this.logInstance;
            }
        } catch (ClassNotFoundException cnfe) {
            Global.dLog.write("ReportEngineServer", "ReportLogManagerI()", "ClassNotFoundException :" + cnfe.getMessage(), 0, 0, "ERROR");
            throw new EngineExceptionI("ReportLogManagerI() Exception", cnfe);
        } catch (InstantiationException ie) {
            Global.dLog.write("ReportEngineServer", "ReportLogManagerI()", "InstantiationException :" + ie.getMessage(), 0, 0, "ERROR");
            throw new EngineExceptionI("ReportLogManagerI() Exception", ie);
        } catch (IllegalAccessException iae) {
            Global.dLog.write("ReportEngineServer", "ReportLogManagerI()", "IllegalAccessException :" + iae.getMessage(), 0, 0, "ERROR");
            throw new EngineExceptionI("ReportLogManagerI() Exception", iae);
        }
    }

    /**
     * initLog
     *
     */
    public final int initLog() throws EngineExceptionI {
         // Passes the repository parameters, the log name and the fixed mode string "r" to the
         // implementation and returns its int result unchanged.
         return (this.userLog.initLog(logParameters, this.logName, "r"));
    }

    /**
     * updateLog
     *
     */
    public final void updateLog(boolean parameterChange) throws EngineExceptionI {
        this.userLog.updateLog(parameterChange);
    }

    /**
     * getVersion
     *
     */
    public final String getVersion() throws EngineExceptionI {
        return(this.userLog.getVersion());
    }

    /**
     * getSessions
     *
     * @param nbSessionMax
     * @param lstFilter
     * @throws EngineExceptionI
     */
    public final Map<String, ISessionDataExchange> getSessions(int nbSessionMax, List<SessionFilter> lstFilter) throws EngineExceptionI {
        // Every returned session is stamped with this manager's log name, so each one carries the
        // name of the log it came from; a null map is returned as is.
        Map<String, ISessionDataExchange> lstSessions = this.userLog.getLstSessions(nbSessionMax, lstFilter);
        if (lstSessions != null) {
            for (ISessionDataExchange lstSession : lstSessions.values()) lstSession.setLogName(logName);
        }
        return lstSessions;
    }

    /**
     * connect
     *
     * @throws EngineExceptionI
     */
    public final void connect() throws EngineExceptionI {
        this.userLog.connect();
    }
}
