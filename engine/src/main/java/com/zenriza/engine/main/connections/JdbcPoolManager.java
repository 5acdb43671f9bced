/*
 * Keeps a pool of JDBC connections, each opened through its own commons-dbcp BasicDataSource and
 * filed under a generated id. initialize opens the starting set as idle connections.
 * acquireConnection hands out an idle one or opens a new one, recording a ConnectionLease under
 * the caller's action name, and blocks once the active count reaches maxPoolSize;
 * releaseConnection puts the connection back in the idle map and wakes waiters. All four public
 * operations synchronize on the pool itself, and resetConnections commits or rolls back, closes
 * and forgets every connection at once.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

public final class JdbcPoolManager {

	/**
	 * Active leases keyed by action name, so one action name has at most one entry here.
	 */
	Map<String, ConnectionLease> leases;
	/**
	 * Every open connection keyed by connection id, idle or leased; values are PooledConnection
	 * objects.
	 */
	Map pooledConnections;
	/**
	 * The pooled connections not currently leased, keyed by id; being a TreeMap, its first key is
	 * the smallest id, which acquireConnection hands out first.
	 */
	Map idleConnections;
	private boolean initialized = false;
	/**
	 * Leases granted minus leases released; compared with maxPoolSize to decide whether a caller
	 * may open a new connection or must wait.
	 */
	Integer activeCount = 0;
	Properties connectionProperties;
	String driverClassName;
	String url;
	/**
	 * Retries allowed after a connect fails with SQLException; zero means a single attempt.
	 * retryDelay below is the pause in milliseconds between attempts.
	 */
	int retryCount = Global.DEFAULT_JDBC_RETRY_NB;
	long retryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;
	/**
	 * Login timeout in seconds for each new connection.
	 */
	int connectionTimeout = Global.DEFAULT_JDBC_CONN_TIMEOUT;
	/**
	 * Connections opened by initialize, which first lowers it to maxPoolSize if larger.
	 */
	int poolSize = 1;
	/**
	 * Cap on the active count; acquireConnection raises it one at a time when the caller allows
	 * growth.
	 */
	int maxPoolSize = 10;
	ConnectionManagerI connectionManager = null;
	Logger logger = Logger.getLogger(Global.comIndyEngineRdbms);

	public JdbcPoolManager(ConnectionManagerI connManager) {
		this.idleConnections = Collections.synchronizedMap(new TreeMap());
		this.pooledConnections = Collections.synchronizedMap(new TreeMap());
		this.leases = Collections.synchronizedMap(new HashMap<String, ConnectionLease>());
		this.connectionManager = connManager;
		this.connectionProperties = new Properties();
	}

	/**
	 * 
	 * @param commit
	 */
	public final synchronized void resetConnections(boolean commit) throws EngineExceptionI {
		Iterator it = this.pooledConnections.keySet().iterator();
		Iterator it2 = this.leases.keySet().iterator();
		String connectionId;
		Exception commitEx = null;
		// Every connection is committed or rolled back, then closed and disposed. A commit or
		// rollback failure does not stop the close, and close failures are swallowed so the
		// remaining connections are still processed.
		while (it.hasNext()) {
			connectionId = (String) it.next();
			PooledConnection pooledCnx;
			String preambule = this.connectionManager.engineContext.getMainEngine().getLogPrefix() + " " + connectionId + " JDBCPoolManager.resetConnections " + this.url;
			pooledCnx = ((PooledConnection) this.pooledConnections.get(connectionId));
			try {
				Connection cnx = (Connection) pooledCnx.connection;
				try {
					if (commit) {
						logger.debug(preambule + " committing...");
						cnx.commit();
						logger.debug(preambule + " committed!");
					} else {
						logger.debug(preambule + " rollbacking...");
						cnx.rollback();
						logger.debug(preambule + " rollback!");
					}
				} catch (Exception ex) {
					// rollback fails are ignored, and so are commit fails in auto-commit mode, where
					// there is nothing left to commit; other commit fails are reported once every
					// connection is closed !
					try {
						if (commit && !cnx.getAutoCommit())
							commitEx = ex;
					} catch (Exception autoEx) {
						if (commit)
							commitEx = ex;
					}
				}
				logger.debug(preambule + " closing...");
				// The raw connection is closed before the PooledConnection wrapper; an exception
				// from either skips only the rest of this entry.
				cnx.close();
				logger.debug(preambule + " closed!");
				pooledCnx.close();
			} catch (SQLException ex) {
			} catch (Exception ex) {
			}
		}
		// All tracking is cleared after the loop even when closes failed, so the pool ends empty
		// with an active count of zero.
		this.leases.clear();
		this.pooledConnections.clear();
		this.idleConnections.clear();
		this.activeCount = 0;
		// commitEx holds only the latest commit failure, so when several connections fail to
		// commit just the last one is thrown, and only after every connection has been handled and
		// the state cleared.
		if (commitEx != null)
			throw new EngineExceptionI(commitEx);
	}

	/**
	 * Opens one physical connection and files it only in pooledConnections; the caller decides
	 * whether it starts idle (initialize) or leased at once (createConnection). Returns the new
	 * id.
	 */
	private String openNewConnection() throws EngineExceptionI, SQLException {
		Iterator it;
		String key;
		// Each id comes from a fresh java.rmi VMID with its dashes and colons stripped.
		String connectionId = new VMID().toString().replace("-", "").replace(":", "");
		String preambule = this.connectionManager.engineContext.getMainEngine().getLogPrefix() + " " + connectionId + " JDBCPoolManager.openNewConnection";
		this.logger.debug(preambule);
		this.logger.debug(preambule + " url: " + this.url);
		Connection connection;
		BasicDataSource dataSource = new BasicDataSource();
		try {
			try {
				// A missing driver or url ends as EngineExceptionI, not SQLException, so the retry
				// loops in initialize and createConnection give up at once instead of retrying.
				if (this.driverClassName == null) {
					throw new EngineExceptionI("Jdbc Driver not specified");
				}
				dataSource.setDriverClassName(this.driverClassName);
			} catch (Exception e) {
				throw new EngineExceptionI(e);
			} catch (Error e) {
				throw new EngineExceptionI(e);
			}
			if (this.url != null) {
				dataSource.setUrl(this.url);
				it = this.connectionProperties.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					dataSource.addConnectionProperty(key, this.connectionProperties.getProperty(key));
				}
				// Set Jdbc Connection timeout
				try {
					// If setting the login timeout throws, the same value in milliseconds is applied
					// as maxWait instead. Any failure there is ignored.
					dataSource.setLoginTimeout(this.connectionTimeout);
				} catch (Exception e) {
					try {
						// Login timeout is in seconds while maxWait is in milliseconds: with
						// connectionTimeout 30 the fallback sets maxWait to 30000.
						dataSource.setMaxWait(this.connectionTimeout * 1000L);
					} catch (Exception ex) {
						// Do nothing
					}
				}
				this.logger.debug(preambule + " connecting...");
				connection = dataSource.getConnection();
				this.logger.debug(preambule + " connected!");
			} else {
				throw new EngineExceptionI("Jdbc Url not specified");
			}
			synchronized (this.pooledConnections) {
				this.pooledConnections.put(connectionId,
						new PooledConnection(dataSource, connection, "pooled"));
			}
		} catch (SQLException e) {
			throw new SQLException("SQL Exception", e);
		} catch (Exception e) {
			throw new EngineExceptionI("Exception", e);
		} catch (Error e) {
			throw new EngineExceptionI(e);
		}
		return connectionId;
	}

	/**
	 * 
	 * @throws EngineExceptionI
	 */
	public final synchronized void initialize() throws EngineExceptionI {
		// Runs its body only until a call completes; afterwards initialize does nothing. Each
		// opened connection goes into idleConnections.
		if (!this.initialized) {
			if (this.maxPoolSize < this.poolSize) {
				this.poolSize = this.maxPoolSize;
			}
			String connectionId = null;
			boolean retry = true;
			int retry_nb = 0;
			if (this.retryCount == 0) {
				retry = false;
			}
			for (int i = 1; i <= this.poolSize; i++) {
				// Thread.interrupted clears the interrupt flag as it tests it, so the thread is no
				// longer marked interrupted when this exception leaves.
				if (Thread.interrupted() == true) {
					throw new EngineExceptionI("Interrupted by engine !");
				}
				// retry is set again for each connection, so every connection goes through the
				// retry loop.
				retry = this.retryCount != 0;
				if (retry == true) {
					while (retry == true) {
						if (Thread.interrupted() == true) {
							throw new EngineExceptionI("Interrupted by engine !");
						}
						try {
							connectionId = this.openNewConnection();
							retry = false;
						} catch (SQLException e) {
							// retry_nb is declared outside the for loop and never reset, so all
							// connections share one budget: with retryCount 2, two failures each
							// raise retry_nb and wait, and the third failure anywhere in the pool
							// throws.
							if (retry_nb++ >= this.retryCount) {
								throw new EngineExceptionI(e);
							} else {
								try {
									// wait releases the pool's monitor for up to retryDelay
									// milliseconds, so other threads can acquire or release
									// meanwhile, and a notifyAll from releaseConnection ends the
									// pause early.
									this.wait(this.retryDelay);
								} catch (InterruptedException ex) {
									throw new EngineExceptionI(ex);
								}
							}
						} catch (EngineExceptionI e) {
							throw new EngineExceptionI(e);
						}
					}
				} else {
					try {
						connectionId = this.openNewConnection();
					} catch (SQLException e) {
						throw new EngineExceptionI(e);
					}
				}
				// Fresh connections start idle, and activeCount stays unchanged until they are
				// leased.
				synchronized (this.idleConnections) {
					idleConnections.put(connectionId, pooledConnections.get(connectionId));
				}
			}
		}
		this.initialized = true;
	}

	/**
	 * 
	 * @param actionName
	 * @param context
	 * @return PooledConnection
	 * @throws EngineExceptionI
	 */
	private PooledConnection createConnection(String actionName, String context) throws EngineExceptionI {
		// Same retry rule as initialize but with a budget counted per call, and the new connection
		// is leased straight to actionName instead of entering the idle map. Only
		// acquireConnection calls it, holding the pool's monitor.
		String connectionId = "";
		boolean retry = true;
		if (this.retryCount == 0) {
			retry = false;
		}
		int retry_nb = 0;
		if (retry == true) {
			while (retry == true) {
				if (Thread.interrupted() == true) {
					throw new EngineExceptionI("Interrupted by engine !");
				}
				try {
					connectionId = this.openNewConnection();
					retry = false;
				} catch (SQLException e) {
					if (retry_nb++ >= this.retryCount) {
						throw new EngineExceptionI(e);
					} else {
						try {
							this.wait(this.retryDelay);
						} catch (InterruptedException ex) {
							throw new EngineExceptionI(ex);
						}
					}
				}
			}
		} else {
			try {
				connectionId = this.openNewConnection();
			} catch (SQLException e) {
				throw new EngineExceptionI(e);
			}
		}
		// The lease constructor's removal from idleConnections finds nothing here, since this id
		// was never idle; it still files the lease and raises activeCount.
		new ConnectionLease(this, actionName, connectionId, context);
		return (PooledConnection) (pooledConnections.get(connectionId));
	}

	/**
	 * 
	 * @param actionName
	 * @param context
	 * @return PooledConnection
	 * @throws EngineExceptionI
	 */
	public final synchronized PooledConnection acquireConnection(String actionName, String context, boolean mayIncrease) throws EngineExceptionI {
		String key = null;
		PooledConnection pooledCnx = null;
		// Loops because a woken waiter must check again: another thread may have taken the freed
		// connection first.
		while (true) {
			if (!idleConnections.isEmpty()) {
				Iterator keys = idleConnections.keySet().iterator();
				key = (String) keys.next();
				pooledCnx = (PooledConnection) idleConnections.get(key);
				// Leasing before returning moves the connection out of the idle map and counts it
				// as active.
				new ConnectionLease(this, actionName, key, context);
				return pooledCnx;
			} else {
				// Growth happens only when the pool is exactly full and the caller allows it, and
				// it lasts: with maxPoolSize 10 and 10 active, mayIncrease lifts the cap to 11 and
				// the next step opens an eleventh connection.
				if (activeCount == maxPoolSize && mayIncrease) {
					maxPoolSize++;
				}
				if (activeCount < maxPoolSize) {
					pooledCnx = this.createConnection(actionName, context);
					return pooledCnx;
				} else {
					// wait releases the monitor so releaseConnection can run; its notifyAll wakes
					// every waiter, and this loop keeps waiting until the count is under the cap.
					while (activeCount >= maxPoolSize) {
						try {
							wait();
						} catch (InterruptedException e) {
							throw new EngineExceptionI(e);
						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param actionName
	 */
	public final synchronized void releaseConnection(String actionName) {
		// Moves the connection leased to actionName back to the idle map and lowers the active
		// count; an unknown name changes nothing.
		ConnectionLease lease = null;
		if ((lease = leases.get(actionName)) != null) {
			String preambule = lease.pool.connectionManager.engineContext.getMainEngine().getLogPrefix() + " " + lease.actionName + " ReleaseConnection";
			lease.pool.logger.debug(preambule + " id: " + lease.connectionId);
			lease.pool.leases.remove(lease.actionName);
			lease.pool.idleConnections.put(lease.connectionId, lease.pool.pooledConnections.get(lease.connectionId));
			lease.pool.activeCount--;
			lease.pool.logger.debug(preambule + " activesConnectionsNb: " + lease.pool.activeCount);
		}
		// Waiters are woken even when nothing was released, and each checks its own condition
		// again.
		notifyAll();
	}
}
