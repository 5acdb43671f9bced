/*
 * Runs one action's code in three steps: prepare, execute and finalize. An action that is only the
 * target of a direct bind runs once per row of its producer's result set through
 * executeDirectBindedCode; every other action runs once through executeSimpleCode, and subclasses
 * override the empty hooks. Around that, it opens and closes pooled JDBC connections through the
 * context's connection managers under an engine-wide lock. It resolves typed action parameters by
 * filling :{column}: placeholders from the current row and running substitution scripts, and it
 * writes a file-operation table. setContexts must run first, and executeCode publishes failures as
 * return-message and stack-trace variables instead of throwing them.
 */
package com.zenriza.engine.action.common;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.NotFetchedResultSetBindI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.main.connections.JDBCConnectionContainerI;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;
import com.zenriza.runtime.api.impl.jdbc.JdbcPreparedStatementToResultSet;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class ActionCodeTypeI extends StbObject implements IActionCodeI,
		Runnable {

	
	/**
	 * Thread.interrupted() clears the interrupt flag while it tests it, so a caller that catches
	 * the InterruptedException finds the flag already reset. When the thread was not interrupted,
	 * the logger is fetched again instead.
	 */
	public void interruptedException() throws InterruptedException
	{
		
		if (Thread.interrupted()) {
			Global.dLog.write(sessionName, actionCodeName + "=>executeSimpleCode", actionName
					+ " : Interrupting thread...", 3, actionLevel, "DEBUG");
			throw new InterruptedException();
		}else
		{
			initLogger();
		}
	}
	
	/**
	 * Holds the number of rows passed to executeDirectBindedFetch in the last direct bind. It is
	 * -1 until the fetch loop starts, then 0, and it grows only for rows whose bind condition
	 * passed.
	 */
	private int numBindedReadRecord = -1;
	/**
	 * Counts every row fetched in the current direct bind, including rows that a bind condition
	 * skipped. The count is passed to the hooks as the row number and published to the action
	 * context.
	 */
	private int bindIteration;
	/**
	 * Keeps only the first exception raised by executeDirectBindedFetch during one bind. Later
	 * rows can still run, and this first error is the one rethrown at the end.
	 */
	private Exception firstBindException;

	/**
	 * Return the number of the binded record that have been read 
	 * 
	 * @return
	 */
	@Override
	public int getNumBindedReadRecord() {
		return numBindedReadRecord;
	}

	/*
	 * Attributes
	 */
	protected String actionTxtCode;
	protected String actionClassName = "";
	protected IActionContext actionContext;
	protected EngineContextI engineContext;
	protected String actionName;
	protected String actionCodeName;
	protected String sessionName;
	protected int actionStatus = 0;
	protected int actionLevel;
	/**
	 * When true, executeCode runs even if actionTxtCode is null or empty; otherwise such an action
	 * fails with an EngineExceptionI.
	 */
	protected Boolean bNullCodeAllowed = false;
	/**
	 * Set by stopAction. executeDirectBindedCode stops waiting for a producer once it is true, and
	 * executeCode then words its return message as a kill by the engine.
	 */
	protected Boolean bStoppingAction = false;
	/**
	 * Taken from the producer's SQL_FETCH_SIZE parameter. When that parameter is absent or cannot
	 * be read, Global.DEFAULT_FETCH_SIZE is used.
	 */
	protected Integer sqlBindingFetchSize = null;
	/**
	 * setConnection overwrites the binding flags below only when the matching JDBC.BIND.*
	 * connection parameter is present. A value set earlier on the same instance therefore survives
	 * a connection that lacks the parameter.
	 */
	protected boolean setDateAsTimestamp = false;
	protected boolean useSetNullMethodOnly = false;
	protected boolean getDateAsTimestamp = false;
	protected boolean setNVarcharAsVarchar = false;
	protected boolean disableImplicitConversion = false;
	/**
	 * Gates the connection close in finalizeSimpleExecuteCode and finalizeDirectBindedFetch. It
	 * stays false unless a subclass sets it.
	 */
	protected Boolean isRdbmsLinked = false;
	/**
	 * Default connection for the file-table methods and existsTable. executeCode sets it back to
	 * null at the end of each run, so it must be assigned again before the next use.
	 */
	protected Connection jdbcConnection = null;
	protected String connectionName = null;
	protected String sqlTransName = null;
	protected String sqlSchemaName = null;
	protected String sqlTransType = null;
	/**
	 * The value -1 makes setConnection leave the driver's isolation level unchanged; any other
	 * value is passed to Connection.setTransactionIsolation.
	 */
	protected int sqlTransactionIsolation = -1;
	/**
	 * Pool key built by setConnection. closeConnection closes the connection under this key rather
	 * than under its own connectionName argument.
	 */
	protected String finalConnectionName;
	/**
	 * These stay at -1 unless the connection declares JDBC.BATCH_SIZE or JDBC.FETCH_SIZE. A value
	 * that does not parse as an integer resets them to -1.
	 */
	protected int sqlServerBatchSize = -1;
	protected int sqlServerFetchSize = -1;
	/**
	 * The size and the SQL type names are spliced into the CREATE TABLE text of createFileTable;
	 * for example, size 255 and type VARCHAR give FILE_NAME VARCHAR(255).
	 */
	protected int varcharSize = 255;
	protected String varcharType = "VARCHAR";
	protected String numericType = "NUMERIC";
	/**
	 * Quote marks that may surround a column name inside a :{...}: placeholder and are stripped
	 * before the column lookup. setConnection replaces them with the connection's
	 * TECH.OBJECT_START_DELIMITER and TECH.OBJECT_END_DELIMITER values.
	 */
	protected String objectStartDelimiter = "\"";
	protected String objectEndDelimiter = "\"";
	/**
	 * Result set of the running direct bind. executeDirectBindedCode assigns it, and the producer
	 * closes it in that method's finally block.
	 */
	protected ResultSet currentRSet = null;
	protected Logger logger;
	
	



	/**
	 * Constructor to permit to Action to allow null xml action code
	 * 
	 * @param actionCodeName
	 * @param bNullCodeAllowed
	 *            = allow null action code for this action
	 */
	public ActionCodeTypeI(String actionCodeName, boolean bNullCodeAllowed) {
		
		// Actions built with true here may run with no action text at all; see the check in
		// executeCode.
		this.bNullCodeAllowed = bNullCodeAllowed;
		this.actionCodeName = actionCodeName;
		// Stores the runtime subclass name, so createFileTable's log entries name the concrete
		// action class.
		actionClassName = this.getClass().getName();
		initLogger();
	}
	
	private void initLogger()
	{
		
			logger = Logger.getLogger(this.getClass());
	}

	/**
	 * Default constructor
	 */
	protected ActionCodeTypeI() {
		actionCodeName = "Default action";
		actionClassName = this.getClass().getName();
		initLogger();
	}

	/**
	 * Get the Action CODE Context
	 * @return
	 */
	public IActionContext getActionContext() {
		return this.actionContext;
	}

	/**
	 * for injection dependance
	 * 
	 * @param actionContext
	 */
	public void setActionContext(IActionContext actionContext) {
		this.actionContext = actionContext;
	}

	/**
	 * get the current resultset 
	 * 
	 * @return
	 */
	public ResultSet getCurrentRSet() {
		return currentRSet;
	}

	/**
	 * Get the ActionCode Execution Status
	 */
	@Override
	public int getStatus() {
		return actionStatus;
	}

	/**
	 * Publish a Variable in the Engine Context
	 * 
	 * @param variableName
	 * @param variableValue
	 * @param variableType
	 * @param variablePersist
	 */
	@Deprecated
	public IVariable addVariableWithULog(String variableName,
			String variableValue, String variableType, boolean variablePersist) {
		// Splits the path at its last slash into a parent and a short name; for example,
		// "P/act/RET" gives parent "P/act" and name "RET". A name without a slash gives a null
		// parent and the whole string as the name. The persist flag is forwarded and the last
		// argument is always false.
		String ParentName = null;
		int pos = variableName.lastIndexOf("/");
		if (pos > -1){
			ParentName = variableName.substring(0, pos);
		}
		String vName = variableName.substring(pos + 1);
		return engineContext.addVariable(vName, ParentName, variableValue, variableType,
				variablePersist, false);
	}

	/**
	 * get a absolute qualifier active variable 
	 * 
	 * @param variableName
	 * @return
	 */
	public IVariable getAbsoluteVariable(String variableName) {
		return engineContext.getAbsolutVariable(variableName);
	}

	/**
	 * get the "name" of the action code
	 */
	@Override
	public String getName() {
		return actionCodeName;
	}

	/**
	 * set the ActionCode "xml" ActionCode
	 */
	@Override
	public void defineActionCode(String actionTxtCode) {
		this.actionTxtCode = actionTxtCode;
	}

	/**
	 * decrypt a string paramter
	 */
	public String decryptString(String stringToDecrypt) throws EngineExceptionI {
		return getActionContext().decryptString(stringToDecrypt);
	}

	/**
	 * Set informaion for the actioncode
	 */
	@Override
	public void setContexts(String actionName, IActionContext actionContext,
			EngineContextI engineContext) throws EngineExceptionI {
		// The action name is assigned before computeActionLevel, which reads it. If the session
		// name cannot be obtained, the error is wrapped in EngineExceptionI after the other fields
		// have already been set.
		this.actionContext = actionContext;
		this.engineContext = engineContext;
		this.actionName = actionName;
		computeActionLevel();
		try {
			this.sessionName = actionContext.getMainEngine().getSessionName();
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * get the final connection name
	 * 
	 * @return the final connection name
	 */
	public String getFinalConnectionName() {
		return finalConnectionName;

	}

	/**
	 * get the Connection name
	 * 
	 * @return the connection name
	 */
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * Open a new JDBC connection
	 * 
	 * @param connectionName
	 * @param sqlSchemaName
	 * @param sqlTransType
	 * @return the jdbc connection in a specific object
	 * @throws EngineExceptionI
	 */
	public Connection setConnection(String connectionName,
			String sqlSchemaName, String sqlTransType) throws EngineExceptionI {

		Connection newConnection = null;

		Global.dLog.write(sessionName, "ActionCodeTypeI=>setConnection",
				actionName
						+ " : --- Entering setConnection, ConnectionName : "
						+ connectionName, 1, actionLevel, "INFO");
		// Manage transaction type for connection pool use.

		try {
			// Builds the pool key. For AUTOCOMMIT it is per action: connection DWH and action id
			// A1 give DWH.POOLED.A1. Otherwise a schema SALES gives DWH.SALES, and an empty schema
			// leaves DWH. sqlTransType must not be null, and outside AUTOCOMMIT neither may
			// sqlSchemaName; a NullPointerException there ends up wrapped as EngineExceptionI.
			String trgActionName;
			boolean isAutocommit = false;
			boolean replaceWithBase = false;
			if (sqlTransType.equals("AUTOCOMMIT")){
				isAutocommit = true;

				// In a bind context (target) with transaction autocommit & parent connection is the same
				// set the current connection with base connection 

				if (actionContext.isTrgBindedAction() && sqlTransType.equals("AUTOCOMMIT"))
				{
					// Applies when this action is the target of a bind. If the source action's
					// SQL_CONNECTION value equals this connection name, replaceWithBase is set and
					// passed to openConnection.
					ActionBindI trgActionBind = actionContext.getTrgBind(actionName);
					trgActionName = trgActionBind.getSourceAction().getActionName();
					IVariable parentConnectionName = trgActionBind.getSourceAction().getActionContext().getGetter()
							.getLocalVariable("SQL_CONNECTION");
					if (parentConnectionName != null)
					{
						if (connectionName.equals( parentConnectionName.getValue()) )
						{
							replaceWithBase = true;
						}
					}
				}

				finalConnectionName = connectionName
						+ ".POOLED." + actionContext.getActionId();
			} else if (!sqlSchemaName.equals(""))
				finalConnectionName = connectionName + "." + sqlSchemaName;
			else
				finalConnectionName = connectionName;

			Global.dLog.write(sessionName, "ActionCodeTypeI=>setConnection",
					actionName + " : --- getting connection : "
							+ finalConnectionName, 1, actionLevel, "INFO");
			/**
			 * Create and verify connections managers block
			 */
			/****************** CONNECTION LOCK BLOCK ***********************/

			ReentrantLock connectionlock = engineContext
					.getConnectionlock();
			
			// The engine-wide lock guards the lookup and registration of managers and containers.
			// Each branch below releases it before opening or fetching the connection, so opening
			// a connection does not hold other actions at the lock.
			connectionlock.lock();

			ConnectionManagerI connectionManager;
			try {

				// For an undeclared manager, the error is published in the action's return-message
				// variable before the throw. executeCode then keeps that message instead of
				// replacing it.
				if (!actionContext.existsConnectionManager(connectionName)) {
					Global.dLog
							.write(sessionName,
									"ActionCodeTypeI=>setConnection",
									actionName
											+ " : --- Connection not declared : "
											+ finalConnectionName, 0,
									actionLevel, "ERROR");
					addVariableWithULog(
							Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
							"Error : Connection Manager not declared : "
									+ connectionName, "String", false);
					EngineExceptionI exc = new EngineExceptionI(
							"Unknown connection manager : " + connectionName);
					throw exc;
				} else {
					 
					connectionManager = actionContext
							.getConnectionManager(connectionName);
					if (connectionManager == null)
					{
						System.out.println("Connection MANAGER NULL !!!");
					}else
					{
						// Get SQL TimeStamp usage setting
						String setDateAsTimestampString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BIND.MANAGE_SET_DATE_AS_TIMESTAMP");
						if (setDateAsTimestampString != null) {
							setDateAsTimestamp = Boolean
								.parseBoolean(setDateAsTimestampString);
						}
						String getDateAsTimestampString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BIND.MANAGE_GET_DATE_AS_TIMESTAMP");
						if (getDateAsTimestampString != null) {
							getDateAsTimestamp = Boolean
									.parseBoolean(getDateAsTimestampString);
						}

						// get setNull method usage parameter

						String useSetNullMethodOnlyString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BIND.FORCE_SET_NULL_METHOD_USAGE");
						if (useSetNullMethodOnlyString != null) {
							useSetNullMethodOnly = Boolean
									.parseBoolean(useSetNullMethodOnlyString);
						}

						// get manage String as NVarchar parameter

						String setNVarcharAsVarcharString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BIND.MANAGE_SET_NSTRING_AS_STRING");
						if (setNVarcharAsVarcharString != null) {
							setNVarcharAsVarchar = Boolean
									.parseBoolean(setNVarcharAsVarcharString);
						}
						// get disable Implicit Conversion on all connections

						String disableImplicitConversionString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BIND.DISABLE_IMPLICIT_CONVERSION");
						if (disableImplicitConversionString != null) {
							disableImplicitConversion = Boolean
									.parseBoolean(disableImplicitConversionString);
						}

						// Get SQL Server FETCH_SIZE
						String sqlServerFetchSizeString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.FETCH_SIZE");
						// A missing JDBC.FETCH_SIZE keeps the previous value, while a non-numeric
						// value resets it to -1; the same rule applies to JDBC.BATCH_SIZE below.
						if (sqlServerFetchSizeString != null)
							try {
								sqlServerFetchSize = Integer
										.parseInt(sqlServerFetchSizeString);
							} catch (Exception e) {
								sqlServerFetchSize = -1;
							}

						// Get SQL Server BATCH_SIZE
						String sqlServerBatchSizeString = connectionManager
								.getConnectionParameter(actionContext,
										"JDBC.BATCH_SIZE");
						if (sqlServerBatchSizeString != null)
							try {
								sqlServerBatchSize = Integer
										.parseInt(sqlServerBatchSizeString);
							} catch (Exception e) {
								sqlServerBatchSize = -1;
							}

						// test if connection manager contains any connection,
						// if
						// not create
						if (!connectionManager.existsConnection()) {
							// First use of this manager: a new container is registered, the lock
							// is released and the connection is opened under finalConnectionName.
							// releaseContainer is then called whether the open succeeds or fails.
							Global.dLog
									.write(sessionName,
											"JdbcActionCode=>setConnection",
											this.actionName
													+ " : --- Adding Connection Container : "
													+ this.finalConnectionName,
											2, actionLevel, "DEBUG");
							try {
								JDBCConnectionContainerI newContainer = new JDBCConnectionContainerI(
										actionContext, connectionManager);

								connectionManager
										.addConnectionContainer(newContainer);

								connectionlock.unlock();
								Global.dLog
										.write(sessionName,
												"JdbcActionCode=>setConnection",
												this.actionName
														+ " : --- Opening Connection : "
														+ this.finalConnectionName,
												2, actionLevel, "DEBUG");
								newConnection = (Connection) newContainer
										.openConnection(actionContext,
												this.finalConnectionName,
												isAutocommit, replaceWithBase);
								connectionManager.releaseContainer();

								// We now should have the connection contructed

							} catch (Exception e) {
								connectionManager.releaseContainer();
								throw new EngineExceptionI(e);
							}
						} else {
							JDBCConnectionContainerI connectionContainer = (JDBCConnectionContainerI) connectionManager
									.getConnectionContainer();
							if (connectionContainer == null) {
								throw new EngineExceptionI(
										"Connection doesn't exist");
							} else {
								// add old container again.

								if (!connectionContainer
										.existsConnection(finalConnectionName)) {
									// The container exists but not under this key: the container
									// is added to the manager again and a new connection is
									// opened. When the key already exists, the open connection is
									// returned instead of a new one.
									connectionManager
											.addConnectionContainer(connectionContainer);

									Global.dLog
											.write(sessionName,
													"JdbcActionCode=>setConnection",
													this.actionName
															+ " : --- Opening Connection : "
															+ this.finalConnectionName,
													2, actionLevel, "DEBUG");
									connectionlock.unlock();
									newConnection = (Connection) connectionContainer
											.openConnection(actionContext,
													finalConnectionName,
													isAutocommit, replaceWithBase);
								} else {
									Global.dLog
											.write(sessionName,
													"JdbcActionCode=>setConnection",
													this.actionName
															+ " : --- Getting existing Connection : "
															+ this.finalConnectionName,
													2, actionLevel, "DEBUG");
									connectionlock.unlock();
									newConnection = (Connection) connectionContainer
											.getConnection(finalConnectionName);
								}
							}
						}
					}
				}

			} finally {
				// Releases the lock only on paths that threw before their explicit unlock. The
				// isHeldByCurrentThread check avoids an IllegalMonitorStateException on paths that
				// had already released it.
				if (connectionlock.isHeldByCurrentThread()
						&& connectionlock.isLocked()) {
					connectionlock.unlock();
				}

			}

			/**
			 * End REENTRANT LOCKS
			 */
			if (newConnection == null) {
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						"Erreur : Connection non initialis\u00e9e"
								+ connectionName, "String", false);
			}
			try{
				// A delimiter parameter that is missing or raises EngineExceptionI falls back to a
				// double quote.
				objectStartDelimiter = connectionManager.getConnectionParameter(actionContext,
				"TECH.OBJECT_START_DELIMITER");
			if (objectStartDelimiter == null)
				objectStartDelimiter = "\"";
				} catch (EngineExceptionI e)
			{
				objectStartDelimiter = "\"";
			}
			try{
				objectEndDelimiter = connectionManager.getConnectionParameter(actionContext,
				"TECH.OBJECT_END_DELIMITER");
			if (objectEndDelimiter == null)
				objectEndDelimiter = "\"";
				} catch (EngineExceptionI e)
			{
				objectEndDelimiter = "\"";
			}

		} catch (EngineExceptionI e) {
			throw e;
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}

		// The isolation level is applied after the lock is released, and only to a non-null
		// connection. A failure is raised as EngineExceptionI naming the connection.
		if (newConnection != null && sqlTransactionIsolation != -1) {
			try {
				newConnection.setTransactionIsolation(sqlTransactionIsolation);
			} catch (SQLException e) {
				throw new EngineExceptionI(
						"Exception in setConnection while trying to set the transaction isolation level, connection : '"
								+ connectionName + "'", e);
			}
		}

		return newConnection;
	}

	/**
	 * Finds the container through connectionName but closes the connection keyed by
	 * finalConnectionName from the last setConnection. A missing container, a missing key or an
	 * EngineExceptionI all make it return silently, and isClosed is passed to the container
	 * unchanged.
	 */
	public void closeConnection(String connectionName, String sqlTransName,
			String sqlTransType, boolean isClosed) {
		try {
			ConnectionManagerI connectionManager;
			JDBCConnectionContainerI connectionContainer;
			connectionManager = actionContext
					.getConnectionManager(connectionName);
			connectionContainer = (JDBCConnectionContainerI) connectionManager
					.getConnectionContainer();

			if (connectionContainer == null) {
				return;
			}if (!connectionContainer.existsConnection(finalConnectionName))
			{
				return;
				
			}
			connectionContainer.closeConnection(finalConnectionName,
					isClosed);

		} catch (EngineExceptionI e) {
			return;
		}

	}

	/**
	 * set the standard parameter of a connection
	 * 
	 * @param rSet
	 * @throws EngineExceptionI
	 */
	public void setStandardConnectionParameters(ResultSet rSet)
			throws EngineExceptionI {
		// Reads the four standard connection parameters from the action's local variables, filling
		// row values when rSet is non-null. The defaults are "", "T1", "AUTOCOMMIT" and "".
		connectionName = getLocalStringBindedParameter(rSet, "SQL_CONNECTION",
				"");
		sqlTransName = getLocalStringBindedParameter(rSet,
				"SQL_TRANSACTION_NAME", "T1");
		sqlTransType = getLocalStringBindedParameter(rSet,
				"SQL_TRANSACTION_TYPE", "AUTOCOMMIT");
		sqlSchemaName = getLocalStringBindedParameter(rSet, "SQL_SCHEMA_NAME",
				"");
		// A trailing dot lets the schema prefix table names directly: SALES becomes SALES., and
		// createFileTable then targets SALES.IND_SESSION_FILE_OP_LST. An empty schema leaves table
		// names unqualified.
		if (!sqlSchemaName.equals(""))
			sqlSchemaName = sqlSchemaName + ".";
	}

	/**
	 * Get the final code corresponding to a bidelned parameters
	 * 
	 * @param rSet
	 * @param codeTxt
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getFinalBindedCode(ResultSet rSet, String codeTxt)
			throws EngineExceptionI {
		// A null code text gives null. Otherwise row placeholders are filled first and the result
		// goes through the "b" substitution stage, the same first stage the evaluate methods use.
		if (codeTxt == null)
			return null;
		ScriptManagerI scriptManager = new ScriptManagerI();
		try {
			return scriptManager.executeSubstitutionScript(actionContext,
					replaceBindedParametersInCode(rSet, codeTxt, ":", false),"b");
		} catch (SQLException e) {
			Global.dLog.write(sessionName, "ActionCodeTypeI=>getFinalBindedCode",
					actionName + " : SQLException : " + e.getMessage(), 0,
					actionLevel,
					"ERROR");
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * set or unset the stopping action flag
	 */
	@Override
	public void setStoppingAction(Boolean b) {
		this.bStoppingAction = b;
	}

	/**
	 * get the sopping action flag
	 */
	@Override
	public Boolean getStoppingAction() {
		return this.bStoppingAction;
	}

	/**
	 * stop the current thread (used only if the action is the running thread)
	 */
	@Override
	public void stopAction() {
		// Interrupts the calling thread, so it stops the action only when called from the action's
		// own thread. The fetch loop in executeDirectBindedCode notices the interrupt through
		// Thread.interrupted().
		setStoppingAction(true);
		Thread.currentThread().interrupt();
	}

	/**
	 * stop a action (more generic method) used only externaly
	 */
	@Override
	public void stopAction(Thread t) {
		// Sets the stop flag before interrupting the given thread; a null thread just sets the
		// flag.
		this.setStoppingAction(true);
		if (t != null) {
			t.interrupt();
		}
	}

	/**
	 * methode a principalement destiné aux sous class pour executer des actions
	 * sans le code spécifique lié à une action de binding
	 */
	@Override
	public int prepareExecuteCode() throws EngineExceptionI {
		// Hook that returns 0 to let executeCode continue. A subclass that returns non-zero makes
		// executeCode skip execution and return that status.
		return 0;
	}

	/**
	 * methode a principalement destiné aux sous class pour préparer l'execution
	 * de code sans le code spécifique lié à une action de binding
	 */
	@Override
	public int prepareSimpleExecuteCode() throws EngineExceptionI {
		// executeCode ignores the value returned here.
		return 0;
	}

	/**
	 * methode a principalement destiné aux sous class pour cloturer l'execution
	 * de code sans le code spécifique lié à une action de binding
	 */
	@Override
	public int finalizeSimpleExecuteCode() throws EngineExceptionI {
		// Only AUTONOMOUS and AUTOCOMMIT connections are closed here; other transaction types keep
		// their connection open after simple execution. sqlTransType must be set whenever
		// isRdbmsLinked is true.
		if (isRdbmsLinked == true) {
			// We have a rdbms transaction in progress.
			if (sqlTransType.equals("AUTONOMOUS")
					|| sqlTransType.equals("AUTOCOMMIT")) {
				closeConnection(connectionName, sqlTransName, sqlTransType,
						true);
			}
		}

		return 0;
	}

	/**
	 * methode a principalement destiné aux sous class pour cloturer l'execution
	 * de code sans le code spécifique lié à une action de binding
	 */
	@Override
	public int finalizeExecuteCode(boolean rollback) throws EngineExceptionI {
		// Delegates to the no-argument finalizeExecuteCode, so the rollback flag has no effect
		// unless a subclass overrides one of them.
		return finalizeExecuteCode();

	}

	@Override
	@Deprecated
	public int prepareDirectBindedFetch(ResultSet rSet)
			throws EngineExceptionI {
		// Called once before the fetch loop. A non-zero return skips both the loop and the final
		// finalizeBindFetch.
		return 0;
	}

	/**
	 * Methode throws when an action is stopping Engine (kill, softstop) during
	 * an bind execution
	 */
	public void finalizeBadDirectBindedFetch() throws EngineExceptionI {
	}

	/**
	 * if the fetch is stopped by the engine you have to use finalizeBad... if
	 * not you can use finalizezBadDirectBinded
	 */
	@Override
	public int finalizeDirectBindedFetch(int row, ResultSet rSet)
			throws EngineExceptionI {
		// Follows the same closing rule as finalizeSimpleExecuteCode, and also skips the close
		// when no connection name was configured.
		if (isRdbmsLinked == true) {

			if (!connectionName.isEmpty()) {
				if (sqlTransType.equals("AUTONOMOUS")
						|| sqlTransType.equals("AUTOCOMMIT")) {
					closeConnection(connectionName, sqlTransName, sqlTransType,
							true);
				}
			}
		}
		return 0;
	}

	/**
	 * Methode appelé pour chaque record d'un resultset après appel à la methode
	 * prepareDirectBinde()
	 */
	@Override
	public int executeDirectBindedFetch(int row, ResultSet rSet,
			ResultSetMetaData rSetMetaData) throws Exception {
		// Called once per accepted row with the 1-based iteration count. A non-zero return ends
		// the fetch loop, unless the action tolerates errors, in which case the status is reset to
		// 0.
		return 0;
	}
	
	/**
	 * evaluate the value of a boolean variable and manage the substitution
	 * @param rSet
	 * @param boolVariable
	 * @return
	 * @throws EngineExceptionI
	 * @throws SQLException 
	 */
	private Boolean evaluateBooleanVariable(ResultSet rSet, IVariable boolVariable)
			throws EngineExceptionI, SQLException  {
		// Runs two substitution passes. The variable text, with :{col}: placeholders filled from
		// rSet, goes through the "b" stage and the result is stored as the variable's last bound
		// value; it then goes through the "s" stage. A script-type error is swallowed when the
		// context allows scripting errors, and the text then stays as it was before that stage
		// (null if the first stage failed).
		ScriptManagerI scriptManager = new ScriptManagerI();
		String SconstValueTxt = null;
		String finalSConstValueTxtScript = boolVariable.getValue();
		String cStringb;
		finalSConstValueTxtScript = replaceBindedParametersInCode(rSet, finalSConstValueTxtScript, ":", false);
		try{
		SconstValueTxt = scriptManager.executeSubstitutionScript(
				actionContext, finalSConstValueTxtScript,"b");
				
		//update variable lastbindvalue for trace purpose
		((Variable) boolVariable).setLastBindedValue(SconstValueTxt);
		}
		 catch (EngineExceptionI e)
				{
					if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
					{
						
					}else
					{
						throw new EngineExceptionI(e);
					}
				}
		try{
		SconstValueTxt = scriptManager.executeSubstitutionScript(
			actionContext, SconstValueTxt,"s");
		}catch (EngineExceptionI e)
		{
			if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
			{
				
			}else
			{
				throw new EngineExceptionI(e);
			}
		}
		// The yes/no mapping runs before whitespace is stripped, so only a value that is exactly
		// yes or no, in any letter case, is mapped. new Boolean then yields true only for "true",
		// ignoring case, and false for any other text that passes verifyType.
		cStringb = SconstValueTxt.toLowerCase(Locale.getDefault());
		if (cStringb.equals("yes")) {
			cStringb = "true";
		} else if (cStringb.equals("no")) {
			cStringb = "false";
		}
		cStringb = cStringb.replaceAll("\\n", "");
		cStringb = cStringb.replaceAll("\\r", "");
		cStringb = cStringb.replaceAll("\\s", "");
		StringOperations.verifyType(boolVariable.getName(), cStringb, boolVariable.getType());
		return new Boolean(cStringb);
	}

	/**
	 * 
	 * @param rSet
	 * @param boolVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getBooleanBindedParameter(ResultSet rSet,
			String boolVariableName) throws EngineExceptionI {
		// A NullPointerException during lookup or evaluation is reported as an EngineExceptionI
		// that names the parameter. The default-value overloads catch that exception to fall back
		// on their default.
		Boolean val = false;
		try {
			IVariable boolVariable = (IVariable) engineContext.getVariable(boolVariableName);
			return evaluateBooleanVariable(rSet,boolVariable);
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		}
		 catch (NullPointerException e) {
		 throw new EngineExceptionI("Parameter '" + boolVariableName
		 + "' is null !", e);
		 } catch (Exception e){ 
			 throw new EngineExceptionI(e);
		 }
	}

	/**
	 * 
	 * @param rSet
	 * @param longVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLongBindedParameter(ResultSet rSet, String longVariableName)
			throws EngineExceptionI {
		// Repeats inline the two-stage evaluation used by evaluateIntegerVariable. new Long
		// rejects text with a decimal point or spaces by throwing NumberFormatException, which the
		// last catch wraps.
		String constValueTxt = null;
		try {
			ScriptManagerI scriptManager = new ScriptManagerI();
			IVariable longVariable = (IVariable) engineContext
					.getVariable(longVariableName);

			String finalSConstValueTxtScript = longVariable.getValue();
			finalSConstValueTxtScript = replaceBindedParametersInCode(rSet,
					finalSConstValueTxtScript, ":", false);
			
			try {
				constValueTxt = scriptManager.executeSubstitutionScript(
						actionContext, finalSConstValueTxtScript,"b");
			 //update variable lastbindvalue for trace purpose
				((Variable) longVariable).setLastBindedValue(constValueTxt);
			}
			 catch (EngineExceptionI e)
					{
						if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
						{
							
						}else
						{
							throw new EngineExceptionI(e);
						}
					}
			try
			{
			// second level variable scripting
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(
					longVariable.getName(), constValueTxt,
					longVariable.getType());
			return new Long(constValueTxt);
		 } catch (EngineExceptionI e) {
		 throw new EngineExceptionI(e);
		 } catch (NullPointerException e) {
		 throw new EngineExceptionI("Parameter '" + longVariableName
		 + "' is null !", e);
		 } catch (Exception e){ throw new EngineExceptionI(e);}
	}

	/**
	 * 
	 * @param rSet
	 * @param doubleVariableName
	 * @return
	 * @throws EngineExceptionI
	 */

	public double getFloatBindedParameter(ResultSet rSet,
			String doubleVariableName) throws EngineExceptionI {
		// Same two-stage evaluation as the long variant. The Double built at the end is unboxed to
		// the primitive return type.
		String constValueTxt = null;
		try {
			ScriptManagerI scriptManager = new ScriptManagerI();
			IVariable doubleVariable = (IVariable) engineContext.getVariable(doubleVariableName);

			String finalSConstValueTxtScript = doubleVariable.getValue();
			finalSConstValueTxtScript = replaceBindedParametersInCode(
					rSet, finalSConstValueTxtScript, ":", false);
			try {
				constValueTxt = scriptManager.executeSubstitutionScript(
						actionContext, finalSConstValueTxtScript,"b");
				
				 //update variable lastbindvalue for trace purpose
				((Variable) doubleVariable).setLastBindedValue(constValueTxt);
			}
			 catch (EngineExceptionI e)
				{
					if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
					{
						
					}else
					{
						throw new EngineExceptionI(e);
					}
				}
			try
			{
			// second level variable scripting
				constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(
					doubleVariable.getName(), constValueTxt,
					doubleVariable.getType());
			return (new Double(constValueTxt));
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + doubleVariableName
					+ "' is null !", e);
		} catch (Exception e){ 
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param integerVariable
	 * @return
	 * @throws EngineExceptionI
	 * @throws SQLException 
	 */
	private Integer evaluateIntegerVariable(ResultSet rSet, IVariable integerVariable)
			throws EngineExceptionI, SQLException  {
		// Example: value "1:{N}:0" with column N equal to 5 becomes "150" before scripting. Text
		// outside the int range makes new Integer throw NumberFormatException, which the callers
		// wrap.
		String constValueTxt = null;
		ScriptManagerI scriptManager = new ScriptManagerI();

		String finalSConstValueTxtScript = integerVariable.getValue();
		finalSConstValueTxtScript = replaceBindedParametersInCode(rSet,
				finalSConstValueTxtScript, ":", false);
		try {
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, finalSConstValueTxtScript,"b");
		 //update variable lastbindvalue for trace purpose
			((Variable) integerVariable).setLastBindedValue(constValueTxt);
		}
		 catch (EngineExceptionI e)
				{
					if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
					{
						
					}else
					{
						throw new EngineExceptionI(e);
					}
				}
		try{
		// second level variable scripting
		constValueTxt = scriptManager.executeSubstitutionScript(
				actionContext, constValueTxt,"s");
		}catch (EngineExceptionI e)
		{
			if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
			{
				
			}else
			{
				throw new EngineExceptionI(e);
			}
		}
		StringOperations.verifyType(
				integerVariable.getName(), constValueTxt,
				integerVariable.getType());
		return (new Integer(constValueTxt));
	}

	/**
	 * 
	 * @param rSet
	 * @param integerVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getIntegerBindedParameter(ResultSet rSet,
			String integerVariableName) throws EngineExceptionI {
		try {
			IVariable integerVariable = (IVariable) engineContext.getVariable(integerVariableName);
			return evaluateIntegerVariable(rSet, integerVariable);
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + integerVariableName
					+ "' is null !", e);
		} catch (Exception e){ throw new EngineExceptionI(e);}
	}

	/**
	 * Get all variables at the current local scope
	 * 
	 * @param rSet
	 * @param pattern
	 * @return
	 * @throws EngineExceptionI
	 * @throws SQLException
	 */
	public Map<String, Object> getAllBindedParameter(ResultSet rSet, String pattern) throws EngineExceptionI, SQLException {
		// Collects every variable under this action's prefix. A null pattern keeps them all;
		// otherwise the short name must match the whole regular expression. Only the types string,
		// integer and boolean (in any letter case) are evaluated; other types are left out of the
		// map, which is keyed by short name.
		Map variables = engineContext.getAllActionVariables(Global.VAR_PREFIXE + actionName);
		Map<String, Object> v = new HashMap<String, Object>();
		for(Variable variable: (Collection<Variable>) variables.values())
		{
			if (pattern == null || variable.getShortName().matches(pattern)) {
				if (variable.getType().toLowerCase().equals("string"))
				{
					v.put(variable.getShortName(), evaluateStringVariable(rSet, variable));
				}else if (variable.getType().toLowerCase().equals("integer"))
				{
					v.put(variable.getShortName(), evaluateIntegerVariable(rSet, variable));
				}else if (variable.getType().toLowerCase().equals("boolean"))
				{
					v.put(variable.getShortName(), evaluateBooleanVariable(rSet, variable));
				}
			}

		}

		return v;
	}

	

	/**
	 * Same two stages as the other evaluate methods, but after verifyType the text is returned
	 * without conversion.
	 */
	private String evaluateStringVariable(ResultSet rSet,
			IVariable stringVariable) throws SQLException, EngineExceptionI {
		String finalSConstValueTxtScript;
		String constValueTxt = null;
		
		finalSConstValueTxtScript = stringVariable.getValue();
		finalSConstValueTxtScript = replaceBindedParametersInCode(rSet,
				finalSConstValueTxtScript, ":", false);
		ScriptManagerI scriptManager = new ScriptManagerI();
		try{
			constValueTxt = scriptManager
				.executeSubstitutionScript(actionContext,
						finalSConstValueTxtScript,"b");
			 //update variable lastbindvalue for trace purpose
			((Variable) stringVariable).setLastBindedValue(constValueTxt);
		}
		catch (EngineExceptionI e)
		{
			if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
			{
				
			}else
			{
				throw new EngineExceptionI(e);
			}
		}
		try
		{
		// 2nd level variables scripting
		constValueTxt = scriptManager.executeSubstitutionScript(actionContext,
				constValueTxt,"s");
		}catch (EngineExceptionI e)
		{
			if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
			{
				
			}else
			{
				throw new EngineExceptionI(e);
			}
		}
		StringOperations.verifyType(
				stringVariable.getName(), constValueTxt,
				stringVariable.getType());
		return constValueTxt;
	}

	/**
	 * 
	 * @param rSet
	 * @param stringVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getStringBindedParameter(ResultSet rSet,
			String stringVariableName) throws EngineExceptionI {
		try {

			IVariable stringVariable = (IVariable) engineContext.getVariable(stringVariableName);
			return evaluateStringVariable(rSet, stringVariable);
			
			

		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + stringVariableName
					+ "' is null !", e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * replace binded parameters :{parm}: by their value in the current row of
	 * the result set
	 */
	@Override
	public String replaceBindedParametersInCode(ResultSet rSet, String codeTxt,
			String bindedParameter) throws SQLException {
		// Wrapping in a new SQLException adds one cause level, so the driver's own exception is
		// reached through getCause().
		try {
			return replaceBindedParametersInCode(rSet, codeTxt, bindedParameter,
					false, "");
		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param codeTxt
	 * @param bindedParameter
	 * @param bReplaceAllByQuestionMark
	 * @return
	 * @throws SQLException
	 */
	@Override
	public String replaceBindedParametersInCode(ResultSet rSet, String codeTxt,
			String bindedParameter, Boolean bReplaceAllByQuestionMark)
			throws SQLException {
		try {
			return replaceBindedParametersInCode(rSet, codeTxt, bindedParameter,
					bReplaceAllByQuestionMark, "");
		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Scans codeTxt for marker+"{" ... "}"+marker and rebuilds it. Text between placeholders is
	 * copied; each placeholder becomes questionMarkReplace in question-mark mode, otherwise the
	 * current row's value of the named column. Example with marker ":" and column ID equal to 7:
	 * "where x = :{ID}:" becomes "where x = 7". A null column value inserts nothing, and an
	 * unknown column raises SQLException from findColumn.
	 */
	public static String replaceBindedParameters(ResultSet rSet, String codeTxt,
			String bindedParameter, Boolean bReplaceAllByQuestionMark,
			String questionMarkReplace, String objectStartDelimiter, String objectEndDelimiter)throws SQLException
	{
		int bindingStartPos = 0;
		int bindingEndPos = 0;
		String newFinalTxtCode = "";
		String cParseString;
		String bindingTxtParameter;
		boolean varFound = false;
		Object oValue;
		try {

			// Parse bindind parameters from code
			bindingEndPos = 0;
			while (bindingStartPos != -1) {
				bindingStartPos = codeTxt.indexOf(bindedParameter + "{",
						bindingEndPos);
				if (bindingStartPos != -1) {
					cParseString = codeTxt.substring(bindingEndPos,
							bindingStartPos);
					newFinalTxtCode = newFinalTxtCode + cParseString;
					// The +2 offsets skip the marker plus its brace, which fits the one-character
					// ":" marker that the callers pass.
					bindingEndPos = codeTxt.indexOf("}" + bindedParameter,
							bindingStartPos + 2);
					if (bindingEndPos != -1) {
						// Binding is present in code
						if (bReplaceAllByQuestionMark == true) {
							// Replace all binding parameter by the replacement string
							newFinalTxtCode = newFinalTxtCode
									+ questionMarkReplace;
						}else
						{
							bindingTxtParameter = codeTxt.substring(
									bindingStartPos + 2, bindingEndPos);
							// Replace by binding parameter value
							if (bindingTxtParameter.startsWith(objectStartDelimiter)
									&& bindingTxtParameter.endsWith(objectEndDelimiter))
							{
								// Strips one leading and one trailing delimiter, so :{"ID"}: with
								// double-quote delimiters looks up column ID.
								bindingTxtParameter = bindingTxtParameter.substring(objectStartDelimiter.length(),bindingTxtParameter.length() - 
										objectEndDelimiter.length());
							}
							oValue = rSet.getObject(rSet
									.findColumn(bindingTxtParameter));
							if (oValue != null) {
								newFinalTxtCode = newFinalTxtCode
										+ oValue.toString();

							}
						}
						varFound = true;
						// Moves past the two-character closer, so the next search and the final
						// tail copy start after it.
						bindingEndPos = bindingEndPos + 2;
					} else {
						// An opener without a closer ends the scan, and the text from that opener
						// onwards is copied as is; "a :{X}: b :{Y" keeps ":{Y" at the end.
						bindingEndPos = bindingStartPos;
						bindingStartPos = -1;
					}
				}
			}
			if (varFound) {
				cParseString = codeTxt.substring(bindingEndPos, codeTxt
						.length());
				newFinalTxtCode = newFinalTxtCode + cParseString;
				return newFinalTxtCode;
			} else {
				// With no complete placeholder the original string is returned unchanged. In
				// question-mark mode rSet is never read, so it may even be unused by the caller.
				return codeTxt;
			}

		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}

	
	@Override
	public String replaceBindedParametersInCode(ResultSet rSet, String codeTxt,
			String bindedParameter, Boolean bReplaceAllByQuestionMark,
			String questionMarkReplace) throws SQLException {
		// Uses this instance's delimiters, which setConnection may have replaced with values from
		// the connection parameters.
		return replaceBindedParameters(rSet, codeTxt, bindedParameter,bReplaceAllByQuestionMark, questionMarkReplace,objectStartDelimiter, objectEndDelimiter);
		
	}

	/**
	 * Analyze the string code and search for binding parameter
	 * 
	 * @param codeTxt
	 * @return
	 */
	public static List<String> getLstTxtCodeBindedParameters(String codeTxt,String objectStartDelimiter,String objectEndDelimiter) {

		// Lists placeholder names in order of appearance, duplicates included, always with the ":"
		// marker. For example, "a=:{X}: and b=:{X}:" gives [X, X]; an opener without a closer ends
		// the scan.
		int bindingStartPos = 0;
		String bindingTxtParameter;
		int bindingEndPos = 0;
		List<String> LstTxtCodeBindedParameters = new ArrayList<String>();

		bindingEndPos = 0;
		while (bindingStartPos != -1) {
			bindingStartPos = codeTxt.indexOf(":" + "{", bindingEndPos);
			if (bindingStartPos != -1) {
				bindingEndPos = codeTxt.indexOf("}" + ":", bindingStartPos);
				if (bindingEndPos != -1) {
					bindingTxtParameter = codeTxt.substring(
							bindingStartPos + 2, bindingEndPos);
					if (bindingTxtParameter.startsWith(objectStartDelimiter) &&
							bindingTxtParameter.endsWith(objectEndDelimiter))
					{
						bindingTxtParameter = bindingTxtParameter.substring(objectStartDelimiter.length(),
							bindingTxtParameter.length() - objectEndDelimiter.length());
					}
					LstTxtCodeBindedParameters.add(bindingTxtParameter);
					bindingEndPos = bindingEndPos + 2;
				} else {
					bindingStartPos = -1;
				}
			}
		}

		return LstTxtCodeBindedParameters;

	}
	
	/**
	 * Analyze the string code and search for binding parameter
	 * 
	 * @param codeTxt
	 * @return Map<parameter name,list<int> of occurences position>
	 */
	public static Map<String,List<Integer>> parseBindedParameters(String codeTxt,String objectStartDelimiter,String objectEndDelimiter) {

		// Maps each name to the 1-based ordinals of its occurrences among all placeholders:
		// ":{X}:, :{Y}:, :{X}:" gives X=[1,3] and Y=[2]. These ordinals line up with statement
		// parameter indexes when every placeholder is replaced by "?".
		int bindingStartPos = 0;
		String bindingTxtParameter;
		int bindingEndPos = 0;
		 Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();

		bindingEndPos = 0;
		int i = 1;
		while (bindingStartPos != -1) {
			bindingStartPos = codeTxt.indexOf(":" + "{", bindingEndPos);
			if (bindingStartPos != -1) {
				bindingEndPos = codeTxt.indexOf("}" + ":", bindingStartPos);
				if (bindingEndPos != -1) {
					bindingTxtParameter = codeTxt.substring(
							bindingStartPos + 2, bindingEndPos);
					if (bindingTxtParameter.startsWith(objectStartDelimiter) &&
							bindingTxtParameter.endsWith(objectEndDelimiter))
					{
						bindingTxtParameter = bindingTxtParameter.substring(objectStartDelimiter.length(),
							bindingTxtParameter.length() - objectEndDelimiter.length());
					}
					List<Integer> occurences = map.get(bindingTxtParameter);
					if (occurences == null){
						occurences = new ArrayList<Integer>();
						map.put(bindingTxtParameter, occurences);
					}
					occurences.add(i++);
					bindingEndPos = bindingEndPos + 2;
				} else {
					bindingStartPos = -1;
				}
			}
		}

		return map;

	}
	
	/**
	 * Analyze the string code and search for binding parameter
	 * 
	 * @param codeTxt
	 * @return
	 */
	@Override
	public ArrayList getLstTxtCodeBindedParameters(String codeTxt) {

		Global.dLog.write(sessionName,
				"ActionCodeTypeI=>getLstTxtCodeBindedParameters", actionName
						+ " : Getting lst parameters", 3, actionLevel, "INFO");
		// The cast holds because the static method builds an ArrayList.
		ArrayList lstTxtCodeBindedParameters = (ArrayList) getLstTxtCodeBindedParameters(codeTxt,objectStartDelimiter,objectEndDelimiter);
		Global.dLog.write(sessionName,
				"ActionCodeTypeI=>getLstTxtCodeBindedParameters", actionName
						+ " : Getting lst parameters - OK", 3, actionLevel,
				"INFO");

		return lstTxtCodeBindedParameters;

	}
	

	/**
	 * 
	 * @param row
	 * @param notFetchestRSet
	 * @param bind
	 * @param OK
	 */
	private void finalizeBindFetch(int row, NotFetchedResultSetBindI notFetchestRSet, ActionBindI bind, boolean OK)
			throws EngineExceptionI, SQLException {

		// With OK false, finalizeDirectBindedFetch and the connection close inside it are skipped.
		// The bind's consumption is adjusted by -1, -1 in both cases.
		if (OK)
			finalizeDirectBindedFetch(row, notFetchestRSet.getResultSet(getActionContext().getActionId()));
		bind.modifyConsummation(actionName, -1, -1);
	}

	/**
	 * 
	 * @param bind
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int executeDirectBindedCode(ActionBindI bind)
			throws EngineExceptionI {
		// This local shadows the field; the field is set from the value returned to run().
		int actionStatus = 0;
		NotFetchedResultSetBindI notFetchedRSet = null;
		String rSetBindSelectTxt;
		String directIsDateAsTimestampTxt;
		// The per-run counters are reset, so getNumBindedReadRecord reflects only this bind.
		bindIteration = 0;
		numBindedReadRecord = -1;
		firstBindException = null;
		boolean continueProcess = true;

		try {

			// waiting a binding producer
			while (!bind.isBindActif() && !getStoppingAction()) {

			}
			// The loop above spins without sleeping until the producer activates the bind or a
			// stop is requested. A stop, either this action's own or the bind's, ends the run with
			// an EngineExceptionI.
			if (getStoppingAction() || bind.bindStopping) {
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode", actionName
								+ " : action stopped without producer", 1,
						actionLevel, "ERROR");
				throw new EngineExceptionI("Action stopped without producer");
			} else {

				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode", actionName
								+ " : producer OK", 2, actionLevel, "DEBUG");
				// Get BindedObjet from bind
				notFetchedRSet = (NotFetchedResultSetBindI) bind
						.getBindedObject();

				// Get ResultSet from binded Object
				if (notFetchedRSet != null) {
					Global.dLog.write(sessionName,
							"ActionCodeTypeI=>executeDirectBindedCode",
							actionName + " - run - " + "Getting resultset OK",
							3, actionLevel, "INFO");
				} else {
					Global.dLog.write(sessionName,
							"ActionCodeTypeI=>executeDirectBindedCode",
							actionName + " - run - "
									+ "Getting resultset KO !!! ", 3,
							actionLevel, "INFO");
				}

				// get Fetch_size parameters
				try {
					// Any failure here, including a null producer object, falls back to
					// Global.DEFAULT_FETCH_SIZE.
					sqlBindingFetchSize = notFetchedRSet
							.getIntegerParameter("SQL_FETCH_SIZE");
				} catch (NullPointerException e) {
					sqlBindingFetchSize = Global.DEFAULT_FETCH_SIZE;
				} catch (Exception e) {
					// FETCH_SIZE not set
					sqlBindingFetchSize = Global.DEFAULT_FETCH_SIZE;
				}
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode", actionName
								+ " : Fetch Size : "
								+ sqlBindingFetchSize.toString(), 3,
						actionLevel, "INFO");

				// Get SelectTxtCode from binded Object
				rSetBindSelectTxt = notFetchedRSet
						.getStringParameter("SELECT_TXT_CODE");
				directIsDateAsTimestampTxt = notFetchedRSet
						.getStringParameter("GET_DATE_AS_TIMESTAMP");
				// Can only turn getDateAsTimestamp on; any producer value other than "true" keeps
				// the value taken from the connection parameters.
				if (directIsDateAsTimestampTxt != null
						&& directIsDateAsTimestampTxt.equals("true")) {
					getDateAsTimestamp = true;
				}

				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode", actionName
								+ " : Select Txt Code : " + rSetBindSelectTxt,
						3, actionLevel, "INFO");

				// execute select statement

				currentRSet = notFetchedRSet.initResultSet(getActionContext()
						.getActionId());
				// The producer opens a result set for each consumer action id. The finally block
				// closes it with the same id.
				ResultSetMetaData rSetMetaData = currentRSet.getMetaData();

				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode", actionName
								+ " : Select Prepared - OK", 3, actionLevel,
						"INFO");

				actionStatus = prepareDirectBindedFetch(currentRSet);
				if (actionStatus == 0) {
					// Changing from -1 to 0 marks that the fetch loop has started.
					numBindedReadRecord = 0;

					while ((actionStatus == 0) && (continueProcess)) {
						// set flag according to rset current row position
						continueProcess = currentRSet.next();

						// test user interruption of the actionCode thread
						if (Thread.interrupted()) {
							// Checked after each next() call. interrupted() clears the flag, and
							// the InterruptedException reaches its own handler, which publishes a
							// killed-by-engine message.
							Global.dLog
									.write(sessionName,
											"ActionCodeTypeI=>executeDirectBindedCode",
											actionName
													+ " : Interrupting thread...",
											3, actionLevel, "DEBUG");
							throw new InterruptedException("Interrupted by engine !");
						}
						
						if (continueProcess) {
							// bindIteration counts every fetched row, whether or not a condition
							// later skips it.
							bindIteration++;
							actionContext.setCurrentBindIteration(bindIteration);
							// Verification dans la liste de
							// condition des bind de l'occurence d'un
							// script à évaluer...
							// We may have bind script condition in the bind. 
							
							ActionGraphLink scriptGraphBindLink = null;
							boolean continueScriptEval = true;
							// The condition list is shared between threads, so the lookup is
							// synchronised on it. A missing entry or a lookup failure means the
							// row runs unconditionally.
							synchronized (bind.lstConditions) {
								try{
									scriptGraphBindLink = bind.lstConditions.get(actionName);
								} catch (Exception e)
								/* if exception plugs is desactive */
								{
									scriptGraphBindLink = null;
								}
							}
							if (scriptGraphBindLink != null) {
								continueScriptEval = false;
								Global.dLog.write(sessionName,
										"ActionCodeTypeI=>executeDirectBindedCode",
										actionName
												+ " : Preparing before executeDirectBindedFetch : ",
										6, actionLevel, "DEBUG");
								ScriptManagerI scriptManager = new ScriptManagerI();
								// The condition script receives this row's values and is evaluated
								// in the father context when there is one. A script error either
								// aborts the bind with a published message or, when scripting
								// errors are allowed, counts as false, so the row is skipped.
								String finalScriptTxt = replaceBindedParametersInCode(
										currentRSet,
										scriptGraphBindLink.scriptCondition.script,
										":", false);
								try {
									scriptGraphBindLink.scriptCondition = scriptManager
													.evaluateCondition(
															!actionContext.hasFather() ? actionContext
															:actionContext.getFatherContext(),
															scriptGraphBindLink.scriptCondition,
															finalScriptTxt);
								} catch (EngineExceptionI e) {
									if (!actionContext
											.getAllowsScriptingErrors()) {
										addVariableWithULog(
												Global.VAR_PREFIXE + actionName + "/"
														+ VariableType.CORE_RET_MESS.getName(),
												"Engine Exception in the bind scripting evaluation : " + e.getMessage(),
												"String", false);
										throw new EngineExceptionI(e);
									} else {
										// if scripting errors are allowed,
										// evaluate condition as false
										scriptGraphBindLink.scriptCondition.value = false;
									}
								}
								if (scriptGraphBindLink.scriptCondition.value) {
									continueScriptEval = true;
								}
							}

							if (continueScriptEval) {
								// Counts only the rows that passed the condition; this count is
								// later reported as the last row position.
								numBindedReadRecord++;
								try {

									actionStatus = executeDirectBindedFetch(
											bindIteration, currentRSet,
											rSetMetaData);

								} catch (Exception e) {
									// With stop-on-error, the bind is finalised (OK false unless
									// errors are tolerated) and the first exception is rethrown.
									// It then passes through the handlers below, which publish it.
									if (firstBindException == null) {
										firstBindException = e;
									}
									// if bind stop on error parameter set,
									// stop bind processing
									if (actionContext.isStopBindOnError()) {

										if (firstBindException != null
												&& !actionContext.getToleratedError())
										{
											finalizeBindFetch(bindIteration,
													notFetchedRSet, bind,
													false);
										} else {
											finalizeBindFetch(bindIteration,
													notFetchedRSet, bind, true);
										}

										throw firstBindException;
									}
								}
							}
							// With tolerated errors, a non-zero hook status is reset so the loop
							// moves on to the next row.
							if (actionStatus != 0 && actionContext.getToleratedError()) {
								actionStatus = 0;
							}
						} 

					}// end while rset row

					// at the end of the bind, if an exception has
					// appear in a bind, report it
					// if actionCode parameter TolereError is set to true
					if (actionStatus == 0) {
						// At the normal end of the loop, finalizeDirectBindedFetch runs unless an
						// error occurred and errors are not tolerated. The first exception is then
						// rethrown into the handlers below, so it is reported even when tolerated.
						if (firstBindException != null &! actionContext.getToleratedError()) {
							finalizeBindFetch(bindIteration, notFetchedRSet, bind, false);
						} else {
							finalizeBindFetch(bindIteration, notFetchedRSet, bind, true);
						}

					}
					if (firstBindException != null) {
						throw firstBindException;
					}

				} // end if (actionStatus == OK)

			}

		} catch (SQLException e) {
			// SQL errors publish their message without the existence check that the
			// engine-exception handler applies.
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode", actionName
							+ " : General SQL Exception : " + e.getMessage(),
					1, actionLevel, "ERROR");
			addVariableWithULog(
					Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
					"General SQL Exception : " + e.getMessage(), "String",
					false);
			throw new EngineExceptionI(e);
		} catch (EngineExceptionI e) {
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode", actionName
							+ " : Engine Exception : " + e.getMessage(), 1,
					actionLevel, "ERROR");
			// A message published earlier, such as the bind-script error, is kept instead of being
			// replaced by this one.
			if (!engineContext.existsVariable(Global.VAR_PREFIXE + actionName + "/"
					+ VariableType.CORE_RET_MESS.getName())) {
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						e.getMessage(), "String", false);
			}

			if (!actionContext.getToleratedError()) {
				finalizeBadDirectBindedFetch();
			}
			
			// Appends a "Last row position" SQLException to the end of the driver's exception
			// chain, carrying the number of rows passed to executeDirectBindedFetch.
			addInfoOnSqlException(e, numBindedReadRecord);
			throw new EngineExceptionI(e);
		}catch (InterruptedException e) {
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode", actionName
							+ " : Resulset Killed by Engine : " + e.getMessage(), 1,
					actionLevel, "ERROR");
			addVariableWithULog(
					Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
					"Resulset Killed by Engine : " + e.getMessage(), "String", false);

			if (!actionContext.getToleratedError()) {
				finalizeBadDirectBindedFetch();
			}
		
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode", actionName
							+ " : General Exception : " + e.getMessage(), 1,
					actionLevel, "ERROR");
			addVariableWithULog(
					Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
					"General Exception : " + e.getMessage(), "String", false);

			if (!actionContext.getToleratedError()) {
				finalizeBadDirectBindedFetch();
			}
			throw new EngineExceptionI(e);
		} finally {

			// The producer's result set is closed on every exit path; a failure to close it is
			// only printed.
			if (notFetchedRSet != null) {
				try {
					notFetchedRSet.closeResultSet(getActionContext()
							.getActionId());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		return actionStatus;

	}

	/**
	 * 
	 * @param bind
	 * @throws EngineExceptionI
	 * @throws InterruptedException
	 */
	public void wait(ActionBindI bind) throws EngineExceptionI, InterruptedException {
		// Calls vérifConsommation on the bind first, then raises an EngineExceptionI if the action
		// context is stopping.
		bind.vérifConsommation();

		if (actionContext.getIsStopping()) {
			throw new EngineExceptionI("Stopping Action...");
		}
	}

	/**
	 * 
	 * @param bind
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int executeBindedCode(ActionBindI bind) throws EngineExceptionI {
		int actionStatus = 0;
	
		// Only the exact type DirectBind is executed here; any other bind type returns 0 without
		// running code.
		if (bind.bindType.equals("DirectBind")) {
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeBindedCode", actionName
							+ " : DIRECT BIND", 3, actionLevel, "DEBUG");
			actionStatus = executeDirectBindedCode(bind);
		}

		return actionStatus;

	}

	/**
	 * default code execution method (it should be overidded)
	 */
	@Override
	public int executeSimpleCode() throws EngineExceptionI {
		return 0;
	}

	/**
	 * Run the action code (prepare, execute and finalize)
	 * 
	 * @return the execution status
	 */
	@Override
	public int executeCode() {

		ActionBindI bind = null;
		int actionStatus = 0;

		Global.dLog.write(sessionName, "ActionCodeTypeI=>executeCode",
				actionName + " : running action code", 3, actionLevel, "DEBUG");

		try {
			try {

				// Resets the field so the status of a previous run is not reported during this
				// one; run() stores the returned status back into it.
				this.actionStatus = 0;

				// performAction initialisation
				actionStatus = prepareExecuteCode();
				// A non-zero status from prepareExecuteCode skips execution and is returned
				// unchanged.
				if (actionStatus == 0) {
					Exception e = null;

					if ((actionTxtCode != null && !actionTxtCode.equals("")) || bNullCodeAllowed) {
						// Only an action that is the target of a bind and not itself a source runs
						// per row. Sources and unbound actions take the simple path below.
						if (actionContext.isTrgBindedAction() && !actionContext.isSrcBindedAction()) {
							try {
								Global.dLog.write(sessionName,
											"ActionCodeTypeI=>executeCode", actionName+ " : Before bind getting", 3, actionLevel, "DEBUG");
								bind = actionContext.getTrgBind(actionName);
								Global.dLog.write(sessionName,
											"ActionCodeTypeI=>executeCode", actionName+ " : After bind getting", 3, actionLevel, "DEBUG");
							} catch (Exception ex) {
								// If the bind cannot be obtained, the error is published and the
								// status set to -1. Execution is skipped, but
								// finalizeExecuteCode(false) still runs.
								addVariableWithULog(
										Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
										"Exception Erreur : " + ex.getMessage(),
										"String", false);
								actionStatus = -1;						
							}
							if (actionStatus == 0) {
								// DirectBind and DirectMemoryBind go through executeBindedCode;
								// any other bind type runs once, like an unbound action.
								if (bind.bindType.equals("DirectBind") || bind.bindType.equals("DirectMemoryBind")) {
									actionStatus = executeBindedCode(bind);
									} else {
							  
									prepareSimpleExecuteCode();
									try {
										// The exception is held so that finalizeSimpleExecuteCode
										// and finalizeExecuteCode(true) run before it is rethrown
										// to the outer handlers.
										executeSimpleCode();
									}
									catch (Exception ex)
									{
										e = ex;
									}
									finally
									{
										finalizeSimpleExecuteCode();
									}
								}
							}

							}else
						{
							prepareSimpleExecuteCode();
							try {
								executeSimpleCode();
							}
							catch (Exception ex)
							{
								e = ex;
							}
							finally
							{
								finalizeSimpleExecuteCode();
							}
						}

						finalizeExecuteCode(e != null);
						// rethrow the execution exception after finalization
						if (e != null)
							throw e;

					} else {
						// Reached when the action text is null or empty and bNullCodeAllowed is
						// false.
						this.actionStatus = -1;
						throw new EngineExceptionI("Null or empty action code isn't allowed for this action");
					}
				}

			} catch (NoSuchMethodError e) {
				// Linkage errors and other JVM errors become EngineExceptionI with a published
				// message, so the outer handler also records a stack trace for them.
				this.actionStatus = -1;
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						"A method was not found in the engine, contact your supplier : "
								+ e.getMessage(), "String", false);
				throw new EngineExceptionI(
						"A method was not found in the engine, contact your supplier",
						e);
			} catch (NoClassDefFoundError e) {
				this.actionStatus = -1;
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						"A class was not found in the engine, contact your supplier : "
								+ e.getMessage(), "String", false);
				throw new EngineExceptionI(
						"A class was not found in the engine, contact your supplier",
						e);
			} catch (Error e) {
				this.actionStatus = -1;
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						"Unknown Error, contact your supplier : "
								+ e.getMessage(), "String", false);
				throw new EngineExceptionI(
						"Unknown java.lang.error working with the engine, contact your supplier",
						e);
			}

		} catch (EngineExceptionI ex) {
			this.actionStatus = -1;
			actionStatus = -1;	
			// The throwable returned by searchRealException supplies the message, the SQL
			// next-exception chain and the stack trace. Its message is published only when no
			// return message exists yet.
			Throwable e = ex.searchRealException();
			
			if (!engineContext.existsVariable(Global.VAR_PREFIXE + actionName + "/"
					+ VariableType.CORE_RET_MESS.getName())) {
				addVariableWithULog(
						Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
						"Engine Exception : " + e.getMessage(), "String",
						false);
			}
			publishSqlExceptionChain(e, 1);

			addVariableWithULog(Global.VAR_PREFIXE + actionName + "/"
					+ VariableType.CORE_STACK_TRACE.getName(),
					EngineExceptionI.getStackTraceString(e), "String", false);
		} catch (Exception e) {
			this.actionStatus = -1;
			actionStatus = -1;
			if (!engineContext.existsVariable(Global.VAR_PREFIXE + actionName + "/"
					+ VariableType.CORE_RET_MESS.getName())) {
				// When the stop flag is set, the message says the engine killed the action.
				if (getStoppingAction()) {
					addVariableWithULog(
							Global.VAR_PREFIXE + actionName + "/"
									+ VariableType.CORE_RET_MESS.getName(),
							"Action killed by engine : " + e.getMessage(),
							"String", false);
				} else {
					addVariableWithULog(
							Global.VAR_PREFIXE + actionName + "/"
									+ VariableType.CORE_RET_MESS.getName(),
							"Exception : " + e.getMessage(), "String", false);
				}
			}
			addVariableWithULog(Global.VAR_PREFIXE + actionName + "/"
					+ VariableType.CORE_STACK_TRACE.getName(),
					EngineExceptionI.getStackTraceString(e), "String", false);			

		}

		// If a hook returned 1 while a stop was requested, the stop flag is cleared and the
		// context is marked as not stoppable.
		if (actionStatus == 1 && getStoppingAction()) {
			actionContext.setCanBeStopped(false);
			setStoppingAction(false);
		}
		// Cleared so that a later run must assign a connection again before using the file-table
		// methods.
		jdbcConnection = null;

		return actionStatus;
	}

	/**
	 * rpad("ab",4,"*") gives "ab**". Every space is replaced, including spaces inside s; a string
	 * longer than n is returned unpadded, and n <= 0 gives "".
	 */
	public static String rpad(String s, int n, String replaceString) {
		if (n > 0) {
			return (String.format("%1$-" + n + "s", s)).replace(" ",
					replaceString);
		} else {

			return "";
		}
	}

	/**
	 * lpad("7",2,"0") gives "07", which is how the two-digit suffix of chained stack-trace names
	 * is built.
	 */
	public static String lpad(String s, int n, String replaceString) {
		if (n > 0) {
			return (String.format("%1$" + n + "s", s)).replace(" ",
					replaceString);
		} else {

			return "";
		}
	}

	/**
	 * Publishes each next exception of an SQLException under a numbered name, recursing with i+1.
	 * If e chains to n1 and n1 to n2, n1 is published as 01 and n2 as 02. Recursion stops at the
	 * first non-SQLException, at the end of the chain, or after suffix 09.
	 */
	private void publishSqlExceptionChain(Throwable e, int i) {
		if (e instanceof SQLException && ((SQLException) e).getNextException() != null && i <= 9) {
			addVariableWithULog(
					Global.VAR_PREFIXE
							+ actionName
							+ "/"
							+ VariableType.CORE_STACK_TRACE_NEXT_.getName()
							+ lpad(String.valueOf(i), 2, "0"),
					EngineExceptionI.getStackTraceString(((SQLException) e)
							.getNextException()), "String", false);
			Throwable stack = ((SQLException) e).getNextException();
			publishSqlExceptionChain(stack, i + 1);

		} else {
			return;
		}

	}

	@Override
	public Thread runAction() {
		Global.dLog.write(sessionName, "ActionCodeTypeI=>runAction", actionName
				+ " : starting thread", 3, actionLevel, "DEBUG");
		// Returns an unstarted thread; the caller must start it.
		return new Thread(this);
	}

	@Override
	public void run() {
		this.actionStatus = this.executeCode();
		Global.dLog.write(sessionName, "ActionCodeTypeI=>run", actionName
				+ " : notifying action", 3, actionLevel, "DEBUG");
		// Notifies the context only after the status is stored, so a waiting thread reads the
		// final status.
		actionContext.notifyAction();

	}

	/**
	 * 
	 * @param doubleVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getFloatParameter(String doubleVariableName)
			throws EngineExceptionI {
		// Unlike the bound variants, this has no row placeholders and only the "s" substitution
		// stage, and it does not update the variable's last bound value. The long, integer,
		// boolean and string variants below follow the same steps.
		String constValueTxt = null;
		try {
			IVariable doubleVariable = (IVariable) engineContext.getVariable(doubleVariableName);
			ScriptManagerI scriptManager = new ScriptManagerI();
			constValueTxt = doubleVariable.getValue();
			try {
				constValueTxt = scriptManager.executeSubstitutionScript(
						actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}

			StringOperations.verifyType(
					doubleVariable.getName(), constValueTxt,
					doubleVariable.getType());
			return new Double(constValueTxt);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + doubleVariableName + "' is null !", e);
		} catch (EngineExceptionI e){
			throw new EngineExceptionI(e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
		
	}

	/**
	 * 
	 * @param longVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLongParameter(String longVariableName)
			throws EngineExceptionI {
		String constValueTxt = null;
		try {
			IVariable longVariable = (IVariable) engineContext.getVariable(longVariableName);
			 ScriptManagerI scriptManager = new ScriptManagerI();
			constValueTxt = longVariable.getValue();
			try
			{
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(
					longVariable.getName(), constValueTxt,
					longVariable.getType());
			return new Long(constValueTxt);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + longVariableName
					+ "' is null !", e);
		} catch (EngineExceptionI e){
			throw new EngineExceptionI(e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * 
	 * @param integerVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getIntegerParameter(String integerVariableName)
			throws EngineExceptionI {
		String constValueTxt = null;
		try {
			IVariable integerVariable = (IVariable) engineContext.getVariable(integerVariableName);
			 ScriptManagerI scriptManager = new ScriptManagerI();
			constValueTxt = integerVariable.getValue();
			try{
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(
					integerVariable.getName(), constValueTxt,
					integerVariable.getType());
			return new Integer(constValueTxt);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + integerVariableName
					+ "' is null !", e);
		} catch (EngineExceptionI e){
			throw new EngineExceptionI(e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * 
	 * @param booleanVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getBooleanParameter(String booleanVariableName)
			throws EngineExceptionI {
		String constValueTxt = null;
		try {
			IVariable booleanVariable = (IVariable) engineContext.getVariable(booleanVariableName);
			 ScriptManagerI scriptManager = new ScriptManagerI();
			constValueTxt = booleanVariable.getValue();
			try{
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt,"s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			
			// Uses the same yes/no mapping, whitespace stripping and true-only-for-"true"
			// conversion as evaluateBooleanVariable.
			String cStringb = constValueTxt.toLowerCase(Locale.getDefault());
			
			if (cStringb.equals("yes")) {
				cStringb = "true";
			} else if (cStringb.equals("no")) {
				cStringb = "false";
			}
			cStringb = cStringb.replaceAll("\\n", "");
			cStringb = cStringb.replaceAll("\\r", "");
			cStringb = cStringb.replaceAll("\\s", "");
			StringOperations.verifyType(booleanVariable.getName(), cStringb, booleanVariable.getType());
			return new Boolean(cStringb);
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + booleanVariableName
					+ "' is null !", e);
		} catch (EngineExceptionI e){
			throw new EngineExceptionI(e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}

	}

	/**
	 * 
	 * @param stringVariableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getStringParameter(String stringVariableName)
			throws EngineExceptionI {
		try {
			IVariable stringVariable = (IVariable) engineContext.getVariable(stringVariableName);
			 ScriptManagerI scriptManager = new ScriptManagerI();
			String constValueTxt = stringVariable.getValue();
			try{
			constValueTxt = scriptManager.executeSubstitutionScript(
					actionContext, constValueTxt, "s");
			}catch (EngineExceptionI e)
			{
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && actionContext.getAllowsScriptingErrors())
				{
					
				}else
				{
					throw new EngineExceptionI(e);
				}
			}
			// The string variant returns the substituted text without calling verifyType.
			return constValueTxt;
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Parameter '" + stringVariableName
					+ "' is null !", e);
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * Compute the action levels compared to his name
	 */
	protected void computeActionLevel() {
		// The level is 1 plus the number of slashes after the first character. "/main/sub" has one
		// such slash, at index 5, so its level is 2; starting the search at index 1 ignores a
		// leading slash.
		int pos = 0;
		int StartPos = 1;
		int actionLevel = 1;
		while (pos != -1) {
			pos = actionName.indexOf("/", StartPos);
			if (pos != -1) {
				StartPos = pos + 1;
				actionLevel = actionLevel + 1;
			}
		}
		this.actionLevel = actionLevel;
	}

	/**
	 * 
	 * @throws EngineExceptionI
	 */
	public void createFileTable() throws EngineExceptionI {
		Statement createStatement = null;
		String createTable;
		String dropTable;
		try {
			// Needs jdbcConnection to be assigned beforehand.
			createStatement = jdbcConnection.createStatement();
			Global.dLog.write(sessionName, actionClassName + "=>createTables", actionName
					+ " : Statement Created", 2, actionLevel, "DEBUG");
			
			// sqlSchemaName is used as the prefix as is, so it must carry the trailing dot added
			// by setStandardConnectionParameters. DROP errors are ignored, so a table that does
			// not exist yet is not an error.
			dropTable = "DROP TABLE " + sqlSchemaName + "IND_SESSION_FILE_OP_LST";
			
			try{
			createStatement.execute(dropTable);
			} catch (Exception e)
			{
				// nothing to do
			}
			Global.dLog.write(sessionName, actionClassName + "=>createTables", actionName
					+ " : Drop OK", 2, actionLevel, "DEBUG");
			// The last column, FILE_LENGTH, marks the extended layout that getFileTableVersion
			// looks for. The CREATE itself is not guarded, so a failure is published and raised.
			createTable = "CREATE TABLE "
					+ sqlSchemaName
					+ "IND_SESSION_FILE_OP_LST "
					+ "(\t"
					+ "SESS_ID           \t\t"
					+ varcharType
					+ "(50), "
					+ "SESS_NAME         \t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "ACT_ID            \t\t"
					+ varcharType
					+ "(50), "
					+ "ACT_NAME          \t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "ACT_ITER          \t\t"
					+ numericType
					+ "(10), "
					+ "FILE_ID           \t\t"
					+ numericType
					+ "(10), "
					+ "FILE_OPERATION\t \t\t"
					+ varcharType
					+ "(50), "
					+ "FILE_NAME\t\t\t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_DIR  \t \t\t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_FROM_DIR  \t \t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_FROM_FILE   \t \t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_TO_DIR     \t \t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_TO_FILE     \t \t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "FILE_OPERATION_DATE  \t"
					+ varcharType
					+ "(25), "
					+ "STATUS     \t \t\t"
					+ varcharType
					+ "(35), "
					+ "STATUS_COMMENT  \t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "STATUS_DATE  \t\t\t"
					+ varcharType
					+ "(25), "
					+ "USER_COMMENT\t \t\t"
					+ varcharType
					+ "("
					+ String.valueOf(varcharSize)
					+ "), "
					+ "USER_FLAG     \t \t\t"
					+ varcharType
					+ "(35), "
					+ "USER_DATE  \t\t\t"
					+ varcharType
					+ "(25), "
					+ "FILE_IS_HIDDEN  \t\t\t"
					+ numericType
					+ "(1), "
					+ "FILE_LAST_MODIFIED  \t\t\t"
					+ numericType
					+ "(20), "
					+ "FILE_LAST_MODIFIED_DATE  \t\t\t"
					+ varcharType
					+ "(25), "
					+ "FILE_CAN_READ  \t\t\t"
					+ numericType
					+ "(1), "
					+ "FILE_CAN_WRITE\t\t\t"
					+ numericType
					+ "(1), "
					+ "FILE_CAN_EXECUTE\t\t\t"
					+ numericType
					+ "(1), "
					+ "FILE_IS_DIRECTORY\t\t"
					+ numericType
					+ "(1), "
					+ "FILE_LENGTH\t\t\t"
					+ numericType
					+ "(20) "
					+ ")";

			createStatement.execute(createTable);

		} catch (SQLException e) {
			Global.dLog.write(sessionName, actionClassName + "=>createTables", actionName
					+ " : Table Creation error" + e.getMessage(), 0,
					actionLevel, "ERROR");
			addVariableWithULog(
					Global.VAR_PREFIXE + actionName + "/" + VariableType.CORE_RET_MESS.getName(),
					actionClassName + "=>createTables : " + e.getMessage(),
					"String", false);

			throw new EngineExceptionI(e);
		} finally {
			if (createStatement != null)
				try {
					createStatement.close();
				} catch (SQLException e) {
					// nothing to do
				}
		}
		Global.dLog.write(sessionName, actionClassName + "=>createTables", actionName
				+ " : Table Creation OK", 2, actionLevel, "DEBUG");

	}

	/**
	 * 
	 * @param method
	 * @param Text
	 * @param Level
	 * @param Type
	 */
	public void debugLog(String method, String Text, int Level, String Type) {
		Global.dLog.write(sessionName, this.getClass().getName() + "=>"
				+ method,
				actionName + " : " + Text, Level, actionLevel,
				Type);
	}

	/**
	 * 
	 * @param variableName
	 * @param variableValue
	 */
	public void publishVariable(String variableName, Object variableValue) {
		publishVariable(variableName, variableValue, null, false);

	}

	public void publishVariable(String variableName, Object variableValue,
			String variableType) {
		publishVariable(variableName, variableValue, variableType, false);

	}

	public boolean existsVariable(String variableName)
	{
		return actionContext.getGetter().existsVariable(variableName);
	}
	
	public void publishStatistic(String variableName, long variableValue, boolean bCumulative) {
		if (!bCumulative)
		{
			publishVariable(variableName,String.valueOf( variableValue), "Long", false);
		}
		else
		{
			publishCumulativeVariable(variableName,String.valueOf( variableValue), "Long", false);
		}
	}

	public void publishVariable(String variableName, Object variableValue,
			String variableType, boolean variablePersist) {
		
		
		(actionContext.getPublisher()).publishWithMode(variableName, variableValue,
				variableType, variablePersist,
				false, VariablePublicationMode.DYNAMIC);

	}

	public void publishCumulativeVariable(String variableName,
			Object variableValue,
			String variableType, boolean variablePersist) {
		(actionContext.getPublisher()).publishDynamic(variableName, variableValue,
				variableType, variablePersist);
		}

	/**
	 * 
	 * @param rSet
	 * @return
	 * @throws SQLException
	 */
	public String replaceBindedParameterInTxtCode(ResultSet rSet)
			throws SQLException {
		if (actionTxtCode != null && rSet != null) {
			return replaceBindedParametersInCode(rSet, actionTxtCode, ":",
					true, "?");

		} else {
			return actionTxtCode;
		}
	}

	/**
	 * get the local variable value of the action
	 * 
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalStringParameter(String variableName)
			throws EngineExceptionI {
		// The name is built from the action's own scope: action "/main/load" and name
		// "SQL_CONNECTION" give Global.VAR_PREFIXE + "/main/load/SQL_CONNECTION".
		return getStringParameter(Global.VAR_PREFIXE + actionName + "/" + variableName);
	}

	/**
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @return
	 */
	public String getLocalStringParameter(String variableName,
			String defaultValue) {
		String stringValue = null;
		try {
			stringValue = getLocalStringParameter(variableName);
		} catch (EngineExceptionI e) {
			// Any EngineExceptionI yields the default, including type-check and script failures,
			// not only a missing variable.
			stringValue = defaultValue;
		}
		return stringValue;

	}

	/**
	 * decrypt the variable value, we have to check if the parameter value has
	 * been set or will retrieve the main parameter
	 * 
	 * @param rSet
	 * @param variableParameterName
	 * @param variableMaintName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalPasswordParameter(ResultSet rSet, String variableParameterName, 
			String variableMaintName) throws EngineExceptionI {
		String strVariable;
		// A password parameter that is set is decrypted. When it is absent, the main parameter is
		// returned as read, without decryption; both lookups fill row values when rSet is
		// non-null.
		strVariable = getLocalStringBindedParameter(rSet, variableParameterName, null);
		if (strVariable != null) {
			return getActionContext().decryptString(strVariable);
		}else
		{
			return getLocalStringBindedParameter(rSet, variableMaintName);
		}
	}
	
	/**
	 * decrypt the variable value, we have to check if the parameter value has
	 * been set or will retrieve the main parameter
	 * 
	 * @param rSet
	 * @param variableParameterName
	 * @param variableMaintName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalPasswordParameter(ResultSet rSet, String variableParameterName, String variableMaintName,String defaultValue) throws EngineExceptionI {
		try{
			return getLocalPasswordParameter(rSet, variableParameterName, variableMaintName);
		} catch (EngineExceptionI e)
		{
			// Falls back to the default when the lookup or the decryption fails.
			return defaultValue;
		}
		
	}

	/**
	 * get the local parameter by replacing binded parameter. if the resultset
	 * is null, the local parameter is read without binding
	 * 
	 * @param rSet
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalStringBindedParameter(ResultSet rSet,
			String variableName) throws EngineExceptionI {
		// Without a row, the plain lookup is used, so no :{col}: placeholders are filled.
		if (rSet != null) {
			return getStringBindedParameter(rSet, Global.VAR_PREFIXE + actionName + "/"
					+ variableName);
		} else {
			return getLocalStringParameter(variableName);
		}
	}

	/**
	 * get the local string parameter by replacing binded parameter. if the
	 * local parameter can't be read take the specified default value. if the
	 * resultset is null, the local parameter is read without binding
	 * 
	 * @param rSet
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalStringBindedParameter(ResultSet rSet,
			String variableName, String defaultValue) throws EngineExceptionI {
		String stringValue = null;
		// With a row, failures fall back to the default here; without one, the non-bound default
		// overload does the same.
		if (rSet != null) {
			try {
				stringValue = getLocalStringBindedParameter(rSet, variableName);
			} catch (EngineExceptionI e) {
				stringValue = defaultValue;
			}
			return stringValue;
		} else {
			return getLocalStringParameter(variableName, defaultValue);
		}
	}

	/**
	 * 
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getLocalBooleanParameter(String variableName)
			throws EngineExceptionI {
		return getBooleanParameter(Global.VAR_PREFIXE + actionName + "/" + variableName);
	}

	/**
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @return
	 */
	public Boolean getLocalBooleanParameter(String variableName,
			Boolean defaultValue) {
		Boolean booleanValue = null;
		try {
			booleanValue = getLocalBooleanParameter(variableName);
		} catch (EngineExceptionI e) {
			booleanValue = defaultValue;
		}
		return booleanValue;

	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getLocalBooleanBindedParameter(ResultSet rSet,
			String variableName) throws EngineExceptionI 
	{
		if (rSet != null) {
			return getBooleanBindedParameter(rSet, Global.VAR_PREFIXE + actionName + "/"
					+ variableName);
		} else {
			return getLocalBooleanParameter(variableName);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getLocalBooleanBindedParameter(ResultSet rSet,
			String variableName, Boolean defaultValue) throws EngineExceptionI {
		Boolean booleanValue = null;
		if (rSet != null) {
			try {
				booleanValue = getLocalBooleanBindedParameter(rSet, variableName);
			} catch (EngineExceptionI e) {
				booleanValue = defaultValue;
			}
			return booleanValue;
		} else {
			return getLocalBooleanParameter(variableName, defaultValue);
		}
	}

	/**
	 * 
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getLocalIntegerParameter(String variableName)
			throws EngineExceptionI {
		return getIntegerParameter(Global.VAR_PREFIXE + actionName + "/" + variableName);
	}

	/**
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @return
	 */
	public Integer getLocalIntegerParameter(String variableName,
			Integer defaultValue) {
		Integer integerValue = null;
		try {
			integerValue = getLocalIntegerParameter(variableName);
		} catch (EngineExceptionI e) {
			integerValue = defaultValue;
		}
		return integerValue;

	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getLocalIntegerBindedParameter(ResultSet rSet,
			String variableName) throws EngineExceptionI {
		if (rSet != null) {
			return getIntegerBindedParameter(rSet, Global.VAR_PREFIXE + actionName + "/"
					+ variableName);
		} else {
			return getLocalIntegerParameter(variableName);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getLocalIntegerBindedParameter(ResultSet rSet,
			String variableName, Integer defaultValue) throws EngineExceptionI {
		Integer integerValue = null;
		if (rSet != null) {
			try {
				integerValue = getLocalIntegerBindedParameter(rSet, variableName);
			} catch (EngineExceptionI e) {
				integerValue = defaultValue;
			}
			return integerValue;
		} else {
			return getLocalIntegerParameter(variableName, defaultValue);
		}
	}

	/**
	 * 
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLocalLongParameter(String variableName)
			throws EngineExceptionI {
		return getLongParameter(Global.VAR_PREFIXE + actionName + "/" + variableName);
	}

	/**
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @return
	 */
	public Long getLocalLongParameter(String variableName, Long defaultValue) {
		Long longValue = null;
		try {
			longValue = getLocalLongParameter(variableName);
		} catch (EngineExceptionI e) {
			longValue = defaultValue;
		}
		return longValue;
	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLocalLongBindedParameter(ResultSet rSet, String variableName)
			throws EngineExceptionI {
		if (rSet != null) {
			return getLongBindedParameter(rSet, Global.VAR_PREFIXE + actionName + "/"
					+ variableName);
		} else {
			return getLocalLongParameter(variableName);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLocalLongBindedParameter(ResultSet rSet, String variableName,
			Long defaultValue) throws EngineExceptionI {
		Long longValue = null;
		if (rSet != null) {
			try {
				longValue = getLocalLongBindedParameter(rSet, variableName);
			} catch (EngineExceptionI e) {
				longValue = defaultValue;
			}
			return longValue;
		} else {
			return getLocalLongParameter(variableName, defaultValue);
		}

	}

	/**
	 * 
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatParameter(String variableName)
			throws EngineExceptionI {
		return getFloatParameter(Global.VAR_PREFIXE + actionName + "/" + variableName);
	}

	/**
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatParameter(String variableName, Double defaultValue)
			throws EngineExceptionI {
		Double floatValue = null;
		try {
			floatValue = getLocalFloatParameter(variableName);
		} catch (EngineExceptionI e) {
			floatValue = defaultValue;
		}
		return floatValue;

	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatBindedParameter(ResultSet rSet,
			String variableName, Double defaultValue) throws EngineExceptionI {
		Double floatValue = null;
		if (rSet != null) {
			try {
				floatValue = getLocalFloatBindedParameter(rSet, variableName);
			} catch (EngineExceptionI e) {
				floatValue = defaultValue;
			}
			return floatValue;
		} else {
			return getLocalFloatParameter(variableName, defaultValue);
		}
	}

	/**
	 * 
	 * @param rSet
	 * @param variableName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatBindedParameter(ResultSet rSet, String variableName)
			throws EngineExceptionI {
		if (rSet != null) {
			return getFloatBindedParameter(rSet, Global.VAR_PREFIXE + actionName + "/"
					+ variableName);
		} else {
			return getLocalFloatParameter(variableName);
		}
	}

	/**
	 * 
	 * @return
	 * @throws EngineExceptionI
	 */
	public boolean existsFileTable() throws EngineExceptionI {
		// Checks against jdbcConnection and sqlSchemaName, because null arguments select those
		// fields.
		if (!existsTable(null,null,"IND_SESSION_FILE_OP_LST")) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 
	 * @param connection
	 * @param owner
	 * @param tableName
	 * @return
	 * @throws EngineExceptionI
	 */
	protected boolean existsTable(Connection connection, String owner,
			String tableName) throws EngineExceptionI {
		// A null connection or owner falls back to the instance's jdbcConnection or sqlSchemaName.
		return CommonUtils.existsTable(
			connection != null ? connection : jdbcConnection, tableName,
			owner != null ? owner : sqlSchemaName);
		
	}

	/**
	 * 
	 * @param e
	 */
	protected void logSqlException(SQLException e) {
		try {
			// Logs each exception of the next-exception chain in turn. Any throwable raised while
			// logging is swallowed, so logging never fails the caller.
			do {
				Global.getActionCodeLogger().error(
						"ActionCodeTypeI=>executeDirectBindedCode Exception "
								+ 1, e);

			} while ((e = e.getNextException()) != null);
		} catch (Throwable t) {
		}
	}

	/**
	 * indicate file table version
	 */
	int fileTableVersion = 0;

	/**
	 * get the file table version depending of the structure
	 * 
	 * @return
	 */
	public int getFileTableVersion() {
		// check version
		if (fileTableVersion == 0) {
			// Detected once and cached: 2 when the FILE_LENGTH column exists, otherwise 1. The
			// cache is never reset, so a table recreated with another layout is not checked again
			// on the same instance.
			if (CommonUtils.existsField(this.jdbcConnection, this.sqlSchemaName,
					"IND_SESSION_FILE_OP_LST", "FILE_LENGTH")) {
				fileTableVersion = 2;
			} else {
				fileTableVersion = 1;
			}
		}
		return fileTableVersion;
	}

	/**
	 * insert a file row in the file table
	 * 
	 * @param actIter
	 * @param fileOperation
	 * @param fileName
	 * @param fileDir
	 * @param fileFromDir
	 * @param fileToDir
	 * @param fromFile
	 * @throws EngineExceptionI
	 */
	public void insertFileInTableFile(int actIter, String fileOperation,
			String fileName, String fileDir, String fileFromDir,
			String fileToDir, File fromFile) throws EngineExceptionI {
		// -1 tells the overload below to take the file's own last-modified time.
		insertFileInTableFile(actIter, fileOperation, fileName, fileDir,
				fileFromDir, fileToDir, fromFile, -1);
	}

	/**
	 * insert a file row in the file table
	 * @param actIter
	 * @param fileOperation
	 * @param fileName
	 * @param fileDir
	 * @param fileFromDir
	 * @param fileToDir
	 * @param fromFile
	 * @param lastModifiedTime 
	 * @throws EngineExceptionI
	 */
	public void insertFileInTableFile(int actIter, String fileOperation,
			String fileName, String fileDir, String fileFromDir,
			String fileToDir, File fromFile, long lastModifiedTime) throws EngineExceptionI {
		// Nothing is inserted for a path that does not exist, and an inserted row always carries
		// the extended file attributes.
		if (fromFile.exists()) {
			insertFileInTableFile(actIter, fileOperation, fileName, fileDir,
					fileFromDir, fileToDir, true, fromFile.length(), lastModifiedTime > -1 ? lastModifiedTime :fromFile.lastModified(), fromFile.canExecute(),
					fromFile.canRead(), fromFile.canWrite(),
					fromFile.isDirectory(), fromFile.isHidden());

		}

	}

	/**
	 * insert a file row in the file table
	 * 
	 * @param actIter
	 * @param fileOperation
	 * @param fileName
	 * @param fileDir
	 * @param fileFromDir
	 * @param fileToDir
	 * @throws EngineExceptionI
	 */
	public void insertFileInTableFile(int actIter, String fileOperation,
			String fileName, String fileDir, String fileFromDir,
			String fileToDir, boolean fromIsExtended, long fromFileLength, long fromLastModified,
			boolean fromCanExec, boolean fromCanRead, boolean fromCanWrite,
			boolean fromIsDir, boolean fromIsHidden) throws EngineExceptionI {
		PreparedStatement insertStatement = null;
		String insertTable;
		int version ;
		try {

			// The version decides whether the eight extended columns and placeholders are
			// included: version 1 gives 14 placeholders, version 2 with extended data gives 22.
			version = getFileTableVersion();
			String columns = getFileTableColumnList(version, fromIsExtended,1);
			String values = getFileTableColumnList(version, fromIsExtended,2);

			insertTable = "INSERT into " + sqlSchemaName + "IND_SESSION_FILE_OP_LST ("
					+ columns + ") " + " values (" + values + ") ";
			insertStatement = jdbcConnection.prepareStatement(insertTable);
			debugLog("insertFileInTable", "Statement prepared", 6, "DEBUG");
			insertFileInTableFile(insertStatement, actIter, fileOperation,
					fileName, fileDir, fileFromDir, fileToDir, fromIsExtended, fromFileLength, fromLastModified, fromCanExec,
					fromCanRead, fromCanWrite, fromIsDir, fromIsHidden,
					version);
			debugLog("insertFileInTable", "Insert OK", 6, "DEBUG");
			// Commits only for the COMMIT transaction type; other types are not committed here.
			if (sqlTransType.equals("COMMIT")) {
				jdbcConnection.commit();
			}
		} catch (SQLException e) {
			publishVariable(VariableType.CORE_RET_MESS.getName(),
					this.getClass().getSimpleName() + "=>insertFileInTable : "
							+ e.getMessage(), "String", false);
			throw new EngineExceptionI(e);
		} finally {
			// A failure to close the statement is thrown as EngineExceptionI, which replaces any
			// exception already propagating from the try block.
			if (insertStatement != null)
				try {
					insertStatement.close();
				} catch (SQLException e) {
				
					throw new EngineExceptionI(e);
					
				}
		}

	}

	@Override
	public int finalizeExecuteCode() throws EngineExceptionI {

		return 0;

	}

	protected static Statement createResultSetStatement(Connection conn)
			throws SQLException {

		return conn.createStatement();

	}

	/**
	 * Only stored here; setTransactionAndCommit derives it from the transaction type.
	 */
	boolean autoCommit = false;
	boolean encrypted;
	

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autocommit) {
		this.autoCommit = autocommit;

	}

	public void setTransactionAndCommit(String transactionType, boolean isRotateTransaction) {
		this.sqlTransType = transactionType;
		// A null type becomes AUTOCOMMIT; AUTOCOMMIT and AUTONOMOUS set the flag to true, and
		// every other type sets it to false.
		if (sqlTransType == null)
			sqlTransType = "AUTOCOMMIT";
		if (this.sqlTransType.equals("AUTOCOMMIT")
				|| this.sqlTransType.equals("AUTONOMOUS"))
			this.setAutoCommit(true);
		else {
			this.setAutoCommit(false);
		}
	}

	/**
	 * Add information related to stacked sql Exception it the cause return
	 * Number of rows
	 * 
	 * @param throwable
	 * @param numberOfAffectedRows
	 */
	protected  void addInfoOnSqlException(Throwable throwable,
			int numberOfAffectedRows) {
		// Follows getCause to the first SQLException and returns if there is none, then appends a
		// marker at the end of its next-exception chain. A failure after 120 rows adds "Last row
		// position : 120".
		Throwable rootCause = throwable;
		while (!(rootCause instanceof SQLException) && rootCause != null) {
			rootCause = rootCause.getCause();
		}
		if (!(rootCause instanceof SQLException)){
			return;
		}
		
		SQLException sqlExcetion = (SQLException)rootCause;
		while (sqlExcetion.getNextException() != null) {
			sqlExcetion = sqlExcetion.getNextException();
		}
		
		if (sqlExcetion.getNextException() == null)
		{
			sqlExcetion.setNextException(new SQLException(
			"Last row position : " + numberOfAffectedRows));
		}

		
	}

	public static void setAutoCommit(Connection connection, boolean canAutoCommit)
				throws SQLException {
		// Calls setAutoCommit only when the current mode differs or cannot be read; an unreadable
		// mode counts as different.
		Boolean actualAutocommit = null;
		try{
		  actualAutocommit = connection.getAutoCommit();
		} catch (SQLException e)
		{
			
		}
			if (actualAutocommit ==null || actualAutocommit.booleanValue() != canAutoCommit)
				
				connection.setAutoCommit(canAutoCommit);
			 
		}
		
	


	/**
	 * insert a file row with the given statement
	 * @param insertStatement
	 * @param actIter
	 * @param fileOperation
	 * @param fileName
	 * @param fileDir
	 * @param fileFromDir
	 * @param fileToDir
	 * @param fromFile
	 * @param lastModifiedTime
	 * @throws SQLException 
	 * @throws EngineExceptionI
	 */
	public void insertFileInTableFile(PreparedStatement insertStatement, int actIter, String fileOperation, String fileName, String fileDir, String fileFromDir, String fileToDir, File fromFile, long lastModifiedTime) throws EngineExceptionI, SQLException {
		// Passing 100000 as the version guarantees the extended parameters 15 to 22 are bound. The
		// statement must therefore have been prepared with the extended column list.
		if (fromFile.exists()) {
			insertFileInTableFile(insertStatement,actIter, fileOperation, fileName, fileDir,
					fileFromDir, fileToDir, true, fromFile.length(), lastModifiedTime > -1 ? lastModifiedTime : fromFile.lastModified(), fromFile.canExecute(),
					fromFile.canRead(), fromFile.canWrite(),
					fromFile.isDirectory(), fromFile.isHidden(),100000);
					

		}

		
	}

	/**
	 * insert a file row with the given statement
	 * @param insertStatement 
	 * @param actIter
	 * @param fileOperation
	 * @param fileName
	 * @param fileDir
	 * @param fileFromDir
	 * @param fileToDir
	 * @param version
	 * @throws SQLException 
	 */
	public void insertFileInTableFile(PreparedStatement insertStatement, int actIter, String fileOperation,
			String fileName, String fileDir, String fileFromDir,
			String fileToDir, boolean fromIsExtended, long fromFileLength, long fromLastModified,
			boolean fromCanExec, boolean fromCanRead, boolean fromCanWrite,
			boolean fromIsDir, boolean fromIsHidden, int version) throws SQLException {
		// Parameter indexes refer to positions in the column list from getFileTableColumnList, so
		// any change to that list's order or length must be mirrored here. Dates are written with
		// Global.GLOBAL_DATE_FORMAT, and the extended block is bound only for version 2 or higher
		// with extended data.
		DateFormat df = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
		insertStatement.setString(1, getActionContext().getMainEngine().getSessionId());
		insertStatement.setString(2, getActionContext().getMainEngine().getSessionName());
		insertStatement.setString(3, getActionContext().getActionId());
		insertStatement.setString(4, getActionContext().getActionName());
		insertStatement.setInt(5, actIter);
		insertStatement.setString(6, fileToDir);
		insertStatement.setString(7, fileOperation);
		insertStatement.setString(8, fileName);
		insertStatement.setString(9, fileOperation);
		insertStatement.setString(10, fileName);
		insertStatement.setString(11, fileDir);
		insertStatement.setString(12, fileFromDir);
		insertStatement.setString(13,df.format(new Date()));
		// The last base parameter carries the action's execution count plus one.
		insertStatement.setInt(14,getActionContext().getNbExecution() + 1);

		if (version >= 2)
		{
			if (fromIsExtended){
				insertStatement.setInt(15, fromIsHidden ? 1 : 0); 
				insertStatement.setLong(16, fromLastModified); 
				insertStatement.setString(17, df.format(new Date(fromLastModified)));
				insertStatement.setInt(18, fromCanRead ? 1 : 0);
				insertStatement.setInt(19, fromCanWrite ? 1 : 0);
				insertStatement.setInt(20, fromCanExec ? 1 : 0);
				insertStatement.setInt(21, fromIsDir ? 1 : 0);
				insertStatement.setLong(22, fromFileLength);
				}
		}
		insertStatement.executeUpdate();
	}
	
	public JdbcPreparedStatementToResultSet insertFileInTableFilePrepare() throws SQLException {
		// Describes the bound statement with the extended column names and lengths, 22 of each, by
		// passing a version high enough to include the extended columns.
		JdbcPreparedStatementToResultSet res = (JdbcPreparedStatementToResultSet) getActionContext().createBindePreparedStatement() ;
		res.setColumnsName(getFileTableColumnList(100000, true,1),",");
		res.setColumnsPrecision(getFileTableColumnList(100000, true,4),",");			
		return res;
	}

	/**
	 * 
	 * @param version
	 * @param fromIsExtended
	 * @param nbInColumnValues : 1 = column names / 2 = column values ' '
	 *        /3=column types / 4 column length
	 * @return
	 */
	private static String getFileTableColumnList(int version,
			boolean fromIsExtended, int nbInColumnValues) {
		// Mode 1 returns the names, 2 the placeholders, 3 the types and 4 the lengths; any other
		// mode returns null. The types always list only the 14 base columns, even when the
		// extended columns are added.
		String columns = "SESS_ID, SESS_NAME, ACT_ID, ACT_NAME, FILE_ID, FILE_OPERATION, FILE_DIR, FILE_NAME,FILE_FROM_DIR,FILE_FROM_FILE, FILE_TO_DIR, FILE_TO_FILE, FILE_OPERATION_DATE, ACT_ITER";
		String types = "VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR,VARCHAR";
		String len = "255,255,255,255,255,255,255,255,255,255,255,255,255,255";
		String values = "?,?,?,?,?,?,?,?,?,?,?,?,?,?";
		if (version >= 2) {
			if (fromIsExtended) {
				columns += ",FILE_IS_HIDDEN";
				columns += ",FILE_LAST_MODIFIED";
				columns += ",FILE_LAST_MODIFIED_DATE";
				columns += ",FILE_CAN_READ";
				columns += ",FILE_CAN_WRITE";
				columns += ",FILE_CAN_EXECUTE";
				columns += ",FILE_IS_DIRECTORY";
				columns += ",FILE_LENGTH";
				
				values += ",?,?,?,?,?,?,?,?"; 
				len += ",255,255,255,255,255,255,255,255"; 
				}
		}
		
			
			if (nbInColumnValues == 1) {
				return columns;
			} else if (nbInColumnValues == 2) {
				return values;
			} else if (nbInColumnValues == 3) {
				return types;
			}else if (nbInColumnValues ==4){
				return len;
			}
			else
			{
				return null;
			}
		
	}

	@Override
	public boolean isEncrypted() {
		return encrypted;
	}

	@Override
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}


}
