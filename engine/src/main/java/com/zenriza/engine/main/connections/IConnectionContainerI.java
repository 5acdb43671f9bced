/*
 * Declares what a connection manager's container offers: linking to that manager, closing named
 * connections, resetting them, and clearing its state.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

/**
 * Holds the opened connections of a connection manager.
 */
public interface IConnectionContainerI {
	void clear();

	void resetConnections(boolean closeConnections) throws EngineExceptionI;

	void linkConnectionManager(ConnectionManagerI connectionManager);

	int closeConnection(String name) throws EngineExceptionI;

	/**
	 * The JDBC container commits on true and rolls back on false before the close.
	 */
	int closeConnection(String name, Boolean commit) throws EngineExceptionI;
}
