package com.zenriza.engine.delivery;

/**
 * A parameter of a delivery (a 'parameter' element of the delivery file): the variable name, its
 * type ("String", "Boolean", "Integer", ...), a default value and whether it is read from the
 * request (input) or returned (output, fault).
 */
public final class DeliveryParameter {

	private String name;
	private String type;
	private String value;
	private boolean input;
	private boolean output;
	private boolean fault;
	private boolean userOutput;

	public DeliveryParameter(Delivery delivery) {
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final boolean isInput() {
		return input;
	}

	public final void setInput(boolean input) {
		this.input = input;
	}

	public final boolean isOutput() {
		return output;
	}

	public final void setOutput(boolean output) {
		this.output = output;
	}

	public final boolean isFault() {
		return fault;
	}

	public final void setFault(boolean fault) {
		this.fault = fault;
	}

	/**
	 * The delivery file has no attribute for it, so it stays false.
	 */
	public final boolean isUserOutput() {
		return userOutput;
	}
}
