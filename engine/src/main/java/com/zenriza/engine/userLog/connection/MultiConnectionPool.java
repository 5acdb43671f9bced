/*
 * Keeps a pool of JDBC connections that are handed out, returned, and closed once they sit unused
 * past a timeout. Each wrapper is in one of three lists: free, busy or drop. A background cleaner
 * thread moves stale free connections to the drop list, asks dropped connections to close, and
 * forgets those reported back as closed. getConnection and releaseConnection move wrappers between
 * the lists, and they wake the cleaner when there is new work.
 */
package com.zenriza.engine.userLog.connection;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiConnectionPool extends IConnectionPool {

	/**
	 * Passes the connection and retry settings to the parent and keeps the two timing values. It
	 * then starts the cleaner thread at once. Field initializers run before this body, so
	 * dropConnection and the lists already exist when the thread starts.
	 */
	public MultiConnectionPool(String userLogRdbmsDriver,
			String userLogRdbmsUrl, String userLogRdbmsUser,
			String userLogRdbmsPassword, String userLogRdbmsModule,
			long cleanConnectionFrequency, long connectionTimeOut,
			int userLogMaxRetries, long userLogRetryInterval,
			boolean userLogEnableRetry) {
		super(userLogRdbmsDriver, userLogRdbmsUrl, userLogRdbmsUser, userLogRdbmsPassword, userLogRdbmsModule, userLogMaxRetries, userLogRetryInterval,
				userLogEnableRetry);
		this.connectionTimeOut = connectionTimeOut;
		this.cleanConnectionFrequency = cleanConnectionFrequency;
		this.dropThread = new Thread(dropConnection);
		this.dropThread.setName("ConnectionCleaner");
		this.dropThread.start();

	}

	/**
	 * Cleaner task that runs on dropThread until that thread is interrupted. It sleeps on its own
	 * monitor between passes.
	 */
	class DropConnection implements Runnable {

		@Override
		public synchronized void run() {

			// Each pass first forgets connections already confirmed closed, then retires stale
			// free ones, then asks the remaining dropped ones to close.
			while (!Thread.interrupted()) {

				synchronized (dropedConnections) {
					for (int i = 0; i < dropedConnections.size(); i++) {
						JdbcConnection conn = dropedConnections.get(i);
						// Connections reported through addDropedConnections have finished closing,
						// so they leave the drop list here for good.
						dropConnections.remove(conn);
					}
					dropedConnections.clear();
				}

				synchronized (freeConnections) {
					List<JdbcConnection> clostToConnections = new ArrayList<JdbcConnection>();
					for (JdbcConnection conn : freeConnections) {

						// Stale ones are collected first and removed afterwards, because removing
						// while iterating freeConnections would break the loop.
						if (isConnectionToOld(conn)) {
							clostToConnections.add(conn);
						}
					}
					freeConnections.removeAll(clostToConnections);
					dropConnections.addAll(clostToConnections);
				}

				synchronized (dropConnections) {
					for (int i = 0; i < dropConnections.size(); i++) {
						JdbcConnection conn = dropConnections.get(i);
						// isClosing makes sure closeThread is requested only once per connection,
						// even though a connection stays in the list over many passes.
						if (conn.isClosing == false) {
							conn.debug("connection pool asked close connection");
							conn.closeThread();
							conn.isClosing = true;
						}

					}
				}

				try {
					log.info(new StringBuilder()
							.append("free[").append(freeConnections.size()).append("] ")
							.append("busy[").append(busyConnections.size()).append("] ")
							.append("droping[").append(dropConnections.size()).append("]").toString());
					// Waits at most cleanConnectionFrequency ms; _notify ends the wait early.
					wait(cleanConnectionFrequency);
				} catch (InterruptedException e) {
					log.error("DropConnection is interrupted", e);
					// The interrupt flag is restored so that Thread.interrupted() in the loop
					// condition sees it and the loop ends.
					Thread.currentThread().interrupt();
				}
			}
		}

		/**
		 * notify must be called while holding this object's monitor, hence synchronized; it wakes
		 * the cleaner's wait.
		 */
		public synchronized void _notify() {
			this.notify();
		}

	}

	/**
	 * Maps each raw Connection handed out to its wrapper, so releaseConnection and isOwner can
	 * find it again.
	 */
	Map<Connection, JdbcConnection> map = Collections.synchronizedMap(new HashMap<Connection, JdbcConnection>());
	List<JdbcConnection> busyConnections = Collections.synchronizedList(new ArrayList<JdbcConnection>());
	List<JdbcConnection> freeConnections = Collections.synchronizedList(new ArrayList<JdbcConnection>());
	List<JdbcConnection> dropConnections = Collections.synchronizedList(new ArrayList<JdbcConnection>());
	/**
	 * Connections whose close has completed, waiting for the cleaner to remove them from
	 * dropConnections.
	 */
	List<JdbcConnection> dropedConnections = Collections.synchronizedList(new ArrayList<JdbcConnection>());
	DropConnection dropConnection = new DropConnection();
	Thread dropThread;
	/**
	 * Both in milliseconds: idle time before a free connection is stale, and the cleaner's pass
	 * interval.
	 */
	long connectionTimeOut = 300000;
	long cleanConnectionFrequency = 60000;

	@Override
	public synchronized Connection getConnection() throws ClassNotFoundException, EngineExceptionI, SQLException {
		JdbcConnection conn = null;

		boolean hasToNotify = false;
		synchronized (freeConnections) {
			// Takes from the end of the free list, so the most recently released connection is
			// reused first. Stale ones met on the way are moved to the drop list.
			while (conn == null && freeConnections.size() > 0) {
				JdbcConnection _conn = freeConnections.get(freeConnections.size() - 1);
				freeConnections.remove(_conn);
				if (isConnectionToOld(_conn)) {
					dropConnections.add(_conn);
					hasToNotify = true;
				} else
					conn = _conn;
			}
		}

		// The cleaner is woken after the freeConnections lock is released.
		if (hasToNotify) {
			dropConnection._notify();
		}

		if (conn == null) {
			conn = new JdbcConnection(this, log);
		}

		// A null result from connectToDatabase is turned into an EngineExceptionI, and nothing is
		// recorded as busy.
		Connection connection = conn.connectToDatabase();
		if (connection != null) {

			busyConnections.add(conn);

			map.put(connection, conn);
			return connection;
		} else {
			throw new EngineExceptionI("Error");
		}
	}

	private boolean isConnectionToOld(JdbcConnection _conn) {
		if (_conn.lastUseDate != null) {
			// Example: with a timeout of 300000, a connection last used 400000 ms ago is too old.
			// A connection with no lastUseDate is never too old.
			if (_conn.lastUseDate.getTime() < System.currentTimeMillis() - connectionTimeOut) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void releaseConnection(Connection par_connection, boolean inValid) {
		JdbcConnection jconn = map.get(par_connection);
		map.remove(par_connection);
		busyConnections.remove(jconn);
		// Invalid connections are not made free again; they are forgotten from the map and
		// busy list and handed to the drop list to be closed.
		if (!inValid) {
			freeConnections.add(jconn);
		} else if (jconn != null) {
			dropConnections.add(jconn);
			dropConnection._notify();
		}
	}

	@Override
	protected void addDropedConnections(JdbcConnection jdbcConnection) {
		dropedConnections.add(jdbcConnection);
		dropConnection._notify();
	}

	@Override
	public void close() {
		// Stops the cleaner, then moves every free and busy connection to the drop list and
		// requests each close once.
		dropThread.interrupt();
		synchronized (freeConnections) {
			dropConnections.addAll(freeConnections);
			freeConnections.clear();
		}
		synchronized (busyConnections) {
			dropConnections.addAll(busyConnections);
			busyConnections.clear();
		}
		synchronized (dropConnections) {
			for (JdbcConnection conn : dropConnections) {
				if (conn.isClosing == false) {
					conn.closeThread();
					conn.isClosing = true;
				}
			}
		}
	}

	@Override
	public boolean isOwner(Connection conn) {
		if (map.get(conn) != null)
			return true;
		else
			return false;
	}
}
