package com.zenriza.engine;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.ActionDataExchange;
import com.zenriza.engine.common.objects2.ActionDataExchangeExt;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.IActionDataExchangeExt;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.ExecutionListener;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.SessionIdGenerator;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.CodeActionInstance;
import com.zenriza.engine.manager.ThreadedAction;
import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;
import com.zenriza.engine.rmi.RemoteSessionInfo;
import com.zenriza.engine.rmi.DatedLabel;
import com.zenriza.engine.rmi.SessionFilter;
import com.zenriza.engine.schedule.SchedulerService;
import com.zenriza.engine.scheduler.impl.EngineSchedulerVersionI;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;
import com.zenriza.engine.userLog.AbstractUserLog;
import com.zenriza.engine.userLog.report.ReportSession;
import com.zenriza.engine.userLog.report.ReportLogManager;
import com.zenriza.engine.wsdl.SoapService;
import com.zenriza.engine.wsdl.WsdlAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;

/**
 *  Main class to process a Session. Calls {@link MainEngine} methods in order to work on a running Session.<br/>
 *  When the Report Engine is started, it also manages the reported (saved) Sessions.
 *
 */
public final class EngineServer {

    //The Sessions on execution
    /**
     * Map to manage many simultaneous engines stored in memory
     */
    Map<String, MainEngine> memorySessions = Collections.synchronizedMap(new TreeMap<String, MainEngine>());

    //The reported Sessions

    /**
     * Map to manage many reported engines
     */
    private Map<String, ISessionDataExchange> reportSessions = new TreeMap<String, ISessionDataExchange>();

    /**
     * Stores saved Sessions
     */
    ReportLogManager reportLogManager = null;

    // Objects used for clean the memory
    /**
     * {@link #startMemoryCleaner()} will instantiate it
     */
    private MemoryLogWatcher memoryCleaner = null;

    /**
     * Used to manage the semaphores
     */
    private SemaphoreManagerI semaphoreManager = null;

    /**
     * The version of the engine
     */
    private static String engineVersion = "";
    private static ResourceBundle versionBundle = null;

    /**
     * Used to load the engine versions bundle
     * @return the version of the engine
     */
    public static synchronized String loadEngineVersion(){
        // The bundle is loaded once. Later calls return the cached engineVersion without rereading
        // it.
        if (versionBundle == null) {
            versionBundle = ResourceBundle.getBundle("engineVersions", Global.locale);

            try {
                engineVersion = versionBundle.getString("engineVersion");
            }
            catch (java.util.MissingResourceException e) {
              
            }
        }
        return engineVersion;
    }

    private Thread stopThread;

    private String stopLock = "";


    // informations used for scheduling
    private static Map<String, DatedLabel> rmiEngines = Collections.synchronizedMap(new HashMap<String, DatedLabel>());
	
    /**
     * Standard constructor
     */
    public EngineServer() throws EngineExceptionI {

        try {
            // A failure creating the semaphore manager is printed and rethrown as
            // EngineExceptionI.
            semaphoreManager = new SemaphoreManagerI();

        }
        catch (OtherExceptionI e) {
        	e.printStackTrace();
        	 throw new EngineExceptionI("Password managment exception, contact your supplier...", e);
        }


    }

    /**
     * Initialize a new instance of a {@link MemoryLogWatcher} and start it in its own thread
     */
    final void startMemoryCleaner() {

        memoryCleaner = new MemoryLogWatcher(this);

        // Each call starts another cleaner thread and keeps a reference only to the newest one.
        Thread memoryThread = new Thread(memoryCleaner);
        memoryThread.setName("MemoryCleaner");
        memoryThread.start();

    }

    /**
     * Initialize the report engine
     */
    final void startReportEngine() throws EngineExceptionI {

        Global.dLog.write("EngineServerI()", "Starting report engine...", 0, 0, "INFO");

        // reportLogManager is assigned before init, so it stays set even when init fails and the
        // exception is thrown.
        reportLogManager = new ReportLogManager();
        try {
			reportLogManager.fillLogManagers();
		} catch (Exception e) {
			throw new EngineExceptionI("Error initializing the report log manager list",e);
		}

        Global.dLog.write("EngineServerI()", "Report engine started", 0, 0, "INFO");

    }

    //	--------------------------
    //	|		METHODS			|
    //	--------------------------

    /**
     * Stop the runtime
     * @param exitStatus the exit status of the Runtime
     * @param restart value passed to the shutdown task
     * @throws Throwable if the Runtime is already stopping
     */
    public final void stopRuntime(int exitStatus, int restart) throws Throwable{
        synchronized (stopLock) {
            // stopThread is never reset, so a runtime can be stopped only once per EngineServer,
            // and any further call throws.
            if (stopThread != null) {
                throw new Exception("Runtime is already stopping");
            }
        	ShutdownTask force = new ShutdownTask(this, restart, exitStatus);
            stopThread = new Thread(force);
            stopThread.setName("Stopping Runtime");
            stopThread.start();
        }
    }

    /**
     * Get the version of the engine (Runtime)
     * @return the version of the engine (Runtime)
     */
    public static String getVersion() {
        return loadEngineVersion();
    }

    /**
     * Test if the Session file exists on the specified Repository
     * @param deliveryPath name of the file to search on the Repository
     * @param configName Name of the configuration used to get the Repository
     * @return <code>true</code> if the Session exist, else <code>false</code>
     * @throws Exception Exception During the research on the Repository
     */
    public static boolean deliveryExists(String deliveryPath, String configName) throws Exception {

        try {

            IDeliveryRepository repository = Global.getRepository(configName);
            return repository.exists(deliveryPath);

        }
        catch (Exception e) {
            throw e;
        }
		
    }

    /**
     * Get the Sessions names available on the Repository for the user specified
     * @param configName Name of the configuration used to get the Repository
     * @param userId Unique Identifier of the user
     * @return a <code>list</code> of <p>deliveryPath</p> (containing the path name for the Session)
     * @throws Exception Exception During the research on the Repository
     */
    public static List<String> getDeliveryNames(String configName, Long userId) throws Exception {
        try {
            IDeliveryRepository repository = Global.getRepository(configName);
            return repository.getLstDeliveries(userId);
        }
        catch (Exception e) {
            throw e;
        }
    }
	 
    /**
     * Get the specified Sessions from the Repository
     * @param configName Name of the configuration used to get the Repository
     * @param userId Unique Identifier of the user (not used)
     * @param deliveryPath List of the Sessions path to get from the Repository
     * @return a <code>list</code> of {@link Delivery} containing all the specified Sessions
     * @throws Exception Exception During the research on the Repository
     */
    public static List<Delivery> getDeliveries2(String configName, Long userId, List<String> deliveryPath) throws Exception {
        try {
            IDeliveryRepository repository = Global.getRepository(configName);
            return repository.getDeliveries(deliveryPath, null);
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * To get the JobDetail from the scheduler
     * @param triggerName name of the {@link org.quartz.Trigger}
     * @param triggerGroup group name of the {@link org.quartz.Trigger}
     * @return {@link JobDetail}
     */
    public final JobDetail getScheduledJob(String triggerName, String triggerGroup) throws SchedulerException, RemoteEngineExceptionI {

        return getScheduler().getJobDetail(triggerName, triggerGroup);
    }

    /**
     * To know if a semaphore is set for the Session
     * @param sessionId The unique Identifier of the Session
     * @return <code>true</code> if a semaphore is set, else <code>false</code>
     */
    public final boolean isSemaphore(String sessionId) {
    	
    	return semaphoreManager.getIsSemaphore(sessionId);
    	
    }

    /**
     * Sets a semaphore state
     * @param state the semaphore state
     * @param credential the semaphore credential
     * @return the result given by the semaphore manager
     * @throws OtherExceptionI Exception during the semaphore setting
     *
     */
    public final String setSemaphore(boolean state, String credential) throws OtherExceptionI {
    	
    	return semaphoreManager.setSemaphore(state, credential);
    	
    }

    /**
     *
     * Return the ascii message
     * @param inputText input text
     * @return the ascii information given by the semaphore manager
     * @throws OtherExceptionI Exception during the conversion
     */
    public final String getAsciiInfo(String inputText) throws OtherExceptionI {

        return semaphoreManager.getStringAsciiInfo(inputText);

    }

    /**
     * Returns the map of rmi engines
     * @return
     */
    public static Map<String, DatedLabel> getRmiEngines() {
        return rmiEngines;
    }

    /**
     * Initializes a Session
     * @param deliveryPath  The name of the Session to launch on a repository
     *        <br/> Should not be <code>null</code>
     * @param parameters <ol><li><p>configuration</p>  the name of the selected configuration</li>
     *                       <li><p>dir</p>            the name of the repository (falls back to <p>repository</p>)</li>
     *                       <li><p>sessName</p>        the name of the <code>MainEngine</code> used to store the Session</li>
     * 						 <li><p>parentSessionId</p> the parent session unique identifier (optional)</li>
     * 						 <li><p>parentSessionIter</p> the parent session iteration (optional)</li>
     * 						 <li><p>logLevel</p>        the log level</li>
     *                       <li><p>launchMode</p>       the launched mode by the engine</li>
     *                       <li><p>executionMode</p>    the execution mode</li>
     *                       <li><p>guestHost</p>
     *                       <li><p>handlers</p> 		list of {@link com.zenriza.engine.main.ExecutionListener} objects to add to the MainEngine</li>
     *                       </ol>
     * @param variables Initial list of variables to pass to the Session (default : <code>null</code>)
     * @return The new session id
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI Exception during the initialization
     * @throws EngineExceptionI Exception during the initialization
     *
     */
    public final String initSession(String deliveryPath, Map<String, Object> parameters, Map<String, String> variables) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI, EngineExceptionI {

        long startTime = System.currentTimeMillis();

        // Every session method requires the execution engine, and raises -82 otherwise.
        if (Global.launchExecutionEngine) {

        	//Get the pipeline value from the parameters
        	String pipeline = null;
        	if(parameters!=null) {
        		pipeline = (String) parameters.get("configuration");
        	}
        	
        	//Get the dir value from the parameters			
        	String dir = null;
        	if(parameters!=null) {
        		dir = (String) parameters.get("dir");
        	}
        	
        	// "dir" wins, and "repository" is read only when "dir" is absent or null.
        	if(dir==null) {
        		
        		//Fall back to the "repository" value
        		if(parameters!=null) {
        			dir = (String) parameters.get("repository");
        		}
        	}
        	
        	String name = deliveryPath;
        	
        	//Get the sessName value from the parameters
        	String sessName = null;
        	if(parameters!=null) {
        		sessName = (String) parameters.get("sessName");
        	}
        	
        	//Get the parentSessionId value from the parameters
        	String parentSessionId = null;
        	if(parameters!=null) {
        		parentSessionId = (String) parameters.get("parentSessionId");
        	}
        	
        	//Get the parentSessionIter value from the parameters
        	Integer parentSessionIter = 1;
        	// Defaults to 1 when absent. A value that is not an Integer throws ClassCastException.
        	if(parameters!=null && parameters.get("parentSessionIter")!=null) {
        		parentSessionIter = (Integer) parameters.get("parentSessionIter");
        	}
        	
        	//Get the logLevel value from the parameters
        	Integer logLevel = null;
        	if(parameters!=null){
        		// A logLevel that is not an Integer is ignored, so the stamp is not set.
        		try{
        			if(parameters.get("logLevel")!=null){
        				logLevel = (Integer) parameters.get("logLevel");
        			}
        		}catch(Exception e){
        			
        		}
        	}
        	
        	// Without sessName, the delivery path is used with backslashes turned into slashes:
        	// proj\daily\load.deliv becomes proj/daily/load.deliv. deliveryPath must then not be
        	// null.
        	String engineSessionId = sessName == null?name.replaceAll("\\\\","/"):sessName;
        	boolean launchInit = false;
        	

            // Every failure here, including the missing-delivery case, is rethrown carrying only
            // its message.
            try {

                if (!deliveryExists(deliveryPath, dir)) {
                    throw new RemoteEngineExceptionI("Delivery doesn't exists", -82);
                }
                
            }
            catch (Exception e) {
                throw new RemoteEngineExceptionI(e.getMessage());
            }
            
            // Engine is instancied
            MainEngine session = new MainEngine(engineSessionId, launchInit, false);
            session.setPipeline(pipeline);
            
            if(logLevel!=null) {
            	session.setStamp(logLevel);
            }
            
            //Add the parent session data, if any...
            session.setParentSessionId(parentSessionId);
            session.setParentSessionIter(parentSessionIter);
            
            //Get the handlers, if any...
            Object reqHandlers = parameters != null ? parameters.get("handlers") : null;
            if(reqHandlers!=null && reqHandlers instanceof List<?>) {

            	List<?> lstReqHandlers = (List<?>) reqHandlers;

            	for (Object reqHandler : lstReqHandlers) {
            		
            		// Each element must be an ExecutionListener, and anything else throws
            		// ClassCastException.
            		ExecutionListener listener = (ExecutionListener) reqHandler;
            		session.addListener(listener);

            	}
            }

            session.setLaunchMode(parameters != null ? (String) parameters.get("launchMode") : null);

            session.setExecutionMode(parameters != null ? (String) parameters.get("executionMode") : null);

            session.setGuestHost(parameters != null ? (String) parameters.get("guestHost") : null);

            // This generated id, not engineSessionId, is the map key and the return value.
            String sessionId = SessionIdGenerator.generateDefaultSessionId();

            IDeliveryRepository repository = Global.getRepository(dir);

            InputStream isDeliv = null;
            try {

            	isDeliv = repository.getInputStream(name);
            	// The full deliveryPath is passed as the name here, whereas initSessionWithStream
            	// passes the bare file name without ".deliv".
            	session.initSessionFromStream(isDeliv, name, sessionId);

            }
            catch (Exception e) {
            	throw new EngineExceptionI(e);
            }
            finally {
            	// A failure in close() is thrown from finally and replaces any exception raised in
            	// the try block.
            	if (isDeliv != null) {
            		try {
            			isDeliv.close();
            		} catch (IOException e) {
						throw new EngineExceptionI(e);
					}
            	}
            }

            // variables initialization
            if (variables != null && variables.size() > 0) {
                session.addVariables(variables);
            }

            long stopTime = System.currentTimeMillis();
            long duration = stopTime - startTime;

            // Registered only after loading succeeded, so a failed init leaves nothing in
            // memorySessions.
            memorySessions.put(sessionId, session);

            Global.dLog.write(engineSessionId, "MainEngine->initSession", "Prepare duration: " + duration, 0, 0, "DEBUG");

            return sessionId;
        }

        throw new RemoteEngineExceptionI("This engine can't execute sessions", GlobalVarI.ENGINE_NOT_AN_EXECUTION_ENGINE);
    }

    /**
     * Initializes a Session
     * @param fileStream Stream containing the deliverable file
     * @param sessionId The name of the <code>MainEngine</code> used to store the Session
     * @param deliveryRelativePath The path of the Session deliverable
     * @param isStream Not used
     * @param launchMode the launched mode by the engine
     * @param initHost the guest host of the Session
     * @param idDelivParent The unique identifier of the parent Session
     * @param iterDelivParent The iteration of the parent Session
     * @param callerEngineHost Used to check if the caller is this engine (then the Session is standalone)
     * @param callerEnginePort Used to check if the caller is this engine (then the Session is standalone)
     * @param configName Name of the configuration, ignored if <code>null</code>
     * @param logLevel the log level, ignored if <code>null</code>
     * @return The new session id
     * @throws RemoteEngineExceptionI If we are not in Execution Mode or if the initialization failed
     */
    public final String initSessionWithStream(	Object fileStream, 
												String sessionId, 
												String deliveryRelativePath, 
												boolean isStream, 
												String launchMode, 
												String initHost, 
												String idDelivParent, 
												Integer iterDelivParent, 
												String callerEngineHost
            , Integer callerEnginePort
            , String configName
            , Integer logLevel 
        ) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {

		boolean standalone = false;
		
		//Parent id, launch mode and caller info are not null
		//Launch mode is ACTION
		//Caller host is Runtime host
		//Caller port is Runtime host port
		if(	idDelivParent != null
			&&
			launchMode != null
			&&
			callerEngineHost != null
			&&
			callerEnginePort != null
			&&
			launchMode.equals("ACTION")
			&&
			Global.RMI_HOST.equals(callerEngineHost)
			&&
			callerEnginePort.equals(Global.RMI_PORT)
		) {
			standalone = true;
		}
		

        long startTime = System.currentTimeMillis();

        if (Global.launchExecutionEngine) {

            // Engine is instancied
            try {
                MainEngine session = null;
                // With no sessionId the other constructor is used. The id that is stored is read
                // back from the engine after initId.
                if (sessionId != null) {
                    session = new MainEngine(sessionId, false, standalone);
                }
                else {
                    session = new MainEngine(false, standalone);
                }
                
                if(logLevel != null) {
                	session.setStamp(logLevel.intValue());
                }

                //Add the parent session data, if any...
                session.setParentSessionId(idDelivParent);
                if(iterDelivParent != null) {
                	session.setParentSessionIter(iterDelivParent.intValue());
                }
                else {
                	session.setParentSessionIter(1);
                }

                session.setLaunchMode(launchMode);

                // The execution mode is always "MEMORY" here, whatever the caller sent.
                session.setExecutionMode("MEMORY");

                session.setGuestHost(initHost);

                session.initId();
                
                session.setDeliveryPath(deliveryRelativePath);
                
                if(configName!=null){
                	session.setPipeline(configName);
                }

                String engineId = session.getSessionId();

                InputStream isDeliv = null;
                try {

                    // fileStream must be an RMIIO RemoteInputStream. The wrapper gives a local
                    // InputStream that reads from the remote side.
                    isDeliv = RemoteInputStreamClient.wrap((RemoteInputStream) fileStream);

                    String sessionFileName = null;
                	if(deliveryRelativePath!=null){
                		File sessionFile = new File(deliveryRelativePath);
                		sessionFileName = sessionFile.getName();
                	}
                    

                    // "daily/load.deliv" gives "load". A name without ".deliv" makes lastIndexOf
                    // return -1, and substring then throws StringIndexOutOfBoundsException, which
                    // is not converted below.
                    if(sessionFileName!=null){
                    	sessionFileName = sessionFileName.substring(0, sessionFileName.lastIndexOf(".deliv"));
                    }

                	// Any non-zero result counts as a failure.
                	if(session.initSessionFromStream(isDeliv, sessionFileName, engineId) != 0) {
                		throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized", 0);
                	}

                    // Keyed by the id read from the engine, which is also the return value.
                    memorySessions.put(engineId, session);

                    long stopTime = System.currentTimeMillis();
                    long duration = stopTime - startTime;

                    Global.dLog.write(sessionId, "MainEngine->initSessionWithStream", "Prepare duration: " + duration, 0, 0, "DEBUG");
                }
                catch (IOException e) {
                    throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
                }
                finally {
                	// A close failure thrown from finally replaces any earlier exception.
                	if (isDeliv != null) {
                		try {
                			isDeliv.close();
                		} catch (IOException e) {
                			throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
                		}
                	}
                }

                return engineId;
            }
            catch (EngineExceptionI e) {
                throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
            }
        }

        throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't execute sessions", GlobalVarI.ENGINE_NOT_AN_EXECUTION_ENGINE);
    }

    /**
     * Run the Session
     * @param sessionId the session unique identifier
     * @param engineServer the new engine server handle given by the client
     * @param rsi the session information sent by the rmi client
     * @return the status of the session after execution
     */
    public final int runSession(String sessionId, com.zenriza.engine.common.IEngineServerAPIV1_2 engineServer, RemoteSessionInfo rsi) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {

        if (Global.launchExecutionEngine) {

            try {

                // An unknown id gives null, so the next call throws NullPointerException, which is
                // reported below as an initialization failure.
                MainEngine session = getMemorySession(sessionId);
                session.setEngineServer(engineServer);
                // Without session info, the launch user is left unset.
                if(rsi != null){
                	session.setLaunchUser(Global.userConfiguration.getUser(rsi.getUser()));
                }
                session.launchSession(false, false);
                return session.getStatus();
            }
            catch (NullPointerException e) {
                throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
            }
            catch (EngineExceptionI e) {
                throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
            }

        }

        throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't execute sessions", GlobalVarI.ENGINE_NOT_AN_EXECUTION_ENGINE);
    }


    /**
     * Get the version informations of the Runtime
     * @return a <code>String</code> returning the version informations
     */
    public final String getVersionInfo() {
        String vInfos = "";
        vInfos += "Engine : " + loadEngineVersion() + System.getProperty("line.separator");
        vInfos += "Sheduler : " + EngineSchedulerVersionI.getVersion() + System.getProperty("line.separator");

        return vInfos;
    }

    private static SchedulerService getScheduler() throws RemoteEngineExceptionI {
    	// Looked up on each call, so every schedule method fails with -80 whenever the scheduler
    	// service is missing or not Running.
    	SchedulerService scheduler = (SchedulerService) ServiceManager.INSTANCE.getService("scheduler");
        if (scheduler == null || scheduler.getState()!=ServiceState.Running) {
            throw new RemoteEngineExceptionI("Scheduler is not started", GlobalVarI.EXCEPTION_SCHEDULER_NOT_STARTED);
        }
        return scheduler;
    }

    /**
     * To schedule the system purge (automatic purge of the saved sessions)
     * @param purgeName name of the schedule service
     * @param timeList list of trigger descriptions
     * @return {@link IEngineScheduleDetail} contains data for the scheduled service or <code>null</code>
     * @throws Exception Exception during the scheduling
     */
    public final IEngineScheduleDetail scheduleDelivery(String purgeName, List<Map<String, Object>> timeList, Map<String, Object> parameters) throws Exception {

        return getScheduler().scheduleSystemPurge(purgeName, timeList, parameters);
    }

    /** 
     * To schedule a session
     * @param triggerName the trigger name
     * @param sessionPath session to schedule (from repository)
     * @param iterations number of iterations to repeat the trigger (if needed)
     * @param list the trigger descriptions
     * @return {@link IEngineScheduleDetail} containing data for the scheduled service or <code>null</code>
     * @throws Exception exception during scheduling
     */
    public final IEngineScheduleDetail scheduleDeliveryWithList(String triggerName, String sessionPath, int iterations, List list) throws Exception {

        return getScheduler().scheduleDelivery(triggerName, sessionPath, iterations, null, -1, list);
    }

    /** 
     * To schedule a session to start on a given Runtime
     * @param triggerName name of the {@link org.quartz.Trigger}
     * @param repositoryPath repository uri
     * @param iterations number of iterations to repeat the trigger
     * @param hostName the host of the Runtime
     * @param port The RMI port of the Runtime
     * @param v the trigger descriptions
     * @param parameters additional parameters, used only when not <code>null</code>
     * @return {@link IEngineScheduleDetail} containing data for the scheduled service or <code>null</code>
     * @throws java.lang.Exception Exception during the scheduling
     */
    public final IEngineScheduleDetail scheduleDeliveryWithHost(String triggerName, String repositoryPath, int iterations, String hostName, int port, List<Map<String, Object>> v, Map<String, Object> parameters) throws Exception {

        Global.getLogger().info("schedule delivery: " + repositoryPath + " host: " + hostName + " port: " + port + " parameters: " + parameters);

        if (parameters != null) {
            return getScheduler().scheduleDeliveryWithMap(triggerName, repositoryPath, iterations, hostName, port, v, parameters);
        }
        else {
            return getScheduler().scheduleDelivery(triggerName, repositoryPath, iterations, hostName, port, v);
        }

    }

    /**
     * To get the trigger names, managed by the scheduler service
     * @return List of string names
     * @throws RemoteEngineExceptionI If the scheduler is not started
     */
    public final List<String> getScheduleNames() throws RemoteEngineExceptionI {

        return getScheduler().getTriggerNames();
    }

    /**
     * To get a trigger (details) managed by the scheduler
     * @param scheduleName name of the trigger
     * @return the trigger as IEngineScheduleDetail interface
     * @throws RemoteEngineExceptionI If the scheduler is not started
     */
    public final IEngineScheduleDetail getScheduleDetail(String scheduleName) throws RemoteEngineExceptionI {
        return getScheduler().getSchedule(scheduleName);
    }

    /**
     * Calls the scheduler's unschedule operation for a given trigger
     * @param scheduleName name of the trigger
     * @return the status code returned by the scheduler
     * @throws RemoteEngineExceptionI If the scheduler is not started
     */
    public final int getScheduleStatus(String scheduleName) throws RemoteEngineExceptionI {
        return getScheduler().unschedule(scheduleName);
    }

    /**
     * To get all trigger details managed by scheduler
     * @param pattern String pattern to describe the trigger(s)
     * @return List of the IEngineScheduleDetail
     * @throws RemoteEngineExceptionI If the scheduler is not started
     */
    public final List<IEngineScheduleDetail> getScheduleDetails(String pattern) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {

        return getScheduler().getSchedules(pattern);
    }

    /**
     * To purge and delete the saved sessions older than the given date
     * @param d the date of the purge
     * @param repositories the filtered repositories
     * @param status the session status returning by the filtered sessions
     * @return <p>0</p> on success and <p>-1</p> on error
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI If the Report Engine is not started
     */
    public final int purgeLogsByDate(Date d, List<String> repositories, List<Integer> status) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {

        int toReturn = 0;

        // Requires the report engine, and raises -81 otherwise.
        if (Global.launchReportEngine) {
            new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
            try {
                // Only EngineExceptionI becomes -1. Other exceptions propagate.
                reportLogManager.purgeLogsByDate(d, repositories, status);
            }
            catch (EngineExceptionI e) {
                System.out.println("PurgeLogs : " + e.getMessage());
                System.out.println(e.getStackTraceString());
                toReturn = -1;
            }
        }
        else {
            throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't report or manage reported sessions", GlobalVarI.ENGINE_NOT_A_REPORT_ENGINE);
        }

        return toReturn;
    }

    /**
     * To purge and delete the saved sessions
     * @param numOfDay the number of days to keep
     * @param repositories the filtered repositories
     * @param status the session status returning by the filtered sessions
     * @return <p>0</p> on success and <p>-1</p> on error
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI If the Report Engine is not started
     */
    public final int purgeLogs(int numOfDay, List<String> repositories, List<Integer> status) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {

        int toReturn = 0;

        if (Global.launchReportEngine) {
            new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
            try {
                // Only EngineExceptionI becomes -1. Other exceptions propagate.
                reportLogManager.purgeLogsByAge(numOfDay, repositories, status);
            }
            catch (EngineExceptionI e) {
                System.out.println("PurgeLogs : " + e.getMessage());
                System.out.println(e.getStackTraceString());
                toReturn = -1;
            }
        }
        else {
            throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't report or manage reported sessions", GlobalVarI.ENGINE_NOT_A_REPORT_ENGINE);
        }

        return toReturn;
    }

    /**
     * To delete on memory session
     * @param sessionId the unique identifier of the session to delete
     * @return <p>0</p> normally and <p>-1</p> on error
     */
    private int deleteMemorySession(String sessionId) {
        int toReturn = 0;

        try {
            // The map's own lock makes the containsKey, get and remove below a single step against
            // other map calls.
            synchronized (memorySessions) {
                if (memorySessions.containsKey(sessionId)) {
                    MainEngine session = getMemorySession(sessionId);

                    // Session is cleared only in this case
                    if (session.getStatus() != GlobalVarI.ENGINE_PREPARING && session.getStatus() != GlobalVarI.ENGINE_RUNNING && session.getStatus() != GlobalVarI.ENGINE_PAUSED) {
                        session.clear();
                        memorySessions.remove(sessionId);
                    }
                }
            }
        }
        catch (Exception e) {
            System.out.println("deleteMemorySession : " + e.getMessage());
            e.printStackTrace();
            toReturn = -1;

        }

        return toReturn;
    }

    /**
     * To delete a reported session
     * @param sessionId the unique identifier of the session to delete
     * @return <p>0</p> normally and <p>-1</p> on error
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI If the Report Engine is not started
     */
    private int deleteReportSession(String sessionId, int i) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {
        int toReturn = 0;

        if (Global.launchReportEngine) {
            try {
                synchronized (reportSessions) {
                    if (reportSessions.containsKey(sessionId)) {
                        ISessionDataExchange sde = reportSessions.get(sessionId);
                        // The map entry is removed only if deleting the stored log did not throw.
                        reportLogManager.deleteSession(sessionId, sde.getLogName(), i);
                        reportSessions.remove(sessionId);
                    }
                }
            }
            catch (Exception e) {
                toReturn = -1;
            }
        }
        else {
            throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't report or manage reported sessions", GlobalVarI.ENGINE_NOT_A_REPORT_ENGINE);
        }
        return toReturn;
    }

    /**
     * To delete the session (memory and report)
     * @param sessionId the unique identifier of the session to delete
     * @param index Not used
     * @return <p>0</p> normally and <p>-1</p> on error
     */
    public final int deleteSession(String sessionId, int index) {
        int toReturn = 0;

        try {

            // Both helpers report failure through -1 rather than by throwing, and either failure
            // makes this method return -1.
            if (deleteMemorySession(sessionId) != 0) {
                toReturn = -1;
            }
            // deleteReportSession throws when the report engine is off, so it is only called when
            // the engine is on.
            if (Global.launchReportEngine) {
                if (deleteReportSession(sessionId, 0) != 0) {
                    toReturn = -1;
                }
            }
        }
        catch (Exception e) {
            toReturn = -1;
        }

        return toReturn;
    }

    /**
     * To clean the referenced saved sessions whose end date is older than the given duration
     * @return <p>0</p> normally and <p>-1</p> on error
     */
    public final int cleanMemoryReportedSessions(long while_date) {
        int i = 0;

        // With the report engine off, nothing is done and 0 is returned.
        if (Global.launchReportEngine) {

            List<String> deletedkeys = new ArrayList<String>();

            synchronized (reportLogManager.sessionReports) {
                try {

                    for (ReportSession log : reportLogManager.sessionReports.values()) {
                        // Only type 1 and type -1 logs are aged out, and all others stay.
                        if (log.getType() == 1 || log.getType() == -1) {
                            Date endDate = log.getEndDate();

                            stopTimer:
                            {
                                Date toBreak;
                                Date now = new Date();
                                // An end date of 10:00 with while_date 3 600 000 ms makes the log
                                // eligible after 11:00.
                                toBreak = new Date(endDate.getTime() + while_date);
                                if (now.compareTo(toBreak) > 0) {
                                    deletedkeys.add(log.getSessionId());
                                }
                                else {
                                    // Leaving the labelled block skips log.clear() for logs that
                                    // are still young.
                                    break stopTimer;
                                }
                                log.clear();
                            }
                        }
                    }

                    // Keys are removed after the loop so the values view is not changed while it
                    // is iterated.
                    for (String currentKey : deletedkeys) {
                        reportLogManager.sessionReports.remove(currentKey);
                    }

                    deletedkeys.clear();

                }
                catch (NullPointerException e) {

                    System.out.println("cleanMemoryReportedSessions : NullPointerException 2 : " + e.getMessage());
                    e.printStackTrace();
                    i = -1;

                }
                catch (Exception e) {
                    System.out.println("cleanMemoryReportedSessions : Exception : " + e.getMessage());
                    e.printStackTrace();
                    i = -1;
                }
            }
        }

        return i;

    }

    /**
     * To move to the Report Manager the memory sessions that are no longer active <br/>
     * Called by the {@link MemoryLogWatcher}
     * @return <p>1</p>, or <p>-1</p> on error
     */
    public final int moveSessionsToReport() {

        List<String> deletedkeys = new ArrayList<String>();

        try {
            // A synchronizedMap uses itself as its lock, so holding it keeps other map calls out
            // until the whole move is done.
            synchronized (memorySessions) {
                for (MainEngine session : memorySessions.values()) {

                    //Keys of the sessions to move from memory to the reported sessions
                    if (!session.isFlagSet() && session.getStatus() != GlobalVarI.ENGINE_PAUSED && session.getStatus() != GlobalVarI.ENGINE_RUNNING && session.getStatus() != GlobalVarI.ENGINE_PREPARING && session.getStatus() != GlobalVarI.ENGINE_PREPARED && !session.isStandalone()) {
                        deletedkeys.add(new String(session.getSessionId()));
                    }
                }

                // Moving happens in a second pass so that memorySessions is not modified while its
                // values are iterated.
                for (String deleteKey : deletedkeys) {
                    MainEngine session = memorySessions.get(deleteKey);
                    ISessionDataExchange session_data = session.getSessionData();

                    session_data.setLogType("log");
                    session_data.setLogClassName(session.userLogParameters.get("userLogClass"));
                    session_data.setLogName(session.userLogParameters.get("userLogName"));
                    session_data.setConfiguration(session.getDeliveryConfig());
                    session_data.setGuestHost(session.getGuestHost());
                    session_data.setLaunchMode(session.getLaunchMode());
                    session_data.setLaunchUser(session.getLaunchUserName());

                    ReportSession reportLog = new ReportSession(deleteKey);
                    reportLog.setMainEngine(session);

                    // Start and end date are both the moment of the move.
                    // cleanMemoryReportedSessions measures a log's age from this end date.
                    Date now = new Date(System.currentTimeMillis());

                    reportLog.setEndDate(now);
                    reportLog.setStartDate(now);
                    // loadReportSession hands out the engine only for type 1 logs.
                    // cleanMemoryReportedSessions may evict such logs.
                    reportLog.setType(1);

                    synchronized (reportLogManager.sessionReports) {
                        reportLogManager.sessionReports.put(deleteKey, reportLog);
                    }
                    synchronized (reportSessions) {
                        reportSessions.put(deleteKey, session_data);
                    }
                    memorySessions.remove(deleteKey);
                }

                deletedkeys.clear();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 1;

    }

    /**
     * To retrieve a saved Session, put this Session on the Memory and restart the Session
     * @param sessionId the Session unique identifier
     * @param engineServer the new engine server
     * @return -1 for an error / 2 for launch
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI Exceptions during restart
     */
    public final int restartSession(String sessionId, com.zenriza.engine.common.IEngineServerAPIV1_2 engineServer) throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI {
        int status = 0;

        MainEngine session = null;

        if (Global.launchExecutionEngine) {

            // memorySessions is backed by a TreeMap, so a null id throws NullPointerException from
            // the lookup. This catch turns that into the not-in-memory case.
            try {
                session = getMemorySession(sessionId);
            }
            catch (NullPointerException e) {

            }

            if (session == null) {

                try {
                    // Calling getSessions with a filter on this id loads the reported session into
                    // reportSessions as a side effect. loadReportSession below can then find it.
                    if (reportSessions != null && !reportSessions.containsKey(sessionId)) {

                        List<SessionFilter> filters = new ArrayList<SessionFilter>();
                        List<String> sessionIds = new ArrayList<String>();
                        sessionIds.add(sessionId);
                        Map<String, Object> criterias = new HashMap<String, Object>();
                        criterias.put("sessionList", sessionIds);
                        filters.add(new SessionFilter(criterias));

                        getSessions(1, filters);
                    }

                    // May return null. The null is still stored in memorySessions and leads to the
                    // exception below, and getSessions later drops that entry.
                    session = loadReportSession(sessionId);

                    // session from memory list and session from map (reportedSessions) must be consistent

                    memorySessions.put(sessionId, session);

                    // Removing the session from both report maps leaves it in memory only, so
                    // report cleanup does not clear it.
                    reportLogManager.sessionReports.remove(sessionId);
                    reportSessions.remove(sessionId);
                    status = 2;
                }
                catch (NullPointerException e) {

                }
            }
            else {
                try {

                    // A session still in memory only needs its user log reopened before it is
                    // relaunched.
                    session.userLog.initLog(session.userLogParameters, Global.USERLOG_DEFAULT_NAME, "u");
                    status = 2;
                }
                catch (EngineExceptionI e) {
                    return -1;
                }
            }

            if (session != null) {

                // Sessions with status 1 are refused.
                if (session.getStatus() != GlobalVarI.ENGINE_EXECUTED) {

                    try {
                        session.setEngineServer(engineServer);
                        // Status 10 keeps moveSessionsToReport from taking the session while it
                        // relaunches.
                        session.setStatus(GlobalVarI.ENGINE_PREPARED);

                        // The first argument is true here, whereas runSession launches with false.
                        session.launchSession(true, false);
                        status = 2;
                    }
                    catch (EngineExceptionI e2) {
                        e2.printStackTrace();
                        status = -1;
                    }
                }
                else {
                    throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This session can't be restart by engine", -82);
                }
            }
            else {
                throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This session can't be load by engine", -82);
            }
        }
        else {
            throw new com.zenriza.engine.common.exceptions.RemoteEngineExceptionI("This engine can't execute sessions", GlobalVarI.ENGINE_NOT_AN_EXECUTION_ENGINE);
        }

        return status;

    }

    /**
     * To stop a running Session
     * @param sessionId the unique identifier of the Session
     * @param flag passed to the Session stop
     * @return the result of the Session stop, <p>-1</p> if the Session is not in memory
     * @throws InterruptedException Exceptions during session stop
     */
    public final int terminateSession(String sessionId, boolean flag) throws InterruptedException {
        int status = 0;
        MainEngine session;
        // The lock file is removed before the execution-engine check, so it is deleted even when
        // this engine can't execute sessions. The result of delete() is not checked.
        File lockFile = getSessionLockFile(sessionId);
        if (lockFile != null && lockFile.exists()) {
            lockFile.delete();
        }
        if (Global.launchExecutionEngine) {
            if ((session = getMemorySession(sessionId)) != null) {
                status = session.stopSession(Boolean.valueOf(flag));
            }
            else {
                status = -1;
            }
        }
        return status;
    }

    /**
     * Resolves the lock file of a Session inside the sessions folder
     * @param sessionId the unique identifier of the Session
     * @return the lock file, or <code>null</code> if it does not resolve inside the sessions folder
     */
    private static File getSessionLockFile(String sessionId) {
        // Relative to the working directory of the process. The lock file for id "abc" is
        // "sessions/abc.session".
        File sessionsDir = new File("sessions");
        File lockFile = new File(sessionsDir, sessionId + ".session");
        try {
            // The separator is appended so that the prefix test compares whole folder names. A
            // canonical path under a sibling folder such as "sessionsOld" does not start with
            // ".../sessions/" and is rejected.
            String basePath = sessionsDir.getCanonicalPath() + File.separator;
            // Canonical paths resolve "." and ".." segments, so an id like "../x" lands outside
            // the sessions folder and yields null instead of a file.
            if (lockFile.getCanonicalPath().startsWith(basePath)) {
                return lockFile;
            }
        }
        catch (IOException e) {
            Global.getLogger().error("Error resolving session lock file", e);
        }
        return null;
    }

    /**
     * To know if the Session is running
     * @param sessionId the unique identifier of the Session
     * @return <code>true</code> if the session is running
     */
    public final boolean isSessionActive(String sessionId) {

        Boolean status = false;

        if (Global.launchExecutionEngine) {

            MainEngine session;

            if ((session = getMemorySession(sessionId)) != null) {
                status = session.isRunning();
            }
            else {
                status = false;
            }
        }

        return status;
    }


    /**
     * To get a saved Session if it exists in the {@link #reportSessions} map
     * @param sessionId the Session unique identifier
     * @return The MainEngine reloaded if a session exists, else <code>null</code>
     * @see MainEngine
     */
    private MainEngine loadReportSession(String sessionId) {

        MainEngine sessionToReturn = null;

        try {

            if (reportSessions != null) {
                if (reportSessions.containsKey(sessionId)) {

                    ISessionDataExchange sessionData = reportSessions.get(sessionId);

                    // cleanMemoryReportedSessions takes the same lock, so it can't evict a log
                    // between this lookup and its use.
                    synchronized (reportLogManager.sessionReports) {
                        ReportSession sessionReportLog = reportLogManager.sessionReports.get(sessionId);

                        if (sessionReportLog != null) {
                            // Sessions marked -4 and logs whose load failed (type -1) yield null.
                            // Only type 1 logs hand out their engine.
                            if (sessionData.getStatus() != GlobalVarI.ENGINE_DEAD && sessionReportLog.getType() != -1) {
                                if (sessionReportLog.getType() == 1) {

                                    try {
                                        // For statuses 2, 0 and 9 the report log is restored
                                        // before the engine is returned.
                                        if (sessionReportLog.getStatus() == GlobalVarI.ENGINE_RUNNING || sessionReportLog.getStatus() == 0 || sessionReportLog.getStatus() == GlobalVarI.ENGINE_PREPARING) {
                                            sessionData.getLogName();
                                            reportLogManager.refreshReportSession(sessionId);
                                        }

                                        sessionToReturn = sessionReportLog.getMainEngine();
                                    }
                                    catch (EngineExceptionI e) {
                                        sessionToReturn = null;
                                    }
                                }
                            }
                        }
                        else {
                            // No cached ReportLog exists for this id, so one is loaded from the
                            // stored log.
                            try {
                                Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", "Loading session report : " + sessionId, 0, 0, "DEBUG");

                                ReportSession session = new ReportSession(sessionId);

                                try {
                                    session.load(sessionId, sessionData.getLogName());
                                }
                                catch (Throwable e) {
                                    // A failed load is recorded as type -1, with no engine and an
                                    // end date of now. The failure is then rethrown to the outer
                                    // catch.
                                    session.setType(-1);
                                    session.setMainEngine(null);
                                    session.setEndDate(new Date());
                                    throw e;
                                }
                                finally {

                                    // Stored even when loading failed. Later calls see the type -1
                                    // entry and return null without retrying. This lasts until
                                    // cleanMemoryReportedSessions evicts the entry, once the end
                                    // date set above is older than its duration.
                                    reportLogManager.sessionReports.put(sessionId, session);
                                }

                                Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", "Session report : " + sessionId + " loaded", 0, 0, "DEBUG");

                                sessionToReturn = session.getMainEngine();

                                // A session marked -4 by getReportSessions gets an end date, its
                                // status and a message before it is returned. Its user log is also
                                // closed.
                                if (sessionData.getStatus() == GlobalVarI.ENGINE_DEAD) {
                                    sessionToReturn.recordEndDate(new Date());
                                    sessionToReturn.setStatus(sessionData.getStatus());
                                    sessionToReturn.setSessionMessage("Session is DEAD");
                                    sessionToReturn.closeUserLog();
                                }
                            }
                            catch (Throwable e) {
                                Global.getLogger().error("getMainEngineFromReport, sessionId: " + sessionId, e);
                                sessionToReturn = null;
                            }
                        }
                    }
                }
            }
        }
        catch (NullPointerException e) {
            Global.getLogger().error("Error", e);
            sessionToReturn = null;
        }

        return sessionToReturn;
    }

    /**
     * To get the exchanges of an Action
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Action
     * @return Map of exchanges
     */
    public final Map<String, IIdDataExchange> getActionExchanges(String sessionId, String actionName) {

        MainEngine session = null;

        session = getSession(sessionId);

        if (session != null) {
            return session.getConnectionVariables(actionName);
        }

        return null;
    }

    /**
     * Return the human name of the Session
     * @param sessionId The unique Identifier of the Session
     * @return the human name of the Session
     */
    public final String getSessionName(String sessionId) {
        MainEngine session = null;

        session = getSession(sessionId);
        if (session != null) {
            return session.getRootActionName();
        }

        return null;
    }

    /**
     * To get the Action state
     * @param sessionId The unique Identifier of the Session
     * @param actionName the name of the Action to find and returned its state
     * @return the state of the Action (waiting states 3 and 4 are returned as 2)
     */
    public final int getActionState2(String sessionId, String actionName) {
        MainEngine session;
        int toReturn = 0;
        if ((session = getSession(sessionId)) != null) {
            // actionName must name an action of the session, because the lookup result is
            // dereferenced without a check.
            toReturn = session.actionsByName.get(actionName).getActionState();
            if (toReturn == 4 || toReturn == 3) {
                toReturn = 2;
            }
        }

        return toReturn;
    }

    /**
     * To get the Session stored in memory
     * @param sessionId the unique identifier of the Session
     * @return {@link MainEngine} corresponding to the Session's Memory
     */
    private MainEngine getMemorySession(String sessionId) {
        return memorySessions.get(sessionId);
    }

    /**
     * To get the identifier of an Action from its name
     * @param sessionId The unique Identifier of the Session
     * @param actionName the name of the Action to find
     * @return the Action unique identifier
     */
    public final String getActionLabel(String sessionId, String actionName) {

        String toReturn = null;

        MainEngine session = getSession(sessionId);

        if (session != null) {
            toReturn = session.getActionIdByName(actionName);
        }

        return toReturn;
    }

    /**
     * To get all the names of the Actions in the Composite Action
     * @param sessionId The unique Identifier of the Session
     * @param compositeName The name of the Composite to find
     * @return the List of the names of the Actions
     */
    @SuppressWarnings("unchecked")
	public final List getActionRuntimeNames(String sessionId, String compositeName) {
        MainEngine session = getSession(sessionId);
        List stringsToReturn = null;
        IAction action;
        // Returns null for an unknown name or for an action that is not composite.
        if (session != null && (action = session.actionsByName.get(compositeName)) != null) {
            if (action instanceof CodeActionInstance) {
                CodeActionInstance composite = (CodeActionInstance) action;
                List toReturn = new ArrayList<String>();
                for (Action currentAction : composite.getActions().values()) {
                    ActionBase form = currentAction.getActionStatic();
                    toReturn.add(form.actionName);
                }
                return toReturn;
            }
        }

        return stringsToReturn;
    }

    /**
     * Get the Runtime Session
     * @param sessionId The unique identifier of the Session
     * @return The {@link MainEngine} if exists (in memory or reported), else <code>null</code>
     */
    public final MainEngine getSession(String sessionId) {

        MainEngine session = null;

        try {
            // A null id makes the TreeMap lookup throw. That case is treated as not found.
            session = getMemorySession(sessionId);
        }
        catch (NullPointerException e) {
        }

        if (session == null) {

            // The report fallback is tried only when the report engine runs.
            if (Global.launchReportEngine) {
                try {
                    session = loadReportSession(sessionId);
                }
                catch (NullPointerException e) {
                }
            }
        }
        return session;
    }

    /**
     * To get the script text of an Action
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Session's Action to get the text
     * @return the script text
     */
    public final String getActionValue(String sessionId, String actionName) {

        MainEngine session;

        String toReturn = null;

        if ((session = getSession(sessionId)) != null) {
            // The action must exist and be a ThreadedAction, or this throws.
            ThreadedAction threadedAction = ((ThreadedAction) session.actionsByName.get(actionName));
            toReturn = threadedAction.getScriptText();
        }

        return toReturn;
    }


    /**
     * To get the executed text of an Action
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Session's Action to get the message
     * @return A <code>String</code> corresponding to the message
     */
    public final String getActionMessage(String sessionId, String actionName) {

        MainEngine session = getSession(sessionId);

        String toReturn = null;

        if (session != null) {
            ThreadedAction threadAction = (ThreadedAction) session.actionsByName.get(actionName);
            toReturn = threadAction.getExecutedText();
        }
        return toReturn;
    }


    /**
     * To get a Session Action variable
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Session's Action
     * @param variableName The name of the variable in the Action
     * @return {@link Variable} corresponding to the variable
     */
    public final Variable getActionVariable(String sessionId, String actionName, String variableName) {
        MainEngine session;
        IAction action;

        Variable variableToReturn = null;

        if ((session = getSession(sessionId)) != null) {
            if ((action = session.actionsByName.get(actionName)) != null) {
                variableToReturn = action.getActionVariable(variableName);
            }
        }

        return variableToReturn;
    }

    /**
     * To get the Action informations
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Session's Action to get the {@link com.zenriza.engine.main.action.IAction} informations
     * @return An {@link com.zenriza.engine.common.objects2.ActionDataExchange}
     */
    public final IActionDataExchange getActionExchange(String sessionId, String actionName) {
        MainEngine session;
        ActionDataExchange exch = null;
        if ((session = getSession(sessionId)) != null) {
            try {
                IAction action = session.actionsByName.get(actionName);
                // An unknown action name throws NullPointerException here. It is caught below, and
                // null is returned.
                exch = new ActionDataExchange(action.getActionName(), action.getActionRuntimeName(), action.getActionId(), action.getActionState(), action.getBeginDate(), action.getEndDate(), new Date());
            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }
        return exch;
    }


    /**
     * To get the detailed Action informations
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Session's Action to get the {@link com.zenriza.engine.common.objects2.ActionDataExchangeExt} informations
     * @return A {@link IActionDataExchangeExt} corresponding to the Action informations
     */
    public final IActionDataExchangeExt getActionExchangeExt(String sessionId, String actionName) {
        IActionDataExchangeExt exch = null;

        MainEngine session;
        if ((session = getSession(sessionId)) != null) {
            try {
                IAction action = session.actionsByName.get(actionName);
                exch = new com.zenriza.engine.common.objects2.ActionDataExchangeExt(action.getActionName(), action.getActionId());
                exch.setState(action.getActionState());
                exch.setBeginDate(action.getBeginDate());
                exch.setEndDate(action.getEndDate());
                exch.setModifDate(new Date());
                // A finished action reports its execution count, while one still running also
                // counts the current run. Two finished runs plus one under way give 3.
                if (action.getEndDate() != null) {
                    exch.setIter(action.getNbExecution());
                }
                else {
                    exch.setIter(action.getNbExecution() + 1);
                }
                exch.setTolerated(action.getActionStatic().isToleratedErrorEnabled());
                exch.setType(action.getActionStatic().getTypeName());

            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }
        return exch;
    }

    /**
     * To get the Session informations detailed in an {@link com.zenriza.engine.common.objects2.ISessionDataExchange}
     * @param sessionId The unique Identifier of the Session
     * @return A  {@link com.zenriza.engine.common.objects2.ISessionDataExchange}
     */
    public final ISessionDataExchange getSessionExchange(String sessionId) {
        ISessionDataExchange sessionData = null;

        MainEngine session = null;
        String logType = "Memory";

        try {
            session = getMemorySession(sessionId);
        }
        catch (NullPointerException e) {

        }

        if (session == null) {
            // Reported data is consulted only when the report engine runs. A memory session is
            // tagged "Memory" instead.
            if (Global.launchReportEngine) {
                try {
                    // reportSessions is a plain TreeMap, so a null id throws here and leaves
                    // sessionData null.
                    sessionData = reportSessions.get(sessionId);

                }
                catch (NullPointerException e) {

                }
            }

        }
        else {

            sessionData = session.getSessionData();
            sessionData.setLogClassName(session.userLogParameters.get("userLogClass"));
            sessionData.setProcessId(session.getDeliveryData().getRootAction().actionName);
            sessionData.setLogType(logType);
        }

        return sessionData;
    }

    /**
     * To get reported Sessions, according to some filters
     * @param number the maximum number of Sessions
     * @param criterias the list of filters
     * @return a <code>Map</code>
     */
    private Map<String, ISessionDataExchange> getReportSessions(int number, List<SessionFilter> criterias) {
        Map<String, ISessionDataExchange> map = null;

        if (Global.launchReportEngine) {
            Global.dLog.write("EngineServerI::getLstLogSessions()", "Getting LOG sessions with criteria...", 0, 0, "DEBUG");

            map = reportLogManager.getAllSessions(number, criterias);

            if (map != null) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Ids already live in memory are not copied into reportSessions, so a session
                    // sits in only one of the two maps.
                    if (!memorySessions.containsKey(key)) {
                        ISessionDataExchange sessionData = map.get(key);
                        if (sessionData != null) {
                            // A reported session that is not in memory is marked -4 if it claims
                            // this host and port, was not started by command and still shows
                            // status 2 or 9. loadReportSession then closes such a session as
                            // "Session is DEAD".
                            if (sessionData.getEngineHost().equals(Global.RMI_HOST) && sessionData.getEnginePort() == Global.RMI_PORT && !sessionData.isStartByCommand() && (sessionData.getStatus() == GlobalVarI.ENGINE_RUNNING || sessionData.getStatus() == GlobalVarI.ENGINE_PREPARING)) {
                            	sessionData.setStatus(GlobalVarI.ENGINE_DEAD);
							}
                            // restartSession relies on this put to bring a single session into
                            // reportSessions.
                            reportSessions.put(key, map.get(key));
                        }
                    }
                }
            }

            Global.dLog.write("EngineServerI::getLstSessions()", "LOG Sessions OK", 0, 0, "DEBUG");
        }

        return map;
    }

    /**
     * To get Sessions (from Memory or Report), according to some filters
     * @param number the maximum number of reported Sessions
     * @param criterias the list of filters
     * @return a <code>Map</code>
     */
    public final Map<String, ISessionDataExchange> getSessions(int number, List<SessionFilter> criterias) {

		// -1 selects the configured default count. -2 means no practical limit and becomes
		// Integer.MAX_VALUE - 1.
		if(number == -1) {
			number = Global.DEFAULT_SESSION_REPORT_NUMBER;
		}
		
		if(number == -2) {
			number = Integer.MAX_VALUE - 1;
		}
		
		boolean currentSessionsOnly = false;
		
		// currentSessionsOnly stays true only if every filter asks for the current engine and for
		// exactly the single status 2. A filter that differs, or a null or empty filter list,
		// brings reported sessions into the result.
		if(criterias != null && criterias.size()>0) {
			
			currentSessionsOnly = true;
			
			Iterator<SessionFilter> iterator = criterias.iterator();
			
			while(iterator.hasNext()) {
				
				SessionFilter filter = iterator.next();
				
				if(	!filter.getCurrentEngine() || (filter.getStatusList() == null || filter.getStatusList().size()!=1 || !filter.getStatusList().contains(2))) {
					currentSessionsOnly = false;
					break;
				}
			}
		}

        Global.dLog.write("EngineServerI::getLstSessions()", "Getting sessions with criteria...", 0, 0, "DEBUG");

        new SimpleDateFormat("yyyyMMdd");

        Map<String, ISessionDataExchange> map = new TreeMap<String, ISessionDataExchange>();

        // The keys are copied first so that entries can be removed from memorySessions inside the
        // loop without disturbing the iteration.
        Set<String> keys = new HashSet<String>(memorySessions.keySet());

        for(String key: keys) {

            MainEngine session = getMemorySession(key);
            if (session != null) {
                ISessionDataExchange sessionData = session.getSessionData();
                // Host and port are stamped on each memory session so that filters on the current
                // engine match it.
                sessionData.setLogType("Memory");
                sessionData.setLogClassName(session.userLogParameters.get("userLogClass"));
                sessionData.setEngineHost(Global.RMI_HOST);
                sessionData.setEnginePort(Global.RMI_PORT);
                sessionData.setLogName(session.userLogParameters.get("userLogName"));
                if (AbstractUserLog.verifFilters(sessionData, criterias)) {
                    map.put(session.getSessionId(), sessionData);
                }
            }
            else {
                // Drops an entry whose value is null, such as one stored by restartSession when
                // loading failed. It also drops a key that vanished after the copy.
                memorySessions.remove(key);
            }
        }

        if (!currentSessionsOnly) {
	
	
            Map<String, ISessionDataExchange> savedSessions = getReportSessions(number, criterias);
	
	        if (savedSessions != null) {
	
	          	Iterator<String> iterator = savedSessions.keySet().iterator();
				  	
	          	while (iterator.hasNext()) {
					  	
	                String key = iterator.next();
	                ISessionDataExchange sessionData = savedSessions.get(key);
						
	                if (key == null || sessionData == null) {
	                    continue;
	                }
						
	                // A memory session wins over a reported one with the same id.
	                if (!map.containsKey(key)) {
	    			
						try {
	
							boolean sessionVerified = AbstractUserLog.verifFilters(sessionData, criterias);
		
							if (sessionVerified) {
							    map.put(key, sessionData);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
	          	}

	          	savedSessions.clear();
	        }
        }

        Global.dLog.write("EngineServerI::getLstSessions()", "Lst Sessions with criteria OK", 0, 0, "DEBUG");
        return map;
    }

    /**
     * To get a Session variable
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Action to get the Session variable
     * @param variableName The <code>String</code> variable name which the client wants to get
     * @param type the type of the variable
     * @param defaultValue the value to use as the default value for the variable
     * @param encoding the encoding to use
     * @return A {@link Variable} corresponding to the Session variable
     */
    public final Variable getSessionVariable(String sessionId, String actionName, String variableName, int type, String defaultValue, String encoding) {
        MainEngine session;

        Variable variableToReturn = null;

        if ((session = getSession(sessionId)) != null) {
            try {
                // An unknown actionName makes this lookup throw, and null is returned.
                variableToReturn = session.getNumericVariable(session.actionsByName.get(actionName).getActionName(), variableName, type, defaultValue, encoding);
            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }

        return variableToReturn;
    }

    public final Variable getSessionVariableDefault(String sessionId, String actionName, String variableName, int type, String defaultValue) {
        return getSessionVariable(sessionId, actionName, variableName, type, defaultValue, "$NO_SCRIPT$");
    }

    /**
     * To get the Session input variables
     * @param sessionId The unique Identifier of the Session
     * @return A {@link Map} containing {@link Variable}
     */
    public final Map<String, Variable> getInputVariables(String sessionId) {
        MainEngine session;
        Map<String, Variable> variablesToReturn = null;
        if ((session = getSession(sessionId)) != null) {
            try {
                variablesToReturn = session.getLocalVariables();
            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }

        return variablesToReturn;
    }

    /**
     * To get the Session output variables
     * @param sessionId The unique Identifier of the Session
     * @return A {@link Map} containing {@link Variable}
     */
    public final Map<String, Variable> getOutputVariables(String sessionId) {
        MainEngine session;
        Map<String, Variable> variablesToReturn = null;
        if ((session = getSession(sessionId)) != null) {
            try {
                variablesToReturn = session.getCopiedVariables();
            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }
        return variablesToReturn;
    }

    /**
     * To get the Session list of the Session variables
     * @param sessionId The unique Identifier of the Session
     * @return A {@link Map} containing all the {@link Variable}
     */
    public final Map<String, Variable> getLocalVariables(String sessionId) {
        MainEngine session;
        Map<String, Variable> variablesToReturn = null;
        if ((session = getSession(sessionId)) != null) {
            try {
                variablesToReturn = session.getRootVariables();
            }
            catch (NullPointerException e) {


            }
        }
        return variablesToReturn;
    }

    /**
     * To get the Action list of the Action variables
     * @param sessionId The unique Identifier of the Session
     * @param actionName The name of the Action to get the variables
     * @return A {@link Map} containing all the {@link Variable}
     */
    public final Map<String, Variable> getActionVariables(String sessionId, String actionName) {
        MainEngine session = getSession(sessionId);
        Map<String, Variable> variablesToReturn = null;
        if (session != null) {
            try {
                variablesToReturn = session.actionsByName.get(actionName).getActionLstVariables();
            }
            catch (NullPointerException e) {
                //Do nothing
            }
        }
        return variablesToReturn;
    }

    /**
     * To get the Root Variables of the Session
     * @param sessionId The unique Identifier of the Session
     * @return A {@link Map} containing all the root {@link Variable}
     */
    public final Map<String, Variable> getRootVariables(String sessionId) {
        MainEngine session;
        if ((session = getSession(sessionId)) != null) {
            try {
                return session.getContext().getRootContainer().getAllCopiedVariables(null);
            }
            catch (NullPointerException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * To add a Session Variable
     * @param sessionId The unique Identifier of the Session
     * @param v The variable to add
     */
    public final void addSessionVariable(String sessionId, Variable v) {

        MainEngine mainEngine = null;

        try {
            mainEngine = getMemorySession(sessionId);
        }
        catch (NullPointerException e) {

        }

        // Unlike getSession, this fallback does not check launchReportEngine. When reportSessions
        // has no entry for the id, nothing is added.
        if (mainEngine == null) {
            try {
                mainEngine = loadReportSession(sessionId);
            }
            catch (NullPointerException e) {

            }
        }

        if (mainEngine != null) {
            mainEngine.context.addVariable(v);
        }
    }

    /**
     * to get a WSDLAPI access
     *
     * @return a WsdlAPI object
     * @throws com.zenriza.engine.common.exceptions.RemoteEngineExceptionI exception while getting the api
     */
    public static WsdlAPI getWsdlAPI() throws RemoteEngineExceptionI {

        return SoapService.getApi();

    }


    /**
     * to pause the associated schedule service
     * @param serviceName Service name
     * @param group Group name
     * @throws java.lang.Exception Exception during pausing
     */
    public final void pauseSchedule(String serviceName, String group) throws Exception {

        getScheduler().pauseTrigger(serviceName, group);
    }

    /**
     * to resume the associated schedule service
     * @param serviceName Service name
     * @param group Group name
     * @throws java.lang.Exception Exception during resuming
     */
    public final void resumeSchedule(String serviceName, String group) throws Exception {

        getScheduler().resumeTrigger(serviceName, group);
    }


    /**
     * To get the exchanges of the Session
     * @param sessionId The unique Identifier of the Session
     * @return Map of exchanges
     */
    public final Map<String, IIdDataExchange> getSessionExchanges(String sessionId, String actionName) {

        MainEngine session = null;

        session = getSession(sessionId);

        if (session != null) {
            return session.getDeliveryData().getAltIdsByAction(actionName);
        }

        return null;
    }
}
