/*
 * Runs one session of a delivery, from parsing the delivery XML to running its root action and
 * releasing its resources. A delivery first gets into reportDocument through parseDelivery,
 * initSessionFromFile, initSessionFromStream or initSession, and prepareExecution turns it into a
 * Delivery that fills the shared actions, links and connectionManagers maps and sets rootAction.
 * launchSession, which needs that prepared state, either hands the engine to the ActivityLimiter
 * kept for its deliveryPath or calls startSessionThread, which starts a thread running run(). run
 * executes rootAction through a ThreadManager, closes connections with commit or rollback
 * according to the exit code, reports to listeners and wakes a synchronous caller. sessionData
 * holds status, id, name and dates, and setStatus mirrors the status into exitCode, which run
 * reads at the end.
 */
package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.UUID32;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.delivery.DeliveryBuilder;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.common.scripting.StbScriptEngineManager;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.core.ActionLinkDefinition;
import com.zenriza.engine.main.action.core.Delivery;
import com.zenriza.engine.main.action.core.DeliveryLoader;
import com.zenriza.engine.main.action.core.ProcessAction;
import com.zenriza.engine.main.action.core.Resource;
import com.zenriza.engine.main.action.variables.VariableAggregate;
import com.zenriza.engine.main.action.variables.VariableContainer;
import com.zenriza.engine.main.action.variables.VariableNameResolver;
import com.zenriza.engine.main.connections.ConnectionContainerTypeI;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.main.connections.IConnectionContainerI;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.CodeActionInstance;
import com.zenriza.engine.manager.ThreadManager;
import com.zenriza.engine.security.SecurityConfiguration;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;
import com.zenriza.engine.userLog.LogOperations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * run() is the session thread body and is synchronized on the engine; a synchronous launcher that
 * holds this monitor and calls wait() releases it, so run can only enter once the launcher is
 * waiting, and run's final notifyAll wakes it.
 */
public final class MainEngine extends StbObject implements Runnable {
	/**
	 * run() reports to a copy of this list and then empties it; clear() drops the list altogether.
	 */
	private List<ExecutionListener> listeners = Collections.synchronizedList(new ArrayList<ExecutionListener>());

	/**
	 * Assigns a fresh default id through sessionData, so the id seen by getSessionId changes too.
	 */
	public final void initId() {
		setId(SessionIdGenerator.generateDefaultSessionId());
	}

	/**
	 * Incremented under idLock by nextCounter; setCounter and getCounter read and write it
	 * directly.
	 */
	private int counter = 0;
	private String idLock = new String();

	/**
	 * Increments and reads inside one lock, so concurrent callers each get a distinct value: from
	 * 0, the first call returns 1 and the second 2.
	 */
	public final int nextCounter() {
		int retour;
		synchronized (idLock) {
			counter++;
			retour = counter;
		}
		return retour;
	}

	/**
	 * Incremented under iterLock by nextIteration, starting at 0.
	 */
	private int iteration = 0;

	public final void setCounter(int pCounter) {
		counter = pCounter;
	}

	public final void setIteration(int pIteration) {
		iteration = pIteration;
	}

	public final int getCounter() {
		return counter;
	}

	public final int getIteration() {
		return iteration;
	}

	private String iterLock = new String();
	public LogOperations userLog;

	/**
	 * Same pattern as nextCounter on a separate lock: iteration 4 gives 5 to one caller and 6 to
	 * the next.
	 */
	public final int nextIteration() {
		int retour;
		synchronized (iterLock) {
			iteration++;
			retour = iteration;
		}
		return retour;
	}

	/**
	 * Keyed by action path: deserializeDelivery looks instances up with newAction.getPath(), and
	 * rootAction comes from the root action's path.
	 */
	public Map<String, Action> actions = new TreeMap<String, Action>();
	/**
	 * reportVariable looks entries up with the id that getActionIdByName returns.
	 */
	public Map<String, Action> actionsByName = new TreeMap<String, Action>();
	/**
	 * Filled from the delivery's alternate ids and read by delivery code in
	 * getConnectionVariables.
	 */
	private Map<String, Map> connectionVariables = new TreeMap<String, Map>();
	/**
	 * Keyed by each process step's link key; one ActionGraphLink per step.
	 */
	public TreeMap<String, ActionGraphLink> links = new TreeMap<String, ActionGraphLink>();
	/**
	 * One manager per delivery resource, keyed by resource name; hasConnection and
	 * getConnectionManager lock the map itself for their lookups.
	 */
	public Map<String, ConnectionManagerI> connectionManagers = Collections.synchronizedMap(new HashMap<String, ConnectionManagerI>());
	/**
	 * Maps action path to action name, filled by registerAction under the map's own lock.
	 */
	public Map<String, String> actionNames = Collections.synchronizedMap(new TreeMap<String, String>());
	public Map<String, String> userLogParameters;
	public EngineContextI context;
	/**
	 * Set at the end of deserializeDelivery; stays null until a delivery is prepared, and
	 * stopSession returns -1 while it is null.
	 */
	Action rootAction = null;
	private boolean standalone = false;
	/**
	 * True from preparation or thread start until run's finally block; false in report mode.
	 */
	boolean running = false;
	/**
	 * Key of this delivery's ActivityLimiter in SessionIdGenerator.sessionsById and the source of
	 * the default session name.
	 */
	private String deliveryPath = null;
	/**
	 * Parsed delivery document; every read and write goes through statusLock.
	 */
	private Document reportDocument = null;

	/**
	 * Created inside run(), so stopSession can only request a kill once the session thread has
	 * begun executing.
	 */
	private ThreadManager executor;

	/**
	 * The second flag is passed on as disableServiceCheck, and the session name starts empty.
	 */
	public MainEngine(boolean pWatchDog, boolean standalone) throws EngineExceptionI {
		this("", pWatchDog, standalone);
	}

	public final String getSessionName() {
		return sessionData.getName();
	}

	public final void setSessionName(String pSessionName) {
		sessionData.setName(pSessionName);
	}

	/**
	 * Starts at the sentinel, so resolveStamp falls back to the delivery's log level until
	 * setStamp is called.
	 */
	private int stamp = stampKey;

	// sentinel value meaning that no stamp has been set explicitly
	public static int stampKey = -295959526;

	private Thread mainThread;

	public final void setStamp(int pStamp) {
		stamp = pStamp;
	}

	/**
	 * An explicitly set stamp wins; otherwise the delivery's log level is used, so deliveryData
	 * must already be loaded. A result of -1 makes startSessionThread create the user log with its
	 * flag set, and run only purges when the result is above -1.
	 */
	private int resolveStamp() {
		if (stamp != stampKey) {
			return stamp;
		}
		return deliveryData.getLogLevel();
	}

	/**
	 * The service check runs first, so a stopped execution service fails construction before any
	 * state is built; the user log is not created here but lazily in startSessionThread.
	 */
	public MainEngine(String pSessionName, boolean pWatchDog, boolean disableServiceCheck) throws EngineExceptionI {
		this.serviceCheckDisabled = disableServiceCheck;

		checkExecutionService();

		try {
			running = false;
			// The watch-dog flag is what isStandalone later reports.
			standalone = pWatchDog;
			context = new EngineContextI(this);

			setSessionName(pSessionName);

			setStatus(0);

			// Log parameters come from the repository's default user-log entry.
			userLogParameters = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

		} catch (EngineExceptionI e) {
			// The failure is logged with its stack trace and rethrown wrapped, so a caller never
			// gets a half-built engine.
			Global.dLog.write(getSessionName(), "Main Engine initialization failed : " + e.getMessage(), 0, 0, "ERROR");
			Global.dLog.write(getSessionName(), "stack Trace : " + e.getStackTraceString(), 0, 0, "ERROR");
			throw new EngineExceptionI("Main Engine initialization failed", e);

		}
	}

	/**
	 * The name argument selects the repository log parameters rather than the session name, which
	 * is set empty. This constructor builds and initializes the user log at once, and it skips the
	 * service check at construction while leaving later checks enabled.
	 */
	public MainEngine(String pSessionName, boolean isWatchDog) throws EngineExceptionI {
		try {
			running = false;
			standalone = false;
			context = new EngineContextI(this);

			setSessionName("");

			setStatus(0);

			userLogParameters = Global.getLstLogParametersInRepository(pSessionName);

			userLog = ActivityLimiter.createUserLog(this, false);

			// initLog reports failure through any nonzero return, which becomes an exception here.
			if (userLog.initLog(userLogParameters, Global.USERLOG_DEFAULT_NAME, "u") != 0) {
				throw new EngineExceptionI("User log initialization failed");
			}

		} catch (EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "Main Engine initialization failed : " + e.getMessage(), 0, 0, "ERROR");
			Global.dLog.write(getSessionName(), "stack Trace : " + e.getStackTraceString(), 0, 0, "ERROR");
			throw new EngineExceptionI("Main Engine initialization failed", e);

		}
	}

	public final EngineContextI getContext() {
		return context;
	}

	/**
	 * Lock object for reportDocument; getReportDocument and setReportDocument both synchronize on
	 * it.
	 */
	private String statusLock = "";
	private SessionRunner sessionRunner;
	private Delivery deliveryData;

	/**
	 * When global document cloning is on, the caller gets a deep copy, so changes it makes don't
	 * reach the stored document.
	 */
	public final Document getReportDocument() {
		synchronized (statusLock) {
			if (Global.isActivedeliverydocumentcloning()) {
				return (Document) reportDocument.cloneNode(true);
			}
			return reportDocument;
		}
	}

	private void setReportDocument(Document pXMLDoc) {
		synchronized (statusLock) {
			reportDocument = pXMLDoc;
		}
	}

	@Override
	public final void clear() throws Exception {
		super.clear();
		// Resources are released only once the session is out of the paused, running, preparing
		// and unknown states; otherwise only the superclass clear runs and the engine stays
		// usable.
		if (getStatus() != GlobalVarI.ENGINE_PAUSED && getStatus() != GlobalVarI.ENGINE_RUNNING && getStatus() != GlobalVarI.ENGINE_PREPARING && getStatus() != GlobalVarI.ENGINE_UNKNOWN) {
			cleared = true;
			engineServer = null;

			if (listeners != null) {
				listeners.clear();
			}
			listeners = null;

			ActivityLimiter sla;
			// The limiter is looked up by deliveryPath, which is why this happens before
			// deliveryPath is nulled below.
			if ((sla = SessionIdGenerator.sessionsById.get(deliveryPath)) != null) {
				sla.cancel(this);
			}

			sessionRunner = null;

			connectionVariables.clear();
			connectionVariables = null;
			actionsByName.clear();
			actionsByName = null;
			links.clear();
			links = null;

			actionNames.clear();
			actionNames = null;

			// The root action is cleared before the actions map is emptied and dropped.
			if (rootAction != null) {
				rootAction.clear();
			}
			rootAction = null;
			actions.clear();
			actions = null;

			setId(null);
			setSessionName(null);

			deliveryPath = null;
			setReportDocument(null);

			// Each connection manager is cleared individually before the map is emptied and
			// dropped.
			if (connectionManagers != null) {
				Iterator<ConnectionManagerI> itConnectionManager = connectionManagers.values().iterator();
				while (itConnectionManager.hasNext()) {
					final ConnectionManagerI c = itConnectionManager.next();
					c.clear();
				}
				connectionManagers.clear();
				connectionManagers = null;
			}
			context.clear();
			context = null;
			userLogParameters = null;

			if (userLog != null) {
				userLog.reset();
			}
			userLog = null;
			sessionData = null;
			localFilter = null;
			variableFilter = null;

			if (deliveryData != null) {
				deliveryData.clear();
			}
			deliveryData = null;
			rdbmsActivity = null;
			mainThread = null;
			executor = null;
		}
	}

	/**
	 * Any failure, including a name missing from actions, yields null instead of an exception.
	 */
	public final String getActionIdByName(String actionName) {
		String retour = null;
		try {
			retour = actions.get(actionName).getActionId();
		} catch (Exception e) {
		}

		return retour;

	}

	/**
	 * Returns null for a delivery code with no alternate ids.
	 */
	public final Map<String, IIdDataExchange> getConnectionVariables(String deliv_code) {
		return connectionVariables.get(deliv_code);
	}

	/**
	 * Records path to name first, then registers the action as a child session in the user log, so
	 * userLog must exist before actions register.
	 */
	public final void registerAction(String actionPath, int actionType, IAction action) throws EngineExceptionI {
		synchronized (actionNames) {
			actionNames.put(actionPath, action.getActionName());
		}
		userLog.registerChildSession(action, actionType, actionPath);
	}

	/**
	 * Tells if the delivery lock is on
	 * 
	 * @return true if the delivery is locked
	 */
	public final boolean isDeliveryLocked() {
		// Returns the delivery's allowed-script-errors flag and needs deliveryData to be loaded.
		return deliveryData.isAllowedScriptErrors();
	}

	/**
	 * Tells if this main engine is used as watch dog
	 * 
	 * @return true if watch dog
	 */
	public final boolean isStandalone() {
		return standalone;
	}

	/**
	 * Always launches a non-restart, synchronous session whatever its arguments; being
	 * synchronized, it holds the monitor that the wait in startSessionThread requires.
	 */
	public final synchronized void startSession(boolean syncRun, boolean runInCallThread) throws EngineExceptionI {
		this.launchSession(false, true);
	}

	// engine service check system
	private boolean serviceCheckDisabled = false;

	/**
	 * Throws unless the service named "execution" exists and is in the Running state;
	 * construction, launch and preparation all call it.
	 */
	private void checkExecutionService() throws EngineExceptionI {
		if (serviceCheckDisabled) {
			return;
		}

		Service service = ServiceManager.INSTANCE.getService("execution");
		if (service == null) {
			throw new EngineExceptionI("Impossible to find execution service");
		} else {
			if (service.getState() != ServiceState.Running) {
				throw new EngineExceptionI("Service execution is not " + ServiceState.Running);
			}
		}
	}

	/**
	 * With a positive parallel-session limit outside command-line mode, the engine is queued on
	 * the ActivityLimiter for its deliveryPath; otherwise the session thread starts at once.
	 * deliveryData must be loaded first.
	 */
	public final void launchSession(boolean isRestart, boolean sync) throws EngineExceptionI {
		checkExecutionService();

		boolean launchNow = true;

		if ((this.deliveryData.getMaxParallelSessions() > 0) && !Global.commandLine) {
			launchNow = false;

			ActivityLimiter sla;
			// The limiter is created under the shared map's lock, so two engines of the same
			// delivery share one: a limit of 2 builds ActivityLimiter(2) once, and later engines
			// reuse it.
			synchronized (SessionIdGenerator.sessionsById) {
				if ((sla = SessionIdGenerator.sessionsById.get(deliveryPath)) == null) {
					sla = new ActivityLimiter(this.deliveryData.getMaxParallelSessions());
					SessionIdGenerator.sessionsById.put(deliveryPath, sla);
				}
			}

			sla.submit(this);

			// A synchronous launch runs the SessionRunner in the caller's thread; an asynchronous
			// one runs it on a new, unnamed thread.
			sessionRunner = null;
			sessionRunner = new SessionRunner(this, sla, sync, isRestart);
			if (sync) {
				sessionRunner.run();
			} else {
				Thread sr = new Thread(sessionRunner);
				sr.start();
			}
		}
		if (launchNow) {
			startSessionThread(isRestart, sync);
		}
	}

	/**
	 * Returns the delivery's maximum parallel session count.
	 */
	public final Integer getDeliveryTimeout() {
		return deliveryData.getMaxParallelSessions();
	}

	/**
	 * Creates the user log lazily, prepares either a restart or a fresh run, optionally starts the
	 * activity monitor, then starts the session thread. In sync mode the caller must hold this
	 * engine's monitor, as startSession does, because wait() requires it.
	 */
	final void startSessionThread(boolean isRestart, boolean sync) throws EngineExceptionI {
		// userLog creation
		if (userLog == null) {
			// The log's flag is set only when the resolved stamp is -1.
			userLog = ActivityLimiter.createUserLog(this, resolveStamp() == -1);

			if (userLog.initLog(userLogParameters, Global.USERLOG_DEFAULT_NAME, "u") != 0) {
				throw new EngineExceptionI("User log initialization failed");
			}
		}

		// A restart clears the message and end date, records a new begin date, marks the launch
		// RESTART in MEMORY mode and stores this engine's RMI host and port.
		if (isRestart) {
			setSessionMessage(null);
			recordEndDate(null);
			recordBeginDate(new Date());
			setLaunchMode("RESTART");
			setExecutionMode("MEMORY");
			// set RMI host and port of this engine
			sessionData.setEngineHost(Global.RMI_HOST);
			sessionData.setEnginePort(Global.RMI_PORT);
			userLog.getActionCount();
		} else {
			try {
				// A fresh run queries the log status first; a failure there marks the session with
				// errors before rethrowing.
				userLog.getLogStatus();
				setReportDocument(null);
			} catch (EngineExceptionI e) {
				setSessionMessage("Error creating the log session");
				setStatus(GlobalVarI.ENGINE_WITH_ERRORS);
				throw new EngineExceptionI(getSessionMessage(), e);
			}
		}

		running = true;

		// session load monitoring
		if (userLog.getLastActivityTime() > 0) {
			rdbmsActivity = new SessionActivityMonitor(this);
			rdbmsThread = new Thread(rdbmsActivity);
			rdbmsThread.setName(context.getThreadName() + "|" + "RdbmsSessionActivity");
			rdbmsThread.start();
			logInfo("RdbmsSessionActivity started", null);
		}

		// The session thread runs this engine's run() and takes the context's thread name.
		mainThread = new Thread(this);
		mainThread.setName(context.getThreadName());
		mainThread.start();

		// wait in sync mode
		if (sync) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new EngineExceptionI("Interrupted while waiting for the session", e);
			}
		}

	}

	public final Thread getSessionThread() {
		return mainThread;
	}

	public final boolean isRunning() {
		return running;
	}

	public final int getStatus() {
		return sessionData.getStatus();
	}

	public final String getSessionId() {
		return sessionData.getId();
	}

	/**
	 * Deserializes the delivery, rejects externalized ones and publishes the core session
	 * variables with onlyHiddable false; returns 0 whenever it doesn't throw.
	 */
	private int prepareSession() throws EngineExceptionI {
		getMemoryLogger().info(getSessionId() + " Prepare Session Start");
		Global.dLog.write(getSessionName(), "MainEngine->run", "Starting MAINENGINE", 0, 0, "INFO");
		Global.dLog.write(getSessionName(), "MainEngine->run", "Session ID=" + getSessionId(), 0, 0, "INFO");

		deserializeDelivery();

		// An externalized delivery is rejected here: a build for one configuration code marks it
		// not externalized, so its configuration code still lists the available ones.
		if (this.deliveryData.isExternalized()) {
			throw new EngineExceptionI("You have to set configuration code on externalized deliveries, available code: " + this.deliveryData.getConfigurationCode());
		}

		Global.dLog.write(getSessionName(), "MainEngine->run", "Deserialize XML - OK", 0, 0, "DEBUG");

		initSessionVariables(false);

		getMemoryLogger().info(getSessionId() + " Prepare Session End");
		return 0;
	}

	/**
	 * reportDoc is stored before either branch, because both paths deserialize from the stored
	 * document.
	 */
	public final int initSession(Document reportDoc, String pSessionId, Boolean isReportPrepMode) throws EngineExceptionI {
		checkExecutionService();

		getMemoryLogger().info(pSessionId + " Init Session Start");

		int retour = 0;
		setReportDocument(reportDoc);

		// Report mode prepares without running: running stays false and the status moves from
		// preparing-report to report mode.
		if (isReportPrepMode) {
			Global.dLog.write(getSessionName(), "MainEngine->initSession", "Preparing main Engine in report mode", 0, 0, "DEBUG");
			running = false;
			setStatus(GlobalVarI.ENGINE_PREPARING_REPORT);
			setId(pSessionId);
			resolveSessionName();
			retour = prepareSession();
			setStatus(GlobalVarI.ENGINE_REPORT_MODE);
		} else {
			retour = prepareExecution(pSessionId);
		}

		getMemoryLogger().info(pSessionId + " Init Session End");
		return retour;
	}

	/**
	 * An empty name counts as unset; the name then comes from the delivery file name, e.g.
	 * "/data/daily.deliv" gives "daily", and otherwise from the report document.
	 */
	private void resolveSessionName() throws EngineExceptionI {
		if ((getSessionName() != null) && getSessionName().isEmpty()) {
			setSessionName(null);
		}

		if (getSessionName() == null) {
			if ((deliveryPath != null) && !deliveryPath.isEmpty()) {
				String filename = new File(deliveryPath).getName();
				int index = filename.lastIndexOf(".deliv");
				setSessionName(filename.substring(0, index));
			}
		}

		// A failure reading the name from XML marks the session as a report error before
		// rethrowing.
		if ((reportDocument != null) && (getSessionName() == null)) {
			try {
				setSessionName(getSessionNameInXML(getReportDocument()));
			} catch (EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngine->initSession", "EngineExceptionI : " + e.getMessage(), 0, 0, "ERROR");
				setSessionMessage("Error preparing the report");
				setStatus(GlobalVarI.ENGINE_REPORT_ERROR);
				throw e;
			}
		}

	}

	/**
	 * deliveryName is attached to the parsed document as user data; deliveryPath is left unchanged
	 * here.
	 */
	public final int initSessionFromStream(InputStream iS, String deliveryName, String sessionId) throws EngineExceptionI {
		parseDelivery(iS, deliveryName);
		return prepareExecution(sessionId);
	}

	/**
	 * The name only needs to contain ".deliv": "a.deliv.bak" is accepted and yields the delivery
	 * name "a".
	 */
	public final int initSessionFromFile(String pFileName, String sessionId) throws EngineExceptionI {
		this.deliveryPath = pFileName;
		File f = new File(pFileName);
		if (!f.exists()) {
			throw new EngineExceptionI("Delivery file '" + this.deliveryPath + "' doesn't exists !");
		}
		String fileName = deliveryPath;
		Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "Begin, fileName = " + fileName, 0, 1, "DEBUG");
		InputStream is = null;
		try {
			is = new FileInputStream(fileName);
			String filename = new File(fileName).getName();
			int index = filename.lastIndexOf(".deliv");
			if (index < 0) {
				throw new EngineExceptionI("Delivery file name must end with .deliv: " + fileName);
			}
			parseDelivery(is, filename.substring(0, index));
		} catch (FileNotFoundException e) {
			throw new EngineExceptionI("Error during reading delivery file: " + fileName, e);
		} finally {
			// The stream is closed even when parsing fails; a close failure raises its own
			// exception in place of any earlier one.
			try {
				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				throw new EngineExceptionI("Error during closing delivery file: " + fileName, e);
			}
		}
		return prepareExecution(sessionId);
	}

	/**
	 * The order matters: the status is preparing before deserialization, and the begin date is
	 * recorded before the session name is resolved and the delivery is loaded; the status becomes
	 * prepared only if everything succeeds.
	 */
	private int prepareExecution(String sessionId) throws EngineExceptionI {
		checkExecutionService();

		Global.dLog.write(getSessionName(), "MainEngine->initSession", "Preparing main Engine for execution ", 0, 0, "DEBUG");
		running = true;
		setStatus(GlobalVarI.ENGINE_PREPARING);
		setId(sessionId);
		recordBeginDate(new Date());
		resolveSessionName();
		prepareSession();
		setStatus(GlobalVarI.ENGINE_PREPARED);
		return 0;
	}

	/**
	 * Returns 0 once a kill is requested, -2 when the root action is not running, bound and
	 * running, or being killed, and -1 with no root action. With wait set it joins the session
	 * thread in 1000 ms slices until the root action reports ended.
	 */
	public final int stopSession(Boolean wait) throws InterruptedException {
		int status = 0;
		if (rootAction != null) {
			if ((rootAction.getActionState() == GlobalVarI.ACTION_RUNNING) || (rootAction.getActionState() == GlobalVarI.ACTION_BINDED_AND_RUNNING) || (rootAction.getActionState() == GlobalVarI.ACTION_KILLING)) {
				Global.dLog.write(getSessionName(), "MainEngineI=>stopSession : ", getSessionId(), 1, 0, "DEBUG");
				executor.requestKill();
				while (!rootAction.isEnded() && wait) {
					mainThread.join(1000);
				}
			} else {
				status = -2;
			}

		} else {
			status = -1;
		}
		return status;
	}

	/**
	 * Failures are logged and printed, never thrown, so this can run during shutdown paths.
	 */
	public final void closeUserLog() {
		try {
			userLog.getErrorCount();
			userLog.flushLog();
		} catch (EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "MainEngine->execute", "uLog.closeSession - EngineExceptionI : " + e.getMessage(), 0, 1, "DEBUG");
			e.printStackTrace();
		}
	}

	public final String getRootActionName() {
		return rootAction.getActionName();
	}

	/**
	 * Takes the actionName of each "process" child of the first node and stops at the first one
	 * with isBeginProcess "true"; with no such flag the last process wins, and with no process the
	 * result is "". A missing attribute raises an exception that is rewrapped.
	 */
	private String getSessionNameInXML(Document pXMLDoc) throws EngineExceptionI {
		Global.dLog.write(getSessionName(), "MainEngine->getSessionNameInXML", " : (document) : Begin", 0, 1, "DEBUG");

		/*
		 * Récupération du sessionName dans la livraison
		 */
		synchronized (pXMLDoc) {
			// The document is locked because normalize() modifies it.
			try {
				String sessionName = "";
				pXMLDoc.getDocumentElement().normalize();

				Node racine = pXMLDoc.getFirstChild();
				NodeList listeLivraison = racine.getChildNodes();

				NamedNodeMap attrMap;
				Node noeud;
				Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "Nb Processes :" + listeLivraison.getLength(), 1, 2, "DEBUG");
				for (int i = 0; i < listeLivraison.getLength(); i++) {
					noeud = listeLivraison.item(i);

					if (noeud.getNodeName().equals("process")) {
						attrMap = noeud.getAttributes();
						sessionName = attrMap.getNamedItem("actionName").getNodeValue();

						if (attrMap.getNamedItem("isBeginProcess").getNodeValue().equals("true")) {
							break;
						}
					}
				}
				return sessionName;
			} catch (Exception e) {
				Global.dLog.write(getSessionName(), "MainEngine->getSessionNameInXML", "Getting session name- KO", 0, 0, "ERROR");
				throw new EngineExceptionI("Error un deserialization", e);
			}
		}
	}

	/**
	 * With a pipeline set, the stream is first transformed by DeliveryBuilder. The parsed document
	 * is tagged with deliveryName and stored as the report document.
	 */
	private void parseDelivery(InputStream is, String deliveryName) throws EngineExceptionI {
		DeliveryBuilder builder = null;
		try {
			InputStream is2 = is;
			Document doc;
			if (pipeline != null) {
				builder = new DeliveryBuilder(pipeline);
				is2 = builder.pipedBuild(is2);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// external entities are never resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			doc = db.parse(is2);
			doc.setUserData("deliveryName", deliveryName, null);
			setReportDocument(doc);
		} catch (Exception e) {
			throw new EngineExceptionI("Error during parsing delivery", e);
		} finally {
			// An error recorded by the builder is thrown from finally even when parsing succeeded,
			// and it replaces any exception already in flight.
			if (builder != null && builder.getException() != null) {
				throw new EngineExceptionI("Error during parsing delivery", builder.getException());
			}
		}
	}

	// Delivery syntax analysis: final reading of the XML delivery
	private void deserializeDelivery() throws EngineExceptionI {
		// Every failure, including a missing document, is printed, logged and rethrown wrapped.
		try {
			getMemoryLogger().info("MainEngine " + getSessionName() + " deserialization start");

			deliveryData = DeliveryLoader.load(getReportDocument());

			// Configuration code and delivery id are copied into sessionData before actions
			// register.
			setConfiguration(deliveryData.getConfigurationCode());
			sessionData.setDeliveryId(deliveryData.getId());

			// Each resource becomes a connection manager carrying the resource's parameters and
			// sub-connections, bound to the engine context.
			for (Resource resource : deliveryData.getResources()) {
				ConnectionManagerI connectionManager = new ConnectionManagerI(this, resource.name, resource.type);
				for (String key : resource.getParameters().keySet()) {
					connectionManager.addConnectionParameter(key, resource.getParameters().get(key));
				}

				for (String subConnection : resource.getSubConnections()) {
					connectionManager.addSubConnection(subConnection);
				}

				connectionManager.setEngineContext(context);
				connectionManagers.put(resource.name, connectionManager);

			}

			// All actions register in a first pass, so the second pass can find every process
			// instance and step target.
			for (ActionBase newAction : deliveryData.getActions()) {
				newAction.register(this);
			}

			for (ActionBase newAction : deliveryData.getActions()) {
				// ajout des liens de sessions
				if (newAction instanceof ProcessAction) {
					ProcessAction process = (ProcessAction) newAction;
					// NextAction link
					CodeActionInstance processIntance = (CodeActionInstance) actions.get(newAction.getPath());
					for (ActionLinkDefinition step : process.getSteps()) {
						ActionGraphLink link = new ActionGraphLink(step);
						links.put(step.getLinkKey(), link);
						processIntance.addNextAction(step.getTarget().getAction().getActionName());
					}
					processIntance.initNextActions();
				}
			}

			connectionVariables.putAll(deliveryData.getAltIds());

			// rootAction stays null if the root's path was never registered.
			rootAction = actions.get(deliveryData.getRootAction().getPath());
			getMemoryLogger().info("MainEngine " + getSessionName() + " deserialization end");
		} catch (Exception e) {
			e.printStackTrace();
			getMemoryLogger().error("MainEngine " + getSessionName() + " deserialization error", e);
			throw new EngineExceptionI(e);
		}
		Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", " : (document) : Begin", 0, 1, "DEBUG");
	}

	/**
	 * Being synchronized lets notifyAll legally wake a thread blocked in startSessionThread's
	 * wait.
	 */
	public final synchronized void notifyWaiters() {
		notifyAll();
	}

	/**
	 * Close all opened connections after the process execution
	 * 
	 * @param pExitCode
	 *            the status code for the last action
	 * @throws EngineExceptionI
	 */
	private void closeConnections(int pExitCode) throws EngineExceptionI {
		Global.dLog.write(getSessionName(), "MainEngine->closeConnections", "Closing connexions", 0, 0, "INFO");
		EngineExceptionI closeEx = null;
		if (connectionManagers != null) {
			for (ConnectionManagerI connectionManager : connectionManagers.values()) {
				// Exit codes -1 and -2 roll back every connection; any other code commits. The
				// pooled connection list is emptied in both cases. A failure does not stop the
				// other connections: the first one is thrown once every manager is closed.
				boolean commit = pExitCode != -1 && pExitCode != -2;
				try {
					try {
						connectionManager.closeConnectionsWithCommit(Boolean.valueOf(commit));
					} finally {
						connectionManager.resetContainer(commit);
					}
				} catch (EngineExceptionI e) {
					if (closeEx == null)
						closeEx = e;
				}
				IConnectionContainerI container = connectionManager.getConnectionContainer();
				if (container instanceof ConnectionContainerTypeI) {
					ConnectionContainerTypeI realContainer = (ConnectionContainerTypeI) container;
					if (realContainer != null) {
						realContainer.emptyLstConnections();
					}
				}
			}
		}
		if (closeEx != null)
			throw closeEx;
	}

	/**
	 * The lookup runs under the map's lock, and each exception type is rewrapped with its own
	 * message.
	 */
	public final Boolean hasConnection(String name) throws EngineExceptionI {
		Boolean ret = false;
		try {
			synchronized (connectionManagers) {
				ret = connectionManagers.containsKey(name);
			}
		} catch (NullPointerException e) {
			throw new EngineExceptionI("Empty connection name", e);
		} catch (ClassCastException e) {
			throw new EngineExceptionI("Bad type for connection name, String is required", e);
		} catch (Exception e) {
			throw new EngineExceptionI("Unknown exception", e);
		}
		return ret;
	}

	/**
	 * Returns null for an unknown name instead of throwing.
	 */
	public final ConnectionManagerI getConnectionManager(String name) throws EngineExceptionI {
		ConnectionManagerI result;
		try {
			synchronized (connectionManagers) {
				result = connectionManagers.get(name);
			}
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		return result;
	}

	/**
	 * A null variable is ignored. Without a source action, the action is found through the
	 * variable's action name, and reporting proceeds with a null action when none matches.
	 * User-log failures are logged, not thrown.
	 */
	public final void reportVariable(Variable newVariable, Action sourceAction) {
		if (newVariable != null) {
			try {
				Action action = sourceAction;
				if (sourceAction == null && (newVariable.getActionName() != null) && !newVariable.getActionName().isEmpty()) {
					String actionId = getActionIdByName(newVariable.getActionName());
					if (actionId != null) {
						action = actionsByName.get(actionId);
					}
				}
				userLog.reportVariable(action, newVariable);
			} catch (EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngineI=>reportVariable", (sourceAction != null ? sourceAction.getActionName() : newVariable.getActionName()) + " : EngineExceptionI " + e.getMessage(), 0,
						sourceAction != null ? sourceAction.getActionStatic().getDepth() : 0, "ERROR");
			}
		}
	}

	/**
	 * Publishes the core session variables; onlyHiddable is applied only to the two
	 * temporary-folder entries. rootAction and deliveryData must be loaded.
	 */
	private void initSessionVariables(boolean onlyHiddable) {
		File tempFolder = new File(Global.TEMPORARY_FOLDER);
		context.addSessionVariable(VariableType.CORE_TEMPORARY_FOLDER, tempFolder.getAbsolutePath(), onlyHiddable, false);
		// Backslashes become forward slashes, e.g. "C:\tmp\x" gives "C:/tmp/x".
		String strTempFolder = tempFolder.getAbsolutePath().replaceAll("\\\\", "/");
		context.addSessionVariable(VariableType.CORE_JAVA_TEMPORARY_FOLDER, strTempFolder, onlyHiddable, false);
		context.addSessionVariable(VariableType.CORE_ROOT, rootAction.getActionName());
		context.addSessionVariable(VariableType.CORE_ROOT_ID, rootAction.getActionId());
		context.addSessionVariable(VariableType.CORE_ENGINE_HOST, Global.RMI_HOST);
		context.addSessionVariable(VariableType.CORE_ENGINE_PORT, String.valueOf(Global.RMI_PORT));
		context.addSessionVariable(VariableType.CORE_SESSION_NAME, getSessionName());
		context.addSessionVariable(VariableType.CORE_SESSION_ID, getSessionId());
		context.addSessionVariable(VariableType.CORE_DELIVERY_ID, deliveryData.getId());
		Long timestamp = null;
		String sessionId = sessionData.getId();
		UUID32 uuid;
		// The timestamp variable is added only when the session id decodes as a UUID32.
		if (sessionId != null) {
			if ((uuid = UUID32.decode(sessionId)) != null) {
				timestamp = uuid.getTimeStamp();
			}
		}
		if (timestamp != null) {
			context.addSessionVariable(VariableType.CORE_SESSION_TIMESTAMP, Long.toString(timestamp));
		}
		context.addSessionVariable(VariableType.CORE_SESSION_CONFIGURATION, getConfiguration());
	}

	/**
	 * Resets every action, plus its source bind when it has one, so the graph can run again.
	 */
	private void resetActions() {
		for (IAction action : actions.values()) {
			action.reset();

			if (action.getActionStatic().hasSourceBind()) {
				ActionBindI actionBind = action.getActionContext().getSrcBind(action.getActionName());
				actionBind.reset();
			}
		}
	}

	public final Map<String, Variable> getLocalVariables() {
		return context.getRootContainer().getAllCopiedLocalVariables(null);

	}

	public final Map<String, Variable> getRootVariables() {
		return context.getRootContainer().findAllVariable(variableFilter);
	}

	private VariableNameResolver variableFilter = new ActionIdResolver(this);

	private VariableNameResolver localFilter = new LocalVariableFilter(this);

	private int exitCode;

	public final Map<String, Variable> getCopiedVariables() {
		return context.getRootContainer().findAllVariable(localFilter);
	}

	/**
	 * The control name falls back to the raw variable name when resolution returns null or throws.
	 */
	public final Map<String, Variable> findVariables(String pVariableName, String pSourceAction, String pControlName, boolean getHiddable) {
		String controlName = null;
		try {
			controlName = context.resolveVariableName(pControlName, pVariableName);
			if (controlName == null) {
				controlName = pVariableName;
			}
		} catch (Exception e) {
			controlName = pVariableName;
		}
		final String myControlName = controlName;
		return context.getRootContainer().findAllVariable(new VariableSearchFilter(this, myControlName, pSourceAction, getHiddable));
	}

	/**
	 * Modes 1 to 5 give sum, min, max, average and count; any other mode, a null or empty name,
	 * or a null condition returns null. An empty source aggregates the root container.
	 */
	public final Variable getNumericVariable(String pSourceAction, String variableName, int pMode, String controlName, String pCondition) {
		Variable result = null;
		String source = null;

		if (variableName == null) {
			return null;
		}

		if (variableName.equals("")) {
			return null;
		}

		try {
			// Like findVariables, the source falls back to the raw name on null or exception.
			source = context.resolveVariableName(controlName, pSourceAction);
			if (source == null) {
				source = pSourceAction;
			}
		} catch (Exception e) {
			source = pSourceAction;
		}

		// A null condition throws here and, through the catch below, gives null.
		try {
			if (!pCondition.equals("$NO_SCRIPT$")) {
				StbScriptEngineManager factory = new StbScriptEngineManager();
				factory.getEngineByName("rhino");
			}

			VariableContainer varContainer;
			if (source != null && !source.isEmpty()) {
				varContainer = context.getRootContainer().getActionVariableContainer(source);
			} else {
				varContainer = context.getRootContainer();
			}

			// Aggregates every numeric series in the chosen container; an unknown variableName
			// leaves result null. Mode 3, for example, returns a Variable named variableName
			// holding the series maximum.
			Map<String, VariableAggregate> serieList = varContainer.aggregateNumeric(null);

			VariableAggregate serie = serieList.get(variableName);
			if (serie != null) {
				switch (pMode) {
				case 1:
					result = new Variable(variableName, serie.getSum());
					break;
				case 2:
					result = new Variable(variableName, serie.getMin());
					break;
				case 3:
					result = new Variable(variableName, serie.getMax());
					break;
				case 4:
					result = new Variable(variableName, serie.getAverage());
					break;
				case 5:
					result = new Variable(variableName, serie.getCount());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Logs the root container's variables through VariableCountVisitor; the visitor gets a buffer
	 * seeded with "0", whose final text appears in the closing line.
	 */
	private void traceVariables() {
		StringBuffer affichage = new StringBuffer(0);

		affichage.append("--- Contexte" + Global.dLog.getCarriageReturn());
		affichage.append("--- " + Global.dLog.getCarriageReturn());
		affichage.append("--- -- Variables" + Global.dLog.getCarriageReturn());
		affichage.append("--- --" + Global.dLog.getCarriageReturn());

		try {

			String prefix = getSessionId() + "/" + getSessionName() + "/Variable: ";
			Global.dLog.getLogger().debug(prefix + "Trace Variables start");
			final StringBuffer countBuffer = new StringBuffer();
			countBuffer.append("0");
			context.getRootContainer().scanAllVariable(new VariableCountVisitor(this, prefix, countBuffer));
			Global.dLog.getLogger().debug(prefix + "Trace Variables end (" + countBuffer + ")");
		} catch (EngineExceptionI e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized void run() {
		// Session id, stamp and iteration are read up front, because the restart step after the
		// finally block uses them.
		String sessionId = getSessionId();
		int stamp = resolveStamp();
		int iteration = getSessionIter();
		try {
			if (getSessionId() == null) {
				setId(getSessionId());
			}
			String sessionInfo = getSessionName() + " (" + getSessionId() + ")";
			Global.getConsoleLogger().info(sessionInfo + " is started");

			int nbConnections = 0;
			// Passage des listeners
			List<ExecutionListener> listenerList = new ArrayList<ExecutionListener>();
			Collections.copy(listeners, listenerList);
			for (ExecutionListener listener : listenerList) {
			}
			listenerList.clear();
			setStatus(GlobalVarI.ENGINE_RUNNING);
			recordBeginDate(new Date());

			initSessionVariables(true);

			Global.dLog.write(getSessionName(), "MainEngine->execute", "After adding connections in context", 0, 0, "DEBUG");

			Global.dLog.write(getSessionName(), "MainEngine->execute", "Context Copy is OK", 0, 0, "DEBUG");

			traceVariables();

			rootAction.setBeginDate(getBeginDate());

			executor = new ThreadManager(this, rootAction);
			executor.run();

			// Root action state 3 counts as success: the exit code becomes 1 and the action is
			// marked executed.
			int exitCode = rootAction.getActionState();
			if (exitCode == 3) {
				exitCode = 1;
				rootAction.setActionState(GlobalVarI.ACTION_EXECUTED);
			}

			String endCongratulations = null;

			// A failure closing the root action in the user log publishes a return code and
			// message but leaves the exit code unchanged.
			try {
				userLog.closeAction(rootAction);

			} catch (EngineExceptionI e) {
				endCongratulations = "Session terminated with errors : " + e.getMessage();
				Global.dLog.write(getSessionName(), "MainEngine->execute", endCongratulations, 0, 1, "DEBUG");

				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_CODE, String.valueOf(exitCode));
				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_MESS, "Session terminated with errors : " + e.getMessage());
			}
			// Actions are reset before connections close; the exit code then picks commit or
			// rollback.
			resetActions();
			try {
				// A close failure forces exit code -1 and publishes it with the error message.
				closeConnections(exitCode);
			} catch (EngineExceptionI ee) {
				endCongratulations = "Session terminated with errors : " + ee.getMessage();
				Global.dLog.write(getSessionName(), "MainEngine->execute", endCongratulations, 0, 1, "ERROR");

				exitCode = -1;
				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_CODE, String.valueOf(exitCode));
				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_MESS, "Session terminated with errors : " + ee.getMessage());
			}

			if (exitCode == 1) {
				Global.dLog.write(getSessionName(), "MainEngine->execute", "MainEngine - The execution is accomplished", 0, 1, "DEBUG");
			} else {
				Global.dLog.write(getSessionName(), "MainEngine->execute", "MainEngine - Execution finished with errors", 0, 1, "DEBUG");
			}

			// The final exit code is published after every earlier adjustment.
			rootAction.getActionContext().getPublisher().publishTyped(VariableType.CORE_RET_CODE, String.valueOf(exitCode));

			// Copying the context to the user log and reporting local variables also forces -1 on
			// failure.
			try {
				rootAction.CopyContextToULog();
				context.scanLocalVariable(new LocalVariableReporter(this));
			} catch (EngineExceptionI eerr) {
				endCongratulations = "Session terminated with errors : " + eerr.getMessage();
				Global.dLog.write(getSessionName(), "MainEngine->execute", endCongratulations, 0, 1, "ERROR");
				exitCode = -1;
				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_CODE, String.valueOf(exitCode));
				rootAction.getActionContext().getPublisher().publishTypedMode(VariableType.CORE_RET_MESS, "Session terminated with errors : " + eerr.getMessage());
			}

			recordEndDate(new Date());
			traceVariables();
			// setStatus also stores the value in the exitCode field, which the finally block and
			// the restart check read; the local exitCode shadows that field.
			setStatus(exitCode);
			// Listeners are called on a copy, so a listener that changes the list doesn't break
			// the iteration.
			for (ExecutionListener listener : new ArrayList<ExecutionListener>(listeners)) {
				listener.report(this);
			}
			listeners.clear();
			try {
				stopRdbmsActivity();
				userLog.getErrorCount();
			} catch (EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngine->execute", "uLog.closeSession - EngineExceptionI : " + e.getMessage(), 0, 1, "DEBUG");
				e.printStackTrace();
			}

			if (getSessionId() == null) {
				setId(getSessionId());
			}
			String endInfos = "";
			// Only killed, executed and with-errors statuses produce an end message; any other
			// status logs an empty string.
			switch (getStatus()) {
			case GlobalVarI.ENGINE_KILLED:
				endInfos = sessionInfo + " is killed";
				break;
			case GlobalVarI.ENGINE_EXECUTED:
				endInfos = sessionInfo + " is ended";
				break;
			case GlobalVarI.ENGINE_WITH_ERRORS:
				endInfos = sessionInfo + " is ended with errors";
				break;
			default:
				break;
			}
			Global.getConsoleLogger().info(endInfos);

			// setting execution completed status
			Global.dLog.write(getSessionName(), "MainEngine->run", "MAINENGINE is ended", 0, 0, "INFO");

		} finally {
			// Runs even when execution throws: marks the engine stopped, wakes a synchronous
			// caller, stops the activity monitor, and then either purges the log or flushes it.
			running = false;

			notifyAll();
			try {
				stopRdbmsActivity();

			} finally {
				// starting purge Log thread
				if (stamp > -1 && this.exitCode == GlobalVarI.ENGINE_EXECUTED) {
					startPurgeThread(stamp);
				} else {
					userLog.flushLog();
				}

			}
		}
		// try to restart engine
		int restartNumber = 0;
		if (deliveryData.getAutoRestartNumber() != null) {
			restartNumber = deliveryData.getAutoRestartNumber();
		}
		if (iteration > restartNumber) {
			return;
		} else {
			if (this.exitCode == GlobalVarI.ENGINE_WITH_ERRORS) {
				try {
					if (this.getRestartDelay() > 0) {
						Thread.sleep(this.getRestartDelay());
					}
					getEngineServer().restartSession(sessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param guestHost
	 *            The guestHost to set.
	 */
	public final void setGuestHost(String guestHost) {
		sessionData.setGuestHost(guestHost);
	}

	/**
	 * @return Returns the actions.
	 */
	public final Map<String, Action> getActions() {
		return actions;
	}

	/**
	 * @return Returns the actionsByName.
	 */
	public final Map<String, Action> getActionsByName() {
		return actionsByName;
	}

	/**
	 * @return Returns the rootAction.
	 */
	public final IAction getRootAction() {
		return rootAction;
	}

	/**
	 * @return Returns the sessionIter.
	 */
	public final int getSessionIter() {
		return sessionData.getIter();
	}

	/**
	 * @param pSessionIter
	 *            The sessionIter to set.
	 */
	public final void setIter(int pSessionIter) {
		sessionData.setIter(pSessionIter);
	}

	/**
	 * @return Returns the sessionMessage.
	 */
	public final String getSessionMessage() {
		return sessionData.getMessage();
	}

	/**
	 * @param pSessionMessage
	 *            The sessionMessage to set.
	 */
	public final void setSessionMessage(String pSessionMessage) {
		sessionData.setMessage(pSessionMessage);
	}

	/**
	 * @return Returns the configuration of delivery
	 */
	public final String getConfiguration() {
		return sessionData.getConfiguration();
	}

	/**
	 * @return Returns the beginDate.
	 */
	public final Date getBeginDate() {
		return sessionData.getBeginDate();
	}

	/**
	 * beginDate must be non-null: it sets CORE_TIMESTAMP to epoch milliseconds and CORE_BEGIN_DATE
	 * in the engine's date format.
	 */
	public final void recordBeginDate(Date beginDate) {
		sessionData.setBeginDate(beginDate);
		String timestamp = Long.toString(beginDate.getTime());
		context.addSessionVariable(VariableType.CORE_TIMESTAMP, timestamp);
		context.addSessionVariable(VariableType.CORE_BEGIN_DATE, dateFormat.format(beginDate));
	}

	/**
	 * @return Returns the endDate.
	 */
	public final Date getEndDate() {
		if (sessionData == null) {
			return null;
		}
		return sessionData.getEndDate();
	}

	/**
	 * Pattern for CORE_BEGIN_DATE: year/month/day hours:minutes:seconds.milliseconds.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	/**
	 * Mirrors the id last passed to setId.
	 */
	String sessionId;

	/**
	 * A null endDate clears the end date without publishing a duration; otherwise CORE_DURATION
	 * gets the difference in milliseconds, e.g. a begin of 1000 and an end of 4500 give 3500.
	 */
	public final void recordEndDate(Date endDate) {
		sessionData.setEndDate(endDate);

		// recording duration
		if ((getEndDate() != null) && (getBeginDate() != null)) {
			long t = getEndDate().getTime() - getBeginDate().getTime();
			context.addSessionVariable(VariableType.CORE_DURATION, t);
		}
	}

	/**
	 * @return Returns the locked.
	 */
	public final boolean isDeliveryLockedFlag() {
		return deliveryData.isAllowedScriptErrors();
	}

	public final void setDeliveryPath(String path) {
		this.deliveryPath = path;
	}

	/**
	 * @return Returns the guestHost.
	 */
	public final String getGuestHost() {
		return sessionData.getGuestHost();
	}

	/**
	 * @param pStatus
	 *            The status to set.
	 */
	public final void setStatus(int pStatus) {
		// Keeps exitCode equal to the latest status, so run's purge and restart decisions see it.
		sessionData.setStatus(pStatus);
		exitCode = pStatus;
	}

	public final void setId(String id) {
		sessionData.setId(id);
		this.sessionId = id;
	}

	/**
	 * @return Returns the launchMode.
	 */
	public final String getLaunchMode() {
		return sessionData.getLaunchMode();
	}

	/**
	 * @param launchMode
	 *            The launchMode to set.
	 */
	public final void setLaunchMode(String launchMode) {
		sessionData.setLaunchMode(launchMode);
	}

	/**
	 * @return Returns the deliveryConfig.
	 */
	public final String getDeliveryConfig() {
		return deliveryData.getConfigurationCode();
	}

	/**
	 * @param pConfiguration
	 *            The configuration to set.
	 */
	public final void setConfiguration(String pConfiguration) {
		sessionData.setConfiguration(pConfiguration);
	}

	private ISessionDataExchange sessionData = new SessionDataExchange();

	public final ISessionDataExchange getSessionData() {
		return sessionData;
	}

	/**
	 * @param pSessionFlag
	 *            The sessionFlag to set.
	 */
	public final void setFlag(boolean pSessionFlag) {
		this.sessionFlag = pSessionFlag;
	}

	private boolean sessionFlag;

	/**
	 * @return Returns the sessionFlag.
	 */
	public final boolean isFlagSet() {
		return sessionFlag;
	}

	/**
	 * @param pExecutionMode
	 *            The executionMode to set.
	 */
	public final void setExecutionMode(String pExecutionMode) {
		sessionData.setExecutionMode(pExecutionMode);
	}

	/**
	 * @return Returns the executionMode.
	 */
	public final String getExecutionMode() {
		return sessionData.getExecutionMode();
	}

	public final void addListener(ExecutionListener pListener) {
		listeners.add(pListener);
	}

	/**
	 * Each key is resolved to its controlled name; an existing variable gets the new value and is
	 * marked as modified at its source, otherwise a String variable is added. If resolution
	 * throws, the raw key is used.
	 */
	public final void addVariables(Map<String, String> pSessionVariablesMap) {

		Iterator<String> variableNames = pSessionVariablesMap.keySet().iterator();
		String controledName = null;
		String key;
		Variable oldVariable;

		while (variableNames.hasNext()) {
			oldVariable = null;
			key = variableNames.next();
			controledName = key;
			try {
				controledName = context.resolveVariableName(key, "");
				oldVariable = context.getVariable(controledName);
			} catch (Exception e) {
			}

			if (oldVariable != null) {
				oldVariable.setValue(pSessionVariablesMap.get(key));
				oldVariable.setOriginalSourceModified(true);
			} else {
				context.addVariable(controledName, null, pSessionVariablesMap.get(key), "String", false, false);
			}
		}
	}

	public final void setParentSessionId(String sessionId) {
		sessionData.setParentSessionId(sessionId);
	}

	public final void logError(String message, Throwable t) {
		if (t != null) {
			Global.getLogger().error(getSessionName() + " " + message, t);
		} else {
			Global.getLogger().error(getSessionName() + " " + message, t);
		}
	}

	/**
	 * The Throwable argument is not passed to the logger.
	 */
	public final void logInfo(String message, Throwable t) {
		Global.getLogger().info(getSessionName() + " " + message, null);
	}

	private int sequence = 0;

	/**
	 * Returns the value before incrementing, so the first call gives 0.
	 */
	public final int nextSequence() {
		return sequence++;
	}

	/**
	 * Prefix of the session's log lines: its name and id.
	 */
	public final String getLogPrefix() {
		return getSessionName() + "(" + getSessionId() + ")";
	}

	public final void stopSessionRunner() {
		if (sessionRunner != null) {
			sessionRunner.stop();
		}
	}

	public final boolean isClear() {
		return cleared;
	}

	private boolean cleared = false;
	private Thread rdbmsThread;
	private SessionActivityMonitor rdbmsActivity;

	public final Delivery getDeliveryData() {
		return deliveryData;
	}

	public final void setParentSessionIter(int i) {
		sessionData.setParentSessionIter(i);
	}

	public final void setVersion(String version) {
		sessionData.setVersion(version);
	}

	public final String getVersion() {
		return sessionData.getVersion();
	}

	/**
	 * In command-line mode the purge runs in the calling thread through run() instead of start(),
	 * so it finishes before the session thread ends.
	 */
	private void startPurgeThread(int stamp) {
		// start a thread to purge the log
		logInfo("Start purge Log Thread for session:  " + getSessionId(), null);

		LogPurgeTask purgeTask = new LogPurgeTask(this, stamp);
		Thread purgetThread = new Thread(purgeTask);

		if (Global.commandLine) {
			purgetThread.run();
		} else {
			purgetThread.setName("Purge Log Thread for session: " + getSessionId());
			purgetThread.start();
		}
	}

	/**
	 * Returns at once when no monitor exists or a stop was already requested; otherwise it stops
	 * the monitor and joins its thread, logging any failure. run calls it twice.
	 */
	private void stopRdbmsActivity() {
		try {
			if (rdbmsActivity == null || rdbmsActivity.stopRequested) {
				return;
			}

			if ((rdbmsThread != null) && rdbmsThread.isAlive()) {
				rdbmsActivity.stop();
				rdbmsThread.join();
			}
		} catch (Exception e) {
			logError("stopRdbmsSessionActivity", e);
		}
	}

	public final void setPipeline(String pipeline) {
		this.pipeline = pipeline;
	}

	private String pipeline = null;

	/**
	 * A missing interval means no delay before a restart.
	 */
	private int getRestartDelay() {
		if (deliveryData.getAutoRestartInterval() != null) {
			return deliveryData.getAutoRestartInterval();
		} else {
			return 0;
		}
	}

	private IEngineServerAPIV1_2 engineServer;

	private SecurityConfiguration.User launchUser;

	/**
	 * An engine server set on this instance takes precedence over the global one; with neither
	 * set, null is returned.
	 */
	public final IEngineServerAPIV1_2 getEngineServer() {
		if (engineServer != null) {
			return engineServer;
		}
		if (Global.getEngineServer() != null) {
			return Global.getEngineServer();
		}
		return null;
	}

	public final void setEngineServer(IEngineServerAPIV1_2 engineServer) {
		this.engineServer = engineServer;
	}

	/**
	 * A null user leaves the launch user name already stored in sessionData as it is.
	 */
	public final void setLaunchUser(SecurityConfiguration.User user) {
		this.launchUser = user;
		if (user != null) {
			sessionData.setLaunchUser(user.getName());
		}
	}

	public final SecurityConfiguration.User getLaunchUser() {
		return launchUser;
	}

	public final String getLaunchUserName() {
		if (launchUser != null) {
			return launchUser.getName();
		}
		return null;
	}
}
