/*
 * Runs the engine's embedded H2 database as a managed service. doStart launches an H2 TCP server
 * and then a web console on the ports from Global, and doStop stops the console and then the TCP
 * server. The default user-log parameters are loaded when the object is built, and the constructor
 * refuses to build the service without them. prepareSystemDatabase2 uses those parameters to
 * create a schema in an H2 user-log database. The static startInternal creates the SCHEDULER
 * schema and its tables through the local TCP port, so a TCP server must already be listening
 * there.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.ConnectionFactory;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.tools.SqlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.h2.tools.Server;

/**
 * Service managed by the service manager running the internal H2 database (tcp and web servers)
 */
public final class InternalDatabaseService extends Service {
	/** H2 web console server */
	private Server webServer=null;
	
	/** H2 tcp server */
	private Server tcpServer=null;
	
	  /**
	   * Parameters of the default user log
	   */
	  private Map<String, String> userLogParameters = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

	public final void prepareSystemDatabase2() throws EngineExceptionI{
		// Only the two relational user-log classes need a database. The parameters must hold
		// userLogClass, because its value is dereferenced directly. For any other class the method
		// does nothing, not even logging.
		if(userLogParameters.get("userLogClass").equals("com.zenriza.engine.userLog.RdbmsUserLogI") || userLogParameters.get("userLogClass").equals("com.zenriza.engine.userLog.RdbmsUserLog")){
			Global.dLog.write("EngineServerI=>prepareSystemDatabase()", "preparing internal Database !", 0, 0, "INFO");
		
			Connection connection = null;
			// A driver other than org.h2.Driver skips the schema step but still logs the prepared
			// message at the end.
			String driverInternal=userLogParameters.get("userLogRdbmsDriver");
			//In the case we are using the H2 database
			if(driverInternal.equals("org.h2.Driver")){
				//Connection to the internal h2 database
				connection = ConnectionFactory.openConnection(userLogParameters.get("userLogRdbmsDriver"), userLogParameters.get("userLogRdbmsUrl"), userLogParameters.get("userLogRdbmsUser"),
						userLogParameters.get("userLogRdbmsPassword"),userLogParameters.get("userLogRdbmsEncryptedPassword"));
		        //If there is a schemaName in the correspondent tag, create the schema
		        String schemaName=userLogParameters.get("userLogRdbmsSchemaName");
		
				// The try-with-resources closes the statement and the connection on every path.
				try (Connection userLogCnx = connection; Statement st = userLogCnx.createStatement()) {
		        if(schemaName!=null){
		        	//Create the schema
			        String CREATE_SCHEMA = "CREATE SCHEMA " + schemaName;
		        	// Any failure of CREATE SCHEMA, such as a schema that already exists, is
		        	// ignored so preparation goes on.
		        	try {
		        		st.execute(CREATE_SCHEMA);
		        	} catch(Exception e){}
		        	schemaName += ".";
		        }
		 
		        
		        connection.close();
			} catch (Exception e) {
				throw new EngineExceptionI(e);
			}
			}
			Global.dLog.write("EngineServerI=>prepareSystemDatabase()", "Internal Database prepared!", 0, 0,"INFO");
	}
	}
	/**
	 * Static, so it runs without a service instance. It connects as sa with an empty password to
	 * scheduler/internalDb on the local TCP port.
	 */
	public static void startInternal() throws EngineExceptionI{

		Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()", "preparing internal Scheduler Database !", 0, 0, "INFO");
		Connection connection = null;
		
		//Connection to the internal h2 database
		connection = ConnectionFactory.openConnection("org.h2.Driver","jdbc:h2:tcp://localhost:"+Global.INTERNALDB_TCP_PORT+"/scheduler/internalDb", "sa","",null);
        //Create the schema and execute the creation script of the scheduler tables
        String schemaName="SCHEDULER";
        try (Connection schedulerCnx = connection; Statement st = schedulerCnx.createStatement()) {
	        if(schemaName!=null){
	        	//Create the schema
		        String CREATE_SCHEMA = "CREATE SCHEMA " + schemaName;
		        Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()",CREATE_SCHEMA,0,0,"INFO");
        	// The table script runs inside the same try as CREATE SCHEMA, so it runs only when the
        	// schema was newly created. If creation fails, the catch below logs it and the
        	// existing tables are left as they are.
        	try {
        		st.execute(CREATE_SCHEMA);
        		// Read the file of the script: each sentence should be separated by the ";" char
    			try (FileReader fileReader = new FileReader(new File("scripts/scheduler/tables_h2.sql"));
    					BufferedReader breader = new BufferedReader(fileReader)) {
    	
    				// The whole script is joined into one string, with a newline after each line,
    				// before SqlUtils splits it. The file path is resolved against the working
    				// directory.
    				String sLine = "";
    				String sScript = "";
    				while((sLine=breader.readLine())!=null){
    					sScript+=sLine+"\n";
    				}
    				breader.close();
    	            
    	            // Split the script into statements
    	            List<String> lSqlScript = SqlUtils.splitSqlScript(sScript, ";", new String[]{"--|\n", "/\\*|\\*/","\'"});
    	            // Execute each statement
    	            for(String sStatement : lSqlScript) {
    		            // Each statement runs on its own: a failing one is logged and the rest
    		            // still run, so the script can apply partly.
    		            try {
    		            	Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()","Execute Query:\n"+sStatement,0,0,"INFO");
    		            	st.execute(sStatement);
    		            } catch(Exception e){
    		            	Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()","Exception "+e.getMessage(),0,0,"INFO");
    		            }
    	            }
    			} catch(IOException e){
    				// A missing or unreadable script file is the only failure here that escapes.
    				// It is rethrown by the next catch and wrapped again by the outermost handler.
    				throw new EngineExceptionI(e);
    			} catch(Exception e){
	            	Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()","Exception "+e.getMessage(),0,0,"INFO");
	            }
        	} catch(EngineExceptionI e){
        		throw e;
        	} catch(Exception e){
            	Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()","Exception "+e.getMessage(),0,0,"INFO");
            }
        	schemaName += ".";
        }
 
        
        connection.close();
	} catch (Exception e) {
		// Reached when creating the statement or closing fails, and for the rethrown script-file
		// error. openConnection sits outside this try, so its failures propagate without this
		// logging.
		e.printStackTrace();
		Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()","Exception "+e.getMessage(),0,0,"INFO");
		throw new EngineExceptionI(e);
	}
	Global.dLog.write("EngineServerI=>prepareSystemSchedulerDatabase()", "Internal Scheduler Database prepared!", 0, 0,"INFO");
	}
	
	  /**
	   * The field initializer has already run when this body executes, so the check sees the
	   * loaded parameters, and a missing configuration stops construction.
	   */
	  public InternalDatabaseService() throws EngineExceptionI {
		    if (userLogParameters==null)
		      throw new EngineExceptionI("Impossible to find configuration for: "+Global.USERLOG_DEFAULT_NAME);
		  }
	
	  /**
	   * Execute the start logic part of the service
	   */
	  @Override
	  protected final void doStart() throws Exception {
		  	// Both servers receive the same option array, and -tcpAllowOthers lets clients on
		  	// other hosts connect to the TCP server.
		  	String[] serverParameters = {"-tcp","-tcpPort",Global.INTERNALDB_TCP_PORT,"-tcpAllowOthers" ,"-web","-webPort",Global.INTERNALDB_WEB_PORT};
		  	try {
				Global.dLog.write("EngineServerI=>startH2InternalBase()", "starting internal Database !", 0, 0, "INFO");
			
				tcpServer = Server.createTcpServer(serverParameters);
				tcpServer.start();
				
				Global.getConsoleLogger().info("Internal Database is started: " + Global.RMI_HOST + ":"+Global.INTERNALDB_TCP_PORT);
				Global.dLog.write("EngineServerI=>startH2InternalBase()", tcpServer.getStatus(), 0, 0,"INFO");
			
				webServer = Server.createWebServer(serverParameters);
				webServer.start();
				Global.getConsoleLogger().info("Internal Database Web Server is started: http://" + Global.RMI_HOST + ":" + Global.INTERNALDB_WEB_PORT);
				
				Global.dLog.write("EngineServerI=>startH2InternalBase()", webServer.getStatus(), 0, 0,"INFO");
			
				Global.dLog.write("EngineServerI=>startH2InternalBase()", "Internal Database started!", 0, 0,"INFO");
		  	} catch (Exception e) {
				// When the web console fails to start, a running TCP server is stopped so the
				// service isn't left half started.
				if (tcpServer != null && tcpServer.isRunning(false))
					tcpServer.stop();
				throw new EngineExceptionI(e);
		  	}
	  }
	
	  /**
	   * Execute the stop logic part of the service
	   */
	  @Override
	  protected final void doStop() throws Exception {
			Global.getConsoleLogger().info("Stopping Internal Database: " + Global.RMI_HOST + ":"+Global.INTERNALDB_TCP_PORT + "...");
			// Both servers must have been set by a successful doStart, and the web console is
			// stopped before the TCP server.
			webServer.stop();
		
			Global.getConsoleLogger().info("Internal Database Web Server is stopped: http://" + Global.RMI_HOST + ":" + Global.INTERNALDB_WEB_PORT);
		
			Global.dLog.write("EngineServerI=>stopH2InternalBase()", "Internal Database web server stopped", 0, 0, "INFO");
			
			Global.getConsoleLogger().info("Stopping Internal Database tcp server: " + Global.RMI_HOST + ":"+Global.INTERNALDB_TCP_PORT+ "...");
			tcpServer.stop();
			
			Global.getConsoleLogger().info("Internal Database is stopped: " + Global.RMI_HOST + ":"+Global.INTERNALDB_TCP_PORT);		
			Global.dLog.write("EngineServerI=>stopH2InternalBase()", "Internal Database tcp server stopped", 0, 0, "INFO");
		
	  }
	  
	  /**
	   * Returns the name of the service
	   * @return the name of the service
	   */
	  @Override
	  public final String getName() { return "rdbms"; }
}
