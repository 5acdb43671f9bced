/*
 * Holds the engine's process-wide configuration as static fields, sets up its loggers and offers
 * helpers for parameter substitution, timestamps and path handling. InitRessources drives
 * start-up: it picks the repository file, loadParameters copies each recognised parameter element
 * into the matching static field, CreateDebugLog builds dLog from those values, the log
 * definitions are collected, logger file names get their %port placeholder replaced, and
 * InitInternalRessources reads the internalResources bundle. dLog, allLogParameters and the
 * bundle-derived prefixes stay null until that sequence has run, so methods that use them depend
 * on InitRessources being called first. transformStringParameter chains
 * transformVariableExpression, which replaces ${name}$ markers with variable values, with two or
 * three passes of substitution scripts.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.XPathAPI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.rmi.RmiService;
import com.zenriza.engine.scheduler.jobs.RemoteDeliveryExecutionJob;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Global
{
	public static String comIndyEngineMainConsoleLogger = "com.zenriza.engine.main.console";
	public static String comIndyEngineUserConsoleLogger = "com.zenriza.engine.user.console";
	public static String comIndyEngineMainLogger = "com.zenriza.engine.main";
	public static String comIndyEngineWsdlLogger = "com.zenriza.engine.wsdl";
	public static String comIndyEngineActionCodes = "com.zenriza.engine.actionCodes";
	public static String comIndyEngineActions = "com.zenriza.engine.actions";
	/**
	 * This logger name is the Quartz package, so through log4j's name hierarchy the scheduler log
	 * file set up in InitRessources receives that library's output.
	 */
	public static String comIndyEngineSchedulerLogger = "org.quartz";
	static Logger consoleLogger;
	static Logger userConsoleLogger;
	public static String[] args;

	/**
	 * Created by CreateDebugLog and null before it; getLogger, printParametersToDebugLog,
	 * InitInternalRessources and the error paths of getParameterInRepository dereference it.
	 */
	public static DebugLogI dLog;

	/**
	 *
	 * @return the logger
	 */
	public static Logger getLogger()
	{
		// Dereferences dLog, so a call before CreateDebugLog has run throws NullPointerException.
		return dLog.logger;
	}

	public static IEngineServerAPIV1_2 getEngineServer()
	{
		return RmiService.engineApi;
	}

	/**
	 *
	 * @return the consoleLogger
	 */
	public static Logger getConsoleLogger()
	{
		return consoleLogger;
	}

	public static String XMLNS_SCEN;

	/**
	 * The folder and extension values below are defaults that loadParameters overwrites when the
	 * repository names them.
	 */
	public static String DELIVERY_FOLDER = "";
	public static String DELIVERY_EXTENSION = "deliv";
	public static String SESSION_FOLDER = "";
	public static String TEMPORARY_FOLDER = "temp";
	/**
	 * VAR_PREFIXE and SESSION_MAIN_PREFIXE, like XMLNS_SCEN, are filled only by
	 * InitInternalRessources from the internalResources bundle.
	 */
	public static String VAR_PREFIXE;
	public static String SESSION_MAIN_PREFIXE;

	/**
	 * Overridden by the defaultFetchSize and defaultBatchSize repository parameters; a
	 * defaultFetchSize that fails to parse keeps 1000.
	 */
	public static Integer DEFAULT_FETCH_SIZE = 1000;
	public static Integer DEFAULT_BATCH_SIZE = 1000;
	public static int DEFAULT_SESSION_REPORT_NUMBER = 10;

	/**
	 * Switched by the launchSchedulerEngine, launchReportEngine and launchExecutionEngine
	 * parameters; Boolean.valueOf turns any text other than "true" (case ignored) into false.
	 */
	public static boolean launchSchedulerEngine = false;
	public static boolean launchReportEngine = true;
	public static boolean launchExecutionEngine = true;

	/**
	 * The retry count, retry delay and pool sizes are not read by loadParameters; only the
	 * connection and query timeouts have repository entries.
	 */
	public static int DEFAULT_JDBC_RETRY_NB = 0;
	public static long DEFAULT_JDBC_RETRY_DELAY = 1000;
	public static int DEFAULT_JDBC_INIT_POOLSIZE = 5;
	public static int DEFAULT_JDBC_MAX_POOLSIZE = 10;
	public static int DEFAULT_JDBC_CONN_TIMEOUT = 30;
	public static int DEFAULT_JDBC_QUERY_TIMEOUT = 30;

	public static final String ACTION_TYPE_CODE = "Code";
	public static final String ACTION_TYPE_PROCESS = "Process";

	/**
	 * Positive means the schedule was accepted; each negative value names a distinct cause of
	 * failure.
	 */
	public static final int SCHEDULE_STATUS_OK = 1;
	public static final int SCHEDULE_STATUS_SCHEDULER_NOT_STARTED = -1;
	public static final int SCHEDULE_STATUS_NO_DELIVERY_FOUND = -2;
	public static final int SCHEDULE_STATUS_SCHEDULE_LIST_EMPTY = -3;
	public static final int SCHEDULE_STATUS_CRON_EXPRESSION_EMPTY = -4;
	public static final int SCHEDULE_STATUS_CRON_EXPRESSION_NOT_VALID = -5;
	public static final int SCHEDULE_STATUS_UNKNOWN_ERROR = -10;

	public static final int SCHEDULE_MODE_RMI = 1;
	public static final int SCHEDULE_MODE_COMMAND = 2;

	public static final String SCHEDULE_GROUP_DEFAULT_DELIVERY = "Deliveries";
	public static final String SCHEDULE_GROUP_CRON_EXPRESSION = "Cron Expression";
	public static final String SCHEDULE_GROUP_SIMPLE_TRIGGER = "Simple Trigger";
	public static final String SCHEDULE_GROUP_PURGE_LOG = "Purge";

	public static final int USERLOG_MANAGER_CONNECTED = 1;
	public static final int USERLOG_MANAGER_NOT_CONNECTED = -1;

	/**
	 * Load states of a report log, with a negative value for the error case as in the other status
	 * groups.
	 */
	public static final int REPORTLOG_NOTLOADED = 0;
	public static final int REPORTLOG_LOADED = 1;
	public static final int REPORTLOG_LOADING = 2;
	public static final int REPORTLOG_ERROR = -1;

	public static final int CONDITION_NEVER_TESTED = 0;
	public static final int CONDITION_TESTED = 1;
	public static final int CONDITION_ERROR = -1;

	public static final String TECH_OBJECT_START_DELIMITER = "\"";
	public static final String TECH_OBJECT_END_DELIMITER = "\"";
	public static final String VARIABLE_PATH_SEPARATOR = "/";
	public static final String VARIABLE_PATH_SUFFIXE = "/";
	public static final String LOG_FILENAME_SEPARATOR = "_";
	public static final String LOG_SESSIONID_CONCAT_CHAR = "_";

	public static final String RDBMS_CLOB_TYPE = "CLOB";
	public static String RDBMS_BLOB_TYPE = "BLOB";
	public static final String RDBMS_NUMERIC_TYPE = "NUMERIC";
	public static final String RDBMS_VARCHAR_TYPE = "VARCHAR";
	public static final String RDBMS_LOG_TABLE_PREFIX = "STB_LOG_";

	/**
	 * Used as the locale for every ResourceBundle lookup in this class.
	 */
	public static Locale locale = Locale.getDefault();
	public static ResourceBundle userParametersBundle;
	public static ResourceBundle internalBundle;

	public static long MEMORY_LOG_SCAN_DELAY = 10000L;

	/**
	 * 5 * 60 * 1000 gives 300000; memoryLogCacheDelay in the repository replaces it.
	 */
	public static long MEMORY_LOG_CACHE_DELAY = 5 * 60 * 1000L;

	/**
	 * RMI_CALLBACK_PORT follows RMI_PORT when the repository sets rmiPort without rmiCallbackPort;
	 * see loadParameters.
	 */
	public static int RMI_CALLBACK_PORT = 42000;
	public static int RMI_PORT = 42000;
	public static String INTERNALDB_TCP_PORT = "42100";
	public static String INTERNALDB_WEB_PORT = "42101";
	public static String soapServerPort = "42200";
	/**
	 * An empty value here is replaced by the local host name at the end of loadParameters;
	 * SOAP_HOST is handled the same way.
	 */
	public static String RMI_HOST = "";
	public static String RMI_NAME = "EngineServerAPI";

	public static String JAVA_SECURITY_POLICY = "properties/security.policy";

	public static String USERLOG_DEFAULT_NAME = "";
	public static String USERLOG_CLASS_NAME = "";

	public static String GLOBAL_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";
	public static String GLOBAL_MAX_DATE = "9999/99/99 99:99:99";

	// XML Repository of parameters
	public static String XML_DEFAULT_ENGINE_REPOSITORY = "properties/engineParameters.xml";
	/**
	 * InitRessources switches this to properties/repository.xml when it still equals the default
	 * and that file exists; getParameterInRepository reads whatever it holds at call time.
	 */
	public static String XML_ENGINE_REPOSITORY = "properties/engineParameters.xml";

	// Internal Database Parameters
	static boolean startInternalDb = false;

	/**
	 * Debug settings read by loadParameters and consumed by CreateDebugLog; a "%port" in
	 * debugLogFile becomes the RMI port.
	 */
	static boolean useDebugLogFile = true;
	static String debugLogFile = "log/com.zenriza.engine.log";
	static int debugLevel = 0;
	static String debugMode = "INFO & DEBUG & ERROR & WARNING";
	static String debugCarriageReturn = System.getProperty("line.separator");

	public static String wsdlFilePath;

	// SOAP Parameters
	public static Boolean startSoapServer = false;

	// Extension Parameters
	public static String javaExtensionpath;

	private static Logger actionCodeLogger;
	public static String comIndyEngineRdbmsLogger = "com.zenriza.engine.rdbmsLog";
	private static Logger actionLogger;
	/**
	 * Parameters of each enabled user log, keyed by user log name; stays null until InitRessources
	 * fills it.
	 */
	static Map<String, Map<String, String>> allLogParameters;

	// Soap server parameters
	public static String SOAP_HOST = "";

	// Indicates whether the stack trace must be put on the standard output or
	// not.
	public static Boolean stackTraceOnStdOutput = true;

	// Indicates whether the statistics must be put on the standard output or
	// not.
	public static Boolean statisticsOnStdOutput = true;

	/**
	 * Names to be summed; filled from the sumVariables parameter or, when it is absent, with the
	 * built-in list at the end of loadParameters.
	 */
	public static List<String> sumVariables;

	public static String soapServerUser;

	public static String soapServerPassword;

	public static String soapServerUncryptedPassword;

	public static String soapServerThreadPoolSize;

	public final static String LOG_DEBUG = "DEBUG";
	public final static String LOG_INFO = "INFO";
	public final static String LOG_ERROR = "ERROR";
	public final static String LOG_WARNING = "WARNING";

	public final static int LOG_LEVEL0 = 0;
	public final static int LOG_LEVEL1 = 1;
	public final static int LOG_LEVEL2 = 2;
	public final static int LOG_LEVEL3 = 3;
	public final static int LOG_LEVEL4 = 4;
	public final static int LOG_LEVEL5 = 5;
	public final static int LOG_LEVEL6 = 6;
	public final static int LOG_LEVEL7 = 7;
	public final static int LOG_LEVEL8 = 8;
	public final static int LOG_LEVEL9 = 9;

	public final static String RDBMS_QUERY_DATE = null;

	// engine Version file
	private static ResourceBundle engineVersionBundle;
	private static String apiVersion;

	private static String commandVersion;

	/**
	 * Runs at class initialisation, so the preferred XPath factory is set before any XPathAPI
	 * query made by this class.
	 */
	static
	{
		XPathAPI.setPreferedFactoryClassName("com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl");
	}

	/**
	 * Last value handed out by getTimestamp; its initial empty string lets the first call return
	 * at once.
	 */
	static String preTimeStamp = "";

	/**
	 * Can be set before start-up; loadParameters only turns it from false to true, so the
	 * repository cannot switch it off.
	 */
	public static boolean verbose = false;

	public static String logLevel;

	public static EngineServer engineServer;

	public static boolean logMonoConnection = false;

	public static boolean commandLine = false;

	public static boolean onlylogupdate = false;

	public static int logRetryNumber = 5;

	/**
	 * When true, the repository's startInternalDb entry is ignored and startInternalDb keeps the
	 * value set elsewhere.
	 */
	public static boolean startInternalDbOverride = false;

	/**
	 * Cache for getLocalHost so the host lookup happens once per process.
	 */
	private static InetAddress localHost = null;
	/**
	 * Set from the activeSecureRandomForSessionId parameter, whose name is matched
	 * case-insensitively; read through isRandomSecure.
	 */
	private static boolean secureRandomForSessionId = false;

	/**
	 * Writes the main engine parameters to the debug log.
	 */
	public static void printParametersToDebugLog()
	{
		// Builds one multi-line message, each entry starting with dLog's line separator, and
		// writes it as a single INFO record; dLog must already exist.
		String parameters = "";
		parameters += dLog.carriageReturn + "--> defaultBatchSize :" + DEFAULT_BATCH_SIZE;
		parameters += dLog.carriageReturn + "--> defaultFetchSize :" + DEFAULT_FETCH_SIZE;
		parameters += dLog.carriageReturn + "--> deliveryExtension :" + DELIVERY_EXTENSION;
		parameters += dLog.carriageReturn + "--> deliveryFolder :" + DELIVERY_FOLDER;
		parameters += dLog.carriageReturn + "--> javaSecurityPolicy :" + JAVA_SECURITY_POLICY;
		parameters += dLog.carriageReturn + "--> memoryLogCacheDelay :" + MEMORY_LOG_CACHE_DELAY;
		parameters += dLog.carriageReturn + "--> memoryLogScanDelay :" + MEMORY_LOG_SCAN_DELAY;
		parameters += dLog.carriageReturn + "--> rmiPort :" + RMI_PORT;
		parameters += dLog.carriageReturn + "--> rmiName :" + RMI_NAME;
		parameters += dLog.carriageReturn + "--> rmiHost :" + RMI_HOST;
		parameters += dLog.carriageReturn + "--> sessionFolder :" + SESSION_FOLDER;
		parameters += dLog.carriageReturn + "--> userLogDefaultName :" + USERLOG_DEFAULT_NAME;
		parameters += dLog.carriageReturn + "Debug informations : " + dLog.logLevel;
		parameters += dLog.carriageReturn + "--> logLevel :" + dLog.logLevel;
		parameters += dLog.carriageReturn + "--> logMode :" + dLog.logMode;
		dLog.write("Init", "Global->printParametersToDebugLog", parameters, 0, 0, "INFO");
	}

	/**
	 * This method loads the engine parameters, initializes the loggers and
	 * creates the temporary directory. It also initializes a new instance of
	 * Debug log.
	 */
	public static int InitRessources(boolean daemon) throws EngineExceptionI
	{
		// Stays 0 for success and becomes -1 once CreateDebugLog or InitInternalRessources fails;
		// that -1 is what the caller receives.
		int stateInitRessources = 0;

		// The fallback to repository.xml applies only when no other repository path was set before
		// start-up.
		if (XML_ENGINE_REPOSITORY.equals(XML_DEFAULT_ENGINE_REPOSITORY))
		{
			File repositoryFile = new File("properties/repository.xml");
			if (repositoryFile.exists())
			{
				XML_ENGINE_REPOSITORY = "properties/repository.xml";
			}
		}
		try
		{
			// The repository file may yield several documents; loadParameters and
			// getAllLogParameters both walk this same list.
			List<Document> documents = SessionVariables.getDocuments(new File(XML_ENGINE_REPOSITORY));
			loadParameters(documents);
			// Must follow loadParameters because the debug file name, mode, level and the RMI port
			// used for "%port" come from the repository.
			stateInitRessources = CreateDebugLog();
			allLogParameters = SessionVariables.getAllLogParameters(documents);
			consoleLogger = Logger.getLogger(comIndyEngineMainConsoleLogger);
			EngineStartI.a(comIndyEngineMainConsoleLogger);
			userConsoleLogger = Logger.getLogger(comIndyEngineUserConsoleLogger);
			EngineStartI.a(comIndyEngineUserConsoleLogger, "%m%n");
			// Only in verbose mode do the file loggers get the same one-argument setup call as the
			// two console loggers.
			if (verbose)
			{
				String memoryLoggerName = "com.zenriza.engine.memory";
				EngineStartI.a(memoryLoggerName);
				EngineStartI.a(comIndyEngineActionCodes);
				EngineStartI.a(comIndyEngineActions);
				EngineStartI.a(comIndyEngineMainLogger);
				EngineStartI.a(comIndyEngineWsdlLogger);
				EngineStartI.a(comIndyEngineSchedulerLogger);
				EngineStartI.a(comIndyEngineRdbmsLogger);
			}
			// The "%port" in these file names is a placeholder that the appender loop below
			// rewrites.
			EngineStartI.a("com.zenriza.engine.memory", false, "log" + File.separator + "com.zenriza.engine.%port.memory.log");
			EngineStartI.a(comIndyEngineActionCodes, false, "log" + File.separator + "com.zenriza.engine.%port.actionCodes.log");
			EngineStartI.a(comIndyEngineActions, false, "log" + File.separator + "com.zenriza.engine.%port.actions.log");
			EngineStartI.a(comIndyEngineMainLogger, false, "log" + File.separator + "com.zenriza.engine.%port.log");
			EngineStartI.a(comIndyEngineRdbmsLogger, false, "log" + File.separator + "com.zenriza.engine.%port.rdbmsLog.log");
			EngineStartI.a(comIndyEngineWsdlLogger, daemon, "log" + File.separator + "com.zenriza.engine.%port.wsdl.log");
			EngineStartI.a(comIndyEngineSchedulerLogger, daemon, "log" + File.separator + "com.zenriza.engine.%port.scheduler.log");

			Global.actionCodeLogger = Logger.getLogger(comIndyEngineActionCodes);
			actionLogger = Logger.getLogger(comIndyEngineActions);
			// Walks every logger known to the log4j repository, so file appenders configured
			// elsewhere also get their "%port" rewritten.
			Enumeration currentLoggers = Logger.getRootLogger().getLoggerRepository().getCurrentLoggers();
			while (currentLoggers.hasMoreElements())
			{
				Logger l = (Logger) currentLoggers.nextElement();
				Enumeration appenders = l.getAllAppenders();
				while (appenders.hasMoreElements())
				{
					Appender a = (Appender) appenders.nextElement();
					if (a instanceof FileAppender)
					{
						FileAppender fa = (FileAppender) a;
						String oldFileName = fa.getFile();
						// Each file appender's "%port" is replaced with the RMI port. In daemon
						// mode a suffix is added from the first non-null of job name, session name
						// or delivery path. For example, port 42000 and job "nightly" turn
						// "log/com.zenriza.engine.%port.log" into
						// "log/com.zenriza.engine.42000.nightly.log".
						String portPropertie = Integer.valueOf(RMI_PORT).toString();
						if (daemon)
						{
							if (StartDelivery.jobName != null)
								portPropertie += "." + StartDelivery.jobName;
							else if (StartDelivery.sessionName != null)
								portPropertie += "." + StartDelivery.sessionName;
							else if (StartDelivery.deliveryPath != null)
								portPropertie += "." + StartDelivery.deliveryPath.replaceAll("/", "_").replaceAll("\\\\", "_");
						}
						String newFileName = fa.getFile().replaceAll("%port", portPropertie);
						fa.setFile(newFileName);
						// Reopens the appender under the rewritten name; the file created under
						// the raw "%port" name is then removed below.
						fa.activateOptions();
						if (!newFileName.equals(oldFileName))
						{
							File oldFile = new File(oldFileName);
							if (oldFile.exists())
							{
								oldFile.delete();
							}
						}

					}
				}
			}
		}
		catch (EngineExceptionI e)
		{
			// dLog is still null when the failure happened before CreateDebugLog, so the stack
			// trace goes to standard error instead.
			if (dLog == null)
				e.printStackTrace();
			else
			{
				dLog.write("Init", "Global->getLstParametersInRepository",
						"Exception " + " : " + e.getMessage(), 0, 0,
						"ERROR");
			}
			throw e;
		}
		catch (Exception e)
		{
			if (dLog == null)
				e.printStackTrace();
			else
			{
				dLog.write("Init", "Global->getLstParametersInRepository",
						"Exception " + " : " + e.getMessage(), 0, 0,
						"ERROR");
			}
			// Any other exception, such as an unreadable repository file, is wrapped so callers
			// only have to handle EngineExceptionI.
			throw new EngineExceptionI("Exception in getLstParametersInRepository", e);
		}

		// A failed debug log skips the bundle load and the parameter dump, yet the temporary
		// folder is still created and -1 is returned.
		if (stateInitRessources != -1)
		{
			stateInitRessources = InitInternalRessources();
		}

		if (stateInitRessources != -1)
		{
			printParametersToDebugLog();
		}

		// Create the main temporary folder
		File temporaryFolderFile = new File(TEMPORARY_FOLDER);
		try
		{
			// A folder that cannot be created is silently ignored here; mkdirs also leaves an
			// existing folder as it is.
			temporaryFolderFile.mkdirs();
		}
		catch (Exception e)
		{
		}
		return stateInitRessources;
	}

	public static Logger getActionLogger()
	{
		return actionLogger;
	}

	public static Logger getActionCodeLogger()
	{
		return actionCodeLogger;
	}

	/**
	 * This method Initializes internal resources from the internalResources
	 * bundle.
	 *
	 * @return 0 means success, -1 means failed
	 */
	static int InitInternalRessources()
	{
		// Reset first so a missing VAR_PREFIXE key leaves an empty prefix and only a warning,
		// while the two keys below are mandatory.
		VAR_PREFIXE = "";

		try
		{
			internalBundle = ResourceBundle.getBundle("internalResources", locale);

			try
			{
				VAR_PREFIXE = internalBundle.getString("VAR_PREFIXE");
			}
			catch (NullPointerException e)
			{
				dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "WARNING");
			}
			catch (MissingResourceException e)
			{
				dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "WARNING");
			}
			catch (Exception e)
			{
				dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "WARNING");
			}

			// A missing XMLNS_SCEN or SESSION_MAIN_PREFIXE key throws MissingResourceException,
			// handled below by printing, logging an error and returning -1.
			XMLNS_SCEN = internalBundle.getString("XMLNS_SCEN");
			SESSION_MAIN_PREFIXE = internalBundle.getString("SESSION_MAIN_PREFIXE");

			return 0;
		}
		catch (NullPointerException e)
		{
			// Both System.out and dLog receive the message; dLog is non-null here because
			// InitRessources calls this only after CreateDebugLog returned 0.
			System.out.println(e.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "ERROR");
			return -1;
		}
		catch (MissingResourceException e)
		{
			System.out.println(e.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "ERROR");
			return -1;
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", e.getMessage(), 0, 0, "ERROR");
			return -1;
		}
	}

	/**
	 * Applies parameter elements in document order, so a name repeated in a later document or
	 * later in the same document overwrites the earlier value.
	 */
	private static int loadParameters(List<Document> documents) throws EngineExceptionI
	{
		try
		{
			// Declared outside the document loop, so an rmiCallbackPort in one document still
			// stops a later rmiPort from resetting the callback port.
			boolean callbackPortGiven = false;
			for (Document document : documents)
			{
				// Only parameter elements two levels under the root element, inside
				// engineParameters, are considered; the root element's name does not matter.
				NodeList nListParameters = XPathAPI.selectNodeList(document, "/*/engineParameters/parameter");

				for (int i = 0; i < nListParameters.getLength(); i++)
				{
					Node nParameter = nListParameters.item(i);

					if (nParameter.getNodeName().equals("parameter"))
					{
						NamedNodeMap namedItem = nParameter.getAttributes();
						// Each parameter is guarded on its own: a missing name or value attribute
						// or an unparsable number skips that entry and leaves the field at its
						// previous value.
						try
						{
							String name = namedItem.getNamedItem("name").getNodeValue();
							String value = namedItem.getNamedItem("value").getNodeValue();
							if (name.equals("memoryLogScanDelay"))
							{
								MEMORY_LOG_SCAN_DELAY = Long.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("memoryLogCacheDelay"))
							{
								MEMORY_LOG_CACHE_DELAY = Long.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("rmiPort"))
							{
								RMI_PORT = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
								// Setting rmiPort also sets the callback port, unless
								// rmiCallbackPort was given.
								if (!callbackPortGiven)
									RMI_CALLBACK_PORT = RMI_PORT;
							}
							else if (name.equals("rmiCallbackPort"))
							{
								// Given after rmiPort, this value wins; given before it, the flag
								// keeps rmiPort from replacing it, for example rmiCallbackPort
								// 43500 then rmiPort 43000 leaves the callback port at 43500.
								RMI_CALLBACK_PORT = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
								callbackPortGiven = true;
							}
							else if (name.equals("temporaryFolder"))
							{
								TEMPORARY_FOLDER = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("sessionFolder"))
							{
								SESSION_FOLDER = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("deliveryFolder"))
							{
								DELIVERY_FOLDER = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("deliveryExtension"))
							{
								try
								{
									DELIVERY_EXTENSION = namedItem.getNamedItem("value").getNodeValue();
								}
								catch (Exception e)
								{
								}
							}
							else if (name.equals("userLogDefaultName"))
							{
								try
								{
									USERLOG_DEFAULT_NAME = namedItem.getNamedItem("value").getNodeValue();
								}
								catch (Exception e)
								{
								}
							}
							else if (name.equals("javaSecurityPolicy"))
							{
								try
								{
									JAVA_SECURITY_POLICY = namedItem.getNamedItem("value").getNodeValue();
								}
								catch (Exception e)
								{
								}
							}
							else if (name.equals("defaultFetchSize"))
							{
								try
								{
									DEFAULT_FETCH_SIZE = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
								}
								catch (Exception e)
								{
								}
							}
							else if (name.equals("defaultBatchSize"))
							{
								DEFAULT_BATCH_SIZE = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("rmiHost"))
							{
								RMI_HOST = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("soapHost"))
							{
								SOAP_HOST = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("rmiName"))
							{
								RMI_NAME = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("defaultJdbcConnectionTimeout"))
							{
								DEFAULT_JDBC_CONN_TIMEOUT = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("defaultJdbcQueryTimeout"))
							{
								DEFAULT_JDBC_QUERY_TIMEOUT = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("launchExecutionEngine"))
							{
								launchExecutionEngine = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("launchSchedulerEngine"))
							{
								launchSchedulerEngine = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("launchReportEngine"))
							{
								launchReportEngine = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("useDebugLogFile"))
							{
								useDebugLogFile = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("debugLogFile"))
							{
								debugLogFile = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("debugLevel"))
							{
								debugLevel = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("debugMode"))
							{
								debugMode = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("debugCarriageReturn"))
							{
								debugCarriageReturn = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("defaultSessionReportNumber"))
							{
								DEFAULT_SESSION_REPORT_NUMBER = Integer.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("internalDbTcpPort"))
							{
								INTERNALDB_TCP_PORT = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("internalDbWebPort"))
							{
								INTERNALDB_WEB_PORT = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (!startInternalDbOverride && name.equals("startInternalDb"))
							{
								// Reached only while startInternalDbOverride is false; with the
								// override set, a startInternalDb entry matches no branch and is
								// dropped.
								startInternalDb = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("startSoapServer"))
							{
								startSoapServer = Boolean.valueOf(namedItem.getNamedItem("value").getNodeValue());
							}
							else if (name.equals("soapServerPort"))
							{
								soapServerPort = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("wsdlFilePath"))
							{
								wsdlFilePath = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("soapServerUser"))
							{
								soapServerUser = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("soapServerPassword"))
							{
								soapServerPassword = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("soapServerUncryptedPassword"))
							{
								soapServerUncryptedPassword = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("soapServerThreadPoolSize"))
							{
								soapServerThreadPoolSize = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("javaExtensionpath"))
							{
								javaExtensionpath = namedItem.getNamedItem("value").getNodeValue();
							}
							else if (name.equals("stackTraceOnStdOutput"))
							{
								// Uses the value already read above; Boolean.valueOf makes
								// anything but "true" (case ignored) false.
								stackTraceOnStdOutput = Boolean.valueOf(value);
							}
							else if (name.equals("statisticsOnStdOutput"))
							{
								statisticsOnStdOutput = Boolean.valueOf(value);
							}
							else if (name.equals("sumVariables"))
							{
								sumVariables = new ArrayList<String>();
								// Entries may be separated by commas or newlines and are trimmed,
								// so "A, B\nC" gives A, B and C.
								for (String variable : value.split("\n|,"))
									sumVariables.add(variable.trim());
							}
							else if (name.equals("verbose"))
							{
								// Once verbose is true it is never reset here, keeping a verbose
								// setting made before start-up.
								if (!verbose)
									verbose = Boolean.valueOf(value);
							}
							else if (name.toLowerCase().equals("activesecurerandomforsessionid"))
							{
								secureRandomForSessionId = Boolean.valueOf(value);
							}
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			// Built-in list used only when no document supplied sumVariables.
			if (sumVariables == null)
			{
				sumVariables = new ArrayList<String>();
				sumVariables.add("SQL_NB_ROWS");
				sumVariables.add("SQL_STAT_INSERT");
				sumVariables.add("SQL_STAT_UPDATE");
				sumVariables.add("SQL_STAT_DELETE");
				sumVariables.add("XML_NB_ELEMENTS");
				sumVariables.add("XML_NB_ATTRIBUTES");
				sumVariables.add("OUT_FILE_SIZE");
				sumVariables.add("IN_FILE_SIZE");
				sumVariables.add("XML_NB_TEXTS");
				sumVariables.add("SQL_PK_ROWS");
				sumVariables.add("SQL_CAR_ROWS");
				sumVariables.add("WSDL_NB_DONE");
				sumVariables.add("WSDL_NB_ERROR");
			}

			// Host names are resolved after all documents are read, so an explicit rmiHost
			// anywhere prevents the lookup.
			if (RMI_HOST.equals(""))
			{
				RMI_HOST = getLocalHost().getHostName();
			}
			// Catches Throwable so that any failure touching the job class, including a class
			// loading error, is printed and start-up continues.
			try
			{
				RemoteDeliveryExecutionJob.currentRMIHost = Global.RMI_HOST;
				RemoteDeliveryExecutionJob.currentRMIPort = Global.RMI_PORT;
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			if (SOAP_HOST.equals(""))
			{
				SOAP_HOST = getLocalHost().getHostName();
			}
			// Default extension folder when no document gives javaExtensionpath.
			if (javaExtensionpath == null)
				javaExtensionpath = "extension/java";
		}
		catch (UnknownHostException e)
		{
			// Raised by the local host lookup when the machine's name cannot be resolved; logged
			// on the main logger because dLog does not exist yet.
			final Logger logger = Logger.getLogger("com.zenriza.engine.main");
			logger.error("Global->getLstParametersInRepository", e);
			throw new EngineExceptionI("Exception in getLstParametersInRepository", e);
		}
		catch (Exception e)
		{
			final Logger logger = Logger.getLogger("com.zenriza.engine.main");
			logger.error("Global->getLstParametersInRepository", e);
			throw new EngineExceptionI("Exception in getLstParametersInRepository", e);
		}
		return 0;
	}

	/**
	 * This method retrieve a value from the xml repository
	 *
	 * @param parameter, search parameter
	 * @return value, result parameter
	 */
	public static String getParameterInRepository(String parameter)
	{
		// Empty string is returned when the file has no matching parameter or any error occurs.
		String value = "";
		InputStream ips = null;
		try
		{
			// Reads the repository file afresh on every call, so values changed on disk are seen
			// but each lookup costs a full parse.
			ips = new FileInputStream(XML_ENGINE_REPOSITORY);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(ips);
			doc.getDocumentElement().normalize();

			// Same element path as loadParameters, but only this single file is searched, not the
			// document list used at start-up.
			NodeList nListParameters = XPathAPI.selectNodeList(doc, "/*/engineParameters/parameter");

			for (int i = 0; i < nListParameters.getLength(); i++)
			{

				Node nParameter = nListParameters.item(i);

				if (nParameter.getNodeName().equals("parameter"))
				{
					NamedNodeMap namedItem = nParameter.getAttributes();

					// A parameter without a name attribute throws NullPointerException, which ends
					// the scan; whatever match was found before it is still returned.
					if (namedItem.getNamedItem("name").getNodeValue().equals(parameter))
					{
						// No break, so with duplicate names the last matching element wins, as in
						// loadParameters.
						value = namedItem.getNamedItem("value").getNodeValue();
					}
				}
			}
			ips.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SAXParseException e)
		{
			dLog.write("Init", "Global->getParameterInRepository",
					"SAXParseException" + " : " + e.getMessage(), 0, 0,
					"ERROR");
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			dLog.write("Init", "Global->getParameterInRepository",
					"ParserConfigurationException" + " : " + e.getMessage(), 0, 0,
					"ERROR");
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			dLog.write("Init", "Global->getParameterInRepository",
					"SAXException" + " : " + e.getMessage(), 0, 0,
					"ERROR");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			dLog.write("Init", "Global->getParameterInRepository",
					"Exception " + " : " + e.getMessage(), 0, 0,
					"ERROR");
			e.printStackTrace();
		}
		finally
		{
			// Closes the stream on error paths too; after a normal run it was already closed above
			// and a second close is harmless here.
			if (ips != null)
			{
				try
				{
					ips.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return value;
	}

	/**
	 * This method Creates instance of Debug Log from the debug parameters.
	 */
	static int CreateDebugLog()
	{
		boolean logToFile = false;

		try
		{
			// With useDebugLogFile false a DebugLogI is still created so later dLog calls have an
			// instance to use.
			logToFile = Global.useDebugLogFile;
			if (logToFile)
			{
				try
				{
					// The port is substituted here, so for RMI port 42000 "log/x.%port.log"
					// becomes "log/x.42000.log"; loadParameters must have run first.
					String debugLogFileName = debugLogFile.replaceAll("%port", Integer.valueOf(Global.RMI_PORT).toString());
					dLog = new DebugLogI(debugLogFileName);
				}
				catch (EngineExceptionI e)
				{
					e.printStackTrace();
					return -1;
				}
				catch (NullPointerException e)
				{
					System.out.println(e.getMessage());
					return -1;
				}
				catch (MissingResourceException e)
				{
					System.out.println(e.getMessage());
					return -1;
				}

				try
				{
					// Falls back to the full mode string when the configured mode is rejected with
					// one of the two caught exceptions.
					dLog.setMode(debugMode);
				}
				catch (NullPointerException e)
				{
					dLog.setMode("INFO & DEBUG & ERROR & WARNING");
				}
				catch (MissingResourceException e)
				{
					dLog.setMode("INFO & DEBUG & ERROR & WARNING");
				}

				try
				{
					dLog.setLevel(debugLevel);
				}
				catch (NullPointerException e)
				{
					// 999 is the fallback level when the configured one is rejected.
					dLog.setLevel(999);
				}
				catch (MissingResourceException e)
				{
					dLog.setLevel(999);
				}

				try
				{
					dLog.setCarriageReturn(debugCarriageReturn);
				}
				catch (MissingResourceException e)
				{
					dLog.setCarriageReturn(System.getProperty("line.separator"));
				}

				return 0;
			}
			else
			{
				dLog = new DebugLogI();
				return 0;
			}
		}
		catch (NullPointerException e)
		{
			System.out.println(e.getMessage());
			return -1;
		}
		catch (MissingResourceException e)
		{
			System.out.println(e.getMessage());
			return -1;
		}
	}

	/**
	 * Returns the folder of the current folder
	 *
	 * @param folder
	 * @return fatherFolder
	 */
	public static String getFatherInString(String folder)
	{
		// Cuts at the last slash, so "a/b/c" gives "a/b"; a string with no slash throws
		// StringIndexOutOfBoundsException.
		return folder.substring(0, folder.lastIndexOf("/"));
	}

	/**
	 * Returns the folder of the current folder
	 *
	 * @param folder
	 * @return fatherFolder
	 */
	public static String getFatherInString(String folder, int nb_level)
	{
		// Zero or positive counts return the path unchanged; a negative count removes that many
		// trailing segments.
		if (nb_level >= 0)
			return folder;

		int cpt = 0;
		int pos = 0;
		int fin = folder.length();

		// pos correspond à la dernier '/' trouvé
		while (cpt != nb_level && pos != -1)
		{
			// cpt counts down toward nb_level and fin moves to each slash found, so "a/b/c/d" with
			// -2 ends with fin at 3 and returns "a/b".
			cpt--;
			// When no slash is left, pos becomes -1 and the loop ends with fin unchanged, so
			// asking for more levels than exist stops at the first segment.
			pos = folder.lastIndexOf("/", fin - 1);
			if (pos != -1)
			{
				fin = pos;
			}
		}

		return folder.substring(0, fin);
	}

	public static String resolveVariableName(EngineContextI engineContext, String expression, String parentVarPath)
	{
		return engineContext.resolveVariableName(expression, parentVarPath);
	}

	/**
	 * Return the specified expression, with the variables contained the
	 * variable list.
	 *
	 * @param expression
	 * @param parentVarPath
	 * @return string representation of expression, with the variables contained
	 *         in variable list.
	 */
	public static String transformVariableExpression(String parentVarPath, EngineContextI engineContext, String expression)
	{
		// str collects the output while i marks the first unconsumed character of the expression.
		String str = "";
		int i = 0;

		try
		{
			int s;
			// Markers have the form ${name}$; for "a${x}$b" with x holding 5 the result is "a5b".
			while ((s = expression.indexOf("${", i)) != -1)
			{
				if (s != -1)
				{
					str += expression.substring(i, s);
					// i is set to the start of the closing }$, so the name lies between s + 2 and
					// i.
					if ((i = expression.indexOf("}$", s)) != -1)
					{
						// The name is resolved against parentVarPath before lookup, allowing names
						// relative to the current action.
						String v = expression.substring(s + 2, i);
						String resolvedName = resolveVariableName(engineContext, v, parentVarPath);
						try
						{
							IVariable variable = engineContext.getVariable(resolvedName);
							// Scanning continues in the original expression, so a value that
							// itself contains a marker is not expanded again.
							String value = variable.getValue().toString();
							str += value;
						}
						catch (Exception e)
						{
							// An unknown variable or a null value keeps the marker text as
							// written.
							str += "${" + v + "}$";
						}
						// Skips the two characters of }$ so the next search starts after the
						// marker.
						i += 2;
					}
					else
					{
						// A ${ without a closing }$ ends the scan and the rest, marker included,
						// is copied as it stands.
						i = s;
						break;
					}
				}
			}
			// When the expression holds no marker, nothing was consumed and the expression is
			// returned as it is. A null expression ends in the NullPointerException handler and
			// null is returned.
			if (i == 0)
			{
				return expression;
			}
			// Appends the text after the last consumed marker.
			str += expression.substring(i, expression.length());
		}
		catch (NullPointerException e)
		{
			// A null expression raises NullPointerException at the first indexOf and comes back as
			// null.
			str = expression;
		}
		catch (Exception e)
		{
			str = expression;
		}
		return str;
	}

	/**
	 * This method is charged to transform parameter's string, replacing any
	 * substitution scripts.
	 * 
	 * @param action
	 * @param parameterAttribute
	 * @return the transformed parameter
	 * @throws EngineExceptionI
	 */
	public static String transformStringParameter(IActionContext action, String parameterAttribute,
			EngineContextI engineContext, boolean withBinaryTranform) throws EngineExceptionI
	{
		try
		{

			// A fresh ScriptManagerI per call; the three passes below share it.
			ScriptManagerI scriptManager = new ScriptManagerI();
			String afterScript = null;

			// The action name is the parent path for variable names, so relative names resolve
			// under the current action.
			String afterVar = transformVariableExpression(action.getActionName(), engineContext, parameterAttribute);

			try
			{
				// Passes run in a fixed order: "e" first, then "b" only when withBinaryTranform is
				// set, then "s"; each works on the previous pass's output.
				afterScript = scriptManager.executeSubstitutionScript(action, afterVar, "e");
				if (withBinaryTranform)
					afterScript = scriptManager.executeSubstitutionScript(action, afterScript, "b");
				afterScript = scriptManager.executeSubstitutionScript(action, afterScript, "s");
			}
			catch (EngineExceptionI e)
			{
				// A type 7 error is forgiven when the action allows scripting errors; the result
				// is then the output of the last pass that completed, or null if the first pass
				// failed.
				if (e.exceptionType == 7 && action.getAllowsScriptingErrors())
				{
					// Forgiven script error
				}
				else
					throw new EngineExceptionI(e);
			}
			// With no script error this is the output of the "s" pass.
			return afterScript;
		}
		catch (NullPointerException e)
		{
			// Any NullPointerException inside, for example from a null action, is reported as this
			// parameter message.
			throw new EngineExceptionI("Parameter '" + parameterAttribute + "' is null !", e);
		}
		catch (EngineExceptionI e)
		{
			throw new EngineExceptionI(e);
		}
		catch (Exception e)
		{
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * Returns the parameters of the given log.
	 *
	 * @param logName
	 * @return the parameters of the log
	 * @throws EngineExceptionI
	 */
	public static Map<String, String> getLstLogParametersInRepository(String logName) throws EngineExceptionI
	{
		// Returns null for a name without an enabled log, and throws NullPointerException before
		// InitRessources has filled the map.
		return allLogParameters.get(logName);
	}

	public static Map<String, Map<String, String>> getAllLogParameters()
	{
		return allLogParameters;
	}

	public static String getApiVersion()
	{
		// The engineVersions bundle is loaded once and shared with getCommandVersion.
		if (engineVersionBundle == null)
		{
			engineVersionBundle = ResourceBundle.getBundle("engineVersions", locale);
		}
		try
		{
			// A missing key raises MissingResourceException to the caller, since only
			// NullPointerException is caught here.
			apiVersion = engineVersionBundle.getString("rmiApiVersion");
		}
		catch (NullPointerException e)
		{
			// Nothing to do
		}

		return apiVersion;
	}

	public static String getCommandVersion()
	{
		if (engineVersionBundle == null)
		{
			engineVersionBundle = ResourceBundle.getBundle("engineVersions", locale);
		}
		try
		{
			commandVersion = engineVersionBundle.getString("commandVersion");
		}
		catch (NullPointerException e)
		{
			// Nothing to do
		}

		return commandVersion;
	}

	/**
	 * Return the current timestamp. Guarantees the uniqueness of the value by
	 * using a loop
	 *
	 * @return the timestamp value
	 */
	public static synchronized String getTimestamp()
	{
		// Starting from the previous value forces at least one read of the clock.
		String timestamp = preTimeStamp;
		// Busy-waits until the millisecond clock moves on; because the method is synchronized, two
		// callers in the same millisecond get different values.
		while (timestamp.equals(preTimeStamp))
		{

			timestamp = Long.valueOf(System.currentTimeMillis()).toString();
		}
		// Remembered so the next call can only return a later millisecond.
		preTimeStamp = timestamp;
		return timestamp;
	}

	public static Logger getUserConsoleLogger()
	{
		return userConsoleLogger;
	}

	public static InetAddress getLocalHost() throws UnknownHostException
	{
		// Not guarded by a lock; concurrent first calls may each perform the lookup.
		if (localHost == null)
			localHost = InetAddress.getLocalHost();
		return localHost;
	}

	public static boolean isRandomSecure()
	{
		return secureRandomForSessionId;
	}

	/**
	 * Reads the enabled logs of the document and puts their parameters in the
	 * given map, by user log name.
	 */
	static void loadLogParameters(Map<String, Map<String, String>> logsParameters, Document document)
			throws ParserConfigurationException, SAXException, IOException, TransformerException,
			XPathFactoryConfigurationException, XPathExpressionException
	{
		// Each log element directly under logs, under the document's root element, is examined
		// once.
		NodeList nListLogs = XPathAPI.selectNodeList(document, "/*/logs/log");
		for (int i = 0; i < nListLogs.getLength(); i++)
		{
			Node nLog = nListLogs.item(i);
			NamedNodeMap namedItem = nLog.getAttributes();
			String enable = namedItem.getNamedItem("enable") != null ? namedItem.getNamedItem("enable").getNodeValue() : null;
			// A log is enabled unless its enable attribute is exactly "false"; missing or any
			// other value counts as enabled.
			if (enable == null || !enable.equals("false"))
			{
				// userLogName and userLogClass are required; a log missing either throws
				// NullPointerException to the caller.
				String logName = namedItem.getNamedItem("userLogName").getNodeValue();
				if (namedItem.getNamedItem("userLogName").getNodeValue().equals(logName))
				{
					Map<String, String> logParameters = new HashMap<String, String>();
					// A later log with the same name replaces the earlier parameter map in the
					// shared map.
					logsParameters.put(logName, logParameters);
					logParameters.put("userLogName", namedItem.getNamedItem("userLogName").getNodeValue());
					logParameters.put("userLogClass", namedItem.getNamedItem("userLogClass").getNodeValue());
					String autoUpdate;
					try
					{
						// A missing autoUpdate attribute is stored as "false".
						autoUpdate = namedItem.getNamedItem("autoUpdate").getNodeValue();
					}
					catch (Exception e)
					{
						autoUpdate = "false";
					}
					logParameters.put("autoUpdate", autoUpdate);
					NodeList childNodes = nLog.getChildNodes();
					// Child parameter elements are added after the built-in keys, so a child named
					// userLogName or autoUpdate overwrites them.
					for (int j = 0; j < childNodes.getLength(); j++)
					{
						Node nParameter = childNodes.item(j);
						if (nParameter.getNodeName().equals("parameter"))
						{
							NamedNodeMap parameterAttributes = nParameter.getAttributes();
							logParameters.put(parameterAttributes.getNamedItem("name").getNodeValue(),
									parameterAttributes.getNamedItem("value").getNodeValue());
						}
					}
				}
			}
		}
	}

	/**
	 * JDK-internal implementation class names; defaultXPathFactory names the same class the static
	 * initialiser gives to XPathAPI.
	 */
	public static String defaultDocumentBuilderFactoryClass = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";
	public static String defaultXmlOutputFactory = "com.sun.xml.internal.stream.XMLOutputFactoryImpl";
	public static String defaultXmlInputFactory = "com.sun.xml.internal.stream.XMLInputFactoryImpl";
	public static String defaultSSLProtocol = "com.sun.net.ssl.internal.www.protocol";
	public static String defaultSSLProvider = "com.sun.net.ssl.internal.ssl.Provider";

	public static String defaultXPathFactory = "com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl";
}
