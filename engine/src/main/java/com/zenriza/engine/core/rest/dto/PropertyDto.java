/*
 * Mutable name and value pair with a no-argument constructor and setters, the shape a JSON binder
 * needs to create and fill it; the value may be of any type.
 */
package com.zenriza.engine.core.rest.dto;

/**
 * A name and value of a JSON property list.
 */
public class PropertyDto {

	private String name;
	private Object value;

	public PropertyDto() {
	}

	public PropertyDto(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
