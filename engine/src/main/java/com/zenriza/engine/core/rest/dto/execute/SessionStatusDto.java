/*
 * Answers a session request with either a session id or a status code; each one-argument
 * constructor fills one field and leaves the other null.
 */
package com.zenriza.engine.core.rest.dto.execute;

/**
 * A session id, or the status code of a session operation.
 */
public class SessionStatusDto {

	private String sessionId;
	private Integer status;

	public SessionStatusDto() {
	}

	public SessionStatusDto(String sessionId) {
		this.sessionId = sessionId;
	}

	public SessionStatusDto(int status) {
		this.status = status;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
