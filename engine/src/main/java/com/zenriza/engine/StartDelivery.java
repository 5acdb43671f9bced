/*
 * Runs one engine session from the command line and ends the process with an exit code taken from
 * the session's final status. main first scans the arguments into static fields and a sorted
 * variable map, then initialises Global resources and locates the delivery, either by name in a
 * repository or as a file on disk. It starts the listener and execution services, configures a
 * MainEngine, initialises the session from the delivery, and attaches a report writer and a thread
 * given a per-session lock file before running the session. Every rejected argument and every
 * thrown exception ends in System.exit with -1.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.SessionIdGenerator;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 
 * This is a main class.
 * It is called to start an engine session with a command file name.
 * The engine is started and the session is launched.
 * After the session execution, the process stops.
 *
 */
public class StartDelivery {

	/**
	 * Static fields filled by the argument loop in main and read later in the same call; null
	 * means the option was not given.
	 */
	static private String launchMode = null;
	static String jobName = null;
	static String sessionName = null;
	static String deliveryPath;
	private static String parentSessionId = null;
	private static String sessionId = null;
	private static String repositoryName = null;
	private static String configurationCode = null;
	/**
	 * Kept as text and only parsed with Integer.valueOf when passed to setStamp, so a non-numeric
	 * value fails there and ends in the generic error exit.
	 */
	private static String logLevel;

	/**
	 * Displays the usage, the different possible parameters
	 **/
	private static void printUsage() {
		// Printed to standard output; every caller follows it with System.exit(-1).
		System.out.println("Usage : ");
		System.out.println("\tcommand -name deliveryName [[-var varName1 varValue1] ... [-var varNameN varValueN]]");
		System.out
				.println("\tcommand -file deliveryFile [[-var varName1 varValue1] ... [-var varNameN varValueN]]");
		System.out.println("");
		System.out.println("You can add a -conf parameter to specify the engine parameters file");
		System.out.println("\tcommand -name deliveryName -conf properties/engineParametersFile.xml  ...");
		System.out.println("");
		System.out.println("Parameters : ");
		System.out.println("\t-usage -> some help on the command");
		System.out.println("\t-name deliveryName -> the name of the delivery");
		System.out.println("\t-file deliveryName -> the name (path) of the delivery file");
		System.out.println("\t-sessionName sessionName -> the name of the session");
		System.out.println("\t-conf propertyFileName -> an engine parameters file");
		System.out.println("\t-parentSessionId parentSessionId -> the id of parentSession");
		System.out.println("\t-launchMode launchMode");
		System.out.println("\t-logLevel logLevel -> the logLevel : -1 | 0 |100 | 200 | 300 | 400 (default 400)");
	}

	public static void main(String[] args) throws EngineExceptionI {
		// Set first, before any parsing or Global.InitRessources call, so they are in place for
		// everything that follows.
		Global.logMonoConnection = true;
		Global.commandLine = true;
		String commandLine = "";
		try {
			TreeMap<String, String> variables = new TreeMap<>();
			boolean deliveryByName = false;
			String engineConfigurationPath = null;

			// help
			if (args == null || args.length < 2) {
				StartDelivery.printUsage();
				System.exit(-1);
				return;
			}

			// Parameters
			for (int i = 0; i < args.length; i++) {
				// Usage
				if (args[i].toLowerCase().equals("-usage")) {
					// Exits at once, even if other options come before or after it.
					StartDelivery.printUsage();
					System.exit(-1);
				}

				// Name
				else if (args[i].toLowerCase().equals("-name")) {
					if (i == args.length - 1) {
						System.err.println("The -name argument must be followed by a delivery name");
						System.exit(-1);
					}
					i++;
					StartDelivery.deliveryPath = args[i];
					// Marks the path as a repository name; a later -file replaces the path but
					// leaves this flag set, so the file path is then looked up in the repository.
					deliveryByName = true;
				}

				// File
				else if (args[i].toLowerCase().equals("-file")) {
					if (i == args.length - 1) {
						System.err.println("The -file argument must be followed by a delivery file name");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.deliveryPath = args[i];
				}

				// Variables definition
				else if (args[i].toLowerCase().equals("-var")) {
					// Two more arguments are needed after -var: with 5 arguments, -var at index 2
					// passes (2 < 3) and reads indices 3 and 4, while -var at index 3 fails (3 >=
					// 3).
					if (i >= args.length - 2) {
						System.err
								.println("The -var argument must be followed by 2 parameters : the variable name and the variable value");
						StartDelivery.printUsage();
						System.exit(-1);
					}

					// Name
					i++;
					String name = args[i];

					// Value
					i++;
					String value = args[i];

					// Add the variable
					variables.put(name, value);
				}

				// Engine Parameters Configuration File
				else if (args[i].toLowerCase().equals("-conf")) {
					if (i == args.length - 1) {
						System.err
								.println("The -conf argument must be followed by an engine configuration file path");
						StartDelivery.printUsage();
						System.exit(-1);
					}

					i++;
					String path = args[i];
					try {
						// remove the " for the path if exists (without then it
						// won't launch)
						if (path.startsWith("\"")) {
							path = path.substring(1);
						}
						if (path.endsWith("\"")) {
							path = path.substring(0, path.length() - 1);
						}
						engineConfigurationPath = path;
						// Check if the path is accessible
						File file = new File(path);
						// Only existence is checked here; the path itself is used later, when it
						// is stored in Global.XML_ENGINE_REPOSITORY.
						if (!file.exists()) {
							throw new EngineExceptionI("Engine parameters file not found: " + file.getAbsolutePath());
						}
					} catch (SecurityException e) {
						throw new EngineExceptionI("Problems accessing the engine parameters file", e);
					} catch (Exception e) {
						throw new EngineExceptionI("Problems accessing the engine parameters file", e);
					}
				}

				// Session Name
				else if (args[i].toLowerCase().equals("-sessionname")) {
					if (i == args.length - 1) {
						System.err.println("The -sessionName argument must be followed by a session name");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;

					StartDelivery.sessionName = args[i];
				}
				// launchMode
				else if (args[i].toLowerCase().equals("-launchmode")) {
					if (i == args.length - 1) {
						System.err.println("The -launchMode argument must be followed by a session name");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.launchMode = args[i];
				}
				// jobname
				else if (args[i].toLowerCase().equals("-jobname")) {
					if (i == args.length - 1) {
						System.err.println("The -jobname argument must be followed by a job name");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.jobName = args[i];
				}
				// parentSessionId
				else if (args[i].toLowerCase().equals("-parentsessionid")) {
					if (i == args.length - 1) {
						System.err.println("The -parentsessionid argument must be followed by a session id");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.parentSessionId = args[i];

				}
				// sessionId
				else if (args[i].toLowerCase().equals("-sessionid")) {
					if (i == args.length - 1) {
						System.err.println("The -sessionid argument must be followed by a session id");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.sessionId = args[i];

				}
				// repository
				else if (args[i].toLowerCase().equals("-repository")) {
					if (i == args.length - 1) {
						System.err.println("The -repo argument must be followed by a repo name");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
					StartDelivery.repositoryName = args[i];
				}
				// version: the value is skipped
				else if (args[i].toLowerCase().equals("-version")) {
					if (i == args.length - 1) {
						System.err.println("The -version argument must be followed by a version");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					i++;
				}
				// configurationCode
				else if (args[i].toLowerCase().equals("-configuration") || args[i].toLowerCase().equals("-confcode")) {
					if (i == args.length - 1) {
						System.err.println("The -configuration argument must be followed by a configuration code");
						System.exit(-1);
					}
					i++;
					StartDelivery.configurationCode = args[i];
				}
				// logLevel
				else if (args[i].toLowerCase().equals("-loglevel")) {
					if (i == args.length - 1) {
						System.err.println("The -loglevel argument must be followed by a configuration code");
						System.exit(-1);
					}
					i++;
					StartDelivery.logLevel = args[i];
				} else if (args[i].toLowerCase().equals("-sessionidsalt")) {
					if (i == args.length - 1) {
						System.err.println("The -sessionidsalt argument must be followed by a session id salt");
						StartDelivery.printUsage();
						System.exit(-1);
					}
					// The salt value is consumed so it isn't read as an option, but it is not
					// stored.
					i++;
				}
			}

			// Arguments are concatenated with no separator; this string only feeds
			// SessionIdGenerator when no -sessionid is given.
			for (int i = 0; i < args.length; i++) {
				commandLine += args[i];
			}

			// Check name / file argument
			if (StartDelivery.deliveryPath == null) {
				System.err.println("-file or -name argument must be set");
				System.exit(-1);
			}

			// read the engine configuration parameters
			if (engineConfigurationPath != null) {
				// Assigned before Global.InitRessources runs; without -conf the field keeps
				// whatever value Global already holds.
				Global.XML_ENGINE_REPOSITORY = engineConfigurationPath;
			}
			Global.InitRessources(true);

			// A null name is passed through when -repository was absent; the repository is only
			// used below when the delivery was given with -name.
			IDeliveryRepository repository = Global.getRepository(StartDelivery.repositoryName);

			// remove the " around the session name if exist
			if (StartDelivery.sessionName != null) {
				if (StartDelivery.sessionName.startsWith("\"")) {
					StartDelivery.sessionName = StartDelivery.sessionName.substring(1);
				}
				if (StartDelivery.sessionName.endsWith("\"")) {
					StartDelivery.sessionName = StartDelivery.sessionName.substring(0,
							StartDelivery.sessionName.length() - 1);
				}
			}

			// remove the " for the path if exist (without then it won't launch)
			if (StartDelivery.deliveryPath.startsWith("\"")) {
				StartDelivery.deliveryPath = StartDelivery.deliveryPath.substring(1);
			}
			if (StartDelivery.deliveryPath.endsWith("\"")) {
				StartDelivery.deliveryPath = StartDelivery.deliveryPath.substring(0,
						StartDelivery.deliveryPath.length() - 1);
			}

			// Check delivery is accessible
			if (deliveryByName) {
				if (!repository.exists(StartDelivery.deliveryPath)) {
					throw new EngineExceptionI("Delivery not found : " + StartDelivery.deliveryPath);
				}
			} else {
				try {
					File file = new File(StartDelivery.deliveryPath);
					if (!file.exists()) {
						throw new EngineExceptionI("File not found : " + StartDelivery.deliveryPath);
					}

				} catch (Exception e) {
					throw new EngineExceptionI("Problems accessing the delivery file", e);
				}
			}

			// redirect the error stream
			PrintStream oldErr = System.err;
			// Until the session ends, anything written to System.err goes to standard output; the
			// original stream is kept to report the final status.
			System.setErr(System.out);

			// start the used service
			Service listenerService = ServiceManager.INSTANCE.getService("listener");
			// Both services are looked up by name from ServiceManager and started before the
			// engine is built.
			listenerService.start();
			Service executionService = ServiceManager.INSTANCE.getService("execution");
			executionService.start();
			// prepare the MainEngine
			MainEngine theEngine = new MainEngine(false, false);

			// For example -logLevel 200 gives setStamp(200); without the option setStamp is not
			// called.
			if (logLevel != null)
				theEngine.setStamp(Integer.valueOf(logLevel));

			theEngine.setConfiguration(configurationCode);
			theEngine.setParentSessionId(parentSessionId);
			// Without -launchMode the engine runs with launch mode COMMAND_LINE; the execution
			// mode is AUTONOMOUS in every case.
			if (launchMode != null) {
				theEngine.setLaunchMode(launchMode);
			} else {
				theEngine.setLaunchMode("COMMAND_LINE");

			}

			theEngine.setExecutionMode("AUTONOMOUS");
			// The local host name is recorded on the engine as its guest host.
			String hostName = Global.getLocalHost().getHostName();
			theEngine.setGuestHost(hostName);

			String runSessionId;
			// An explicit -sessionid wins; otherwise the id comes from the concatenated command
			// line, and either way it also names the lock file below.
			if (StartDelivery.sessionId != null)
				runSessionId = StartDelivery.sessionId;
			else
				runSessionId = SessionIdGenerator.generateSessionId(commandLine);
			// The sessions directory is resolved against the working directory and created when
			// missing.
			File sessionDir = new File("sessions");
			if (!sessionDir.exists())
				sessionDir.mkdir();
			// The lock file sessions/<id>.session is scheduled for deletion at JVM exit; it and
			// the engine are handed to the FileLockWaiter thread started below.
			File lockFile = new File("sessions" + File.separator + runSessionId + ".session");
			lockFile.deleteOnExit();
			// outputs is passed to ExecutionReportWriter and not read again in main.
			HashMap<String, String> outputs = new HashMap<>();
			// prepare delivery
			if (deliveryByName) {
				InputStream is = null;
				try {
					is = repository.getInputStream(StartDelivery.deliveryPath);
					theEngine.initSessionFromStream(is, StartDelivery.deliveryPath, runSessionId);
				} finally {
					if (is != null) {
						is.close();
					}
				}
			} else {
				theEngine.initSessionFromFile(StartDelivery.deliveryPath, runSessionId);
			}

			// set the session name
			if (StartDelivery.sessionName != null) {
				theEngine.setSessionName(StartDelivery.sessionName);
			}
			theEngine.addVariables(variables);
			StringBuffer outB = new StringBuffer();
			StringBuffer errB = new StringBuffer();
			// errB is handed to the report writer and printed below when non-empty after an error
			// status.
			theEngine.addListener(new ExecutionReportWriter(outputs, outB, errB));
			Global.userConsoleLogger.info("##### BEGIN #####");
			// The watching thread runs alongside the session and is stopped once startSession
			// returns.
			Thread th = new Thread(new FileLockWaiter(lockFile, theEngine));
			th.setName("Watch file session");
			th.start();

			// start the session
			theEngine.startSession(false, true);

			// restore the error stream
			System.setErr(oldErr);
			th.stop();
			Global.userConsoleLogger.info("##### END #####");

			// report the final status and exit with it
			int finishedStatus = theEngine.getStatus();
			if (finishedStatus == GlobalVarI.ENGINE_KILLED) {
				System.err.println("Session: " + theEngine.getSessionId() + " Killed");
			} else if (finishedStatus == GlobalVarI.ENGINE_WITH_ERRORS) {
				System.err.println("Session: " + theEngine.getSessionId() + " Error"
						+ (errB.length() > 0 ? "\n" + errB.toString() : ""));
			}
			// ENGINE_EXECUTED maps to exit code 0; any other status is used as the exit code
			// itself.
			System.exit(finishedStatus == GlobalVarI.ENGINE_EXECUTED ? 0 : finishedStatus);
		} catch (Exception e) {
			// Exceptions and any other Throwable, the not-found and access errors above included,
			// end here with a stack trace.
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only when the try block threw, since every normal path inside it ends in
		// System.exit.
		System.err.println("Error");
		System.exit(-1);
	}

}
