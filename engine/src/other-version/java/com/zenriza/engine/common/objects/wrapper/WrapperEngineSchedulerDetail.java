/*
 * Adapts an EngineScheduleDetailI to IEngineScheduleDetail. The schedule fields (cron expression,
 * start, end and next execution times, repeat count and interval, execution type) are read and
 * written directly on the wrapped record. The remaining interface members, such as the job,
 * trigger, session, purge, delivery, host and port settings, are not backed by the record: their
 * getters return null, or 0 for the port, and their setters discard the value. toMap therefore
 * reports only the record-backed fields, so a caller converting a schedule to a map sees no job or
 * trigger names.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.EngineScheduleDetailI;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WrapperEngineSchedulerDetail implements IEngineScheduleDetail
{
  /**
   * Wrapped record, shared rather than copied, so setters here change it for every holder.
   */
  EngineScheduleDetailI schedul;
  
  public WrapperEngineSchedulerDetail(EngineScheduleDetailI schedul) 
  {
    this.schedul = schedul;
  }
  
  
  public String getCronExpression()
  {
    return schedul.cronExpression;
  }


  public Date getEndTime()
  {
    return schedul.endTime;
  }


  public int getExecutionType()
  {
    return schedul.executionType;
  }


  public Date getNextExecution()
  {
    return schedul.nextExecution;
  }


  public int getRepeatCount()
  {
    return schedul.repeatCount;
  }


  public long getRepeatInterval()
  {
    return schedul.repeatInterval;
  }


  public Date getStartTime()
  {
    return schedul.startTime;
  }


  public void setCronExpression(String cronExpression)
  {
    schedul.cronExpression = cronExpression;
  }


  public void setEndTime(Date endTime)
  {
    schedul.endTime = endTime;
  }


  public void setExecutionType(int executionType)
  {
    schedul.executionType = executionType;
  }


  public void setNextExecution(Date nextExecution)
  {
    schedul.nextExecution = nextExecution;
  }


  public void setRepeatCount(int repeatCount)
  {
    schedul.repeatCount = repeatCount;
  }


  public void setRepeatInterval(long repeatInterval)
  {
    schedul.repeatInterval = repeatInterval;
  }


  public void setStartTime(Date startTime)
  {
    schedul.startTime = startTime;
  }


  public Map<String, Object> toMap()
  {
    // A null cron expression or null dates are left out. executionType, repeatCount and
    // repeatInterval are primitives and always present, with the interval boxed as Long, so
    // consumers must not cast it to Integer. For example, a record holding just a cron expression
    // and null dates gives exactly four keys.
    Map<String, Object> map = new HashMap<String, Object>();
    if (getEndTime() != null) {
      map.put("endTime", getEndTime());
    }
    if (getCronExpression() != null) {
      map.put("cronExpression", getCronExpression());
    }
    map.put("executionType", Integer.valueOf(getExecutionType()));
    if (getNextExecution() != null) {
      map.put("nextExecution", getNextExecution());
    }
    map.put("repeatCount", Integer.valueOf(getRepeatCount()));
    map.put("repeatInterval", Long.valueOf(getRepeatInterval()));
    if (getStartTime() != null) {
      map.put("startTime", getStartTime());
    }
    return map;
  }
  
  /**
   * Accessors from here on keep no state, and values passed to their setters are lost.
   */
  public void setJobName(String jobName) {}
  
  public String getJobName() 
  {
    return null;
  }
  
  public String getTriggerName() 
  {
    return null;
  }
  
  public void setTriggerName(String triggerName) {}
  
  public String getSessionName() 
  {
    return null;
  }
  
  public void setSessionName(String sessionName) {}
  
  public String getPurgeUnit() 
  {
    return null;
  }
  
  public void setPurgeUnit(String unit) {}
  
  public String getPurgeSize() 
  {
    return null;
  }
  
  public void setPurgeSize(String size) {}
  
  public String getDeliveryName()
  {
    return null;
  }
  
  public void setDeliveryName(String delivery) {}
  
  public Map<String, Object> getMapParameters()
  {
    return null;
  }
  
  public void setMapParameters(Map<String, Object> mapPMap) {}
  
  public Date getLastExecution()
  {
    return null;
  }
  
  public void setLastExecution(Date lastExecution) {}
  
  public int getPort()
  {
    return 0;
  }
  
  public void setPort(Integer port) {}
  
  public String getHost()
  {
    return null;
  }
  
  public void setHost(String host) {}
  
  public void setTriggerState(String triggerState) {}
  
  public String getTriggerState()
  {
    return null;
  }
  
  public void setConfiguration(String conf) {}
  
  public String getConfiguration()
  {
    return null;
  }
}
