/*
 * JSON error body holding the exception's class name and message.
 */
package com.zenriza.engine.rest.ws.helpers;

public class ResponseError {
	
	public String exception;
	public String error;
	
	public ResponseError() {
		
	}
	
	public ResponseError(Exception e) {
		this.exception = e.getClass().getCanonicalName();
		this.error = e.getMessage();
	}
}
