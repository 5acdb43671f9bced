package com.drarara.xdi.runtime.httpserver;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs an error of the HTTP API, then sends its message to the client through the consumer: the
 * given message, or the exception's own message when the given one is empty.
 */
public class HttpErrorHandler {

	private static final Logger logger = LogManager.getLogger(HttpErrorHandler.class);

	public void handleError(String message, Exception t, Consumer<String> errorConsumer) {
		logger.error(message, t);
		errorConsumer.accept(message == null || message.isEmpty() ? t.getMessage() : message);
	}
}
