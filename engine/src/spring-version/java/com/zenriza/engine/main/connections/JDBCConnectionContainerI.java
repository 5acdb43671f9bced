package com.zenriza.engine.main.connections;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.core.ILogger;
import com.zenriza.engine.core.LoggerService;
import com.zenriza.engine.core.main.connections.ConnectionManagerI;
import com.zenriza.engine.core.main.connections.IConnectionContainerI;
import com.zenriza.engine.core.main.connections.IJdbcContainer;
import com.zenriza.engine.core.main.connections.impl.ConnectionContainerTypeI;
import com.zenriza.engine.core.manager.IActionContext;
import com.zenriza.engine.main.connections.jdbc.JDBCConnectionI;
import com.zenriza.runtime.jdbc.JdbcDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * This class creates objects used to manage, through JDBC, connection with database engines.
 * <UL>
 * <LI>It connects, thanks to JDBC, to databases,
 * <LI>This connection is made with a specific user account,
 * <LI>Connections are either drawn from a pool or opened directly,
 * <LI>On request, the container can commit or rollback transaction.
 * </UL>
 * When a direct connection cannot be opened, the number and delay between retries are used.
 */
public class JDBCConnectionContainerI extends ConnectionContainerTypeI implements IConnectionContainerI, IJdbcContainer {

    /**
     * Allow to choose to use the global pool for JDBC connection.
     */
    boolean useGlobalPool = Global.enableConnectionPoolForJdbcDatabases;

    /**
     * This field sets whether we should commit transation automatically or not.
     */
    boolean defaultCommit = true;

    /**
     * Set to null by clear(), so the later users check it first.
     */
    JDBCPoolManagerI poolManager;

    // retries global parameters default values, can be overridden
    int jdbcRetryNb = Global.DEFAULT_JDBC_RETRY_NB;
    /**
     * In milliseconds, since it is passed to Thread.sleep between direct-open attempts.
     */
    long jdbcRetryDelay = Global.DEFAULT_JDBC_RETRY_DELAY;

    private ILogger logger;

    /**
     * Kept for parameter lookups and password decryption in later openConnection calls.
     */
    IActionContext callingAction;

    /**
     * Builds the container and initializes its pool.
     * 
     * @param callingAction
     * @param cm
     *            Connection manager.
     */
    public JDBCConnectionContainerI(IActionContext callingAction, ConnectionManagerI cm) throws EngineExceptionI {
        // The pool manager is created before initConnectionForPool because that method fills its
        // settings. initPool runs last so the pool is built with the driver, URL, sizes and
        // properties already set.
        super(cm);

        this.callingAction = callingAction;

        logger = LoggerService.getLogger(Global.comIndyEngineRdbms);

        Global.dLog.write(connManager.getEngineContext().getSessionName(), "JDBCConnectionContainerI()", Messages.getString("JDBCConnectionContainerI.0") + cm.getConnectionName(), 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$

        // init JDBC pool for global use of container
        poolManager = new JDBCPoolManagerI(connManager);
        Global.dLog.write(connManager.getEngineContext().getSessionName(), "JDBCConnectionContainerI()", Messages.getString("JDBCConnectionContainerI.1") + cm.getConnectionName(), 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$

        // Set various parameters to be used later on
        initConnectionForPool(callingAction);
        Global.dLog.write(connManager.getEngineContext().getSessionName(), "JDBCConnectionContainerI()", Messages.getString("JDBCConnectionContainerI.2") + cm.getConnectionName(), 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$

        // initialize pool/make pool connections
        poolManager.initPool();
        Global.dLog.write(connManager.getEngineContext().getSessionName(), "JDBCConnectionContainerI()", Messages.getString("JDBCConnectionContainerI.3") + cm.getConnectionName(), 3, 0, "DEBUG"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Copies the connection parameters into the pool manager. JDBC.DRIVER and JDBC.URL are
     * required and their absence throws. An EngineExceptionI from a lookup always propagates.
     * Other failures fall back to a default or leave the setting unset.
     */
    void initConnectionForPool(IActionContext callingAction) throws EngineExceptionI {
        Properties jdbcProperties = new Properties();
        String jdbcDriver = null;
        String jdbcUrl = null;
        String moduleName = null;

        try {
            jdbcDriver = connManager.getConnectionParameter(callingAction, "JDBC.DRIVER"); // can throw an error //$NON-NLS-1$
        } catch (EngineExceptionI e) {
            throw e;
        } catch (Exception e) {
            throw new EngineExceptionI(e);
        }

        try {
            moduleName = connManager.getConnectionParameter(callingAction, "JDBC.MODULE"); // can throw an error //$NON-NLS-1$
            poolManager.setModuleName(moduleName);
        } catch (Exception e) {
            throw new EngineExceptionI(e);
        }

        if (jdbcDriver != null) {
            poolManager.setJdbcDriver(jdbcDriver);

            // User name
            try {
                // If the lookup fails, or returns null (which Properties rejects with
                // NullPointerException), no "user" property is set.
                jdbcProperties.setProperty("user", connManager.getConnectionParameter(callingAction, "JDBC.USER")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                // Maybe we should pass this exception to the caller ?
            }

            // Password
            try {
                // to know if password uses ext{} or clear text
                // use getConnectionParameterWithoutTransfo
                // if it is econded then get the original value, else get transformed value (which is clear text)
                String encryptedPassword = connManager.getConnectionParameterWithoutTransfo(callingAction, "JDBC.PASSWORD"); //$NON-NLS-1$ // password noTransfo
                String pass = null;

                // A raw value starting with "%ext{" is decrypted as stored. Any other value, null
                // included, is first re-read through the normal transformation and then decrypted.
                if (encryptedPassword == null || !encryptedPassword.startsWith("%ext{")) { //$NON-NLS-1$
                    // password is not encoded: use the transformed value
                    encryptedPassword = connManager.getConnectionParameter(callingAction, "JDBC.PASSWORD"); //$NON-NLS-1$ // password
                }
                pass = callingAction.decryptString(encryptedPassword);

                // A null result is rejected by Properties, and the exception is swallowed, so no
                // "password" property is set.
                jdbcProperties.setProperty("password", pass); //$NON-NLS-1$

            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                // Maybe we should pass this exception to the caller ?
            }

            try {
                jdbcProperties.setProperty("autoReconnect", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
                // We throw nothing as we have a default value
            }

            int sqlConnectionTimeout = 0;

            try {
                // A missing or non-numeric value throws NumberFormatException and falls back to
                // Global.DEFAULT_JDBC_CONN_TIMEOUT.
                sqlConnectionTimeout = Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.CONNECTION_TIMEOUT")).intValue(); //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                sqlConnectionTimeout = Global.DEFAULT_JDBC_CONN_TIMEOUT;
            }

            try {
                poolManager.setSqlLoginTimeout(sqlConnectionTimeout);
            } catch (Exception e) {
                // Maybe we should pass this exception to the caller ?
            }

            try {
                // Pool sizes fall back to the Global defaults the same way when the value is
                // missing or not a number.
                poolManager.setInitConnectionsNumber(Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.CONNECTION_POOL_INIT_SIZE")).intValue()); //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                poolManager.setInitConnectionsNumber(Global.DEFAULT_JDBC_INIT_POOLSIZE);
            }

            try {
                poolManager.setMaxConnectionsNumber(Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.CONNECTION_POOL_MAX_SIZE")).intValue()); //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                poolManager.setMaxConnectionsNumber(Global.DEFAULT_JDBC_MAX_POOLSIZE);
            }

            // can throw an error
            try {
                // On a missing or bad value the pool manager's retry settings are left untouched
                // here.
                poolManager.setJdbcRetryNb(Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.RETRY_NB")).intValue()); //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                // should ignore this exception as we have a default value
            }

            // can throw an error
            try {
                poolManager.setJdbcRetryDelay(Long.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.RETRY_DELAY")).longValue()); //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                // should ignore this exception as we have a default value
            }

            // URL
            try {
                jdbcUrl = connManager.getConnectionParameter(callingAction, "JDBC.URL"); // can throw an error //$NON-NLS-1$
            } catch (EngineExceptionI e) {
                throw e;
            } catch (Exception e) {
                throw new EngineExceptionI(e);
            }

            if (jdbcUrl != null) {
                poolManager.setJdbcUrl(jdbcUrl);
            } else {
                throw new EngineExceptionI(Messages.getString("JDBCConnectionContainerI.4")); //$NON-NLS-1$
            }

            // set JDBC properties starting with JDBC.PROPERTY.<Property_Name>
            Iterator<String> it = connManager.getParameterListIterator();
            Map<Integer, String> initSqls = new HashMap<Integer, String>();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    // Example: JDBC.PROPERTY.ssl=true becomes the driver property ssl=true.
                    if (key.startsWith("JDBC.PROPERTY.")) { //$NON-NLS-1$
                        String value = null;
                        try {
                            value = connManager.getConnectionParameter(callingAction, key);
                            String shortKey = key.substring("JDBC.PROPERTY.".length()); //$NON-NLS-1$
                            jdbcProperties.setProperty(shortKey, value);
                        } catch (EngineExceptionI e) {
                            throw e;
                        }
                    } else if (key.startsWith("JDBC.CONNECTION_INIT_SQLS")) { //$NON-NLS-1$
                        String value = null;
                        int index = 1;
                        // The key prefix plus the dot is 26 characters. A bare
                        // JDBC.CONNECTION_INIT_SQLS key counts as index 1.
                        int l = ("JDBC.CONNECTION_INIT_SQLS.").length(); //$NON-NLS-1$
                        if (key.length() > l) {
                            String _index = key.substring(l);
                            // A non-numeric suffix throws NumberFormatException out of this
                            // method, because this line sits outside the try.
                            index = Integer.valueOf(_index);
                        }
                        try {
                            value = connManager.getConnectionParameter(callingAction, key);
                            initSqls.put(index, value);
                        } catch (EngineExceptionI e) {
                            throw e;
                        }
                    }
                }
            }
            if (initSqls.size() > 0) {
                poolManager.initSqls = new ArrayList<String>();
                // Statements are taken in ascending index order, so keys .1 and .2
                // run in that order.
                for (String sql : new TreeMap<Integer, String>(initSqls).values()) {
                    poolManager.initSqls.add(sql);
                }
            }
            // Set after every property is gathered, so the pool sees the whole set.
            poolManager.setJdbcProperties(jdbcProperties);
        } else
            throw new EngineExceptionI(Messages.getString("JDBCConnectionContainerI.5")); //$NON-NLS-1$
    }

    /**
     * The container cleans all its connections and releases its pool.
     */
    @Override
    public void clear() {
        // Clean connection
        super.clear();
        // enablePool feature
        if (poolManager != null) {
            poolManager.clear();
            poolManager = null;
        }
    }

    /**
     * Allow to commit or rollback all the connections of the pool on a driver.
     * 
     * @param commitMode
     */
    public void resetConnections(boolean commitMode) throws EngineExceptionI {
        // Does nothing once clear() has released the pool.
        if (poolManager != null)
            poolManager.resetConnections(commitMode);
    }

    /**
     * This is a predefined method for now.
     */
    public int testConnection(String connName) throws EngineExceptionI {
        return 1;
    }

    /**
     * Returns the JDBC connection pointed by the internal connection object.
     * 
     * @param connectionName
     *            The connection name.
     * @return The connection pointed by <code>connectionName</code>. Null if the connection is not found.
     */
    @Override
    public Object getConnection(String connectionName) throws EngineExceptionI {
        Object connection = null;

        try {
            synchronized (lstConnectionObject) {
                // A name with no entry surfaces as a NullPointerException and is returned as null,
                // as the contract states.
                JDBCConnectionI conn = (JDBCConnectionI) lstConnectionObject.get(connectionName);
                connection = conn.getConnection(true);
            }
            return connection;
        } catch (NullPointerException e) {
            return null;
        } catch (ClassCastException e) {
            throw new EngineExceptionI(e);
        } catch (SQLException e) {
            throw new EngineExceptionI(e);
        }
    }

    @Override
    public Object openConnection(String connName, boolean poolMode, boolean enlarge) throws EngineExceptionI {
        if (poolMode == false) {
            try {
                // Re-read on every direct open. On a missing or bad value the previous field value
                // stays, which is either the Global default or the value from an earlier call.
                jdbcRetryNb = Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.RETRY_NB")).intValue(); //$NON-NLS-1$
            } catch (Exception e) {
                // should ignore this exception as we have a default value
            }

            try {
                jdbcRetryDelay = Long.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.RETRY_DELAY")).longValue(); //$NON-NLS-1$
            } catch (Exception e) {
                // should ignore this exception as we have a default value
            }

            Object obj = null;

            boolean retryToDo = true;

            // Zero means a single attempt, and its failure is wrapped at once.
            if (jdbcRetryNb == 0)
                retryToDo = false;

            int retryNb = 0;

            if (retryToDo == true) {
                while (retryToDo) {
                    // Thread.interrupted clears the flag, so an interrupt stops the loop exactly
                    // once.
                    if (Thread.interrupted()) {
                        throw new EngineExceptionI(Messages.getString("JDBCConnectionContainerI.6")); //$NON-NLS-1$
                    }
                    try {
                        obj = openConnection(callingAction, connName);
                        retryToDo = false;
                    } catch (SQLException e) {
                        // With jdbcRetryNb = 3 there are up to 4 attempts and 3 sleeps. A negative
                        // count allows only the first attempt.
                        if (retryNb++ >= jdbcRetryNb) {
                            retryToDo = false;
                            throw new EngineExceptionI(e);
                        } else {
                            try {
                                Thread.sleep(jdbcRetryDelay);
                            } catch (InterruptedException e1) {
                                throw new EngineExceptionI(e1);
                            }
                        }
                    }
                }
            } else {
                try {
                    obj = openConnection(callingAction, connName);
                    retryToDo = false;
                } catch (SQLException e) {
                    throw new EngineExceptionI(e);
                }
            }
            return obj;
        } else {
            // enablePool enabled : get a connection from the pool
            JDBCConnectionI jconn = poolManager.openConnection(connName, callingAction.getActionName(), enlarge);
            // private list managed by container to hold all connections used
            addConnection(connName, jconn);
            try {
                return jconn.getConnection(true);
            } catch (SQLException e) {
                throw new EngineExceptionI(e);
            }
        }
    }

    /**
     * Opens a fresh non-pooled connection and registers it under connName with type "normal".
     * Every failure, configuration errors included, leaves as SQLException, so the public caller
     * retries it.
     */
    private Object openConnection(IActionContext callingAction, String connName) throws EngineExceptionI, SQLException {
        /** This variable allow to prefix all log entries with some session/connection related info */
        String prefix = connManager.getEngineContext().getSessionID() + " " + connName + " " + "JDBCConnectionContainerI.openConnection "; //$NON-NLS-1$

        logger.debug(prefix); //$NON-NLS-1$

        // The global pool flag is read once, when the container is built.
        final JdbcDataSource.Mode mode = useGlobalPool ? JdbcDataSource.Mode.globalPool : JdbcDataSource.Mode.standard;
        JdbcDataSource basicDataSource = new SecuredJdbcDataSource(mode, null, connManager.getConnectionName());
        basicDataSource.setLogger(logger);

        try {
            try {
                String jdbcDriver = null;
                String moduleName = null;

                try {
                    jdbcDriver = connManager.getConnectionParameter(callingAction, "JDBC.DRIVER"); // can throw an error //$NON-NLS-1$
                } catch (Exception e) {
                    throw new EngineExceptionI(e);
                }

                try {
                    moduleName = connManager.getConnectionParameter(callingAction, "JDBC.MODULE"); // can throw an error //$NON-NLS-1$
                    if (moduleName != null) {
                        // Without JDBC.MODULE the data source keeps its default class loader.
                        basicDataSource.setClassLoaderName(moduleName);
                    }
                } catch (Exception e) {
                    throw new EngineExceptionI(e);
                }

                if (jdbcDriver != null) {
                    basicDataSource.setDriverClassName(jdbcDriver);
                } else
                    throw new EngineExceptionI(Messages.getString("JDBCConnectionContainerI.7")); //$NON-NLS-1$
            } catch (Error e) {
                // Errors such as a missing driver class are converted here, so they take part in
                // the retry too.
                throw new EngineExceptionI(e);
            } catch (Exception e) {
                throw new EngineExceptionI(e);
            }

            Iterator<String> it = connManager.getParameterListIterator();
            Map<Integer, String> initSqls = new HashMap<Integer, String>();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.startsWith("JDBC.PROPERTY.")) { //$NON-NLS-1$
                        String value = connManager.getConnectionParameter(callingAction, key);
                        String shortKey = key.substring("JDBC.PROPERTY.".length()); //$NON-NLS-1$
                        basicDataSource.addConnectionProperty(shortKey, value);
                    } else if (key.startsWith("JDBC.CONNECTION_INIT_SQLS")) { //$NON-NLS-1$
                        String value = null;
                        int index = 1;
                        int l = ("JDBC.CONNECTION_INIT_SQLS.").length(); //$NON-NLS-1$
                        if (key.length() > l) {
                            String _index = key.substring(l);
                            // A non-numeric suffix ends up as SQLException via the outer catch.
                            index = Integer.valueOf(_index);
                        }
                        value = connManager.getConnectionParameter(callingAction, key);
                        initSqls.put(index, value);
                    }
                }
            }
            // Same ascending index ordering as in initConnectionForPool.
            if (initSqls.size() > 0) {
                List<String> _initSqls = new ArrayList<String>();
                for (String sql : new TreeMap<Integer, String>(initSqls).values()) {
                    _initSqls.add(sql);
                }
                basicDataSource.setConnectionInitSqls(_initSqls);
            }

            try {
                basicDataSource.addConnectionProperty("user", connManager.getConnectionParameter(callingAction, "JDBC.USER")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
                // Maybe we should pass this exception to the caller ?
            }

            try {
                // Unlike the pool path, the transformed value is always decrypted, and no "%ext{"
                // check is made.
                String encryptedPassword = connManager.getConnectionParameter(callingAction, "JDBC.PASSWORD"); //$NON-NLS-1$
                String pass = callingAction.decryptString(encryptedPassword);

                basicDataSource.addConnectionProperty("password", pass); //$NON-NLS-1$
            } catch (Exception e) {
                // Maybe we should pass this exception to the caller ?
            }

            try {
                basicDataSource.addConnectionProperty("autoReconnect", "true"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
                // We throw nothing as we have a default value
            }

            int sqlConnectionTimeout = 0;

            try {
                sqlConnectionTimeout = Integer.valueOf(connManager.getConnectionParameter(callingAction, "JDBC.CONNECTION_TIMEOUT")).intValue(); //$NON-NLS-1$
            } catch (Exception e) {
                sqlConnectionTimeout = Global.DEFAULT_JDBC_CONN_TIMEOUT;
            }

            try {
                // A failure here leaves the data source's own login timeout in place.
                basicDataSource.setLoginTimeout(sqlConnectionTimeout);
            } catch (Exception e) {
                // no timeout
            }

            String jdbcUrl = null;
            try {
                jdbcUrl = connManager.getConnectionParameter(callingAction, "JDBC.URL"); // can throw an error
                logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.8") + jdbcUrl); //$NON-NLS-1$
            } catch (Exception e) {
                throw new EngineExceptionI(e);
            }
            if (jdbcUrl == null) {
                throw new EngineExceptionI(Messages.getString("JDBCConnectionContainerI.10")); //$NON-NLS-1$
            }
            basicDataSource.setUrl(jdbcUrl);

            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.9")); //$NON-NLS-1$

            // The type "normal" is what tells closeConnection to close the connection directly
            // rather than hand it to the pool.
            JDBCConnectionI jc = new JDBCConnectionI(basicDataSource, "normal"); //$NON-NLS-1$
            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.11")); //$NON-NLS-1$

            addConnection(connName, jc);
            return jc.getConnection(false);
        } catch (Exception e) {
            // any failure is reported as an SQLException so that the caller can retry
            throw new java.sql.SQLException("SQL Exception", e); //$NON-NLS-1$
        }
    }

    /**
     * Close the JDBC connection pointed by the <code>connName</code> name.
     * The default behavior is that transaction are committed when closing the resource.
     * 
     * @param connName
     *            The connection name.
     */
    public int closeConnection(String connName) throws EngineExceptionI {
        try {
            // Uses defaultCommit, so a plain close commits. This overload returns 0, while the
            // two-argument one returns 1.
            closeConnection(connName, Boolean.valueOf(defaultCommit));
            return 0;
        } catch (EngineExceptionI e) {
            throw new EngineExceptionI(e);
        } catch (Exception e) {
            throw new EngineExceptionI(e);
        }
    }

    /**
     * This method closes a JDBC connection, committing or rolling back its transaction first.
     * 
     * @param connName
     *            The connection name.
     * @return 1.
     */
    @Override
    public int closeConnection(String connName, Boolean commitTrans) throws EngineExceptionI {

        /** This variable allow to prefix all log entries with some session/connection related info */
        String prefix = connManager.getEngineContext().getSessionID() + " " + connName + " " + "JDBCConnectionContainerI.closeConnection "; //$NON-NLS-1$

        // Commit or rollback is only attempted when auto-commit is off. A failure there is
        // ignored, so the close still happens.
        try {
            JDBCConnectionI jdbcConn = (JDBCConnectionI) lstConnectionObject.get(connName);
            if (jdbcConn != null) {
                Connection conn = (Connection) jdbcConn.getConnection(false);
                if (conn != null) {
                    try {
                        if (commitTrans) {
                            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.12")); //$NON-NLS-1$
                            if (jdbcConn.getAutoCommit() == false) {
                                conn.commit(); // the connection could be closed..
                            }
                            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.13")); //$NON-NLS-1$
                        } else {
                            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.14")); //$NON-NLS-1$
                            if (jdbcConn.getAutoCommit() == false) {
                                conn.rollback();
                            }
                            logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.15")); //$NON-NLS-1$
                        }
                    } catch (Exception e) {
                        // cannot commit or rollback: ignored
                    }

                    // A NullPointerException here, for example from a null type, is caught below
                    // and reported as success.
                    String connectionType = jdbcConn.getConnectionType();
                    if (connectionType.equals("normal")) { //$NON-NLS-1$
                        logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.16")); //$NON-NLS-1$
                        conn.close();
                        logger.debug(prefix + Messages.getString("JDBCConnectionContainerI.17")); //$NON-NLS-1$
                        conn = null;
                        jdbcConn.clear();
                    } else {
                        // Non-"normal" connections are returned through the pool manager, not
                        // closed.
                        poolManager.closeConnection(connName);
                    }
                }
            }
            return 1;
        } catch (NullPointerException e) {
            return 1;
        } catch (Exception e) {
            throw new EngineExceptionI(e);
        }
    }
}
