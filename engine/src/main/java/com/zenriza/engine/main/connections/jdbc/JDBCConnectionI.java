/*
 * Holds one JDBC connection taken from a DataSource, together with a free-form connection type
 * label, and can swap that connection for a fresh one when it has gone stale. The constructor
 * opens the connection right away. getConnection(true) checks the connection again only while it
 * is open and in auto-commit mode. clear() drops every reference and closes the source when it is
 * a JdbcDataSource. The connection is stored as Object and cast to java.sql.Connection wherever it
 * is used.
 */
package com.zenriza.engine.main.connections.jdbc;

import com.zenriza.engine.Global;
import com.zenriza.engine.core.ILogger;
import com.zenriza.engine.core.LoggerService;
import com.zenriza.runtime.jdbc.JdbcDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class JDBCConnectionI {

  DataSource bds = null;

  /**
   * Typed as Object, so setConnection accepts any value, while the other methods cast it to
   * Connection.
   */
  Object connection = null;

  String connectionType = "normal";
  ILogger logger;

  public JDBCConnectionI(DataSource pBds, String pConnectionType) throws SQLException {
    bds = pBds;
    connection = bds.getConnection();
    connectionType = pConnectionType;

    logger = LoggerService.getCurrent().getLogger(Global.comIndyEngineRdbms);

  }

  /**
   * The held connection is not closed here; only the references are released, and a JdbcDataSource
   * source is closed with any SQLException swallowed.
   */
  public void clear() {
    connection = null;
    connectionType = null;
    try {
      if (bds instanceof JdbcDataSource)
        ((JdbcDataSource) bds).close();
    } catch (SQLException e) {
    }
    bds = null;
  }

  public Object getConnection(boolean recreateIfAutoCommitAndIfNotValid) throws SQLException {

    // A null or closed connection is returned without checks, and the auto-commit test below keeps
    // a connection inside an open transaction from being replaced, which would lose its
    // uncommitted work.
    if (recreateIfAutoCommitAndIfNotValid && (connection != null && !((Connection) connection).isClosed())) {

      boolean autoCommit = this.getAutoCommit();
      if (autoCommit) {
        boolean invalideConn = true;
        int nbTentative = 0;
        while (invalideConn) {
          // Each pass checks validity once and, if the check fails, closes the connection and
          // replaces it. Once 10 passes have run, the current connection is returned, so after ten
          // failed checks the tenth replacement comes back unchecked.
          if (nbTentative >= MAX_RETRIES_INVALID) {
            logger.debug(Messages.getString("JDBCConnectionI.0"));
            return this.connection;
          }
          try {
            invalideConn = (((Connection) this.connection).isValid(Global.DEFAULT_JDBC_CONN_TIMEOUT) == false);
          } catch (AbstractMethodError abm) {
            return this.connection;
          } catch (UnsupportedOperationException unso) {
            return this.connection;
          } catch (SQLException e) {
            logger.debug(Messages.getString("JDBCConnectionI.1") + e.getMessage());
            return this.connection;
          }
          if (invalideConn) {
            try {
              ((Connection) this.connection).close();
            } catch (SQLException exc1) {
              logger.debug(Messages.getString("JDBCConnectionI.2") + exc1.getMessage());
            }
            this.connection = bds.getConnection();
          }
          nbTentative++;
        }
      }
    }
    return this.connection;
  }

  public void setConnection(Object connection) {
    this.connection = connection;
  }

  public String getConnectionType() {
    return connectionType;
  }

  public void setConnectionType(String pConnectionType) {
    this.connectionType = pConnectionType;
  }

  /**
   * Any Throwable reads as false, which makes getConnection skip the validity loop.
   */
  public boolean getAutoCommit() {
    try {
      if (this.connection == null)
        return false;
      return ((Connection) this.connection).getAutoCommit();
    } catch (Throwable e) {
      return false;
    }
  }

  private static final int MAX_RETRIES_INVALID = 10;

}
