package com.zenriza.engine.main.action.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection of the delivery ("connection" element): name, type, its parameters and the names
 * of its transactions (sub-connections).
 */
public final class Resource {
	public String name;
	public String type;
	Map<String, String> parameters = new HashMap<String, String>();
	List<String> transactions = new ArrayList<String>();

	public final Map<String, String> getParameters() {
		return parameters;
	}

	public final List<String> getSubConnections() {
		return transactions;
	}
}
