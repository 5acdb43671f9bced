/*
 * Runs one delivery from the command line. main reads flag-value pairs into static fields and a
 * variable map, resolves and checks the delivery file, and loads engine resources. It then starts
 * the execution service and drives a MainEngine session to its end while a FileSessionWatcher
 * thread watches a per-session file under "sessions". The process exits with 0 when the engine
 * status is 1 and with the status itself otherwise; an exception on the way is printed and the
 * process exits with -1.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.SessionIdGenerator;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Start a delivery using a command line utility
 */
public class StartDelivery {
	/**
	 * Set by -launchMode; when null the engine gets "COMMAND_LINE".
	 */
	private static String launchMode;
	/**
	 * Filled from -jobname; main itself does not read it.
	 */
	static String jobName;
	static String sessionName;
	/**
	 * Holds a bare delivery name after -name or a file path after -file; after parsing it becomes
	 * the path that is checked and loaded.
	 */
	static String deliveryPath;
	private static String parentSessionId;
	/**
	 * Set by -sessionid; when present it is used instead of a generated id.
	 */
	private static String sessionId;

	/**
	 * Print all admitted arguments for the delivery execution
	 */
	private static void printUsage(){
		System.out.println("Usage : ");
		System.out.println("\tcommand -name deliveryName [[-var varName1 varValue1] ... [-var varNameN varValueN]]");
		System.out.println("\tcommand -file deliveryFile [[-var varName1 varValue1] ... [-var varNameN varValueN]]");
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
	}

	/**
	 * Start a job 
	 * with the most generic arguments for it 
	 * @param args -> parameter commande line
	 */
	public static void main(String[] args) throws EngineExceptionI{
		// Global flags and the console logger are set before any parsing, so even usage errors run
		// with them in place.
		Global.logMonoConnection=true;
		Global.commandLine=true;
		Global.consoleLogger=Logger.getLogger(Global.comIndyEngineMainConsoleLogger);
		try{
			//Create the treemap of variables
			TreeMap<String,String> variables=new TreeMap<String,String>();
			String engineParametersFile=null;
			boolean byName = false;
			//Need at least 2 parameters : [-name deliveryName] or [-file deliveryFile]
			if (args==null || args.length<2){
				printUsage();
				System.exit(-1);
				return;
			}

			// Flags match without regard to case, and each flag that takes a value consumes the
			// next argument through ++i. Unknown arguments are skipped, and a repeated flag keeps
			// its last value.
			for(int i=0;i<args.length;i++){
				if (args[i].toLowerCase().equals("-usage")){
					printUsage();
					System.exit(-1);
				}
				else if (args[i].toLowerCase().equals("-name")){
					if (i==args.length-1){
						System.err.println("The -name argument must be followed by a delivery name");
						System.exit(-1);
					}
					//Get the delivery name
					deliveryPath=args[++i];
					byName = true;
				}
				else if (args[i].toLowerCase().equals("-file")){
					if (i==args.length-1){
						System.err.println("The -file argument must be followed by a delivery file name");
						printUsage();
						System.exit(-1);
					}
					//Get the delivery name
					deliveryPath=args[++i];
				}
				else if (args[i].toLowerCase().equals("-var")){
					// -var needs two more arguments: with five arguments, -var at index 2 is
					// accepted and at index 3 is rejected.
					if (i>=args.length-2){
						System.err.println("The -var argument must be followed by 2 parameters : the variable name and the variable value");
						printUsage();
						System.exit(-1);
					}
					//Get the variable a put it in the treemap of variables
					String sVarName=args[++i];
					String sVarValue=args[++i];
					// A repeated variable name keeps the last value given.
					variables.put(sVarName,sVarValue);
				}
				else if (args[i].toLowerCase().equals("-conf")){
					if (i==args.length-1){
						System.err.println("The -conf argument must be followed by an engine configuration file path");
						printUsage();
						System.exit(-1);
					}
					//Get the engine parameters file
					engineParametersFile=args[++i];
        			// Surrounding quotes are removed before the existence check, and a missing or
        			// inaccessible file becomes an EngineExceptionI.
        			try {
        				if(engineParametersFile.startsWith("\""))
        					engineParametersFile=engineParametersFile.substring(1);
        				if(engineParametersFile.endsWith("\""))
        					engineParametersFile=engineParametersFile.substring(0,engineParametersFile.length()-1);
        				File templateFile=new File(engineParametersFile);
        				if(!templateFile.exists()) {
        					throw new EngineExceptionI("Engine parameters file not found: "+templateFile.getAbsolutePath());
        				}
        			} catch (SecurityException se){
        				throw new EngineExceptionI("Problems accessing the engine parameters file",se);
        			} catch (Exception e){
        				throw new EngineExceptionI("Problems accessing the engine parameters file",e);
        			}


				}else if (args[i].toLowerCase().equals("-sessionname")){
					if (i==args.length-1){
						System.err.println("The -sessionName argument must be followed by a session name");
						printUsage();
						System.exit(-1);
					}
					//Get the session name
					sessionName=args[++i];
				}
				else if (args[i].toLowerCase().equals("-launchmode")){
					if (i==args.length-1){
						System.err.println("The -launchMode argument must be followed by a session name");
						printUsage();
						System.exit(-1);
					}
					launchMode=args[++i];
				}
				else if (args[i].toLowerCase().equals("-jobname")){
					if (i==args.length-1){
						System.err.println("The -jobname argument must be followed by a job name");
						printUsage();
						System.exit(-1);
					}
					//Get the job name
					jobName=args[++i];
				}
				else if (args[i].toLowerCase().equals("-parentsessionid")){
					if (i==args.length-1){
						System.err.println("The -parentsessionid argument must be followed by a session id");
						printUsage();
						System.exit(-1);
					}
					//Get the parent session id
					parentSessionId=args[++i];
				}
				else if (args[i].toLowerCase().equals("-sessionid")){
					if (i==args.length-1){
						System.err.println("The -sessionid argument must be followed by a session id");
						printUsage();
						System.exit(-1);
					}
					//Get the session id
					sessionId=args[++i];
				}
			}//end for

			// Neither -name nor -file was given, so there is nothing to run.
			if (deliveryPath==null){
				System.err.println("-file or -name argument must be set");
				System.exit(-1);
			}

			//If an engineParametersFile has been set, change the XML_ENGINE_REPOSITORY global variable
			if (engineParametersFile!=null) Global.XML_ENGINE_REPOSITORY=engineParametersFile;

			//Load parameters from xml file, files into the repository folder
			Global.InitRessources(true);

			//Correct file path
			if (sessionName!=null){
    			if(sessionName.startsWith("\""))
    				sessionName=sessionName.substring(1);
    			if(sessionName.endsWith("\""))
    				sessionName=sessionName.substring(0,sessionName.length()-1);
			}
			// Quotes are stripped before the name is expanded, so -name "\"daily\"" becomes
			// DELIVERY_FOLDER/daily.DELIVERY_EXTENSION.
			if (deliveryPath.startsWith("\"")) deliveryPath=deliveryPath.substring(1);
			if (deliveryPath.endsWith("\"")) deliveryPath=deliveryPath.substring(0,deliveryPath.length()-1);

			// With -name the value is a name inside the delivery folder, while with -file it is
			// used as given.
			if (byName==true){
				//Build the full path of the delivery file
				deliveryPath = Global.DELIVERY_FOLDER + File.separator + 
					deliveryPath + '.' + Global.DELIVERY_EXTENSION; 
			}
			//Test if the file exists
			try {
				// A missing file is reported with the final path, after any expansion from -name.
				File dmoFile = new File(deliveryPath);
				if(!dmoFile.exists()) { //delivery file not found
					throw new EngineExceptionI("File not found : "+deliveryPath);
				}
			} catch (Exception ex) {
				throw new EngineExceptionI("Problems accessing the delivery file",ex);
			}

			// The execution service is started before the engine is built and run.
			Service serviceexecution=ServiceManager.INSTANCE.getService("execution");
			serviceexecution.start();
			MainEngine engine=new MainEngine(false,false);
			engine.setParentSessionId(parentSessionId);
			if (launchMode!=null) engine.setLaunchMode(launchMode);
			else engine.setLaunchMode("COMMAND_LINE");
			engine.setExecutionMode("AUTONOMOUS");
			engine.setGuestHost(Global.getLocalHost().getHostName());


			//Build the new session Id
			String newSessionId = (sessionId!=null ? sessionId :SessionIdGenerator.nextId());

			// Creating tracking file
			File ff = new File("sessions");
			// The "sessions" folder is created once and reused on later runs.
			if (ff.exists()==false) ff.mkdir();

			// The tracking file is named after the session id and is marked for removal when the
			// JVM exits normally.
			File file = new File("sessions"+File.separator+newSessionId+".session");
			file.deleteOnExit();
			// Filled through the SessionVariables listener added below.
			HashMap<String,String> session = new HashMap<String,String>();

			//Init the engine with the session id and parameters
			engine.initSessionFromFile(deliveryPath,newSessionId);
			
			if (sessionName!=null)
				engine.setSessionName(sessionName);
			engine.applyParameters(variables);
			engine.addListener(new SessionVariables(session));
			Global.userConsoleLogger.info("##### BEGIN #####");

			// The watcher runs alongside the session, with the file and engine it needs, and is
			// stopped once startSession returns.
			Thread fileSessionThread = new Thread(new FileSessionWatcher(file,engine));
			fileSessionThread.setName("Watch file session");
			fileSessionThread.start();

			engine.startSession(false,true);
			fileSessionThread.stop();

			Global.userConsoleLogger.info("##### END #####");
			
			// Status 1 is success, -2 is reported as killed and -1 as error; any other status is
			// only used as the exit code.
			int status=engine.getStatus();
			if (status==-2)
				System.err.println("Session: "+engine.getSessionId()+" Killed");
			else if (status==-1)
				System.err.println("Session: "+engine.getSessionId()+" Error");

			// For example, status 1 exits with 0 and status -1 exits with -1.
			System.exit( status==1 ? 0 : status);
		}catch (Exception e){e.printStackTrace();}
		catch (Throwable t){t.printStackTrace();}
		// Reached only after an exception, because every normal path has already called
		// System.exit.
		System.err.println("Error");
		System.exit(-1);
	}//end main	

}// end class Start job
