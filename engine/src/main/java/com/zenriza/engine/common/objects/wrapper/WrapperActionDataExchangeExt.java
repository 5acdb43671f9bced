/*
 * Exposes an ActionDataExchangeExtI record through IActionDataExchangeExt, with most accessors
 * reading or writing the record's public fields in place, so changes are visible to anyone else
 * holding the record. State and type are read through the record's own getState and getType
 * methods, while their setters assign the fields directly. A read after a write therefore goes
 * through those methods rather than the field just written. toMap collects the current values into
 * a new HashMap.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.ActionDataExchangeExtI;
import com.zenriza.engine.common.objects2.IActionDataExchangeExt;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WrapperActionDataExchangeExt implements IActionDataExchangeExt
{
  /**
   * Reference given to the constructor and never replaced or copied, so the wrapper and the record
   * stay in step.
   */
  private ActionDataExchangeExtI actionInfo;
  
  public WrapperActionDataExchangeExt(ActionDataExchangeExtI actionInfo) 
  {
    this.actionInfo = actionInfo;
  }

  public String getName() 
  {
    return actionInfo.name;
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

  public int getIter() 
  {
    return actionInfo.iter;
  }
  
  public Date getModifDate()
  {
    return actionInfo.modifDate;
  }

  public int getState() 
  {
    return actionInfo.getState();
  }

  public String getType()
  {
    return actionInfo.getType();
  }
  
  public boolean isTolerated()
  {
    return actionInfo.tolerated;
  }
  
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
  
  public void setIter(int iter) 
  {
    actionInfo.iter = iter;
  }
  
  public void setModifDate(Date modifDate)
  {
    actionInfo.modifDate = modifDate;
  }
  
  public void setName(String name) 
  {
    actionInfo.name = name;
  }
  
  public void setState(int state) 
  {
    actionInfo.state = state;
  }
  
  public void setTolerated(boolean tolerated)
  {
    actionInfo.tolerated = tolerated;
  }
  
  public void setType(String type)
  {
    actionInfo.type = type;
  }
  
  public Map<String, Object> toMap() 
  {
    // Object values go in only when non-null. State, iter and tolerated are primitives and always
    // appear, with tolerated autoboxed to Boolean. For example, with only an id set, the map holds
    // id, state, iter and tolerated, plus type if getType returns non-null.
    Map<String, Object> map = new HashMap<String, Object>();
    if (getName() != null) {
      map.put("name", getName());
    }
    if (getId() != null) {
      map.put("id", getId());
    }
    map.put("state", Integer.valueOf(getState()));
    if (getBeginDate() != null) {
      map.put("beginDate", getBeginDate());
    }
    if (getEndDate() != null) {
      map.put("endDate", getEndDate());
    }
    if (getModifDate() != null) {
      map.put("modifDate", getModifDate());
    }
    if (getType() != null) {
      map.put("type", getType());
    }
    map.put("iter", Integer.valueOf(getIter()));
    map.put("tolerated", isTolerated());
    return map;
  }
}
