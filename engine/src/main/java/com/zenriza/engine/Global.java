/*
 * Holds the engine's configuration and shared runtime state as static fields, filled in once at
 * startup and read from everywhere afterwards. InitRessources parses the engine parameters XML and
 * hands the parsed documents to loadConfigurationDocuments. That method registers event manager
 * loaders, delivery repositories, security and Java configuration, and overrides the static
 * defaults from parameter elements. InitRessources then wires the log4j console and file
 * appenders, creates the debug log dLog and loads the internal resource bundle. Because dLog only
 * exists after parsing, errors raised during parsing go to a log4j logger or a stack trace
 * instead. Later callers use the getters, look up repositories by name, expand ${name}$ variable
 * expressions and replace the %port mark in log file names.
 */
package com.zenriza.engine;

import com.zenriza.crypto.ResourceCipher;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.XPathAPI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.jvm.JavaConfiguration;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.listener.impl.EventManager;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.main.repository.RepositoryManager;
import com.zenriza.engine.main.repository.impl.FileRepositoryImpl;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.rmi.RmiService;
import com.zenriza.engine.security.SecurityConfiguration;
import com.zenriza.engine.wsdl.InvocationCommon;
import com.zenriza.engine.wsdl.InvocationCommon.KeepMessageStrategy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.bind.JAXBException;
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

/**
 * <p>Description: Class used to carry all global parameters and variables.</p>
 */

public class Global {
	
	/**
	 * log4j category for engine console output; InitRessources gives it a default console appender
	 * on every run, whether or not verbose is set.
	 */
	public static String comIndyEngineConsoleLogger = "com.zenriza.engine.console";
	@Deprecated
	public static String comIndyEngineMainConsoleLogger = "com.zenriza.engine.main.console";	
	/**
	 * User console category; InitRessources attaches a console appender with the "%m%n" pattern,
	 * so each entry is just the message followed by a line break.
	 */
	public static String comIndyEngineUserConsoleLogger = "com.zenriza.engine.user.console";	
	public static String comIndyEngineMainLogger = "com.zenriza.engine.main";
	public static String comIndyEngineWsdlLogger = "com.zenriza.engine.wsdl";
	public static String comIndyEngineActionCodes = "com.zenriza.engine.actionCodes";
	public static String comIndyEngineActions = "com.zenriza.engine.actions";
	/**
	 * Unlike the other categories, this one sits outside the engine's own package. It gets a
	 * console appender only in verbose mode and a file appender only when portInFilename is false.
	 */
	public static String comIndyEngineSchedulerLogger = "org.quartz";
	/**
	 * Stays null until InitRessources has parsed the configuration, so getConsoleLogger returns
	 * null if it is called earlier.
	 */
	private static Logger consoleLogger = null;	
	static Logger userConsoleLogger = null;
	

	/**
	 * Reads a field of dLog, so calling it before CreateDebugLog has assigned dLog throws
	 * NullPointerException.
	 */
	public static Logger getLogger() {
		return dLog.logger;
	}

	/**
	 * The cast accepts a null tempRemote and passes it through. Any other object that does not
	 * implement IEngineServerAPIV1_2 raises ClassCastException.
	 */
	public static IEngineServerAPIV1_2 getEngineServer() {
		return (IEngineServerAPIV1_2) RmiService.tempRemote;
	}

	public static Logger getConsoleLogger() {
		return consoleLogger;
	}

	public static Logger getActionLogger() {
		return actionLogger;
	}

	public static Logger getActionCodeLogger() {
		return actionCodeLogger;
	}

	/**
	 * Builds a single multi-line INFO entry that joins the current parameter values with
	 * dLog.carriageReturn. It therefore needs dLog to be set; InitRessources calls it only after
	 * both the debug log and the internal resources were set up without error.
	 */
	public static void printParametersToDebugLog() {
		String comment = "";
		comment += dLog.carriageReturn + "--> defaultBatchSize :"
				+ DEFAULT_BATCH_SIZE;
		comment += dLog.carriageReturn + "--> defaultFetchSize :"
				+ DEFAULT_FETCH_SIZE;
		comment += dLog.carriageReturn + "--> deliveryExtension :"
				+ DELIVERY_EXTENSION;
		comment += dLog.carriageReturn + "--> deliveryFolder :"
				+ DELIVERY_FOLDER;
		comment += dLog.carriageReturn + "--> javaSecurityPolicy :"
				+ JAVA_SECURITY_POLICY;
		comment += dLog.carriageReturn + "--> memoryLogCacheDelay :"
				+ MEMORY_LOG_CACHE_DELAY;
		comment += dLog.carriageReturn + "--> memoryLogScanDelay :"
				+ MEMORY_LOG_SCAN_DELAY;
		comment += dLog.carriageReturn + "--> rmiPort :"
				+ RMI_PORT;
		comment += dLog.carriageReturn + "--> rmiName :"
		+ RMI_NAME;
		comment += dLog.carriageReturn + "--> rmiHost :"
				+ RMI_HOST;
		comment += dLog.carriageReturn + "--> sessionFolder :"
				+ SESSION_FOLDER;
		comment += dLog.carriageReturn + "--> userLogDefaultName :"
				+ USERLOG_DEFAULT_NAME;
		comment += dLog.carriageReturn + "Debug informations : " + dLog.logLevel;
		comment += dLog.carriageReturn + "--> logLevel :" + dLog.logLevel;
		comment += dLog.carriageReturn + "--> logMode :" + dLog.logMode;
		dLog.write("Init", "Global->printParametersToDebugLog", comment, 0, 0, "INFO");
	}

	/**
	 * Load engine parameters and configure the loggers.
	 * 
	 * @return 0 if ok, -1 else
	 */
	public static int InitRessources(boolean portInFilename)
			throws EngineExceptionI {
		// Holds CreateDebugLog's status and then InitInternalRessources's status. A -1 at either
		// stage skips the remaining steps, but the temporary folder is still created and -1 is
		// returned.
		int result = 0;
		// The fallback to properties/repository.xml applies only while the path still equals the
		// default and that file exists; a path assigned beforehand is kept as is.
		if (XML_ENGINE_REPOSITORY.equals(XML_DEFAULT_ENGINE_REPOSITORY)) {
			File f = new File("properties/repository.xml");
			if (f.exists()) {
				XML_ENGINE_REPOSITORY = "properties/repository.xml";
			}

		}
		try {
			// Each parsed Document is mapped to the File it came from. loadConfigurationDocuments
			// uses that File to resolve relative "file" attributes against its parent folder.
			Map<Document, File> configDocs = ExecutionReportWriter
					.loadDocuments(new File(XML_ENGINE_REPOSITORY));
			// Parsing must come before any appender work, because the "verbose" parameter can
			// switch on the extra console appenders and rmiPort sets the port that replaces %port
			// in file names.
			loadConfigurationDocuments(configDocs);
			// The per-log parameter maps built here are what getLstLogParametersInRepository and
			// getAllLogParameters return later.
			allLogParameters = ExecutionReportWriter.collectParameters(configDocs);
			consoleLogger = Logger.getLogger(comIndyEngineConsoleLogger);

			EngineStartI.addDefaultConsoleAppender(comIndyEngineConsoleLogger);
			userConsoleLogger = Logger.getLogger(comIndyEngineUserConsoleLogger);
			EngineStartI.addConsoleAppender(comIndyEngineUserConsoleLogger, "%m%n");
			

			// The verbose flag can come from the command line or from the verbose parameter just
			// parsed; it only adds console output and does not affect the file appenders.
			if (verbose) {
				EngineStartI
						.addDefaultConsoleAppender("com.zenriza.engine.memory");
				EngineStartI.addDefaultConsoleAppender(comIndyEngineActionCodes);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineActions);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineMainLogger);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineWsdlLogger);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineSchedulerLogger);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineRdbmsLogger);
				EngineStartI.addDefaultConsoleAppender(comIndyEngineRdbms);
				
			}

			// These paths still contain the literal %port mark; the appender loop further down
			// rewrites any FileAppender whose file name contains it.
			EngineStartI.configureFileAppender("com.zenriza.engine.memory", portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.memory.log");
			EngineStartI.configureFileAppender(comIndyEngineActionCodes, portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.actionCodes.log");
			EngineStartI.configureFileAppender(comIndyEngineActions, portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.actions.log");
			EngineStartI.configureFileAppender(comIndyEngineMainLogger, portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.log");
			EngineStartI.configureFileAppender(comIndyEngineRdbmsLogger, portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.rdbmsLog.log");
			EngineStartI.configureFileAppender(comIndyEngineRdbms, portInFilename, false, "log"
					+ File.separator + "com.zenriza.engine.%port.jdbc.log");

			// When portInFilename is true, the wsdl and scheduler categories receive no file
			// appender from this method.
			if (!portInFilename) {
				EngineStartI.configureFileAppender(comIndyEngineWsdlLogger, portInFilename, portInFilename,
						"log" + File.separator + "com.zenriza.engine.%port.wsdl.log");
				EngineStartI.configureFileAppender(comIndyEngineSchedulerLogger, portInFilename, portInFilename,
						"log" + File.separator + "com.zenriza.engine.%port.scheduler.log");
			}

			// CreateDebugLog reads useDebugLogFile, debugMode, debugLevel and debugCarriageReturn,
			// which the parameters have just set, so it must run after loadConfigurationDocuments.
			result = CreateDebugLog();
			actionCodeLogger = Logger.getLogger(comIndyEngineActionCodes);
			actionLogger = Logger.getLogger(comIndyEngineActions);

			// Process file appenders
			final Enumeration<Logger> loggers = (Enumeration<Logger>) Logger
					.getRootLogger().getLoggerRepository()
					.getCurrentLoggers();
			// Visits every logger currently known to log4j, including loggers configured outside
			// this method. For each FileAppender it recomputes the file name with
			// getFileAppenderNewFileName.
			while (loggers.hasMoreElements()) {
				final Logger logger = loggers.nextElement();
				final Enumeration<Appender> appenders = (Enumeration<Appender>) logger
						.getAllAppenders();
				while (appenders.hasMoreElements()) {
					final Appender appender = appenders.nextElement();
					if (appender instanceof FileAppender) {
						FileAppender fileAppender = (FileAppender) appender;
						String fileName = fileAppender.getFile();
						String newFileName = getFileAppenderNewFileName(
								fileName, portInFilename);
						// Only appenders whose name actually changed are touched: activateOptions
						// reopens them on the new file, and any file that exists under the old
						// literal-%port name is deleted.
						if (!newFileName.equals(fileName)) {
							fileAppender.setFile(newFileName);
							fileAppender.activateOptions();
							File f1 = new File(fileName);
							if (f1.exists()) {
								f1.delete();
							}
						}

					}
				}
			}
			
		} catch (EngineExceptionI ex) {
			// dLog can still be null here when the failure happened during parsing, which is why a
			// stack trace is the fallback; an EngineExceptionI is rethrown unchanged.
			if (dLog == null) {
				ex.printStackTrace();
			} else {
				dLog.write("Init", "Global->getLstParametersInRepository",
						"Exception  : " + ex.getMessage(), 0, 0,
						"ERROR");
			}
			throw ex;
		} catch (Exception ex) {
			if (dLog == null) {
				ex.printStackTrace();
			} else {
				dLog.write("Init", "Global->getLstParametersInRepository",
						"Exception  : " + ex.getMessage(), 0, 0,
						"ERROR");
			}
			// Every other exception type is wrapped, so callers only ever see EngineExceptionI
			// from this method.
			throw new EngineExceptionI(
					"Exception in getLstParametersInRepository", ex);
		}

		// Internal ressources
		if (result != -1) {
			// Runs only if the debug log was created, because every failure path of
			// InitInternalRessources writes to dLog.
			result = InitInternalRessources();
		}
		if (result != -1) {
			// The parameter summary is logged only when both the debug log and the internal
			// resources succeeded.
			printParametersToDebugLog();
		}

		// TEMPORARY_FOLDER may have been replaced by the temporaryFolder parameter. A relative
		// value is created under the working directory, and any exception thrown while creating it
		// is ignored.
		File f1 = new File(TEMPORARY_FOLDER);
		try {
			f1.mkdirs();
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Set from the internalResources bundle by InitInternalRessources; it stays null until that
	 * method has succeeded.
	 */
	static public String XMLNS_SCEN;

	/**
	 * Overridden by the repositoryCacheFolder parameter.
	 */
	public static String REPOSITORY_CACHE_FOLDER = "build/cache/repository";
	/**
	 * Root folder of the fallback "default" and "wsdl" file repositories. With the empty default
	 * value, the wsdl repository path becomes File.separator followed by "wsdl".
	 */
	public static String DELIVERY_FOLDER = "";
	public static String DELIVERY_EXTENSION = "deliv";
	public static String SESSION_FOLDER = "";
	public static String TEMPORARY_FOLDER = "temp";
	/**
	 * InitInternalRessources first resets this to the empty string, and it stays empty when the
	 * bundle has no VAR_PREFIXE key.
	 */
	static public String VAR_PREFIXE;
	static public String SESSION_MAIN_PREFIXE;

	// Prefetch size for JDBC connections
	public static Integer DEFAULT_FETCH_SIZE = 1000;
	// Batch size for JDBC connections
	public static Integer DEFAULT_BATCH_SIZE = 1000;

	/**
	 * Overridden by the defaultSessionReportNumber parameter; a value that does not parse as an
	 * integer leaves 10.
	 */
	public static int DEFAULT_SESSION_REPORT_NUMBER = 10;

	/**
	 * The three launch flags are set through Boolean.valueOf, so any value other than "true" in
	 * any capitalisation turns the engine off.
	 */
	public static boolean launchSchedulerEngine = false;
	public static boolean launchReportEngine = true;
	public static boolean launchExecutionEngine = true;

	// Number of retry in RDBMS operation
	public static int DEFAULT_JDBC_RETRY_NB = 0;
	/**
	 * Configuration never sets the retry count, the retry delay or the pool sizes; among the JDBC
	 * values, only the connection and query timeouts are read from parameters.
	 */
	public static long DEFAULT_JDBC_RETRY_DELAY = 1000;
	public static int DEFAULT_JDBC_INIT_POOLSIZE = 1;
	public static int DEFAULT_JDBC_MAX_POOLSIZE = 10;
	/**
	 * Set by defaultJdbcConnectionTimeout and defaultJdbcQueryTimeout respectively.
	 */
	public static int DEFAULT_JDBC_CONN_TIMEOUT = 30;
	public static int DEFAULT_JDBC_QUERY_TIMEOUT = 30;
	
	// ACTION TYPES
	public static final String ACTION_TYPE_CODE = "Code";
	public static final String ACTION_TYPE_PROCESS = "Process";

	// Logging files
	public static final int USERLOG_MANAGER_CONNECTED = 1;
	public static final int USERLOG_MANAGER_NOT_CONNECTED = -1;

	/**
	 * Load states of a report log, with -1 reserved for an error.
	 */
	public static final int REPORTLOG_NOTLOADED = 0;
	public static final int REPORTLOG_LOADED = 1;
	public static final int REPORTLOG_LOADING = 2;
	public static final int REPORTLOG_ERROR = -1;

	// Execution conditions
	public static final int CONDITION_NEVER_TESTED = 0;
	public static final int CONDITION_TESTED = 1;
	public static final int CONDITION_ERROR = -1;

	// Object names delimiter (practical for object with separator in name)
	public static final String TECH_OBJECT_START_DELIMITER = "\"";
	public static final String TECH_OBJECT_END_DELIMITER = "\"";

	// Variable path separator (to get current variable in variable's tree)
	public static final String VARIABLE_PATH_SEPARATOR = "/";
	public static final String VARIABLE_PATH_SUFFIXE = "/";

	public static final String LOG_FILENAME_SEPARATOR = "_";

	public static final String LOG_SESSIONID_CONCAT_CHAR = "_";

	public static final String RDBMS_CLOB_TYPE = "CLOB";
	/**
	 * Unlike the neighbouring type names, this one is not final and can be reassigned at runtime.
	 */
	public static String	   RDBMS_BLOB_TYPE = "BLOB";
	public static final String RDBMS_NUMERIC_TYPE = "NUMERIC";
	public static final String RDBMS_VARCHAR_TYPE = "VARCHAR";

	public static final String RDBMS_LOG_TABLE_PREFIX = "STB_LOG_";

	/**
	 * Locale used to load both the internalResources and the engineVersions bundles.
	 */
	public static Locale locale = Locale.getDefault();
	public static ResourceBundle userParametersBundle = null;
	public static ResourceBundle internalBundle = null;

	// Memory log scan and cache delays
	public static long MEMORY_LOG_SCAN_DELAY = 10000;
	/**
	 * Both delays come from the memoryLogScanDelay and memoryLogCacheDelay parameters parsed as
	 * long. A value that does not parse keeps the default, because the per-parameter catch
	 * discards the NumberFormatException.
	 */
	public static long MEMORY_LOG_CACHE_DELAY = 300000;

	// RMI delivery port number object name
	public static int RMI_CALLBACK_PORT = 42000;
	/**
	 * RMI_PORT also replaces %port in log file names and is published to GlobalVarI.currentRMIPort
	 * once the configuration has loaded.
	 */
	public static int RMI_PORT = 42000;
	// Internal database ports
	public static String INTERNALDB_TCP_PORT = "42100";
	/**
	 * Port values are kept as strings exactly as read from the parameters, with no numeric check.
	 */
	public static String INTERNALDB_WEB_PORT = "42101";
	// SOAP Server port number (object name is soapServerPort)
	public static String soapServerPort = "42200";
	// Host Names
	public static String RMI_HOST = "";
	public static String RMI_NAME = "EngineServerAPI";

	/**
	 * Overridden by the javaSecurityPolicy parameter; the default is relative to the working
	 * directory.
	 */
	public static String JAVA_SECURITY_POLICY = "properties/security.policy";

	public static String USERLOG_DEFAULT_NAME = "";
	public static String USERLOG_CLASS_NAME = "";

	public static String GLOBAL_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";
	public static String GLOBAL_MAX_DATE = "9999/99/99 99:99:99";

	/**
	 * InitRessources compares XML_ENGINE_REPOSITORY with this value by equals to decide whether
	 * the repository.xml fallback may apply.
	 */
	public static String XML_DEFAULT_ENGINE_REPOSITORY = "properties/engineParameters.xml";
	public static String XML_ENGINE_REPOSITORY = XML_DEFAULT_ENGINE_REPOSITORY;

	// Internal variables
	static boolean startInternalDb = false;

	// Debug variables
	static boolean useDebugLogFile = true;
	/**
	 * Debug log settings that CreateDebugLog applies to dLog; each one can be overridden by the
	 * parameter of the same name.
	 */
	static String debugLogFile = "log/com.zenriza.engine.log";
	static int debugLevel = 0;
	static String debugMode = "INFO & DEBUG & ERROR & WARNING";
	/**
	 * The default line break is the platform line separator; the debugCarriageReturn parameter
	 * replaces it verbatim.
	 */
	static String debugCarriageReturn = System.getProperty("line.separator");

	public static String wsdlFilePath;
	public static Boolean startSoapServer = false;

	public static String javaExtensionpath;
	private static Logger actionCodeLogger;
	public static String comIndyEngineRdbmsLogger = "com.zenriza.engine.rdbmsLog";
	public static String comIndyEngineRdbms = "com.zenriza.engine.jdbc";
	private static Logger actionLogger;
	/**
	 * Null until InitRessources runs; getLstLogParametersInRepository dereferences it, so calling
	 * that method earlier throws NullPointerException.
	 */
	static Map<String, Map<String, String>> allLogParameters;
	public static String SOAP_HOST = "";
	
	
	/**
	 * Set with Boolean.valueOf on the raw parameter value, so a missing value attribute skips the
	 * parameter and leaves true.
	 */
	public static Boolean stackTraceOnStdOutput = true;
	public static Boolean statisticsOnStdOutput = true;
	static {
		// Runs when the class loads, so XPathAPI knows the preferred factory class before
		// loadConfigurationDocuments issues its first query.
		XPathAPI.setPreferedFactoryClassName("com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl");
	}

	/**
	 * Filled from the sumVariables parameter split on newlines or commas. When no such parameter
	 * is read, it falls back to a built-in list of thirteen names.
	 */
	public static List<String> sumVariables;


	// Fonctionnel Soap User
	public static String soapServerUser;
	public static String soapServerPassword;
	public static String soapServerUncryptedPassword;
	public static String httpRestServiceUser;
	public static String httpRestServicePassword;

	/**
	 * The three keep strategies start at if_error. A parameter value that is not the exact name of
	 * a KeepMessageStrategy constant makes valueOf throw, and the default is kept.
	 */
	public static InvocationCommon.KeepMessageStrategy webServiceKeepInputMessage  = KeepMessageStrategy.if_error;
	public static InvocationCommon.KeepMessageStrategy webServiceKeepOutputMessage = KeepMessageStrategy.if_error;
	public static InvocationCommon.KeepMessageStrategy webServiceKeepFaultMessage  = KeepMessageStrategy.if_error;
	
	public static String httpRestServiceUncryptedPassword;
	public static String soapServerThreadPoolSize;
	/**
	 * Set from soapServerStartWithJdk; a failure while reading that value resets it to false.
	 */
	public static boolean soapServerStartWithJdk = false;



	/**
	 * Assigned while repositories are loaded, and only one non-webservice default repository is
	 * accepted. If the configuration declares none, a file repository is created after all
	 * documents are read.
	 */
	private static IDeliveryRepository defaultRepository = null;
	/**
	 * Set by the repository named "wsdl" or by a webservice default repository, with the last one
	 * accepted kept. A file repository under DELIVERY_FOLDER/wsdl is created when none is
	 * declared.
	 */
	private static IDeliveryRepository webServiceRepository = null;

	// Trace debugging
	public static final String LOG_DEBUG = "DEBUG";
	public static final String LOG_INFO = "INFO";
	public static final String LOG_ERROR = "ERROR";
	public static final String LOG_WARNING = "WARNING";
	public static final int LOG_LEVEL0 = 0;
	public static final int LOG_LEVEL1 = 1;
	public static final int LOG_LEVEL2 = 2;
	public static final int LOG_LEVEL3 = 3;
	public static final int LOG_LEVEL4 = 4;
	public static final int LOG_LEVEL5 = 5;
	public static final int LOG_LEVEL6 = 6;
	public static final int LOG_LEVEL7 = 7;
	public static final int LOG_LEVEL8 = 8;
	public static final int LOG_LEVEL9 = 9;
	public static final String RDBMS_QUERY_DATE = null;
	
	
	
	/**
	 * Loaded on the first call to getApiVersion or getCommandVersion and reused afterwards.
	 */
	private static ResourceBundle engineVersionsBundle = null;
	private static String apiVersion = null;
	private static String commandVersion = null;

	/**
	 * Last value returned by getTimestamp; starting empty guarantees the first call accepts the
	 * first clock reading.
	 */
	static String preTimeStamp = "";
	/**
	 * Can only be raised by the verbose parameter, so a true value set from the command line
	 * before InitRessources cannot be switched off by the configuration.
	 */
	public static boolean verbose;
	public static String logLevel;
	public static EngineServer engineServer;
	public static boolean logMonoConnection = false;
	public static boolean commandLine = false;
	public static boolean onlylogupdate;
	public static int logRetryNumber = 5;
	/**
	 * When true, the startInternalDb parameter is ignored, so a value of startInternalDb assigned
	 * elsewhere beforehand takes precedence.
	 */
	public static boolean startInternalDbOverride = false;
	/**
	 * Resolved on the first getLocalHost call and reused afterwards, even if the host's address
	 * changes.
	 */
	private static InetAddress localHost;

	/**
	 * Set by the activeSecureRandomForSessionId parameter, whose name is matched in any
	 * capitalisation.
	 */
	private static boolean randomSecure = false;
	private static boolean activeDeliveryDocumentCloning = false;

	public static String defaultDocumentBuilderFactoryClass = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";
	public static String defaultXmlOutputFactory = "com.sun.xml.internal.stream.XMLOutputFactoryImpl";
	public static String defaultXmlInputFactory = "com.sun.xml.internal.stream.XMLInputFactoryImpl";

	public static String defaultSSLProtocol = "com.sun.net.ssl.internal.www.protocol";
	public static String defaultSSLProvider = "com.sun.net.ssl.internal.ssl.Provider";
	public static String defaultXPathFactory = "com.sun.org.apache.xpath.internal.jaxp.XPathFactoryImpl";
	/**
	 * Collects one loader per events element across every document and every call; nothing in this
	 * class clears it.
	 */
	static List<EventManager.EventManagerLoader> eventsManagers = new ArrayList();

	/**
	 * Replaced by each document that has a security element, so when several documents declare
	 * one, the last one read wins.
	 */
	static SecurityConfiguration userConfiguration = null;
	/**
	 * Replaced and immediately configured by each document that has a javaConfiguration element.
	 */
	static JavaConfiguration javaConfiguration = null;
	/**
	 * Maps each repository name to its repository; a name may appear only once across all
	 * documents, and getRepository and getRepositories read from this map.
	 */
	static Map<String, IDeliveryRepository> repositoryManagers = new HashMap<String, IDeliveryRepository>();
	
	
	/**
	 * Returns 0 on success and -1 on failure. XMLNS_SCEN and SESSION_MAIN_PREFIXE are required
	 * keys, while VAR_PREFIXE is optional and only produces a WARNING when absent. Every failure
	 * path writes to dLog, so CreateDebugLog must have succeeded first.
	 */
	static int InitInternalRessources() {
		// VAR_PREFIXE :
		VAR_PREFIXE = "";
		try {
			internalBundle = ResourceBundle.getBundle("internalResources",
					locale);

			// Get value of objects
			try {
				// A missing VAR_PREFIXE key is caught here, so the method goes on with the
				// required keys.
				VAR_PREFIXE = internalBundle.getString("VAR_PREFIXE");
			} catch (NullPointerException ex) {
				dLog.write("Init", "Global->InitInternalRessources", ex
						.getMessage(), 0, 0, "WARNING");
			} catch (MissingResourceException ex) {
				dLog.write("Init", "Global->InitInternalRessources", ex
						.getMessage(), 0, 0, "WARNING");
			} catch (Exception ex) {
				dLog.write("Init", "Global->InitInternalRessources", ex
						.getMessage(), 0, 0, "WARNING");
			}

			// A missing key raises MissingResourceException, which the outer catch turns into -1.
			XMLNS_SCEN = internalBundle.getString("XMLNS_SCEN");
			SESSION_MAIN_PREFIXE = internalBundle
					.getString("SESSION_MAIN_PREFIXE");

			return 0;
		} catch (NullPointerException ex) {
			// Failures are printed to standard output and also written to dLog at ERROR level.
			System.out.println(ex.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", ex
					.getMessage(), 0, 0, "ERROR");
			return -1;
		} catch (MissingResourceException ex) {
			System.out.println(ex.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", ex
					.getMessage(), 0, 0, "ERROR");
			return -1;
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			dLog.write("Init", "Global->InitInternalRessources", ex
					.getMessage(), 0, 0, "ERROR");
			return -1;
		}
	}
	
	// Command line arguments
	static public String[] args;

	/**
	 * Assigned by CreateDebugLog; stays null until then and stays null if construction fails.
	 */
	public static DebugLogI dLog = null;

	/**
	 * Visits the documents in the map's iteration order. For each one it handles events,
	 * repositories, security, javaConfiguration and then engine parameters. After the last
	 * document it adds the fallback repositories, the default sumVariables list and the host
	 * names, and publishes the host and port to GlobalVarI. It returns 0 or throws
	 * EngineExceptionI.
	 */
	private static int loadConfigurationDocuments(
			Map<Document, File> mapDocuments) throws EngineExceptionI {
		try {
			// Shared across all documents, so an rmiCallbackPort in one document keeps an rmiPort
			// read later in another document from changing the callback port.
			boolean callbackPortGiven = false;
			for (Document configDocument : mapDocuments.keySet()) {
				//////////////////// Events Managers /////////////////////
				NodeList lst = XPathAPI
						.selectNodeList(configDocument, "/*/events");
				// Every events element is accepted; unlike repositories, security and
				// javaConfiguration, a document may hold several.
				for (int i = 0; i < lst.getLength(); i++) {
					Node eventsNode = lst.item(i);
					EventManager.EventManagerLoader loader;
					Node fileNode = eventsNode.getAttributes().getNamedItem(
							"file");
					// A non-empty file attribute means the definition lives in a separate file;
					// otherwise the element itself holds it. Repositories, security and
					// javaConfiguration follow the same rule.
					if (fileNode != null && fileNode.getNodeValue() != null
							&& !fileNode.getNodeValue().isEmpty()) {
						File currentFile = mapDocuments.get(configDocument);
						// The file is resolved against the folder of the configuration file, e.g.
						// file="events.xml" in properties/engineParameters.xml gives
						// properties/events.xml, which is then made absolute.
						File f = new File(currentFile.getParentFile(), fileNode
								.getNodeValue());
						loader = new EventManager.EventManagerLoader(
								new File(f.getAbsolutePath()));
					} else {
						loader = new EventManager.EventManagerLoader(
								eventsNode);
					}
					// Only the loader is stored here; getLoadEventsManager asks each loader for
					// its EventManager later.
					eventsManagers.add(loader);
				}
				////////////////////// Repositories /////////////////////
				lst = XPathAPI.selectNodeList(configDocument, "/*/repositories");
				for (int i = 0; i < lst.getLength(); i++) {
					// At most one repositories element is allowed per document; reaching index 1
					// aborts the whole load, though other documents may each have their own.
					if (i == 1) {
						throw new EngineExceptionI(
								"Error impossible to add more than on repositories node");
					}
					Node repoNode = lst.item(i);

					RepositoryManager repoManager;
					Node fileNode = repoNode.getAttributes().getNamedItem(
							"file");
					if (fileNode != null && fileNode.getNodeValue() != null
							&& !fileNode.getNodeValue().isEmpty()) {
						File currentFile = mapDocuments.get(configDocument);
						File f = new File(currentFile.getParentFile(), fileNode
								.getNodeValue());
						repoManager = RepositoryManager
								.load(new File(f.getAbsolutePath()));
					} else {
						repoManager = RepositoryManager.load(repoNode);
					}

					// Each repository is checked against the default, reserved-name and uniqueness
					// rules before it is registered.
					Iterator<IDeliveryRepository> iter = repoManager
							.getRepositories();
					while (iter.hasNext()) {
						IDeliveryRepository repo = iter.next();
						// A non-webservice default repository becomes defaultRepository; a second
						// one aborts the load with both names in the message.
						if (repo.isDefault() && !repo.isWebservice()) {
							if (defaultRepository != null) {
								throw new EngineExceptionI(
										"Error, there is already a default repository: "
												+ defaultRepository.getName()
												+ ", impossible to add repo: "
												+ repo.getName());
							}
							defaultRepository = repo;
						} else if (repo.getName().equals("__default__")) {
							throw new EngineExceptionI(
									"Error \"__default__\" (reserved word) repository must be the default repository");
						}

						if (repositoryManagers.get(repo.getName()) != null) {
							throw new EngineExceptionI("Error repository: "
									+ repo.getName() + " already exists");
						}
						// A repository named wsdl must be a default repository and becomes the web
						// service repository. Any other webservice repository must also be a
						// default, and it replaces an earlier one without a check.
						if (repo.getName().equals("wsdl")) {
							if (!repo.isDefault()) {
								throw new EngineExceptionI(
										"Error \"wsdl\" (reserved word) repository must be the default web service repository");
							}
							webServiceRepository = repo;
						} else if (repo.isWebservice()) {
							if (!repo.isDefault()) {
								throw new EngineExceptionI(
										"Error webservice repository must be the default repository");
							}
							webServiceRepository = repo;
						}

						// Every repository that passes the checks is registered under its name,
						// including the default and web service ones.
						repositoryManagers.put(repo.getName(), repo);
					}
				}
				////////////////////// Repositories /////////////////////

				////////////////////// Security Configuration ///////////
				lst = XPathAPI.selectNodeList(configDocument, "/*/security");

				// Only one security element is allowed per document; a second one aborts the load.
				for (int i = 0; i < lst.getLength(); i++) {
					if (i == 1) {
						throw new EngineExceptionI(
								"Error impossible to add more than on security node");
					}
					Node repoNode = lst.item(0);
					Node fileNode = repoNode.getAttributes().getNamedItem(
							"file");
					if (fileNode != null && fileNode.getNodeValue() != null
							&& !fileNode.getNodeValue().isEmpty()) {
						File currentFile = mapDocuments.get(configDocument);
						File f = new File(currentFile.getParentFile(), fileNode
								.getNodeValue());
						userConfiguration = SecurityConfiguration
								.getClientConfiguration(new File(f
										.getAbsolutePath()));
					} else {
						userConfiguration = SecurityConfiguration
								.getClientConfiguration(repoNode);
					}
					// Each security configuration is initialised with a new ConfigEncryptor before
					// it replaces userConfiguration.
					userConfiguration.init(new ConfigEncryptor());

				}
				////////////////////// Security Configuration ///////////

				////////////////////// Java environment configuration ///////////
				lst = XPathAPI.selectNodeList(configDocument, "/*/javaConfiguration");
				
				for (int i = 0; i < lst.getLength(); i++) {
					if (i == 1) {
						throw new EngineExceptionI(
								"Error impossible to add more than on javaConfiguration node");
					}
					Node repoNode = lst.item(0);
					Node fileNode = repoNode.getAttributes().getNamedItem(
							"file");
					if (fileNode != null && fileNode.getNodeValue() != null
							&& !fileNode.getNodeValue().isEmpty()) {
						File currentFile = mapDocuments.get(configDocument);
						File f = new File(currentFile.getParentFile(), fileNode
								.getNodeValue());
						javaConfiguration = JavaConfiguration
								.getJavaConfiguration(new File(f
										.getAbsolutePath()));
					} else {
						javaConfiguration = JavaConfiguration
								.getJavaConfiguration(repoNode);
					}
					// configure is called as soon as the configuration is read, so a later
					// document applies its settings on top of an earlier one's.
					javaConfiguration.configure();						
				}
				
				////////////////////// Java environment configuration ///////////
				
				/////////////////////// ENGINE Properties //////////////////
				lst = XPathAPI.selectNodeList(configDocument,
						"/*/engineParameters/parameter");

				// Each parameter's name selects a static field to overwrite; unknown names are
				// ignored, and a name that appears again later replaces the earlier value.
				for (int i = 0; i < lst.getLength(); i++) {
					Node node = lst.item(i);
					if (node.getNodeName().equals("parameter")) {
						NamedNodeMap listeAttr = node.getAttributes();
						String parameterName;
						String parameterValue;
						// A single try covers each parameter: a missing name or value attribute,
						// or a number that does not parse, silently skips that parameter and
						// leaves the field unchanged.
						try {
							parameterName = listeAttr.getNamedItem("name")
									.getNodeValue();
							parameterValue = listeAttr.getNamedItem("value").getNodeValue();
							// e.g. value="5000" sets MEMORY_LOG_SCAN_DELAY to 5000, while
							// value="5s" is skipped and the field keeps its previous value.
							if (parameterName.equals("memoryLogScanDelay")) {
								Global.MEMORY_LOG_SCAN_DELAY = Long.valueOf(listeAttr
										.getNamedItem("value").getNodeValue())
										.longValue();
							} else if (parameterName
									.equals("memoryLogCacheDelay")) {
								Global.MEMORY_LOG_CACHE_DELAY = Long.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).longValue();
							} else if (parameterName.equals("rmiPort")) {
								// The callback port follows rmiPort unless rmiCallbackPort was
								// given.
								Global.RMI_PORT = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
								// e.g. rmiPort 43000 alone sets both ports to 43000, while rmiPort
								// 43000 with rmiCallbackPort 43010 gives 43000 and 43010 in either
								// order.
								if (!callbackPortGiven)
									Global.RMI_CALLBACK_PORT = Global.RMI_PORT;
							} else if (parameterName.equals("rmiCallbackPort")) {
								Global.RMI_CALLBACK_PORT = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
								callbackPortGiven = true;
							} else if (parameterName.equals("temporaryFolder")) {
								Global.TEMPORARY_FOLDER = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("sessionFolder")) {
								Global.SESSION_FOLDER = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("deliveryFolder")) {
								Global.DELIVERY_FOLDER = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("repositoryCacheFolder")) {
								Global.REPOSITORY_CACHE_FOLDER = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("deliveryExtension")) {
								try {
									Global.DELIVERY_EXTENSION = listeAttr
											.getNamedItem("value").getNodeValue();
								} catch (Exception ex) {
								}
							} else if (parameterName.equals("userLogDefaultName")) {
								try {
									USERLOG_DEFAULT_NAME = listeAttr
											.getNamedItem("value").getNodeValue();
								} catch (Exception ex) {
								}
							} else if (parameterName.equals("javaSecurityPolicy")) {
								try {
									JAVA_SECURITY_POLICY = listeAttr
											.getNamedItem("value").getNodeValue();
								} catch (Exception ex) {
								}
							} else if (parameterName.equals("defaultFetchSize")) {
								try {
									Global.DEFAULT_FETCH_SIZE = Integer
											.valueOf(
													listeAttr.getNamedItem(
															"value")
															.getNodeValue())
											.intValue();
								} catch (Exception ex) {
								}
							} else if (parameterName.equals("defaultBatchSize")) {
								Global.DEFAULT_BATCH_SIZE = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
							} else if (parameterName.equals("rmiHost")) {
								Global.RMI_HOST = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapHost")) {
								Global.SOAP_HOST = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("rmiName")) {
								Global.RMI_NAME = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("defaultJdbcConnectionTimeout")) {
								Global.DEFAULT_JDBC_CONN_TIMEOUT = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
							} else if (parameterName.equals("defaultJdbcQueryTimeout")) {
								Global.DEFAULT_JDBC_QUERY_TIMEOUT = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
							} else if (parameterName.equals("launchExecutionEngine")) {
								// Boolean.valueOf never throws here: "TRUE" gives true, while
								// "yes" or "1" gives false.
								Global.launchExecutionEngine = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("launchSchedulerEngine")) {
								Global.launchSchedulerEngine = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("launchReportEngine")) {
								Global.launchReportEngine = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("useDebugLogFile")) {
								Global.useDebugLogFile = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("debugLogFile")) {
								Global.debugLogFile = listeAttr.getNamedItem(
										"value").getNodeValue();
							} else if (parameterName.equals("debugLevel")) {
								// Parsed as an int; a non-numeric debugLevel keeps 0, and
								// CreateDebugLog then applies whatever value is held.
								Global.debugLevel = Integer.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).intValue();
							} else if (parameterName.equals("debugMode")) {
								Global.debugMode = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName
									.equals("debugCarriageReturn")) {
								Global.debugCarriageReturn = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName
									.equals("defaultSessionReportNumber")) {
								Global.DEFAULT_SESSION_REPORT_NUMBER = Integer
										.valueOf(
												listeAttr.getNamedItem("value")
														.getNodeValue())
										.intValue();
							} else if (parameterName.equals("internalDbTcpPort")) {
								Global.INTERNALDB_TCP_PORT = listeAttr
										.getNamedItem("value").getNodeValue();
								
								
								
							} else if (parameterName.equals("internalDbWebPort")) {
								Global.INTERNALDB_WEB_PORT = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (!startInternalDbOverride
									&& parameterName.equals("startInternalDb")) {
								// Read only when startInternalDbOverride is false, because that
								// condition sits inside the else-if chain.
								Global.startInternalDb = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("startSoapServer")) {
								Global.startSoapServer = Boolean.valueOf(
										listeAttr.getNamedItem("value")
												.getNodeValue()).booleanValue();
							} else if (parameterName.equals("soapServerPort")) {
								Global.soapServerPort = listeAttr
										.getNamedItem("value").getNodeValue();
							

							} else if (parameterName.equals("wsdlFilePath")) {
								Global.wsdlFilePath = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapServerUser")) {
								Global.soapServerUser = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapServerPassword")) {
								Global.soapServerPassword = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapServerUncryptedPassword")) {
								Global.soapServerUncryptedPassword = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapServerThreadPoolSize")) {
								Global.soapServerThreadPoolSize = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("soapServerStartWithJdk")) {
								// Boolean.valueOf returns false for any value other than "true";
								// the catch covers a missing value attribute by forcing false.
								try {
									Global.soapServerStartWithJdk = Boolean
											.valueOf(
													listeAttr.getNamedItem(
															"value")
															.getNodeValue())
											.booleanValue();
									
								} catch (Exception ex) {
									
									Global.soapServerStartWithJdk = false;
								}
							} else if (parameterName.equals("httpRestServerUser")) {
								Global.httpRestServiceUser = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("httpRestServerPassword")) {
								Global.httpRestServicePassword = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("httpRestServerUncryptedPassword")) {
								Global.httpRestServiceUncryptedPassword = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("javaExtensionpath")) {
								Global.javaExtensionpath = listeAttr
										.getNamedItem("value").getNodeValue();
							} else if (parameterName.equals("stackTraceOnStdOutput")) {
								// Uses parameterValue, which was read before the chain of name
								// comparisons, so a missing value attribute has already skipped
								// this parameter.
								Global.stackTraceOnStdOutput = Boolean
										.valueOf(parameterValue);
							} else if (parameterName.equals("statisticsOnStdOutput")) {
								Global.statisticsOnStdOutput = Boolean
										.valueOf(parameterValue);
							}else if (parameterName.equals("sumVariables")) {
								sumVariables = new ArrayList<String>();
								// e.g. "SQL_NB_ROWS, OUT_FILE_SIZE\nXML_NB_TEXTS" gives three
								// trimmed names. An empty segment between two separators is kept
								// as an empty name, and a later sumVariables parameter replaces
								// the whole list.
								for (String var : parameterValue.split("\n|,")) {
									sumVariables.add(var.trim());
								}
							} else if (parameterName.equals("verbose")) {
								// Only a false verbose is updated, so configuration can switch
								// verbose mode on but never off.
								if (!verbose) {
									verbose = Boolean.valueOf(parameterValue);
								}
								
							} else if (parameterName.toLowerCase().equals("activesecurerandomforsessionid")) {
								// These names are compared in lower case, so
								// "ActiveSecureRandomForSessionId" and
								// "activesecurerandomforsessionid" both match.
								randomSecure = Boolean.valueOf(parameterValue);
							} else if (parameterName.toLowerCase().equals("activedeliverydocumentcloning")) {
								activeDeliveryDocumentCloning = Boolean.valueOf(parameterValue);
							} else if (parameterName.toLowerCase().equals("webserviceinputmessagekeep") ) {
								// The parameter name is matched in any case, but the value must
								// match a constant name exactly, or valueOf throws and the default
								// stays.
								webServiceKeepInputMessage = KeepMessageStrategy.valueOf(parameterValue);
							} else if (parameterName.toLowerCase().equals("webserviceoutputmessagekeep") ) {
								webServiceKeepOutputMessage = KeepMessageStrategy.valueOf(parameterValue);
							} else if (parameterName.toLowerCase().equals("webservicefaultmessagekeep") ) {
								webServiceKeepFaultMessage = KeepMessageStrategy.valueOf(parameterValue);
							}
						} catch (Exception e) {
						}
					}
				}
			}
				// The fallback repository is named default unless a repository of that name
				// already exists, in which case the reserved name __default__ is used; it is
				// rooted at the last deliveryFolder read.
				if (defaultRepository == null) {
					String defaultName = "default";
					if (repositoryManagers.get(defaultName) != null) {
						defaultName = "__default__";
					}
					defaultRepository = new FileRepositoryImpl(defaultName, DELIVERY_FOLDER, true);
					repositoryManagers.put(defaultName, defaultRepository);
				}
				// No declared repository can already hold the name wsdl at this point, because one
				// named wsdl would have set webServiceRepository.
				if (webServiceRepository == null) {
					webServiceRepository = new FileRepositoryImpl("wsdl", DELIVERY_FOLDER + File.separator + "wsdl", true);
					repositoryManagers.put("wsdl", webServiceRepository);
				}



				// The default list applies only when no sumVariables parameter was read in any
				// document.
				if (sumVariables == null) {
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

				// An empty RMI_HOST becomes the local host name; a failing lookup throws
				// UnknownHostException, which is wrapped below.
				if (Global.RMI_HOST.equals("")) {
					Global.RMI_HOST = getLocalHost().getHostName();
				}
				// Publishing to GlobalVarI catches every Throwable, so a failure here is printed
				// but does not stop the load.
				try {
					GlobalVarI.currentRMIHost = RMI_HOST;
					GlobalVarI.currentRMIPort = RMI_PORT;
					GlobalVarI.setGlobalProperties(new GlobalVarI.GlobalProperties(XML_ENGINE_REPOSITORY));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// SOAP_HOST falls back to the local host name in the same way as RMI_HOST.
				if (Global.SOAP_HOST.equals("")) {
					Global.SOAP_HOST = getLocalHost().getHostName();
				}

				// Default extension folder, relative to the working directory, used when no
				// javaExtensionpath parameter was read.
				if (javaExtensionpath == null) {
					javaExtensionpath = "extension/java";
				}

				// Reaching here returns 0; every failure leaves the method by an exception
				// instead.
				return 0;
			} catch (UnknownHostException ex) {
				// Logs through the log4j main category directly, because dLog does not exist yet
				// at this stage of startup.
				Logger logger2 = Logger.getLogger("com.zenriza.engine.main");
				logger2.error("Global->getLstParametersInRepository", ex);
				throw new EngineExceptionI("Exception in getLstParametersInRepository", ex);
			} catch (Exception ex) {
				Logger logger2 = Logger.getLogger("com.zenriza.engine.main");
				logger2.error("Global->getLstParametersInRepository", ex);
			throw new EngineExceptionI(
					"Exception in getLstParametersInRepository", ex);
		}
	}

	/**
	 * Initialize debugLog object.
	 */
	static int CreateDebugLog() {
		// Returns -1 only if constructing DebugLogI fails with a NullPointerException or a
		// MissingResourceException. When useDebugLogFile is false, a DebugLogI is still built but
		// none of the configured settings are applied to it.
		try {
			if (useDebugLogFile) {
				try {
					dLog = new DebugLogI();
				} catch (NullPointerException ex) {
					System.out.println(ex.getMessage());
					return -1;
				} catch (MissingResourceException ex) {
					System.out.println(ex.getMessage());
					return -1;
				}
				try {
					// A failing setMode falls back to the full "INFO & DEBUG & ERROR & WARNING"
					// mode.
					dLog.setMode(debugMode);
				} catch (NullPointerException ex) {
					dLog.setMode("INFO & DEBUG & ERROR & WARNING");
				} catch (MissingResourceException ex) {
					dLog.setMode("INFO & DEBUG & ERROR & WARNING");
				}
				try {
					dLog.setLevel(debugLevel);
				} catch (NullPointerException ex) {
					// If applying the configured level fails, the level is set to 999.
					dLog.setLevel(999);
				} catch (MissingResourceException ex) {
					dLog.setLevel(999);
				}

				try {
					// Only a MissingResourceException falls back to the platform line separator;
					// any other exception propagates.
					dLog.setCarriageReturn(debugCarriageReturn);
				} catch (MissingResourceException ex) {
					dLog
							.setCarriageReturn(System
									.getProperty("line.separator"));
				}
			} 
			else {
				dLog = new DebugLogI();
			}
			return 0;
		} catch (NullPointerException ex) {
			System.out.println(ex.getMessage());
			return -1;
		} catch (MissingResourceException ex) {
			System.out.println(ex.getMessage());
			return -1;
		}
	}

	/**
	 * <p> Method used to get a directory String from a path String
	 * (for instance, called with folder = "folder1/folder2/file" will return
	 * the "folder1/folder2" String.</p>
	 * @param folder directory to process
	 * @return father directory String
	 */
	public static String getFatherInString(String folder) {
		// A path without any "/" makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException; "a/b/" gives "a/b".
		return folder.substring(0, folder.lastIndexOf(VARIABLE_PATH_SEPARATOR));
	}

	/**
	 * Only a negative level shortens the path, removing that many trailing segments; a level of
	 * zero or more returns the path unchanged.
	 */
	public static String getFatherInString(String folder, int level) {
		if (level >= 0)
			return folder;
		int i = 0;
		int j = 0;
		int index = folder.length();
		// e.g. "a/b/c/d" with level -2 finds "/" at 5 and then at 3, returning "a/b"; once no
		// separator is left the loop stops, so "a/b" with level -5 returns "a".
		while ((i != level) && (j != -1)) {
			i--;
			j = folder.lastIndexOf(VARIABLE_PATH_SEPARATOR, index - 1);
			if (j != -1) {
				index = j;
			}
		}
		return folder.substring(0, index);
	}

	/** Method to adapt a variable name to the local path of a scenario object.
	 * @param context engine context used to resolve the name
	 * @param name name of variable in the scenario object
	 * @param referingActionName name of scenario object
	 * @return name of variable to use adapted to local path of scenario object
	 */
	public static String resolveVariableName(EngineContextI context,
			String name, String referingActionName) {
		// Delegates to the context, which resolves the local name relative to the scenario object.
		return context.resolveVariableName(name, referingActionName);
	}

	/** Method to transform an expression which contains variables encoded
	 *  with the format ${variableName}$ to their displayable value.
	 * @param name name of the scenario object the variables are resolved for
	 * @param context engine context holding the variables
	 * @param expression expression to transform
	 * @return the transformed expression, or the expression itself if nothing was replaced
	 */
	public static String transformVariableExpression(String name,
			EngineContextI context, String expression) {
		// e.g. "id=${x}$;" with x holding 5 becomes "id=5;". A variable that cannot be read keeps
		// its "${x}$" text, and a null expression returns null through the NullPointerException
		// catch.
		String result = "";
		int pos = 0;
		int pos1, pos2;
		try {
			// First we replace all variables
			while (true) {
				// Search resumes at pos, so text copied from a variable's value is never scanned
				// again; a value that contains "${" is not expanded.
				pos1 = expression.indexOf("${", pos);
				if (pos1 == -1) {
					break;
				}
				result += expression.substring(pos, pos1);
				pos2 = expression.indexOf("}$", pos1);
				if (pos2 == -1) {
					// Unterminated variable: keep the rest as is
					pos = pos1;
					break;
				}
				String localName = expression.substring(pos1 + 2, pos2);
				// The name inside the markers is resolved against the scenario object's path
				// before lookup, as in resolveVariableName.
				String fullName = context.resolveVariableName(localName, name);
				try {
					IVariable variable = context.getVariable(fullName);
					result += variable.getValue().toString();
				} catch (Exception ex) {
					// A missing variable, or one whose value is null, throws inside the lookup,
					// and the original placeholder is copied back so that the caller still sees
					// it.
					result += "${" + localName + "}$";
				}
				pos = pos2 + 2;

			}
			// Nothing has been consumed when the expression has no "${", and the expression is then
			// returned as is. Any exception also returns the original expression.
			if (pos == 0) {
				return expression;
			} else {
				return result
						+ expression.substring(pos, expression.length());
			}
		} catch (NullPointerException ex) {
			return expression;
		} catch (Exception ex) {
			return expression;
		}
	}

	/**
	 * Substitutes the variables of a parameter, then applies the "e", the
	 * optional "b" and the "s" substitution scripts.
	 * 
	 * @param variableName : parameter value to transform
	 * @param transformScript : also apply the "b" substitution script
	 */
	public static String transformStringParameter(IActionContext context, String variableName, EngineContextI engineContext,
			boolean transformScript) throws EngineExceptionI {
		try {
			// A new ScriptManagerI is created on every call, so no script state carries over
			// between parameters.
			ScriptManagerI scriptManager = new ScriptManagerI();
			String result = null;
			String variableSubstitution = Global.transformVariableExpression(context.getActionName(), engineContext, variableName);
			try {
				// The steps run in a fixed order: variables first, then "e", then "b" only if
				// transformScript is set, then "s". Each step works on the previous step's output.
				result = scriptManager.executeSubstitutionScript(context, variableSubstitution, "e");
				if (transformScript) {
					result = scriptManager.executeSubstitutionScript(context, result, "b");
				}
				result = scriptManager.executeSubstitutionScript(context, result, "s");
			} catch (EngineExceptionI e) {
				// Exception type 7 is tolerated when the context allows scripting errors
				if (e.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT && context.getAllowsScriptingErrors()) {
					// nothing to do
				} else {
					throw new EngineExceptionI(e);
				}
			}
			// After a tolerated script error, result holds the last successful step's output, or
			// null if the "e" step itself failed.
			return result;
		} catch (NullPointerException ex) {
			// A NullPointerException anywhere, such as a null context, is reported with the
			// parameter's value in the message.
			throw new EngineExceptionI("Parameter '" + variableName + "' is null !", ex);
		} catch (EngineExceptionI ex) {
			throw new EngineExceptionI(ex);
		} catch (Exception ex) {
			throw new EngineExceptionI(ex);
		}
	}

	/**
	 * Returns the parameters of a log.
	 * 
	 * @return a map of parameters (name, value)
	 * @param logName
	 *            the user log name
	 */
	public static Map<String, String> getLstLogParametersInRepository(String logName)
			throws EngineExceptionI {
		// Returns null for a log name that has no definition.
		return allLogParameters.get(logName);
	}

	/**
	 * Returns the shared map itself, so changes a caller makes to it are seen by every other
	 * caller.
	 */
	public static Map<String, Map<String, String>> getAllLogParameters() {
		return allLogParameters;
	}

	/**
	 * Gets the RMI API version from the engine versions bundle.
	 * 
	 * @return the RMI API version
	 */
	public static String getApiVersion() {
		// getBundle throws MissingResourceException when engineVersions cannot be found, and that
		// exception is not caught here.
		if (engineVersionsBundle == null) {
			engineVersionsBundle = ResourceBundle.getBundle("engineVersions",
					locale);
		}
		try {
			// A missing key also throws MissingResourceException from getString; only a
			// NullPointerException is swallowed, which returns the previously cached value.
			apiVersion = engineVersionsBundle.getString("rmiApiVersion");
		} catch (NullPointerException ex) {
		}
		return apiVersion;
	}

	/**
	 * Gets the command version from the engine versions bundle.
	 * 
	 * @return the command version
	 */
	public static String getCommandVersion() {
		if (engineVersionsBundle == null) {
			engineVersionsBundle = ResourceBundle.getBundle("engineVersions",
					locale);
		}
		try {
			commandVersion = engineVersionsBundle.getString("commandVersion");
		} catch (NullPointerException ex) {
		}
		return commandVersion;
	}

	/**
	 * Returns the current time in milliseconds, always different from the
	 * previously returned value.
	 */
	public static synchronized String getTimestamp() {
		// synchronized, so concurrent callers each get a different value.
		String currentTimeStamp = preTimeStamp;

		// Busy-waits until the millisecond clock moves on, e.g. with preTimeStamp "1000" and the
		// clock still at 1000, it spins until it reads 1001.
		while (currentTimeStamp.equals(preTimeStamp)) {
			currentTimeStamp = Long.valueOf(System.currentTimeMillis())
					.toString();
		}
		preTimeStamp = currentTimeStamp;
		return preTimeStamp;
	}


	public static Logger getUserConsoleLogger() {
		return userConsoleLogger;
	}


	/**
	 * The first successful call caches the address, and later calls return it without a new
	 * lookup.
	 */
	public static InetAddress getLocalHost() throws UnknownHostException {
		if (localHost == null)
			localHost = InetAddress.getLocalHost();
		return localHost;
	}


	public static boolean isActivedeliverydocumentcloning() {
		return activeDeliveryDocumentCloning;
	}

	public static boolean isRandomSecure() {
		return randomSecure;
	}

	/**
	 * True only when a security configuration exists and it holds at least one user.
	 */
	public static boolean hasUser() {
		if (userConfiguration != null && userConfiguration.getUsers() != null
				&& userConfiguration.getUsers().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no security configuration was loaded; otherwise the lookup is left to the
	 * configuration.
	 */
	public static SecurityConfiguration.User getUser(String login) {
		if (userConfiguration == null) {
			return null;
		}
		return userConfiguration.getUser(login);
	}
		
	public static Collection<EventManager> getLoadEventsManager() throws JAXBException
	 {
		List<EventManager> events = new ArrayList<EventManager>();
		// A new EventManager list is built from the stored loaders on every call; a JAXBException
		// from any loader aborts the whole call.
		for (EventManager.EventManagerLoader loader : eventsManagers) {
			events.add(loader.getEventManager());
		}
		return events;
	}

	public static IDeliveryRepository getRepository(String repositoryName) throws EngineExceptionI {
		
		// A null name selects the default repository, and "wsdl" always selects the web service
		// repository, even when that repository was registered under another name.
		if (repositoryName == null) {
			return defaultRepository;
		} else {
			if (repositoryName.equals("wsdl")) {
				return webServiceRepository;
			} else {
				IDeliveryRepository repo = repositoryManagers.get(repositoryName);
				if (repo == null) {
					throw new EngineExceptionI("Error there is no repository named: \""+repositoryName+"\"");				
				} else {
					return repo;
				}				
			}
		}
	}

	public static String getFileAppenderNewFileName(String fileName,
			boolean portInFilename) {
		// "%port" becomes the RMI port, optionally followed by a job, session or delivery-path
		// mark. For example, with port 42000, "log/com.zenriza.engine.%port.log" becomes
		// "log/com.zenriza.engine.42000.log". With portInFilename and job "J" it becomes
		// "...42000.J.log". For delivery path "C:\d/x.deliv" the mark is "42000.C_d_x.deliv". Job
		// name wins over session name, and session name wins over delivery path.
		if (fileName.contains("%port")) {
			// Uses RMI_PORT as it stands when called, so the rmiPort parameter must already have
			// been parsed for the right port to appear.
			String mark = Integer.valueOf(RMI_PORT).toString();
			// Job name, session name and delivery path are only considered when portInFilename is
			// true; otherwise the mark is the port alone.
			if (portInFilename) {
				if (StartDelivery.jobName != null) {
					mark += "." + StartDelivery.jobName;
				} else if (StartDelivery.sessionName != null) {
					mark += "." + StartDelivery.sessionName;
				} else if (StartDelivery.deliveryPath != null) {
					// The colon is removed before both kinds of slash are turned into underscores,
					// so a Windows drive letter joins the next path segment.
					mark += "."
							+ StartDelivery.deliveryPath.replace(":", "")
									.replaceAll("/", "_")
									.replaceAll("\\\\", "_");
				}
			}
			fileName = fileName.replaceAll("%port", mark);
		}
		return fileName;
	}

	public static String applyStringTransform(String context, String value) throws OtherExceptionI {
		// A new ResourceCipher is built from the context string on each call, and the value is
		// passed to its encryptString.
		ResourceCipher cr = new ResourceCipher(context);
		return cr.encryptString(value);
	}

	public static String applyStringTransformWithContext(String context, String value, String username) throws OtherExceptionI {
		// Builds the cipher from the context string in the same way, then passes the value to
		// decryptString.
		ResourceCipher cr = new ResourceCipher(context);
		return cr.decryptString(value);
	}
	public static List<String> getRemoteHosts() {
		// With no security configuration or no remote hosts, it returns Collections.EMPTY_LIST,
		// which is immutable.
		if (userConfiguration != null && userConfiguration.getRemoteHosts() != null) {
			return userConfiguration.getRemoteHosts();
		}
		return Collections.EMPTY_LIST;
	}

	public static Set<String> getRepositories() {
		// Returns the live key set of the map, so later registrations show up in it, and removing
		// a name from it removes the repository too.
		return repositoryManagers.keySet();
	}

	/**
	 * Reads the enabled log definitions of a configuration document into the
	 * given map, keyed by user log name.
	 */
	static void readLogParameters(Map<String, Map<String, String>> logParameters, Document document)
			throws ParserConfigurationException, SAXException, IOException,
			TransformerException, XPathFactoryConfigurationException, XPathExpressionException {
		NodeList lst = XPathAPI.selectNodeList(document, "/*/logs/log");
		for (int i = 0; i < lst.getLength(); i++) {
			Node logNode = lst.item(i);
			NamedNodeMap listeAttr = logNode.getAttributes();
			String enable = listeAttr.getNamedItem("enable") != null
					? listeAttr.getNamedItem("enable").getNodeValue() : null;
			// A missing userLogName or userLogClass attribute throws NullPointerException out of
			// this method.
			if (enable == null || !enable.equals("false")) {
				String logName = listeAttr.getNamedItem("userLogName").getNodeValue();
				if (listeAttr.getNamedItem("userLogName").getNodeValue().equals(logName)) {
					// A later log with the same name replaces the whole parameter map of an
					// earlier one, both within a document and across documents sharing the target
					// map.
					Map<String, String> parameters = new HashMap<String, String>();
					logParameters.put(logName, parameters);
					parameters.put("userLogName", listeAttr.getNamedItem("userLogName").getNodeValue());
					parameters.put("userLogClass", listeAttr.getNamedItem("userLogClass").getNodeValue());
					String autoUpdate;
					try {
						// autoUpdate is "false" when the attribute is absent.
						autoUpdate = listeAttr.getNamedItem("autoUpdate").getNodeValue();
					} catch (Exception ex) {
						autoUpdate = "false";
					}
					parameters.put("autoUpdate", autoUpdate);
					NodeList children = logNode.getChildNodes();
					// Only direct children named parameter are read, and each one's name and value
					// go into the same map. A child named userLogName, userLogClass or autoUpdate
					// overwrites the attribute value stored before it.
					for (int j = 0; j < children.getLength(); j++) {
						Node child = children.item(j);
						if (child.getNodeName().equals("parameter")) {
							NamedNodeMap childAttr = child.getAttributes();
							parameters.put(childAttr.getNamedItem("name").getNodeValue(),
									childAttr.getNamedItem("value").getNodeValue());
						}
					}
				}
			}
		}
	}
	
	
}
