/*
 * A remote exception whose message names the missing privilege, shown in double quotes.
 */
package com.zenriza.engine.security;

import java.rmi.RemoteException;

public class ConnectionException extends RemoteException {
    private static final long serialVersionUID = 1L;
    public ConnectionException(String privilege) {
        super( new StringBuilder("No sufficient privilege, need \"").append(privilege).append("\"").toString());
    }
    
}
