package com.zenriza.engine.core.rest.dto.admin;

/**
 * The output of an engine command and the return code of the delivery it ran, if any.
 */
public class CommandResultDto {

	private String singleResult;
	private Integer lastExecutionDeliveryReturnCode;

	public CommandResultDto() {
	}

	public String getSingleResult() {
		return singleResult;
	}

	public void setSingleResult(String singleResult) {
		this.singleResult = singleResult;
	}

	public Integer getLastExecutionDeliveryReturnCode() {
		return lastExecutionDeliveryReturnCode;
	}

	public void setLastExecutionDeliveryReturnCode(Integer lastExecutionDeliveryReturnCode) {
		this.lastExecutionDeliveryReturnCode = lastExecutionDeliveryReturnCode;
	}
}
