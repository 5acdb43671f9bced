package com.zenriza.engine.common.objects;

/**
 * Action state with its iteration, type and tolerated flag (legacy public-field value class).
 */
public class ActionDataExchangeExtI extends ActionDataExchangeI
{
  public int iter;
  public String type;
  public boolean tolerated;

  public int getState()
  {
    return state;
  }

  public String getType()
  {
    return type;
  }
}
