/*
 * Checked exception for technical failures in the REST API, optionally keeping the underlying
 * cause and its stack trace.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.exception;

public class TechnicalRestAPIException extends Exception {
    private static final long serialVersionUID = 1L;

    public TechnicalRestAPIException(String message) {
        super(message);
    }

    public TechnicalRestAPIException(String message, Throwable cause) {
        super(message, cause);
    }
}
