/*
 * Holds the rules of a scheduled log purge (a size and unit as text, a session name and a list of
 * statuses) and exports them as a map keyed by field name.
 */
package com.zenriza.engine.core.rest.dto.schedule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a scheduled log purge removes, in the map form of the engine API.
 */
public class PurgeRulesDto {

	private String size;
	private String unit;
	private String purgeSessionName;
	private List<String> purgeStatusList;

	public PurgeRulesDto() {
	}

	/**
	 * Each call builds a new map with all four keys, null values included; the status list goes in
	 * as the same list object, not a copy.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("size", size);
		map.put("unit", unit);
		map.put("purgeSessionName", purgeSessionName);
		map.put("purgeStatusList", purgeStatusList);
		return map;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPurgeSessionName() {
		return purgeSessionName;
	}

	public void setPurgeSessionName(String purgeSessionName) {
		this.purgeSessionName = purgeSessionName;
	}

	public List<String> getPurgeStatusList() {
		return purgeStatusList;
	}

	public void setPurgeStatusList(List<String> purgeStatusList) {
		this.purgeStatusList = purgeStatusList;
	}
}
