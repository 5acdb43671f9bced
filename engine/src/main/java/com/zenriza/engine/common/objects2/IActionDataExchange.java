/*
 * Contract that ActionDataExchange implements. Because it extends Serializable, an
 * implementation's non-transient fields must be serializable too.
 */
package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * State of one action of a session: name, id, state, dates, number of executions and iteration.
 */
public interface IActionDataExchange extends Serializable {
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

	public int getNbExecution();

	public void setNbExecution(int nbExecution);

	public boolean isBeginAction();

	public void setBeginAction(boolean isBeginAction);

	public int getIteration();

	public void setIteration(int iteration);

	/**
	 * ActionDataExchange leaves null fields out of this map, so an absent key means an unset
	 * value.
	 */
	public Map<String, Object> toMap();
}
