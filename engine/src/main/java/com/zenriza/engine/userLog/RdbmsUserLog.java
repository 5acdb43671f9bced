/*
 * Records engine sessions, actions, properties, links and statistics in relational tables over
 * JDBC, and reads them back for listing, restart, purge and delete. initLog stores the properties,
 * and setParameters turns them into table names, column types, size limits and activity periods,
 * then builds the helper objects that use them. connect relies on the timestamp query set there to
 * measure the offset between the local and database clocks. Write paths take connections from the
 * mono source; read, purge, delete and schema paths take them from the primary source. Each method
 * that takes a connection returns it through releaseConnection in a finally block, and dbVersion
 * decides which columns each statement names and binds.
 */
package com.zenriza.engine.userLog;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.Format;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariableDataType;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.LinkDataExchangeI;
import com.zenriza.engine.common.objects2.ActionDataExchange;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.core.ActionParameter;
import com.zenriza.engine.main.action.core.Delivery;
import com.zenriza.engine.main.action.core.ProcessAction;
import com.zenriza.engine.main.action.core.TechnologyAction;
import com.zenriza.engine.main.action.variables.VariableAggregate;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.CodeActionInstance;
import com.zenriza.engine.rmi.SessionFilter;
import com.zenriza.engine.userLog.connection.ConnectionPool;
import com.zenriza.engine.userLog.connection.ConnectionSource;
import com.zenriza.engine.userLog.connection.MonoConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.tools.ant.filters.StringInputStream;
import org.apache.tools.ant.util.ReaderInputStream;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Implements the AbstractUserLog operations against a database, reading its settings through the
 * inherited getProperty. Instances that share a log name share one ConnectionPool through the
 * static multiPool map, while each instance keeps its own primary and mono sources and the table
 * names derived from its own properties.
 */
public class RdbmsUserLog extends AbstractUserLog {

	/**
	 * Read from userLogRdbmsDeletionWithNotExists with Boolean.valueOf, so any value other than
	 * true, in any letter case, gives false; a missing property gives true.
	 */
	boolean deletionWithNotExists=true;

	/** The delete queries name their tables with an alias. */
	boolean useTableAlias = true;

	/**
	 * Connection settings read by setParameters and passed to each MonoConnection and
	 * ConnectionPool built in initLog; cleanReportLog sets them to null after the sources are
	 * closed.
	 */
	String userLogRdbmsDriver = "";

	String userLogRdbmsUrl = "";

	String userLogRdbmsUser = "";

	String userLogRdbmsPassword = "";

	/**
	 * Either empty or the configured schema name followed by a dot, so it can be put in front of
	 * any table name unchanged; for example LOG becomes LOG. and, with the default prefix, the
	 * session table becomes LOG.STB_LOG_SESSION_SESS.
	 */
	String userLogRdbmsSchemaName = "";

	/**
	 * Column type names used when updateLog creates the base tables; each default can be replaced
	 * by the matching userLogRdbms type property.
	 */
	String userLogRdbmsNumericType = "NUMERIC";

	String userLogRdbmsClobType = "CLOB";

	String userLogRdbmsVarcharType = "VARCHAR";

	/**
	 * SQL run by connect to read the database clock; null or empty means no offset is measured. It
	 * is read from userLogRdbmsTimestampQuery, with userLogRdbmsQueryTimestamp consulted when the
	 * first key gives nothing.
	 */
	String userLogRdbmsTimestampQuery = null;
	
	/**
	 * Milliseconds without activity after which readSession reports an open session as dead; it is
	 * written to SESS_INACT_TIMEOUT. Zero or less turns activity tracking off.
	 */
	long userLogRdbmsInactivityDetectionPeriodLong = 90000L;

	/**
	 * Milliseconds between activity refreshes, returned by getSessionActivityDelta while tracking
	 * is on; setParameters raises configured values from 1 to 999 to 10000.
	 */
	private long activityRefreshInterval = 60000L;

	String userLogRdbmsBlobType = Global.RDBMS_BLOB_TYPE;

	/**
	 * SQL keyword that starts each delete statement built here; a space and the table name follow
	 * it.
	 */
	String userLogRdbmsDeleteSyntaxe = "Delete";

	Boolean useHaving = false;

	/**
	 * Keyword placed between a column expression and its alias. The default AS has no surrounding
	 * spaces; a configured value is padded, so AS gives ' AS ', and an empty one becomes a single
	 * space.
	 */
	String columnAS = "AS";

	/**
	 * Keyword placed before the table alias in getLstSessions; empty by default and padded with
	 * spaces like columnAS when configured.
	 */
	String tableAS = "";

	/**
	 * Schema-qualified, prefixed table names; they are assigned at the end of setParameters and
	 * stay null before it.
	 */
	String FULL_DELIVERY = null;

	String FULL_SESSION = null;

	/**
	 * When true, updateLog creates or upgrades the schema without being forced.
	 */
	boolean autoUpdate = false;

	boolean userLogAvailable = false;
	
	/**
	 * Helpers built at the end of setParameters, each given this instance: lobWriter binds large
	 * values, versionQuery reads counts and the schema version, queries holds the select and
	 * delete texts, and ddl creates and upgrades tables.
	 */
	LobWriter lobWriter;
	
	private QueryRunner versionQuery;

	String DELIVERY;

	String SESSION;

	String FULL_PROPERTY ;

	String PROPERTY;

	String FULL_LINK ;

	String LINK;

	String FULL_ACTION;

	String FULL_VERSION;

	String FULL_USER_LOG;

	String FULL_CHILD_SESSION;

	String LG_SESSION_CHILDS_CSES;

	String LG_VERSION_V;

	String ACTION;

	String USER_LOG;

	/**
	 * Storage of the delivery document: TEXT writes it to DLV_CLO as a CLOB, BINARY to DLV_BLO as
	 * a BLOB and COMPRESSED to DLV_BLO as a compressed BLOB.
	 */
	String deliveryFormat = "TEXT";

	/**
	 * Longest value, in characters, stored in a VARCHAR column; longer values go to a CLOB or BLOB
	 * column.
	 */
	int propertyVarcharMaxSize = 1000;

	/**
	 * Longest value kept in a CLOB column before falling back to BLOB; -1 sends every value above
	 * the VARCHAR limit to CLOB, however long it is.
	 */
	int propertyClobMaxSize = -1;

	RdbmsUserLogQueries queries;
	
	DdlBuilder ddl;

	/**
	 * Only COMPRESSED changes behaviour: BLOB-sized values are then compressed, otherwise they are
	 * written as plain binary.
	 */
	String binaryFormat = "TEXT";

	String userLogRdbmsVarcharMaxSize;

	/**
	 * Deflater level used for compressed values; the default 9 equals Deflater.BEST_COMPRESSION.
	 */
	int compressionLevel = 9;

	boolean userLogRdbmsUseSchemaNameForIndexCreation = true;

	/**
	 * Schema version compared against UpdateDatabase.Version numbers and plain values such as
	 * 1604, 1611 and 1700 to decide which columns a statement names.
	 */
	int dbVersion;

	String version;

	/**
	 * Prefix placed between the schema name and each base table name; STB_LOG_ when the property
	 * is missing.
	 */
	String userLogRdbmsTablePrefix;

	private String techActionLogTable;

	public RdbmsUserLog() {
		this.logger = Logger.getLogger(Global.comIndyEngineRdbmsLogger);
	}

	@Override
	public void cleanReportLog() {
		super.cleanReportLog();
		// Pools not shared through multiPool are closed before their references are dropped. The
		// mono source is closed separately only when it is a different object from the primary.
		closeConnection();
		// Closing the primary pool only when it is absent from multiPool keeps a pool that other
		// instances share open; each close failure is swallowed so the remaining cleanup still
		// runs.
		try {
			if (primaryPool != null && !multiPool.containsValue(primaryPool))
				primaryPool.shutdown();
		} catch (Exception ex) {
		}
		try {
			if (monoConnectionPool != null && monoConnectionPool != primaryPool)
				monoConnectionPool.close();
		} catch (Exception ex) {
		}
		// The references and settings are cleared only after both close attempts, since those
		// attempts need them.
		primaryPool = null;
		monoConnectionPool = null;
		userLogRdbmsDriver = null;
		userLogRdbmsUrl = null;
		userLogRdbmsUser = null;
		userLogRdbmsPassword = null;
		userLogRdbmsSchemaName = null;

	}

	/**
	 * Closes the sources without dropping them: the primary only when it is private to this
	 * instance, and the mono source only when it is a different object, so this method never
	 * closes one object twice.
	 */
	void closeConnection() {
		try {
			if (primaryPool != null && !multiPool.containsValue(primaryPool))
				primaryPool.close();
			if (monoConnectionPool == primaryPool
					|| monoConnectionPool == null)
				return;
			monoConnectionPool.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Gets a connection from the primary pool or from the mono connection.
	 * 
	 * @param autoCommit
	 *            boolean
	 * @param get
	 *            true for the primary pool, false for the mono connection
	 * @return Connection, or null when none could be obtained
	 */
	Connection getConnection(boolean autoCommit, boolean get) {
		Connection cnx = get ? primaryPool.getConnection(autoCommit)
				: monoConnectionPool.getConnection(autoCommit);
		// On failure the source's own last exception is kept so callers can report why no
		// connection was obtained; a success clears it so an old error is not reported later.
		if (cnx == null) {
			this.connectionException = get ? primaryPool.getLastException()
					: monoConnectionPool.getLastException();
		} else {
			this.connectionException = null;
		}
		return cnx;
	}

	/**
	 * Last failure reported by the source that could not supply a connection; reset to null by
	 * every successful getConnection.
	 */
	Exception connectionException;

	/**
	 * @return the connectionException
	 */
	Exception getLastConnectionException() {
		return connectionException;
	}

	@Override
	public int initLog(Map<String, String> properties, String logName,
			String mode) throws EngineExceptionI {
		// The properties must be stored before setParameters, which reads every setting through
		// getProperty with the given mode.
		super.setProperties(properties);
		this.logMode = mode;
		this.logName = logName;
		int ret = this.setParameters(mode);

		// Connection layout: with Global.logMonoConnection one MonoConnection serves reads and
		// writes; mode r uses the shared per-name pool for both; mode u writes through a private
		// MonoConnection and reads through the shared pool; any other mode assigns neither source.
		if (Global.logMonoConnection) {
			monoConnectionPool = primaryPool = new MonoConnection(
					userLogRdbmsDriver, userLogRdbmsUrl, userLogRdbmsUser,
					userLogRdbmsPassword);
		} else if (mode.equals("r")) {
			primaryPool = getMultiCOnnection();
			monoConnectionPool = primaryPool;
		} else {
			if (mode.equals("u")) {
				monoConnectionPool = new MonoConnection(userLogRdbmsDriver,
						userLogRdbmsUrl, userLogRdbmsUser, userLogRdbmsPassword);
				primaryPool = getMultiCOnnection();
			}
		}

		return ret;
	}

	/**
	 * One pool per log name, shared by every instance in the JVM. getMultiCOnnection locks the map
	 * itself, which is also the lock the synchronized wrapper uses, so lookup and insert happen as
	 * one step.
	 */
	static Map<String, ConnectionPool> multiPool = Collections
			.synchronizedMap(new HashMap<String, ConnectionPool>());

	/**
	 * Source for read, purge, delete and schema work, used when getConnection is called with get
	 * true; it is either the shared pool or, under Global.logMonoConnection, the same
	 * MonoConnection as monoConnectionPool.
	 */
	private ConnectionSource primaryPool;

	/**
	 * Source for write work, used when getConnection is called with get false; it may be the same
	 * object as primaryPool.
	 */
	private ConnectionSource monoConnectionPool;

	private String logName;

	SimpleDateFormat dateFormat = new SimpleDateFormat(
			Global.GLOBAL_DATE_FORMAT);

	/**
	 * Pool settings handed to ConnectionPool. A missing or non-numeric property sets 5 minutes or
	 * 1 minute respectively, and a null value leaves the field null.
	 */
	private Long poolTimeout;

	private Long poolCleanupFrequency;

	/**
	 * Database clock minus local clock, in milliseconds, measured by connect. It is stored with
	 * each new session and added to local time by currentClockTime.
	 */
	private long clockOffset;

	private Logger logger;

	/**
	 * Mode passed to initLog: r and u choose the connection layout, and only r lets updateLog run
	 * updateSchema.
	 */
	private String logMode;

	/**
	 * Options for table and index creation read in setParameters; the escaped sequences \n, \t and
	 * \r in the property become real control characters, and a missing property gives an empty
	 * string.
	 */
	String userLogRdbmsTableCreationOption;

	String userLogRdbmsIndexCreationOption;

	ConnectionPool getMultiCOnnection() {
		synchronized (multiPool) {
			// Returns the pool registered for logName, creating it with this instance's settings
			// on first use; a later instance with the same name reuses that pool, so its own URL,
			// user and pool settings are not applied.
			ConnectionPool cp = multiPool.get(logName);
			if (cp == null) {
				cp = new ConnectionPool(userLogRdbmsDriver, userLogRdbmsUrl,
						userLogRdbmsUser, userLogRdbmsPassword,
						this.poolCleanupFrequency, this.poolTimeout);
				multiPool.put(logName, cp);
			}
			return cp;
		}
	}

	@Override
	public Document getSessionDelivery(MainEngine clEngine)
			throws EngineExceptionI {

		String clSessionId = clEngine.getSessionId();
		Document dlv = null;

		Connection cnx = getConnection(true, true);
		PreparedStatement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {
				// The join finds the delivery row from the session id alone, through the DLV_ID
				// stored on the session row.
				stat = cnx.prepareStatement("select DLV_CLO, DLV_BLO, DLV_FORMAT from "
						+ FULL_DELIVERY + " DLV, " + FULL_SESSION + " SESS"
						+ " where SESS.DLV_ID=DLV.DLV_ID and SESS.SESS_ID=?");
				stat.setFetchSize(1);
				stat.setString(1, clSessionId);
				result = stat.executeQuery();
				if (result.next()) {
					InputStream delivery_blob = null;
					// Format.readData reads the stored document through the DLV_ column prefix,
					// and its result is handled either as a byte stream or as a character reader;
					// a Reader is wrapped so the XML parser always receives an InputStream.
					Object dlv_data = Format.readData(result, "DLV_");
					if (dlv_data instanceof InputStream) {
						delivery_blob = (InputStream) dlv_data;
					} else {
						if (dlv_data instanceof Reader) {
							delivery_blob = new ReaderInputStream(
									(Reader) dlv_data);
						}
					}
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					// External general and parameter entities are switched off before any builder
					// is created, so the parser does not resolve external entities while reading
					// the stored document.
					factory.setFeature(
							"http://xml.org/sax/features/external-general-entities",
							false);
					factory.setFeature(
							"http://xml.org/sax/features/external-parameter-entities",
							false);
					// When readData returned neither a stream nor a reader, the method returns
					// null instead of parsing.
					dlv = (delivery_blob != null) ? factory
							.newDocumentBuilder().parse(delivery_blob) : null;

				} else {
					// A session with no row, or with no joined delivery row, is reported as an
					// error rather than as an empty result.
					throw new EngineExceptionI(
							"Error delivry is not store in database");
				}
			} catch (SQLException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLogI=>getSessionDelivery",
								"Error while getting the delivery document : "
										+ clSessionId + " : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Error while getting the delivery document", clE);
			} catch (ParserConfigurationException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLogI=>getSessionDelivery",
								"Error while getting the delivery document : "
										+ clSessionId + " : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Error while getting the delivery document", clE);
			} catch (SAXException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLogI=>getSessionDelivery",
								"Error while getting the delivery document : "
										+ clSessionId + " : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Error while getting the delivery document", clE);
			} catch (IOException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLogI=>getSessionDelivery",
								"Error while getting the delivery document : "
										+ clSessionId + " : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Error while getting the delivery document", clE);
			} catch (DataFormatException clE) {
				// A DataFormatException is rethrown like the other read errors.
				throw new EngineExceptionI(
						"Error while getting the delivery document", clE);
			} finally {
				releaseConnection(cnx, result, stat);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		Global.dLog.write("RdbmsUserLogI=>getLstClosedSessions",
				"Sessions delivery OK", 9, 0, "DEBUG");
		return dlv;
	}

	/**
	 * Writes the static description of the delivery in three passes, each on its own mono
	 * connection requested with auto-commit: one row per action, one row per action parameter and
	 * one row per action meta-info entry. Parameter positions come from the UserLogSchemaUpdater
	 * column lists through indexOf, so the bound order matches the generated INSERT. A failure in
	 * any pass ends the method with an EngineExceptionI, and the later passes are not run.
	 */
	private void saveSessionActions(MainEngine clEngine)
			throws EngineExceptionI {

		// Actions
		Connection cnx = getConnection(
				true, false);
		PreparedStatement prepareStatement = null;
		Delivery model = clEngine
				.getDeliveryData();
		String clDlvId = clEngine.getDeliveryData().getId();
		if (cnx != null) {
			try {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDeliveryAction",
						"Saving delivery", 5, 0, "DEBUG");

				// One statement is prepared for the action table and run again for each action
				// with new parameters.
				prepareStatement = cnx
						.prepareStatement(UserLogSchemaUpdater.INSTANCE.actionColumns.buildInsertQuery(this, UpdateDatabase.TableName.ACTION_S_ACT));
				for (ActionBase node : model.getActions()) {

					prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.DLV_ID), clDlvId);
					prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_ID), node.actionName);

					// A root action has no parent, so its parent id and, further down, its parent
					// path are bound as null.
					if (node.getParent() != null) {
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_PARENT_ID),
								node.getParent().actionName);
					} else
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_PARENT_ID), null);
					if (node instanceof TechnologyAction)
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_TECH),
								((TechnologyAction) node).getTechnology());
					else
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_TECH),
								null);
					prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_SHORT_NAME),
							node.getShortName());
					// 1 when the action carries a non-empty dynamic name, 0 otherwise.
					prepareStatement
							.setInt(
									UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_HAS_DYN_NAME ),
									(node.getDynamicName() != null && !node
											.getDynamicName().isEmpty() ? 1 : 0));
					// 2: parallel process, 1: sequential process, 3: action. A process starts every
					// child whose links have fired at once, so it is parallel.
					prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_TYPE),
							node instanceof ProcessAction ? 2
									: 3);
					prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_ERROR_ACCEPTED),
							node.isToleratedErrorEnabled() ? 1 : 0);
					prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_IS_BEGIN),
							node.isBeginActionEnabled() ? 1 : 0);
					prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_NB_CYCLE),
							node.getOrder());
					// Restart mode codes: 2 restart from start (restart point "open"), 3 restart from
					// error (restart point "close"), 1 otherwise.
					prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_RESTART_MODE),
							node.isOpen() ? 2 : 
								(node.isClosed() ? 3 : 1));
					if (node.getParent() != null) {
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_PARENT_PATH),
								node.getParent().getPath());

					} else
						prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.actionColumns.indexOf(UpdateDatabase.ColumnName.ACT_PARENT_PATH),
								null);
					prepareStatement.execute();
				}
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDeliveryAction",
						"Delivery Saved", 5, 0, "DEBUG");
			} catch (Exception clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDelivery",
						"Log problem in saving the delivery file : "
								+ clE.getMessage(), 0, 0, "ERROR");
				clE.printStackTrace();
				throw new EngineExceptionI(
						"Log problem in saving the delivery file", clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
			prepareStatement = null;
			cnx = getConnection(
					true, false);
			if (cnx != null) {
				try {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>saveSessionDeliveryVars",
							"Saving delivery", 5, 0, "DEBUG");
					for (ActionBase node : model.getActions()) {
						for (ActionParameter var : node.getVariables()
								.values()) {
							prepareStatement=null;
							ColumnList tmpActionPropColumn=null;
							String tmpValueType = "";
							try {					
								// Chooses the storage column by length. With the defaults 1000 and
								// -1 an 800-character value is VAR and a 1500-character value CLO;
								// with a CLOB limit of 5000 a 6000-character value becomes BLO. A
								// null value is VAR.
								tmpValueType = var.getValue() != null
										&& var.getValue().length() > propertyVarcharMaxSize ? propertyClobMaxSize == -1
										|| var.getValue()
												.length() <= propertyClobMaxSize ? "CLO"
										: "BLO"
										: "VAR";
								
								// Each parameter gets its own statement because the column list
								// depends on its storage type: the two unused value columns are
								// removed from the insert.
								if (tmpValueType.equals("VAR")) {
									tmpActionPropColumn=UserLogSchemaUpdater.INSTANCE.actionPropColumns.excluding(UpdateDatabase.ColumnName.ASP_SRC_BLO,UpdateDatabase.ColumnName.ASP_SRC_CLO);									
								} else if (tmpValueType.equals("CLO")) {
									tmpActionPropColumn=UserLogSchemaUpdater.INSTANCE.actionPropColumns.excluding(UpdateDatabase.ColumnName.ASP_SRC_VAR,UpdateDatabase.ColumnName.ASP_SRC_BLO);									
								}
								else{
									tmpActionPropColumn=UserLogSchemaUpdater.INSTANCE.actionPropColumns.excluding(UpdateDatabase.ColumnName.ASP_SRC_VAR,UpdateDatabase.ColumnName.ASP_SRC_CLO);									
								}
								prepareStatement = cnx.prepareStatement(tmpActionPropColumn.buildInsertQuery(this, UpdateDatabase.TableName.ACTION_SPROP_ASP));
								
								// bindValue receives the positions of the format column and of the
								// chosen value column within this reduced column list.
								if (tmpValueType.equals("VAR")) {
									lobWriter.bindValue(tmpValueType, prepareStatement,
											var.getValue(), tmpActionPropColumn.indexOf(
													UpdateDatabase.ColumnName.ASP_SRC_FORMAT),
											tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.ASP_SRC_VAR));									
								} else if (tmpValueType.equals("CLO")) {
									lobWriter.bindValue(tmpValueType, prepareStatement,
											var.getValue(), tmpActionPropColumn.indexOf(
													UpdateDatabase.ColumnName.ASP_SRC_FORMAT),
											tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.ASP_SRC_CLO));									
								}
								else{
									lobWriter.bindValue(tmpValueType, prepareStatement,
											var.getValue(), tmpActionPropColumn.indexOf(
													UpdateDatabase.ColumnName.ASP_SRC_FORMAT),
											tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.ASP_SRC_BLO));									
								}
								
								prepareStatement.setString(tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.DLV_ID),
										clDlvId);
								prepareStatement.setString(tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.ACT_ID),
										node.actionName);
								prepareStatement.setString(tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.ACP_SHORT_NAME),
										var.getName());
								prepareStatement
										.setInt(
												tmpActionPropColumn.indexOf(UpdateDatabase.ColumnName.PTY_TYPE_N),
												var.getType().getNum());

								prepareStatement.execute();
							} finally {
								// The per-parameter statement is closed here, since the next
								// parameter prepares a new one.
								if (prepareStatement != null)
									prepareStatement.close();
							}

						}
					}
				} catch (Exception clE) {
					Global.dLog
							.write(clEngine.getSessionName(),
									"RdbmsUserLogI=>saveSessionDelivery",
									"Log problem in saving the delivery file : "
											+ clE.getMessage(), 0, 0, "ERROR");
					clE.printStackTrace();
					throw new EngineExceptionI(
							"Log problem in saving the delivery file", clE);
				} finally {
					releaseConnection(cnx, null,
							prepareStatement);
				}

			} else {
				throw new EngineExceptionI("Connection loosed with database");
			}
			// Actions Alt Ids
			cnx = getConnection(true, false);
			prepareStatement = null;
			if (cnx != null) {
				try {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>saveSessionDeliveryVars",
							"Saving delivery", 5, 0, "DEBUG");
					prepareStatement = cnx
							.prepareStatement(UserLogSchemaUpdater.INSTANCE.altIdColumns.buildInsertQuery(this, UpdateDatabase.TableName.ACTION_ALTID_AAI));
					for (ActionBase node : model.getActions()) {
						// Each meta-info key of an action becomes one row, with the key in AAI_ID
						// and its value in AAI_ORIGIN.
						for (String key : node.getMetaInfo().keySet()) {
							String value = node.getMetaInfo().get(key);
							prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.altIdColumns.indexOf(UpdateDatabase.ColumnName.DLV_ID),
									clDlvId);
							prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.altIdColumns.indexOf(UpdateDatabase.ColumnName.ACT_ID), node.actionName);
							prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.altIdColumns.indexOf(UpdateDatabase.ColumnName.AAI_ID), key);
							prepareStatement.setString(UserLogSchemaUpdater.INSTANCE.altIdColumns.indexOf(UpdateDatabase.ColumnName.AAI_ORIGIN),
									value);
							prepareStatement.execute();
						}
					}
				} catch (Exception clE) {
					Global.dLog
							.write(clEngine.getSessionName(),
									"RdbmsUserLogI=>saveSessionDelivery",
									"Log problem in saving the delivery file : "
											+ clE.getMessage(), 0, 0, "ERROR");
					clE.printStackTrace();
					throw new EngineExceptionI(
							"Log problem in saving the delivery file", clE);
				} finally {
					releaseConnection(cnx, null,
							prepareStatement);
				}

			} else {
				throw new EngineExceptionI("Connection loosed with database");
			}

		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
	}

	int setParameters(String logMode)
			throws EngineExceptionI {

		// Only the driver, URL, user and password are required: a failure reading them ends
		// setParameters with an EngineExceptionI, while every later setting falls back to the
		// field default when its property is missing.
		try {
			this.userLogRdbmsDriver = this.getProperty("userLogRdbmsDriver",
					logMode);
			this.userLogRdbmsUrl = this.getProperty("userLogRdbmsUrl", logMode);
			this.userLogRdbmsUser = this
					.getProperty("userLogRdbmsUser", logMode);
			this.userLogRdbmsPassword = null;
			// The plain password is tried first; when it is missing, the encrypted property is
			// read and converted through Global.engineServer.getAsciiInfo. When both are missing,
			// the exception from the plain property is rethrown.
			try {
				this.userLogRdbmsPassword = this.getProperty(
						"userLogRdbmsPassword", logMode);
			} catch (EngineExceptionI ex) {
				try {
					String encPwd = this.getProperty(
							"userLogRdbmsEncryptedPassword", logMode);
					Global.engineServer.isSemaphore("Incorrect Semaphore");
					this.userLogRdbmsPassword = Global.engineServer
							.getAsciiInfo(encPwd);
				} catch (EngineExceptionI ex1) {
					throw ex;
				}
			}

			// A missing or non-numeric timeout falls back to 5*60*1000 = 300000 ms; a null value
			// leaves the field null.
			try {
				String property = getProperty(
						"userLogRdbmsPoolConnectionTimeout", logMode);
				if (property != null)
					poolTimeout = Long.valueOf(property);
			} catch (Exception ex) {
				poolTimeout = 5 * 60 * 1000L;
			}

			// A missing or non-numeric cleanup frequency falls back to 1*60*1000 = 60000 ms; a
			// null value leaves the field null.
			try {
				String property = getProperty(
						"userLogRdbmsPoolConnectionCleanupFrequency", logMode);
				if (property != null)
					poolCleanupFrequency = Long.valueOf(property);
			} catch (Exception ex) {
				poolCleanupFrequency = 1 * 60 * 1000L;
			}
		} catch (Exception clE) {
			throw new EngineExceptionI("Problems getting the log parameters",
					clE);
		}

		try {
			// Boolean.parseBoolean gives false for anything other than true, so a misspelled value
			// leaves auto update off.
			this.autoUpdate = Boolean
					.parseBoolean(getProperty("autoUpdate", logMode));
		} catch (Exception ignore) {
		}
		try {
			this.useHaving = Boolean.parseBoolean(getProperty(
					"useHavingInRequests", logMode));
		} catch (Exception ignore) {
		}
		try {
			// A configured keyword is wrapped in spaces and an empty one becomes a single space;
			// when the property is missing the unpadded default stays.
			this.columnAS = this.getProperty("columnAsKeyword", logMode);
			this.columnAS.trim();

			if (columnAS.length() > 0)
				this.columnAS = " " + columnAS + " ";
			else
				columnAS = " ";
		} catch (Exception ignore) {
		}
		try {
			this.tableAS = this.getProperty("tableAsKeyword", logMode);
			this.tableAS.trim();
			if (tableAS.length() > 0)
				this.tableAS = " " + tableAS + " ";
			else
				tableAS = " ";
		} catch (Exception ignore) {
		}

		try {
			this.userLogRdbmsDeleteSyntaxe = this.getProperty(
					"userLogRdbmsDeleteSyntaxe", logMode);
		} catch (EngineExceptionI ignore) {
		}
		try {
			// A null or empty schema name leaves every table name unqualified; otherwise the dot
			// added here separates schema and table in each FULL_ name.
			this.userLogRdbmsSchemaName = this.getProperty(
					"userLogRdbmsSchemaName", logMode);
			if (this.userLogRdbmsSchemaName == null) {
				this.userLogRdbmsSchemaName = "";
			}
			if (!this.userLogRdbmsSchemaName.equals(""))
				this.userLogRdbmsSchemaName = this.userLogRdbmsSchemaName
						+ ".";
		} catch (EngineExceptionI clE) {
			this.userLogRdbmsSchemaName = "";
		}
		try {
			this.userLogRdbmsNumericType = this.getProperty(
					"userLogRdbmsNumericType", logMode);
		} catch (EngineExceptionI ignore) {
		}

		try {
			this.userLogRdbmsVarcharType = this.getProperty(
					"userLogRdbmsVarcharType", logMode);
		} catch (EngineExceptionI ignore) {
		}

		try {
			this.userLogRdbmsClobType = this.getProperty("userLogRdbmsClobType",
					logMode);
		} catch (EngineExceptionI ignore) {
		}

		try {
			this.userLogRdbmsBlobType = this.getProperty("userLogRdbmsBlobType",
					logMode);
		} catch (EngineExceptionI ignore) {
		}
		try {
			this.userLogRdbmsVarcharMaxSize = this.getProperty(
					"userLogRdbmsVarcharMaxSize", logMode);
		} catch (EngineExceptionI ignore) {
		}

		try {
			// Only EngineExceptionI is caught, so a non-numeric size throws NumberFormatException
			// out of setParameters and initLog.
			String ppCVMS = this.getProperty(
					"userLogRdbmsPropertyMaxVarcharSize", logMode);
			if (ppCVMS != null)
				propertyVarcharMaxSize = Integer.valueOf(ppCVMS);
		} catch (EngineExceptionI ignore) {
		}

		try {
			String ppCCMS = this.getProperty(
					"userLogRdbmsPropertyMaxClobSize", logMode);
			if (ppCCMS != null)
				propertyClobMaxSize = Integer.valueOf(ppCCMS);
		} catch (EngineExceptionI ignore) {
		}

		try {
			String clDeliveryFormat = this.getProperty(
					"userLogRdbmsDeliveryFormat", logMode);
			// Only BINARY and COMPRESSED, in any letter case, are accepted; any other value keeps
			// TEXT.
			if (clDeliveryFormat != null
					&& (clDeliveryFormat.toUpperCase().equals("BINARY") || clDeliveryFormat
							.toUpperCase().equals("COMPRESSED"))) {
				deliveryFormat = clDeliveryFormat.toUpperCase();
			}
		} catch (EngineExceptionI ignore) {

		}
		// PropertyFormat
		try {
			String clDeliveryFormat = this.getProperty(
					"userLogRdbmsPropertyBinaryFormat", logMode);
			if (clDeliveryFormat != null) {
				binaryFormat = clDeliveryFormat.toUpperCase();
			}
		} catch (EngineExceptionI ignore) {

		}

		// CompressedBinaryLevel
		try {
			String clDeliveryFormat2 = this.getProperty(
					"userLogRdbmsCompressedLevel", logMode);
			// Recognises bestCompression, bestSpeed and default, mapped to the matching Deflater
			// constants; any other text keeps the current level.
			if (clDeliveryFormat2 != null) {
				if (clDeliveryFormat2.equals("bestCompression")) {
					compressionLevel = Deflater.BEST_COMPRESSION;
				} else if (clDeliveryFormat2.equals("bestSpeed"))
					compressionLevel = Deflater.BEST_SPEED;
				else if (clDeliveryFormat2.equals("default"))
					compressionLevel = Deflater.DEFAULT_COMPRESSION;
			}
		} catch (EngineExceptionI ignore) {

		}
		// userLogRdbmsUseSchemaNameForIndexCreation
		try {
			String ludsnfict = this.getProperty(
					"userLogRdbmsUseSchemaNameForIndexCreation", logMode);
			// Only the exact text false turns it off; a missing property or any other value leaves
			// it true.
			if (ludsnfict == null) {
				this.userLogRdbmsUseSchemaNameForIndexCreation = true;
			} else if (ludsnfict.equals("false")) {
				this.userLogRdbmsUseSchemaNameForIndexCreation = false;
			}
		} catch (EngineExceptionI ignore) {

		}
		// userLogRdbmsTablePrefix
		try {
			userLogRdbmsTablePrefix = this.getProperty(
					"userLogRdbmsTablePrefix", logMode);
		} catch (EngineExceptionI ignore) {
			userLogRdbmsTablePrefix = "STB_LOG_";
		}
		// userLogRdbmsTimestampQuery
		try {
			userLogRdbmsTimestampQuery = this.getProperty(
					"userLogRdbmsTimestampQuery", logMode);
		} catch (EngineExceptionI ignore) {
			userLogRdbmsTimestampQuery = null;
		}
		
		try {
			userLogRdbmsTableCreationOption = this.getProperty(
					"userLogRdbmsTableCreationOption", logMode);			
			// Turns the two-character sequences backslash-n, backslash-t and backslash-r written
			// in the property into real newline, tab and carriage-return characters.
			userLogRdbmsTableCreationOption=userLogRdbmsTableCreationOption.replace("\\n","\n");
			userLogRdbmsTableCreationOption=userLogRdbmsTableCreationOption.replace("\\t","\t");
			userLogRdbmsTableCreationOption=userLogRdbmsTableCreationOption.replace("\\r","\r");					
		} catch (EngineExceptionI ignore) {
			userLogRdbmsTableCreationOption = "";
		}
		
		try {
			userLogRdbmsIndexCreationOption = this.getProperty(
					"userLogRdbmsIndexCreationOption", logMode);
			userLogRdbmsIndexCreationOption=userLogRdbmsIndexCreationOption.replace("\\n","\n");
			userLogRdbmsIndexCreationOption=userLogRdbmsIndexCreationOption.replace("\\t","\t");
			userLogRdbmsIndexCreationOption=userLogRdbmsIndexCreationOption.replace("\\r","\r");								
			
		} catch (EngineExceptionI ignore) {
			userLogRdbmsIndexCreationOption = "";
		}
		
		
		// The older key userLogRdbmsQueryTimestamp is consulted only when the first key gave
		// nothing.
		if (userLogRdbmsTimestampQuery == null) {
			try {
				userLogRdbmsTimestampQuery = this.getProperty(
						"userLogRdbmsQueryTimestamp", logMode);
			} catch (EngineExceptionI ignore) {
				userLogRdbmsTimestampQuery = null;
			}
		}
		
		String profileInterval = null;
		try {
			profileInterval = this.getProperty(
					"userLogRdbmsActivityRefreshInterval", logMode);
		} catch (EngineExceptionI ignore) {
		}
		if (profileInterval != null) {
			try {
				// Intervals from 1 to 999 ms are raised to 10000, zero or negative values are kept
				// and later turn tracking off, and a non-numeric value falls back to 60000.
				activityRefreshInterval = Long.parseLong(profileInterval);
				if (activityRefreshInterval > 0
						&& activityRefreshInterval < 1000)
					activityRefreshInterval = 10000;
			} catch (Exception ignore) {
				activityRefreshInterval = 60000;
			}
		}
		
		String inactivityPeriod = null;
		try {
			inactivityPeriod = this.getProperty(
					"userLogRdbmsInactivityDetectionPeriod", logMode);
		} catch (EngineExceptionI ignore) {
		}
		if (inactivityPeriod != null) {
			try {
				userLogRdbmsInactivityDetectionPeriodLong = Long
						.parseLong(inactivityPeriod);
			} catch (Exception ignore) {
				userLogRdbmsInactivityDetectionPeriodLong = 90000;
			}
		}
		
		// Makes the two periods agree: if either is zero or negative, tracking is turned off, and
		// a detection period shorter than the refresh interval is raised to 1.25 times it. The
		// defaults 90000 and 60000 stay unchanged; a period of 30000 with an interval of 60000
		// becomes 60000*10/8 = 75000. An interval of 0 leaves the period at 0, which
		// getSessionActivityDelta still treats as off.
		if (userLogRdbmsInactivityDetectionPeriodLong <= 0) {
			activityRefreshInterval = -1;
		}

		if (activityRefreshInterval <= 0) {
			userLogRdbmsInactivityDetectionPeriodLong = -1;
		}
		if (userLogRdbmsInactivityDetectionPeriodLong < activityRefreshInterval) {
			userLogRdbmsInactivityDetectionPeriodLong = activityRefreshInterval * 10 / 8;
		}
		try {
			deletionWithNotExists= Boolean.valueOf(this.getProperty("userLogRdbmsDeletionWithNotExists",logMode));
		}catch (EngineExceptionI ignore) {
			deletionWithNotExists =true;
		}

		// The base table names are fixed and only the schema and prefix vary; with no schema and
		// the default prefix, FULL_SESSION is STB_LOG_SESSION_SESS.
		DELIVERY = "DELIVERY_DLV";
		SESSION = "SESSION_SESS";
		PROPERTY = "ACTION_PROP_ACP";
		LINK = "LINK_LNK";
		ACTION = "ACTION_ACT";
		LG_VERSION_V = "VERSION_V";
		USER_LOG ="USER_ACTION_LOG_UAL";
		techActionLogTable="TECH_ACTION_LOG_TAL";
		LG_SESSION_CHILDS_CSES = "SESSION_CHILDS_CSES";
		this.FULL_PROPERTY = userLogRdbmsSchemaName
				+ userLogRdbmsTablePrefix + PROPERTY;
		this.FULL_DELIVERY = userLogRdbmsSchemaName + userLogRdbmsTablePrefix
				+ DELIVERY;
		this.FULL_SESSION = userLogRdbmsSchemaName + userLogRdbmsTablePrefix
				+ SESSION;
		this.FULL_LINK = userLogRdbmsSchemaName + userLogRdbmsTablePrefix
				+ LINK;
		this.FULL_CHILD_SESSION = userLogRdbmsSchemaName
				+ userLogRdbmsTablePrefix + LG_SESSION_CHILDS_CSES;
		this.FULL_VERSION = userLogRdbmsSchemaName + userLogRdbmsTablePrefix
				+ LG_VERSION_V;
		this.FULL_ACTION = userLogRdbmsSchemaName + userLogRdbmsTablePrefix
				+ ACTION;
		this.FULL_USER_LOG = userLogRdbmsSchemaName
				+ userLogRdbmsTablePrefix + USER_LOG;
		final String techActionFull = userLogRdbmsSchemaName + userLogRdbmsTablePrefix + techActionLogTable;
		// The helpers are built last, after every name and option above is assigned, since each is
		// given this instance to work from.
		lobWriter=new LobWriter(this);
		versionQuery= new QueryRunner(this);
		queries=new RdbmsUserLogQueries(this);
		ddl=new DdlBuilder(this);
		return 0;
	}


	@Override
	public int createSession(MainEngine clEngine)
			throws EngineExceptionI {
		// Stores the delivery once per delivery id, then records the session. With no delivery
		// row, the serialized report document is inserted in the configured format; with exactly
		// one row on a V1700 or later schema, only its PROC_ID is replaced by the current root
		// action name. Any other count writes nothing to the delivery table.
		boolean deliveryStored = false;
		Connection cnx = getConnection(
				true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {
			try {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDelivery",
						"Saving delivery", 5, 0, "DEBUG");
				String clDlvId = clEngine.getDeliveryData().getId();
				// The delivery id is placed in the count query as a quoted literal, after
				// escapeQuotes doubles its quotes.
				int linkCount = this.versionQuery.queryCount(
						
								 dbVersion >= UpdateDatabase.Version.V1700
						.num() ? "select PROC_ID from " + FULL_DELIVERY
						+ " where DLV_ID='" + escapeQuotes(clDlvId) + "'" : "select 'X' from " + FULL_DELIVERY
						+ " where DLV_ID='" + escapeQuotes(clDlvId) + "'",
						true);
				if (linkCount == 1
						&& 
						dbVersion >= UpdateDatabase.Version.V1700
								.num()) {
					prepareStatement = cnx
							.prepareStatement("Update " + FULL_DELIVERY
									+ " set PROC_ID = ?" + " WHERE DLV_ID= ?");
					prepareStatement.setString(1, clEngine.getDeliveryData()
							.getRootAction().actionName);
					prepareStatement.setString(2, clDlvId);
					prepareStatement.executeUpdate();
				} else if(linkCount==0){
					String lobColumn = deliveryFormat.equals("BINARY")
							|| deliveryFormat.equals("COMPRESSED") ? "DLV_BLO" : "DLV_CLO";
					// The column list grows with the schema version: 6 values before V1700, 10
					// from V1700 with timestamp, version, user and comment, and 11 from V1709 with
					// the package id. Parameters 7 to 11 are bound below under the same version
					// tests.
					String sqlQuery = dbVersion < UpdateDatabase.Version.V1700.num()
							? "insert into " + FULL_DELIVERY
									+ " (DLV_ID, DLV_FORMAT," + lobColumn
									+ ", DLV_NAME, PROC_ID,DLV_CONF) values(?,?,?,?,?,?)"
							: "insert into " + FULL_DELIVERY
									+ " (DLV_ID, DLV_FORMAT," + lobColumn
									+ ", DLV_NAME, PROC_ID,DLV_CONF,"
									+ UpdateDatabase.ColumnName.DLV_TSTAMP + ","
									+ UpdateDatabase.ColumnName.DLV_VERSION + ","
									+ UpdateDatabase.ColumnName.DLV_USER + ","
									+ UpdateDatabase.ColumnName.DLV_COMMENT
									+ (dbVersion >= UpdateDatabase.Version.V1709.num()
											? "," + UpdateDatabase.ColumnName.PCK_ID : "")
									+ ") values(?,?,?,?,?,?, ?,?,?,?"
									+ (dbVersion >= UpdateDatabase.Version.V1709.num() ? ",?" : "")
									+ ")";
					prepareStatement = cnx.prepareStatement(sqlQuery);
					prepareStatement.setString(1, clDlvId);

					XMLSerializer out;
					// The report document is serialized to memory first, so the same bytes can be
					// written as a CLOB, a BLOB or a compressed BLOB.
					ByteArrayOutputStream bstream = new ByteArrayOutputStream();
					out = new XMLSerializer(bstream, new OutputFormat(
							clEngine.getReportDocument()));
					try {
						out.serialize(clEngine.getReportDocument());
					} catch (IOException clE) {
						clE.printStackTrace();
					}

					// Parameter 2 labels how parameter 3 was written: BLOB_COMPRESSED, BLOB or
					// CLOB.
					if (deliveryFormat.equals("COMPRESSED")) {
						prepareStatement.setString(2, "BLOB_COMPRESSED");
						lobWriter.writeCompressed(
								new ByteArrayInputStream(bstream.toByteArray()),
								prepareStatement, 3);
					} else if (deliveryFormat.equals("BINARY")) {
						prepareStatement.setString(2, "BLOB");
						LobWriter.writeBinary(bstream.toString(),
								prepareStatement, 3);
					} else {
						prepareStatement.setString(2, "CLOB");
						LobWriter.writeClob(bstream.toString(), prepareStatement,3);
					}
					prepareStatement.setString(4, clEngine.getDeliveryData().getDynamicName());
					prepareStatement.setString(5, clEngine.getDeliveryData()
							.getRootAction().actionName);
					prepareStatement.setString(6,
							clEngine.getConfiguration());
					if (dbVersion >= UpdateDatabase.Version.V1700.num()) {
						Date lastModif = clEngine.getDeliveryData()
								.getBuildDate();
						// A missing build date is stored as 0 rather than null.
						if (lastModif != null)
							prepareStatement.setLong(7, lastModif.getTime());
						else
							prepareStatement.setLong(7, 0);
						prepareStatement.setString(8, clEngine
								.getDeliveryData().getVersion());
						prepareStatement.setString(9, clEngine
								.getDeliveryData().getBuildUser());
						prepareStatement.setString(10, clEngine
								.getDeliveryData().getDescription());
					}
					if (dbVersion >= UpdateDatabase.Version.V1709.num()) {
						prepareStatement.setString(11, clEngine
								.getDeliveryData().getPackageId());
					}		
					prepareStatement.executeUpdate();
					deliveryStored = true;
				}
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDelivery",
						"Delivery Saved", 5, 0, "DEBUG");
			} catch (Exception clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>saveSessionDelivery",
						"Log problem in saving the delivery file : "
								+ clE.getMessage(), 0, 0, "ERROR");
				clE.printStackTrace();
				throw new EngineExceptionI(
						"Log problem in saving the delivery file", clE);
			} finally {
				releaseConnection(cnx, null,
						prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		// Action definitions are saved only when this call wrote the delivery row on a
		// V1700+ schema. The session row is inserted in every case.
		if (deliveryStored && dbVersion >= UpdateDatabase.Version.V1700.num()) {
			saveSessionActions(clEngine);
		}
		insertSession(clEngine);

		return 0;
	}

	@Override
	public void updateSessionActivity(MainEngine clEngine)
			throws EngineExceptionI {
		// Only running sessions on a V1700 or later schema are updated. The stored
		// SESS_LAST_TSTAMP is local time; readSession adds the session's stored clock offset
		// before comparing it with database time.
		if (clEngine.getStatus() == GlobalVarI.ENGINE_RUNNING && dbVersion >= UpdateDatabase.Version.V1700.num()) {
			Connection cnx = getConnection(true, false);
			PreparedStatement prepareStatement = null;
			if (cnx != null) {
				try {
					String query = dbVersion >= UpdateDatabase.Version.V1700.num()
							? "Update " + FULL_SESSION + " set "
									+ UpdateDatabase.ColumnName.SESS_LAST_TSTAMP + "=?"
									+ " WHERE SESS_ID= ? and SESS_ITER= ? "
							: null;
					prepareStatement = cnx.prepareStatement(query);
					prepareStatement.setLong(1, System.currentTimeMillis());
					prepareStatement.setString(2, clEngine.getSessionId());
					prepareStatement.setInt(3, clEngine.getSessionIter());
					prepareStatement.executeUpdate();					
				} catch (Exception clE) {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>updateSessionActivity",
							"Error updateSessionActivity: " + clE.getMessage(),
							0, 0, "ERROR");
					this.logError("createSession", "Error updateSessionActivity: "
							+ clEngine.getSessionName(), clE);
					throw new EngineExceptionI(
							"Error updateSessionActivity: "
									+ clEngine.getSessionName(), clE);
				} finally {
					releaseConnection(cnx, null
							,prepareStatement);
				}
			} else {
				throw new EngineExceptionI("Connection loosed with database");
			}
		}

	}

	/**
	 * Inserts the session row in the session table.
	 * 
	 * @param clEngine
	 *            MainEngine
	 * @return int
	 */
	private int insertSession(MainEngine clEngine) throws EngineExceptionI {
		// Three INSERT shapes by version: 11 columns before 1604, 12 with SESS_PARENT_ID up to
		// V1700, and from V1700 17 columns plus SESS_INACT_TIMEOUT and SESS_LAST_TSTAMP when
		// activity tracking is on. A V1700 schema with the default 60000 and 90000 periods
		// therefore binds 19 parameters.
		final SimpleDateFormat sdf = new SimpleDateFormat(
				Global.GLOBAL_DATE_FORMAT);

		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		
		if (cnx != null) {
			try {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>createSession", "Creating session", 5,
						0, "DEBUG");

				// hasActivity fixes the column list, and the binding check further down calls
				// getSessionActivityDelta again; both give the same answer because only
				// setParameters assigns the two periods.
				final boolean hasActivity = getSessionActivityDelta() > 0;
				final String query = dbVersion < 1604
						? "Insert into " + FULL_SESSION
								+ " (SESS_ID, SESS_NAME, SESS_ITER, SESS_BEGIN_DATE, SESS_ENGINE_HOST, SESS_ENGINE_PORT, DLV_ID, SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF) values (?,?,?,?,?,?,?,?,?,?,?)"
						: dbVersion < UpdateDatabase.Version.V1700.num()
								? "Insert into " + FULL_SESSION
										+ " (SESS_ID, SESS_NAME, SESS_ITER, SESS_BEGIN_DATE, SESS_ENGINE_HOST, SESS_ENGINE_PORT, DLV_ID, SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID) values (?,?,?,?,?,?,?,?,?,?,?,?)"
								: "Insert into " + FULL_SESSION
										+ " (SESS_ID, SESS_NAME, SESS_ITER, SESS_BEGIN_DATE, SESS_ENGINE_HOST, SESS_ENGINE_PORT, DLV_ID, SESS_LAUNCH_MODE,SESS_EXECUTION_MODE,SESS_GUEST_HOST, SESS_CONF,SESS_PARENT_ID,"
										+ UpdateDatabase.ColumnName.V_VERSION + ","
										+ UpdateDatabase.ColumnName.SESS_BEGIN_TSTAMP + ","
										+ UpdateDatabase.ColumnName.SESS_ACT_ROOT_ID + ","
										+ UpdateDatabase.ColumnName.SESS_TSTAMP_OFFSET + ","
										+ UpdateDatabase.ColumnName.SESS_PARENT_ITER
										+ (hasActivity ? "," + UpdateDatabase.ColumnName.SESS_INACT_TIMEOUT
												+ "," + UpdateDatabase.ColumnName.SESS_LAST_TSTAMP : "")
										+ ") values (?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?"
										+ (hasActivity ? ",?,?" : "") + ")";
				prepareStatement = cnx.prepareStatement(query);
				prepareStatement.setString(1, clEngine.getSessionId());
				prepareStatement.setString(2, clEngine.getSessionName());
				prepareStatement.setInt(3, clEngine.getSessionIter());
				// Dates are stored as text in Global.GLOBAL_DATE_FORMAT; the V1700 columns add the
				// begin time in epoch milliseconds.
				prepareStatement.setString(4, sdf.format(clEngine.getBeginDate()));
				prepareStatement.setString(5, Global.RMI_HOST);
				prepareStatement.setInt(6, Global.RMI_PORT);
				prepareStatement.setString(7, clEngine.getDeliveryData().getId());
				prepareStatement.setString(8, clEngine.getLaunchMode());
				prepareStatement
						.setString(9, clEngine.getExecutionMode());
				prepareStatement.setString(10, clEngine.getGuestHost());
				prepareStatement.setString(11, clEngine.getConfiguration());
				if( dbVersion >= 1604)
					prepareStatement.setString(12, clEngine.getSessionData()
						.getParentSessionId());
				if (dbVersion >= UpdateDatabase.Version.V1700.num()) {
					prepareStatement.setString(13, this.version);
					prepareStatement.setLong(14,
							clEngine.getBeginDate().getTime());
					prepareStatement.setString(15,
							clEngine.getRootAction().getActionId());
					// Storing this instance's clock offset with the row lets a reader on another
					// host turn the local timestamps of this session into database time.
					prepareStatement.setLong(16,
							clockOffset);
					prepareStatement.setInt(17,
							clEngine.getSessionData().getParentSessionIter());
					if(this.getSessionActivityDelta()>0){
						// The stored timeout is the adjusted detection period, and the first
						// activity stamp is the time of insertion.
						prepareStatement.setLong(18,userLogRdbmsInactivityDetectionPeriodLong);
						prepareStatement.setLong(19,System.currentTimeMillis());
					}
				}

				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>createSession", "Session logged", 5,
						0, "DEBUG");

			} catch (Exception clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>createSession",
						"Error creating the log session : " + clE.getMessage(),
						0, 0, "ERROR");
				this.logError("createSession", "Error creating the log session: "
						+ clEngine.getSessionName(), clE);
				throw new EngineExceptionI(
						"Error creating the log session: "
								+ clEngine.getSessionName(), clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}

		return 0;
	}

	@Override
	public void closeMonoConnection() {
		// Closes only the mono source; when it is the same object as primaryPool, reads lose their
		// source too.
		if (monoConnectionPool != null)
			monoConnectionPool.close();
	}

	@Override
	public int closeSession(MainEngine clEngine)
			throws EngineExceptionI {
		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {
			try {

				final SimpleDateFormat sdf = new SimpleDateFormat(
						Global.GLOBAL_DATE_FORMAT);
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>closeSession", "Closing session", 5, 0,
						"DEBUG");
				final String query = dbVersion >= UpdateDatabase.Version.V1700.num()
						? "Update " + FULL_SESSION
								+ " set SESS_END_DATE = ?, SESS_RET_CODE = ? , SESS_RET_MSG = ? ,  "
								+ UpdateDatabase.ColumnName.SESS_DURATION + "=?"
								+ " WHERE SESS_ID= ? and SESS_ITER= ? "
						: "Update " + FULL_SESSION
								+ " set SESS_END_DATE = ?, SESS_RET_CODE = ? , SESS_RET_MSG = ? WHERE SESS_ID= ? and SESS_ITER= ? ";
				prepareStatement = cnx.prepareStatement(query);
				// A running position counter keeps the bindings aligned with both query shapes.
				// From V1700 the duration sits before the WHERE values; for example begin 1000 and
				// end 4500 give SESS_DURATION 3500 ms.
				int number = 1;
				prepareStatement.setString(number++, sdf.format(clEngine
						.getEndDate()));

				clEngine.getStatus();
				prepareStatement.setInt(number++, clEngine.getStatus());
				prepareStatement.setString(number++, clEngine.getSessionMessage());
				if(dbVersion >= UpdateDatabase.Version.V1700.num()){
					prepareStatement.setLong(number++, clEngine.getEndDate().getTime()-clEngine.getBeginDate().getTime());
				}
				prepareStatement.setString(number++, clEngine.getSessionId());
				prepareStatement.setInt(number, clEngine.getSessionIter());
				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>closeSession", "Session closed", 5, 0,
						"DEBUG");
			} catch (Exception clE) {
				this.logError("closeSession", "Error closing the log session: "
						+ clEngine.getSessionName(), clE);
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>closeSession",
						"Error closing the log session: " + clE.getMessage(),
						0, 0, "ERROR");
				throw new EngineExceptionI(
						"Log problem in closing the session", clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");

		}
		// Statistics are written only after the session row is updated, and only from V1700.
		if(dbVersion >= UpdateDatabase.Version.V1700.num()){
			saveSessionStatistics(clEngine);
		}
		return 0;
	}
	
	private void saveSessionStatistics(MainEngine clEngine) throws EngineExceptionI {
		Map<String, VariableAggregate> aggregates;
		// Writes one SESSION_STAT_SST row per numeric aggregate of the engine context, with sum,
		// count, min and max; with no aggregates nothing is written and no connection is taken.
		if((aggregates=clEngine.context.aggregateNumeric(null))!=null && aggregates.size()>0){
			Connection cnx = getConnection(true, false);
			PreparedStatement prepareStatement = null;
			if (cnx != null) {
				try {
					prepareStatement = cnx
							.prepareStatement(
									UserLogSchemaUpdater.INSTANCE.sessionStatColumns.buildInsertQuery(this, UpdateDatabase.TableName.SESSION_STAT_SST));
					for(VariableAggregate aggregate:aggregates.values()){
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ID),
								clEngine.getSessionId());
						prepareStatement
								.setInt(UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ITER),
										clEngine.getSessionIter());
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.ACP_SHORT_NAME),
								aggregate.getName());
						prepareStatement.setLong(UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SST_STAT_SUM),
								aggregate.getSum());
						prepareStatement.setInt(UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SST_STAT_COUNT),
								aggregate.getCount());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SST_STAT_MIN),
								aggregate.getMin());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.sessionStatColumns.indexOf(UpdateDatabase.ColumnName.SST_STAT_MAX),
								aggregate.getMax());
						prepareStatement.execute();

					}
				} catch (Exception clE) {
					this.logError("closeSession", "Error closing the log sessionStat: "
							+ clEngine.getSessionName(), clE);
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>closeSession",
							"Error closing the log session: " + clE.getMessage(),
							0, 0, "ERROR");
					throw new EngineExceptionI(
							"Log problem in closing the sessionStat", clE);
				} finally {
					releaseConnection(cnx, null, prepareStatement);
				}
			} else {
				throw new EngineExceptionI("Connection loosed with database");

			}
		}
	}


	@Override
	public int restartSession(MainEngine clEngine)
			throws EngineExceptionI {
		// A restart is recorded as a new session row with the same id, the next iteration and
		// launch mode RESTART; for example iteration 1 becomes 2. The delivery and action
		// definitions are not written again, and the engine keeps the new iteration even when the
		// insert fails.
		clEngine.setIter(clEngine.getSessionIter() + 1);
		clEngine.setLaunchMode("RESTART");
		try {
			insertSession(clEngine);
			return 0;

		} catch (EngineExceptionI clEE) {
			Global.dLog.write(clEngine.getSessionName(),
					"RdbmsUserLogI=>restartSession",
					"Restart not possible : " + clEE.getMessage(), 0, 0,
					"ERROR");
			throw new EngineExceptionI("Session restart not possible", clEE);
		}
	}

	@Override
	public int finalizeAction(MainEngine clEngine,
			IAction clParentAction) throws EngineExceptionI {
		final SimpleDateFormat sdf = new SimpleDateFormat(
				Global.GLOBAL_DATE_FORMAT);

		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {
			try {

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>finalizeAction",
						"Finalizing action : "
								+ clParentAction.getActionName(), 6, 0, "DEBUG");
				// From V1700 the update also stores the execution counts and a fresh ACT_NUM from
				// nextCounter, so getActions called with an earlier counter value also returns the
				// finished state.
				final String query = dbVersion >= UpdateDatabase.Version.V1700.num()
						? "Update " + FULL_ACTION
								+ " set ACT_END_DATE = ?, ACT_RET_CODE = ? , ACT_RET_MSG = ?, "
								+ UpdateDatabase.ColumnName.ACT_NB_EXE + "=?,"
								+ UpdateDatabase.ColumnName.ACT_NB_BND_EXE + "=?, "
								+ UpdateDatabase.ColumnName.ACT_NUM + "=?"
								+ " WHERE SESS_ID= ?  and SESS_ITER= ?  and ACT_ID = ? and ACT_ITER = ?"
						: "Update " + FULL_ACTION
								+ " set ACT_END_DATE = ?, ACT_RET_CODE = ? , ACT_RET_MSG = ? WHERE SESS_ID= ?  and SESS_ITER= ?  and ACT_ID = ? and ACT_ITER = ?";
				prepareStatement = cnx.prepareStatement(query);
				int number = 1;
				prepareStatement.setString(number++, sdf
						.format(clParentAction.getEndDate()));
				prepareStatement.setInt(number++, clParentAction
						.getActionState());
				// An empty error message is stored as null.
				if (clParentAction.getActionErrorMsg() == null
						|| clParentAction.getActionErrorMsg().isEmpty()) {
					prepareStatement.setString(number++, null);
				} else {
					prepareStatement.setString(number++,
							clParentAction.getActionErrorMsg());
				}
				if(dbVersion >= UpdateDatabase.Version.V1700.num()){
					prepareStatement.setInt(number++, clParentAction.getNbExecution());
					prepareStatement.setLong(number++, clParentAction.getCurrentBindIteration());
					prepareStatement.setInt(number++, clEngine.nextCounter());
				}

				prepareStatement.setString(number++, clEngine.getSessionId());
				prepareStatement.setInt(number++, clEngine.getSessionIter());
				prepareStatement
						.setString(number++, clParentAction.getActionId());
				// Chooses the ACT_ITER of the row to update: Action instances use their iteration;
				// other actions use their execution count, plus one when they ended with errors or
				// were killed, so 3 executions followed by a kill update ACT_ITER 4.
				if(clParentAction instanceof Action)
					prepareStatement.setInt(number,
							clParentAction.getIteration());
				else if (clParentAction
						.getActionState() != GlobalVarI.ACTION_WITH_ERRORS
						&& clParentAction.getActionState() != GlobalVarI.ACTION_KILLED)
					prepareStatement.setInt(number,
							clParentAction.getNbExecution());
				else
					prepareStatement.setInt(number,
							clParentAction.getNbExecution() + 1);

				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>finalizeAction",
						"Action finalized : "
								+ clParentAction.getActionName(), 6, 0, "DEBUG");

			} catch (SQLException clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>finalizeAction",
						"Error finalizing the action log : "
								+ clParentAction.getActionName() + " : "
								+ clE.getMessage(), 0, 0, "ERROR");
				throw new EngineExceptionI(
						"Log problem in closing the session", clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		// CodeActionInstance results go to the process statistics table, all other actions to the
		// action statistics table.
		if(dbVersion >= UpdateDatabase.Version.V1700.num()){
			if(clParentAction instanceof CodeActionInstance){
				saveProcessStatistics(clEngine,clParentAction);				
			}
			else{
				saveActionStatistics(clEngine,clParentAction);
			}
		}
		return 0;

	}
	private void saveActionStatistics(MainEngine clEngine, IAction clParentAction) throws EngineExceptionI {
		Map<String, VariableAggregate> aggregates;
		// Stores one ACTION_STAT_AST row per aggregate of the action's context, holding only the
		// sum; with no aggregates no connection is taken.
		if((aggregates=clParentAction.getActionContext().getGetter().getAllAggregate())!=null && aggregates.size()>0){
			Connection cnx = getConnection(true, false);
			PreparedStatement prepareStatement = null;
			if (cnx != null) {
				try {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>finalizeActionStat",
							"Finalizing action : "
									+ clParentAction.getActionName(), 6, 0, "DEBUG");
					prepareStatement = cnx
							.prepareStatement(
									UserLogSchemaUpdater.INSTANCE.actionStatColumns.buildInsertQuery(this, UpdateDatabase.TableName.ACTION_STAT_AST));
					for(VariableAggregate aggregate:aggregates.values()){
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ID),
								clEngine.getSessionId());
						prepareStatement
								.setInt(UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ITER),
										clEngine.getSessionIter());
						prepareStatement
						.setString(UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.ACT_ID),
								clParentAction.getActionId());
						prepareStatement
						.setInt(UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.ACT_ITER),
								clParentAction.getIteration());
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.ACP_SHORT_NAME),
								aggregate.getName());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.actionStatColumns.indexOf(UpdateDatabase.ColumnName.AST_STAT_SUM),
								aggregate.getSum());
						prepareStatement.execute();
											
					}
				} catch (SQLException clE) {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>finalizeActionStat",
							"Error finalizing the action log : "
									+ clParentAction.getActionName() + " : "
									+ clE.getMessage(), 0, 0, "ERROR");
					throw new EngineExceptionI(
							"Log problem in closing the session", clE);
				} finally {
					releaseConnection(cnx, null,
							prepareStatement);
				}
				} else {
					throw new EngineExceptionI("Connection loosed with database");
				}
			}			
	}

	private void saveProcessStatistics(MainEngine clEngine, IAction clParentAction) throws EngineExceptionI {
		Map<String, VariableAggregate> aggregates;
		// Same shape as saveActionStatistics but into PROCESS_STAT_PST, holding sum, count, min
		// and max per aggregate.
		if((aggregates=clParentAction.getActionContext().getGetter().getAllAggregate())!=null && aggregates.size()>0){
			Connection cnx = getConnection(true, false);
			PreparedStatement prepareStatement = null;
			if (cnx != null) {
				try {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>finalizeActionStat",
							"Finalizing action : "
									+ clParentAction.getActionName(), 6, 0, "DEBUG");
					prepareStatement = cnx
							.prepareStatement(
									UserLogSchemaUpdater.INSTANCE.processStatColumns.buildInsertQuery(this, UpdateDatabase.TableName.PROCESS_STAT_PST));
					for(VariableAggregate aggregate:aggregates.values()){
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ID),
								clEngine.getSessionId());
						prepareStatement
								.setInt(UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.SESS_ITER),
										clEngine.getSessionIter());
						prepareStatement
						.setString(UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.ACT_ID),
								clParentAction.getActionId());
						prepareStatement
						.setInt(UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.ACT_ITER),
								clParentAction.getIteration());
						prepareStatement.setString(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.ACP_SHORT_NAME),
								aggregate.getName());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.PST_STAT_SUM),
								aggregate.getSum());
						prepareStatement.setInt(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.PST_STAT_COUNT),
								aggregate.getCount());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.PST_STAT_MIN),
								aggregate.getMin());
						prepareStatement.setLong(
								UserLogSchemaUpdater.INSTANCE.processStatColumns.indexOf(UpdateDatabase.ColumnName.PST_STAT_MAX),
								aggregate.getMax());
						prepareStatement.execute();
											
					}
				} catch (SQLException clE) {
					Global.dLog.write(clEngine.getSessionName(),
							"RdbmsUserLogI=>finalizeActionStat",
							"Error finalizing the action log : "
									+ clParentAction.getActionName() + " : "
									+ clE.getMessage(), 0, 0, "ERROR");
					throw new EngineExceptionI(
							"Log problem in closing the session", clE);
				} finally {
					releaseConnection(cnx, null,
							prepareStatement);
				}
				} else {
					throw new EngineExceptionI("Connection loosed with database");
				}
			}			
	}

	@Override
	public int addAction(MainEngine clEngine, IAction clParentAction)
			throws EngineExceptionI {
		final SimpleDateFormat sdf = new SimpleDateFormat(
				Global.GLOBAL_DATE_FORMAT);

		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {
			try {
				Global
						.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLogI=>addAction", "Adding action", 6,
								0, "DEBUG");
				// From V1700 the insert adds the parent iteration, runtime short name, begin flag,
				// a counter value and the current state.
				final String query = dbVersion >= UpdateDatabase.Version.V1700.num()
						? "Insert into " + FULL_ACTION
								+ " (SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACT_NAME, ACT_TYPE, ACT_BEGIN_DATE, ACT_FATHER_ENGINE_ID,"
								+ UpdateDatabase.ColumnName.ACT_PARENT_ITER + ","
								+ UpdateDatabase.ColumnName.ACT_REAL_NAME + ","
								+ UpdateDatabase.ColumnName.ACT_IS_BEGIN + ","
								+ UpdateDatabase.ColumnName.ACT_NUM + ","
								+ UpdateDatabase.ColumnName.ACT_RET_CODE
								+ ") values (?,?,?,?,?,?,?,?, ?,?,?,?,?)"
						: "Insert into " + FULL_ACTION
								+ " (SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACT_NAME, ACT_TYPE, ACT_BEGIN_DATE, ACT_FATHER_ENGINE_ID) values (?,?,?,?,?,?,?,?)";
				prepareStatement = cnx.prepareStatement(query);
				prepareStatement.setString(1, clEngine.getSessionId());
				prepareStatement.setInt(2, clEngine.getSessionIter());
				prepareStatement.setString(3, clParentAction.getActionId());
				prepareStatement.setInt(4, clParentAction.getIteration());
				prepareStatement.setString(5, clParentAction
						.getActionRuntimeName());
				prepareStatement.setString(6, clParentAction.getActionStatic().getTypeName());
				prepareStatement.setString(7, sdf.format(clParentAction
						.getBeginDate()));
				
				
				String fatherId = clParentAction.getFatherId();
				// A missing father id is stored as an empty string rather than null.
				if (fatherId == null) {
					fatherId = "";
				}
				prepareStatement.setString(8, fatherId);
				if(dbVersion >= UpdateDatabase.Version.V1700.num()){
					// The parent iteration is recorded only for failed actions; other actions
					// store 0.
					if(clParentAction.isFailed()){
						prepareStatement.setInt(9, clParentAction.getParentAction().getIteration());
					}
					else{
						prepareStatement.setInt(9, 0);			
					}
					prepareStatement.setString(10, clParentAction.getRuntimeShortName());
					prepareStatement.setInt(11,clParentAction.getBeginAction()?1:0);
					// ACT_NUM takes a new value from nextCounter, the same source finalizeAction
					// uses, and getActions filters on this column.
					prepareStatement.setInt(12,clEngine.nextCounter());
					prepareStatement.setInt(13,clParentAction.getActionState());
				}
				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>addProcess", "Action logged", 5, 0,
						"DEBUG");

			} catch (Exception clE) {
				this.logError("addAction", "Error logging the process: "
						+ clParentAction.getActionName(), clE);
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>addAction",
						"Error logging the action '"
								+ clParentAction.getActionName() + "' : "
								+ clE.getMessage(), 0, 0, "ERROR");
				throw new EngineExceptionI(
						"Error logging the action: "
								+ clParentAction.getActionName(), clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		return 0;
	}

	@Override
	public int addChildSession(MainEngine clEngine,
			IAction clParentAction, int iter, String sExecutionName) throws EngineExceptionI {
		// Links a child session id to the action and iteration that started it. A SQL failure is
		// logged and returned as -1 instead of being thrown; only a missing connection throws.
		int asRet = 0;

		final String clChildSession = sExecutionName;

		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {
			try {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>addChildSession",
						"Reporting Child Session : " + clChildSession, 6, 0,
						"DEBUG");
				final String query = dbVersion >= UpdateDatabase.Version.V1700.num()
						? "Insert into " + FULL_CHILD_SESSION
								+ " (SESS_ID, SESS_ITER, ACT_ID, CSES_ID,"
								+ UpdateDatabase.ColumnName.ACT_ITER + ","
								+ UpdateDatabase.ColumnName.CSES_ITER
								+ ") values (?,?,?,?, ?,?)"
						: "Insert into " + FULL_CHILD_SESSION
								+ " (SESS_ID, SESS_ITER, ACT_ID, CSES_ID) values (?,?,?,?)";
				prepareStatement = cnx.prepareStatement(query);
				prepareStatement.setString(1, clEngine.getSessionId());
				prepareStatement.setInt(2, clEngine.getSessionIter());
				prepareStatement.setString(3, clParentAction.getActionId());
				prepareStatement.setString(4, clChildSession);
				if (dbVersion >= UpdateDatabase.Version.V1700.num()) {
					prepareStatement.setInt(5, clParentAction.getIteration());
					prepareStatement.setInt(6, iter);
				}
				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>addChildSession",
						"Child session reported", 6, 0, "DEBUG");
			} catch (SQLException clE) {
				this.logError("addChildSession",
						"Error reporting child session:", clE);
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>addChildSession",
						"Error reporting child session in the log : "
								+ clE.getMessage(), 0, 0, "ERROR");
				asRet = -1;
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		return asRet;

	}

	@Override
	public int reportProperty(MainEngine clEngine,
			IAction clParentAction, Variable clVariable)
			throws EngineExceptionI {

		int asRet = 0;

		final String clValue = clVariable.getValue();
		final String clSource = clVariable.getSource();
		final String clName = clVariable.getName();
		// true when the source expression is identical to the value
		final boolean sourceUnchanged = clSource != null
				&& clSource.equals(clValue);
		final String lastBindedValue = clVariable.getLastBindedValue();

		// Reporting the property if its content changed
		boolean toUpdate = clVariable.getVariablePublicationMode() == VariablePublicationMode.DYNAMIC
				|| (clVariable.getVariablePublicationMode() == VariablePublicationMode.STATIC 
				&& clVariable.isOriginalSourceModified()) || !sourceUnchanged
					|| lastBindedValue!=null;
		
		if (toUpdate) {
			Connection cnx = getConnection(true, false);
			PreparedStatement prepareStatement = null;
			String query=null;
			if (cnx == null) {
				throw new EngineExceptionI("Connection loosed with database");
			}
			try {
				// Columns and placeholders are appended together, and the binding below follows
				// the same order with a running position, so a new column has to be added at the
				// same point in both.
				String columns = "SESS_ID, SESS_ITER, ACT_ID, ACT_ITER, ACP_NAME, ACP_TYPE, ACP_SHORT_NAME, ACP_CUMUL";
				String values = "?,?,?,?,?,?,?,?";

				BigDecimal cumulPropertyBD = null;

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>reportProperty",
						"Reporting Property '" + clName + "' in "
								+ this.FULL_PROPERTY + " : " + clName, 6,
						0, "DEBUG");

				// Cumul numerique

				if (clVariable.getCumulativeValue() != null) {
					  // The cumulative value is converted by its declared type name: Integer and
					  // Long directly and Float through a Double cast. Any other type leaves it
					  // null, and it is bound as a null ACP_CUMUL.
					  if (clVariable.getType().equals(
							"Integer")) {
						cumulPropertyBD = BigDecimal
								.valueOf(((Integer) clVariable
										.getCumulativeValue())
										.intValue());

					} else if (clVariable.getType().equals(
							"Long")) {
						cumulPropertyBD = BigDecimal
								.valueOf(((Long) clVariable
										.getCumulativeValue()).longValue());
					} else if (clVariable.getType().equals(
							"Float")) {
						cumulPropertyBD = BigDecimal
								.valueOf(((Double) clVariable
										.getCumulativeValue())
										.doubleValue());
					}
				}
				// Destination
				
				String value_type = (clValue != null && clValue.length() > propertyVarcharMaxSize) ? (propertyClobMaxSize == -1 || clValue
							.length() <= propertyClobMaxSize) ? "CLO"
							: "BLO" : "VAR";
				// Same size rule as the action parameters: with the default limits a
				// 1500-character value goes to ACP_EXE_CLO, and a null value to ACP_EXE_VAR.
				columns += ",ACP_EXE_FORMAT" + ",ACP_EXE_" + value_type;
				values += ",?,?";
				// Source
				String source_type = "";
				// Source columns are added only for dynamic variables whose source differs from
				// the value.
				if (!sourceUnchanged
						&& clVariable.getVariablePublicationMode() == VariablePublicationMode.DYNAMIC) {

					source_type = (clSource != null && clSource.length() > propertyVarcharMaxSize) ? (propertyClobMaxSize == -1 || clSource
							.length() <= propertyClobMaxSize) ? "CLO"
							: "BLO"
							: "VAR";
					columns += ",ACP_SRC_FORMAT, " + "ACP_SRC_" + source_type;
					values += ",?,?";
				}
				// Bound if not empty
				String bind_type = "";
				// From V1700 the type number and a sequence value are always added, and the last
				// bound value gets its own format and value pair when it exists.
				if (dbVersion >= UpdateDatabase.Version.V1700
						.num()) {
					columns += "," + UpdateDatabase.ColumnName.PTY_TYPE_N
							+ "," + UpdateDatabase.ColumnName.ACP_NUM;
					values += ",?,?";
					if (lastBindedValue != null) {
						bind_type = (lastBindedValue.length() > propertyVarcharMaxSize) ? (propertyClobMaxSize == -1 || lastBindedValue
								.length() <= propertyClobMaxSize) ? "CLO"
								: "BLO"
								: "VAR";
						columns += ",ACP_BND_FORMAT, " + "ACP_BND_" + bind_type;
						values += ",?,?";
				     }
				}
				
				query = "Insert into " + FULL_PROPERTY + " (" + columns
						+ ") values (" + values + ")";
				prepareStatement = cnx.prepareStatement(query);
				int position = 1;

				prepareStatement.setString(position++, clEngine.getSessionId());
				prepareStatement.setInt(position++, clEngine.getSessionIter());
				// Without a parent action the row is attached to action id 0, iteration 0.
				if (clParentAction != null) {
					prepareStatement.setString(position++, clParentAction
							.getActionId());
					prepareStatement.setInt(position++, clParentAction
							.getIteration());
				} else {
					prepareStatement.setString(position++, "0");
					prepareStatement.setInt(position++, 0);
				}
				prepareStatement.setString(position++, clName);
				prepareStatement.setString(position++, clVariable.getType());
				prepareStatement.setString(position++, clVariable
						.getShortName());
				prepareStatement.setBigDecimal(position++, cumulPropertyBD);

				// Each value is written with a label in the matching FORMAT column: VARCHAR, CLOB,
				// BLOB_COMPRESSED when binaryFormat is COMPRESSED, otherwise BLOB.
				if (value_type.equals("VAR")) {
					prepareStatement.setString(position++, "VARCHAR");
					prepareStatement.setString(position++, clValue);
				} else if (value_type.equals("CLO")) {
					prepareStatement.setString(position++, "CLOB");
					LobWriter.writeClob(clValue, prepareStatement, position++);
				} else if (binaryFormat.equals("COMPRESSED")) {
					prepareStatement.setString(position++, "BLOB_COMPRESSED");
					lobWriter.writeCompressed(new StringInputStream(clValue),
							prepareStatement, position++);
				} else {
					prepareStatement.setString(position++, "BLOB");
					LobWriter.writeBinary(clValue, prepareStatement, position++);
				}

				if (!sourceUnchanged
						&& clVariable.getVariablePublicationMode() == VariablePublicationMode.DYNAMIC) {
					if (source_type.equals("VAR")) {
						prepareStatement.setString(position++, "VARCHAR");
						prepareStatement.setString(position++, clSource);
					} else if (source_type.equals("CLO")) {
						prepareStatement.setString(position++, "CLOB");
						LobWriter.writeClob(clSource, prepareStatement, position++);
					} else if (binaryFormat.equals("COMPRESSED")) {
						prepareStatement
								.setString(position++, "BLOB_COMPRESSED");
						lobWriter.writeCompressed(new StringInputStream(
								clSource), prepareStatement,
								position++);
					} else {
						prepareStatement.setString(position++, "BLOB");
						LobWriter.writeBinary(clSource, prepareStatement, position++);
					}
				}
				
				if (dbVersion >= UpdateDatabase.Version.V1700
						.num()) {
					VariableDataType type=VariableDataType.getVariableDataType(clVariable.getType());
					// An unknown type name is stored as -1.
					if(type!=null)
						prepareStatement.setInt(position++,type.getNum());
					else
						prepareStatement.setInt(position++,-1);
					// ACP_NUM takes a value from nextSequence; getLstProperties later returns only
					// rows whose ACP_NUM is above the number the caller passes.
					prepareStatement.setLong(position++,clEngine.nextSequence());
					if (lastBindedValue != null) {
						// The bound value's setters use position without advancing it, because it
						// is the last parameter of the statement.
						if (bind_type.equals("VAR")) {
							prepareStatement.setString(position++, "VARCHAR");
							prepareStatement.setString(position, lastBindedValue);
						} else if (bind_type.equals("CLO")) {
							prepareStatement.setString(position++, "CLOB");								
							LobWriter.writeClob(lastBindedValue, 
									prepareStatement, position);
						} else if (binaryFormat.equals("COMPRESSED")) {
							prepareStatement
									.setString(position++, "BLOB_COMPRESSED");
							lobWriter.writeCompressed(new StringInputStream(
									lastBindedValue), prepareStatement,
									position);
						} else {
							prepareStatement.setString(position++, "BLOB");
							LobWriter.writeBinary(lastBindedValue, prepareStatement, position);
						}
					}
				}
				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>reportProperty",
						"Property reported", 6, 0, "DEBUG");
			} catch (Exception clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>reportProperty",
						"Error reporting a property in the log : "
								+ clE.getMessage(), 0, 0, "ERROR");
				this.logError("reportProperty",
						"Error reporting a property in the log :\n"
								+ clParentAction + "\n" + clVariable
								+ "\nquery: " + query
								+ "\nstatement: "
								+ (prepareStatement == null ? "null" : prepareStatement.toString()), clE);
				throw new EngineExceptionI(clE);
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}
		}

		return asRet;
	}

	@Override
	public int reportLinkChanges(MainEngine clEngine,
			ActionGraphLink clLinkCondition, Boolean executedCondition,
			Date propexpr) throws EngineExceptionI {
		int asRet = 0;

		final SimpleDateFormat sdf = new SimpleDateFormat(
				Global.GLOBAL_DATE_FORMAT);

		final String linkQuery = "Insert into "
				+ this.FULL_LINK
				+ " (SESS_ID, SESS_ITER, LNK_ID, LNK_ITER, LNK_DATE, LNK_TYPE, LNK_MANDATORY, LNK_STATUS";

		Connection cnx = getConnection(true, false);
		PreparedStatement prepareStatement = null;
		if (cnx != null) {

			try {

				// The script is stored as the executed condition and the message as its source;
				// the source is kept only when it is not null and differs from the script.
				final String src = clLinkCondition.scriptCondition.message;
				final String value = clLinkCondition.scriptCondition.script;
				String valueType = "";
				String srcType = "";
				String exeInsert = "";

				String exeValues = "";
				boolean srceqexe = true;
				// Condition columns are added only when the condition ran and its script is not
				// empty; parameters 9 and 10 then hold the executed value, and 11 and 12 the
				// source. A value of exactly propertyVarcharMaxSize characters still counts as
				// VAR.
				if (executedCondition
						&& value != null
						&& !value.isEmpty()) {
					exeInsert = ", LNK_EXE_FORMAT, ";
					exeValues = ",?,?";
					valueType = value.length() <= propertyVarcharMaxSize ? "VAR"
							: propertyClobMaxSize == -1
									|| value.length() <= propertyClobMaxSize ? "CLO"
									: "BLO";

					exeInsert += "LNK_EXE_" + valueType;

					srceqexe = src != null && src.equals(value);

					if (srceqexe == false && src != null) {
						exeInsert += ",LNK_SRC_FORMAT, ";
						exeValues += ",?,?";
						srcType = src.length() <= propertyVarcharMaxSize ? "VAR"
								: propertyClobMaxSize == -1
										|| src.length() <= propertyClobMaxSize ? "CLO"
										: "BLO";
						exeInsert += "LNK_SRC_" + srcType;

					}
				}

				prepareStatement = cnx.prepareStatement(linkQuery + exeInsert
						+ ") values (?,?,?,?,?,?,?,?" + exeValues + ")");
				prepareStatement.setString(1, clEngine.getSessionId());
				prepareStatement.setInt(2, clEngine.getSessionIter());
				prepareStatement.setString(3, clLinkCondition.getDefinition().getLinkId());
				prepareStatement.setInt(4, clLinkCondition.getIteration());
				prepareStatement.setString(5, sdf.format(propexpr));
				prepareStatement.setString(6, clLinkCondition.getDefinition().getLinkType());
				prepareStatement.setInt(7, clLinkCondition.getDefinition().getMandatory());
				prepareStatement.setInt(8, clLinkCondition.getLinkState());

				if (!valueType.isEmpty()) {
					if (valueType.equals("VAR")) {
						prepareStatement.setString(9, "VARCHAR");
						prepareStatement.setString(10, value);
					} else if (valueType.equals("CLO")) {
						prepareStatement.setString(9, "CLOB");
						LobWriter.writeClob(value, prepareStatement, 10);
					} else if (binaryFormat.equals("COMPRESSED")) {
						prepareStatement.setString(9, "BLOB_COMPRESSED");
						lobWriter.writeCompressed(new StringInputStream(value),
								prepareStatement, 10);

					} else {
						prepareStatement.setString(9, "BLOB");
						LobWriter.writeBinary(value, prepareStatement, 10);
					}
					if (srceqexe == false && !srcType.isEmpty()) {
						if (srcType.equals("VAR")) {
							prepareStatement.setString(11, "VARCHAR");
							prepareStatement.setString(12, src);
						} else if (srcType.equals("CLO")) {
							prepareStatement.setString(11, "CLOB");
							LobWriter.writeClob(src, prepareStatement, 12);
						} else if (binaryFormat.equals("COMPRESSED")) {
							prepareStatement.setString(11, "BLOB_COMPRESSED");
							lobWriter.writeCompressed(new StringInputStream(src),
									prepareStatement, 12);

						} else {
							prepareStatement.setString(11, "BLOB");
							LobWriter.writeBinary(src, prepareStatement, 12);
						}

					}
				}
				prepareStatement.executeUpdate();

				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>reportLinkChanges",
						"Link changes reported", 6, 0, "DEBUG");
			} catch (Exception clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLogI=>reportLinkChanges",
						"Error reporting link changes in the log : "
								+ clE.getMessage(), 0, 0, "ERROR");
				// Failures inside the try, including a null executedCondition that cannot be
				// unboxed, are logged and returned as -1 instead of being thrown.
				asRet = -1;
			} finally {
				releaseConnection(cnx, null, prepareStatement);
			}

		} else {
			throw new EngineExceptionI("Connection loosed with database");

		}
		return asRet;
	}

	public Map<String, ISessionDataExchange> getLstClosedSessions()
			throws EngineExceptionI {

		// Sorted by session id; a later row with the same id replaces the earlier one, and a date
		// that does not match yyyy/MM/dd HH:mm:ss.S stops the whole read.
		final Map<String, ISessionDataExchange> exchanges = new TreeMap<String, ISessionDataExchange>();

		Global.dLog.write("RdbmsUserLogI=>getLstClosedSessions",
				"Getting sessions...", 6, 0, "DEBUG");

		Connection cnx = getConnection(true, true);
		Statement stat = null;
		ResultSet result = null;
		if (cnx != null) {

			try {
				stat = cnx.createStatement();
				result = stat.executeQuery(queries
						.sessionSelectQuery);

				SessionDataExchange ex = null;
				final DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
				while (result.next()) {

					ex = new SessionDataExchange();
					ex.setId(result.getString("SESS_ID"));
					ex.setName(result.getString("SESS_NAME"));
					ex.setBeginDate(df.parse(result.getString("SESS_BEGIN_DATE")));
					ex.setEndDate(df.parse(result.getString("SESS_END_DATE")));
					ex.setStatus(result.getInt("SESS_RET_CODE"));
					ex.setIter(result.getInt("SESS_ITER"));
					ex.setMessage(result.getString("SESS_RET_MSG"));
					ex.setLogType("Log");
					ex
							.setLogClassName("com.zenriza.engine.userLog.RdbmsUserLog");
					ex.setLaunchMode(result.getString("SESS_LAUNCH_MODE"));

					exchanges.put(ex.getId(), ex);
				}
			} catch (SQLException clE) {
				throw new EngineExceptionI(
						"SQL Exception while getting lst sessions from database",
						clE);
			} catch (ParseException clE) {
				throw new EngineExceptionI(
						"Parse Exception while getting lst sessions from database",
						clE);
			} finally {
				releaseConnection(cnx, result, stat);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}

		return exchanges;
	}

	private void readSession(ResultSet result, ISessionDataExchange ex,
			String sessionId, long now) throws SQLException, ParseException {
		final DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
		// Copies one session row into ex; a missing end date stays null and a missing message
		// becomes an empty string.
		ex.setId(sessionId);
		ex.setName(result.getString("SESS_NAME"));
		ex.setIter(result.getInt("SESS_ITER"));
		ex.setExecutionMode(result.getString("SESS_EXECUTION_MODE"));
		ex.setLaunchMode(result.getString("SESS_LAUNCH_MODE"));
		ex.setGuestHost(result.getString("SESS_GUEST_HOST"));
		ex.setBeginDate(df.parse(result.getString("SESS_BEGIN_DATE")));
		String edStr;
		if ((edStr = result.getString("SESS_END_DATE")) != null) {
			ex.setEndDate(df.parse(edStr));
		} else {
			ex.setEndDate(null);
		}
		String retStr;
		// A null return code means the session has not closed. From V1700 it is reported dead when
		// a timeout is set and lastActivity + offset + timeout - now is zero or less, otherwise
		// running; older schemas always report running.
		if ((retStr = result.getString("SESS_RET_CODE")) != null) {
			ex.setStatus(result.getInt("SESS_RET_CODE"));
		} else if (dbVersion >= UpdateDatabase.Version.V1700.num()) {
			long timeout=result.getLong("SESS_INACT_TIMEOUT");
			long lastActivity=result.getLong("SESS_LAST_TSTAMP");
			long offset=result.getLong("SESS_TSTAMP_OFFSET");
			// lastActivity is the writer's local time and offset its clock offset, so their sum is
			// database time, comparable with now from currentClockTime. For example 1000000 + 0 +
			// 75000 - 1080000 = -5000 gives ENGINE_DEAD, while a timeout of 0 always gives
			// running.
			long remains=lastActivity+offset+timeout-now;
			if(timeout>0 && remains<=0){
				ex.setStatus(GlobalVarI.ENGINE_DEAD);				
			}
			else{
				ex.setStatus(GlobalVarI.ENGINE_RUNNING);				
			}
		} else {
			ex.setStatus(GlobalVarI.ENGINE_RUNNING);
		}

		String msgStr;
		if ((msgStr = result.getString("SESS_RET_MSG")) != null)
			ex.setMessage(msgStr);
		else
			ex.setMessage("");

		ex.setEngineHost(result.getString("SESS_ENGINE_HOST"));

		BigDecimal bd;
		// A null port leaves the port unset on the exchange object.
		if ((bd = result.getBigDecimal("SESS_ENGINE_PORT")) != null)
			ex.setEnginePort(bd.intValue());
		ex.setLogType("Log");
		ex
				.setLogClassName("com.zenriza.engine.userLog.RdbmsUserLog");
		ex.setConfiguration(result.getString("SESS_CONF"));
		if (dbVersion >= 1604)
			ex.setParentSessionId(result
			.getString("SESS_PARENT_ID"));
		if (dbVersion >= UpdateDatabase.Version.V1700
				.num()) {
			ex.setVersion(result
					.getString(UpdateDatabase.ColumnName.V_VERSION.name()));
			ex.setDeliveryId(result.getString(UpdateDatabase.ColumnName.DLV_ID.name()));
		}
	}

	@Override
	public int getActions(String sessionId, int sessionIter, int actionNum,
			Map<String, IActionDataExchange> exchanges) throws EngineExceptionI {
		// Collects the newest row of each action of the session whose ACT_NUM is above actionNum
		// and returns the largest ACT_NUM among the kept rows, or 0 when none, so the caller can
		// pass it back to fetch only later changes.
		int maxNum = 0;

		Global.dLog.write("RdbmsUserLog=>getActions",
				"Getting actions for: " + sessionId, 6, 0, "DEBUG");

		Connection cnx = getConnection(false, true);
		Statement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {
				stat = cnx.createStatement();
				// Descending session and action iterations put each action's newest row first, and
				// actIds skips the later rows with the same ACT_ID; the session id is embedded as
				// a literal with its quotes doubled.
				String Query = "SELECT * FROM "
						+ this.FULL_ACTION
						+ " WHERE SESS_ID = '"
						+ escapeQuotes(sessionId)
						+ "'"
						+ " AND ACT_NUM>" + actionNum
						+ "\n order by SESS_ITER desc, ACT_ITER desc";
				result = stat.executeQuery(Query);
				Set<String> actIds = new HashSet<String>();
				while (result.next()) {
					String actionId = result.getString(UpdateDatabase.ColumnName.ACT_ID.name());
					if (!actIds.contains(actionId)) {
						int iteration = result.getInt(UpdateDatabase.ColumnName.ACT_ITER.name());
						int num;
						// maxNum is taken only from kept rows, whereas getLstProperties considers
						// every row it reads.
						if ((num = result.getInt(UpdateDatabase.ColumnName.ACT_NUM.name())) > maxNum)
							maxNum = num;
						actIds.add(actionId);
						String sbeginDate = result.getString(UpdateDatabase.ColumnName.ACT_BEGIN_DATE.name());
						String sendDate = result.getString(UpdateDatabase.ColumnName.ACT_END_DATE.name());
						int state = result.getInt(UpdateDatabase.ColumnName.ACT_RET_CODE.name());
						String name = result.getString(UpdateDatabase.ColumnName.ACT_REAL_NAME.name());
						int isbeginaction = result.getInt(UpdateDatabase.ColumnName.ACT_IS_BEGIN.name());
						int nbExe = result.getInt(UpdateDatabase.ColumnName.ACT_NB_EXE.name());
						IActionDataExchange ex = new ActionDataExchange();
						if (isbeginaction == 1)
							ex.setBeginAction(true);
						else
							ex.setBeginAction(false);
						ex.setNbExecution(nbExe);
						ex.setId(actionId);
						// Action dates are parsed with Action.getStrdateformat(), not with the
						// pattern used for session dates.
						SimpleDateFormat formatter = new SimpleDateFormat(Action.getStrdateformat());
						ex.setBeginDate(formatter.parse(sbeginDate));
						if (sendDate != null)
							ex.setEndDate(formatter.parse(sendDate));
						ex.setState(state);
						ex.setModifDate(new Date());
						ex.setName(name);
						ex.setIteration(iteration);
						exchanges.put(actionId, ex);
					}
				}

			} catch (Exception e) {
				logError("getActions", "query: " + queries, e);
				throw new EngineExceptionI(
						"SQL Exception while getting Actions from database for: "
								+ sessionId, e);

			} finally {
				releaseConnection(cnx, result, stat);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		return maxNum;
	}

	@Override
	public TreeMap<String, ISessionDataExchange> getLstSessions(
			final int iNbSessions
			, final List<SessionFilter> filter
			)throws EngineExceptionI {
		final TreeMap<String, ISessionDataExchange> exchanges = new TreeMap<String, ISessionDataExchange>();

		int nbMaxSession = 1;

		Global.dLog
				.write(
						"RdbmsUserLog=>getLstSessions",
						"Getting sessions...", 6, 0, "DEBUG");

		Connection cnx = getConnection(
				true, true);
		Statement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {
				stat = cnx.createStatement();
				try {
					// Integer.MAX_VALUE - 1 means no limit, so the default fetch size is used; any
					// error while setting the fetch size is ignored.
					if (iNbSessions != Integer.MAX_VALUE - 1)
						stat.setFetchSize(iNbSessions);
					else
						stat.setFetchSize(Global.DEFAULT_FETCH_SIZE);
				} catch (Exception ignore) {
				}
				final String query = "Select " + queries.getSessionColumns()
						+ " from " + FULL_SESSION + " " + tableAS + " LS1 "
						+ " order by SESS_BEGIN_DATE DESC, SESS_END_DATE DESC, SESS_ID, SESS_ITER DESC";
				// now is read once, in database time, so every session in the list is judged
				// against the same instant.
				final long now=this.currentClockTime();
				result = stat
				.executeQuery(query);

				SessionDataExchange ex = null;

				HashSet<String> sessionIds = new HashSet<String>();

				// nbMaxSession starts at 1, so at most iNbSessions sessions are added: with 3,
				// sessions are added at counts 1, 2 and 3 and the loop stops at 4. Only the first
				// row of each session id is read, and an id rejected by the filters still counts
				// as seen.
				while (result.next() && nbMaxSession <= iNbSessions) {
					String sessionId = result.getString("SESS_ID");
					if (sessionId != null
							&& !sessionIds.contains(sessionId)) {
						sessionIds.add(sessionId);
						ex = new SessionDataExchange();
						readSession(result, ex, sessionId, now);
						boolean add;
						if(filter!=null){
							add=verifFilters(ex,filter);
						}	else{
							add	=true;
						}
						if(add){
							exchanges.put(ex.getId(), ex);
							nbMaxSession++;
						}
					}
				}
				sessionIds.clear();
			} catch (Exception e) {
				logError("getLstSessions", "query: " + queries, e);
				throw new EngineExceptionI(
						"SQL Exception while getting lst sessions from database",
						e);
			} finally {
				releaseConnection(cnx, result, stat);
			}
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}

		return exchanges;
	}

	void releaseConnection(Connection cnx, ResultSet result, Statement stat)
			throws EngineExceptionI {

		// Closes the result set, then the statement, and in the finally block always hands the
		// connection back, even when closing fails. The primary source is asked first whether it
		// owns the connection, so when both fields hold the same source it is released once.
		try {

			try {
				if (result != null) {
					result.close();
				}
				if (stat != null) {
					stat.close();
				}
			} catch (SQLException e) {
				throw new EngineExceptionI(
						"Exception while closing resultset or statement", e);
			}

		} finally {
			if (cnx != null) {
				if (primaryPool.owns(cnx))
					primaryPool.release(cnx);
				else if (monoConnectionPool.owns(cnx))
					monoConnectionPool.release(cnx);
			}
		}
	}

	@Override
	public ISessionDataExchange getSession(MainEngine clEngine)
			throws EngineExceptionI {

		// Returns the newest iteration of the engine's session, since rows come in descending
		// SESS_ITER order and only the first is read; returns null when the session has no row.
		SessionDataExchange session = null;

		final String clSessionId = clEngine.getSessionId();

		Global.dLog.write("RdbmsUserLog=>getLstClosedSessions",
				"Getting sessions...", 9, 0, "DEBUG");

		final String query = "Select " + queries.getSessionColumns() + "  from "
				+ FULL_SESSION + "  LS1 " + "where " + "LS1.SESS_ID = ?"
				+ " order by SESS_ITER desc";

		Connection cnx = getConnection(true, true);
		PreparedStatement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {
				stat = cnx.prepareStatement(query);
				stat.setString(1, clSessionId);
				final long now=this.currentClockTime();
				result = stat.executeQuery();
				final DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
				if (result.next()) {
					session=new SessionDataExchange();
					

					readSession(result, session, clSessionId, now);

				}
			} catch (SQLException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLog=>getSession",
								"Error reporting the session : " + clSessionId
										+ " : " + clE.getMessage(), 0, 0,
								"ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session detail", clE);
			} catch (ParseException clE) {
				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLog=>getSession",
								"Error reporting the session : " + clSessionId
										+ " : " + clE.getMessage(), 0, 0,
								"ERROR");

				throw new EngineExceptionI(
						"Log problem in gettting the session detail", clE);
			} finally {
				releaseConnection(cnx, result, stat);
			}

		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
		return session;
	}

	@Override
	public TreeMap<String, String> getLstChildSessions(final MainEngine clEngine)
			throws EngineExceptionI {
		// Maps each child session id to the action that started it, over every iteration of the
		// session; iIter appears only in the log messages. A child id found twice keeps the action
		// of the last row read.
		final String asSessionId = clEngine.getSessionId();
		final int iIter = clEngine.getSessionIter();

		Global.dLog.write(clEngine.getSessionName(),
				"RdbmsUserLog=>getLstChildSessions",
				"Getting child sessions, session : " + asSessionId + ", iter : "
						+ String.valueOf(iIter), 9, 3, "DEBUG");

		final TreeMap<String, String> clLstSession = new TreeMap<String, String>();

		final String query = "SELECT\t ACT_ID, CSES_ID FROM "
				+ FULL_CHILD_SESSION + " P1 " + "WHERE SESS_ID = ?";

		Connection cnx = getConnection(true, true);
		PreparedStatement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {

				stat = cnx.prepareStatement(query);
				stat.setString(1, asSessionId);
				result = stat.executeQuery();

				while (result.next()) {
					clLstSession.put(result.getString("CSES_ID"), result
							.getString("ACT_ID"));
				}
			} catch (SQLException clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLog=>getLstChildSessions",
						"Error getting child sessions for session : "
								+ asSessionId + " : " + clE.getMessage(), 0, 0,
						"ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the child sessions", clE);
			} finally {
				releaseConnection(cnx, result, stat);
			}

			Global.dLog
					.write(clEngine.getSessionName(),
							"RdbmsUserLog=>getLstChildSessions",
							clLstSession.size() + " session(s) added, session : "
									+ asSessionId + ", iter : " + iIter, 9, 3,
							"DEBUG");

			return clLstSession;
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}

	}

	@Override
	public int getLstProperties(final MainEngine clEngine,
			final int actionNum, final Map<String, Variable> variables)
			throws EngineExceptionI {

		// Rebuilds a session's variables as dynamic variables, keeping for each name the first row
		// at or below the current iteration in descending SESS_ITER and ACT_ITER order, so the
		// newest value wins. Returns the largest ACP_NUM over every row read, skipped rows
		// included, or 0; variables with the same name in the caller's map are replaced.
		final int iIter = clEngine.getSessionIter();

		Global.dLog.write(clEngine.getSessionName(),
				"RdbmsUserLog=>getLstProperties",
				"Getting action properties, session : " + clEngine.getSessionId()
						+ ", iter : " + String.valueOf(iIter), 9, 3, "DEBUG");


		final String clQuery = "SELECT\nP1.SESS_ID,\nP1.SESS_ITER,\nP1.ACT_ID,\nP1.ACP_NAME,\nP1.ACP_TYPE,\n1 AS ORDRE ,\nP1.ACP_CUMUL,\nP1.ACP_EXE_FORMAT,P1.ACP_EXE_VAR,P1.ACP_EXE_CLO,P1.ACP_EXE_BLO,\nP1.ACP_SRC_FORMAT,P1.ACP_SRC_VAR,P1.ACP_SRC_CLO,P1.ACP_SRC_BLO,\nP1."
				+ UpdateDatabase.ColumnName.ACP_NUM + "\n" + "from "
				+ FULL_PROPERTY + "  P1\n" + "where  P1.SESS_ID=?"
				+ " and P1.ACP_NUM>" + actionNum
				+ "\n " + "order by P1.SESS_ITER desc,P1.ACT_ITER desc";

		final HashSet<String> exclusion = new HashSet<String>();

		Connection cnx = getConnection(true, true);
		PreparedStatement stat = null;
		ResultSet result = null;
		int maxNum = 0;
		if (cnx != null) {
			try {
				stat = cnx.prepareStatement(clQuery);
				stat.setString(1, clEngine.getSessionId());
				result = stat.executeQuery();
				while (result.next()) {
					int num;
					if ((num = result.getInt(UpdateDatabase.ColumnName.ACP_NUM.name())) > maxNum)
						maxNum = num;
					final String clName = result.getString("ACP_NAME");
					final int sessIter = result.getInt("SESS_ITER");
					if (exclusion.contains(clName) == false
							&& sessIter <= iIter) {
						exclusion.add(clName);
						final Variable variable = new Variable();
						variable.setName(result.getString("ACP_NAME"));
						variable.setType(result.getString("ACP_TYPE"));
						variable.setMode(VariablePublicationMode.DYNAMIC);

						variables.put(variable.getName(), variable);

						// Format.getString reads the value from the set of columns that share the
						// ACP_EXE_ prefix.
						final String value = Format.getString(result, "ACP_EXE_");

						final BigDecimal cumul = result
								.getBigDecimal("ACP_CUMUL");

						// The stored cumul is converted back to the Java type named in ACP_TYPE;
						// for other types it stays null and only the value is set.
						Number numCumul = null;
						if (cumul != null) {
							if (variable.getType().equals(
									"Integer")) {
								numCumul = cumul.intValue();
							} else if (variable.getType().equals(
									"Long")) {
								numCumul = cumul.longValue();
							} else if (variable.getType().equals(
									"Float")) {
								numCumul = cumul.doubleValue();
							}
						} else
							numCumul = cumul;

						if (numCumul != null)
							variable.setValue(value, numCumul);
						else
							variable.setValue(value);

						final String source = Format.getString(result, "ACP_SRC_");
						if (source != null)
							variable.setSource(source);

					}
				}

			} catch (SQLException clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLog=>getLstProperties",
						"Error getting session's actions properties for session : "
								+ clEngine.getSessionId() + " : "
								+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's actions properties",
						clE);
			} catch (IOException clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLog=>getLstProperties",
						"Error getting session's actions properties for session : "
								+ clEngine.getSessionId() + " : "
								+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's actions properties",
						clE);

			} catch (DataFormatException clE) {
				Global.dLog.write(clEngine.getSessionName(),
						"RdbmsUserLog=>getLstProperties",
						"Error getting session's actions properties for session : "
								+ clEngine.getSessionId() + " : "
								+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's actions properties",
						clE);

			} finally {
				releaseConnection(cnx, result, stat);
			}

			Global
					.dLog
					.write(
							clEngine.getSessionName(),
							"RdbmsUserLog=>getLstProperties",
							variables.size()
									+ " variable(s) added, session : "
									+ clEngine.getSessionId() + ", iter : "
									+ String.valueOf(iIter), 9, 3, "DEBUG");

			return maxNum;
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
	}

	@Override
	public TreeMap<String, LinkDataExchangeI> getLstLinkChanges(
			final MainEngine clEngine) throws EngineExceptionI {
		// Keeps, for each link id, the first row at or below the current session iteration, with
		// the newest iteration, date and status first. A date that cannot be parsed is logged as a
		// warning and stored as null instead of stopping the read.
		final String sessionId = clEngine.getSessionId();
		final String sessionName = clEngine.getSessionName();
		final int iIter = clEngine.getSessionIter();

		Global.dLog
				.write(
						sessionName,
						"RdbmsUserLog=>getLstLinkChanges",
						"Getting link list, session : " + sessionId + ", iter : "
								+ String.valueOf(iIter), 9, 3, "DEBUG");

		final String clQuery = "SELECT\nLNK_ID, LNK_ITER, LNK_DATE, LNK_TYPE, LNK_MANDATORY, LNK_STATUS,LNK_EXE_FORMAT,LNK_EXE_VAR,LNK_EXE_CLO,LNK_EXE_BLO,\nLNK_SRC_FORMAT,LNK_SRC_VAR,LNK_SRC_CLO,LNK_SRC_BLO,\nSESS_ITER\nfrom "
				+ FULL_LINK + "\n" + "where  SESS_ID=?\n"
				+ "order by SESS_ITER desc, LNK_ITER desc, LNK_DATE desc, LNK_STATUS desc";

		final TreeMap<String, LinkDataExchangeI> linkChangesList = new TreeMap<String, LinkDataExchangeI>();


		Connection cnx = getConnection(true, true);
		PreparedStatement stat = null;
		ResultSet result = null;
		if (cnx != null) {
			try {

				stat = cnx.prepareStatement(clQuery);
				stat.setString(1, sessionId);
				result = stat.executeQuery();

				LinkDataExchangeI clTmpLink;

				final Map<String, LinkDataExchangeI> mapLink = new HashMap<String, LinkDataExchangeI>();

				final DateFormat df = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss.S");

				while (result.next()) {
					final int sessIter = result.getInt("SESS_ITER");
					final String linkId = result.getString("LNK_ID");
					if ((clTmpLink = mapLink.get(linkId)) == null
							&& sessIter <= iIter) {
						Global.dLog.write(sessionName,
								"RdbmsUserLog=>getLstLinkChanges",
								"Link ID : " + linkId, 9, 4, "DEBUG");
						Global.dLog.write(sessionName,
								"RdbmsUserLog=>getLstLinkChanges", "New link",
								9, 5, "DEBUG");
						clTmpLink = new LinkDataExchangeI();
						mapLink.put(linkId, clTmpLink);

						clTmpLink.linkId = linkId;
						clTmpLink.linkIter = result.getInt("LNK_ITER");
						try {
							clTmpLink.linkDate = df.parse(result
									.getString("LNK_DATE"));
						} catch (ParseException clE) {
							Global.dLog
									.write(sessionName,
											"RdbmsUserLog=>getLstLinkChanges",
											"Error reporting session link date : "
													+ sessionId + " : "
													+ clE.getMessage(), 0, 0,
											"WARNING");
							clTmpLink.linkDate = null;
						}
						clTmpLink.linkType = result.getString("LNK_TYPE");
						clTmpLink.linkMandatory = result.getInt("LNK_MANDATORY");
						clTmpLink.linkStatus = result.getInt("LNK_STATUS");

						// The link enters the result before its condition fields are filled; the
						// map holds the same object, so the later assignments are visible through
						// it.
						linkChangesList.put(linkId, clTmpLink);

						clTmpLink.linkExecutedCondition = Format.getString(result, "LNK_EXE_");

						final String source = Format.getString(result, "LNK_SRC_");
						if (source != null) {
							clTmpLink.linkCondition = source;
						}

					}
				}
				mapLink.clear();

			} catch (SQLException clE) {

				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLog=>getLstLinkChanges",
								"Error getting session's links properties for session : "
										+ sessionId + " : " + clE.getMessage(),
								0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's links properties",
						clE);

			} catch (NullPointerException clE) {

				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLog=>getLstLinkChanges",
								"Error getting session's links properties for session : "
										+ sessionId + " : "
										+ "NullPointerException : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's links properties",
						clE);
			} catch (Exception clE) {

				Global.dLog
						.write(clEngine.getSessionName(),
								"RdbmsUserLog=>getLstLinkChanges",
								"Error getting session's links properties for session : "
										+ sessionId + " : " + "Exception : "
										+ clE.getMessage(), 0, 0, "ERROR");

				throw new EngineExceptionI(
						"Log problem in getting the session's links properties",
						clE);
			} finally {
				releaseConnection(cnx, result, stat);
			}

			Global.dLog.write(sessionName,
					"RdbmsUserLog=>getLstLinkChanges",
					linkChangesList.size() + " link(s) added, session : "
							+ sessionId + ", iter : " + String.valueOf(iIter), 9,
					3, "DEBUG");

			return linkChangesList;
		} else {
			throw new EngineExceptionI("Connection loosed with database");
		}
	}

	/**
	 * Doubles single quotes so that the value can be put in a SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		// For example it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	private static String buildSessionFilter(String query, List<String> names, List<Integer> codes) {
		// Builds extra conditions and substitutes them for the %s in query through String.format.
		// Names containing % use LIKE and others equality, joined by OR; codes become an IN list.
		// For names A% and B with codes 0 and 2 the text is AND (SESS_NAME like 'A%' OR SESS_NAME
		// = 'B') AND SESS_RET_CODE in (0, 2); null or empty lists add nothing.
		String result="";
		if(names!=null && names.size()>0){
			result+=" AND (";
			for(int i=0;i<names.size();i++){
				String name=names.get(i);
				if(i>0){
					result+=" OR ";
				}
				if(name.contains("%")){
					result+="SESS_NAME like '"+escapeQuotes(name)+"'";
				}
				else{
					result+="SESS_NAME = '"+escapeQuotes(name)+"'";
				}					
			}
			result+=")";
		}
		if(codes!=null && codes.size()>0){
			result+=" AND SESS_RET_CODE in (";
			for(int i=0;i<codes.size();i++){
				Integer code=codes.get(i);
				if(i>0){
					result+=", ";
				}
				result+=code;					
			}
			result+=")";
		}
		return String.format(query,result);
	}

	@Override
	public void purgeLogs(final int keepSessions, List<String> sessionNames, List<Integer> codes) throws EngineExceptionI {
		Connection cnx=getConnection(true,true);
		Statement statement=null;
		ResultSet result=null;
		Date minDate=null;
		if(cnx!=null){
			try{
				DateFormat sdf = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
				statement=cnx.createStatement();
				// Reads the begin date on the (keepSessions + 1)-th row of the filtered begin-date
				// query and purges up to that date. With keepSessions 2 the loop stops on the
				// third row; with fewer rows hasNext ends false and nothing is purged. Since the
				// date purge uses <=, the session on that row falls within the purge as well.
				result = statement.executeQuery(buildSessionFilter(queries.sessionBeginDateQuery,sessionNames, codes));
				String startDate=null;
				boolean hasNext=false;
				int index=0;
				do{
					hasNext=result.next();
					index++;
				}
				while(hasNext && index<keepSessions+1);
				if(hasNext){
					startDate=result.getString("SESS_BEGIN_DATE");
				}
				if(startDate!=null){
					minDate=sdf.parse(startDate);
				}
			}
			catch(SQLException e){
				throw new EngineExceptionI("Sql Exception while purging the session in the logging database",e);
			} catch (ParseException e) {
				throw new EngineExceptionI("Sql Exception while purging the session in the logging database",e);
			}finally {
				releaseConnection(cnx, result, statement);
			}
			// The date purge runs after this connection has been released and takes its own.
			if(minDate!=null){
				this.purgeLogs(minDate, sessionNames, codes);
			}
		}
		else{
			throw new EngineExceptionI("Connection loosed with database");
		}

	}

	@Override
	public int purgeLogs(Date beginDate,final List<String> sessionNames,final List<Integer> codes) throws EngineExceptionI {
		Connection cnx=getConnection(true,true);
		Statement statement=null;
		if(cnx!=null){
			try{
				DateFormat sdf = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
				String date=sdf.format(beginDate);
				String logStart="Delete until "+date;
				logger.info(logStart+": start");
				statement=cnx.createStatement();
				//SESSION
				logger.info(logStart+": Delete Sessions");
				// Only ended sessions, whose SESS_END_DATE is not null, that began on or before
				// the date and match the filter are deleted; the dates are compared as text in
				// Global.GLOBAL_DATE_FORMAT.
				statement.execute(buildSessionFilter(userLogRdbmsDeleteSyntaxe + " "
						+ FULL_SESSION + " WHERE SESS_BEGIN_DATE <= '" + date
						+ "' and SESS_END_DATE is not null %s",sessionNames, codes));

				// The remaining statements come from RdbmsUserLogQueries and run after the session
				// delete, each labelled in the log as deleting rows whose session no longer
				// exists; the 1611 and 1700 blocks cover tables handled only from those schema
				// versions.
				logger.info(logStart+": Delete Unexist Action");
				statement.execute(queries.buildDeleteActions());
				logger.info(logStart+":Delete Unexist ChildSession");
				statement.execute(queries.buildDeleteChildSessions());
				logger.info(logStart+":Delete Unexist Delivery");
				statement.execute(queries.buildDeleteDeliveries());


				if(dbVersion >= 1611){
					logger.info(logStart+": Delete Unexist UAL");
					statement.execute(queries.buildDeleteUserActionLogs());
				}
				if(dbVersion >= 1700){
					logger.info(logStart+": Delete Unexist Action Static");
					statement.execute(queries.buildDeleteSessionActions());
					logger.info(logStart+": Delete Unexist Property Static");
					statement.execute(queries.buildDeleteActionProps());
					logger.info(logStart+": Delete Unexist Action Statistic");
					statement.execute(queries.buildDeleteActionStats());
					logger.info(logStart+": Delete Unexist Process Statistic");
					statement.execute(queries.buildDeleteProcessStats());
					logger.info(logStart+": Delete Unexist Session Statistic");
					statement.execute(queries.buildDeleteSessionStats());
					logger.info(logStart+": Delete Unexist AltId");
					statement.execute(queries.buildDeleteActionAltIds());
				}
				logger.info(logStart+": Delete Unexist Link");
				statement.execute(queries.buildDeleteLinks());
				logger.info(logStart+": Delete Unexist Property");
				statement.execute(queries.buildDeleteProperties());
				logger.info(logStart+": End");
			}
			catch(SQLException e){
				throw new EngineExceptionI("Sql Exception while purging the session in the logging database",e);		
			} finally {
				releaseConnection(cnx, null, statement);
			}
			return 0;
		}
		else{
			throw new EngineExceptionI("Connection loosed with database");
		}
	}

	@Override
	public int deleteSession(String sessionId, int category) throws EngineExceptionI	{
		Connection cnx=getConnection(true,true);
		Statement statement=null;
		if(cnx!=null){
			try{
				// Deletes a session's rows in cumulative bands chosen by category. Below 100 it
				// also deletes the session, its child links, orphaned deliveries and static rows;
				// below 200 process statistics and actions; below 300 action statistics and user
				// action logs, plus the Action Code delete for 200 to 299; below 400 links and
				// properties. Category 150 skips the first band, and 400 or more deletes nothing
				// yet returns 0. The quoted id has its quotes doubled, while
				// buildDeleteActionsBySession receives the raw id.
				final String quotedId = escapeQuotes(sessionId);
				String logStart="Delete session:  "+sessionId;
				logger.info(logStart+": start");
				statement=cnx.createStatement();

				if(category<100){
					logger.info(logStart+": Delete Session Header");

					statement.execute(userLogRdbmsDeleteSyntaxe + " " + FULL_SESSION
							+ " WHERE SESS_ID = '" + quotedId + "'");
					logger.info(logStart+": Delete Session Child");
					statement.execute(userLogRdbmsDeleteSyntaxe + " " + FULL_CHILD_SESSION
							+ "  WHERE SESS_ID = '" + quotedId + "'");

					logger.info(logStart+": Delete Session Delivery");
					statement.execute(queries.buildDeleteDeliveries());

					if(dbVersion >= 1700){
						logger.info(logStart+": Delete Session Statistic");
						statement.execute(userLogRdbmsDeleteSyntaxe + " "
								+ UpdateDatabase.TableName.SESSION_STAT_SST.getFullName(this)
								+ "  WHERE SESS_ID = '" + quotedId + "'");
						logger.info(logStart+": Delete Unexist Action Static");
						statement.execute(queries.buildDeleteSessionActions());
						logger.info(logStart+": Delete Unexist Property Static");
						statement.execute(queries.buildDeleteActionProps());
						logger.info(logStart+": Delete Unexist AltId");
						statement.execute(queries.buildDeleteActionAltIds());
					}

				}
				if(category<200){
					if(dbVersion >= 1700){
						logger.info(logStart+": Delete Session Process Statistic");
						statement.execute(userLogRdbmsDeleteSyntaxe + " "
								+ UpdateDatabase.TableName.PROCESS_STAT_PST.getFullName(this)
								+ "  WHERE SESS_ID = '" + quotedId + "'");
						logger.info(logStart+": Delete Session Process and Action");
						statement.execute(queries.buildDeleteActionsBySession(sessionId,false));
					}
				}
				if(category<300){
					if(category>=200){
						logger.info(logStart+": Delete Session Action Code");
						statement.execute(queries.buildDeleteActionsBySession(sessionId,true));					
					}
					if(dbVersion >= 1700){
						logger.info(logStart+": Delete Session Action Statistic");
						statement.execute(userLogRdbmsDeleteSyntaxe + " "
								+ UpdateDatabase.TableName.ACTION_STAT_AST.getFullName(this)
								+ "  WHERE SESS_ID = '" + quotedId + "'");
					}

					if(dbVersion >= 1611){
						statement.execute(userLogRdbmsDeleteSyntaxe + " " + FULL_USER_LOG
								+ " WHERE  SESS_ID = '" + quotedId + "'");
					}
				}
				if(category<400){
					logger.info(logStart+": Delete Session Link");
					statement.execute(userLogRdbmsDeleteSyntaxe + " " + FULL_LINK
							+ "  WHERE SESS_ID = '" + quotedId + "'");
					logger.info(logStart+": Delete Session Property");
					statement.execute(userLogRdbmsDeleteSyntaxe + " " + FULL_PROPERTY
							+ "  WHERE SESS_ID = '" + quotedId + "'");

				}
			}
			catch(SQLException e){
				throw new EngineExceptionI("Sql Exception while deleting the session in the logging database",e);		
			} finally {
				releaseConnection(cnx, null, statement);
			}
		}
		else{
			throw new EngineExceptionI("Connection loosed with database");
		}
		return 0;
	}


	private void logError(String clSessionId, String string, Throwable clE) {
		// Prefixes the message with RdbmsUserLogI. and the first argument, which callers fill with
		// a method name, then logs it with the throwable.
		final StringBuilder clMsg = new StringBuilder();
		clMsg.append("RdbmsUserLogI.").append(clSessionId).append(" ")
				.append(string);
		logger.error(clMsg.toString(), clE);
	}

	@Override
	public void addActionLog(final MainEngine clEngine,
			final IAction clParentAction, final IAction clBeginAction,
			final String userLogAlias, final String userLogAction,
			final int userLogLevel) throws EngineExceptionI {

		final Connection cnx=getConnection(true, false);
		PreparedStatement statement=null;
		if(cnx!=null){
			try{
				// prepareUal returns the finished INSERT under the key query and the storage
				// format of the action text under format1; bindUal then writes that text at
				// position 10, after the nine fixed columns. UAL_NUM takes a value from
				// nextSequence.
				Map prepareUal = LobWriter.prepareUal(lobWriter, "UAL", null,
						"Insert into " + FULL_USER_LOG
								+ " (SESS_ID, SESS_ITER, UAL_NUM,ACT_ID, ACT_ITER,ACT_ID_P, ACT_ITER_P, UAL_TSTAMP, UAL_PATH",
						userLogAction, null);
				statement=cnx.prepareStatement((String) prepareUal.get("query"));			
				statement.setString(1, clEngine.getSessionId());
				statement.setInt(2, clEngine.getSessionIter());
				statement.setInt(3, clEngine.nextSequence());
				statement.setString(4, clParentAction.getActionId());
				statement.setInt(5, clParentAction.getIteration());
				statement.setString(6, clBeginAction.getActionId());
				statement.setInt(7, clBeginAction.getIteration());
				statement.setLong(8, System.currentTimeMillis());
				statement.setString(9, userLogAlias);
				LobWriter.bindUal(lobWriter,(String) prepareUal.get("format1"),statement,userLogAction,10);
				statement.executeUpdate();

			}
			catch(Exception e){
				logError("addActionLog", "SQLException Error loging the action: "+ clParentAction.getActionName(),e);
				throw new EngineExceptionI(e);
			}
			finally{
				releaseConnection(cnx, null, statement);
			}
		}
		else{
			throw new EngineExceptionI("Connection loosed with database");
		}
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void updateLog(boolean force) throws EngineExceptionI {
		// Runs only when autoUpdate is set or force is true. A missing or empty version, or a
		// failure while reading it, is handled as an empty database: the base tables and two
		// indexes are created and writeVersion is called with an empty string. Afterwards, in mode
		// r only, updateSchema applies the later schema changes.
		if(this.autoUpdate || force){
			String version = null;
			try{
				if((version=versionQuery.queryVersion())==null || version.isEmpty()){
					ddl.createTables();
				}
			}catch(Exception e){
				Global.getLogger().error("When trying to get version",e);
			}
			if(version==null || version.isEmpty()){				
				Global.dLog
				.write("RdbmsUserLogI::initLog()",
						"Creating log tables for : " + this.getProperty("userLogName", this.logMode), 1, 0, "INFO");
				Statement statement = null;
				Connection cnx = getConnection(true, true);
				if (cnx != null) {
					try {
						Global.dLog.write("RdbmsUserLogI::createTables()",
								"Creating log tables...", 1, 0, "INFO");
						ddl.createTables();
						statement = cnx.createStatement();
						ddl.createTable(statement, FULL_VERSION, new String[] {
								DdlBuilder.columnDefinition("V_VERSION", userLogRdbmsVarcharType, Integer.valueOf(10), null) });
						// Base column sizes: ids 50, iterations 10 digits and dates 25 characters;
						// names and messages use userLogRdbmsVarcharMaxSize, which has to hold a
						// number since Integer.valueOf parses it.
						ddl.createTable(statement, FULL_SESSION, new String[] {
								DdlBuilder.columnDefinition("SESS_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("SESS_NAME", userLogRdbmsVarcharType, Integer.valueOf(userLogRdbmsVarcharMaxSize), null),
								DdlBuilder.columnDefinition("SESS_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("SESS_BEGIN_DATE", userLogRdbmsVarcharType, 25, null),
								DdlBuilder.columnDefinition("SESS_END_DATE", userLogRdbmsVarcharType, 25, null),
								DdlBuilder.columnDefinition("SESS_RET_CODE", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("SESS_RET_MSG", userLogRdbmsVarcharType, Integer.valueOf(userLogRdbmsVarcharMaxSize), null),
								DdlBuilder.columnDefinition("SESS_ENGINE_HOST", userLogRdbmsVarcharType, 255, null),
								DdlBuilder.columnDefinition("SESS_ENGINE_PORT", userLogRdbmsNumericType, 6, null) });
						ddl.createTable(statement, FULL_CHILD_SESSION, new String[] {
								DdlBuilder.columnDefinition("SESS_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("SESS_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("CSES_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("ACT_ID", userLogRdbmsVarcharType, 50, null) });
						ddl.createTable(statement, FULL_LINK, new String[] {
								DdlBuilder.columnDefinition("SESS_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("SESS_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("LNK_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("LNK_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("LNK_DATE", userLogRdbmsVarcharType, 25, null),
								DdlBuilder.columnDefinition("LNK_TYPE", userLogRdbmsVarcharType, 3, null),
								DdlBuilder.columnDefinition("LNK_MANDATORY", userLogRdbmsNumericType, 1, null),
								DdlBuilder.columnDefinition("LNK_STATUS", userLogRdbmsNumericType, 1, null) });
						ddl.createTable(statement, FULL_PROPERTY, new String[] {
								DdlBuilder.columnDefinition("SESS_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("SESS_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("ACT_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("ACT_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("ACP_NAME", userLogRdbmsVarcharType, Integer.valueOf(userLogRdbmsVarcharMaxSize), null),
								DdlBuilder.columnDefinition("ACP_SHORT_NAME", userLogRdbmsVarcharType, 255, null),
								DdlBuilder.columnDefinition("ACP_TYPE", userLogRdbmsVarcharType, 35, null) });
						ddl.createTable(statement, FULL_ACTION, new String[] {
								DdlBuilder.columnDefinition("SESS_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("SESS_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("ACT_ID", userLogRdbmsVarcharType, 50, null),
								DdlBuilder.columnDefinition("ACT_ITER", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("ACT_NAME", userLogRdbmsVarcharType, Integer.valueOf(userLogRdbmsVarcharMaxSize), null),
								DdlBuilder.columnDefinition("ACT_TYPE", userLogRdbmsVarcharType, 10, null),
								DdlBuilder.columnDefinition("ACT_BEGIN_DATE", userLogRdbmsVarcharType, 25, null),
								DdlBuilder.columnDefinition("ACT_END_DATE", userLogRdbmsVarcharType, 25, null),
								DdlBuilder.columnDefinition("ACT_RET_CODE", userLogRdbmsNumericType, 10, null),
								DdlBuilder.columnDefinition("ACT_RET_MSG", userLogRdbmsVarcharType, Integer.valueOf(userLogRdbmsVarcharMaxSize), null),
								DdlBuilder.columnDefinition("ACT_FATHER_ENGINE_ID", userLogRdbmsVarcharType, 50, null) });
						// The indexes cover the session, iteration and action columns that
						// finalizeAction's update and the property lookups filter on.
						ddl.createIndex(statement, FULL_PROPERTY, "IDX_" + PROPERTY + "01",
								new String[] { "SESS_ID", "ACT_ID", "ACT_ITER", "SESS_ITER" });
						ddl.createIndex(statement, FULL_ACTION, "IDX_" + ACTION + "01",
								new String[] { "SESS_ID", "SESS_ITER", "ACT_ID", "ACT_ITER" });
						Global.dLog.write("RdbmsUserLogI::createTables()",
								"Creation successful...", 1, 0, "INFO");
						ddl.writeVersion(statement, "");
					} catch (SQLException e) {
						throw new EngineExceptionI(e);
					} finally {
						releaseConnection(cnx, null, statement);
					}
				}
			}
			Global.dLog
					.write("RdbmsUserLogI::initLog()",
							"Auto Updating tables for : " + this.getProperty("userLogName", this.logMode), 1, 0, "INFO");

			if (this.logMode.equals("r"))
				ddl.updateSchema();
		}
	}

	@Override
	public boolean connect() throws EngineExceptionI {
		// Passes the stored schema version to the DDL builder. With a timestamp query, clockOffset
		// becomes the database timestamp minus the local time taken just after the query, so
		// 10000500 against 10000000 gives 500. Without a query the offset is 0, and a null
		// timestamp leaves the previous offset in place.
		ddl.setVersion(this.versionQuery.queryVersion());
		long currentTimeMillis ;
		if(this.userLogRdbmsTimestampQuery!=null && ! this.userLogRdbmsTimestampQuery.isEmpty()){
			Connection cnx=getConnection(true,true);
			Statement statement=null;
			ResultSet result=null;
			if(cnx!=null){
				try{
	
					statement=cnx.createStatement();
					result = statement.executeQuery(userLogRdbmsTimestampQuery);
					currentTimeMillis = System.currentTimeMillis();
					result.next();
					Timestamp timestamp;
					if((timestamp=result.getTimestamp(1))!=null){		
						clockOffset = timestamp.getTime()-currentTimeMillis;		
					}				
				}
				catch(Exception e){
					this.logError("SQL Exception During userLogRdbmsTimestampQuery", "query: "+ userLogRdbmsTimestampQuery,e);
					throw new EngineExceptionI("SQL Exception During userLogRdbmsTimestampQuery ",e);
				}
				finally{
					releaseConnection(cnx, result, statement);
				}
	
			}	
		}
		else{
			clockOffset=0;
		}
		return true;
	}

	private long currentClockTime() {
		// Local time shifted by clockOffset, approximating the database clock.
		return System.currentTimeMillis()+clockOffset;
	}

	@Override
	public long getSessionActivityDelta() {
		// Returns -1 while inactivity detection is off, otherwise the refresh interval. After
		// setParameters a positive result means both periods are positive and the detection period
		// is at least the interval.
		if(userLogRdbmsInactivityDetectionPeriodLong<=0){
			return -1;
		}
		return activityRefreshInterval;
	}
}
