package com.zenriza.engine.delivery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection that a delivery uses (a 'connection' element of the delivery file): its name, type,
 * transactions and parameters.
 */
public final class DeliveryConnection {

	private String name;
	private String type;
	private List<String> transactions = new ArrayList<String>();
	@SuppressWarnings("rawtypes")
	private Map parameters = new HashMap();

	public DeliveryConnection(Delivery delivery) {
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * The function of the connection in the delivery is the name given in the file.
	 */
	public final String getFunction() {
		return name;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final List<String> getTransactions() {
		return transactions;
	}

	/**
	 * Parameter values by parameter name, as the parser reads them.
	 */
	@SuppressWarnings("rawtypes")
	public final Map getParameters() {
		return parameters;
	}
}
