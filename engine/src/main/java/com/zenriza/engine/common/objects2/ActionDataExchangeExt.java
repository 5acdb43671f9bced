/*
 * Mutable serializable bean for the extended view of one action. It adds a type string, an
 * iteration counter and a tolerated flag to the name, id, state and dates. toMap flattens the
 * fields into a new map on each call.
 */
package com.zenriza.engine.common.objects2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Detailed action state built by the engine. toMap leaves out null values; state, iter and
 * tolerated are always present.
 */
public class ActionDataExchangeExt implements IActionDataExchangeExt {
	private static final long serialVersionUID = 1L;

	private String name;
	private String id;
	private int state;
	private Date beginDate;
	private Date endDate;
	private Date modifDate;
	/**
	 * Starts at 0, unlike the iteration field of ActionDataExchange, which starts at 1; the two
	 * classes share no code, so their counters are kept apart.
	 */
	private int iter;
	private String type;
	private boolean tolerated;

	public ActionDataExchangeExt() {
	}

	/**
	 * Sets only the identity; state and iter stay 0, tolerated false, and the dates and type null
	 * until their setters run.
	 */
	public ActionDataExchangeExt(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getIter() {
		return iter;
	}

	public void setIter(int iter) {
		this.iter = iter;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isTolerated() {
		return tolerated;
	}

	public void setTolerated(boolean tolerated) {
		this.tolerated = tolerated;
	}

	/**
	 * The keys iter and tolerated differ from the iteration and isBeginAction keys of
	 * ActionDataExchange, so a reader of both maps must know which one it holds. Example: name "B"
	 * and type "script" with nothing else set gives {name=B, state=0, type=script, iter=0,
	 * tolerated=false}.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (name != null) {
			map.put("name", name);
		}
		if (id != null) {
			map.put("id", id);
		}
		map.put("state", Integer.valueOf(state));
		if (beginDate != null) {
			map.put("beginDate", beginDate);
		}
		if (endDate != null) {
			map.put("endDate", endDate);
		}
		if (modifDate != null) {
			map.put("modifDate", modifDate);
		}
		if (type != null) {
			map.put("type", type);
		}
		map.put("iter", Integer.valueOf(iter));
		map.put("tolerated", Boolean.valueOf(tolerated));
		return map;
	}
}
