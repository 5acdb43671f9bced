/*
 * Turns a SchedulerNotRunningException escaping any controller into an empty HTTP 503 Service
 * Unavailable response, using Spring's controller-advice mechanism.
 */
package com.drarara.xdi.runtime.httpserver;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;

@org.springframework.web.bind.annotation.ControllerAdvice
public class ControllerAdvice {
	
	@ExceptionHandler(value = SchedulerNotRunningException.class)
    public ResponseEntity<Object> handleSchedulerNotRunning(RuntimeException ex, WebRequest request) {
        return ResponseEntity.status(HttpStatus.SERVICE_UNAVAILABLE).build();
    }
	
	/**
	 * Marker exception with no message; throwing it from a handler yields the 503 response above.
	 */
	static class SchedulerNotRunningException extends RuntimeException {

		private static final long serialVersionUID = 64187599771087337L;
	}
}
