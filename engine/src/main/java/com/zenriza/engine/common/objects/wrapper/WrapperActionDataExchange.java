/*
 * Adapts an ActionDataExchangeI record to the IActionDataExchange interface by reading and writing
 * its public fields directly, so each setter changes the record the caller passed in. toMap turns
 * the current field values into a new HashMap, and it is the one place the getters are combined.
 * The begin-action flag, execution count and iteration are not kept in the record: their setters
 * do nothing and their getters return fixed values.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.ActionDataExchangeI;
import com.zenriza.engine.common.objects2.IActionDataExchange;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WrapperActionDataExchange implements IActionDataExchange
{
  /**
   * Held by reference from the constructor; a null record makes every getter and setter that
   * touches a field throw NullPointerException.
   */
  private ActionDataExchangeI actionInfo;
  
  public WrapperActionDataExchange(ActionDataExchangeI actionInfo) 
  {
    this.actionInfo = actionInfo;
  }

  public String getName() 
  {
    return actionInfo.name;
  }

  public Map<String, Object> toMap() 
  {
    // Null object values are left out rather than stored, so a record with only a name set gives
    // the keys name, state, nbExecution (0) and iteration (1).
    Map<String, Object> map = new HashMap<String, Object>();
    if (getName() != null) {
      map.put("name", getName());
    }
    if (getBeginDate() != null) {
      map.put("beginDate", getBeginDate());
    }
    if (getEndDate() != null) {
      map.put("endDate", getEndDate());
    }
    if (getId() != null) {
      map.put("id", getId());
    }
    if (getModifDate() != null) {
      map.put("modifDate", getModifDate());
    }
    map.put("state", Integer.valueOf(getState()));
    map.put("nbExecution", Integer.valueOf(getNbExecution()));
    map.put("iteration", Integer.valueOf(getIteration()));
    return map;
  }

  public Date getBeginDate()
  {
    return actionInfo.beginDate;
  }

  public Date getEndDate()
  {
    return actionInfo.endDate;
  }

  public String getId() 
  {
    return actionInfo.Id;
  }

  public Date getModifDate()
  {
    return actionInfo.modifDate;
  }

  public int getState() 
  {
    return actionInfo.state;
  }

  
  public int getNbExecution() 
  {
    return 0;
  }

  
  public void setBeginAction(boolean isBeginAction) {}

  public void setBeginDate(Date beginDate)
  {
    actionInfo.beginDate = beginDate;
  }

  public void setEndDate(Date endDate)
  {
    actionInfo.endDate = endDate;
  }

  public void setId(String id) 
  {
    actionInfo.Id = id;
  }
  
  public boolean isBeginAction() 
  {
    return false;
  }
  
  public void setModifDate(Date modifDate)
  {
    actionInfo.modifDate = modifDate;
  }
  
  public void setName(String name) 
  {
    actionInfo.name = name;
  }
  
  public void setNbExecution(int nbExecution) {}
  
  public void setState(int state) 
  {
    actionInfo.state = state;
  }

  public int getIteration() 
  {
    return 1;
  }
  
  public void setIteration(int iteration) 
  {}
}
