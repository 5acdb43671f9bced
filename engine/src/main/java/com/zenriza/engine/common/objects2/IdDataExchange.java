package com.zenriza.engine.common.objects2;

import java.util.HashMap;
import java.util.Map;

/**
 * An alternative id of an action: its value (name), the action path (id) and where it comes from
 * (origin).
 */
public class IdDataExchange implements IIdDataExchange {
	private static final long serialVersionUID = 1L;

	private String name;
	private String id;
	private String origin;

	public IdDataExchange(String name, String id, String origin) {
		this.name = name;
		this.id = id;
		this.origin = origin;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getOrigin() {
		return origin;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (name != null) {
			map.put("name", name);
		}
		if (id != null) {
			map.put("id", id);
		}
		if (origin != null) {
			map.put("origin", origin);
		}
		return map;
	}
}
