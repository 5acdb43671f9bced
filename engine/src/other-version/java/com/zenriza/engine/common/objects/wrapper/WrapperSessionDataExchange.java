/*
 * Adapts a SessionDataExchangeI record to ISessionDataExchange, reading and writing its public
 * fields directly except engine host and port, which go through the record's own accessor methods.
 * Configuration, guest host, launch mode, execution mode, parent session, version, delivery id and
 * process id are not held by the record. Their getters return null, false or 1, and their setters
 * keep nothing. toMap assembles a new HashMap from the getters, so it reflects whatever the record
 * holds at call time.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.SessionDataExchangeI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WrapperSessionDataExchange implements ISessionDataExchange
{
  /**
   * Package-visible reference to the wrapped record, assigned once and never copied, so setters
   * act on the caller's object.
   */
  SessionDataExchangeI sde;
  
  public WrapperSessionDataExchange(SessionDataExchangeI sde) 
  {
    this.sde = sde;
  }

  public Date getBeginDate()
  {
    return sde.beginDate;
  }

  public Date getEndDate()
  {
    return sde.endDate;
  }

  public String getEngineHost() 
  {
    return sde.getEngineHost();
  }

  /**
   * Returned as Integer, so it can be null; toMap adds it only when non-null.
   */
  public Integer getEnginePort() 
  {
    return sde.getEnginePort();
  }

  public String getId() 
  {
    return sde.id;
  }

  public int getIter() 
  {
    return sde.iter;
  }

  public String getLogClassName() 
  {
    return sde.logClassName;
  }

  public String getLogName() 
  {
    return sde.logName;
  }

  public String getLogType() 
  {
    return sde.logType;
  }

  public String getMessage() 
  {
    return sde.message;
  }

  public String getName() 
  {
    return sde.name;
  }

  public int getStatus() 
  {
    return sde.status;
  }

  public void setBeginDate(Date beginDate)
  {
    sde.beginDate = beginDate;
  }

  public void setEndDate(Date endDate)
  {
    sde.endDate = endDate;
  }

  public void setLogType(String logType) 
  {
    sde.logType = logType;
  }

  public void setStatus(int status) 
  {
    sde.status = status;
  }
  
  public void setEngineHost(String engineHost)
  {
    sde.setEngineHost(engineHost);
  }
  
  public void setEnginePort(Integer enginePort)
  {
    sde.setEnginePort(enginePort);
  }
  
  public void setLogName(String logName) 
  {
    sde.logName = logName;
  }
  
  public void setId(String id)
  {
    sde.id = id;
  }
  
  public void setIter(int iter)
  {
    sde.iter = iter;
  }
  
  public void setLogClassName(String logClassName)
  {
    sde.logClassName = logClassName;
  }
  
  public void setMessage(String message) 
  {
    sde.message = message;
  }
  
  public void setName(String name) 
  {
    sde.name = name;
  }
  
  public String getConfiguration()
  {
    return null;
  }
  
  public String getGuestHost()
  {
    return null;
  }
  
  public String getLaunchMode()
  {
    return null;
  }
  
  public boolean isStartByCommand()
  {
    return false;
  }
  
  public void setConfiguration(String configuration) {}
  
  public void setGuestHost(String guestHost)
  {
    throw new NoSuchMethodError();
  }
  
  public void setLaunchMode(String launchMode) {}
  
  public Map<String, Object> toMap() 
  {
    // Only status and iter, both int, are always written; every other entry appears only when its
    // getter returns non-null. The configuration and guest host getters here return null, so those
    // two keys never appear. For example, a record with just a name and id set maps to name, id,
    // status and iter, plus any non-null engine host or port.
    Map<String, Object> map = new HashMap<String, Object>();
    if (getBeginDate() != null) {
      map.put("beginDate", getBeginDate());
    }
    if (getEndDate() != null) {
      map.put("endDate", getEndDate());
    }
    map.put("status", Integer.valueOf(getStatus()));
    if (getMessage() != null) {
      map.put("message", getMessage());
    }
    if (getName() != null) {
      map.put("name", getName());
    }
    if (getId() != null) {
      map.put("id", getId());
    }
    map.put("iter", Integer.valueOf(getIter()));
    if (getLogType() != null) {
      map.put("logType", getLogType());
    }
    if (getLogName() != null) {
      map.put("logName", getLogName());
    }
    if (getLogClassName() != null) {
      map.put("logClassName", getLogClassName());
    }
    if (getEngineHost() != null) {
      map.put("engineHost", getEngineHost());
    }
    if (getEnginePort() != null) {
      map.put("enginePort", getEnginePort());
    }
    if (getConfiguration() != null) {
      map.put("configuration", getConfiguration());
    }
    if (getGuestHost() != null) {
      map.put("guestHost", getGuestHost());
    }
    return map;
  }
  
  /**
   * From here on, accessors have no backing field: getters return constants and setters drop their
   * argument, so a value set through this wrapper cannot be read back.
   */
  public void setExecutionMode(String executionMode) {}
  
  public String getExecutionMode() 
  {
    return null;
  }
  
  public String getParentSessionId() 
  {
    return null;
  }
  
  public void setParentSessionId(String sessionId) {}
  
  public void setParentSessionIter(int parentSessionIter) {}
  
  public int getParentSessionIter() 
  {
    return 1;
  }
  
  public void setVersion(String version) {}
  
  public String getVersion() 
  {
    return null;
  }
  
  public String getDeliveryId() 
  {
    return null;
  }
  
  public String getProcessId() 
  {
    return null;
  }
  
  public void setDeliveryId(String id) {}
  
  public void setProcessId(String id) {}
}
