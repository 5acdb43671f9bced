package com.zenriza.engine.common.exceptions;

import java.rmi.RemoteException;

/**
 * Error returned to a remote caller of the engine API, with an optional code (-80: the scheduler is
 * not started, -82: the delivery cannot be run).
 */
public class RemoteEngineExceptionI extends RemoteException {

	private static final long serialVersionUID = 1L;

	private int code;

	public RemoteEngineExceptionI(String message) {
		super(message);
	}

	public RemoteEngineExceptionI(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
