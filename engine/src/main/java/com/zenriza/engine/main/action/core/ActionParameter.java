package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariableDataType;
import com.zenriza.engine.common.VariableType;

/**
 * A static variable of an action: a "parameter" element of a step (name, value, type), or one of
 * the CORE_ variables the subclasses compute from the step's definition. register() publishes each
 * of them when the step is created in a session.
 */
public class ActionParameter extends StbObject {

	/** The action the variable belongs to. */
	public ActionBase owner;

	private String name;
	private String value;
	private VariableDataType type;

	public ActionParameter(ActionBase owner, String name, String value, String type) {
		this.owner = owner;
		this.name = name;
		this.value = value;
		this.type = VariableDataType.getVariableDataType(type);
	}

	protected ActionParameter(ActionBase owner, VariableType variableType) {
		this(owner, variableType.getName(), null, variableType.getType());
	}

	/** Key of the variable in its action. */
	public final String getKey() {
		return name;
	}

	public final String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public final VariableDataType getType() {
		return type;
	}

	@Override
	public void clear() throws Exception {
		owner = null;
		value = null;
		super.clear();
	}
}
