/*
 * Records that a named action holds one pooled connection: building a lease removes the id from
 * the pool's idle map, files the lease under the action name in the pool's lease map and adds one
 * to the active count, all of which JdbcPoolManager.releaseConnection undoes.
 */
package com.zenriza.engine.main.connections;

final class ConnectionLease {

	JdbcPoolManager pool;
	String connectionId;
	String actionName;

	private ConnectionLease(JdbcPoolManager pool, String actionName, String connectionId, String action, byte ignored) {
		this.pool = pool;
		String preambule = pool.connectionManager.engineContext.getMainEngine().getLogPrefix() + " " + actionName + " UseConnection";
		this.pool.logger.debug(preambule + " id: " + connectionId);
		this.pool.logger.debug(preambule + " action: " + action);
		this.actionName = actionName;
		this.connectionId = connectionId;
		pool.idleConnections.remove(connectionId);
		pool.leases.put(actionName, this);
		pool.activeCount++;
		this.pool.logger.debug(preambule + " activesConnectionsNb: " + pool.activeCount);
	}

	ConnectionLease(JdbcPoolManager pool, String actionName, String connectionId, String action) {
		this(pool, actionName, connectionId, action, (byte) 0);
	}
}
