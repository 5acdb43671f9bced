/*
 * Sets up and runs an embedded H2 database for the engine. The static prepareSchedulerDatabase
 * registers a pooled H2 data source with the Quartz connection manager and, when asked, creates
 * the SCHEDULER schema and runs the table script into it. An instance reads the default user log
 * settings when it is built and creates the user log schema when that log uses H2. As a service,
 * it starts a TCP server and a web console in doStart and stops them in doStop, keeping both
 * servers in fields shared by the two methods.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.manager.ConnectionFactory;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.tools.SqlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.h2.tools.Server;
import org.quartz.utils.DBConnectionManager;
import org.quartz.utils.PoolingConnectionProvider;

/**
 * Service of an integrated internal Database
 * 
 *
 */
public final class InternalDatabaseService extends Service {
	/**
	 * Created in doStart and stopped in doStop; null until doStart runs.
	 */
	private Server webServer = null;
	private Server tcpServer = null;
	/**
	 * Loaded while the instance is built, before the constructor body checks it for null.
	 */
	private Map<String, String> userLogSettings = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

	/**
	 * Add the internal H2 database connection provider to the database
	 * connection manager of the quartz engine
	 * 
	 * @param prepareSchema
	 *            whether the scheduler schema and tables are created
	 * @throws EngineExceptionI
	 */
	public static void prepareSchedulerDatabase(final boolean prepareSchema) throws EngineExceptionI {
		Properties params = new Properties();
		params.put("driver", "org.h2.Driver");
		String url;

		// Any RMI port other than 42000 puts the files in a folder named after the port, so port
		// 42001 gives jdbc:h2:./scheduler/42001/internalDb and engines on different ports get
		// separate database files.
		if (Global.RMI_PORT != 42000) {
			url = "jdbc:h2:./scheduler/" + Global.RMI_PORT + "/internalDb";
		} else {
			url = "jdbc:h2:./scheduler/internalDb";
		}

		// The SCHEMA setting makes SCHEDULER the default schema of the pooled connections Quartz
		// receives, at most 5 of them.
		params.put("URL", url + ";" + "SCHEMA=SCHEDULER");
		params.put("user", "sa");
		params.put("maxConnections", "5");

		try {
			// Quartz finds this pool under the name "internal"; a failure here is logged and
			// rethrown before any schema work.
			DBConnectionManager.getInstance().addConnectionProvider("internal", new PoolingConnectionProvider(params));
		} catch (SQLException e1) {
			e1.printStackTrace();
			Global.dLog.write("EngineServerI=>addInternalConnectionProvider()", "Exception " + e1.getMessage(), 0, 0,
					"INFO");
			throw new EngineExceptionI(e1);
		}

		if (prepareSchema) {
			try {
				Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
						"preparing internal Scheduler Database !", 0, 0, "INFO");

				String schemaName = "SCHEDULER";
				// Connects on the bare URL, without the SCHEMA setting, so it can connect before
				// SCHEDULER exists; try-with-resources closes the statement and the connection.
				try (Connection cnx = ConnectionFactory.getConnection("org.h2.Driver", url, "sa", "", null);
						Statement st = cnx.createStatement()) {

				List<String> queries;

				Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
						"CREATE SCHEMA " + schemaName, 0, 0, "INFO");
				String createSchemaQuery = "CREATE SCHEMA " + schemaName;
				String fullText = "";

				// the tables script is only run when the schema could be created
				try {
					// If the schema cannot be created, for example because it already exists, the
					// exception skips the script and is only logged by the catch below, so the
					// table script runs only along with a newly created schema.
					st.execute(createSchemaQuery);
					File sqlFile = new File("scripts/scheduler/tables_h2.sql");
					try (FileReader fReader = new FileReader(sqlFile);
							BufferedReader buffReader = new BufferedReader(fReader)) {
						String line;
						while ((line = buffReader.readLine()) != null) {
							// readLine strips line ends, so each line gets its "\n" back and the
							// -- comment pattern can end at a line break.
							fullText += line + "\n";
						}
					}
					// Splits on ';' and passes start|end pattern pairs for line comments, block
					// comments and quoted strings.
					queries = SqlUtils.splitSqlScript(fullText, ";", new String[] { "--|\n", "/\\*|\\*/", "'" });
					for (String curQuery : queries) {
						// Each statement fails on its own: the error is logged and the remaining
						// statements still run.
						try {
							Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
									"Execute Query:\n" + curQuery, 0, 0, "INFO");
							st.execute(curQuery);
						} catch (Exception e) {
							Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
									"Exception " + e.getMessage(), 0, 0, "INFO");
						}
					}
				} catch (IOException e) {
					// A missing or unreadable script is rethrown here, and the outer catch wraps
					// it a second time.
					throw new EngineExceptionI(e);
				} catch (Exception e) {
					Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
							"Exception " + e.getMessage(), 0, 0, "INFO");
				}

				schemaName += ".";
				}
			} catch (Exception e) {
				e.printStackTrace();
				Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",
						"Exception " + e.getMessage(), 0, 0, "INFO");
				throw new EngineExceptionI(e);
			}

		}

		Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()", "Internal Scheduler Database prepared!", 0,
				0, "INFO");
	}

	/**
	 * Construction fails when no user log configuration exists under the default name, so the
	 * other methods can read userLogSettings without a null check.
	 */
	public InternalDatabaseService() throws EngineExceptionI {
		if (this.userLogSettings == null) {
			throw new EngineExceptionI("Impossible to find configuration for: " + Global.USERLOG_DEFAULT_NAME);
		}
	}

	/**
	 * Prepare the UserLog database
	 * 
	 * @throws EngineExceptionI
	 */
	public final void prepareUserLogDatabase() throws EngineExceptionI {
		// Only the two RDBMS user log classes need a database; for any other class the method does
		// nothing and logs nothing.
		if (userLogSettings.get("userLogClass").equals("com.zenriza.engine.userLog.RdbmsUserLogI")
				|| userLogSettings.get("userLogClass").equals("com.zenriza.engine.userLog.RdbmsUserLog")) {
			Global.dLog.write("EngineServerI=>prepareSystemDatabase()", "preparing internal Database !", 0, 0, "INFO");

			// if we use H2 internal db
			if (userLogSettings.get("userLogRdbmsDriver").equals("org.h2.Driver")) {
				Connection cnx = ConnectionFactory.getConnection(
						this.userLogSettings.get("userLogRdbmsDriver"), this.userLogSettings.get("userLogRdbmsUrl"),
						this.userLogSettings.get("userLogRdbmsUser"), this.userLogSettings.get("userLogRdbmsPassword"),
						this.userLogSettings.get("userLogRdbmsEncryptedPassword"));

				String schemaName = this.userLogSettings.get("userLogRdbmsSchemaName");

				// Assigning cnx to a resource variable lets try-with-resources close it along with
				// the statement.
				try (Connection userLogCnx = cnx; Statement st = userLogCnx.createStatement()) {
					if (schemaName != null) {
						String query = "CREATE SCHEMA " + schemaName;
						try {
							// A failed CREATE SCHEMA, such as when the schema already exists, is
							// ignored, so repeated starts still succeed.
							st.execute(query);
						} catch (Exception e) {
						}

						schemaName += ".";
					}

					cnx.close();
				} catch (Exception e) {
					throw new EngineExceptionI(e);
				}

			}
			Global.dLog.write("EngineServerI=>prepareSystemDatabase()", "Internal Database prepared!", 0, 0, "INFO");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenriza.engine.service.Service#getName()
	 */
	@Override
	public final String getName() {
		return "rdbms";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenriza.engine.service.Service#doStart()
	 */
	@Override
	protected final void doStart() throws Exception {
		// One argument array is given to both servers; -tcpAllowOthers lets hosts other than the
		// local one connect over TCP.
		String args[] = { "-tcp", "-tcpPort", Global.INTERNALDB_TCP_PORT, "-tcpAllowOthers", "-web", "-webPort",
				Global.INTERNALDB_WEB_PORT };

		try {
			Global.dLog.write("EngineServerI=>startH2InternalBase()", "starting internal Database !", 0, 0, "INFO");

			// start tcp server
			this.tcpServer = Server.createTcpServer(args);
			this.tcpServer.start();
			Global.getConsoleLogger()
					.info("Internal Database is started: " + Global.RMI_HOST + ":" + Global.INTERNALDB_TCP_PORT);

			Global.dLog.write("EngineServerI=>startH2InternalBase()", this.tcpServer.getStatus(), 0, 0, "INFO");

			// start web server
			this.webServer = Server.createWebServer(args);
			this.webServer.start();
			Global.getConsoleLogger()
					.info("Internal Database Web Server is started: http://" + Global.RMI_HOST + ":"
							+ Global.INTERNALDB_WEB_PORT);
			Global.dLog.write("EngineServerI=>startH2InternalBase()", this.webServer.getStatus(), 0, 0, "INFO");

			Global.dLog.write("EngineServerI=>startH2InternalBase()", "Internal Database started!", 0, 0, "INFO");
		} catch (Exception e) {
			// If the web server fails after the TCP server has started, the TCP server is stopped
			// so that a failed start leaves no TCP port open.
			if (this.tcpServer != null && this.tcpServer.isRunning(false)) {
				this.tcpServer.stop();
			}
			throw new EngineExceptionI(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenriza.engine.service.Service#doStop()
	 */
	@Override
	protected final void doStop() throws Exception {
		// stop web server
		Global.getConsoleLogger()
				.info("Stopping Internal Database: " + Global.RMI_HOST + ":" + Global.INTERNALDB_TCP_PORT + "...");
		// Requires a successful doStart, because both server fields are used here; the web console
		// is stopped before the TCP server.
		this.webServer.stop();
		Global.getConsoleLogger()
				.info("Internal Database Web Server is stopped: http://" + Global.RMI_HOST + ":"
						+ Global.INTERNALDB_WEB_PORT);
		Global.dLog.write("EngineServerI=>stopH2InternalBase()", "Internal Database web server stopped", 0, 0, "INFO");

		// stop tcp server
		Global.getConsoleLogger()
				.info("Stopping Internal Database tcp server: " + Global.RMI_HOST + ":" + Global.INTERNALDB_TCP_PORT
						+ "...");
		this.tcpServer.stop();
		Global.getConsoleLogger()
				.info("Internal Database is stopped: " + Global.RMI_HOST + ":" + Global.INTERNALDB_TCP_PORT);
		Global.dLog.write("EngineServerI=>stopH2InternalBase()", "Internal Database tcp server stopped", 0, 0, "INFO");

	}
}
