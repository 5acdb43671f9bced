package com.zenriza.engine.delivery;

/**
 * A parameter of a delivery's service description ("parameter" element with input, output or
 * fault set): name, type, default value and direction.
 */
public final class DeliveryParameter {
	private String name;
	private String type;
	private String value;
	private boolean input;
	private boolean output;
	private boolean fault;

	public DeliveryParameter(Delivery delivery) {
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

	public boolean isFault() {
		return fault;
	}

	public void setFault(boolean fault) {
		this.fault = fault;
	}

	/** An output the user reads: an output that is not a fault. */
	public boolean isUserOutput() {
		return output && !fault;
	}
}
