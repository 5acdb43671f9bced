package com.zenriza.engine.action.common;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionCondition;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.main.connections.JDBCConnectionContainerI;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.objects.data.NotFetchedResultSetBindI;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * The hook methods return 0 in this class, which lets executeCode and the row loop carry on; the
 * control flow, parameter resolution and connection lookup around them live here, and being
 * Runnable lets an instance run on the thread built by runAction.
 */
public class ActionCodeTypeI extends StbObject implements IActionCodeI, Runnable
{
	/**
	 * Raw action text set by defineActionCode; executeCode refuses to run when it is null or empty
	 * unless bNullCodeAllowed is true, and replaceBindedParameterInTxtCode turns its markers into
	 * placeholders.
	 */
	protected String actionTxtCode;
	protected IActionContext actionContext; // Context de gestion de l'action
	protected EngineContextI engineContext; // Context de gestion de l'engine
	/**
	 * Runtime class name, filled by both constructors and used as the section prefix in the
	 * file-table log lines and error messages.
	 */
	protected String actionClassName = "";
	protected String actionName;
	protected String actionCodeName;
	protected String sessionName;
	/**
	 * Nesting depth derived from actionName by computeActionLevel; passed to every
	 * Global.dLog.write call of this class.
	 */
	protected int actionLevel;

	/**
	 * Reset to 0 at the start of executeCode and set to -1 there when an exception or error
	 * reaches its handlers or the action text is empty; run then overwrites it with the value
	 * executeCode returns.
	 */
	protected int actionStatus = 0;
	protected Boolean bNullCodeAllowed = false; // Autoriser un code vide ?
	/**
	 * Set by stopAction and read by the producer wait loop in executeDirectBindedCode and by
	 * executeCode to word its error message; executeCode clears it when ret is 1 during a stop.
	 */
	protected Boolean bStoppingAction = false;
	/**
	 * Fetch size used for the select of a direct bind, taken from the producer's SQL_FETCH_SIZE
	 * parameter, or Global.DEFAULT_FETCH_SIZE when that read fails.
	 */
	protected Integer sqlBindingFetchSize = null;

	/**
	 * Date and null handling flags, each overwritten in setConnection only when the connection
	 * manager defines the matching JDBC.BIND parameter; an absent parameter leaves the previous
	 * value.
	 */
	protected boolean setDateAsTimestamp = false;
	protected boolean useSetNullMethodOnly = false;
	protected boolean getDateAsTimestamp = false;

	/**
	 * When true, finalizeSimpleExecuteCode and finalizeDirectBindedFetch close the action's
	 * connection with a commit for AUTONOMOUS and AUTOCOMMIT transactions.
	 */
	protected Boolean isRdbmsLinked = false;

	/**
	 * Connection used by the file-table helpers (createFileTable, existsTable,
	 * getFileTableVersion, insertFileInTableFile); executeCode sets it back to null on return.
	 */
	protected Connection jdbcConnection = null;

	// BEGIN CODE ==> Connection Management
	protected String connectionName = null;
	/**
	 * Connection settings read by setStandardConnectionParameters; sqlTransType defaults to
	 * AUTOCOMMIT there, and sqlSchemaName carries a trailing dot so it can be put straight in
	 * front of table names.
	 */
	protected String sqlTransName = null;
	protected String sqlSchemaName = null;
	protected String sqlTransType = null;
	/**
	 * -1 means no isolation level is applied; any other value is passed to
	 * Connection.setTransactionIsolation on the connection returned by setConnection.
	 */
	protected int sqlTransactionIsolation = -1;
	/**
	 * Key under which setConnection looks up the JDBC connection in the container, for example
	 * "DWH.T1.POOLED.42" for connection DWH, transaction T1, type AUTOCOMMIT and action id 42.
	 */
	protected String finalConnectionName;
	/**
	 * Both sizes come from the JDBC.BATCH_SIZE and JDBC.FETCH_SIZE connection parameters; a value
	 * that does not parse as an int becomes -1.
	 */
	protected int sqlServerBatchSize = -1;
	protected int sqlServerFetchSize = -1;

	// END CODE ==> Connection Management

	protected int varcharSize = 255;
	/**
	 * Column type names used by createFileTable; the VARCHAR columns without a fixed length take
	 * varcharSize, 255 by default.
	 */
	protected String varcharType = "VARCHAR";
	protected String numericType = "NUMERIC";

	/**
	 * Quote characters stripped from marker names such as :{"ID"}:, so the column looked up is ID;
	 * setConnection replaces both with TECH.OBJECT_START_DELIMITER and TECH.OBJECT_END_DELIMITER,
	 * falling back to a double quote.
	 */
	protected String objectStartDelimiter = "\"";
	protected String objectEndDelimiter = "\"";

	/**
	 * Result set of the select opened by executeDirectBindedCode, exposed through getCurrentRSet.
	 */
	protected ResultSet currentRSet = null;

	protected Logger logger;

	/*
	 * Sert à stopper l'action : lève une InterruptedException
	 * si le thread courant a été interrompu
	 */
	public void interruptedException() throws InterruptedException
	{
		// Thread.interrupted also clears the interrupt flag, so a second call without a new
		// interrupt passes through.
		if (Thread.interrupted())
		{
			Global.dLog.write(
				sessionName,
				actionCodeName + "=>executeSimpleCode",
				actionName + " : Interrupting thread...",
				3,
				actionLevel,
				"DEBUG");
			throw new InterruptedException();
		}
		// Reached only when no interrupt was pending; the logger is fetched again for the runtime
		// class.
		initLogger();
	}

	/**
	 * -1 until a direct bind fetch starts, then the count of rows whose condition allowed
	 * executeDirectBindedFetch to run; addInfoOnSqlException reports it as the last row position.
	 */
	private int numBindedRecords = -1;

	@Override
	public int getNumBindedReadRecord()
	{
		return numBindedRecords;

	}

	/* --------------------------------------------------------------------
	 * Logger initialise
	 -------------------------------------------------------------------- */
	private void initLogger()
	{
		// getClass() yields the runtime class, so log lines go to that class's logger rather than
		// to this base class's.
		logger = Logger.getLogger(getClass());
	}

	/**
	 * actionCodeName is what getName returns; the contexts, actionName and sessionName stay null
	 * until setContexts runs.
	 */
	public ActionCodeTypeI(String actionCodeName, boolean bAllowsNullCode)
	{
		this.bNullCodeAllowed = bAllowsNullCode;
		this.actionCodeName = actionCodeName;
		this.actionClassName = getClass().getName();
		initLogger();
	}

	/**
	 * Leaves bNullCodeAllowed false, so executeCode rejects an empty action text for instances
	 * built this way.
	 */
	protected ActionCodeTypeI()
	{
		this.actionCodeName = "Default action";
		this.actionClassName = getClass().getName();
		initLogger();
	}

	public IActionContext getActionContext()
	{
		return actionContext;
	}

	public void setActionContext(IActionContext actionContext)
	{
		this.actionContext = actionContext;
	}

	public ResultSet getCurrentRSet()
	{
		return currentRSet;
	}

	@Override
	public int getStatus()
	{
		return actionStatus;
	}

	/*--------------------------------------------------------------------
			addVariableWithULog
	--------------------------------------------------------------------*/
	@Deprecated
	public IVariable addVariableWithULog(
		String variableName,
		String objectClassName,
		String type,
		boolean bConstant)
	{
		// Splits at the last slash into provider and variable name: "P/ACT/RET" gives provider
		// "P/ACT" and name "RET", while a name without a slash gives a null provider. Callers in
		// this class pass the message text as the second argument and "String" as the third.
		int slashPos = variableName.lastIndexOf("/");
		String providerName = null;
		if (slashPos > -1)
		{
			providerName = variableName.substring(0, slashPos);
		}
		String finalName = variableName.substring(slashPos + 1);
		return engineContext.addVariable(
			finalName,
			providerName,
			objectClassName,
			type,
			bConstant,
			false);
	}

	/*--------------------------------------------------------------------
			getAbsoluteVariable
	--------------------------------------------------------------------*/
	public IVariable getAbsoluteVariable(String fullVariableName)
	{
		return engineContext.getAbsolutVariable(fullVariableName);
	}

	/*--------------------------------------------------------------------
			getName
	--------------------------------------------------------------------*/
	@Override
	public String getName()
	{
		return actionCodeName;
	}

	/*--------------------------------------------------------------------
			defineActionCode
	--------------------------------------------------------------------*/
	@Override
	public void defineActionCode(String txtActionText)
	{
		// Stored as given; row markers are replaced later, in replaceBindedParameterInTxtCode or
		// getFinalBindedCode.
		actionTxtCode = txtActionText;
	}

	/*--------------------------------------------------------------------
			decryptString
	--------------------------------------------------------------------*/
	public String decryptString(String cryptedString) throws EngineExceptionI
	{
		return getActionContext().decryptString(cryptedString);
	}

	/*--------------------------------------------------------------------
			setContexts
	--------------------------------------------------------------------*/
	@Override
	public void setContexts(
		String actionName,
		IActionContext actionContext,
		EngineContextI engineContext)
		throws EngineExceptionI
	{
		// Must run before any method that logs or builds variable names, since actionName feeds
		// actionLevel and every Global.VAR_PREFIXE + actionName path.
		this.actionContext = actionContext;
		this.engineContext = engineContext;
		this.actionName = actionName;
		computeActionLevel();

		try
		{
			// Any failure reading the session name, including a missing main engine, is wrapped in
			// EngineExceptionI.
			sessionName = actionContext.getMainEngine().getSessionName();
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}

	}

	public String getFinalConnectionName()
	{
		return finalConnectionName;
	}

	public String getConnectionName()
	{
		return connectionName;
	}

	/*--------------------------------------------------------------------
			setConnection
	--------------------------------------------------------------------*/
	public Connection setConnection(
		String inConnectionName,
		String inSqlTransName,
		String inSqlTransType)
		throws EngineExceptionI
	{
		// Returns the JDBC connection for inConnectionName, opening it through the manager's
		// container when absent; the key depends on transaction name and type, and the manager
		// also supplies the bind flags, fetch and batch sizes and name delimiters stored in
		// fields.
		Connection newConn = null;
		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>setConnection",
			actionName
				+ " : "
				+ "--- Entering setConnection, ConnectionName : "
				+ inConnectionName,
			1,
			actionLevel,
			"INFO");
		try
		{
			boolean bAutoCommitMode = false;
			// inSqlTransName must not be null; an empty name leaves the key as the bare connection
			// name.
			if (!inSqlTransName.equals(""))
			{
				finalConnectionName = inConnectionName + "." + inSqlTransName;
			}
			else
			{

				finalConnectionName = inConnectionName;
			}
			boolean bSameAsTriggering = false;

			// AUTOCOMMIT connections get a per-action key by appending ".POOLED." and the action
			// id, and are opened in auto-commit mode.
			if (inSqlTransType.equals("AUTOCOMMIT"))
			{
				bAutoCommitMode = true;
				if (actionContext.isTrgBindedAction()
					&& inSqlTransType.equals("AUTOCOMMIT"))
				{

					// bSameAsTriggering tells openConnection that the producer of this action's
					// bind uses the same connection name, read from the producer's local
					// SQL_CONNECTION variable.
					ActionBindI bind = actionContext.getTrgBind(actionName);
					String sActionPosterName = bind.getSourceAction().getActionName();
					// On verifie si la connexion est la même que celle de l'action source
					if (inConnectionName
						.equals(
							bind
								.getSourceAction()
								.getActionContext()
								.getGetter()
								.getLocalVariable("SQL_CONNECTION")
								.getValue()))
					{
						bSameAsTriggering = true;
					}
				}
				finalConnectionName =
					finalConnectionName + ".POOLED." + actionContext.getActionId();
			}

			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>setConnection",
				actionName
					+ " : "
					+ "--- getting connection : "
					+ finalConnectionName,
				1,
				actionLevel,
				"INFO");

			// An undeclared manager records the message in the action's CORE_RET_MESS variable
			// before throwing, so executeCode finds the message already set and keeps it.
			if (!actionContext.existsConnectionManager(inConnectionName))
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>setConnection",
					actionName
						+ " : "
						+ "--- Connection not declared : "
						+ finalConnectionName,
					0,
					actionLevel,
					"ERROR");
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(
					errorVarName,
					"Error : Connection Manager not declared : " + inConnectionName,
					"String",
					false);
				throw new EngineExceptionI(
					"Unknown connection manager : " + inConnectionName);
			}

			ConnectionManagerI connMan;

			connMan = actionContext.getConnectionManager(inConnectionName);
			// A null manager only prints to standard output, and no connection is opened in this
			// branch.
			if (connMan == null)
			{
				System.out.println("Connection MANAGER NULL !!!");
			}
			else
			{
				String val = null;
				// Each parameter is applied only when the manager returns a value;
				// Boolean.parseBoolean turns anything but "true", in any case, into false.
				if ((val =
					connMan.getConnectionParameter(
						actionContext,
						"JDBC.BIND.MANAGE_SET_DATE_AS_TIMESTAMP"))
					!= null)
				{
					setDateAsTimestamp = Boolean.parseBoolean(val);
				}
				if ((val =
					connMan.getConnectionParameter(
						actionContext,
						"JDBC.BIND.MANAGE_GET_DATE_AS_TIMESTAMP"))
					!= null)
				{
					getDateAsTimestamp = Boolean.parseBoolean(val);
				}
				if ((val =
					connMan.getConnectionParameter(
						actionContext,
						"JDBC.BIND.FORCE_SET_NULL_METHOD_USAGE"))
					!= null)
				{
					useSetNullMethodOnly = Boolean.parseBoolean(val);
				}

				// A non-numeric size falls back to -1 instead of failing the connection.
				if ((val = connMan.getConnectionParameter(actionContext, "JDBC.FETCH_SIZE"))
					!= null)
				{
					try
					{
						sqlServerFetchSize = Integer.parseInt(val);
					}
					catch (Exception E)
					{
						sqlServerFetchSize = -1;
					}
				}

				if ((val = connMan.getConnectionParameter(actionContext, "JDBC.BATCH_SIZE"))
					!= null)
				{
					try
					{
						sqlServerBatchSize = Integer.parseInt(val);
					}
					catch (Exception E)
					{
						sqlServerBatchSize = -1;
					}
				}

				// First use of this manager: a new container is created, registered and asked to
				// open the keyed connection; releaseContainer runs on success and also on failure,
				// before the exception is wrapped.
				if (!connMan.existsConnection())
				{
					Global.dLog.write(
						sessionName,
						"JdbcActionCode=>setConnection",
						actionName
							+ " : "
							+ "--- Adding Connection Container : "
							+ finalConnectionName,
						2,
						actionLevel,
						"DEBUG");

					try
					{
						JDBCConnectionContainerI jdbcConCont =
							new JDBCConnectionContainerI(actionContext, connMan);
						connMan.addConnectionContainer(jdbcConCont);
						Global.dLog.write(
							sessionName,
							"JdbcActionCode=>setConnection",
							actionName
								+ " : "
								+ "--- Opening Connection : "
								+ finalConnectionName,
							2,
							actionLevel,
							"DEBUG");
						newConn =
							(Connection) jdbcConCont.openConnection(
								actionContext,
								finalConnectionName,
								bAutoCommitMode,
								bSameAsTriggering);
						connMan.releaseContainer();
					}
					catch (Exception E)
					{
						connMan.releaseContainer();
						throw new EngineExceptionI(E);
					}
				}
				else
				{
					// The manager already holds a container: an existing keyed connection is
					// reused, otherwise a new one is opened with the same auto-commit and
					// shared-producer settings.
					JDBCConnectionContainerI jdbcConCont =
						(JDBCConnectionContainerI) connMan.getConnectionContainer();
					if (jdbcConCont == null)
					{
						throw new EngineExceptionI("Connection doesn't exist");

					}
					if (!jdbcConCont.existsConnection(finalConnectionName))
					{
						connMan.addConnectionContainer(jdbcConCont);
						Global.dLog.write(
							sessionName,
							"JdbcActionCode=>setConnection",
							actionName
								+ " : "
								+ "--- Opening Connection : "
								+ finalConnectionName,
							2,
							actionLevel,
							"DEBUG");
						newConn =
							(Connection) jdbcConCont.openConnection(
								actionContext,
								finalConnectionName,
								bAutoCommitMode,
								bSameAsTriggering);
					}
					else
					{
						Global.dLog.write(
							sessionName,
							"JdbcActionCode=>setConnection",
							actionName
								+ " : "
								+ "--- Getting existing Connection : "
								+ finalConnectionName,
							2,
							actionLevel,
							"DEBUG");
						newConn =
							(Connection) jdbcConCont.getConnection(finalConnectionName);
					}
				}
			}

			// A null connection is recorded in CORE_RET_MESS but not thrown; the caller receives
			// null.
			if (newConn == null)
			{
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(
					errorVarName,
					"Erreur : Connection non initialisée" + inConnectionName,
					"String",
					false);
			}

			try
			{
				// Delimiters are read after the connection step; a missing parameter or an
				// EngineExceptionI from the lookup leaves the double quote default.
				objectStartDelimiter =
					connMan.getConnectionParameter(
						actionContext,
						"TECH.OBJECT_START_DELIMITER");
				if (objectStartDelimiter == null)
				{
					objectStartDelimiter = "\"";
				}
			}
			catch (EngineExceptionI E)
			{
				objectStartDelimiter = "\"";
			}

			try
			{
				objectEndDelimiter =
					connMan.getConnectionParameter(
						actionContext,
						"TECH.OBJECT_END_DELIMITER");
				if (objectEndDelimiter == null)
				{
					objectEndDelimiter = "\"";
				}
			}
			catch (EngineExceptionI E)
			{
				objectEndDelimiter = "\"";
			}

		}
		catch (EngineExceptionI eE)
		{
			// Engine exceptions pass through unchanged, any other exception is wrapped once.
			throw eE;
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		// The isolation level is set only on a non-null connection and only when
		// sqlTransactionIsolation differs from -1; a driver refusal is reported with the
		// connection name.
		if (newConn != null)
		{
			if (sqlTransactionIsolation != -1)
			{
				try
				{
					newConn.setTransactionIsolation(sqlTransactionIsolation);
				}
				catch (SQLException E)
				{
					throw new EngineExceptionI(
						"Exception in setConnection while trying to set the transaction isolation level, connection : '"
							+ inConnectionName
							+ "'",
						E);
				}
			}
		}
		return newConn;
	}

	/**
	 * Rebuilds the key used when the connection was opened and, when the container holds it,
	 * passes bCommit to the container's closeConnection; a missing container or key leaves nothing
	 * to do.
	 */
	public void closeConnection(
		String inConnectionName,
		String inSqlTransName,
		String inSqlTransType,
		boolean bCommit)
	{
		String finalConnectionName;
		if (!inSqlTransName.equals(""))
		{
			finalConnectionName = inConnectionName + "." + inSqlTransName;
		}
		else
		{
			finalConnectionName = inConnectionName;
		}
		try
		{
			if (inSqlTransType.equals("AUTOCOMMIT"))
			{
				// For an AUTOCOMMIT target of a bind whose producer's SQL_CONNECTION variable
				// equals this connection name, the key ends with the producer's action id;
				// otherwise it ends with this action's id.
				if (actionContext.isTrgBindedAction()
					&& inSqlTransType.equals("AUTOCOMMIT"))
				{

					ActionBindI bind = actionContext.getTrgBind(actionName);
					String sActionPosterName = bind.getSourceAction().getActionName();

					// On verifie si la connexion est la même que celle de l'action source
					String val =
						((IVariable) engineContext
							.getVariable(
								Global.VAR_PREFIXE + sActionPosterName + "/SQL_CONNECTION"))
							.getValue();

					if (inConnectionName.equals(val))
					{
						IAction sourceAction = bind.getSourceAction();
						finalConnectionName =
							finalConnectionName
								+ ".POOLED."
								+ sourceAction.getActionId();
					}
					else
					{
						finalConnectionName =
							finalConnectionName
								+ ".POOLED."
								+ actionContext.getActionId();
					}
				}
				else
				{

					finalConnectionName =
						finalConnectionName + ".POOLED." + actionContext.getActionId();
				}
			}

			ConnectionManagerI connMan =
				actionContext.getConnectionManager(inConnectionName);
			JDBCConnectionContainerI jdbcConCont =
				(JDBCConnectionContainerI) connMan.getConnectionContainer();
			if (jdbcConCont != null)
			{
				if (jdbcConCont.existsConnection(finalConnectionName))
				{
					jdbcConCont.closeConnection(finalConnectionName, new Boolean(bCommit));

				}
			}
		}
		catch (EngineExceptionI E)
		{
			// probleme avec le connectionManager : rien a fermer
		}

	}

	/*--------------------------------------------------------------------
			setStandardConnectionParameters
	--------------------------------------------------------------------*/
	public void setStandardConnectionParameters(ResultSet rSet)
		throws EngineExceptionI
	{
		// Missing variables fall back to the defaults given here; with a null rSet the plain local
		// parameters are read instead of bound ones.
		connectionName = getLocalStringBindedParameter(rSet, "SQL_CONNECTION", "");
		sqlTransName = getLocalStringBindedParameter(rSet, "SQL_TRANSACTION_NAME", "");
		sqlTransType =
			getLocalStringBindedParameter(
				rSet,
				"SQL_TRANSACTION_TYPE",
				"AUTOCOMMIT");

		sqlSchemaName = getLocalStringBindedParameter(rSet, "SQL_SCHEMA_NAME", "");
		// A schema "DW" becomes "DW.", so table names are written as DW.IND_SESSION_FILE_OP_LST;
		// an empty schema leaves names unqualified.
		if (!sqlSchemaName.equals(""))
		{
			sqlSchemaName = sqlSchemaName + ".";
		}
	}

	/*--------------------------------------------------------------------
			getFinalBindedCode
	--------------------------------------------------------------------*/
	public String getFinalBindedCode(ResultSet rSet, String txtCode)
		throws EngineExceptionI
	{
		// Null code gives null. Otherwise two passes: ":{COL}:" markers are replaced with column
		// values of the current row, then the result goes through script substitution in mode "b";
		// a SQLException from the row lookup is logged and wrapped.
		if (txtCode == null)
		{
			return null;
		}

		String strToExecute = null;
		ScriptManagerI jsm = new ScriptManagerI();

		try
		{
			// Substitution des parametres liés dans la requete de lecture
			strToExecute = replaceBindedParametersInCode(rSet, txtCode, ":", false);

			strToExecute = jsm.executeSubstitutionScript(actionContext, strToExecute, "b");
		}
		catch (SQLException e)
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>getFinalBindedCode",
				actionName + " : " + "SQLException : " + e.getMessage(),
				0,
				actionLevel,
				"ERROR");
			throw new EngineExceptionI(e);
		}

		return strToExecute;
	}

	/*--------------------------------------------------------------------
				stopAction
		--------------------------------------------------------------------*/
	@Override
	public void setStoppingAction(Boolean bStoppingAction)
	{
		this.bStoppingAction = bStoppingAction;
	}

	@Override
	public Boolean getStoppingAction()
	{
		return bStoppingAction;
	}

	@Override
	public void stopAction()
	{

		// Interrupts the thread that calls this method, which is the action's thread only when the
		// call comes from inside it; stopAction(Thread) targets a given thread instead.
		setStoppingAction(true);
		Thread.currentThread().interrupt();
	}

	@Override
	public void stopAction(Thread actionRunThread)
	{
		// The flag is set even when no thread is given, so the direct-bind wait loop still stops.
		setStoppingAction(true);
		if (actionRunThread != null)
		{
			actionRunThread.interrupt();
		}

	}

	/*--------------------------------------------------------------------
			prepareExecuteCode
	--------------------------------------------------------------------*/
	@Override
	public int prepareExecuteCode() throws EngineExceptionI
	{
		// 0 lets executeCode go on; any other value is returned by executeCode without running the
		// action code.
		return 0;
	}

	/*--------------------------------------------------------------------
			prepareSimpleExecuteCode
	--------------------------------------------------------------------*/
	@Override
	public int prepareSimpleExecuteCode() throws EngineExceptionI
	{
		// executeCode does not read the value returned here.
		return 0;
	}

	/*--------------------------------------------------------------------
			finalizeSimpleExecuteCode
	--------------------------------------------------------------------*/
	@Override
	public int finalizeSimpleExecuteCode() throws EngineExceptionI
	{

		// Commits and closes only AUTONOMOUS or AUTOCOMMIT connections; other transaction types
		// stay open. sqlTransType must be set whenever isRdbmsLinked is true.
		if (isRdbmsLinked)
		{
			if (sqlTransType.equals("AUTONOMOUS") || sqlTransType.equals("AUTOCOMMIT"))
			{
				closeConnection(connectionName, sqlTransName, sqlTransType, true);
			}

		}

		return 0;
	}

	/*--------------------------------------------------------------------
			finalizeExecuteCode
	--------------------------------------------------------------------*/
	@Override
	public int finalizeExecuteCode(boolean alwaysExecute) throws EngineExceptionI
	{

		// The flag is not used here; executeCode passes true when the execute step threw.
		return finalizeExecuteCode();
	}

	/*--------------------------------------------------------------------
			finalizeExecuteCode
	--------------------------------------------------------------------*/
	@Override
	public int finalizeExecuteCode() throws EngineExceptionI
	{
		return 0;
	}

	/*--------------------------------------------------------------------
	  prepareDirectBindedFetch
	--------------------------------------------------------------------*/
	@Override
	public int prepareDirectBindedFetch(ResultSet rSet) throws EngineExceptionI
	{
		// A non-zero value makes executeDirectBindedCode skip the row loop and return that value,
		// with its finally block closing the statement.
		return 0;
	}

	/*--------------------------------------------------------------------
	 finalizeBadDirectBindedFetch
	--------------------------------------------------------------------*/
	public void finalizeBadDirectBindedFetch() throws EngineExceptionI
	{
	}

	/*--------------------------------------------------------------------
	 finalizeDirectBindedFetch
	--------------------------------------------------------------------*/
	@Override
	public int finalizeDirectBindedFetch(int iteration, ResultSet rSet)
		throws EngineExceptionI
	{
		// Same closing rule as finalizeSimpleExecuteCode, with an added check that a connection
		// name was configured.
		if (isRdbmsLinked && !connectionName.isEmpty())
		{
			if (sqlTransType.equals("AUTONOMOUS") || sqlTransType.equals("AUTOCOMMIT"))
			{
				closeConnection(connectionName, sqlTransName, sqlTransType, true);
			}
		}

		return 0;
	}

	/*--------------------------------------------------------------------
			executeDirectBindedFetch
	--------------------------------------------------------------------*/
	@Override
	public int executeDirectBindedFetch(
		int iteration,
		ResultSet rSet,
		ResultSetMetaData rSetMD)
		throws Exception
	{
		// Called once per allowed row; 0 keeps the row loop going, any other value ends it unless
		// the action's error is tolerated.
		return 0;
	}

	/*--------------------------------------------------------------------
			getBooleanBindedParameter
	--------------------------------------------------------------------*/
	public Boolean getBooleanBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// Resolves a boolean in steps: read the variable's text, replace ":{COL}:" markers from
		// the current row, run substitution mode "b" and keep that result as the variable's last
		// bound value, run mode "s", then convert.
		Boolean retour = false;
		String strValue = null;
		try
		{

			ScriptManagerI sm = new ScriptManagerI();
			IVariable aV = engineContext.getVariable(varName);
			String txtCode =
				replaceBindedParametersInCode(rSet, aV.getValue(), ":", false);
			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, txtCode, "b");
				((Variable) aV).setLastBindedValue(strValue);
			}
			catch (EngineExceptionI E)
			{
				// Only an exception of type 7 is tolerated, and only when the context allows
				// scripting errors; strValue then keeps its value from before the failed step.
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			// "yes" and "no" are matched after lowercasing but before whitespace is removed; "Yes"
			// becomes "true" and gives TRUE. After verifyType, new Boolean is true only for "true"
			// in any case.
			String toBool = strValue.toLowerCase(Locale.getDefault());
			if (toBool.equals("yes"))
			{
				toBool = "true";
			}
			else if (toBool.equals("no"))
			{
				toBool = "false";
			}

			toBool = toBool.replaceAll("\\n", "").replaceAll("\\r", "").replaceAll("\\s", "");
			
			StringOperations.verifyType(aV.getName(), toBool, aV.getType());
			retour = new Boolean(toBool);

		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (NullPointerException E)
		{
			// A null anywhere in the chain, such as a variable the engine context does not return,
			// is reported as a null parameter with its name.
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}

		return retour;
	}

	/*--------------------------------------------------------------------
			getLongBindedParameter
	--------------------------------------------------------------------*/
	public Long getLongBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// Same resolution steps as getBooleanBindedParameter, ending in verifyType and Long
		// parsing; a value outside the long range ends in a wrapped NumberFormatException.
		Long retour;
		String strValue = null;
		try
		{

			IVariable aV;
			ScriptManagerI sm = new ScriptManagerI();
			aV = engineContext.getVariable(varName);
			String txtCode =
				replaceBindedParametersInCode(rSet, aV.getValue(), ":", false);
			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, txtCode, "b");
				((Variable) aV).setLastBindedValue(strValue);
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Long(strValue);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}

		return retour;

	}

	/*--------------------------------------------------------------------
			getFloatBindedParameter
	--------------------------------------------------------------------*/
	public double getFloatBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// Same steps as getBooleanBindedParameter; the parsed Double is unboxed to a primitive
		// double.
		double retour;
		String strValue = null;
		try
		{
			ScriptManagerI sm = new ScriptManagerI();
			IVariable aV = engineContext.getVariable(varName);

			String txtCode =
				replaceBindedParametersInCode(rSet, aV.getValue(), ":", false);
			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, txtCode, "b");
				((Variable) aV).setLastBindedValue(strValue);
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Double(strValue).doubleValue();
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}

		return retour;

	}

	/*--------------------------------------------------------------------
			getIntegerBindedParameter
	--------------------------------------------------------------------*/
	public Integer getIntegerBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// Same steps, ending in Integer parsing: "12" gives 12, while text that verifyType accepts
		// but Integer rejects ends in a wrapped exception.
		Integer retour;
		String strValue = null;
		try
		{

			IVariable aV;
			ScriptManagerI sm = new ScriptManagerI();
			aV = engineContext.getVariable(varName);
			String txtCode =
				replaceBindedParametersInCode(rSet, aV.getValue(), ":", false);
			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, txtCode, "b");
				((Variable) aV).setLastBindedValue(strValue);
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			try
			{
				strValue = sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Integer(strValue);

		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			getStringBindedParameter
	--------------------------------------------------------------------*/
	public String getStringBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// Same steps without conversion: the substituted text is returned after verifyType checks
		// it against the variable's declared type.
		String retour = null;

		try
		{
			IVariable aV;
			ScriptManagerI sm = new ScriptManagerI();

			aV = engineContext.getVariable(varName);

			String txtCode =
				replaceBindedParametersInCode(rSet, aV.getValue(), ":", false);

			try
			{
				// The value after mode "b" is stored as the variable's last bound value before
				// mode "s" runs, so it never holds the "s" result.
				retour = sm.executeSubstitutionScript(actionContext, txtCode, "b");
				((Variable) aV).setLastBindedValue(retour);
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			try
			{
				retour = sm.executeSubstitutionScript(actionContext, retour, "s");

			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}
			StringOperations.verifyType(aV.getName(), retour, aV.getType());
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			replaceBindedParametersInCode
	--------------------------------------------------------------------*/
	@Override
	public String replaceBindedParametersInCode(ResultSet rSet, String code, String xxx)
		throws SQLException
	{
		// Shorthand that replaces markers with row values and never with placeholders.
		try
		{
			return replaceBindedParametersInCode(rSet, code, xxx, false, "");
		}
		catch (SQLException E)
		{
			throw new SQLException(E);
		}
	}

	/*--------------------------------------------------------------------
			replaceBindedParametersInCode
	--------------------------------------------------------------------*/
	@Override
	public String replaceBindedParametersInCode(
		ResultSet rSet,
		String code,
		String xxx,
		Boolean bReplaceByInterrogationMark)
		throws SQLException
	{
		// Placeholder text defaults to the empty string here, so with bReplaceByInterrogationMark
		// true the markers are removed entirely.
		try
		{
			return replaceBindedParametersInCode(
				rSet,
				code,
				xxx,
				bReplaceByInterrogationMark,
				"");
		}
		catch (SQLException E)
		{
			throw new SQLException(E);
		}
	}

	/*--------------------------------------------------------------------
			replaceBindedParametersInCode
	--------------------------------------------------------------------*/
	@Override
	public String replaceBindedParametersInCode(
		ResultSet rSet,
		String code,
		String xxx,
		Boolean bReplaceByInterrogationMark,
		String specificInterrogationMark)
		throws SQLException
	{
		// Copies code, swapping each marker made of xxx, "{", a column name, "}" and xxx. With xxx
		// ":" and column ID = 7 in the current row, "WHERE ID=:{ID}:" becomes "WHERE ID=7". A null
		// column value drops the marker, and a name not in rSet makes findColumn throw.
		String finalCode = "";

		int existMark = 0;
		int posInCodeFrom = 0;
		int posInCodeTo = 0;

		try
		{
			// Boucle jusqu'a ce que l'on n'ai plus de parametres
			while (posInCodeFrom != -1)
			{
				// Recherche si il existe d'autres parametres
				posInCodeFrom = code.indexOf(xxx + "{", posInCodeTo);

				if (posInCodeFrom != -1)
				{
					// Extract code
					finalCode = finalCode + code.substring(posInCodeTo, posInCodeFrom);

					// The +2 offsets skip xxx and the brace, which fits a one-character xxx such
					// as ":".
					posInCodeTo = code.indexOf("}" + xxx, posInCodeFrom + 2);

					// Si fin OK
					if (posInCodeTo != -1)
					{

						// Extraction parametre
						String paramName = code.substring(posInCodeFrom + 2, posInCodeTo);

						// In placeholder mode the row is not read, so rSet may be null on this
						// path.
						if (bReplaceByInterrogationMark)
						{
							finalCode = finalCode + specificInterrogationMark;
						}
						else
						{
							// A name wrapped in the current delimiters, such as "ID" in double
							// quotes with the default delimiters, is looked up as ID.
							if (paramName.startsWith(objectStartDelimiter)
								&& paramName.endsWith(objectEndDelimiter))
							{
								paramName =

									paramName.substring(
										objectStartDelimiter.length(),
										paramName.length() - objectEndDelimiter.length());
							}

							Object ob = rSet.getObject(rSet.findColumn(paramName));
							if (ob != null)
							{
								finalCode = finalCode + ob.toString();
							}

						}
						existMark = 1;
						// Moves past the closing brace and xxx, so the next search and the final
						// tail copy start after the marker.
						posInCodeTo = posInCodeTo + 2;
					}
					else
					{
						// On a trouve un debut de parametre, mais pas sa fin
						// pas de remplacement : le reste du code est conserve tel quel
						posInCodeTo = posInCodeFrom;
						// Ends the scan; posInCodeTo now points at the unclosed start, so the tail
						// copy keeps it as written.
						posInCodeFrom = -1;
					}
				}
			}
			// existMark stays 0 when no marker was closed, and the code is then returned
			// unchanged.
			if (existMark == 1)
			{
				finalCode = finalCode + code.substring(posInCodeTo, code.length());
			}
			else
			{
				finalCode = code;
			}

		}
		catch (SQLException E)
		{
			throw new SQLException(E);
		}

		return finalCode;

	}

	/*--------------------------------------------------------------------
			getLstTxtCodeBindedParameters
	--------------------------------------------------------------------*/
	public static List<String> getLstTxtCodeBindedParameters(
		String code,
		String sTrim,
		String eTrim)
	{
		// Lists marker names in order of appearance, duplicates included, stripping sTrim and
		// eTrim when both surround a name; ":{A}: x :{B}: y :{A}:" gives [A, B, A]. Scanning stops
		// at the first marker with no end.
		List<String> lstParameters = new ArrayList<String>();

		String xxx = ":";
		int posInCodeFrom = 0;
		int posInCodeTo = 0;

		// Boucle jusqu'a ce que l'on n'ai plus de parametres
		while (posInCodeFrom != -1)
		{
			// Recherche si il existe d'autres parametres
			posInCodeFrom = code.indexOf(xxx + "{", posInCodeTo);

			if (posInCodeFrom != -1)
			{
				posInCodeTo = code.indexOf("}" + xxx, posInCodeFrom);

				// Si fin OK
				if (posInCodeTo != -1)
				{
					// Extraction parametre
					String paramName = code.substring(posInCodeFrom + 2, posInCodeTo);

					if (paramName.startsWith(sTrim) && paramName.endsWith(eTrim))
					{
						paramName =

							paramName.substring(
								sTrim.length(),
								paramName.length() - eTrim.length());
					}

					lstParameters.add(paramName);
					posInCodeTo = posInCodeTo + 2;
				}
				else
				{
					// On a trouve un debut de parametre, mais pas sa fin
					posInCodeFrom = -1;
				}
			}
		}
		return lstParameters;
	}

	/*--------------------------------------------------------------------
			getLstTxtCodeBindedParameters
	--------------------------------------------------------------------*/
	@Override
	public ArrayList getLstTxtCodeBindedParameters(String code)
	{
		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>getLstTxtCodeBindedParameters",
			actionName + " : Getting lst parameters",
			3,
			actionLevel,
			"INFO");
		// Uses the delimiters loaded by setConnection; the cast holds because the static method
		// builds an ArrayList.
		ArrayList<String> lstParameters = (ArrayList) getLstTxtCodeBindedParameters(code, objectStartDelimiter, objectEndDelimiter);
			
		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>getLstTxtCodeBindedParameters",
			actionName + " : Getting lst parameters - OK",
			3,
			actionLevel,
			"INFO");
		return lstParameters;
	}

	/*--------------------------------------------------------------------
			executeDirectBindedCode
	--------------------------------------------------------------------*/
	
	private int bindIteration;
	/**
	 * Ends a bind fetch in this order: finalizeDirectBindedFetch hook, result set close, statement
	 * close, then one unit of consumption given back to the bind for this action. Because the
	 * statement is closed here, the finally block of executeDirectBindedCode does not give the
	 * unit back a second time.
	 */
	private void releaseBindedFetch(int position, ResultSet rSet, Statement selectStmt, ActionBindI bind) throws EngineExceptionI, SQLException {
		finalizeDirectBindedFetch(position, rSet);
		rSet.close();
		if (selectStmt != null)
		{
			selectStmt.close();
		}

		bind.modifyConsummation(actionName, -1, position);
	}
	
	@Override
	public int executeDirectBindedCode(ActionBindI bind) throws EngineExceptionI
	{
		
		// Both counters reset on each call; numBindedRecords stays -1 if the call fails before the
		// row loop.
		bindIteration = 0;
		numBindedRecords = -1;
		Statement selectStmt = null;
		try
		{
			// Loops until the producer marks the bind active or a stop is requested.
			while (!bind.isBindActif())
			{
				if (getStoppingAction())
				{
					break;
				}
			}

			// Either stop condition turns into an exception, which the EngineExceptionI handler
			// below records in CORE_RET_MESS.
			if (getStoppingAction() || bind.bindStopping)
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " : action stopped without producer",
					1,
					actionLevel,
					"ERROR");
				throw new EngineExceptionI("Action stopped without producer");
			}
			else
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " : producer OK",
					2,
					actionLevel,
					"DEBUG");
			}

			NotFetchedResultSetBindI rSetBinded =
				(NotFetchedResultSetBindI) bind.getBindedObject();

			if (rSetBinded != null)
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " - run - " + "Getting resultset OK",
					3,
					actionLevel,
					"INFO");

			}
			else
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " - run - " + "Getting resultset KO !!! ",
					3,
					actionLevel,
					"INFO");

			}

			/*Récuperation de la fetch size*/
			try
			{
				// Any failure reading the producer's SQL_FETCH_SIZE, including a null bound
				// object, falls back to Global.DEFAULT_FETCH_SIZE.
				sqlBindingFetchSize = rSetBinded.getIntegerParameter("SQL_FETCH_SIZE");

			}
			catch (NullPointerException E)
			{
				sqlBindingFetchSize = Global.DEFAULT_FETCH_SIZE;
			}
			catch (Exception E)
			{
				sqlBindingFetchSize = Global.DEFAULT_FETCH_SIZE;
			}

			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : Fetch Size : " + sqlBindingFetchSize.toString(),
				3,
				actionLevel,
				"INFO");
			int retourOperations;
			String txtCode = rSetBinded.getStringParameter("SELECT_TXT_CODE");
			String tmpStr = rSetBinded.getStringParameter("GET_DATE_AS_TIMESTAMP");
			// Only the exact text "true" turns the flag on; other values leave whatever
			// setConnection set.
			if (tmpStr != null && tmpStr.equals("true"))
			{
				getDateAsTimestamp = true;
			}
			
			// The select runs on the producer's source connection, not on one opened by
			// setConnection.
			Connection sqlCon = (Connection) rSetBinded.srcConnexion;
			
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : Select Txt Code : " + txtCode,
				3,
				actionLevel,
				"INFO");
			selectStmt =
				sqlCon.createStatement();
			try
			{
				// A driver that rejects the fetch size only produces a warning in CORE_WARNING;
				// the query still runs.
				selectStmt.setFetchSize(sqlBindingFetchSize);
			}
			catch (SQLException E)
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " : SQLException for fetchSize: " + E.getMessage(),
					3,
					actionLevel,
					"WARNING");
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_WARNING.getName();
				addVariableWithULog(
					errorVarName,
					"SQL Exception setting fetchSize : " + E.getMessage(),
					"String",
					false);
			}
			
			// currentRSet keeps the live result set available through getCurrentRSet while rows
			// are processed.
			ResultSet rSet = selectStmt.executeQuery(txtCode);
			currentRSet = rSet;
			ResultSetMetaData rsMetaData = rSet.getMetaData();
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : Select Prepared - OK",
				3,
				actionLevel,
				"INFO");
			// The row loop runs only when prepareDirectBindedFetch returns 0.
			if ((retourOperations = prepareDirectBindedFetch(rSet)) == 0)
			{
				boolean bNotEndWhile = true;
				numBindedRecords = 0;
				while (retourOperations == 0 && bNotEndWhile)
				{
					// next() is called before the interrupt check, so an interrupt is noticed
					// after the next row has been requested; Thread.interrupted clears the flag.
					bNotEndWhile = rSet.next();
					if (Thread.interrupted())
					{
						Global.dLog.write(
							sessionName,
							"ActionCodeTypeI=>executeDirectBindedCode",
							actionName + " : Interrupting thread...",
							3,
							actionLevel,
							"DEBUG");
						throw new InterruptedException("Interrupted by engine !");
					}

					boolean bAloowedToExecute = true;
					if (bNotEndWhile)
					{
						// bindIteration counts every fetched row, numBindedRecords only executed
						// ones: with 5 rows and a condition true for 2, bindIteration ends at 5
						// and numBindedRecords at 2.
						bindIteration = bindIteration + 1;
 						actionContext.setCurrentBindIteration(bindIteration);
						// The condition for this action is read from the bind's map while holding
						// the map's lock; a failed lookup counts as no condition.
						ActionCondition actCond = null;
						//Get Condition
						synchronized (bind.lstConditions)
						{
							try
							{
								actCond = bind.lstConditions.get(actionName);
							}
							catch (Exception E)
							{
								actCond = null;
							}
						}

						if (actCond != null)
						{

							// With a condition, the row is skipped unless the evaluated result is
							// true; the condition code first gets its markers replaced from the
							// current row.
							bAloowedToExecute = false;
							Global.dLog.write(
								sessionName,
								"ActionCodeTypeI=>executeDirectBindedCode",
								actionName + " : Preparing before executeDirectBindedFetch : ",
								6,
								actionLevel,
								"DEBUG");

							ScriptManagerI sm = new ScriptManagerI();
							String txtAllowedCode =
								replaceBindedParametersInCode(
									rSet,
									actCond.condition.code,
									":",
									false);

							try
							{
								// Evaluated in the parent context when the action has one; the
								// returned condition replaces the stored one, so its result is
								// what the check below reads.
								actCond.condition =
									sm.evaluateCondition(
										!actionContext.hasFather()
											? actionContext
											: actionContext.getFatherContext(),
										actCond.condition,
										txtAllowedCode);
							}
							catch (EngineExceptionI eE)
							{

								// An untolerated scripting error records its message and leaves
								// the loop by throwing; a tolerated one makes the row count as not
								// allowed.
								if (!actionContext.getAllowsScriptingErrors())
								{

									String errorVarName =
										Global.VAR_PREFIXE
											+ actionName
											+ "/"
											+ VariableType.CORE_RET_MESS.getName();

									addVariableWithULog(
										errorVarName,
										"Engine Exception in the bind scripting evaluation : "
											+ eE.getMessage(),
										"String",
										false);
									throw new EngineExceptionI(eE);
								}
								else
								{
									//If a eE in scripting and tolerated, force to false execution 
									actCond.condition.result = false;
								}

							}

							if (actCond.condition.result)
							{
								bAloowedToExecute = true;
							}
						}

						if (bAloowedToExecute)
						{

							numBindedRecords++;
							try
							{
								retourOperations =
									executeDirectBindedFetch(
										bindIteration,
										rSet,
										rsMetaData);
							}
							catch (Exception E)
							{
								// With a tolerated error the fetch is released here before
								// rethrowing; otherwise the finally block closes the statement.
								// Either way the exception leaves the method.
								if (actionContext.getToleratedError())
								{
									releaseBindedFetch(bindIteration, rSet, selectStmt, bind);
								}
								throw E;
							}
						}

						if (retourOperations != 0)
						{
							// Tolerated errors reset a failing hook result to 0, so the loop moves
							// on to the next row.
							if (actionContext.getToleratedError())
							{
								retourOperations = 0;
							}
						}

					}

				}

				if (retourOperations == 0)
				{
					// releaseBindedFetch runs here only when the loop ended with status 0; every
					// other path closes the statement and updates the consumption in the finally.
					releaseBindedFetch(bindIteration, rSet, selectStmt, bind);
				}
			}
			// 0 after a complete pass, or the non-zero value from prepareDirectBindedFetch or
			// executeDirectBindedFetch.
			return retourOperations;
		}
		catch (SQLException E)
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : " + "General SQL Exception : " + E.getMessage(),
				1,
				actionLevel,
				"ERROR");
			
			String errorVarName =
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName();
			addVariableWithULog(
				errorVarName,
				"General SQL Exception : " + E.getMessage(),
				"String",
				false);
			// Each handler records a message, calls finalizeBadDirectBindedFetch and wraps the
			// exception; the finally block then closes a statement that is still open.
			finalizeBadDirectBindedFetch();
			throw new EngineExceptionI(E);
		}
		catch (EngineExceptionI E)
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : " + "Engine Exception : " + E.getMessage(),
				1,
				actionLevel,
				"ERROR");

			// An existing CORE_RET_MESS, such as one set by a deeper call, is kept rather than
			// overwritten.
			if (!engineContext.existsVariable(
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName()))
			{
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(errorVarName, E.getMessage(), "String", false);
			}
			finalizeBadDirectBindedFetch();
			// Appends the number of executed rows to the end of any SQLException chain found among
			// the causes.
			addInfoOnSqlException (E, numBindedRecords);			
			throw new EngineExceptionI(E);
		}
		catch (InterruptedException E)
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : " + "Resulset Killed by Engine : " + E.getMessage(),
				1,
				actionLevel,
				"ERROR");
			String errorVarName =
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName();
			addVariableWithULog(
				errorVarName,
				"Resulset Killed by Engine : " + E.getMessage(),
				"String",
				false);
			finalizeBadDirectBindedFetch();
			throw new EngineExceptionI(E);
		}
		catch (Exception E)
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeDirectBindedCode",
				actionName + " : " + "General Exception : " + E.getMessage(),
				1,
				actionLevel,
				"ERROR");
			String errorVarName =
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName();
			addVariableWithULog(
					errorVarName,
			        "General Exception : " + E.getMessage(),
			        "String",
			        false);
			finalizeBadDirectBindedFetch();
			throw new EngineExceptionI(E);
		}
		finally
		{
			// A statement still open was not released by releaseBindedFetch: closing it also
			// closes its result set, and the bind's consumption is lowered after the close.
			try
			{
				if (selectStmt != null && !selectStmt.isClosed())
				{
					try
					{
						selectStmt.close();
					}
					finally
					{
						bind.modifyConsummation(actionName, -1, bindIteration);
					}
				}
			}
			catch (SQLException E)
			{
				Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName + " : SQLException closing the select: " + E.getMessage(),
					3,
					actionLevel,
					"WARNING");
			}
		}
	}

	/*--------------------------------------------------------------------
			executeBindedCode
	--------------------------------------------------------------------*/
	@Override
	public int executeBindedCode(ActionBindI currentBind) throws EngineExceptionI
	{
		// Only "DirectBind" runs the row loop; other bind types, including "DirectMemoryBind",
		// which executeCode also routes here, return 0 without work.
		int retour = 0;

		if (currentBind.bindType.equals("DirectBind"))
		{
			Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>executeBindedCode",
				actionName + " : " + "DIRECT BIND",
				3,
				actionLevel,
				"DEBUG");
			retour = executeDirectBindedCode(currentBind);
		}

		return retour;
	}

	/*--------------------------------------------------------------------
			executeSimpleCode
	--------------------------------------------------------------------*/
	@Override
	public int executeSimpleCode() throws EngineExceptionI
	{
		// Default body: no work, result 0.
		return 0;
	}

	/*--------------------------------------------------------------------
			executeCode
	--------------------------------------------------------------------*/
	@Override
	public int executeCode()
	{
		// Drives one run: prepareExecuteCode, then either the bind row loop or prepare, execute
		// and finalize of the simple code, then finalizeExecuteCode. Exceptions and errors raised
		// inside are not thrown out; they make the result -1 and leave messages and stack traces
		// in the action's CORE_RET_MESS and CORE_STACK_TRACE variables.
		int ret = 0;

		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>executeCode",
			actionName + " : " + "running action code",
			3,
			actionLevel,
			"DEBUG");
		ActionBindI bind = null;

		try
		{
			try
			{
				actionStatus = 0;
				// A non-zero prepare result is returned as is and nothing else runs.
				if ((ret = prepareExecuteCode()) == 0)
				{
					Exception eC = null;
					//---- Si le code n'est pas nul ou vide ou si nulle autorisée
					if ((actionTxtCode != null && !actionTxtCode.equals(""))
						|| bNullCodeAllowed.equals(true))
					{

						// Gestion des binds - direct la source detecte un bind
						// -----------------------------------------------------------------
						if (actionContext.isTrgBindedAction()
							&& !actionContext.isSrcBindedAction())
						{
							// Only an action that is a bind target and not itself a bind source
							// reads its bind; all others take the simple path below.
							try
							{
								Global.dLog.write(
									sessionName,
									"ActionCodeTypeI=>executeCode",
									actionName + " : " + "Before bind getting",
									3,
									actionLevel,
									"DEBUG");
								bind = actionContext.getTrgBind(actionName);
								Global.dLog.write(
									sessionName,
									"ActionCodeTypeI=>executeCode",
									actionName + " : " + "After bind getting",
									3,
									actionLevel,
									"DEBUG");
							}
							catch (Exception E)
							{
								String errorVarName =
									Global.VAR_PREFIXE
										+ actionName
										+ "/"
										+ VariableType.CORE_RET_MESS.getName();
								addVariableWithULog(
									errorVarName,
									"Exception Erreur : " + E.getMessage(),
									"String",
									false);
								// A failed bind lookup sets ret to -1, which skips execution but
								// still reaches finalizeExecuteCode.
								ret = -1;
							}

							if (ret == 0)
							{
								// Direct bind types go through executeBindedCode; any other bind
								// type runs the simple path once.
								if (bind.bindType.equals("DirectBind")
									|| bind.bindType.equals("DirectMemoryBind"))
								{
									ret = executeBindedCode(bind);
								}
								else
								{
									prepareSimpleExecuteCode();
									try
									{
										executeSimpleCode();
									}
									catch (Exception E)
									{
										// The exception is held so finalizeSimpleExecuteCode and
										// finalizeExecuteCode still run; it is rethrown after
										// them.
										eC = E;
									}
									finally
									{
										finalizeSimpleExecuteCode();
									}
								}
							}
						}
						else
						{
							//--- Le codeAction n'est pas lié à un bind
							prepareSimpleExecuteCode();
							try
							{
								executeSimpleCode();
							}
							catch (Exception E)
							{
								eC = E;
							}
							finally
							{
								finalizeSimpleExecuteCode();
							}
						}
						finalizeExecuteCode(eC != null);
						if (eC != null)
						{
							throw eC;
						}

					}
					else
					{
						// Caught by the EngineExceptionI handler below, which makes the result -1.
						actionStatus = -1;
						throw new EngineExceptionI("Null or empty action code isn't allowed for this action");
					}

				} // prepare
			}
			catch (NoSuchMethodError E)
			{
				// These Error handlers set CORE_RET_MESS and convert the error into
				// EngineExceptionI, which the outer handler catches, so the message is kept and
				// executeCode returns -1 instead of letting the error reach the thread.
				actionStatus = -1;
				String xxx =
					"A method was not found in the engine, contact your supplier : "
						+ E.getMessage();
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(errorVarName, xxx, "String", false);
				throw new EngineExceptionI(
					"A method was not found in the engine, contact your supplier",
					E);
			}
			catch (NoClassDefFoundError E)
			{
				actionStatus = -1;
				String xxx =
					"A class was not found in the engine, contact your supplier : "
						+ E.getMessage();
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(errorVarName, xxx, "String", false);
				throw new EngineExceptionI(
					"A class was not found in the engine, contact your supplier",
					E);
			}
			catch (Error E)
			{
				actionStatus = -1;
				String xxx = "Unknown Error, contact your supplier : " + E.getMessage();
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(errorVarName, xxx, "String", false);
				throw new EngineExceptionI(
					"Unknown java.lang.error working with the engine, contact your supplier",
					E);
			}
		}
		catch (EngineExceptionI E)
		{
			actionStatus = -1;
			ret = -1;
			// The innermost cause supplies the message and the stack trace that are stored.
			Throwable realEx = E.searchRealException();
			if (!engineContext.existsVariable(
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName()))
			{
				String errorVarName =
					Global.VAR_PREFIXE
						+ actionName
						+ "/"
						+ VariableType.CORE_RET_MESS.getName();
				addVariableWithULog(errorVarName, "Engine Exception : " + realEx.getMessage(), "String", false);

			}
			// Also saves up to nine chained SQL next-exceptions as separate variables, numbered
			// from 1.
			logNextSqlExceptions(realEx,1);
						
			String errorVarName = Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_STACK_TRACE.getName();
			addVariableWithULog
             (errorVarName, EngineExceptionI.getStackTraceString(realEx), "String", false);
		}
		catch (Exception E)
		{
			actionStatus = -1;
			ret = -1;
			if (!engineContext.existsVariable(
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName()))
			{
				// A stop request changes the wording to "Action killed by engine".
				if (getStoppingAction())
				{
					String retMessPath =
						Global.VAR_PREFIXE
							+ actionName
							+ "/"
							+ VariableType.CORE_RET_MESS.getName();
					addVariableWithULog(
						retMessPath,
						"Action killed by engine : " + E.getMessage(),
						"String",
						false);

				}
				else
				{
					String retMessPath =
						Global.VAR_PREFIXE
							+ actionName
							+ "/"
							+ VariableType.CORE_RET_MESS.getName();
					addVariableWithULog(
						retMessPath,
						"Exception : " + E.getMessage(),
						"String",
						false);
				}
			}

			String retMessPath = Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_STACK_TRACE.getName();
			addVariableWithULog
             (retMessPath, EngineExceptionI.getStackTraceString(E), "String", false);
		}
		// When ret is 1 during a stop, the stop flags are cleared on both the context and this
		// object.
		if (ret == 1)
		{
			if (getStoppingAction())
			{
				actionContext.setCanBeStopped(false);
				setStoppingAction(false);
			}
		}
		// The file-table connection reference is dropped after every run.
		jdbcConnection = null;
		return ret;
	}
	
	/**
	 * Left-aligns inStr in a field of the given length and replaces every space with fillChar,
	 * including spaces inside inStr: rpad("ab", 4, "*") gives "ab**". Longer input is not cut, and
	 * a length of 0 or less gives "".
	 */
	public static String rpad(String inStr, int length, String fillChar)
	{
		if (length > 0)
		{
			String format = "%1$-" + length + "s";

			String retour = String.format(format, inStr).replace(" ", fillChar);
			return retour;
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Right-aligns in the same way: lpad("3", 2, "0") gives "03", which forms the two-digit suffix
	 * of chained exception variables.
	 */
	public static String lpad(String inStr, int length, String fillChar)
	{
		if (length > 0)
		{
			String format = "%1$" + length + "s";

			String retour = String.format(format, inStr).replace(" ", fillChar);
			return retour;
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Walks the next-exception chain of E while it is an SQLException with a successor and nbTry
	 * is at most 9; each step stores the successor's stack trace as CORE_STACK_TRACE_NEXT_ plus a
	 * two-digit index. A chain of three next exceptions, starting at nbTry 1, fills indexes 01, 02
	 * and 03.
	 */
	private void logNextSqlExceptions (Throwable E, int nbTry)
	{
		while	(
		   /*test maximum de 10 stackTrace d'Exception*/
	  	   (nbTry<=9)
	    	               /*stop si E est déjà NULL*/
		   && (!((E == null)
	    	   ||
	    	   /*stop si ce n'est pas une SQLException*/
	    	   !(E instanceof SQLException)
	    	   ||
	    	   /*ou si NextException est NULL*/
	    	   ((SQLException)E).getNextException()==null)))
		 {

			String errorVarName =
				Global.VAR_PREFIXE
			                + actionName
			                + "/"                                                               
			                + VariableType.CORE_STACK_TRACE_NEXT_.getName()
					+ lpad(String.valueOf(nbTry),2,"0"); 
			addVariableWithULog
             (errorVarName, EngineExceptionI.getStackTraceString(((SQLException) E).getNextException()), "String", false);
			
			  E= ((SQLException)E).getNextException();
			  nbTry+=1;
		 }	    	     
	}

	/*--------------------------------------------------------------------
			runAction
	--------------------------------------------------------------------*/
	@Override
	public Thread runAction()
	{
		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>runAction",
			actionName + " : " + "starting thread",
			3,
			actionLevel,
			"DEBUG");
		// The thread is created but not started; the caller starts it.
		Thread actionRunThread = new Thread(this);
		return actionRunThread;
	}

	/*--------------------------------------------------------------------
			run
	--------------------------------------------------------------------*/
	@Override
	public void run()
	{
		// Runs the whole action on this thread, stores the result as actionStatus and then
		// notifies the context, also when executeCode returned -1.
		actionStatus = executeCode();
		Global.dLog.write(
			sessionName,
			"ActionCodeTypeI=>run",
			actionName + " : " + "notifying action",
			3,
			actionLevel,
			"DEBUG");
		actionContext.notifyAction();

	}

	/*--------------------------------------------------------------------
			getFloatParameter
	--------------------------------------------------------------------*/
	public Double getFloatParameter(String varName) throws EngineExceptionI

	{
		// Reads a variable without row markers: its text goes through script substitution mode
		// "s", is checked by verifyType and parsed as Double. A tolerated type 7 scripting error
		// keeps the raw text.
		Double retour;
		String strValue;
		try
		{

			IVariable aV;
			aV = engineContext.getVariable(varName);

			ScriptManagerI sm = new ScriptManagerI();

			strValue = aV.getValue();
			try

			{
				strValue =
					sm.executeSubstitutionScript(actionContext, strValue, "s");

			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}
			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Double(strValue);

		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			getLongParameter
	--------------------------------------------------------------------*/
	public Long getLongParameter(String varName) throws EngineExceptionI
	{
		// Same steps as getFloatParameter, parsed as Long.
		Long retour;
		String strValue;
		try
		{

			IVariable aV;
			aV = engineContext.getVariable(varName);

			ScriptManagerI sm = new ScriptManagerI();

			strValue = aV.getValue();
			try
			{
				strValue =
					sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}
			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Long(strValue);

		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			getIntegerParameter
	--------------------------------------------------------------------*/
	public Integer getIntegerParameter(String varName) throws EngineExceptionI
	{
		// Same steps as getFloatParameter, parsed as Integer.
		Integer retour;
		String strValue;
		try
		{
			IVariable aV;
			aV = engineContext.getVariable(varName);

			ScriptManagerI sm = new ScriptManagerI();

			strValue = aV.getValue();
			try
			{
				strValue =
					sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			StringOperations.verifyType(aV.getName(), strValue, aV.getType());
			retour = new Integer(strValue);

		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			getBooleanParameter
	--------------------------------------------------------------------*/
	public Boolean getBooleanParameter(String varName) throws EngineExceptionI
	{
		Boolean retour;
		String strValue;
		try
		{

			IVariable aV;
			aV = engineContext.getVariable(varName);

			ScriptManagerI sm = new ScriptManagerI();

			strValue = aV.getValue();

			try
			{
				strValue =
					sm.executeSubstitutionScript(actionContext, strValue, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

			// Same yes and no mapping and whitespace removal as getBooleanBindedParameter, applied
			// after mode "s".
			String toBool = strValue.toLowerCase(Locale.getDefault());
			if (toBool.equals("yes"))
			{
				toBool = "true";
			}
			else if (toBool.equals("no"))
			{
				toBool = "false";
			}

			toBool = toBool.replaceAll("\\n", "").replaceAll("\\r", "").replaceAll("\\s", "");

			StringOperations.verifyType(aV.getName(), toBool, aV.getType());
			retour = new Boolean(toBool);
		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	/*--------------------------------------------------------------------
			getStringParameter
	--------------------------------------------------------------------*/
	public String getStringParameter(String varName) throws EngineExceptionI
	{
		// Returns the text after mode "s" without a type check.
		String retour;
		try
		{

			IVariable aV;
			aV = engineContext.getVariable(varName);

			ScriptManagerI sm = new ScriptManagerI();
			retour = aV.getValue();

			try
			{
				retour =
					sm.executeSubstitutionScript(actionContext, retour, "s");
			}
			catch (EngineExceptionI E)
			{
				if (E.exceptionType != 7
					|| !actionContext.getAllowsScriptingErrors())
				{
					throw new EngineExceptionI(E);
				}
			}

		}
		catch (NullPointerException E)
		{
			throw new EngineExceptionI(
				"Parameter '" + varName + "' is null !",
				E);
		}
		catch (EngineExceptionI eE)
		{
			throw new EngineExceptionI(eE);
		}
		catch (Exception E)
		{
			throw new EngineExceptionI(E);
		}
		return retour;
	}

	protected void computeActionLevel()
	{
		// Counts slashes after the first character: "/A/B/C" gives 3 and "A" gives 1, because the
		// search starts at index 1 and a leading slash is not counted.
		int currentPos = 0;
		int startPos = 1;
		int nbLevel = 1;
		while (currentPos != -1)
		{
			currentPos = actionName.indexOf("/", startPos);
			if (currentPos != -1)
			{
				startPos = currentPos + 1;
				nbLevel++;
			}

		}
		actionLevel = nbLevel;
	}

	/*--------------------------------------------------------------------
			createFileTable
			Suppression puis creation de la table IND_SESSION_FILE_OP_LST
	--------------------------------------------------------------------*/
	public void createFileTable() throws EngineExceptionI
	{
		// Drops then recreates IND_SESSION_FILE_OP_LST in sqlSchemaName on jdbcConnection, which
		// must be set; a failed drop is ignored, a failed create records CORE_RET_MESS and throws.
		Statement tabStmt = null;
		try
		{
			tabStmt =
				jdbcConnection.createStatement();
			Global.dLog.write(
				sessionName,
				actionClassName + "=>" + "createTables",
				actionName + " : " + "Statement Created",
				2,
				actionLevel,
				"DEBUG");

			String SQLDropText = "DROP TABLE " + sqlSchemaName + "IND_SESSION_FILE_OP_LST";
			try
			{
				tabStmt.execute(SQLDropText);
			}
			catch (Exception E)
			{
				// Normal si inexistante
			}
			Global.dLog.write(
				sessionName,
				actionClassName + "=>" + "createTables",
				actionName + " : " + "Drop OK",
				2,
				actionLevel,
				"DEBUG");

			// Columns sized with varcharSize take its current value, the others have fixed sizes;
			// FILE_LENGTH is the column getFileTableVersion looks for to report version 2.
			String SQLText =
				"CREATE TABLE "
					+ sqlSchemaName
					+ "IND_SESSION_FILE_OP_LST "
					+ "(\t"
					+ "SESS_ID           \t\t"
					+ varcharType 
					+ "(50), "
					+ "SESS_NAME         \t\t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "ACT_ID            \t\t"
					+ varcharType 
					+ "(50), "
					+ "ACT_NAME          \t\t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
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
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_DIR  \t \t\t\t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_FROM_DIR  \t \t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_FROM_FILE   \t \t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_TO_DIR     \t \t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_TO_FILE     \t \t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "FILE_OPERATION_DATE  \t"
					+ varcharType
					+ "(25), "
					+ "STATUS     \t \t\t"
					+ varcharType
					+ "(35), "
					+ "STATUS_COMMENT  \t\t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
					+ "STATUS_DATE  \t\t\t"
					+ varcharType
					+ "(25), "
					+ "USER_COMMENT\t \t\t"
					+ varcharType
					+ "(" + String.valueOf(varcharSize) + "), "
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

			tabStmt.execute(SQLText);

		}
		catch (SQLException E)
		{
			Global.dLog.write(
				sessionName,
				actionClassName + "=>" + "createTables",
				actionName + " : " + "Table Creation error" + E.getMessage(),
				0,
				actionLevel,
				"ERROR");

			String errorVarName =
				Global.VAR_PREFIXE
					+ actionName
					+ "/"
					+ VariableType.CORE_RET_MESS.getName();

			addVariableWithULog(
					errorVarName,
			        actionClassName + "=>" + "createTables" + " : " + E.getMessage(),
					"String",
					false);

			throw new EngineExceptionI(E);
		}
		finally
		{
			if (tabStmt != null)
			{
				try
				{
					// A close failure raised here takes the place of any exception already leaving
					// the try block.
					tabStmt.close();
				}
				catch (SQLException E)
				{
					throw new EngineExceptionI(E);
				}
			}
		}
		Global.dLog.write(
			sessionName,
			actionClassName + "=>" + "createTables",
			actionName + " : " + "Table Creation OK",
			2,
			actionLevel,
			"DEBUG");

		return;
	}

	/*--------------------------------------------------------------------
			debugLog
	--------------------------------------------------------------------*/

	public void debugLog(String section, String Message, int level, String type)
	{
		// Same log call as elsewhere, with the runtime class name in the section.
		Global.dLog.write(
			sessionName,
			getClass().getName() + "=>" + section,
			actionName + " : " + Message,
			level,
			actionLevel,
			type);
	}

	/*--------------------------------------------------------------------
			publishVariable
	--------------------------------------------------------------------*/
	public void publishVariable(String path, Object valeur)
	{
		// Publishes with no type and without consolidation.
		publishVariable(path, valeur, null, false);
	}

	/*--------------------------------------------------------------------
			publishVariable
	--------------------------------------------------------------------*/
	public void publishVariable(String path, Object valeur, String type)
	{
		publishVariable(path, valeur, type, false);
	}

	/*--------------------------------------------------------------------
			existsVariable
	--------------------------------------------------------------------*/
	public boolean existsVariable(String fullVariableName)
	{
		// Uses the context's getter, unlike the engine-context lookups used by the parameter
		// readers.
		return actionContext.getGetter().existsVariable(fullVariableName);
	}

	/*--------------------------------------------------------------------
			publishVariable
	--------------------------------------------------------------------*/
	public void publishVariable(
		String path,
		Object valeur,
		String type,
		boolean bConsolidate)
	{
		// bConsolidate is passed through unchanged to the publisher.
		actionContext.getPublisher().publishVariable(
			path,
			valeur,
			type,
			bConsolidate);

	}

	/*--------------------------------------------------------------------
			publishCumulativeVariable
	--------------------------------------------------------------------*/
	public void publishCumulativeVariable(
		String path,
		Object valeur,
		String type,
		boolean bConsolidate)
	{
		actionContext.getPublisher().publishCumulativeVariable(
			path,
			valeur,
			type,
			bConsolidate);

	}

	/*--------------------------------------------------------------------
			replaceBindedParameterInTxtCode
	--------------------------------------------------------------------*/
	public String replaceBindedParameterInTxtCode(ResultSet rSet)
		throws SQLException
	{
		// Returns the action text with each marker replaced by "?", ready for a prepared
		// statement; a null text or null rSet returns the text unchanged. "SET A=:{X}: WHERE
		// B=:{Y}:" becomes "SET A=? WHERE B=?", in the same left-to-right order in which
		// getLstTxtCodeBindedParameters lists X and Y.
		String resultTxtCode = actionTxtCode;

		if (resultTxtCode != null && rSet != null)
		{
			resultTxtCode =
				replaceBindedParametersInCode(
					rSet,
					actionTxtCode,
					":",
					true,
					"?");
		}

		return resultTxtCode;

	}

	/*--------------------------------------------------------------------
			getLocalStringParameter
	--------------------------------------------------------------------*/
	public String getLocalStringParameter(String varName)
		throws EngineExceptionI
	{

		// Builds the local path Global.VAR_PREFIXE + actionName + "/" + varName.
		return getStringParameter(
			Global.VAR_PREFIXE + actionName + "/" + varName);
	}

	/*--------------------------------------------------------------------
			getLocalStringParameter
	--------------------------------------------------------------------*/
	public String getLocalStringParameter(String varName, String defval)
	{
		// Any EngineExceptionI, including a missing variable or a failed type check, gives defval.
		String retour = null;
		try
		{
			retour = getLocalStringParameter(varName);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalPasswordParameter
	--------------------------------------------------------------------*/
	public String getLocalPasswordParameter(
		ResultSet rSet,
		String varName,
		String varNameClear)
		throws EngineExceptionI
	{
		// The encrypted variable is tried first with a null default, so a missing one falls
		// through to the clear-text variable, which must exist; a value found is decrypted by the
		// action context.
		String retour = null;
		String strCrypt = getLocalStringBindedParameter(rSet, varName, null);
		if (strCrypt != null)
		{
			retour = getActionContext().decryptString(strCrypt);
		}
		else
		{
			retour = getLocalStringBindedParameter(rSet, varNameClear);
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalPasswordParameter
	--------------------------------------------------------------------*/
	public String getLocalPasswordParameter(
		ResultSet rSet,
		String varName,
		String varNameClear,
		String defval)
		throws EngineExceptionI
	{
		// Any EngineExceptionI, including one from decryption, gives defval.
		String retour = null;
		try
		{
			retour = getLocalPasswordParameter(rSet, varName, varNameClear);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalStringBindedParameter
	--------------------------------------------------------------------*/
	public String getLocalStringBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{

		// With no row the unbound reader is used, so markers in the value are not replaced.
		if (rSet != null)
		{
			return getStringBindedParameter(
				rSet,
				Global.VAR_PREFIXE + actionName + "/" + varName);
		}
		else
		{
			return getLocalStringParameter(varName);
		}
	}

	/*--------------------------------------------------------------------
			getLocalStringBindedParameter
	--------------------------------------------------------------------*/
	public String getLocalStringBindedParameter(
		ResultSet rSet,
		String varName,
		String defval)
		throws EngineExceptionI
	{
		// Defaults apply on either path: through the catch when a row is given, through
		// getLocalStringParameter without one.
		if (rSet != null)
		{
			String retour = null;
			try
			{
				retour = getLocalStringBindedParameter(rSet, varName);
			}
			catch (EngineExceptionI eE)
			{
				retour = defval;
			}
			return retour;
		}
		else
		{
			return getLocalStringParameter(varName, defval);
		}

	}

	/*--------------------------------------------------------------------
			getLocalBooleanParameter
	--------------------------------------------------------------------*/
	public Boolean getLocalBooleanParameter(String varName)
		throws EngineExceptionI
	{

		return getBooleanParameter(
			Global.VAR_PREFIXE + actionName + "/" + varName);
	}

	/*--------------------------------------------------------------------
			getLocalBooleanParameter
	--------------------------------------------------------------------*/
	public Boolean getLocalBooleanParameter(String varName, Boolean defval)
	{
		Boolean retour = null;
		try
		{
			retour = getLocalBooleanParameter(varName);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalBooleanBindedParameter
	--------------------------------------------------------------------*/
	public Boolean getLocalBooleanBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		// With a row, markers in the value are replaced from it before substitution; without one
		// this reads the plain local parameter.
		if (rSet != null)
		{
			return getBooleanBindedParameter(
				rSet,
				Global.VAR_PREFIXE + actionName + "/" + varName);
		}
		else
		{
			return getLocalBooleanParameter(varName);
		}
	}

	/*--------------------------------------------------------------------
			getLocalBooleanBindedParameter
	--------------------------------------------------------------------*/
	public Boolean getLocalBooleanBindedParameter(
		ResultSet rSet,
		String varName,
		Boolean defval)
		throws EngineExceptionI
	{
		if (rSet != null)
		{
			Boolean retour = null;
			try
			{
				retour = getLocalBooleanBindedParameter(rSet, varName);
			}
			catch (EngineExceptionI eE)
			{
				retour = defval;
			}
			return retour;
		}
		else
		{
			return getLocalBooleanParameter(varName, defval);
		}

	}

	/*--------------------------------------------------------------------
			getLocalIntegerParameter
	--------------------------------------------------------------------*/
	public Integer getLocalIntegerParameter(String varName)
		throws EngineExceptionI
	{

		return getIntegerParameter(
			Global.VAR_PREFIXE + actionName + "/" + varName);
	}

	/*--------------------------------------------------------------------
			getLocalIntegerParameter
	--------------------------------------------------------------------*/
	public Integer getLocalIntegerParameter(String varName, Integer defval)
	{
		Integer retour = null;
		try
		{
			retour = getLocalIntegerParameter(varName);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalIntegerBindedParameter
	--------------------------------------------------------------------*/
	public Integer getLocalIntegerBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{
		if (rSet != null)
		{
			return getIntegerBindedParameter(
				rSet,
				Global.VAR_PREFIXE + actionName + "/" + varName);
		}
		else
		{
			return getLocalIntegerParameter(varName);
		}
	}

	/*--------------------------------------------------------------------
			getLocalIntegerBindedParameter
	--------------------------------------------------------------------*/
	public Integer getLocalIntegerBindedParameter(
		ResultSet rSet,
		String varName,
		Integer defval)
		throws EngineExceptionI
	{
		if (rSet != null)
		{
			Integer retour = null;
			try
			{
				retour = getLocalIntegerBindedParameter(rSet, varName);
			}
			catch (EngineExceptionI eE)
			{
				retour = defval;
			}
			return retour;
		}
		else
		{
			return getLocalIntegerParameter(varName, defval);
		}

	}

	/*--------------------------------------------------------------------
			getLocalLongParameter
	--------------------------------------------------------------------*/
	public Long getLocalLongParameter(String varName) throws EngineExceptionI
	{

		return getLongParameter(
			Global.VAR_PREFIXE + actionName + "/" + varName);
	}

	/*--------------------------------------------------------------------
			getLocalLongParameter
	--------------------------------------------------------------------*/
	public Long getLocalLongParameter(String varName, Long defval)
	{
		Long retour = null;
		try
		{
			retour = getLocalLongParameter(varName);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalLongBindedParameter
	--------------------------------------------------------------------*/
	public Long getLocalLongBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{

		if (rSet != null)
		{
			return getLongBindedParameter(
				rSet,
				Global.VAR_PREFIXE + actionName + "/" + varName);
		}
		else
		{
			return getLocalLongParameter(varName);
		}
	}

	/*--------------------------------------------------------------------
			getLocalLongBindedParameter
	--------------------------------------------------------------------*/
	public Long getLocalLongBindedParameter(
		ResultSet rSet,
		String varName,
		Long defval)
		throws EngineExceptionI
	{
		if (rSet != null)
		{
			Long retour = null;
			try
			{
				retour = getLocalLongBindedParameter(rSet, varName);
			}
			catch (EngineExceptionI eE)
			{
				retour = defval;
			}
			return retour;
		}
		else
		{
			return getLocalLongParameter(varName, defval);
		}

	}

	/*--------------------------------------------------------------------
			getLocalFloatParameter
	--------------------------------------------------------------------*/
	public Double getLocalFloatParameter(String varName) throws EngineExceptionI
	{

		return getFloatParameter(
			Global.VAR_PREFIXE + actionName + "/" + varName);
	}

	/*--------------------------------------------------------------------
			getLocalFloatParameter
	--------------------------------------------------------------------*/
	public Double getLocalFloatParameter(String varName, Double defval)
		throws EngineExceptionI
	{
		Double retour = null;
		try
		{
			retour = getLocalFloatParameter(varName);
		}
		catch (EngineExceptionI eE)
		{
			retour = defval;
		}
		return retour;

	}

	/*--------------------------------------------------------------------
			getLocalFloatBindedParameter
	--------------------------------------------------------------------*/

	public Double getLocalFloatBindedParameter(
		ResultSet rSet,
		String varName,
		Double defval)
		throws EngineExceptionI
	{
		// Defaults apply on both paths, as in getLocalStringBindedParameter.
		if (rSet != null)
		{
			Double retour = null;
			try
			{
				retour = getLocalFloatBindedParameter(rSet, varName);
			}
			catch (EngineExceptionI eE)
			{
				retour = defval;
			}
			return retour;
		}
		else
		{
			return getLocalFloatParameter(varName, defval);
		}

	}

	/*--------------------------------------------------------------------
			getLocalFloatBindedParameter
	--------------------------------------------------------------------*/
	public Double getLocalFloatBindedParameter(ResultSet rSet, String varName)
		throws EngineExceptionI
	{

		if (rSet != null)
		{
			return getFloatBindedParameter(
				rSet,
				Global.VAR_PREFIXE + actionName + "/" + varName);
		}
		else
		{
			return getLocalFloatParameter(varName);
		}
	}

	/*--------------------------------------------------------------------
			existsFileTable
	--------------------------------------------------------------------*/
	public boolean existsFileTable() throws EngineExceptionI
	{

		// Delegates to existsTable with the file table name.
		if (!existsTable("IND_SESSION_FILE_OP_LST"))
		{
			return false;
		}
		return true;
	}

	/*--------------------------------------------------------------------
			existsTable
	--------------------------------------------------------------------*/
	protected boolean existsTable(String tableName) throws EngineExceptionI
	{
		// Checks in sqlSchemaName through jdbcConnection, which must be set.
		return CommonUtils.existsTable(jdbcConnection,tableName,sqlSchemaName);
	}
	
  /**
   * Logs ex and then each exception chained after it through getNextException, one error entry per
   * link.
   */
  protected void logSqlException(SQLException ex){
	    try{
	      SQLException current = ex;
	      do{
	          Global.getActionCodeLogger().error("ActionCodeTypeI=>executeDirectBindedCode Exception "+1, current);
	      }while ((current = current.getNextException()) != null);
	    } catch (Throwable t) { // la journalisation ne doit jamais echouer
	    } 
	  }

  /*--------------------------------------------------------------------
					getFileTableVersion
	  --------------------------------------------------------------------*/
	int fileTableVersion = 0;
	
	/**
	 * Probes jdbcConnection once per instance and caches 1 or 2; 0 means not yet probed, so a
	 * table rebuilt later in the run is not detected again.
	 */
	public int getFileTableVersion()
  {
    if (fileTableVersion==0)
    {
      // FILE_LENGTH n'existe qu'a partir de la version 2 de
      // IND_SESSION_FILE_OP_LST
  	  if (CommonUtils.existsField(jdbcConnection, sqlSchemaName,"IND_SESSION_FILE_OP_LST","FILE_LENGTH"))
  	  {
  		  fileTableVersion = 2;
  	  }
  	  else
  	  {
  		  fileTableVersion = 1;
  		  
  	  }
    }
  	return fileTableVersion;
  }

	/*--------------------------------------------------------------------
					insertFileInTableFile
	  --------------------------------------------------------------------*/
	public void insertFileInTableFile(
		int fileId,
		
		String directory,
		String fileName,

		String directoryTo,
		String fileNameTo,

		String operation,
		File currentFile)
		throws EngineExceptionI
	{
		// -1 makes the next overload read the last-modified time from the file itself.
		insertFileInTableFile(
				fileId,
				
				directory,
				fileName,
				
				directoryTo,
				fileNameTo,
				
			    operation,
				currentFile,-1);
	}
	
	/*--------------------------------------------------------------------
					insertFileInTableFile
 	--------------------------------------------------------------------*/
	public void insertFileInTableFile(
			int fileId,
			
			String directory,
			String fileName,
	
			String directoryTo,
			String fileNameTo,
	
			String operation,
			File currentFile,
			long lastModified)
			throws EngineExceptionI
	{
		// Nothing is inserted for a file that does not exist; otherwise the signature columns come
		// from the file, with lastModified taken from the argument when it is 0 or more.
		if (currentFile.exists())
		{
			insertFileInTableFile(
				fileId,
				
				directory,
				fileName,
				
				directoryTo,
				fileNameTo,
				
				operation, 
				true,
				(long)currentFile.length(),
				lastModified>-1?lastModified:currentFile.lastModified(),
				currentFile.canExecute(),
				currentFile.canRead(),
				currentFile.canWrite(),
				currentFile.isDirectory(),
				currentFile.isHidden());
		}
	}

	/*--------------------------------------------------------------------
				insertFileInTableFile
	--------------------------------------------------------------------*/
	public void insertFileInTableFile(
			int fileId,
		
			String directory,
			String fileName,

			String directoryTo,
			String fileNameTo,

			String operation,
			boolean bSignatureOn,
			long fileLength,
			long lastModified,
			boolean canExecute,
			boolean canRead,
			boolean canWrite,
			boolean isDirectory,
			boolean isHidden )
			throws EngineExceptionI
	{
		// Inserts one row: 14 base columns, plus 8 signature columns when the table is version 2
		// or later and bSignatureOn is true.
		PreparedStatement ps = null;
		DateFormat dateFormat = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);

		try 
		{
			String SQLText = 
				  "INSERT into "	
				+ sqlSchemaName 
				+ "IND_SESSION_FILE_OP_LST (" 
				+ "SESS_ID, SESS_NAME, ACT_ID, ACT_NAME, FILE_ID, FILE_OPERATION, FILE_DIR, FILE_NAME"
				+",FILE_FROM_DIR,FILE_FROM_FILE, FILE_TO_DIR, FILE_TO_FILE, FILE_OPERATION_DATE, ACT_ITER"
				
				+ ") " 
				+" values "
				+ "(?,?,?,?,"
				+ "?,?,?,?,"
	
				+ "?,?,?,?,?,?"
				+ ") ";
			
			String specificColumn = "";
			String specificInterrogationMark = "";
			int versionTable = -1;
			// A version 1 table, or a call with bSignatureOn false, keeps the 14-column statement.
			if ((versionTable = getFileTableVersion()) >= 2)
			{
				if (bSignatureOn)
				{
					specificColumn = "";
					specificInterrogationMark = "";
					specificColumn += ",FILE_IS_HIDDEN";
					specificColumn += ",FILE_LAST_MODIFIED";
					specificColumn += ",FILE_LAST_MODIFIED_DATE";
					specificColumn += ",FILE_CAN_READ";
					specificColumn += ",FILE_CAN_WRITE";
					specificColumn += ",FILE_CAN_EXECUTE";
					specificColumn += ",FILE_IS_DIRECTORY";
					specificColumn += ",FILE_LENGTH";
					
					specificInterrogationMark += ",?,?,?,?,?,?,?,?";
					SQLText = 
							  "INSERT into "	
							+ sqlSchemaName 
							+ "IND_SESSION_FILE_OP_LST (" 
							+ "SESS_ID, SESS_NAME, ACT_ID, ACT_NAME, FILE_ID, FILE_OPERATION, FILE_DIR, FILE_NAME"
							+",FILE_FROM_DIR,FILE_FROM_FILE, FILE_TO_DIR, FILE_TO_FILE, FILE_OPERATION_DATE, ACT_ITER"
							+specificColumn
							+ ") " 
							+" values "
							+ "(?,?,?,?,"
							+ "?,?,?,?,"
							+ "?,?,?,?,?,?"
							+specificInterrogationMark
							+ ") ";
				}
			}	
			
			// Preparation du statement
			ps = jdbcConnection.prepareStatement(SQLText);
			debugLog("insertFileInTable", "Statement prepared", 6, "DEBUG");
	
			ps.setString(1, getActionContext().getMainEngine().getSessionId());
			ps.setString(2, getActionContext().getMainEngine().getSessionName());
			ps.setString(3, getActionContext().getActionId());
			ps.setString(4, getActionContext().getActionName());
			ps.setInt(5, fileId);
			ps.setString(6, operation);
			ps.setString(7, directory);
			ps.setString(8, fileName);
			// The source directory and name are written to both FILE_DIR and FILE_NAME and to
			// FILE_FROM_DIR and FILE_FROM_FILE.
			ps.setString(9, directory);
			ps.setString(10, fileName);
			ps.setString(11,directoryTo);
			ps.setString(12, fileNameTo);
			ps.setString(13, dateFormat.format(new Date()));  
			// ACT_ITER is the context's execution count plus one.
			ps.setInt(14, getActionContext().getNbExecution()+1);  
			
			// Same condition as the statement choice above, so parameter indexes 15 to 22 exist
			// exactly when they are set.
			if (versionTable>=2 && bSignatureOn)
			{
				ps.setInt(15,isHidden?1:0);
				ps.setLong(16,lastModified);
				// The modification time is stored twice, as milliseconds and as text formatted
				// with Global.GLOBAL_DATE_FORMAT.
				ps.setString(17,dateFormat.format(new Date(lastModified)));
				ps.setInt(18,canRead?1:0);
				ps.setInt(19,canWrite?1:0);
				ps.setInt(20,canExecute?1:0);
				ps.setInt(21,isDirectory?1:0);
				ps.setLong(22, fileLength);
			}
			
			ps.executeUpdate(); 
			debugLog("insertFileInTable", "Insert OK", 6, "DEBUG");
	
			// Commit de la transaction 
			if (sqlTransType.equals("COMMIT"))
			{
				// Only a COMMIT transaction type commits here; with any other type this method
				// does not commit the row.
				jdbcConnection.commit();
			}
		}
		catch (SQLException E) 
		{	
			// The message is published under the relative CORE_RET_MESS name through the
			// publisher, unlike the addVariableWithULog paths.
			publishVariable(
				VariableType.CORE_RET_MESS.getName(), 
				this.getClass().getSimpleName()+"=>insertFileInTable : "+ E.getMessage(),
				"String",
				false);
			throw new EngineExceptionI(E);
		} finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				} catch (SQLException E)
				{
					throw new EngineExceptionI(E);
				}
			}
		}
	}

	protected static Statement createResultSetStatement(Connection connection) throws SQLException
	{
		// Plain statement with the driver's default type and concurrency.
		return connection.createStatement();
	}

    boolean autoCommit = false;
    
	public boolean isAutoCommit()
	{
		return autoCommit;
	}

	public void setAutoCommit(boolean willCommit)
	{
		this.autoCommit = willCommit;
	}
	
	/**
	 * Turns a null type into AUTOCOMMIT and derives autoCommit: (null, true) gives false, (null,
	 * false) gives true, ("AUTONOMOUS", true) gives false, ("AUTONOMOUS", false) and "AUTOCOMMIT"
	 * give true, and any other type gives false.
	 */
	public void setTransactionAndCommit(String newSqlTransType,
			                            boolean forceAutoCommitParameter)
	{
		sqlTransType = newSqlTransType;
		
		if(sqlTransType==null)
		{
		  sqlTransType = "AUTOCOMMIT";
		}
		
		if (forceAutoCommitParameter
				&& (newSqlTransType == null
				   || sqlTransType.equals("AUTONOMOUS")))
		{
		  setAutoCommit(false);
		} else 
		{
		  if (sqlTransType.equals("AUTOCOMMIT")
		  || sqlTransType.equals("AUTONOMOUS")) 
		  {
		    setAutoCommit(true);
		  }else
		  {
			    setAutoCommit(false);
		  }
		}
	}
    
	/**
	 * Follows getCause to the first SQLException, goes to the end of its next-exception chain and
	 * appends a new SQLException reading "Last row position : n"; with no SQLException among the
	 * causes nothing changes. A failure after 12 executed rows appends "Last row position : 12".
	 */
	protected void addInfoOnSqlException(Throwable inExc, int currentRow)
	{
		SQLException mainSqlExc = null;
		Throwable tmpExc = inExc;
		
		while ( ! (tmpExc instanceof SQLException)
			  &&
				(tmpExc != null))
		{
 		    tmpExc = tmpExc.getCause();			  
		}
		if (tmpExc instanceof SQLException)
		{
  	      mainSqlExc = (SQLException)tmpExc;
  	      if (mainSqlExc != null)
  	      {
  	    	  while (mainSqlExc.getNextException() != null)
  	    	  {
  	    		  mainSqlExc = mainSqlExc.getNextException();
  	    	  }
  	    	  if (mainSqlExc.getNextException() == null)
  	    	  {
  	    		  mainSqlExc.setNextException(
  	    				  new SQLException("Last row position : "+currentRow));
  	    	  }
  	      }

		}
	}
	
}
