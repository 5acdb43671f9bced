/*
 * Keeps a pool of JDBC connection entries for one ConnectionManagerI. Each entry is a
 * JDBCConnectionI built around its own SecuredJdbcDataSource and stored under a generated id.
 * initPool fills the free map up front. openConnection hands out a free entry, or creates one
 * while fewer than the maximum are in use; otherwise it blocks on this object's monitor until
 * closeConnection releases an entry and calls notifyAll. Three maps share the state: all entries
 * by id, free entries by id, and in-use entries by the caller's connection name through
 * UseConnection, which also moves the active count.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.core.ILogger;
import com.zenriza.engine.core.LoggerService;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.main.connections.jdbc.JDBCConnectionI;
import com.zenriza.runtime.jdbc.JdbcDataSource;

import java.rmi.dgc.VMID;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * This class manage database connection pool.
 */
public class JDBCPoolManagerI {

	/**
	 * Set by initPool once every initial entry is created, after which later initPool calls do
	 * nothing; no method shown sets it back to false.
	 */
	boolean initOk = false;

	/**
	 * Entries created and not currently handed out, keyed by id; being a TreeMap, openConnection
	 * takes the smallest id first.
	 */
	Map lstFreeConnections;
	/**
	 * Every entry created by openNewConnection, keyed by id, whether free or in use; the other two
	 * maps refer to entries held here.
	 */
	Map lstConnections;
	/**
	 * In-use entries keyed by the caller's connection name, not by id, so a second use under the
	 * same name replaces the earlier one in this index.
	 */
	Map<String, UseConnection> indexConnections;
	/**
	 * Counts only entries handed out; free entries do not count toward maxConnectionsNumber.
	 */
	Integer activesConnectionsNb = 0;
	Properties jdbcProperties;
	String jdbcDriver, jdbcUrl, jdbcUser, jdbcPassword;
	String moduleName; // use to get classloader

	/**
	 * Number of extra attempts after a failed open, so 0 means a single attempt; jdbcRetryDelay is
	 * the pause in milliseconds that wait uses between attempts.
	 */
	int jdbcRetryNb = Global.DEFAULT_JDBC_RETRY_NB;
	long jdbcRetryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;
	int sqlLoginTimeout = Global.DEFAULT_JDBC_CONN_TIMEOUT;

	/**
	 * initPool lowers this to maxConnectionsNumber when it is larger.
	 */
	int initConnectionsNumber = 1;
	/**
	 * openConnection raises this by one each time the pool is full and the caller asks to enlarge.
	 */
	int maxConnectionsNumber = 10;
	ConnectionManagerI connManager = null;

	private ILogger logger;
	/**
	 * Given to each new data source as its init SQLs, and only when non-null and non-empty.
	 */
	public Collection<String> initSqls;

	/**
	 * The maps are synchronized wrappers, but steps that touch several maps and the count rely on
	 * the synchronized methods of this class.
	 */
	public JDBCPoolManagerI(ConnectionManagerI conManager) {
		logger = LoggerService.getLogger(Global.comIndyEngineRdbms);
		lstFreeConnections = Collections.synchronizedMap(new TreeMap());
		lstConnections = Collections.synchronizedMap(new TreeMap());
		indexConnections = Collections.synchronizedMap(new HashMap<String, UseConnection>());
		connManager = conManager;
		jdbcProperties = new Properties();
	}

	/**
	 * Commits, or rolls back, each entry that is not in auto-commit, then closes it. A commit or
	 * rollback error does not stop the close; a commit error is thrown once every entry is closed.
	 * All maps are emptied and the count reset even when closing fails.
	 */
	public synchronized void resetConnections(boolean commitMode) throws EngineExceptionI {
		String sKey;
		String prefix;
		Iterator iterator = lstConnections.keySet().iterator();
		Iterator itKeyUse = indexConnections.keySet().iterator();
		JDBCConnectionI jconn;
		Connection con;
		// Only the last commit error is kept, since each later one overwrites it.
		Exception commitEx = null;
		while (iterator.hasNext()) {
			sKey = (String) iterator.next();
			prefix = connManager.getEngineContext().getSessionID() + " " + sKey + " JDBCPoolManager.resetConnections " + jdbcUrl; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			jconn = (JDBCConnectionI) lstConnections.get(sKey);
			try {
				con = (Connection) jconn.getConnection(false);
				try {
					if (commitMode) {
						logger.debug(prefix
								+ Messages.getString("JDBCPoolManagerI.6")); //$NON-NLS-1$
						// JDBC commit and rollback are not allowed in auto-commit mode, so they
						// are skipped for such connections.
						if (!jconn.getAutoCommit()) {
							con.commit();
						}
						logger.debug(prefix
								+ Messages.getString("JDBCPoolManagerI.7")); //$NON-NLS-1$
					} else {
						logger.debug(prefix
								+ Messages.getString("JDBCPoolManagerI.8")); //$NON-NLS-1$
						if (!jconn.getAutoCommit()) {
							con.rollback();
						}
						logger.debug(prefix
								+ Messages.getString("JDBCPoolManagerI.9")); //$NON-NLS-1$
					}
				} catch (Exception ex) {
					// rollback fails are ignored; commit is only tried outside auto-commit mode, and
					// its fails are reported once every connection is closed !
					if (commitMode)
						commitEx = ex;
				}
				logger.debug(prefix
						+ Messages.getString("JDBCPoolManagerI.10")); //$NON-NLS-1$
				con.close();
				logger.debug(prefix 
						+ Messages.getString("JDBCPoolManagerI.11")); //$NON-NLS-1$
				con = null;
				jconn.clear();
			} catch (SQLException e) {
			} catch (Exception e) {
			}
		}
		// Maps are emptied after the loop rather than during it, so the key iterator stays valid;
		// entries whose close failed are dropped as well.
		indexConnections.clear();
		lstConnections.clear();
		lstFreeConnections.clear();
		jconn = null;
		activesConnectionsNb = 0;
		if (commitEx != null)
			throw new EngineExceptionI(commitEx);
	}

	/**
	 * Unlike resetConnections it closes and commits nothing, and it sets the maps and count to
	 * null, so any later pool call on this instance would meet a null field.
	 */
	public void clear() {
		lstFreeConnections.clear();
		lstFreeConnections = null;
		indexConnections.clear();
		indexConnections = null;
		lstConnections.clear();
		lstConnections = null;
		activesConnectionsNb = null;
		jdbcProperties = null;
		jdbcDriver = null;
		jdbcUrl = null;
		jdbcUser = null;
		jdbcPassword = null;
	}

	/**
	 * Read from Global when the instance is created; openNewConnection uses it to pick the data
	 * source mode.
	 */
	boolean useGlobalPool = Global.enableConnectionPoolForJdbcDatabases;

	public String openNewConnection() throws EngineExceptionI, SQLException {
		String connName = "";
		// VMID yields an identifier unique across JVMs; with '-' and ':' removed it becomes the
		// entry's key in lstConnections.
		connName = (new VMID()).toString().replace("-", "").replace(":", "");
		String prefix = connManager.getEngineContext().getSessionID() + " " + connName + " JDBCPoolManager.openNewConnection";  //$NON-NLS-1$ //$NON-NLS-2$
		logger.debug(prefix);
		
		logger.debug(prefix + Messages.getString("JDBCPoolManagerI.12") + jdbcUrl);  //$NON-NLS-1$
		JdbcDataSource.Mode mode = useGlobalPool ? JdbcDataSource.Mode.globalPool : JdbcDataSource.Mode.standard;
		// A new data source per entry, tagged with the manager's connection name; the null
		// argument is the pool scope.
		JdbcDataSource bds = new SecuredJdbcDataSource(mode, null, connManager.getConnectionName());
		bds.setLogger(logger);
		bds.setClassLoaderName(getModuleName());
		try {
			try {
				// A missing driver fails the call; the EngineExceptionI thrown here is wrapped
				// again by the catch just below.
				if(jdbcDriver != null) {
					bds.setDriverClassName(jdbcDriver);
				}else{
					throw new EngineExceptionI(Messages.getString("JDBCPoolManagerI.13")); //$NON-NLS-1$
				}
			} catch (Exception e) {
				throw new EngineExceptionI(e);
			} catch (Error e) {
				throw new EngineExceptionI(e);
			}
			if(initSqls!=null && initSqls.size()>0) {
				bds.setConnectionInitSqls(initSqls);
			}
			// Properties are copied one by one through addConnectionProperty, which in
			// SecuredJdbcDataSource resolves external values in both names and values.
			if (jdbcUrl != null) {		
				bds.setUrl(jdbcUrl);
				Iterator it = jdbcProperties.keySet().iterator();
				String key;
				while(it.hasNext()) {
					key = (String)it.next();
					bds.addConnectionProperty(key, jdbcProperties.getProperty(key));
				}
				logger.debug(prefix + Messages.getString("JDBCPoolManagerI.14")); //$NON-NLS-1$
				// The entry is only registered here, neither free nor in use; the caller decides
				// which map it joins.
				synchronized (lstConnections) {
					lstConnections.put(connName, new JDBCConnectionI(bds, "pooled"));//$NON-NLS-1$
					logger.debug(prefix + Messages.getString("JDBCPoolManagerI.16")); //$NON-NLS-1$
					return connName;
				}
			}
			// Reached only when jdbcUrl is null; the catch below rewraps it with the
			// JDBCPoolManagerI.17 message.
			throw new EngineExceptionI(Messages
					.getString("JDBCPoolManagerI.15")); //$NON-NLS-1$
		} catch (SQLException e) {
			// Only SQLException leaves unwrapped, and it is the only type the retry loops in
			// initPool and getConnectionWithTimeout retry on, so every other failure ends them at
			// once.
			throw e;
		} catch (Exception e) {
			throw new EngineExceptionI(Messages.getString("JDBCPoolManagerI.17"), e); //$NON-NLS-1$
		} catch (Error e) {
			throw new EngineExceptionI(e);
		}
	}
		
	/**
	 * Records that entry id is handed out under connectionName; constructing it acquires the entry
	 * and release gives it back.
	 */
	class UseConnection {
		String id;
		String actionName;
		String connName;

		/**
		 * Acquiring means removing id from the free map (a no-op for a freshly opened entry),
		 * indexing it by name and adding one to the active count.
		 */
		private UseConnection(String connectionName, String id, String actionName) {
			String prefix = connManager.getEngineContext().getSessionID() + " " + connectionName + " UseConnection";  //$NON-NLS-1$ //$NON-NLS-2$
			logger.debug(prefix + Messages.getString("JDBCPoolManagerI.0") + id); //$NON-NLS-1$
			logger.debug(prefix + Messages.getString("JDBCPoolManagerI.1") + actionName); //$NON-NLS-1$
			connName = connectionName;
			this.id = id;
			this.actionName = actionName;
			lstFreeConnections.remove(id);
			indexConnections.put(connectionName, this);
			activesConnectionsNb++;
			logger.debug(prefix + Messages.getString("JDBCPoolManagerI.2") +  activesConnectionsNb); //$NON-NLS-1$
		}

		public JDBCConnectionI getJdbcConnection() {
			return (JDBCConnectionI) lstConnections.get(id);
		}

		/**
		 * Reverse of the constructor: the entry stays in lstConnections and returns to the free
		 * map for reuse.
		 */
		private void release() {
			String prefix = connManager.getEngineContext().getSessionID() + " " + connName + Messages.getString("JDBCPoolManagerI.3"); //$NON-NLS-1$
			logger.debug(prefix + Messages.getString("JDBCPoolManagerI.4") + id); //$NON-NLS-1$
			indexConnections.remove(connName);
			lstFreeConnections.put(id, lstConnections.get(id));
			activesConnectionsNb--;
			logger.debug(prefix + Messages.getString("JDBCPoolManagerI.5") + activesConnectionsNb); //$NON-NLS-1$
		}
	}

	public void addJdbcProperty(String propertyName, String propertyValue) {
		jdbcProperties.setProperty(propertyName, propertyValue);
	}

	public synchronized void initPool() throws EngineExceptionI {

		if (!initOk) {
			// Example: init 5 and max 3 gives three entries created and placed in the free map.
			if (maxConnectionsNumber < initConnectionsNumber) {
				initConnectionsNumber = maxConnectionsNumber;
			}

			String id = null;
			// Declared outside the loop and never reset, so failures while opening earlier entries
			// use up the retry budget of later ones.
			int retryNb = 0;
			boolean retryToDo = true;

			if (jdbcRetryNb == 0)
				retryToDo = false;

			for (int i = 1; i <= initConnectionsNumber; i++) {
				retryToDo = jdbcRetryNb != 0;
				// Thread.interrupted clears the flag as it checks it, so one interrupt ends
				// initialisation once.
				if (Thread.interrupted()) {
					throw new EngineExceptionI(
							Messages.getString("JDBCPoolManagerI.18")); //$NON-NLS-1$
				}

				if (retryToDo) {
					while (retryToDo) {
						if (Thread.interrupted()) {
							throw new EngineExceptionI(
									Messages.getString("JDBCPoolManagerI.19")); //$NON-NLS-1$
						}
						try {
							// Création d'une nouvelle connection
							id = openNewConnection();
							retryToDo = false;
						} catch (SQLException e) {
							// With jdbcRetryNb 3 the test is false at retryNb 0, 1 and 2 and true
							// at 3, giving four attempts and three delays before the SQLException
							// is wrapped.
							if (retryNb++ >= jdbcRetryNb) {
								retryToDo = false;
								throw new EngineExceptionI(e);
							} else {
								try {
									// wait, unlike sleep, releases this object's monitor during
									// the delay, so other synchronized calls can run, and a
									// notifyAll from closeConnection ends the delay early.
									wait(jdbcRetryDelay);
								} catch (InterruptedException e1) {
									throw new EngineExceptionI(e1);
								}
							}
						} catch (EngineExceptionI e) {
							throw new EngineExceptionI(e);
						}
					}
				} else
					try {
						// Création d'une nouvelle connection
						id = openNewConnection();
					} catch (SQLException e) {
						throw new EngineExceptionI(e);
					}

				synchronized (lstFreeConnections) {
					lstFreeConnections.put(id, lstConnections.get(id));
				}
			}
		}

			// Reached only when every entry opened; an exception leaves it false while the entries
			// already opened stay in the maps.
			initOk = true;
	}

	/**
	 * Opens a new entry under the same retry rule as initPool and hands it out at once, never
	 * passing through the free map. Its wait calls need this object's monitor, which
	 * openConnection holds when it calls here.
	 */
	JDBCConnectionI getConnectionWithTimeout(String connectionName,String actionName) throws EngineExceptionI {
		// Création d'une nouvelle connection
		String id = "";
		boolean retryToDo = true;
		if (jdbcRetryNb == 0)
			retryToDo = false;

		// Local to this call, so each request gets the full retry budget.
		int retryNb = 0;
		if (retryToDo) {
			while (retryToDo) {
				if (Thread.interrupted()) {
					throw new EngineExceptionI(
							Messages.getString("JDBCPoolManagerI.20")); //$NON-NLS-1$
				}
				try {
					// Création d'une nouvelle connection
					id = openNewConnection();
					retryToDo = false;
				} catch (SQLException e) {
					if (retryNb++ >= jdbcRetryNb) {
						retryToDo = false;
						throw new EngineExceptionI(e);
					} else {
						try {
							wait(jdbcRetryDelay);
						} catch (InterruptedException e1) {
							throw new EngineExceptionI(e1);
						}
					}
				}
			}
		} else
			try {
				// Création d'une nouvelle connection
				id = openNewConnection();
			} catch (SQLException e) {
				throw new EngineExceptionI(e);
			}

		// Récupération de la connection actuelle.
		new UseConnection(connectionName, id, actionName);

		return (JDBCConnectionI) lstConnections.get(id);
	}

	/**
	 * Free entries are reused before new ones are opened, so a new entry is created only when none
	 * is free and fewer than maxConnectionsNumber are in use. Example: max 10, 10 in use, none
	 * free, enlarge true: max becomes 11, 10 < 11, and a new entry is opened.
	 */
	public synchronized JDBCConnectionI openConnection(String connectionName, String actionName, boolean enlarge) throws EngineExceptionI {

		JDBCConnectionI conn = null;
		boolean connectionOK = false;
		while (!(connectionOK)) {
			if (!lstFreeConnections.isEmpty()) {
				Iterator it = lstFreeConnections.keySet().iterator();
				String id = (String) it.next();
				conn = (JDBCConnectionI) lstFreeConnections.get(id);
				new UseConnection(connectionName, id, actionName);
				return conn;
			} else if (activesConnectionsNb == maxConnectionsNumber
					&& enlarge) {
				maxConnectionsNumber++;
			}
			if (activesConnectionsNb < maxConnectionsNumber)
				return getConnectionWithTimeout(connectionName, actionName);

			else {
				// wait releases the monitor so closeConnection can run; its notifyAll wakes this
				// loop, and once the count drops the outer loop finds the freed entry in the free
				// map.
				while (activesConnectionsNb >= maxConnectionsNumber) {
					try {
						wait();

					} catch (InterruptedException e) {
						throw new EngineExceptionI(e);
					}
				}

			}
		}
		return null;
	}
	
	/**
	 * Looks the caller's name up in the in-use index and resolves it to the entry by id; it
	 * changes no map and returns null when nothing is held under that name.
	 */
	public JDBCConnectionI is(String connectionName){
		synchronized (indexConnections) {
			UseConnection use = indexConnections.get(connectionName);
			if(use!=null){
			   JDBCConnectionI tempConn = use.getJdbcConnection();
			   
			   return tempConn;
			}
			return null;
		}
	}
	

	/**
	 * notifyAll runs even for an unknown name, making blocked openConnection callers recheck the
	 * count.
	 */
	public synchronized void closeConnection(String connectionName) {
		UseConnection use = indexConnections.get(connectionName);

		if (use != null) {
			use.release();
		}
		notifyAll();
	}

	public boolean hasInitSucceeded() {
		return initOk;
	}

	public int getJdbcRetryNb() {
		return jdbcRetryNb;
	}


	public void setJdbcRetryNb(int jdbcRetryNb) {
		this.jdbcRetryNb = jdbcRetryNb;
	}

	public long getJdbcRetryDelay() {
		return jdbcRetryDelay;
	}

	public void setJdbcRetryDelay(long jdbcRetryDelay) {
		this.jdbcRetryDelay = jdbcRetryDelay;
	}

	public Properties getJdbcProperties() {
		return jdbcProperties;
	}

	public void setJdbcProperties(Properties jdbcProperties) {
		this.jdbcProperties = jdbcProperties;
	}



	public String getJdbcDriver() {
		return jdbcDriver;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getJdbcUser() {
		return jdbcUser;
	}

	public void setJdbcUser(String pJdbcUser) {
		this.jdbcUser = pJdbcUser;
	}

	public String getJdbcPassword() {
		return jdbcPassword;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setJdbcPassword(String pJdbcPassword) {
		this.jdbcPassword = pJdbcPassword;
	}

	public long getSqlLoginTimeout() {
		return sqlLoginTimeout;
	}

	public void setSqlLoginTimeout(int sqlConnectionTimeout) {
		this.sqlLoginTimeout = sqlConnectionTimeout;
	}

	public int getInitConnectionsNumber() {
		return initConnectionsNumber;
	}

	public void setInitConnectionsNumber(int initConnectionsNumber) {
		this.initConnectionsNumber = initConnectionsNumber;
	}

	public int getMaxConnectionsNumber() {
		return maxConnectionsNumber;
	}

	public void setMaxConnectionsNumber(int maxConnectionsNumber) {
		this.maxConnectionsNumber = maxConnectionsNumber;
	}

}
