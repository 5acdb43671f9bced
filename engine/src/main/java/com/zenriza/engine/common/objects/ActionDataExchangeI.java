/*
 * Serializable carrier for one action's name, id, integer state and begin, end and modification
 * dates, filled directly through public fields or by the all-fields constructor.
 */
package com.zenriza.engine.common.objects;

import java.io.Serializable;
import java.util.Date;

public class ActionDataExchangeI implements Serializable 
{
  public String name;
	public String Id;
	public int state;
  public Date beginDate;
  public Date endDate;
  public Date modifDate;

	public ActionDataExchangeI()
	{
	}
	
	public ActionDataExchangeI(String pname, String pId,int pstate,Date pbeginDate,Date pendDate,Date pmodifDate)
	{
		name = pname;
		Id=pId;
		state = pstate;
		beginDate = pbeginDate;
		endDate = pendDate;
		modifDate = pmodifDate;
	}
}
