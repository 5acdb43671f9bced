package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Detailed state of one action: adds its type, the current iteration and whether its error is
 * tolerated.
 */
public interface IActionDataExchangeExt extends Serializable {
	public String getName();

	public void setName(String name);

	public String getId();

	public void setId(String id);

	public int getState();

	public void setState(int state);

	public Date getBeginDate();

	public void setBeginDate(Date beginDate);

	public Date getEndDate();

	public void setEndDate(Date endDate);

	public Date getModifDate();

	public void setModifDate(Date modifDate);

	public int getIter();

	public void setIter(int iter);

	public String getType();

	public void setType(String type);

	public boolean isTolerated();

	public void setTolerated(boolean tolerated);

	public Map<String, Object> toMap();
}
