package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

/**
 * Legacy detailed action state with public fields, as ActionDataExchangeI, plus the type, the
 * iteration and whether the action's error is tolerated.
 */
public class ActionDataExchangeExtI implements Serializable 
{
  public String name;
  public String Id;
  public int state;
  public int iter;
  public String type;
  public boolean tolerated;
  public Date beginDate;
  public Date endDate;
  public Date modifDate;

  public ActionDataExchangeExtI()
  {
  }

  public int getState()
  {
    return state;
  }

  public String getType()
  {
    return type;
  }
}
