/*
 * Drives one engine session from a delivery XML to its end. An init method (initSessionFromFile,
 * initExecutionSession or initReportSession) loads the delivery through prepareSession, which
 * parses the file or reuses a supplied Document. loadDeliveryModel then builds connections,
 * actions, step conditions and data exchanges, and core session variables are published.
 * startSession either hands the engine to a pooled EngineTask or calls initializeSession, which
 * opens the user-log session and starts run on mainThread. run executes the begin action through
 * an EngineRunner, closes connections, records the final status, notifies listeners and wakes
 * threads waiting on this object; clear drops all state afterwards unless the status is one of
 * four values it skips.
 */
package com.zenriza.engine.main;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.UUID32;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.XPathAPI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.delivery.ActionNode;
import com.zenriza.engine.main.action.delivery.ConnectionDefinition;
import com.zenriza.engine.main.action.delivery.DeliveryModel;
import com.zenriza.engine.main.action.delivery.DeliveryParser;
import com.zenriza.engine.main.action.delivery.ProcessNode;
import com.zenriza.engine.main.action.delivery.ProcessStep;
import com.zenriza.engine.main.action.variables.VariableAggregate;
import com.zenriza.engine.main.action.variables.VariableContainer;
import com.zenriza.engine.main.action.variables.VariableNameResolver;
import com.zenriza.engine.main.connections.ConnectionContainerTypeI;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.ActionContainer;
import com.zenriza.engine.manager.EngineRunner;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;
import com.zenriza.engine.userLog.UserLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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

import javax.script.ScriptEngineManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Runnable so the session body runs on mainThread; run, reinitialize and wakeUp are synchronized
 * on this instance, which is also the monitor console-mode callers wait on.
 */
public final class MainEngine
		extends StbObject
		implements Runnable {
	/*
	 * indique s il y a besoin de verifier la state du service d execution. Si true : ne verifie pas
	 * Si false : verifie si le service execution est running
	 */
	private boolean checkServiceState = false;

	/**
	 * List of EngineListener
	 */
	private List<EngineListener> listeners = Collections.synchronizedList(new ArrayList<EngineListener>());

	/**
	 * Counter behind nextSequence; sequenceLock guards the increment, while setSequence and
	 * getSequence access the field without it.
	 */
	private int sequence = 0;
	private String sequenceLock = new String();

	/**
	 * Increments under sequenceLock and returns the new value: with the field at 0 the first call
	 * returns 1, the next 2, so two callers of this method never get the same number.
	 */
	public final int nextSequence() {
		synchronized (sequenceLock) {
			sequence++;
			return sequence;
		}
	}

	/**
	 * Counter behind nextCounter, guarded by its own counterLock so it never contends with the
	 * sequence lock.
	 */
	private int counter = 0;

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final void setCounter(int counter) {
		this.counter = counter;
	}

	public final int getSequence() {
		return sequence;
	}

	public final int getCounter() {
		return counter;
	}

	private String counterLock = new String();

	/**
	 * Same scheme as nextSequence: from 0 the first call returns 1.
	 */
	public final int nextCounter() {
		synchronized (counterLock) {
			counter++;
			return counter;
		}
	}

	/**
	 * Actions List
	 */
	public Map<String, Action> actions = new TreeMap<String, Action>();

	/**
	 * Named actions list.
	 */
	public Map<String, Action> namedActions = new TreeMap<String, Action>();

	/**
	 * The data exchanges of the delivery. Key: the exchange name.
	 */
	private Map<String, Map> dataExchanges = new TreeMap<String, Map>();

	/**
	 * The executions repositoring.
	 */
	public TreeMap<String, ActionCondition> executions = new TreeMap<String, ActionCondition>();

	/**
	 * All connections
	 */
	public Map<String, ConnectionManagerI> connections = Collections
			.synchronizedMap(new HashMap<String, ConnectionManagerI>());

	/**
	 * the actions parameters at launching
	 */
	public Map<String, String> parameters = Collections.synchronizedMap(new TreeMap<String, String>());

	/**
	 * Log parameters read from the repository in the constructor and handed to userLog.initialize;
	 * clear drops them.
	 */
	public Map<String, String> logParameters;

	/**
	 * the engine context
	 */
	public EngineContextI context;

	/**
	 * Action of the delivery's begin node, set in loadDeliveryModel; run executes it, and
	 * stopSession, getActionName2 and registerSessionVariables read it, so they need the delivery
	 * loaded first.
	 */
	Action mainAction = null;

	/**
	 * indicates if the engine works under report
	 */
	private boolean reportMode = false;

	/**
	 * indicates if the engine is running
	 */
	boolean running = false;

	/**
	 * delivry file
	 */
	private String deliveryFile = null;

	/**
	 * an xml reoresentation of the delivry
	 */
	private Document document = null;

	/**
	 * The engine runner to run all actions
	 */
	private EngineRunner engineRunner;

	/**
	 * Constructor.
	 * 
	 * @param reportMode
	 *            a boolean value to indicates the engine execution mode. If <B><i>true</i> </B>, the engine works under report mode.
	 * @param checkServiceState
	 *            if <B><i>false</i> </B>, the execution service must be running
	 * @throws EngineExceptionI
	 */

	public MainEngine(final boolean reportMode, final boolean checkServiceState) throws EngineExceptionI {
		// The flag has to be stored before checkExecutionService reads it; a failed check throws
		// here, before context or userLog exist.
		this.checkServiceState = checkServiceState;
		checkExecutionService();

		try {
			running = false;
			this.reportMode = reportMode;

			// The context is created before any session variable is written; setBeginDate,
			// setEndDate and registerSessionVariables all publish into it later.
			context = new EngineContextI(this);

			// session is a field initializer, so it already exists when this body sets its name
			// and status.
			setSessionName("");
			setStatus(0);
			logParameters = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

			userLog = new UserLogger(this);

			// A non-zero return is turned into an exception that the catch below logs and wraps
			// again, so callers get "Main Engine initialization failed" with the user-log error as
			// cause.
			if ((userLog.initialize(logParameters, Global.USERLOG_DEFAULT_NAME, "u")) != 0) {
				throw new EngineExceptionI("User log initialization failed");
			}
		} catch (final EngineExceptionI e) {
			// Message and stack trace go to the diagnostic log before the rethrow.
			Global.dLog.write(getSessionName(), "Main Engine initialization failed : " + e.getMessage(), 0, 0,
					"ERROR");
			Global.dLog.write(getSessionName(), "stack Trace : " + e.getStackTraceString(), 0, 0, "ERROR");
			throw new EngineExceptionI("Main Engine initialization failed", e);
		}
	}

	/**
	 * Delegates to the session exchange object, which holds the name, id, status, dates and
	 * messages for the engine.
	 */
	public final String getSessionName() {
		return session.getName();
	}

	public final void setSessionName(final String sessionName) {
		session.setName(sessionName);
	}

	/**
	 * -1 means no override; any value of 0 or more makes resolveIteration ignore the delivery's
	 * own iteration.
	 */
	private int iterationOverride = -1;
	/**
	 * Thread running this engine's run method, created in initializeSession; stopSession joins on
	 * it while waiting for the end.
	 */
	private Thread mainThread;

	public final void setIterationOverride(final int iterationOverride) {
		this.iterationOverride = iterationOverride;
	}

	/**
	 * User log for this session: initialized in the constructor, opened in initializeSession, and
	 * closed or terminated at the end of run.
	 */
	public UserLogger userLog;

	/**
	 * Example: override left at -1 and a delivery iteration of 5 gives 5; after
	 * setIterationOverride(2) it gives 2. run purges the log only when this is above -1.
	 */
	private int resolveIteration() {
		if (iterationOverride > -1) {
			return iterationOverride;
		}
		return deliveryModel.getIteration();
	}

	/**
	 * Constructor.
	 * 
	 * @param sessionName
	 *            the name of the new session
	 * @param reportMode
	 *            A boolean which indicates the mode engine initialisation.
	 * @param checkServiceState
	 *            if <B><i>false</i> </B>, the execution service must be running
	 * @throws EngineExceptionI
	 * 
	 */
	public MainEngine(final String sessionName, final boolean reportMode, final boolean checkServiceState) throws EngineExceptionI {

		// Same order as the two-argument constructor: the flag first, then the service check
		// outside the try.
		this.checkServiceState = checkServiceState;
		checkExecutionService();

		try {
			running = false;
			this.reportMode = reportMode;

			context = new EngineContextI(this);

			// The given name is applied at once; resolveSessionName later keeps it unless it is
			// empty.
			setSessionName(sessionName);
			setStatus(0);
			logParameters = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);

			userLog = new UserLogger(this);

			if ((userLog.initialize(logParameters, Global.USERLOG_DEFAULT_NAME, "u")) != 0) {
				throw new EngineExceptionI("User log initialization failed");
			}
		} catch (final EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "Main Engine initialization failed : " + e.getMessage(), 0, 0,
					"ERROR");
			Global.dLog.write(getSessionName(), "stack Trace : " + e.getStackTraceString(), 0, 0, "ERROR");
			throw new EngineExceptionI("Main Engine initialization failed", e);
		}
	}

	/**
	 * This constructor does not call checkExecutionService, forces reportMode to false, reads the
	 * log parameters stored under sessionName and leaves the session name empty.
	 */
	public MainEngine(final String sessionName, final boolean checkServiceState) throws EngineExceptionI {
		this.checkServiceState = checkServiceState;
		try {
			running = false;
			reportMode = false;

			context = new EngineContextI(this);

			setSessionName("");
			setStatus(0);
			logParameters = Global.getLstLogParametersInRepository(sessionName);

			userLog = new UserLogger(this);

			// The user log is still initialized under the default name, whatever parameters were
			// read above.
			final int iRet = userLog.initialize(logParameters, Global.USERLOG_DEFAULT_NAME, "u");
			if (iRet != 0) {
				throw new EngineExceptionI("User log initialization failed");
			}

		} catch (final EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "Main Engine initialization failed : " + e.getMessage(), 0, 0,
					"ERROR");
			Global.dLog.write(getSessionName(), "stack Trace : " + e.getStackTraceString(), 0, 0, "ERROR");
			throw new EngineExceptionI("Main Engine initialization failed", e);
		}
	}

	/**
	 * @return Document
	 */
	public final Document getDocument() {
		// Null until an init method supplies or parses the delivery, and again after clear.
		return document;
	}

	/**
	 * Calls the superclass clear first; the release below happens only when the status is not 6,
	 * 2, 9 or -99. With one of those statuses the engine stays intact and cleared stays false, so
	 * isClear tells whether the release took place.
	 */
	@Override
	public final void clear() throws Exception {
		super.clear();
		if (getStatus() != 6 && getStatus() != 2
				&& getStatus() != 9 && getStatus() != -99) {
			cleared = true;

			if (listeners != null) {
				listeners.clear();
			}
			listeners = null;

			ConnectionFactory factory;
			// This reads deliveryFile before it is nulled further down, so this lookup must stay
			// ahead of that step.
			if (deliveryFile != null && (factory = SessionIdGenerator.factories.get(deliveryFile)) != null) {
				factory.unregister(this);
			}

			// Each collection is emptied before its reference is dropped, so any code still
			// holding the same map object sees it empty.
			engineTask = null;
			dataExchanges.clear();

			dataExchanges = null;

			namedActions.clear();
			namedActions = null;
			executions.clear();
			executions = null;

			parameters.clear();
			parameters = null;

			if (mainAction != null) {
				mainAction.clear();
			}
			mainAction = null;

			actions.clear();
			actions = null;

			setSessionIdValue(null);

			setSessionName((String) null);
			deliveryFile = null;

			document = null;

			// Each connection manager is cleared individually before the map is emptied; a null
			// map is simply skipped.
			if (connections != null) {
				for (final ConnectionManagerI connection : connections.values()) {
					connection.clear();
				}

				connections.clear();
				connections = null;
			}

			// The context goes after the connections, which were given it through setContext.
			context.clear();
			context = null;
			logParameters = null;

			userLog.release();
			userLog = null;

			session = null;
			globalFilter = null;
			localFilter = null;

			if (deliveryModel != null) {
				deliveryModel.clear();
			}
			deliveryModel = null;

			rdbmsActivity = null;
			mainThread = null;
			engineRunner = null;

		}
	}

	/**
	 * Any failure, including a name missing from actions, is swallowed and yields null.
	 */
	public final String actionIdOf(final String actionName) {
		String actionId = null;
		try {
			final Action action = actions.get(actionName);
			actionId = action.getActionId();
		} catch (final Exception e) {
		}
		return actionId;
	}

	/**
	 * Returns the delivery's exchange map for that name, copied in by loadDeliveryModel, or null
	 * when none exists under it.
	 */
	public final Map<String, IIdDataExchange> getDataExchanges(final String dataExchangeName) {
		return dataExchanges.get(dataExchangeName);
	}

	/**
	 * Needs deliveryModel loaded by an init method; before that it throws.
	 */
	public final boolean isDeliveryReady() {
		return deliveryModel.isReady();
	}

	/**
	 * To know if the engine runs under a report mode.
	 * 
	 * @return a boolean value.If <B><i>true</i> </B>, the engine actually works under report mode.
	 */
	public final boolean isReportMode() {
		return reportMode;
	}

	/**
	 * Reinitializes the MainEngine.
	 * 
	 * @throws EngineExceptionI
	 *             is thrown if the reinitialization fails.
	 */
	public final synchronized void reinitialize(final boolean reportMode, final boolean dataBaseMode)
			throws EngineExceptionI {
		// Both arguments are ignored: this is a non-recovery console startSession. In the
		// non-pooled path the caller then blocks in wait, and being synchronized gives that wait
		// the monitor it requires.
		startSession(false, true);
	}

	/**
	 * Skipped when checkServiceState is true; otherwise the service named "execution" must exist
	 * and be in the Running state, or an EngineExceptionI is thrown. The init and start methods
	 * call it first.
	 */
	private void checkExecutionService() throws EngineExceptionI {
		if (checkServiceState) {
			return;
		}
		final Service service = ServiceManager.INSTANCE.getService("execution");
		if (service == null) {
			throw new EngineExceptionI("Impossible to find execution service");
		}
		if (service.getState() != ServiceState.Running) {
			throw new EngineExceptionI("Service execution is not " + ServiceState.Running);
		}
	}

	/**
	 * Starts the execution of the delivery.
	 * 
	 * @param isRecovery
	 *            the first argument is a boolean which indicates that the engine must check if it's a first time round or not. If <i><B>true</i> </B>, it represent a first round recovery.
	 * @param isConsole
	 *            the second argument is a boolean which indicates if the engine works under console mode . If <i><B>true</i> </B>, the mode is active.
	 */
	public final void startSession(final boolean isRecovery, final boolean isConsole) throws EngineExceptionI {
		checkExecutionService();

		boolean init = true;
		// Pooled mode needs a pool size above zero and no command-line run. One ConnectionFactory
		// per delivery file is kept in SessionIdGenerator.factories, created on first use with the
		// model's pool size; the engine registers with it and an EngineTask takes over. Otherwise
		// init stays true and initializeSession runs directly. Either way deliveryModel must
		// already be loaded.
		if (deliveryModel.getPoolSize() > 0 && !Global.commandLine) {
			init = false;
			ConnectionFactory factory = null;
			if ((factory = SessionIdGenerator.factories.get(deliveryFile)) == null) {
				factory = new ConnectionFactory(deliveryModel.getPoolSize());
				SessionIdGenerator.factories.put(deliveryFile, factory);
			}
			factory.register(this);
			engineTask = null;
			engineTask = new EngineTask(this, factory, isConsole, isRecovery);
			// Outside console mode the task gets its own thread and this call returns at once; in
			// console mode it runs on the caller's thread.
			if (!isConsole) {
				final Thread thread = new Thread(engineTask);
				thread.start();
			} else {
				engineTask.run();
			}
		}
		if (init) {
			initializeSession(isRecovery, isConsole);
		}
	}

	/**
	 * Opens the user-log session, reopened for a recovery or created otherwise, marks the engine
	 * running, optionally starts the activity thread, then starts mainThread on run.
	 */
	void initializeSession(final boolean isRecovery, final boolean isConsole) throws EngineExceptionI {
		if (isRecovery) {
			// Recovery clears the message and end date, stamps a new begin date (which republishes
			// CORE_TIMESTAMP and CORE_BEGIN_DATE), marks the launch RESTART in MEMORY mode and
			// records this host and port.
			setMessage(null);
			setEndDate(null);
			setBeginDate(new Date());
			setLaunchMode("RESTART");
			setExecutionMode("MEMORY");
			session.setEngineHost(Global.RMI_HOST);
			session.setEnginePort(Global.RMI_PORT);
			userLog.reopenSession();
		} else {
			try {
				userLog.createSession();
				// Dropping document makes a later prepareSession parse deliveryFile again instead
				// of reusing the cached tree.
				document = null;
			} catch (final EngineExceptionI e) {
				// A failure to create the log session sets status -1 and a message, then rethrows
				// with that message.
				setMessage("Error creating the log session");
				setStatus(-1);
				throw new EngineExceptionI(getMessage(), e);
			}
		}

		// Set before the thread starts, so isRunning is already true when this method returns.
		running = true;

		// thread keeping the session activity up to date in the database
		if (userLog.getActivityInterval() > 0)
		{
			// The activity thread is started only for a positive interval; its name is the context
			// thread name followed by "|RdbmsSessionActivity".
			rdbmsActivity = new RdbmsActivity(this);
			rdbmsThread = new Thread(rdbmsActivity);
			rdbmsThread.setName(context.getThreadName() + "|" + "RdbmsSessionActivity");
			rdbmsThread.start();
			logInfo("RdbmsSessionActivity started", null);
		}

		mainThread = new Thread(this);
		mainThread.setName(context.getThreadName());
		mainThread.start();

		// In console mode the caller waits on this object until run ends; wait needs the caller to
		// hold this monitor. An interrupt restores the thread's flag and becomes an
		// EngineExceptionI.
		if (isConsole) {
			try {
				wait();
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new EngineExceptionI("Interrupted while waiting for the session", e);
			}
		}

	}

	public final Thread getMainThread() {
		return mainThread;
	}

	/**
	 * Indicates whether or not the engine is running.
	 * 
	 * @return a boolean value: If <i><B>true</i> </B>, the engine is running. If <i><B>false</i> </B>, it isn't.
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * Returns the current status of the engine.
	 * 
	 * @return the status identifier.
	 */
	public final int getStatus() {
		return session.getStatus();
	}

	/**
	 * Returns the value identifying the current session.
	 * 
	 * @return the session identifier.
	 */
	public final String getSessionId() {
		return session.getId();
	}

	/**
	 * Loads the delivery by parsing deliveryFile when no Document is cached, or builds the model
	 * from the cached one, then publishes core session variables with report visibility off. Any
	 * failure is logged as "Deserialize XML - KO" and rethrown wrapped; success always returns 0.
	 */
	private int prepareSession() throws EngineExceptionI {
		getMemoryLogger()
				.info(this.getSessionId() + " Prepare Session Start");
		Global.dLog.write(getSessionName(), "MainEngine->run", "Starting MAINENGINE", 0, 0, "INFO");
		Global.dLog.write(getSessionName(), "MainEngine->run", "Session ID=" + getSessionId(), 0, 0, "INFO");

		try {
			if (document == null) {
				String filename = deliveryFile;

				Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "Begin, fileName = " + filename, 0, 1,
						"DEBUG");

				InputStream inputStream = null;
				try {
					// The stream is closed in finally whatever happens; closing a FileInputStream
					// a second time has no effect, and close errors are ignored.
					inputStream = new FileInputStream(filename);
					deserializeXml(inputStream);
				} catch (final FileNotFoundException e) {
					Global.dLog.write(getSessionName(), "MainEngine->deserializeXML",
							"FileNotFound Exception : " + e.getMessage(), 2, 2, "ERROR");
					throw new EngineExceptionI("Error un deserialization", e);
				} catch (final EngineExceptionI e) {
					Global.dLog.write(getSessionName(), "MainEngine->deserializeXML",
							"Exception in deserialization : " + e.getMessage(), 0, 0, "ERROR");
					throw new EngineExceptionI("Error un deserialization", e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (final IOException e) {
						}
					}
				}
			} else {
				loadDeliveryModel(document);
			}
			Global.dLog.write(getSessionName(), "MainEngine->run", "Deserialize XML - OK", 0, 0, "DEBUG");
			// Must follow the model load, because it reads mainAction, deliveryModel and the
			// session id.
			registerSessionVariables(false);
		} catch (final EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "MainEngine->run", "Deserialize XML - KO", 0, 0, "ERROR");
			Global.dLog.write(getSessionName(), "MainEngine->run", e.getStackTrace().toString(), 0, 1, "ERROR");
			throw new EngineExceptionI("Deserialize XML - KO", e);
		}

		getMemoryLogger().info(this.getSessionId() + " Prepare Session End");

		return 0;
	}

	/**
	 * With isActiveMessage false this is initExecutionSession; otherwise the session is prepared
	 * without being marked running and the status moves from 11 to 12. The Boolean is unboxed, so
	 * a null argument throws.
	 */
	public final int initReportSession(final Document document, final String name, final Boolean isActiveMessage)
			throws EngineExceptionI {
		checkExecutionService();

		int ret = 0;
		getMemoryLogger()
				.info(name + " Init Session Start");

		if (isActiveMessage == false) {
			ret = initExecutionSession(document, name);
		} else {
			Global.dLog.write(getSessionName(), "MainEngine->initSession", "Preparing main Engine in report mode", 0, 0,
					"DEBUG");

			running = false;
			setStatus(11);

			this.document = document;

			setSessionIdValue(name);

			resolveSessionName();

			ret = prepareSession();

			setStatus(12);
		}

		getMemoryLogger()
				.info(name + " Init Session End");
		return ret;
	}

	/**
	 * Priority: a non-empty name already set wins, then the delivery file name, then the begin
	 * process name read from document. An empty name counts as unset.
	 */
	private void resolveSessionName() throws EngineExceptionI {
		if (getSessionName() != null && getSessionName().isEmpty()) {
			setSessionName((String) null);
		}
		if (getSessionName() == null && deliveryFile != null && !deliveryFile.isEmpty()) {
			final File file = new File(deliveryFile);
			final String fileName = file.getName();
			// A file name without ".deliv" is used whole. For example, "/data/orders.deliv" gives
			// the session name "orders".
			final int extensionIndex = fileName.lastIndexOf(".deliv");
			setSessionName(extensionIndex >= 0 ? fileName.substring(0, extensionIndex) : fileName);
		}
		if (document != null && getSessionName() == null) {
			try {
				final String sessionname = readSessionName(document);
				setSessionName(sessionname);
			} catch (final EngineExceptionI eex) {
				// A read failure sets status -11 and a message before rethrowing.
				Global.dLog.write(getSessionName(), "MainEngine->initSession",
						"EngineExceptionI : " + eex.getMessage(), 0, 0, "ERROR");
				setMessage("Error preparing the report");
				setStatus(-11);
				throw eex;
			}
		}
	}

	/**
	 * Marks the engine running at status 9, caches the supplied document so prepareSession skips
	 * file parsing, sets the id and begin date, resolves the name and ends at status 10. It
	 * returns 0 on success; failures throw.
	 */
	public final int initExecutionSession(final Document document, final String name) throws EngineExceptionI {
		checkExecutionService();

		Global.dLog.write(getSessionName(), "MainEngine->initSession", "Preparing main Engine for execution ", 0, 0,
				"DEBUG");
		running = true;
		setStatus(9);
		this.document = document;

		setSessionIdValue(name);
		setBeginDate(new Date());

		resolveSessionName();

		prepareSession();
		setStatus(10);
		return 0;
	}

	/**
	 * Initializes the session.
	 * 
	 * @param xmlFileName
	 *            the deliv file
	 * @param sessionId
	 *            the session id
	 * @throws EngineExceptionI
	 */

	public final int initSessionFromFile(final String xmlFileName, final String sessionId) throws EngineExceptionI {
		// Same sequence as initExecutionSession but records the file instead of a document; a
		// missing file throws while the status is already 9. document is left as is, so
		// prepareSession parses the file only when no tree is cached.
		checkExecutionService();

		Global.dLog.write(getSessionName(), "MainEngine->initSession", "Preparing main Engine for execution ", 0, 0,
				"DEBUG");
		running = true;
		setStatus(9);
		deliveryFile = xmlFileName;
		File f = new File(xmlFileName);
		if (!f.exists()) {
			throw new EngineExceptionI("Delivery file '" + deliveryFile + "' doesn't exists !");
		}
		setSessionIdValue(sessionId);
		setBeginDate(new Date());

		resolveSessionName();

		prepareSession();
		setStatus(10);
		return 0;
	}

	/**
	 * Stops the current session.
	 * 
	 * @param b
	 *            <B>true</B> the call is suspended to wait for the actual killing of the session
	 * @throws InterruptedException
	 * @return <i><B>0</i> </B> in case of success. <i><B>-1</i> </B> : there is no current session. <i><B>-2</B></i> : the session is not running anymore.
	 */

	public final int stopSession(final Boolean b) throws InterruptedException {
		// Only main-action states 2, 4 and -3 can be stopped; the stop goes to the runner that run
		// created. Returns -1 without a main action and -2 for any other state.
		int iRet = 0;

		if (mainAction != null) {
			if (mainAction.getActionState() == 2
					|| mainAction.getActionState() == 4
					|| mainAction.getActionState() == -3) {
				Global.dLog.write(getSessionName(), "MainEngineI=>stopSession : ", getSessionId(), 1, 0, "DEBUG");

				engineRunner.stop();
			} else {
				iRet = -2; // error because the session is not actually running
			}
		} else {
			iRet = -1; // error => no current session
		}

		// waiting for the killing when requested
		if (iRet == 0) {
			// With b true the call polls, joining mainThread for up to 1000 ms at a time, until
			// the main action reports it has ended.
			while (mainAction.isEnded() == false && b == true) {
				mainThread.join(1000L);
			}
		}

		return iRet;
	}

	/**
	 * Provides the action name of the main engine current session.
	 * 
	 * @return the action name.
	 */
	public final String getActionName2() {
		// Throws when no delivery has been loaded, since mainAction is null then.
		return mainAction.getActionName();
	}

	/**
	 * Walks every process element directly under the root, keeping each one's actionName; it stops
	 * at the first whose isBeginProcess is exactly "true", else the last name stands. Example:
	 * A(false), B(true), C gives B; A(false), C(false) gives C; no process gives "". A process
	 * missing either attribute throws inside the try and becomes an EngineExceptionI.
	 */
	private String readSessionName(final Document document) throws EngineExceptionI {
		Global.dLog.write(getSessionName(), "MainEngine->getSessionNameInXML", " : (document) : Begin", 0, 1, "DEBUG");
		String nodeName = "";
		try {
			// normalize text representation
			document.getDocumentElement().normalize();

			// locate all elements representing processes
			final NodeList processNodes = XPathAPI.selectNodeList(document, "/*/process");
			final int nbProcess = processNodes.getLength();
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "Nb Processes :" + nbProcess, 1, 2,
					"DEBUG");

			// the name of the begin process, else of the last process
			for (int i = 0; i < nbProcess; i++) {
				final Node oCurrentNode = processNodes.item(i);
				final NamedNodeMap oAttributes = oCurrentNode.getAttributes();
				final Node attribute = oAttributes.getNamedItem("actionName");
				nodeName = attribute.getNodeValue();
				final Node attribute2 = oAttributes.getNamedItem("isBeginProcess");
				final String nodevalue2 = attribute2.getNodeValue();

				if (nodevalue2.equals("true")) {
					break;
				}
			}

		} catch (final Exception e) {
			Global.dLog.write(getSessionName(), "MainEngine->getSessionNameInXML", "Getting session name- KO", 0, 0,
					"ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		}
		return nodeName;
	}

	/**
	 * Parses the stream into the document field and builds the model; parse, configuration, I/O
	 * and model errors are each logged under their own label and wrapped the same way.
	 */
	private void deserializeXml(final InputStream is) throws EngineExceptionI {
		Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", " : (InputStream) : Begin", 0, 1, "DEBUG");

		try {
			// create a document based on file contents
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			// document is assigned before the model load, so if loadDeliveryModel fails the parsed
			// tree stays cached and a later prepareSession reuses it rather than reparsing.
			document = builder.parse(is);
			loadDeliveryModel(document);

			is.close();
		} catch (final SAXParseException e) {
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "SAXParseException : " + e.getMessage(),
					0, 0, "ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		} catch (final ParserConfigurationException e) {
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML",
					"ParserConfigurationException : " + e.getMessage(), 0, 0, "ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		} catch (final SAXException e) {
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "SAXException : " + e.getMessage(), 0, 0,
					"ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		} catch (final IOException e) {
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "IOException : " + e.getMessage(), 0, 0,
					"ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		} catch (final EngineExceptionI e) {
			Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", "Deserialize XML - KO", 0, 0, "ERROR");
			throw new EngineExceptionI("Error un deserialization", e);
		}
	}

	private void loadDeliveryModel(final Document document) throws EngineExceptionI {
		try {
			getMemoryLogger()
					.info("MainEngine " + getSessionName() + " deserialization start");
			// Configuration and delivery id reach the session before anything else, so they are
			// set even when a later step fails.
			deliveryModel = DeliveryParser.parse(document);
			setConfiguration(deliveryModel.getConfiguration());
			session.setDeliveryId(deliveryModel.getDeliveryId());

			ConnectionManagerI connection;
			// Connections preparing
			for (final ConnectionDefinition connectionDefinition : deliveryModel.getConnectionDefinitions()) {
				// One ConnectionManagerI per definition, keyed by name; a later definition with
				// the same name replaces the earlier one.
				connection = new ConnectionManagerI(this, connectionDefinition.name, connectionDefinition.type);
				for (final String propertyName : connectionDefinition.getParameters().keySet()) {
					connection.addConnectionParameter(propertyName,
							(String) connectionDefinition.getParameters().get(propertyName));
				}
				for (final String dataExchangeName : connectionDefinition.getNames()) {
					connection.addDataExchange(dataExchangeName);
				}
				connection.setContext(context);
				connections.put(connectionDefinition.name, connection);
			}
			// pre-create all actions (processes & events)
			for (final ActionNode node : deliveryModel.getActionNodes()) {
				node.createAction(this);
			}
			// bind all events to corresponding process
			for (final ActionNode node : deliveryModel.getActionNodes()) {
				if (node instanceof ProcessNode) {
					// The lookup by name relies on the creation pass above having filled actions.
					// Each step gets an ActionCondition under its id in executions and its
					// target's action name as an event of the process; bindEvents runs once all of
					// that process's events are added.
					final ActionContainer pc = (ActionContainer) actions.get(node.getActionName());
					for (final ProcessStep execution : ((ProcessNode) node).getSteps()) {
						final ActionCondition ac = new ActionCondition(execution);
						executions.put(execution.getId(), ac);
						pc.addEvent(execution.getTarget().getAction().getActionName());
					}
					pc.bindEvents();
				}
			}
			// Dataexchanges preparing
			dataExchanges.putAll(deliveryModel.getDataExchanges());

			// Stays null when no registered action matches the begin node's name.
			mainAction = actions.get(deliveryModel.getBeginNode().getActionName());

			getMemoryLogger()
					.info("MainEngine " + getSessionName() + " deserialization end");
		} catch (final Exception e) {
			e.printStackTrace();
			getMemoryLogger()
					.error("MainEngine " + getSessionName() + " deserialization error", e);
			throw new EngineExceptionI(e);
		}
		Global.dLog.write(getSessionName(), "MainEngine->deserializeXML", " : (document) : Begin", 0, 1, "DEBUG");

	}

	/**
	 * Set only in pooled mode by startSession; signalRunner forwards to it and clear drops it.
	 */
	private EngineTask engineTask = null;
	/**
	 * Model parsed from the delivery; null until loadDeliveryModel succeeds and again after clear.
	 */
	DeliveryModel deliveryModel;

	/**
	 * Releases any thread waiting on this engine, such as a console caller in initializeSession.
	 */
	public final synchronized void wakeUp() {
		notifyAll();
	}

	/**
	 * Closes all engine's connections
	 */
	private int closeConnections(final int lastStatus) {
		// 0 only when every connection closed without an exception; run pairs it with the final
		// status to choose its log message.
		int result = 0;

		Global.dLog.write(getSessionName(), "MainEngine->closeConnections", "Closing connexions", 0, 0, "INFO");
		if (connections != null) {
			for (final ConnectionManagerI connection : connections.values()) {
				try {
					// Statuses -1 (errors) and -2 (killed) end the transaction without committing
					// and close with false; every other status commits first. An exception stores
					// its message in CONNECTION_ERR_MESS and makes the result -1, and the loop goes
					// on with the next connection.
					if ((lastStatus != -1) && (lastStatus != -2)) {
						connection.commit();
						connection.close(true);
					} else {
						connection.endTransaction(Boolean.valueOf(false));
						connection.close(false);
					}
					// The connection container's list is emptied after each close, whichever path
					// was taken.
					final ConnectionContainerTypeI cc = (ConnectionContainerTypeI) connection.getConnectionContainer();
					if (cc != null) {
						cc.emptyLstConnections();
					}
				} catch (final Exception e) {
					e.printStackTrace();
					context.addSessionVariable(VariableType.CONNECTION_ERR_MESS,
							"Erreur : " + e.getMessage(),
							false, false);
					result = -1;
				}
			}
		}

		return result;
	}

	public final Boolean hasConnection(final String connectionName) throws EngineExceptionI {
		Boolean result = false;
		try {
			// Locking the synchronized map itself holds the same lock its own methods use; an
			// unknown name yields false, and each exception type is rewrapped with its own
			// message.
			synchronized (connections) {
				result = connections.containsKey(connectionName);
			}
		} catch (final NullPointerException e) {
			throw new EngineExceptionI("Empty connection name", e);
		} catch (final ClassCastException e) {
			throw new EngineExceptionI("Bad type for connection name, String is required", e);
		} catch (final Exception e) {
			throw new EngineExceptionI("Unknown exception", e);
		}

		return result;
	}

	/**
	 * Returns null for an unknown key; any exception is wrapped.
	 */
	public final ConnectionManagerI getConnection(final String key) throws EngineExceptionI {
		ConnectionManagerI result = null;
		try {

			synchronized (connections) {
				result = connections.get(key);
			}

		} catch (final Exception e) {
			throw new EngineExceptionI(e);
		}
		return result;
	}

	/**
	 * A null variable is ignored; a reporting failure is written to the diagnostic log at the
	 * action's log level, never thrown.
	 */
	public final void reportVariable(final Variable variable, final Action targetAction) {
		if (variable != null) {
			try {
				userLog.reportVariable(targetAction, variable);
			} catch (final EngineExceptionI eex) {
				Global.dLog.write(getSessionName(), "MainEngineI=>reportVariable",
						targetAction.getActionName() + " : EngineExceptionI " + eex.getMessage(), 0,
						targetAction.getActionStatic().getLogLevel(), "ERROR");
			}
		}
	}

	/**
	 * The flag applies only to the two temporary-folder variables; the rest are added with the
	 * context's defaults. Needs mainAction and deliveryModel, so it runs after the model load.
	 */
	private void registerSessionVariables(final boolean reportMode) {
		// On ajoute les variables internes dans le contexte :
		// tempory folder
		final File oTemporaryFolder = new File(Global.TEMPORARY_FOLDER);
		context.addSessionVariable(VariableType.CORE_TEMPORARY_FOLDER, oTemporaryFolder.getAbsolutePath(),
				reportMode,
				false);

		// tempory folder Java
		final String temporaryDirectory = oTemporaryFolder.getAbsolutePath().replaceAll("\\\\", "/");
		context.addSessionVariable(VariableType.CORE_JAVA_TEMPORARY_FOLDER, temporaryDirectory, reportMode,
				false);

		// Ajout de la variable CORE_ROOT dans le contexte
		context.addSessionVariable(VariableType.CORE_ROOT, mainAction.getActionName());
		context.addSessionVariable(VariableType.CORE_ROOT_ID, mainAction.getActionId());

		context.addSessionVariable(VariableType.CORE_ENGINE_HOST, Global.RMI_HOST);
		context.addSessionVariable(VariableType.CORE_ENGINE_PORT, String.valueOf(Global.RMI_PORT));

		context.addSessionVariable(VariableType.CORE_SESSION_NAME, getSessionName());
		context.addSessionVariable(VariableType.CORE_SESSION_ID, getSessionId());

		context.addSessionVariable(VariableType.CORE_DELIVERY_ID, deliveryModel.getDeliveryId());

		// CORE_SESSION_TIMESTAMP is published only when the session id decodes as a UUID32; a null
		// or undecodable id leaves it unset.
		Long timestamp = null;
		final String sessionId = session.getId();
		if (sessionId != null) {
			final UUID32 uuid = UUID32.decode(sessionId);
			if (uuid != null) {
				timestamp = Long.valueOf(uuid.getTimeStamp());
			}
		}

		if (timestamp != null) {
			context.addSessionVariable(VariableType.CORE_SESSION_TIMESTAMP, Long.toString(timestamp.longValue()));
		}

		context.addSessionVariable(VariableType.CORE_SESSION_CONFIGURATION, getConfiguration());
	}

	/**
	 * Reinitialise les process
	 */
	private void resetActions() {
		// Each action is reset, and its source bind too when the action's static part declares
		// one.
		for (final IAction o : actions.values()) {
			o.reset();
			// init srcBind
			if (o.getActionStatic().hasSrcBind()) {
				final ActionBindI b = o.getActionContext().getSrcBind(o.getActionName());
				b.reset();
			}
		}
	}

	/**
	 * Resolvers handed to the root container: globalFilter serves getVariables, localFilter
	 * getLocalVariables.
	 */
	private VariableNameResolver globalFilter = new ActionIdResolver(this);
	private VariableNameResolver localFilter = new LocalVariableFilter(this);

	public final Map<String, Variable> getVariables() {
		return context.getRootContainer()
				.findAllVariable(globalFilter);
	}

	public final Map<String, Variable> getLocalVariables() {
		return context.getRootContainer().findAllVariable(localFilter);
	}

	public final Map<String, Variable> findVariables(final String variableName,
			final String variableBlk, final String variableScriptDetailName,
			final boolean isReportVisible) {
		// The name is resolved against the script detail; a null result or any exception falls
		// back to the raw variableName. The root container then returns the variables passing a
		// filter built from that name, the block and the report flag.
		String actionIdToDisplay = null;
		try {
			actionIdToDisplay = context.resolveVariableName(variableScriptDetailName, variableName);
			if (actionIdToDisplay == null) {
				actionIdToDisplay = variableName;
			}
		} catch (final Exception e) {
			actionIdToDisplay = variableName;
		}

		return context.getRootContainer()
				.findAllVariable(
						new FilteredVariableFilter(this, actionIdToDisplay, variableBlk, isReportVisible));
	}

	public final Variable aggregateVariable(final String variableName, final String variableBlk, final int aggregate,
			final String variableScriptDetailName, final String scripLanguage) {
		// A null or empty block returns null before any lookup.
		if (variableBlk == null) {
			return null;
		}
		if (variableBlk.equals("")) {
			return null;
		}

		String ownerName = null;
		Variable result = null;
		try {
			ownerName = context.resolveVariableName(variableScriptDetailName, variableName);
			if (ownerName == null) {
				ownerName = variableName;
			}
		} catch (final Exception e) {
			ownerName = variableName;
		}

		try {
			if (!scripLanguage.equals("$NO_SCRIPT$")) {
				final ScriptEngineManager manager = new ScriptEngineManager();
				manager.getEngineByName("rhino");
			}
			final VariableContainer container;
			// An empty owner name aggregates over the whole root container instead of one action's
			// container.
			if (ownerName == null || ownerName.isEmpty()) {
				container = context.getRootContainer();
			} else {
				container = context.getRootContainer().getActionVariableContainer(ownerName);
			}

			// Numeric aggregates are computed for the container and looked up by block; codes 1 to
			// 5 select sum, min, max, average and count, and any other code or a missing block
			// leaves the result null.
			final Map stats = container.aggregateNumeric(null);
			final VariableAggregate s = (VariableAggregate) stats.get(variableBlk);
			if (s != null) {
				switch (aggregate) {
				case 1:
					result = new Variable(variableBlk, Long.valueOf(s.getSum()));
					break;
				case 2:
					result = new Variable(variableBlk, Long.valueOf(s.getMin()));
					break;
				case 3:
					result = new Variable(variableBlk, Long.valueOf(s.getMax()));
					break;
				case 4:
					result = new Variable(variableBlk, Long.valueOf(s.getAverage()));
					break;
				case 5:
					result = new Variable(variableBlk, Integer.valueOf(s.getCount()));
					break;
				default:
					break;
				}
			}
		} catch (final Exception e) {
			// Any exception is printed and null is returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Dump le contexte dans les logs.
	 */
	private void dumpContext() {
		String goContextDebug = null;
		final StringBuffer goMessageTrace = new StringBuffer(0);
		final StringBuffer messageTrace = goMessageTrace;

		messageTrace.append("--- Contexte" + Global.dLog.getCarriageReturn());
		messageTrace.append("--- " + Global.dLog.getCarriageReturn());
		messageTrace.append("--- -- Variables" + Global.dLog.getCarriageReturn());
		messageTrace.append("--- --" + Global.dLog.getCarriageReturn());

		try {
			final StringBuffer count = new StringBuffer();
			count.append("0");
			// count starts at "0" and is handed to the visitor; its final text is appended as NB
			// VARIABLES. If scanning throws, goContextDebug stays null and the line written below
			// ends in "null".
			context.getRootContainer().scanAllVariable(new VariableDumpVisitor(this, goMessageTrace, count));
			goMessageTrace.append("NB VARIABLES = " + count);
			goContextDebug = goMessageTrace.toString();
		} catch (final EngineExceptionI e) {
			e.printStackTrace();
		}

		Global.dLog.write(getSessionName(), "MainEngine->execute",
				Global.dLog.getCarriageReturn() + goContextDebug, 0, 0, "DEBUG");
	}

	/**
	 * Runs the engine session.
	 */
	@Override
	public final synchronized void run() {
		try {
			if (getSessionId() == null) {
				setSessionIdValue(getSessionId());
			}

			final String message = getSessionName() + " (" + getSessionId() + ")";
			Global.getConsoleLogger().info(message + " is started");

			// Local to the try; the finally block cannot see it and reads the lastStatus field
			// instead, which setStatus keeps equal to the last status set.
			int lastStatus = 0;

			// walks a copy of the start listeners without notifying them
			List<EngineListener> start_listeners = new ArrayList<>();
			Collections.copy(listeners, start_listeners);
			for (EngineListener listener : start_listeners) {
			}
			start_listeners.clear();

			// Status 2 is one of the values for which clear skips its release.
			setStatus(2);
			setBeginDate(new Date());

			// Core variables are republished, this time with report visibility on.
			registerSessionVariables(true);

			Global.dLog.write(getSessionName(), "MainEngine->execute", "After adding connections in context", 0,
					0, "DEBUG");
			Global.dLog.write(getSessionName(), "MainEngine->execute", "Context Copy is OK", 0, 0,
					"DEBUG");

			dumpContext();

			// Prepare to execute
			mainAction.setBeginDate(getBeginDate());
			// A new runner per run; stopSession reaches the running execution through this field.
			engineRunner = new EngineRunner(this, mainAction);
			engineRunner.run();

			lastStatus = mainAction.getActionState();
			// Action state 3 is folded into 1, both locally and on the action, so the rest of run
			// and the final status see 1.
			if (lastStatus == 3) {
				lastStatus = 1;
				mainAction.setActionState(1);
			}

			// log of the main process
			try {
				userLog.logAction(mainAction);
			} catch (final EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngine->execute",
						"Session terminated with errors : " + e.getMessage(), 0, 1, "DEBUG");
				mainAction.getActionContext().getPublisher()
						.publish(VariableType.CORE_RET_CODE, String.valueOf(lastStatus));
				mainAction.getActionContext().getPublisher()
						.publish(VariableType.CORE_RET_MESS,
								"Session terminated with errors : " + e.getMessage());
			}

			// cleanup process objects lists & clear attributes
			resetActions();

			// Close connections
			final int iRet = closeConnections(lastStatus);
			// Example: status 1 with every connection closed logs "accomplished"; status 1 with
			// one failing connection, or any other status, logs "finished with errors". The
			// connection result never changes lastStatus.
			if (iRet == 0 && lastStatus == 1) {
				Global.dLog.write(getSessionName(), "MainEngine->execute",
						"MainEngine - The execution is accomplished", 0, 1, "DEBUG");
			} else {
				Global.dLog.write(getSessionName(), "MainEngine->execute",
						"MainEngine - Execution finished with errors", 0, 1, "DEBUG");
			}

			// sets return code variables in context
			mainAction.getActionContext().getPublisher()
					.publishFinal(VariableType.CORE_RET_CODE, String.valueOf(lastStatus));

			try {
				// Ajout du contexte à userlogisme
				mainAction.CopyContextToULog();
				context.scanLocalVariable(new LocalVariableScanner(this));
			} catch (final EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngine->execute",
						"Session terminated with errors : "
								+ e.getMessage(),
						0, 1, "ERROR");
				// A failure copying the context to the user log turns the run's status into -1.
				lastStatus = -1;
				mainAction.getActionContext().getPublisher()
						.publish(VariableType.CORE_RET_CODE, String.valueOf(-1));
				mainAction.getActionContext().getPublisher()
						.publish(VariableType.CORE_RET_MESS,
								"Session terminated with errors : "
										+ e.getMessage());
			}

			// The end date is set before the second dump so CORE_DURATION appears in it.
			setEndDate(new Date());
			dumpContext();

			// From here getStatus and the listeners see the outcome.
			setStatus(lastStatus);

			// notify listeners
			for (final EngineListener listener : listeners) {
				listener.engineEnded(this);
			}
			listeners.clear();

			// closing session
			try {
				stopRdbmsActivity();
				userLog.closeSession();
			} catch (final EngineExceptionI e) {
				Global.dLog.write(getSessionName(), "MainEngine->execute",
						"uLog.closeSession - EngineExceptionI : " + e.getMessage(),
						0, 1, "DEBUG");
				e.printStackTrace();
			}

			if (getSessionId() == null) {
				setSessionIdValue(getSessionId());
			}

			String m = "";
			// Statuses other than 1, -1 and -2 leave m empty, and an empty message reaches the
			// console.
			switch (getStatus()) {
			case 1:
				m = message + " is ended";
				break;
			case -1:
				m = message + " is ended with errors";
				break;
			case -2:
				m = message + " is killed";
				break;
			}

			// notify console
			Global.getConsoleLogger().info(m);

			Global.dLog.write(getSessionName(), "MainEngine->run", "MAINENGINE is ended", 0, 0, "INFO");
			// running turns false before waiters are woken, so a woken caller sees the engine
			// stopped.
			running = false;

			notifyAll();
		} finally {
			// Runs whether or not the body threw: waiters are notified again, the activity thread
			// is stopped, and the log is purged when an iteration is set and the last status is 1,
			// otherwise the user log is terminated.
			notifyAll();
			try {
				stopRdbmsActivity();
			} finally {
				if (resolveIteration() > -1 && lastStatus == 1) {
					purgeLog(resolveIteration());
				} else {
					userLog.terminate();
				}
			}
		}

	}

	public final void setGuestHost(String g) {
		session.setGuestHost(g);
	}

	/**
	 * Provides the main process.
	 * 
	 * @return the main process.
	 */
	public final IAction getMainAction() {
		return mainAction;
	}

	public final int getIter() {
		return session.getIter();
	}

	public final void setIter(final int p) {
		session.setIter(p);
	}

	/**
	 * Returns the engine message.
	 * 
	 * @return a message.
	 */
	public final String getMessage() {
		return session.getMessage();
	}

	/**
	 * Sets the engine message.
	 * 
	 * @param message
	 *            the message to set.
	 */
	public final void setMessage(final String message) {
		session.setMessage(message);
	}

	/**
	 * Returns the current configuration.
	 * 
	 * @return a configuration name.
	 */
	public final String getConfiguration() {
		return session.getConfiguration();
	}

	/**
	 * Provides the beginning date.
	 * 
	 * @return a date.
	 */
	public final Date getBeginDate() {
		return session.getBeginDate();
	}

	/**
	 * Sets the beginning date.
	 * 
	 * @param beginDate
	 *            the date to set.
	 */
	public final void setBeginDate(final Date beginDate) {
		// Also publishes CORE_TIMESTAMP as epoch milliseconds and CORE_BEGIN_DATE in the
		// dateFormat pattern; a null date throws at getTime, and context must already exist.
		session.setBeginDate(beginDate);
		final String timestamp = Long.toString(beginDate.getTime());
		context.addSessionVariable(VariableType.CORE_TIMESTAMP, timestamp);
		final String strDate = dateFormat.format(beginDate);

		context.addSessionVariable(VariableType.CORE_BEGIN_DATE, strDate);

	}

	/**
	 * Provides the finishing date.
	 * 
	 * @return a date.
	 */
	public final Date getEndDate() {
		return session.getEndDate();
	}

	/**
	 * Millisecond-precision pattern used only for CORE_BEGIN_DATE.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	/**
	 * Sets the finishing date.
	 * 
	 * @param endDate
	 *            the date to set.
	 */
	public final void setEndDate(final Date endDate) {
		// CORE_DURATION is published only when both dates are set: begin at 1000 ms and end at
		// 4500 ms gives 3500. A null end date, as in a recovery, clears the session's end and
		// publishes nothing.
		session.setEndDate(endDate);
		Long durationAsLong = null;
		if ((getEndDate() != null) && (getBeginDate() != null)) {
			final long duration = getEndDate().getTime() - getBeginDate().getTime();
			durationAsLong = Long.valueOf(duration);
			context.addSessionVariable(VariableType.CORE_DURATION, durationAsLong);
		}

	}

	/**
	 * Sets the delivery file name value.
	 * 
	 * @param deliveryFile
	 *            the file name to set.
	 */
	public final void setDeliveryFile(final String deliveryFile) {
		// Read by prepareSession for parsing, by resolveSessionName for naming, and as the key of
		// the shared connection factory.
		this.deliveryFile = deliveryFile;
	}

	/**
	 * Provides the remote host.
	 * 
	 * @return the remote host name.
	 */
	public final String getGuestHost() {
		return session.getGuestHost();
	}

	/**
	 * Mirror of the session status kept by setStatus; run's finally block reads it to choose
	 * between purging and terminating the log.
	 */
	private int lastStatus;

	/**
	 * Sets the value of the status concerning the session
	 * 
	 * @param status
	 *            the status of session
	 * @see Global
	 */
	public final void setStatus(final int status) {
		session.setStatus(status);
		lastStatus = status;
	}

	/**
	 * Copy kept in step by setSessionIdValue; getSessionId reads the session object, not this
	 * field.
	 */
	String sessionId;

	/**
	 * Sets the id value concerning the session
	 * 
	 * @param sessionId
	 *            the session id
	 */
	public final void setSessionIdValue(final String sessionId) {
		session.setId(sessionId);
		this.sessionId = sessionId;
	}

	/**
	 * Gets the lounch mode.
	 * 
	 * @return the lounch mode value
	 */
	public final String getLaunchMode() {
		return session.getLaunchMode();
	}

	/**
	 * Sets the lounch mode.
	 * 
	 * @param launchMode
	 *            the lounch mode value to set
	 */
	public final void setLaunchMode(final String launchMode) {
		session.setLaunchMode(launchMode);
	}

	public final String getConfigurationName() {
		return deliveryModel.getConfiguration();
	}

	/**
	 * Sets the current configuration.
	 * 
	 * @param configuration
	 *            the configuration name.
	 */
	public final void setConfiguration(final String configuration) {
		session.setConfiguration(configuration);
	}

	/**
	 * Created with the engine, before any constructor body runs; most getters and setters here
	 * delegate to it, and clear nulls it.
	 */
	private ISessionDataExchange session = new SessionDataExchange();

	private boolean persistent;

	public final ISessionDataExchange getSession() {
		return session;
	}

	public final void setPersistent(final boolean persistent) {
		this.persistent = persistent;
	}

	public final boolean isPersistent() {
		return persistent;
	}

	public final void setExecutionMode(final String executionMode) {
		session.setExecutionMode(executionMode);
	}

	public final String getExecutionMode() {
		return session.getExecutionMode();
	}

	/**
	 * Adds engine listener
	 * 
	 * @param listener
	 *            a concret listener
	 */
	public final void addListener(final EngineListener listener) {
		// The list is synchronized; listeners added before run ends are notified once through
		// engineEnded.
		listeners.add(listener);
	}

	/**
	 * Apply process global parameters
	 * 
	 * @param parameters
	 *            a Map containing parameters
	 */
	public final void applyParameters(final Map<String, String> parameters) {
		Variable o = null;

		final Iterator<String> i = parameters.keySet().iterator();
		String key = null;
		String actionIdToCreate = null;
		while (i.hasNext()) {
			key = i.next();
			o = null;
			try {
				// Each key is resolved with an empty second argument; an existing variable gets
				// the new value, otherwise a String variable is added under the resolved name.
				actionIdToCreate = context.resolveVariableName(key, "");
				o = context.getVariable(actionIdToCreate);
			} catch (final Exception e) {
				o = null;
			}
			if (o != null) {
				o.setValue(parameters.get(key));
			} else {
				context.addVariable(actionIdToCreate, null, parameters.get(key), "String", false,
						false);
			}
		}
	}

	public final void setParentSessionId(final String id) {
		session.setParentSessionId(id);
	}

	/**
	 * Prefixes the session name to the message.
	 */
	public final void logError(final String message, final Throwable exception) {
		if (exception != null) {
			Global.getLogger().error(getSessionName() + " " + message, exception);
		} else {
			Global.getLogger().error(getSessionName() + " " + message, exception);
		}
	}

	public final void logInfo(final String message, final Throwable exception) {
		// The exception argument is not passed on; the entry is always logged without a throwable.
		Global.getLogger().info(getSessionName() + " " + message, (Throwable) null);
	}

	private int callCount = 0;

	/**
	 * Post-increment: the first call returns 0, then 1; no lock guards it, unlike nextSequence and
	 * nextCounter.
	 */
	public final int nextCallIndex() {
		return callCount++;
	}

	public final void signalRunner() {
		// Only pooled mode creates an engineTask, so otherwise this does nothing.
		if (engineTask != null) {
			engineTask.signal();
		}
	}

	private boolean cleared = false;

	/**
	 * True only after clear has performed its release.
	 */
	public final boolean isClear() {
		return cleared;
	}

	/**
	 * Thread and task keeping the session activity up to date in the database.
	 */
	private Thread rdbmsThread;
	/**
	 * Started by initializeSession when the user log has a positive activity interval;
	 * stopRdbmsActivity stops it.
	 */
	private RdbmsActivity rdbmsActivity;

	/**
	 * @return duliveryModel
	 */
	public final DeliveryModel getDeliveryModel() {
		return deliveryModel;
	}

	/**
	 * @param parentSessionIter
	 */
	public final void setParentSessionIter(final int parentSessionIter) {
		session.setParentSessionIter(parentSessionIter);
	}

	public final void setVersion(final String version) {
		session.setVersion(version);
	}

	public final String getVersion() {
		return session.getVersion();
	}

	/**
	 * In command-line mode run() is called directly, so the purge finishes before this returns;
	 * otherwise the thread is named after the session and started in the background.
	 */
	private void purgeLog(final int resolvedIter) {
		logInfo("Start purge Log Thread for session:  " + getSessionId(), null);
		final PurgeLogTask purgeTask = new PurgeLogTask(this, resolvedIter);
		final Thread purgeThread = new Thread(purgeTask);

		if (Global.commandLine) {
			purgeThread.run();
		} else {
			purgeThread.setName("Purge Log Thread for session: " + getSessionId());
			purgeThread.start();
		}
	}

	/**
	 * Stops and joins only an activity thread that exists, is alive and is not yet stopped, so the
	 * second call in run's finally does nothing once the first has joined; any exception is
	 * logged, not thrown.
	 */
	private void stopRdbmsActivity() {
		try {
			if (rdbmsActivity != null
					&& !rdbmsActivity.stopped
					&& rdbmsThread != null
					&& rdbmsThread.isAlive()) {
				rdbmsActivity.stop();
				rdbmsThread.join();
			}
		} catch (final Exception e) {
			logError("stopRdbmsSessionActivity", e);
		}

	}

}
