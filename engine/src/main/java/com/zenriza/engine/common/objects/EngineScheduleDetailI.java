/*
 * Serializable description of a schedule, either a cron expression or a simple trigger with start,
 * end, repeat count and repeat interval, chosen by executionType. Each constructor fills only the
 * fields of its own mode and leaves the rest at their defaults. printString renders the settings
 * as labelled lines and picks the cron layout only when executionType is 1.
 */
package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

public class EngineScheduleDetailI implements Serializable 
{
  public static final int SCHEDULE_TYPE_CRON_EXPRESSION = 1;
  public static final int SCHEDULE_TYPE_SIMPLE_TRIGGER  = 2;
  
  public Date startTime                 = null;    
  public Date endTime                   = null;    
  public int  repeatCount               = 0;         
  public long repeatInterval            = 0;  
  public String cronExpression;
  public int    executionType           = 0;  // 0 -> no default execution,1 -> Cron execution,2 -> Simple Trigger execution
  
  // *** l'instant de prochaine execution
  public Date nextExecution               = null;

  
  public EngineScheduleDetailI(int pExecutionType)
  {
    executionType = pExecutionType;
  }
  
  public EngineScheduleDetailI(int pExecutionType,Date pStartTime,Date pEndTime,int pRepeatCount,long pRepeatInterval)
  {
    executionType   = pExecutionType;
    startTime       = pStartTime;
    endTime         = pEndTime;
    repeatCount     = pRepeatCount;
    repeatInterval  = pRepeatInterval;
  }
  
  public EngineScheduleDetailI(int pExecutionType,String pCronExpression)
  {
    executionType   = pExecutionType;
    cronExpression  = pCronExpression;
  }
  
  public String printString()
  {
    String ret = "";
    
    // Any executionType other than 1, including 0 and 2, gets the simple layout, so a detail built
    // with only a type of 0 prints NULL dates, repeat count 0 and interval 0.
    if (executionType==1)
    {
      // *** Cron Trigger
      
      ret = ret + "-- Cron Execution Type\n";
      
      try
      {
        // A null date prints as NULL, while a null cronExpression below prints as 'null' inside
        // the quotes through string concatenation.
        ret = ret + "Start time :        "+(startTime==null?"NULL":startTime.toString())+"\n";
      } catch (Exception e) {}
      try
      {
        ret = ret + "End time :          "+(endTime==null?"NULL":endTime.toString())+"\n";
      } catch (Exception e) {}
      ret = ret + "Cron expression :   '"+cronExpression+"'\n";
    }
    else
    {
      ret = ret + "-- Simple Execution Type\n";
      
      try
      {
        ret = ret + "Start time :        "+(startTime==null?"NULL":startTime.toString())+"\n";
      } catch (Exception e) {}
      try
      {
        ret = ret + "End time :          "+(endTime==null?"NULL":endTime.toString())+"\n";
      } catch (Exception e) {}
      ret = ret + "Repeat count :      "+String.valueOf(repeatCount)+"\n";
      ret = ret + "Repeat interval :   "+String.valueOf(repeatInterval)+"\n";
    }
    
    return ret;
  }

  @Override
  public String toString()
  {
    return printString();
  }
}
