/*
 * Unchecked exception with only a message, for a resource that already exists.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.exception;

public class ResourceAlreadyExistException extends RuntimeException {

    private static final long serialVersionUID = 5232679015523324035L;

    public ResourceAlreadyExistException(String message) {
        super(message);
    }
}
