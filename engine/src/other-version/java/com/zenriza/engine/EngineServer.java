/*
 * Keeps the engine's live sessions in an in-memory map keyed by session id and exposes them, their
 * actions and their variables to remote callers. Sessions enter through initSession or
 * initSessionWithStream, run through executeSession or restartSession, and leave through
 * deleteSession or archiveSessions. Archived and reported sessions move into logSessions and the
 * report manager's sessionReports map, from which loadSession can bring a session back for
 * inspection or restart. findSession checks memory first and falls back to the reports only when
 * reporting is enabled. Scheduling calls go to the "scheduler" service and semaphore calls to the
 * manager built in the constructor; startReportEngine must run before any report operation, since
 * reportManager stays null until then.
 */
package com.zenriza.engine;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParser;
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
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.model.ActionNode;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.EngineListener;
import com.zenriza.engine.main.SessionIdGenerator;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.ActionContainer;
import com.zenriza.engine.manager.ActionInfo;
import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;
import com.zenriza.engine.rmi.DatedLabel;
import com.zenriza.engine.rmi.SessionFilter;
import com.zenriza.engine.scheduler.EngineSchedulerVersionI;
import com.zenriza.engine.schedule.SchedulerService;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;
import com.zenriza.engine.userLog.report.ReportLogManager;
import com.zenriza.engine.userLog.report.ReportSession;
import com.zenriza.engine.userLog.AbstractUserLog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Serveur du moteur : sessions en mémoire, rapports, sémaphores et plannings
 */
public final class EngineServer {
	/**
	 * Live sessions by id. Collections.synchronizedMap locks on the map itself, so blocks that
	 * synchronize on sessions make check-then-act steps atomic with other map calls. The TreeMap
	 * underneath keeps ids sorted and throws NullPointerException on a null id, which is why
	 * callers of getSession catch that exception.
	 */
	Map<String, MainEngine> sessions = Collections.synchronizedMap(new TreeMap<String, MainEngine>());
	/**
	 * Reported sessions by id. getLogSessions and archiveSessions fill it, and loadSession,
	 * reportSession and getSessionData read it. restartSession drops an id from it when the
	 * session moves back into sessions.
	 */
	private Map<String, ISessionDataExchange> logSessions = Collections.synchronizedMap(new TreeMap<String, ISessionDataExchange>());
	/**
	 * Null until startReportEngine runs. Every report path dereferences it, including the
	 * sessionReports map that several methods lock on.
	 */
	ReportLogManager reportManager = null;
	private MemoryLogWatcher memoryCleaner = null;
	private SemaphoreManagerI semaphoreManager = null;
	/**
	 * Cached version text, which stays "" when the bundle key cannot be read.
	 */
	private static String engineVersion = "";
	private static ResourceBundle versionBundle = null;
	private Thread stopThread;
	/**
	 * Monitor object for stopRuntime, guarding the stopThread check and its assignment together.
	 */
	private String stopLock = "";

	/**
	 * Shared by all instances. getRemoteEngines hands out this very map, so callers iterating over
	 * it must synchronize on it, as Collections.synchronizedMap requires.
	 */
	private static Map<String, DatedLabel> remoteEngines = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Retourne la version du moteur lue dans le bundle engineVersions
	 */
	public static String getEngineVersion() {
		// The bundle is looked up only while versionBundle is null. Once it is set, later calls
		// return the cached engineVersion without another lookup.
		if (null == versionBundle) {
			versionBundle = ResourceBundle.getBundle("engineVersions", Global.locale);
			try {
				engineVersion = versionBundle.getString("engineVersion");
			} catch (NullPointerException npe) {
			}
		}
		return engineVersion;
	}

	/**
	 * Constructeur : initialise le gestionnaire de sémaphores
	 */
	public EngineServer() throws EngineExceptionI {
		try {
			semaphoreManager = new SemaphoreManagerI();
		} catch (OtherExceptionI e) {
			e.printStackTrace();
			// A failure building the semaphore manager is printed and rethrown wrapped, so no
			// instance exists without one. The semaphore methods below rely on the field being
			// non-null.
			throw new EngineExceptionI("Password managment exception, contact your supplier...", e);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// MAIN ENGINE UTILS
	// ////////////////////////////////////////////////////////////////////////////

	final void startMemoryCleaner() {
		// Each call creates a new watcher bound to this server and runs it on its own thread named
		// "MemoryCleaner". The field keeps only the latest watcher.
		memoryCleaner = new MemoryLogWatcher(this);
		Thread t = new Thread(memoryCleaner);
		t.setName("MemoryCleaner");
		t.start();
	}

	final void startReportEngine() throws EngineExceptionI {
		// Creation des objets qui vont traiter les différents formats de logs
		Global.dLog.write("EngineServerI()", "Starting report engine...", 0, 0, "INFO");
		// The manager is assigned before fillLogManagers. If that call fails, reportManager stays
		// non-null but only partly filled while the error is rethrown wrapped in EngineExceptionI.
		reportManager = new ReportLogManager();
		try {
			reportManager.fillLogManagers();
		} catch (Exception ex) {
			throw new EngineExceptionI("Error initializing the report log manager list", ex);
		}
		Global.dLog.write("EngineServerI()", "Report engine started", 0, 0, "INFO");
	}

	/**
	 * Arret du runtime dans un thread dédié
	 * 
	 * @param mode
	 *          mode d'arret
	 * @param delay
	 *          délai
	 * @throws Exception
	 *           si l'arret est déjà en cours
	 */
	public final void stopRuntime(final int mode, int delay) throws Throwable {

		// The check and the start happen under one lock, so two concurrent callers cannot both
		// start a stop thread. stopThread is never cleared here, so every call after the first
		// throws.
		synchronized (stopLock) {
			if (stopThread != null)
				throw new Exception("Runtime is already stopping");

			// Launch the stop in a thread
			StopRuntimeTask t = new StopRuntimeTask(this, delay, mode);

			// The task gets this server, the delay and the mode, and runs on a separate thread.
			// This method returns as soon as that thread starts.
			stopThread = new Thread(t);
			stopThread.setName("Stopping Runtime");
			stopThread.start();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Global engine Info
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Retourne la version du moteur
	 */
	public static String getVersion() {
		return getEngineVersion();
	}

	public final boolean hasDelivery(String deliveryName, String folder) {
		String delivery = null;
		boolean trouve = false;
		// Scans the names returned by listDeliveries with no date limit and stops at the first
		// exact, case-sensitive match. A folder that does not exist gives an empty list and
		// therefore false.
		List<String> lst = EngineServer.listDeliveries(folder, null);
		Iterator<String> it = lst.iterator();
		while ((it.hasNext()) && !trouve) {
			delivery = ((String) it.next());
			if (delivery.equals(deliveryName))
				trouve = true;
		}
		return trouve;
	}

	/**
	 * Liste les noms des livraisons d'un dossier
	 * 
	 * @param folder
	 *          dossier (absolu ou relatif au dossier des livraisons)
	 * @param referenceDate
	 *          date de modification minimale du dossier
	 * @return noms des livraisons sans extension
	 */
	public static List<String> listDeliveries(String folder, Long referenceDate) {
		List<String> deliveries = new ArrayList<String>();
		// Matches file names ending in a dot plus the delivery extension; the first group is the
		// part before it.
		Pattern p = Pattern.compile("(.*)(\\." + Global.DELIVERY_EXTENSION + ")");
		File dir;
		// Folder resolution: null uses the delivery root, an absolute path is used as given, and a
		// relative one is placed under the delivery root. For example, "archive" becomes
		// DELIVERY_FOLDER/archive/.
		if (null == folder) {
			dir = new File(Global.DELIVERY_FOLDER + File.separator);
		} else {
			File tmp = null;
			if (null != folder) {
				tmp = new File(folder);
			}
			if (tmp.isAbsolute()) {
				dir = tmp;
			} else {
				dir = new File(Global.DELIVERY_FOLDER + File.separator + folder + File.separator);
			}
		}
		// Check if the path exists
		if (dir.exists()) {
			File listFile[] = dir.listFiles();
			for (int i = 0; i < listFile.length; i++) {
				if (referenceDate == null || dir.lastModified() > referenceDate) {
					Matcher m = p.matcher(listFile[i].getName());
					if (m.matches()) {
						// replaceAll removes every occurrence of the dot-plus-extension, so a file
						// "report.<ext>" is listed as "report".
						deliveries.add(listFile[i].getName().replaceAll("\\." + Global.DELIVERY_EXTENSION, ""));
					}
				}
			}
		}
		return deliveries;
	}

	public static List<Delivery> loadDeliveries(String folder, Long referenceDate, List<String> deliveries)
			throws RemoteEngineExceptionI {
		List<Delivery> lstDeliveries = new ArrayList<Delivery>();
		Pattern p = Pattern.compile("(.*)(\\." + Global.DELIVERY_EXTENSION + ")");
		File dir;
		if (null == folder) {
			dir = new File(Global.DELIVERY_FOLDER + File.separator);
		} else {
			File tmp = null;
			if (null != folder) {
				tmp = new File(folder);
			}
			if (tmp.isAbsolute()) {
				dir = tmp;
			} else {
				dir = new File(Global.DELIVERY_FOLDER + File.separator + folder + File.separator);
			}
		}
		// Check if the path exists
		if (dir.exists()) {
			File[] listFile = dir.listFiles();
			for (int i = 0; i < listFile.length; i++) {
				Matcher m = p.matcher(listFile[i].getName());
				if (m.matches()) {
					// Parse the delivery
					try {
						// Parsing happens before the name filter, because the name compared is the
						// one inside the parsed delivery, not the file name. The first
						// SAXException or IOException aborts the whole listing with a
						// RemoteEngineExceptionI that carries only the message.
						Delivery d = DeliveryParser.parse(listFile[i], SoapService.getApi(), false);
						if (null == deliveries || deliveries.contains(d.getName())) {
							lstDeliveries.add(d);
						}
					} catch (SAXException e) {
						throw new RemoteEngineExceptionI(e.getMessage());
					} catch (IOException e) {
						throw new RemoteEngineExceptionI(e.getMessage());
					}
				}
			}
		}
		return lstDeliveries;
	}

	public final JobDetail getJobDetail(String name, String groupName) throws SchedulerException, RemoteEngineExceptionI {
		// getSchedulerService throws with code -80 when the scheduler is absent or not Running;
		// this applies to every schedule method below.
		return getSchedulerService().getJobDetail(name, groupName);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Semaphores operations
	// ////////////////////////////////////////////////////////////////////////////

	public final boolean isSemaphore(String sRef) {
		// The semaphore methods forward the reference unchanged to the manager built in the
		// constructor.
		return semaphoreManager.getIsSemaphore(sRef);
	}

	public final String setSemaphore(boolean set, String sRef) throws OtherExceptionI {
		return semaphoreManager.setSemaphore(set, sRef);
	}

	public final String getStringAsciiInfo(String sRef) throws OtherExceptionI {
		return semaphoreManager.getStringAsciiInfo(sRef);
	}

	public static Map<String, DatedLabel> getRemoteEngines() {
		// Returns the live shared map, not a copy, so changes by callers are seen by every
		// instance.
		return remoteEngines;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Engine operations
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Initialise une session à partir d'une livraison
	 * 
	 * @throws EngineExceptionI
	 */
	public final String initSession(String sDeliveryName, Map<String, Object> properties, Map<String, String> parameters)
			throws RemoteEngineExceptionI, EngineExceptionI {
		MainEngine uneSession;
		String sId = "";
		long l, l2, l3;

		l = System.currentTimeMillis();

		// With execution disabled, the method throws code -82 without reading any argument.
		if (Global.launchExecutionEngine) {
			String deliveryName = sDeliveryName;
			String folder = null;
			if (null != properties) {
				// Recognised property keys are "dir", "sessName", "parentSessionId",
				// "parentSessionIter", "logLevel", "handlers", "launchMode", "executionMode" and
				// "guestHost". properties may be null, in which case all take their defaults.
				folder = (String) properties.get("dir");
			}
			if (folder != null) {
				// With a folder, deliveryName becomes folder plus separator plus name. It serves
				// both as the default session name and as the base of the file path.
				deliveryName = folder + File.separator + deliveryName;
			}
			String sessionName = (properties != null) ? (String) properties.get("sessName") : null;
			String parentSessionId = (properties != null) ? (String) properties.get("parentSessionId") : null;
			// parentSessionIter defaults to 1 when absent. A value that is not an Integer raises
			// ClassCastException here, since this read, unlike logLevel's, is not in a try block.
			Integer parentSessionIteration = (properties != null && properties.get("parentSessionIter") != null)
					? ((Integer) properties.get("parentSessionIter")).intValue()
					: 1;
			Integer logLevel = -1;
			// Any failure reading logLevel, such as a String value, leaves the default -1.
			try {
				logLevel = (properties != null && properties.get("logLevel") != null)
						? ((Integer) properties.get("logLevel")).intValue()
						: -1;
			} catch (Exception e) {
			}

			// Setting session name
			String theName = sessionName;
			if (theName == null) {
				// The default session name is the delivery path with backslashes turned into
				// slashes. For example, dir "ops" and delivery "daily" on Windows give "ops\daily"
				// and then "ops/daily".
				theName = deliveryName.replaceAll("\\\\", "/");
			}
			// The existence test uses the bare name and the folder, so the folder is resolved the
			// same way listDeliveries does it.
			if (!hasDelivery(sDeliveryName, folder)) {
				throw new RemoteEngineExceptionI("Delivery doesn't exists", -82);
			}

			// ////////////////////////////////////////////////////////////////////
			// Instancie un objet session
			// ////////////////////////////////////////////////////////////////////
			uneSession = new MainEngine(theName, false, false);
			// Sets the loglevels
			uneSession.setIterationOverride(logLevel);
			uneSession.setParentSessionId(parentSessionId);
			uneSession.setParentSessionIter(parentSessionIteration.intValue());

			// Register the listeners
			Object o = (properties != null) ? properties.get("handlers") : null;
			// Each element of a "handlers" list is cast to EngineListener and registered in list
			// order. An element of another type throws ClassCastException before the session gets
			// an id.
			if (null != o && o instanceof List) {
				List<?> lHandlers = (List<?>) o;
				Iterator<?> it = lHandlers.iterator();
				while (it.hasNext()) {
					EngineListener listener = (EngineListener) it.next();
					uneSession.addListener(listener);
				}
			}

			if (properties != null) {
				uneSession.setLaunchMode((String) properties.get("launchMode"));
				uneSession.setExecutionMode((String) properties.get("executionMode"));
				uneSession.setGuestHost((String) properties.get("guestHost"));
			}

			// ////////////////////////////////////////////////////////////////////
			// Attibue un identifiant à la session
			// Charge la session
			// ////////////////////////////////////////////////////////////////////
			sId = SessionIdGenerator.nextId();

			// The session is put in the map under its new id before it is loaded from the file, so
			// lookups by id can find it while it loads.
			sessions.put(sId, uneSession);
			// An absolute folder is used as given; otherwise the path is rooted at
			// DELIVERY_FOLDER, matching where hasDelivery looked. The delivery extension is
			// appended afterwards.
			String deliveryPath = (folder != null && new File(folder).isAbsolute()) ? deliveryName
					: Global.DELIVERY_FOLDER + File.separator + deliveryName;
			uneSession.initSessionFromFile(deliveryPath + "." + Global.DELIVERY_EXTENSION, sId);
			// Add the parameters if exists
			if (parameters != null && parameters.size() > 0) {
				// Parameters are applied only after loading, and only when the map is non-empty.
				uneSession.applyParameters(parameters);
			}

			l2 = System.currentTimeMillis();
			l3 = l2 - l;
			// The logged duration is the elapsed time in milliseconds from entry to this point.
			Global.dLog.write(theName, "MainEngine->initSession", "Prepare duration: " + l3, 0, 0, "DEBUG");

			return sId;
		} else {
			// We throw an exception if execution is not allowed
			throw new RemoteEngineExceptionI("This engine can't execute sessions", -82);
		}
	}

	public final String initSessionWithStream(final Object remoteStream, final String sessionName,
			final String deliveryName, final boolean isPersistent, final String launchMode, final String guestHost,
			final String parentSessionId, final Integer parentSessionIteration, final String parentSessionHost,
			final Integer parentSessionPort) throws RemoteEngineExceptionI {
		boolean isDeco = false;
		// isDeco is true only when a parent session id, launch mode "ACTION", a parent host and a
		// parent port are all given, and the host and port equal this engine's RMI_HOST and
		// RMI_PORT. It is passed as the last MainEngine constructor argument.
		if (parentSessionId != null && launchMode != null) {
			if (parentSessionHost != null) {
				if (parentSessionPort != null) {
					if (launchMode.equals("ACTION")) {
						// The parent session runs on this engine
						if (Global.RMI_HOST.equals(parentSessionHost) && parentSessionPort.equals(Global.RMI_PORT)) {
							isDeco = true;
						}
					}
				}
			}
		}

		long l = System.currentTimeMillis();

		if (Global.launchExecutionEngine) {
			MainEngine uneSession;
			InputStream remoteInputStream = null;
			try {
				if (sessionName != null) {
					uneSession = new MainEngine(sessionName, false, isDeco);
				} else {
					// Without a session name, the two-argument MainEngine constructor is used.
					uneSession = new MainEngine(false, isDeco);
				}
				uneSession.setParentSessionId(parentSessionId);
				if (parentSessionIteration != null) {
					uneSession.setParentSessionIter(parentSessionIteration.intValue());
				} else {
					// The parent iteration defaults to 1, as in initSession.
					uneSession.setParentSessionIter(1);
				}

				uneSession.setLaunchMode(launchMode);
				// The execution mode is fixed to "MEMORY" here, whereas initSession takes it from
				// properties.
				uneSession.setExecutionMode("MEMORY");
				uneSession.setGuestHost(guestHost);

				// Attibue un identifiant à la session
				uneSession.setSessionIdValue(SessionIdGenerator.nextId());
				uneSession.setDeliveryFile(deliveryName);
				String sId = uneSession.getSessionId();

				// Read the input streaming
				remoteInputStream = RemoteInputStreamClient.wrap((RemoteInputStream) remoteStream);
				// Create a new XML parser that does not resolve external entities
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
				domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				domFactory.setExpandEntityReferences(false);
				DocumentBuilder builder = domFactory.newDocumentBuilder();
				// parse reads the wrapped remote stream into a DOM. A malformed document surfaces
				// as SAXException and is rethrown below as RemoteEngineExceptionI.
				Document doc = builder.parse(remoteInputStream);

				// Initialize the session
				int loadStatus = uneSession.initExecutionSession(doc, sId);
				// Only a load status of 0 registers the session. Any other status keeps it out of
				// the map and raises an error with code 0.
				if (loadStatus == 0) {
					sessions.put(sId, uneSession);
				} else {
					throw new RemoteEngineExceptionI("The session couldn't be initialized", 0);
				}

				long l2 = System.currentTimeMillis();
				long l3 = l2 - l;
				Global.dLog.write(sessionName, "MainEngine->initSessionWithStream", "Prepare duration: " + l3, 0, 0,
						"DEBUG");
				return sId;
			} catch (IOException e) {
				// Checked failures from reading, parser setup, parsing and session initialisation
				// all get the same message prefix, so callers cannot tell them apart by type.
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
			} catch (ParserConfigurationException e) {
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
			} catch (SAXException e) {
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
			} catch (EngineExceptionI e) {
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
			} finally {
				// The wrapped stream is closed on every exit. A failure while closing throws from
				// finally, which replaces the return value or any exception already in flight.
				if (remoteInputStream != null) {
					try {
						remoteInputStream.close();
					} catch (IOException e) {
						throw new RemoteEngineExceptionI("The session couldn't be initialized: " + e.getMessage());
					}
				}
			}
		} else {
			// We throw an exception if execution is not allowed
			throw new RemoteEngineExceptionI("This engine can't execute sessions", -82);
		}
	}

	/**
	 * Execute le session
	 * 
	 * @throws RemoteEngineExceptionI
	 */
	public final int executeSession(String sSessionId) throws RemoteEngineExceptionI {
		if (Global.launchExecutionEngine) {
			MainEngine uneSession = null;
			try {
				uneSession = (MainEngine) getSession(sSessionId);
				// An unknown id makes getSession return null, so startSession throws
				// NullPointerException, which is caught below and reported as
				// RemoteEngineExceptionI. The returned value is the status read right after
				// startSession returns.
				uneSession.startSession(false, false);
				return uneSession.getStatus();
			} catch (NullPointerException ex) {
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + ex.getMessage());
			} catch (EngineExceptionI ex) {
				throw new RemoteEngineExceptionI("The session couldn't be initialized: " + ex.getMessage());
			}
		} else {
			// We throw an exception if execution is not allowed
			throw new RemoteEngineExceptionI("This engine can't execute sessions", -82);
		}
	}

	/**
	 * Retourne les versions du moteur et du planificateur
	 * 
	 * @return versions
	 */
	public final String getVersionInfo() {
		String version = "";
		// Builds two lines, each ended with the platform line separator.
		version += "Engine : " + getEngineVersion() + System.getProperty("line.separator");
		version += "Sheduler : " + EngineSchedulerVersionI.getVersion() + System.getProperty("line.separator");

		return version;
	}

	private static SchedulerService getSchedulerService() throws RemoteEngineExceptionI {

		// The service is looked up by the key "scheduler" on every call, so each schedule method
		// sees its current state. A missing or non-Running service gives code -80.
		SchedulerService s = ((SchedulerService) ServiceManager.INSTANCE.getService("scheduler"));
		if (s == null || s.getState() != ServiceState.Running)
			throw new RemoteEngineExceptionI("Scheduler is not started", -80);

		return s;
	}

	public final IEngineScheduleDetail scheduleDelivery(String schedule, List<Map<String, Object>> triggers,
			Map<String, Object> jobData) throws RemoteEngineExceptionI {
		return getSchedulerService().scheduleSystemPurge(schedule, triggers, jobData);
	}

	public final IEngineScheduleDetail scheduleDelivery(String schedule, String delivery, int runs,
			@SuppressWarnings("rawtypes") List triggers) throws RemoteEngineExceptionI {
		// Passes null and -1 for the host and port of the run.
		return getSchedulerService().scheduleDelivery(schedule, delivery, runs, null, -1, triggers);
	}

	/**
	 * Schedule a delivery run
	 */
	@SuppressWarnings("unchecked")
	public final IEngineScheduleDetail scheduleDelivery(String name, String runName, int runs, String hostName, int port,
			List<Map<String, Object>> triggers, Map<String, Object> dataMap) throws RemoteEngineExceptionI {
		Global.getLogger().info("schedule delivery: " + runName + " host: " + hostName + " port: " + port + " parameters: "
				+ dataMap);
		// A non-null dataMap selects scheduleDeliveryWithData. With null, the plain
		// scheduleDelivery is called with the same name, run name, run count, host, port and
		// triggers.
		if (dataMap != null) {
			return getSchedulerService().scheduleDeliveryWithData(name, runName, runs, hostName, port, triggers, dataMap);
		} else {
			return getSchedulerService().scheduleDelivery(name, runName, runs, hostName, port, triggers);
		}
	}

	/**
	 * Returns the current schedule names
	 * 
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	public final List<String> getScheduleNames() throws RemoteEngineExceptionI {
		return getSchedulerService().getScheduleNames();
	}

	public final IEngineScheduleDetail getScheduleDetail(String schedule) throws RemoteEngineExceptionI {
		return getSchedulerService().getScheduleDetail(schedule);
	}

	public final int getScheduleStatus(String schedule) throws RemoteEngineExceptionI {
		return getSchedulerService().removeSchedule(schedule);
	}

	/**
	 * Return the schedule history
	 * 
	 * @param schedule
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	public final List<IEngineScheduleDetail> getScheduleHistory(String schedule) throws RemoteEngineExceptionI {
		// return schedule history in the scheduler
		return getSchedulerService().getDeliverySchedules(schedule);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Delete operations
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Purge logs according to dates and delivery names
	 * 
	 * @param offsetDate
	 *          out of bounds limit
	 * @param deliveryNames
	 *          delivery names to purge
	 * @param statuses
	 *          purge statuses
	 * @return operation success
	 * @throws RemoteEngineExceptionI
	 */
	public final int purgeLogsByDate(Date offsetDate, final List<String> deliveryNames, List<Integer> statuses)
			throws RemoteEngineExceptionI {
		// Returns 0 when the report manager finishes the purge and -1 when it throws
		// EngineExceptionI; the message and stack text are then printed to standard output. With
		// reporting disabled, the call throws code -81 instead.
		final int r = 0;
		if (Global.launchReportEngine) {
			SimpleDateFormat Formateur = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
			try {
				reportManager.purgeLogsByDate(offsetDate, deliveryNames, statuses);
			} catch (EngineExceptionI e) {
				System.out.println("PurgeLogs : " + e.getMessage());
				System.out.println(e.getStackTraceString());
				return -1;
			}
			return r;
		} else {
			// We throw an exception if reporting is not allowed
			throw new RemoteEngineExceptionI("This engine can't report or manage reported sessions", -81);
		}
	}

	/**
	 * Purge logs according to a number of sessions to keep and delivery names
	 * 
	 * @param n
	 *          number of logs to keep
	 * @param deliveryNames
	 *          delivery names to purge
	 * @param statuses
	 *          purge statuses
	 * @return operation success
	 * @throws RemoteEngineExceptionI
	 */
	public final int purgeLogsByCount(final int n, final List<String> deliveryNames, List<Integer> statuses)
			throws RemoteEngineExceptionI {
		// Same result codes as purgeLogsByDate. n is passed unchanged to the report manager as the
		// number of logs to keep.
		final int r = 0;
		if (Global.launchReportEngine) {
			SimpleDateFormat Formateur = new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
			try {
				reportManager.purgeLogsByCount(n, deliveryNames, statuses);
			} catch (EngineExceptionI e) {
				System.out.println("PurgeLogs : " + e.getMessage());
				System.out.println(e.getStackTraceString());
				return -1;
			}
			return r;
		} else {
			// We throw an exception if reporting is not allowed
			throw new RemoteEngineExceptionI("This engine can't report or manage reported sessions", -81);
		}
	}

	/**
	 * Suppression d'une session en memoire
	 * 
	 * @param sSessionId
	 * @return
	 */
	private int deleteMemorySession(final String sSessionId) {
		int r = 0;
		try {
			// Holding the map's own lock makes the containsKey check, the status test and the
			// removal one atomic step against other map users.
			synchronized (sessions) {
				if (sessions.containsKey(sSessionId)) {
					MainEngine memorySession = (MainEngine) getSession(sSessionId);
					// Sessions whose status is 9, 2 or 6 stay in memory, and the method still
					// returns 0 for them, as it does for an unknown id. Only an exception gives
					// -1.
					if (memorySession.getStatus() != 9
							&& memorySession.getStatus() != 2
							&& memorySession.getStatus() != 6) {
						// clear runs before the removal, while the session is still reachable
						// under its id.
						memorySession.clear();
						sessions.remove(sSessionId);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("deleteMemorySession : " + e.getMessage());
			e.printStackTrace();
			r = -1;
		}
		return r;
	}

	/**
	 * Suppression d'une session dans les rapports
	 * 
	 * @param sSessionId
	 * @return
	 * @throws RemoteEngineExceptionI
	 */
	@SuppressWarnings("unused")
	private int reportSession(String sSessionId, int type) throws RemoteEngineExceptionI {
		final int r = 0;
		// With reporting disabled this throws code -81. deleteSession tests launchReportEngine
		// first, so it never reaches that branch.
		if (Global.launchReportEngine) {
			try {
				synchronized (logSessions) {
					if (logSessions.containsKey(sSessionId)) {
						ISessionDataExchange s = logSessions.get(sSessionId);
						// The report manager deletes the session using the id, the log name saved
						// in logSessions and the type; only then is the entry dropped. An id
						// missing from logSessions does nothing and returns 0, and any exception
						// returns -1.
						reportManager.deleteSession(sSessionId, s.getLogName(), type);
						logSessions.remove(sSessionId);
					}
				}
			} catch (Exception e) {
				return -1;
			}
			return r;
		} else {
			// We throw an exception if reporting is not allowed
			throw new RemoteEngineExceptionI("This engine can't report or manage reported sessions", -81);
		}
	}

	/**
	 * Suppression d'une session en memoire et d'une session dans les rapports
	 * 
	 * @param sSessionId
	 *          Session ID
	 * @param type
	 *          : Report type
	 * @return
	 */
	public final int deleteSession(final String sSessionId, final int type) {
		int r = 0;
		try {
			// Both deletions are tried even if the first fails. r becomes -1 if either returns
			// nonzero or throws, so 0 means both succeeded or had nothing to delete.
			if (deleteMemorySession(sSessionId) != 0)
				r = -1;
			if (Global.launchReportEngine && reportSession(sSessionId, type) != 0)
				r = -1;
		} catch (Exception e) {
			r = -1;
		}
		return r;
	}

	/**
	 * Suppression des reports sessions de maniere periodique
	 * 
	 * @param gap
	 * @return
	 */
	public final int cleanMemoryReportedSessions(final long gap) {
		int r = 0;
		// With reporting disabled, nothing is cleaned and 0 is returned.
		if (Global.launchReportEngine) {
			List<String> lstSessionIdsToReport = new ArrayList<String>();
			// Locks the report map for the whole scan and removal, so loadSession, which locks it
			// too, cannot see a half-cleaned map.
			synchronized (reportManager.sessionReports) {
				try {
					Iterator<ReportSession> it = reportManager.sessionReports.values().iterator();
					while (it.hasNext()) {
						ReportSession s = it.next();
						// Only reports in state 1 are candidates. A report expires once now is
						// after endDate plus gap: with endDate at 1,000,000 ms and a gap of 60,000
						// the limit is 1,060,000, so a check at 1,090,000 clears it and one at
						// 1,050,000 keeps it.
						if (s.getState() == 1) {
							Date endDate = s.getEndDate();
							Date now = new Date();
							if (now.compareTo(new Date(endDate.getTime() + gap)) > 0) {
								lstSessionIdsToReport.add(s.getSessionId());
								// Each expired report is cleared during the scan but removed only
								// afterwards, because removing from the map while iterating its
								// values would make the iterator throw
								// ConcurrentModificationException.
								s.clear();
							}
						}
					}
					Iterator<String> it2 = lstSessionIdsToReport.iterator();
					while (it2.hasNext()) {
						reportManager.sessionReports.remove(it2.next());
					}
					lstSessionIdsToReport.clear();
				} catch (NullPointerException npe2) {
					// Any exception stops the scan and makes the result -1. Reports already
					// cleared in that scan are left in the map.
					System.out.println("cleanMemoryReportedSessions : NullPointerException 2 : " + npe2.getMessage());
					npe2.printStackTrace();
					r = -1;
				} catch (Exception e1) {
					System.out.println("cleanMemoryReportedSessions : Exception : " + e1.getMessage());
					e1.printStackTrace();
					r = -1;
				}
			}
		}
		return r;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Log engine operations
	// ////////////////////////////////////////////////////////////////////////////
	public final int archiveSessions() {
		Iterator<MainEngine> it;
		MainEngine currentSession;
		// Archive des sessions en mémoire
		List<String> lstSessionIdsToReport = new ArrayList<String>();
		try {
			synchronized (sessions) {
				// The first pass only collects ids: non-persistent sessions not in report mode
				// whose status is none of 6, 2, 9 or 10. Removing entries during this iteration
				// would break the iterator.
				for (it = sessions.values().iterator(); it.hasNext();) {
					currentSession = it.next();
					if (!currentSession.isPersistent()) {
						if (currentSession.getStatus() != 6
								&& currentSession.getStatus() != 2
								&& currentSession.getStatus() != 9
								&& currentSession.getStatus() != 10
								&& currentSession.isReportMode() == false) {
							lstSessionIdsToReport.add(new String(currentSession.getSessionId()));
						}
					}
				}
				Iterator<String> itReport = lstSessionIdsToReport.iterator();
				while (itReport.hasNext()) {
					String sReport = itReport.next();
					currentSession = sessions.get(sReport);
					// Each archived session's exchange data is tagged with log type "log", plus
					// the log class and name from its logParameters, its configuration, guest host
					// and launch mode. This lets getSessionData and getSessions describe it after
					// it leaves memory.
					ISessionDataExchange session = currentSession.getSession();
					session.setLogType("log");
					session.setLogClassName(((String) currentSession.logParameters.get("userLogClass")));
					session.setLogName(((String) currentSession.logParameters.get("userLogName")));
					session.setConfiguration(currentSession.getConfigurationName());
					session.setGuestHost(currentSession.getGuestHost());
					session.setLaunchMode(currentSession.getLaunchMode());

					// The report gets state 1, with start and end dates both set to now, which
					// starts the gap counted by cleanMemoryReportedSessions. The MainEngine itself
					// is kept inside the report so loadSession can hand it back.
					ReportSession reportSess = new ReportSession(sReport);
					reportSess.setSession(currentSession);
					Date dtCur = new Date(System.currentTimeMillis());
					reportSess.setEndDate(dtCur);
					reportSess.setStartDate(dtCur);
					reportSess.setState(1);
					// The id is written to sessionReports and logSessions before it is removed
					// from sessions, all under the sessions lock.
					reportManager.sessionReports.put(sReport, reportSess);
					logSessions.put(sReport, session);
					sessions.remove(sReport);
				}
				lstSessionIdsToReport.clear();
				// Returns 1 on success and -1 when any step throws. Sessions archived before the
				// failure stay archived.
				return 1;
			}
		} catch (Exception ex) {
			System.out.println("archiveSessions : " + ex.getMessage());
			ex.printStackTrace();
			return -1;
		}
		return 1;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Session engine operations
	// ////////////////////////////////////////////////////////////////////////////
	public final int restartSession(final String sSessionId) throws RemoteEngineExceptionI {
		MainEngine loadedSession = null;
		if (Global.launchExecutionEngine) {
			try {
				// getSession throws NullPointerException only for a null id, which is treated here
				// as "not in memory".
				loadedSession = (MainEngine) getSession(sSessionId);
			} catch (NullPointerException ex) {
				// If there is no loaded session, continue
			}

			if (loadedSession == null) {
				try {
					// When the id is not yet in logSessions, a one-id "sessionList" filter is run
					// through getSessions with criterion 1. The side effect, through
					// getLogSessions, is to put the reported session into logSessions so
					// loadSession can find it.
					if (logSessions != null && logSessions.containsKey(sSessionId) == false) {
						List<SessionFilter> lstFilters = new ArrayList<SessionFilter>();
						List<String> vctWork = new ArrayList<String>();
						vctWork.add(sSessionId);
						Map<String, Object> filter = new HashMap<String, Object>();
						filter.put("sessionList", vctWork);
						lstFilters.add(new SessionFilter(filter));
						getSessions(1, lstFilters);
					}
					// A session found in the reports is moved back into memory and dropped from
					// both report maps. A NullPointerException anywhere in this block is
					// swallowed.
					loadedSession = loadSession(sSessionId);
					sessions.put(sSessionId, loadedSession);
					reportManager.sessionReports.remove(sSessionId);
					logSessions.remove(sSessionId);
				} catch (NullPointerException ex) {
				}
			} else {
				try {
					// A session still in memory only has its user log updated with mode "u" before
					// restarting. A failure there returns -1 without restarting.
					loadedSession.userLog.updateLog(loadedSession.logParameters, Global.USERLOG_DEFAULT_NAME, "u");
				} catch (EngineExceptionI ex) {
					return -1;
				}
			}

			if (loadedSession != null) {
				// Any status other than 1 is restarted: the status is set to 10, startSession is
				// called with true as its first argument, and 2 is returned. Status 1 throws code
				// -82, as does a session that could not be found or loaded.
				if (loadedSession.getStatus() != 1) {
					try {
						loadedSession.setStatus(10);
						loadedSession.startSession(true, false);
						return 2;
					} catch (EngineExceptionI ex) {
						ex.printStackTrace();
						return -1;
					}
				} else {
					throw new RemoteEngineExceptionI("This session can't be restart by engine", -82);
				}
			} else {
				throw new RemoteEngineExceptionI("This session can't be load by engine", -82);
			}
		} else {
			throw new RemoteEngineExceptionI("This engine can't execute sessions", -82);
		}
	}

	/**
	 * Arret d'une session
	 */
	public final int abortSession(final String sSessionId, boolean isForced) throws InterruptedException {
		int r = 0;
		// The file "sessions/<id>.session", relative to the working directory, is deleted first,
		// even when execution is disabled.
		File f = new File("sessions" + java.io.File.separator + sSessionId + ".session");
		if (f.exists()) {
			f.delete();
		}
		// Returns stopSession's result for a session in memory, -1 for an id not in memory, and 0
		// when execution is disabled. Sessions held only in the reports are not looked up.
		if (Global.launchExecutionEngine) {
			MainEngine s = getSession(sSessionId);
			if (s != null) {
				r = s.stopSession(isForced);
			} else {
				r = -1;
			}
		}
		return r;
	}

	/**
	 * Session running or not ?
	 */
	public final boolean isSessionRunning(final String sSessionId) {
		Boolean r = false;
		// Only sessions in memory are checked. Any other id, and every id when execution is
		// disabled, gives false.
		if (Global.launchExecutionEngine) {
			MainEngine s = getSession(sSessionId);
			if (s != null) {
				r = s.isRunning();
			} else {
				r = false;
			}
		}
		return r;
	}

	/**
	 * Recharge une session depuis les rapports
	 * 
	 * @param sSessionId
	 * @return la session, ou null si elle ne peut pas etre chargée
	 */
	private MainEngine loadSession(final String sSessionId) {
		MainEngine loadedSession = null;
		try {
			// Only ids already in logSessions can be loaded; any other id gives null.
			if (logSessions != null && logSessions.containsKey(sSessionId)) {
				ISessionDataExchange data = logSessions.get(sSessionId);
				// Locks sessionReports so the lookup and the later refresh or load are atomic with
				// respect to cleanMemoryReportedSessions.
				synchronized (reportManager.sessionReports) {
					ReportSession reportSess = reportManager.sessionReports.get(sSessionId);
					if (reportSess != null) {
						// An existing report is used only when the session data status is not -4
						// and the report state is 1; otherwise null is returned.
						if (data.getStatus() != -4 && reportSess.getState() == 1) {
							try {
								// For report session statuses 2, 0 or 9, the manager refreshes the
								// report before its session is taken. Other statuses return the
								// stored session as it is.
								if (reportSess.getSessionStatus() == 2 || reportSess.getSessionStatus() == 0
										|| reportSess.getSessionStatus() == 9) {
									ReportLogManager manager = reportManager;
									data.getLogName();
									manager.refreshSession(sSessionId);
								}
								loadedSession = reportSess.getSession();
							} catch (EngineExceptionI ex) {
								loadedSession = null;
							}
						}
					} else {
						try {
							// With no report in memory, the manager loads it from the log named in
							// the session data, and the result is read back from sessionReports.
							// If the load leaves no entry, the result stays null.
							reportManager.loadSession(sSessionId, data.getLogName());
							ReportSession loadedReport = reportManager.sessionReports.get(sSessionId);
							if (loadedReport != null) {
								loadedSession = loadedReport.getSession();
								// A crashed session is closed in its log
								if (data.getStatus() == -4) {
									// The status -4 set by getLogSessions is copied onto the
									// loaded engine, with end date now and message "Session is
									// DEAD", before the user log is closed. A failure while
									// closing is logged, and the session is still returned.
									loadedSession.setEndDate(new Date());
									loadedSession.setStatus(data.getStatus());
									loadedSession.setStatusMessage("Session is DEAD");
									MainEngine deadSession = loadedSession;
									try {
										deadSession.userLog.closeSession();
										deadSession.userLog.close();
									} catch (EngineExceptionI ex) {
										Global.dLog.write(deadSession.getSessionName(), "MainEngine->execute",
												"uLog.closeSession - EngineExceptionI : " + ex.getMessage(), 0, 1, "DEBUG");
										ex.printStackTrace();
									}
								}
							}
						} catch (EngineExceptionI ex) {
							Global.getLogger().error("Error", ex);
							loadedSession = null;
						}
					}
				}
			}
		} catch (NullPointerException npe) {
			// A NullPointerException anywhere, such as one from a null reportManager, is logged
			// and gives null.
			Global.getLogger().error("Error", npe);
			loadedSession = null;
		}
		return loadedSession;
	}

	public final Map<String, IIdDataExchange> getIdData(final String sSessionId, String name) {
		// Returns null when the session is neither in memory nor loadable from the reports.
		final MainEngine uneSession = findSession(sSessionId);
		if (uneSession != null) {
			return uneSession.getIdData(name);
		}
		return null;
	}

	public final String getParentSessionId(final String sSessionId) {
		final MainEngine uneSession = findSession(sSessionId);
		if (uneSession != null) {
			return uneSession.getParentSessionId();
		}
		return null;
	}

	/**
	 * Retour l'etat d'une Action, les états 3 et 4 étant rendus comme l'état 2
	 */
	public final int getActionState(final String sSessionId, String actionId) {
		int state = 0;
		final MainEngine uneSession = findSession(sSessionId);
		if (uneSession != null) {
			// actionId must name an action of the session; otherwise the map returns null and this
			// line throws NullPointerException. States 3 and 4 come back as 2, any other state is
			// returned unchanged, and an unknown session gives 0.
			state = uneSession.namedActions.get(actionId).getActionState();
			if (state == 4 || state == 3) {
				state = 2;
			}
		}
		return state;
	}

	private MainEngine getSession(final String sSessionId) {
		// Plain lookup with no fallback to the reports. It gives null for an unknown id and throws
		// NullPointerException for a null id, from the TreeMap.
		final MainEngine theSession = (MainEngine) sessions.get(sSessionId);
		return theSession;
	}

	/**
	 * Retour le message d'une Action
	 */
	public final String getActionMessage(final String sSessionId, String actionId) {
		final MainEngine uneSession = findSession(sSessionId);
		String sMessage = null;
		if (uneSession != null) {
			// Returns what the session's actionIdOf gives for actionId, or null when the session
			// cannot be found.
			sMessage = uneSession.actionIdOf(actionId);
		}
		return sMessage;
	}

	public final List getActionDataList(final String sSessionId, String actionName) {
		final MainEngine uneSession = findSession(sSessionId);
		List ret = null;
		ActionNode node;

		if (uneSession != null) {
			IAction action = uneSession.namedActions.get(actionName);
			// Children are listed only for an action that exists and has started, and that action
			// must be an ActionContainer or the cast throws ClassCastException. The result holds
			// each child's static node data in the order of getActions().values(); it is null when
			// the session or action is missing or not started.
			if (action != null && action.isStarted()) {
				ActionContainer root = (ActionContainer) action;
				List<Object> objs = new ArrayList<Object>();
				Iterator<Action> it = root.getActions().values().iterator();
				while (it.hasNext()) {
					Action sub = (Action) it.next();
					node = sub.getActionStatic();
					objs.add(node.data);
				}
				ret = objs;
			}
		}

		return ret;
	}

	/**
	 * Try to find in all the sessions in memory a session with the given session ID
	 * 
	 * @param sSessionId
	 * @return
	 */
	public final MainEngine findSession(String sSessionId) {
		MainEngine uneSession = null;
		try {
			// Memory is checked first. A null id throws inside getSession and is treated as not
			// found.
			uneSession = getSession(sSessionId);
		} catch (NullPointerException npe) {
			// Nothing to do here
		}
		// The reports are consulted only when reporting is enabled, so with reporting disabled
		// only memory sessions are returned.
		if (uneSession == null && Global.launchReportEngine) {
			try {
				uneSession = loadSession(sSessionId);
			} catch (NullPointerException ex) {
			}
		}
		return uneSession;
	}

	/**
	 * Retour le nom de caption d'une Action
	 */
	public final String getActionCaption(final String sSessionId, String label) {
		final MainEngine uneSession = findSession(sSessionId);
		String sCaption = null;
		if (uneSession != null) {
			// label must name an action that is an ActionInfo; otherwise the null lookup or the
			// cast throws.
			ActionInfo info = (ActionInfo) uneSession.namedActions.get(label);
			sCaption = info.getCaption();
		}
		return sCaption;
	}

	/**
	 * Retour le titre d'une Action
	 */
	public final String getActionTitle(final String sSessionId, String label) {
		final MainEngine uneSession = findSession(sSessionId);
		String sTitle = null;
		if (uneSession != null) {
			// Same precondition as getActionCaption: label must name an ActionInfo in the session.
			ActionInfo info = (ActionInfo) uneSession.namedActions.get(label);
			sTitle = info.getTitle();

		}
		return sTitle;
	}

	/**
	 * get an action variable
	 */
	public final Variable getActionVariable(final String sSessionId, String actionId, String name) {
		final MainEngine uneSession = findSession(sSessionId);
		Variable sVariable = null;
		if (uneSession != null) {
			IAction action = uneSession.namedActions.get(actionId);

			// Gives null when the action is absent; otherwise whatever the action returns for
			// name.
			if (action != null) {
				Variable var = action.getActionVariable(name);
				sVariable = var;
			}
		}
		return sVariable;
	}

	/**
	 * Retour l'etat d'une Action
	 */
	public final IActionDataExchange getActionData(final String sSessionId, String label) {
		final MainEngine uneSession = findSession(sSessionId);
		IAction action;
		IActionDataExchange actionData = null;
		if (uneSession != null) {
			try {
				action = uneSession.namedActions.get(label);
				// Builds a snapshot of name, runtime name, id, state and dates, stamped with the
				// current time as modification date. A missing action's NullPointerException is
				// swallowed and null is returned.
				actionData = new ActionDataExchange(action.getActionName(), action.getActionRuntimeName(),
						action.getActionId(), action.getActionState(), action.getBeginDate(), action.getEndDate(), new Date());
			} catch (NullPointerException npe) {
			}
		}
		return actionData;
	}

	/**
	 * Retour data extended for the action
	 */
	public final IActionDataExchangeExt getActionDataExt(final String sSessionId, String label) {
		final MainEngine uneSession = findSession(sSessionId);
		IAction action;
		ActionDataExchangeExt actionData = null;
		if (uneSession != null) {
			try {
				action = uneSession.namedActions.get(label);
				actionData = new ActionDataExchangeExt(action.getActionName(), action.getActionId());
				actionData.setState(action.getActionState());
				actionData.setBeginDate(action.getBeginDate());
				actionData.setEndDate(action.getEndDate());
				actionData.setModifDate(new Date());
				// An action with no end date is taken as running, so its current run is counted.
				// For example, nbExecution 2 gives iter 3 with no end date and 2 with an end date.
				if (action.getEndDate() != null) {
					actionData.setIter(action.getNbExecution());
				} else {
					actionData.setIter((action.getNbExecution() + 1));
				}
				// The tolerated flag and the type come from the action's static model.
				actionData.setTolerated(action.getActionStatic().isTolerated());
				actionData.setType(action.getActionStatic().getType());
			} catch (NullPointerException npe) {
			}
		}
		return actionData;
	}

	/**
	 * Retour l'etat d'une session
	 */
	public final ISessionDataExchange getSessionData(final String sSessionId) {
		ISessionDataExchange session = null;
		MainEngine uneSession = null;
		String sessionType = "Memory";
		try {
			uneSession = (MainEngine) getSession(sSessionId);
		} catch (NullPointerException npe) {
		}
		// Reported data is read only from logSessions, with no load from the report manager, and
		// only when reporting is enabled. A memory session always wins.
		if (uneSession == null) {
			if (Global.launchReportEngine) {
				try {
					session = (ISessionDataExchange) logSessions.get(sSessionId);
				} catch (NullPointerException ex) {
				}
			}
		} else {
			// A memory session's data is tagged "Memory" and given its log class and the process
			// id of its delivery model.
			session = uneSession.getSession();
			session.setLogClassName(((String) uneSession.logParameters.get("userLogClass")));
			session.setProcessId(uneSession.getDeliveryModel().getProcessId());
			session.setLogType(sessionType);
		}
		return session;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Log engine operations
	// ////////////////////////////////////////////////////////////////////////////

	private Map<String, ISessionDataExchange> getLogSessions(int criterion, List<SessionFilter> filters) {

		Map<String, ISessionDataExchange> mapSessionsReportées = null;

		if (Global.launchReportEngine) {
			Global.dLog.write("EngineServerI::getLstLogSessions()", "Getting LOG sessions with criteria...", 0, 0,
					"DEBUG");
			// The report manager returns the reported sessions that match criterion and filters.
			// Ids also in memory are skipped, so the memory copy stays authoritative.
			mapSessionsReportées = reportManager.getAllSessions(criterion, filters);
			if (mapSessionsReportées != null) {
				Iterator<String> it = mapSessionsReportées.keySet().iterator();
				while (it.hasNext()) {
					String k = (String) it.next();
					if (!sessions.containsKey(k)) {
						ISessionDataExchange data = mapSessionsReportées.get(k);
						if (null != data) {
							// For example, data with this engine's host and port, status 9 and not
							// started by command becomes -4. loadSession later uses that value to
							// close the session's log.
							if (data.getEngineHost().equals(Global.RMI_HOST)
									&& data.getEnginePort().intValue() == Global.RMI_PORT) {
								if (!data.isStartByCommand()) {
									if (data.getStatus() == 2
											|| data.getStatus() == 9) {
										// Une session de ce moteur absente de la mémoire est marquée plantée
										data.setStatus(-4);
									}
								}
							}
							// Each non-null entry not in memory is cached in logSessions, whatever
							// its status, so later loadSession and getSessionData calls can find
							// it.
							logSessions.put(k, mapSessionsReportées.get(k));
						}
					}
				}
			}
			Global.dLog.write("EngineServerI::getLstSessions()", "LOG Sessions OK", 0, 0, "DEBUG");
		}
		// Returns null when reporting is disabled.
		return mapSessionsReportées;
	}

	/**
	 * Liste des sessions avec critères
	 */
	public final Map<String, ISessionDataExchange> getSessions(int criterion, List<SessionFilter> filters) {
		// Default value corresponding to the number of the last
		// session
		if (criterion == -1) {
			// -1 asks for the default report count and -2 for 2147483646 sessions, one below
			// Integer.MAX_VALUE; other values pass through unchanged.
			criterion = Global.DEFAULT_SESSION_REPORT_NUMBER;
		}
		// Maximum number of session to report
		if (criterion == -2) {
			criterion = 2147483646;
		}

		// The reported sessions are skipped when every filter only asks for status 2
		boolean onlyRunning = false;
		// For example, a single filter with statuses [2] keeps onlyRunning true. Adding a name
		// filter makes it false at that filter, and a null or empty list leaves it false.
		if (filters != null && filters.size() > 0) {
			onlyRunning = true;

			Iterator<SessionFilter> itCrit = filters.iterator();
			while (itCrit.hasNext()) {
				SessionFilter crit = (SessionFilter) itCrit.next();
				if (crit.isStatusFilter() && crit.getStatuses() != null) {
					if (crit.getStatuses().size() == 1 && crit.getStatuses().contains(2)) {
						continue;
					}
				}
				onlyRunning = false;
				break;
			}
		}

		MainEngine session;
		ISessionDataExchange session2;
		Map<String, ISessionDataExchange> mapSessions;
		Map<String, ISessionDataExchange> mapSessionsReportées;
		final String FormatDateId = "yyyyMMdd";

		Global.dLog.write("EngineServerI::getLstSessions()", "Getting sessions with criteria...", 0, 0, "DEBUG");

		SimpleDateFormat sdf = new SimpleDateFormat(FormatDateId);
		mapSessions = new TreeMap<String, ISessionDataExchange>();
		// Keys are copied into a HashSet, so the loop can call getSession and remove entries
		// without iterating the live map. An id removed meanwhile reads as null and is dropped
		// from the map.
		Set<String> cpy = new HashSet<String>(sessions.keySet());
		Iterator<String> itKey = cpy.iterator();
		while (itKey.hasNext()) {
			String k = itKey.next();
			session = (MainEngine) getSession(k);
			if (null != session) {
				session2 = session.getSession();
				// Each memory session is tagged with this engine's host and port and its log class
				// and name before the filters are applied to it.
				session2.setLogType("Memory");
				session2.setLogClassName((String) session.logParameters.get("userLogClass"));
				session2.setEngineHost(Global.RMI_HOST);
				session2.setEnginePort(Global.RMI_PORT);
				session2.setLogName((String) session.logParameters.get("userLogName"));
				if (AbstractUserLog.verifFilters(session2, filters)) {
					mapSessions.put(session.getSessionId(), session2);
				}
			} else {
				sessions.remove(k);
			}
		}

		// Memory sessions take precedence: a reported entry is added only if its id is not already
		// present and it passes the same filters. An exception on one entry is printed and that
		// entry is skipped.
		if (!onlyRunning) {
			mapSessionsReportées = getLogSessions(criterion, filters);
			if (mapSessionsReportées != null) {
				itKey = mapSessionsReportées.keySet().iterator();
				while (itKey.hasNext()) {
					String k = (String) itKey.next();
					ISessionDataExchange data = mapSessionsReportées.get(k);
					if (k != null && data != null) {
						try {
							if (!mapSessions.containsKey(k)) {
								if (AbstractUserLog.verifFilters(data, filters)) {
									mapSessions.put(k, data);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				// The map returned by getLogSessions is emptied once merged; entries already
				// copied into logSessions stay there.
				mapSessionsReportées.clear();
			}
		}

		Global.dLog.write("EngineServerI::getLstSessions()", "Lst Sessions with criteria OK", 0, 0, "DEBUG");
		// The result is a TreeMap, so it is ordered by session id.
		return mapSessions;
	}

	// ///////////////////////////////////////////////////////////////////
	// Recupéretion des variables
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Return a value of a variable in a given action
	 */
	public final Variable getSessionVariable(final String sSessionId, String label, String sVarName, int iteration,
			String aggregation, String groupBySql) {
		final MainEngine uneSession = findSession(sSessionId);
		Variable l = null;
		if (uneSession != null) {
			try {
				// The action is looked up by label, but the variable is aggregated by the action's
				// name. A missing session or action gives null.
				IAction action = uneSession.namedActions.get(label);
				Variable colVar = uneSession.aggregateVariable(action.getActionName(), sVarName, iteration, aggregation,
						groupBySql);
				l = colVar;
			} catch (NullPointerException npe) {
			}
		}
		return l;
	}

	/**
	 * Get the copied variables of a session
	 */
	public final Map<String, Variable> getSessionCopiedLocalVariables(final String sSessionId) {
		final MainEngine uneSession = findSession(sSessionId);
		Map<String, Variable> l = null;
		if (uneSession != null) {
			try {
				// Any NullPointerException on the way, such as a missing session context or root
				// container, gives null.
				Map<String, Variable> colVar = uneSession.sessionContext.getRootContainer().getAllCopiedLocalVariables(null);
				l = colVar;
			} catch (NullPointerException npe) {
			}
		}
		return l;
	}

	/**
	 * Get the copied input variables of a session
	 */
	public final Map<String, Variable> getSessionInputVariables(final String sSessionId) {
		final MainEngine uneSession = findSession(sSessionId);
		Map<String, Variable> l = null;
		if (uneSession != null) {
			try {
				// The input variables are what the session's getLocalVariables returns; null when
				// the session is missing.
				Map<String, Variable> colVar = uneSession.getLocalVariables();
				l = colVar;
			} catch (NullPointerException npe) {
			}
		}
		return l;
	}

	/**
	 * Get the output variables of a session
	 */
	public final Map<String, Variable> getSessionOutputVariables(final String sSessionId) {
		final MainEngine uneSession = findSession(sSessionId);
		Map<String, Variable> l = null;
		if (uneSession != null) {
			try {
				// The output variables are what the session's getVariables returns; null when the
				// session is missing.
				Map<String, Variable> colVar = uneSession.getVariables();
				l = colVar;
			} catch (NullPointerException npe) {
			}
		}
		return l;
	}

	/**
	 * Get the local variables of an action
	 */
	public final Map<String, Variable> getActionVariables(final String sSessionId, String actionId) {
		final MainEngine uneSession = findSession(sSessionId);
		Map<String, Variable> l = null;
		if (uneSession != null) {
			try {
				IAction action = uneSession.namedActions.get(actionId);
				// A missing actionId makes action null, and the resulting NullPointerException
				// gives null.
				Map<String, Variable> colVar = action.getActionLstVariables();
				l = colVar;
			} catch (NullPointerException npe) {
			}
		}
		return l;
	}

	/**
	 * Get the copied variables of a session
	 */
	public final Map<String, Variable> getSessionCopiedVariables(final String sSessionId) {
		final MainEngine uneSession = findSession(sSessionId);
		if (uneSession != null) {
			try {
				Map<String, Variable> colVar = uneSession.sessionContext.getRootContainer().getAllCopiedVariables(null);
				return colVar;
			} catch (NullPointerException npe) {
			}
		}
		return null;
	}

	/**
	 * add or override a variable in the runtime introspection
	 */
	public final void addSessionVariable(final String sSessionId, Variable variable) {

		MainEngine uneSession = null;
		try {
			// Unlike findSession, the fallback to the reports is tried whatever launchReportEngine
			// says. An id found nowhere is ignored silently.
			uneSession = (MainEngine) getSession(sSessionId);
		} catch (NullPointerException ex) {
			// If there is no loaded session, continue
		}
		if (uneSession == null) {
			try {
				uneSession = loadSession(sSessionId);
			} catch (NullPointerException ex) {
			}
		}

		if (uneSession != null) {
			// The variable goes into the session context, whether the session came from memory or
			// from the reports.
			uneSession.sessionContext.addVariable(variable);
		}
	}

	public final Variable getSessionVariable(final String sSessionId, String label, String sVarName, int iteration, String aggregation) {
		// Supplies the fixed string "$NO_SCRIPT$" as groupBySql.
		return getSessionVariable(sSessionId, label, sVarName, iteration, aggregation, "$NO_SCRIPT$");
	}

	/**
	 * @return a caller to the SOAP API
	 * @throws RemoteEngineExceptionI
	 */
	public static WsdlAPI getWsdlApi() throws RemoteEngineExceptionI {
		// This is the same proxy that loadDeliveries passes to DeliveryParser.
		WsdlAPI wsdlProxy = SoapService.getApi();
		return wsdlProxy;
	}

	public final void suspendSchedule(String name, String group) throws Exception {
		SchedulerService s = getSchedulerService();
		// Pauses the trigger named name in group. Like every scheduler call, it throws code -80
		// when the service is not Running.
		s.pauseTrigger(name, group);
	}

	public final void resumeSchedule(String name, String group) throws Exception {
		SchedulerService s = getSchedulerService();
		// Resumes the trigger named name in group through the same running scheduler service.
		s.resumeTrigger(name, group);
	}

}
