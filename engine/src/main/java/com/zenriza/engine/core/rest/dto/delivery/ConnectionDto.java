/*
 * Describes one connection used by a delivery for the REST layer: its name, its type, its
 * parameters as property entries and the names of its transactions.
 */
package com.zenriza.engine.core.rest.dto.delivery;

import com.zenriza.engine.core.rest.dto.PropertyDto;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection of a delivery.
 */
public class ConnectionDto {

	private String name;
	private String type;
	/**
	 * Starts as an empty list so entries can be added to a new instance at once, while
	 * transactions stays null until set; setParameters can still replace the list with null.
	 */
	private List<PropertyDto> parameters = new ArrayList<>();
	private List<String> transactions;

	public ConnectionDto() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<PropertyDto> getParameters() {
		return parameters;
	}

	public void setParameters(List<PropertyDto> parameters) {
		this.parameters = parameters;
	}

	public List<String> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<String> transactions) {
		this.transactions = transactions;
	}
}
