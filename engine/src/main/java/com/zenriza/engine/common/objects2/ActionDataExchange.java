/*
 * Mutable serializable bean holding one action's state. The full constructor sets the identity and
 * dates, while the counters and the begin flag keep their defaults until their setters run. toMap
 * flattens the fields into a map keyed by field name.
 */
package com.zenriza.engine.common.objects2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Action state built by the engine and the session log. toMap leaves out null values; state,
 * nbExecution and iteration are always present.
 */
public class ActionDataExchange implements IActionDataExchange {
	private static final long serialVersionUID = 1L;

	private String name;
	private String runtimeName;
	private String id;
	private int state;
	private Date beginDate;
	private Date endDate;
	private Date modifDate;
	private int nbExecution;
	private boolean beginAction;
	/**
	 * Starts at 1, not 0, so an action built by either constructor reports a first iteration until
	 * setIteration changes it.
	 */
	private int iteration = 1;

	public ActionDataExchange() {
	}

	/**
	 * Leaves nbExecution at 0, beginAction false and iteration 1. runtimeName can be set only
	 * here, as the class has no setter for it.
	 */
	public ActionDataExchange(String name, String runtimeName, String id, int state, Date beginDate, Date endDate,
			Date modifDate) {
		this.name = name;
		this.runtimeName = runtimeName;
		this.id = id;
		this.state = state;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.modifDate = modifDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRuntimeName() {
		return runtimeName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getModifDate() {
		return modifDate;
	}

	public void setModifDate(Date modifDate) {
		this.modifDate = modifDate;
	}

	public int getNbExecution() {
		return nbExecution;
	}

	public void setNbExecution(int nbExecution) {
		this.nbExecution = nbExecution;
	}

	public boolean isBeginAction() {
		return beginAction;
	}

	public void setBeginAction(boolean isBeginAction) {
		this.beginAction = isBeginAction;
	}

	public int getIteration() {
		return iteration;
	}

	public void setIteration(int iteration) {
		this.iteration = iteration;
	}

	/**
	 * Builds a new HashMap on each call, so adding or removing keys does not touch this object,
	 * but each Date in the map is the field's own instance. Example: name "A" and state 2 with
	 * nothing else set gives {name=A, state=2, nbExecution=0, iteration=1, isBeginAction=false}.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (name != null) {
			map.put("name", name);
		}
		if (runtimeName != null) {
			map.put("runtimeName", runtimeName);
		}
		if (id != null) {
			map.put("id", id);
		}
		if (beginDate != null) {
			map.put("beginDate", beginDate);
		}
		if (endDate != null) {
			map.put("endDate", endDate);
		}
		if (modifDate != null) {
			map.put("modifDate", modifDate);
		}
		map.put("state", Integer.valueOf(state));
		map.put("nbExecution", Integer.valueOf(nbExecution));
		map.put("iteration", Integer.valueOf(iteration));
		// The key is isBeginAction, not the field name beginAction, and it is put even when false,
		// so a reader always finds it.
		map.put("isBeginAction", Boolean.valueOf(beginAction));
		return map;
	}
}
