/*
 * Names a scheduler trigger by its name and group and carries the state it is asked to take,
 * PAUSED or RUNNING; state is null until it is set.
 */
package com.zenriza.engine.core.rest.dto.schedule;

/**
 * A trigger of the scheduler and the state it is to take.
 */
public class TriggerDto {

	private String triggerName;
	private String triggerGroup;
	private TriggerState state;

	public TriggerDto() {
	}

	public enum TriggerState {
		PAUSED, RUNNING
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}

	public TriggerState getState() {
		return state;
	}

	public void setState(TriggerState state) {
		this.state = state;
	}
}
