/*
 * Checked exception StringSanitizer throws when request input is rejected.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.exception;

public class InvalidInputDataException extends Exception {

    private static final long serialVersionUID = 901072912539299929L;

    public InvalidInputDataException(String message) {
        super(message);
    }
}
