/*
 * Carries the same session summary fields as SessionDataExchangeI, but the engine host and port
 * are public fields and the constructor sets them along with the rest. The port is a primitive int
 * defaulting to 0, and message and logName are still left unset by the constructor.
 */
package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

public class SessionExtDataExchangeI implements Serializable

{
	private static final long serialVersionUID = 1L;
	public Date beginDate;
    public Date endDate;
    public int status;
    public String message;
    public String name;
    public String id;
    public int iter;
    public String logType;
    public String logName;
    public String logClassName;
    public String engineHost; 
    public int enginePort;
    
    public SessionExtDataExchangeI()
    {
        }
    
    public SessionExtDataExchangeI(String pId,String pName, Date pBeginDate,
      Date pEndDate,int pStatus,int pIter,String pLogType,String pLogClass, String pEngineHost,
      int pEnginePort)
    {
        name = pName;
        id = pId;
        beginDate = pBeginDate;
        endDate = pEndDate;
        status = pStatus;
        iter = pIter;
        logType = pLogType;
        logClassName = pLogClass;
        engineHost=pEngineHost;
        enginePort=pEnginePort;
    }
}
