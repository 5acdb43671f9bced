/*
 * Records one loan of a pooled connection: building it removes the connection from the pool's idle
 * map, files the lease in activeLeases under the borrower key and raises activeCount.
 */
package com.zenriza.engine.main.connections;

final class PoolLease 
{
	String idleKey;
	String activeKey;
	ConnectionPool pool;
	
	PoolLease(ConnectionPool pool, String key, String idleKey, String runningActionName)
	{
		
		this.pool = pool;
	    this.activeKey = key;
	    this.idleKey = idleKey;
	    
	    pool.idleConnections.remove(idleKey);
	    pool.activeLeases.put(key, this);
	    pool.activeCount = Integer.valueOf(pool.activeCount.intValue() + 1);
	}
}
