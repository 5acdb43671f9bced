/*
 * Starts the engine process: it parses the command line into Global settings, loads resources,
 * then picks one of three runs. With -startdb true and no -updatedb it only starts the internal
 * database. With -updatedb it upgrades the user log database and exits. Otherwise it builds the
 * EngineServer, compiles and loads Java extensions, sets missing system properties and starts the
 * named services through ServiceManager. The log helpers attach console and rolling file appenders
 * to named log4j loggers without duplicating existing ones.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.compiler.CompileAndLoad;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.userLog.manager.UserLogManager;

import java.io.File;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class EngineStartI {

	/**
	 * Walks args once, matching option names case-insensitively and consuming each option's value
	 * by advancing i. Returns the code from Global.InitRessources, which main treats as fatal when
	 * it is non-zero.
	 */
	private static int parseCommandLine(String args[]) throws EngineExceptionI
	{
		int i = 0;
		String port = null;
		String confFile = null;

		for (; i < args.length; i++)
		{
			if (args[i].toLowerCase().equals("-wait"))
			{
				// If an option that needs a value comes last, usage is printed and the process
				// ends with exit code -1.
				if (i == args.length - 1)
				{
					System.err.println("The -wait argument must be followed by a number of millisecond");
					printUsage();
					System.exit(-1);
				}
				try
				{
					// Sleeps before the remaining options are read, so a later -conf or -port is
					// handled after the delay; zero or negative values skip the sleep.
					long delay = Long.parseLong(args[++i]);
					if (delay > 0)
						Thread.sleep(delay);
				}
				catch (NumberFormatException exception)
				{
					// an unreadable delay is ignored
				}
				catch (InterruptedException exception)
				{
					throw new EngineExceptionI(exception);
				}
			}
			// display usage
			else if (args[i].toLowerCase().equals("-usage"))
			{
				printUsage();
				System.exit(-1);
			}
			// -port
			else if (args[i].toLowerCase().equals("-port"))
			{
				if (i == args.length - 1)
				{
					System.err.println("The -port argument must be followed by a file port number");
					printUsage();
					System.exit(-1);
				}
				port = args[++i];
			}
			else if (args[i].toLowerCase().equals("-conf"))
			{
				if (i == args.length - 1)
				{
					System.err.println("The -conf argument must be followed by an engine configuration file path");
					printUsage();
					System.exit(-1);
				}
				confFile = args[++i];

				// the configuration file must exist
				try
				{
					// A missing file throws inside this try, so the general catch below rethrows
					// it wrapped with the "Problems accessing" message.
					File file = new File(confFile);
					if (!file.exists())
						throw new EngineExceptionI("Engine parameters file not found");
				}
				catch (SecurityException exception)
				{
					throw new EngineExceptionI("Problems accessing the engine parameters file", exception);
				}
				catch (Exception exception)
				{
					throw new EngineExceptionI("Problems accessing the engine parameters file", exception);
				}
			}
			else if (args[i].toLowerCase().equals("-verbose"))
			{
				Global.verbose = true;
			}
			else if (args[i].toLowerCase().equals("-loglevel"))
			{
				// Unlike the other value options, a trailing -loglevel with no value is silently
				// ignored.
				if (i != args.length - 1)
				{
					Global.logLevel = args[++i];
				}
			}
			else if (args[i].toLowerCase().equals("-logmonoconnection"))
			{
				Global.logMonoConnection = true;
			}
			else if (args[i].toLowerCase().equals("-updatedb"))
			{
				Global.onlylogupdate = true;
			}
			else if (args[i].toLowerCase().equals("-startdb"))
			{
				if (i == args.length - 1)
				{
					System.err.println("The -startDb argument must be followed by true or false");
					printUsage();
					System.exit(-1);
				}
				
				try{
					 i++;
					 String tmp = args[i];
					 // Boolean.valueOf yields true only for "true" in any letter case, and false
					 // for any other word. The override flag records that the value came from the
					 // command line, which main requires before the database-only run.
					 Global.startInternalDb = Boolean.valueOf(tmp); 
					 Global.startInternalDbOverride = true;
				}catch(Exception ex) {
					System.err.println("The -startDb argument must be followed by true or false");
					printUsage();
					System.exit(-1);
				}
				
			}
		}
		
		// Global is updated only after the whole loop, so when an option is repeated the last
		// value wins. Integer.parseInt throws NumberFormatException for a non-numeric port.
		if (confFile != null) Global.XML_ENGINE_REPOSITORY = confFile;
		if (port != null) Global.RMI_PORT = Integer.parseInt(port);
		
		int rc = Global.InitRessources(false);
		// The parameters file sets rmiPort while it is read, so a -port given on the command line
		// is applied again afterwards to win over it.
		if (port != null)
			GlobalVarI.currentRMIPort = Global.RMI_CALLBACK_PORT = Global.RMI_PORT = Integer.parseInt(port);
		return rc;
	}

	private static void printUsage()
	{
		System.out.println("Usage : ");
		System.out.println("\tcommand [-port rmiPort] [-conf propertyFileName]");
		System.out.println("");
		System.out.println("Parameters : ");
		System.out.println("\t-usage -> some help on the command");
		System.out.println("\t-port <rmiPort> -> the Rmi tcp/ip port on wich the engine can be accessed");
		System.out.println("\t-conf <propertyFileName> -> an engine parameters file");
		System.out.println("\t-verbose -> verbose mode");
		System.out.println("\t-updatedb");
		System.out.println("\t-startdb [true|false]");
		System.out.println("\t-logLevel <DEBUG | INFO | ERROR | FATAL | OFF | TRACE | WARN | ALL> -> set the log level");
	}

	
	/**
	 * Adds a console appender with the given pattern only when the logger has none yet, so
	 * repeated calls never duplicate console output.
	 */
	static void addConsoleAppender(String loggerName, String logPattern)
	{
		Logger logger = Logger.getLogger(loggerName);
		@SuppressWarnings("rawtypes")
		Enumeration listAppenders = logger.getAllAppenders();
		ConsoleAppender consoleAppender = null;
		while (listAppenders.hasMoreElements())
		{
			Appender appender = (Appender) listAppenders.nextElement();
			if (appender instanceof ConsoleAppender)
				consoleAppender = (ConsoleAppender) appender;
		}
		if (consoleAppender == null)
		{
			consoleAppender = new ConsoleAppender(new PatternLayout(logPattern));
			logger.addAppender(consoleAppender);
		}
	}
	
	public static void addDefaultConsoleAppender(String loggerName)
	{
		addConsoleAppender(loggerName, "%d{dd/MM/yyyy HH:mm:ss,SSS} - %m%n");
	}
	
	
	/**
	 * Maps Global.logLevel case-insensitively onto a log4j level; an unrecognised value leaves the
	 * level unchanged. It then either creates a rolling file appender or, when deleteFirst is set,
	 * closes and removes the existing one and deletes its file.
	 */
	static void configureFileAppender(String loggerName, boolean appendFile, boolean deleteFirst, String baseFileName)
	{
		Logger logger = Logger.getLogger(loggerName);
		
		if (Global.logLevel != null) {
			if (Global.logLevel.toLowerCase().equals("debug")) logger.setLevel(Level.DEBUG); else
			if (Global.logLevel.toLowerCase().equals("info")) logger.setLevel(Level.INFO); else
			if (Global.logLevel.toLowerCase().equals("error")) logger.setLevel(Level.ERROR); else
			if (Global.logLevel.toLowerCase().equals("fatal")) logger.setLevel(Level.FATAL); else
			if (Global.logLevel.toLowerCase().equals("off")) logger.setLevel(Level.OFF); else
			if (Global.logLevel.toLowerCase().equals("trace")) logger.setLevel(Level.TRACE); else
			if (Global.logLevel.toLowerCase().equals("warn")) logger.setLevel(Level.WARN); else
			if (Global.logLevel.toLowerCase().equals("all")) logger.setLevel(Level.ALL);
		}
		
		
		FileAppender fileAppender = null;
		@SuppressWarnings("rawtypes")
		Enumeration listAppenders = logger.getAllAppenders();
		// Keeps the last FileAppender found, RollingFileAppender instances included.
		while (listAppenders.hasMoreElements()) {
			Appender appender = (Appender) listAppenders.nextElement();
			if (appender instanceof FileAppender) fileAppender = (FileAppender) appender;
		}

		if ((fileAppender == null) && (!deleteFirst)) {
			try {
				// Any failure while creating the appender is swallowed, leaving fileAppender null,
				// which turns the logger off below.
				String logFileName = Global.getFileAppenderNewFileName(baseFileName, appendFile);
				// Keeps up to four backups of 10,000,000 bytes each, rolling over when the file
				// reaches that size.
				fileAppender = new RollingFileAppender(
					new PatternLayout("%d{dd/MM/yyyy HH:mm:ss,SSS} %-5p - %m%n"), logFileName);
				
				((RollingFileAppender)fileAppender).setMaxBackupIndex(4);
				((RollingFileAppender)fileAppender).setMaximumFileSize(10000000);

				logger.addAppender(fileAppender);
			} catch (Exception e) {}
		}
		if (fileAppender != null) {
			// After deletion the logger keeps its level but has no file appender; a later call
			// with deleteFirst false creates a fresh one.
			if (deleteFirst) {
				String filePath = fileAppender.getFile();
				fileAppender.close();
				logger.removeAppender(fileAppender);
				File file = new File(filePath);
				if (file.exists()) file.delete();
			}
		} else {
			// Reached when no file appender existed and either deleteFirst was set or creation
			// failed. For example, deleteFirst true on a logger without a file appender switches
			// the logger off.
			logger.setLevel(Level.OFF);
		}
	}

	/**
	 * Global.args is stored before parsing so that other code can read the raw arguments.
	 */
	public static void main(String[] args) throws Throwable
	{
		Global.args = args;
		
		int rc = parseCommandLine(args);
		
		if (rc != 0) {
			System.out.println("Fatal error ! Ressource initialization not possible...");
			System.exit(-3);
		}
		
		// "-startdb true" without -updatedb sets both flags, so only the database starts and main
		// returns. "-startdb false" sets the override but not startInternalDb, so the full start
		// runs without an internal database.
		if (Global.startInternalDb && Global.startInternalDbOverride && !Global.onlylogupdate) {
			InternalDatabaseService databaseService = new InternalDatabaseService();
			if (Global.startInternalDb)
				databaseService.doStart();
			return;
		} else if (Global.onlylogupdate) {
			Global.getConsoleLogger().info("Updating Database...");
			try
			{
				InternalDatabaseService databaseService = new InternalDatabaseService();
				
				if (Global.startInternalDb) {
					databaseService.doStart();
					databaseService.prepareUserLogDatabase();
				}
				
				Global.logRetryNumber = 1;
				// Log parameters for the default user log are loaded before UserLogManager is
				// built from the same name. The manager is then initialised, connected and
				// updated, in that order.
				Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

				UserLogManager _userLogManager = new UserLogManager(Global.USERLOG_DEFAULT_NAME);

				_userLogManager.initLog();

				Global.getConsoleLogger().info("Connection...");

				_userLogManager.connect();
				Global.getConsoleLogger().info("Connected, version: " + _userLogManager.getVersion());
				Global.getConsoleLogger().info("Updating...");
				_userLogManager.updateLog(true);
				Global.getConsoleLogger().info("Updated to: " + _userLogManager.getVersion());
				
				if (Global.startInternalDb)
					databaseService.doStop();

			}
			catch (Exception e)
			{
				Global.getConsoleLogger().error("Error during updating", e);
			}
			finally
			{
				// The finally block exits with code 0 even when the update failed, after the error
				// has been logged.
				System.exit(0);
			}
		}
		else
		{
			Global.engineServer = new EngineServer();
			Thread.currentThread().setName("RuntimeMainThread");
			
			Global.getConsoleLogger().info("Runtime version: " + EngineServer.loadEngineVersion());
			
			String jdkVersion = System.getProperty("java.version");
			String jdkVendor = System.getProperty("java.vendor");
			String jdkHome = System.getProperty("java.home");
			String jdkInfo = (jdkVersion!=null?"version: " + jdkVersion:"") + (jdkVendor!=null?" vendor: " + jdkVendor:"") + (jdkHome!=null?" home: " + jdkHome:"");
			Global.getConsoleLogger().info("Java " + jdkInfo);
			
			Global.dLog.write("Engine Server", "main : starting engine", 0, 0, "INFO");

			
			String extensionpath = Global.javaExtensionpath;
			ClassLoader classLoader = null;
			
			// Extensions are compiled and loaded only when the configured path is non-empty and
			// exists.
			if(extensionpath != null && !extensionpath.isEmpty() && (new File(extensionpath)).exists()) {

				CompileAndLoad cp = new CompileAndLoad(extensionpath);
				cp.compile();

				try {
					// If the system class loader is not a URLClassLoader, the ClassCastException
					// is caught with the other failures and logged, and startup continues.
					classLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
					cp.load((URLClassLoader) classLoader);
				} catch (Exception e) {
					Global.getConsoleLogger().info("Error when loading Java extension");
					Global.getLogger().error(e);
				}
			}
			
			 // A system property already given on the command line wins; the defaults below are
			 // set only when a property is absent or empty.
			 String sSecurityPath = System.getProperty("java.security.policy");
			 if(sSecurityPath == null || sSecurityPath.isEmpty())
				 System.setProperty("java.security.policy", Global.JAVA_SECURITY_POLICY);

			String quartzSchedulerProperty = System.getProperty("org.quartz.properties");
			if (quartzSchedulerProperty == null || quartzSchedulerProperty.isEmpty())
				System.setProperty("org.quartz.properties", "properties/engineScheduler.properties");
			quartzSchedulerProperty = System.getProperty("org.quartz.properties");
			// A Quartz properties path that does not exist is cleared, so the property is not left
			// pointing at a missing file.
			if (quartzSchedulerProperty != null && !(new File(quartzSchedulerProperty)).exists())
				System.clearProperty("org.quartz.properties");

			InternalDatabaseService databaseService;
			// The internal database is started through ServiceManager before the report engine and
			// the other services.
			if (Global.startInternalDb) {
				databaseService = (InternalDatabaseService) ServiceManager.INSTANCE.startService("rdbms");
				databaseService.prepareUserLogDatabase();
			}
			
			Global.engineServer.startReportEngine();
			Global.engineServer.startMemoryCleaner();
			
			Global.dLog.write("EngineServerI()", "Engine Started !", 0, 0, "INFO");
						
			// Services start in this order: listener, execution and rmi, then scheduler and soap
			// when their Global flags are set.
			ServiceManager.INSTANCE.startService("listener");
			ServiceManager.INSTANCE.startService("execution");
			ServiceManager.INSTANCE.startService("rmi");

			if(Global.engineServer != null){
				if (Global.launchSchedulerEngine && Global.engineServer != null) {
					ServiceManager.INSTANCE.startService("scheduler");
				}
				
				if (Global.startSoapServer && Global.engineServer != null) {
					try {
						ServiceManager.INSTANCE.startService("soap");
					} catch (Throwable e) {
						// a failure to start the SOAP service is ignored
					}
				}
			}
		}
	}
	
	static {
		// Creates an instance when the class is initialised; the instance is not kept.
		new EngineStartI();
	}
}
