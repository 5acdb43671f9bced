package com.zenriza.engine.delivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection of a delivery's service description: its function (the connection name), type,
 * parameters and transactions.
 */
public final class DeliveryConnection {
	private String function;
	private String type;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final List<String> transactions = new ArrayList<String>();

	public DeliveryConnection(Delivery delivery) {
	}

	public void setName(String name) {
		this.function = name;
	}

	public String getFunction() {
		return function;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public List<String> getTransactions() {
		return transactions;
	}
}
