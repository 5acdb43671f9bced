/*
 * Converts an action variable between this bean and its map form, where toMap and the map
 * constructor use the same three keys: name, value and type.
 */
package com.zenriza.engine.core.rest.dto.execute;

import java.util.HashMap;
import java.util.Map;

/**
 * A variable of an action, in the map form of the engine API.
 */
public class VariableDto {

	private String name;
	private String value;
	private String type;

	public VariableDto() {
	}

	/**
	 * A missing key gives null; a value that is not a String throws ClassCastException, and a null
	 * map throws NullPointerException.
	 */
	public VariableDto(Map<String, Object> map) {
		this.name = (String) map.get("name");
		this.value = (String) map.get("value");
		this.type = (String) map.get("type");
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("name", name);
		map.put("value", value);
		map.put("type", type);
		return map;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
