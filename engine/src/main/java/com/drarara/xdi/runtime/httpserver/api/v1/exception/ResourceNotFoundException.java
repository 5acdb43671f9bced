/*
 * Checked exception the controller throws when a repository name cannot be looked up.
 */
package com.drarara.xdi.runtime.httpserver.api.v1.exception;

public class ResourceNotFoundException extends Exception {

    private static final long serialVersionUID = 5231679015523324035L;

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
