/*
 * A remote exception whose message names the missing privilege, shown in double quotes.
 */
package com.zenriza.engine.security;

import java.rmi.RemoteException;

public class PrivilegeException extends RemoteException {
	
	private static final long serialVersionUID = 1L;

	public PrivilegeException(String privilege) {
		super( new StringBuilder().append("No sufficient privilege, need \"").append(privilege).append("\"").toString());
	}
	
}
