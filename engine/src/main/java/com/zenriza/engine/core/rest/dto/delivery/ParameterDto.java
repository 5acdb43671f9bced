/*
 * Describes one delivery parameter for the REST layer: its name, its type name, its value as text,
 * and three direction flags.
 */
package com.zenriza.engine.core.rest.dto.delivery;

/**
 * A parameter of a delivery.
 */
public class ParameterDto {

	private String name;
	private String type;
	private String value;
	/**
	 * The three flags default to false and are independent; nothing here stops a parameter from
	 * being input and output at once, or from being none of the three.
	 */
	private boolean fault;
	private boolean input;
	private boolean output;

	public ParameterDto() {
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isFault() {
		return fault;
	}

	public void setFault(boolean fault) {
		this.fault = fault;
	}

	public boolean isInput() {
		return input;
	}

	public void setInput(boolean input) {
		this.input = input;
	}

	public boolean isOutput() {
		return output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}
}
