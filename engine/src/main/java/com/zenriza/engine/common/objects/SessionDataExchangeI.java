/*
 * Serializable summary of one session. It keeps dates, status, message, name, id, iteration count
 * and logging settings as public fields, with the engine host and port behind getters and setters.
 * The full constructor leaves message, logName and the engine address unset, so they must be
 * assigned afterwards.
 */
package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

public class SessionDataExchangeI implements Serializable

{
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
    private String engineHost; 
    /**
     * Integer rather than int, so the port stays null until setEnginePort is called.
     */
    private Integer enginePort; 
    
    public SessionDataExchangeI()
    {
        }
    
    public String getEngineHost() 
    { 
    	return engineHost; 
    } 	
    public void setEngineHost(String engineHost) 
    { 
    	this.engineHost = engineHost; 
    }
	public Integer getEnginePort() 
	{ 
		return enginePort; 
	} 
	public void setEnginePort(Integer enginePort) 
	{ 
		this.enginePort = enginePort; 
	} 
    
    public SessionDataExchangeI(String pId,String pName, Date pBeginDate,
      Date pEndDate,int pStatus,int pIter,String pLogType,String pLogClass)
    {
        name = pName;
        id = pId;
        beginDate = pBeginDate;
        endDate = pEndDate;
        status = pStatus;
        iter = pIter;
        logType = pLogType;
        logClassName = pLogClass;
    }
}
