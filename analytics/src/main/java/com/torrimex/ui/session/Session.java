/*
 * Holds per-session UI state: the user info, the authorized actions and enabled workbench
 * activities, the loaded Application model of runtimes, rdbms and profiles, the selected profile,
 * and several listener lists. logFileChanged reloads the model, rebuilds the selectable lists,
 * restores the last chosen profile or the default one, and notifies the timeout, profile and
 * log-file listeners. setCurrentProfil passes the selected logs to EngineSessionManagerWrapper.
 * Its connection events travel through internalLoglisteners to logListener and on to
 * dispatchLoglisteners. Instances come from an ISingletonProvider loaded through
 * ImplementationLoader. cleanSession unloads the model and drops the listeners and schedules.
 */
package com.torrimex.ui.session;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.ListenerList;
import com.zenriza.ui.common.listener.NotificationManager;
import com.zenriza.ui.common.resource.IDocumentationHandler;
import com.zenriza.ui.common.resource.IResourceHandler;
import com.zenriza.ui.common.resource.ITorrimexRuntime;
import com.fenrora.emf.common.model.utils.QueryUtils;
import com.fenrora.emf.common.model.utils.TorrimexTexoResource;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.authorization.Role;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.Resource;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.sessionruntime.EngineSessionManagerWrapper;
import com.torrimex.ui.tools.ImplementationLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

public class Session {
	
	/**
	 * Id under which the auto-connect task is scheduled. logFileChanged uses the same id to
	 * replace or remove that task.
	 */
	private static String RUNTIME_AUTO_CONNECT_SCHEDULE_ID = "runtime_auto_connect_schedule_id";
	
	private final Logger logger = LogManager.getLogger(getClass());
	
	/**
	 * Null until setSessionInfo is called. refreshActivities, getUserName and refreshUI
	 * dereference it directly.
	 */
	SessionUtils sessionInfo;

	public SessionUtils getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * A null argument is ignored and the previous value is kept.
	 */
	public void setSessionInfo(SessionUtils userAndRole) {
		if (userAndRole != null) {
			this.sessionInfo = userAndRole;
		}
	}
	
	public void logOut() {
		PlatformUI.getWorkbench().close();
        RWT.getRequest().getSession().setMaxInactiveInterval(1);
        final HttpSession session = RWT.getUISession().getHttpSession();

        // The HttpSession is captured before the thread starts. Invalidation runs on a new thread,
        // so logOut returns without waiting for it.
        Thread t = new Thread() {

            public void run() {
                session.invalidate();
            }
        };
        t.start();
    }
	
	/**
	 * @return the documentationHandler
	 */
	public IDocumentationHandler getDocumentationHandler() {
		// Needs Resource.getCompatibility() to be non-null, which means the tracker has found the
		// service; otherwise this throws a NullPointerException.
		return Resource.getCompatibility().getDocumentationHandler();
	}
	
	/**
	 * @return the resourcehandler
	 */
	public IResourceHandler getResourceHandler() {
		return Resource.getCompatibility().getResourcehandler();
	}
	
	
	/**
	 * Whenever testSet holds any role, only the test roles count and the real user roles are
	 * ignored. A null user name gives false, and any exception, including one caused by a null
	 * sessionInfo, is logged and gives false.
	 */
	private boolean _isUserInRole(Role pRole) {
		if(!testSet.isEmpty()){
			return testSet.contains(pRole);
		}
		try {
			if(sessionInfo.getUserName() == null){
				return false;
			}
			return sessionInfo.isUserInRole(pRole.getName());
		}  catch (Exception e) {
			logger.warn("unexpected" , e);
			return false;
		}
	}
	
	
	// Liste des logs selectionnables
	List<Log> selectableLogs = new ArrayList<Log>();
	// tous les runtime meme ceux ne devant pas s'afficher
	List<Runtime> allRuntimes = new ArrayList<Runtime>();
	
	public Log getSelectedProfile() {
		return selectedProfile;
	}

	// Profil selectione dans les profiles
	private Log selectedProfile;
	/**
	 * Resolved once when the class loads. The loaded implementation must implement
	 * ISingletonProvider, and both getInstance and createPushSession delegate to it.
	 */
	private static final ISingletonProvider PROVIDER = (ISingletonProvider)ImplementationLoader.newInstance(Session.class);
	ListenerList<ProfilListener> profilListeners = new ListenerList<ProfilListener>();
	ListenerList<TimeOutListener> timeOutListeners = new ListenerList<TimeOutListener>();
	ListenerList<LogFileChangedListener> logFileChangeListener = new ListenerList<LogFileChangedListener>();
	
	ListenerList<EngineSessionManager.LogListener> dispatchLoglisteners = new ListenerList<EngineSessionManager.LogListener>();

	ListenerList<EngineSessionManager.LogListener> internalLoglisteners = new ListenerList<EngineSessionManager.LogListener>();
	
	/**
	 * Added to internalLoglisteners in the constructor. It forwards each engine connection event
	 * to the public dispatchLoglisteners.
	 */
	EngineSessionManager.LogListener logListener = new EngineSessionManager.LogListener() {
		@Override
		public void handleLogConnection(ILog log, Exception e, String message) {
			notifyLogListeners(log, e, message);
		}
		
	};
	
	
	public void addTimeOutListener(TimeOutListener listener){
		synchronized (timeOutListeners) {
			timeOutListeners.add(listener);
		}
	}
	
	public void removeTimeOutListener(TimeOutListener listener) {
		synchronized (timeOutListeners) {
			timeOutListeners.remove(listener);
		}
	}
	
	/**
	 * Listeners run while the list's monitor is held. logFileChanged passes the preference value
	 * multiplied by 60, so a setting of 30 arrives as 1800.
	 */
	protected void notifyTimeOutListener(int newTimeOut) {
		synchronized (timeOutListeners) {

			for (TimeOutListener listener : timeOutListeners.getList()) {
				listener.handleTimeOutChanged(newTimeOut);
			}
		}
	}
	
	
	public void addProfilListener(ProfilListener listener){
		profilListeners.add(listener);
	}
	
	public void removeProfilListener(ProfilListener listener) {
		profilListeners.remove(listener);
	}
	
	protected void notifyProfilListeners(List<Log> logs, List<Runtime> oldRuntimes, List<Runtime> newRuntimes, Log selectedProfile) {
		synchronized (profilListeners) {

			for (ProfilListener listener : profilListeners.getList()) {
				listener.handleProfilChanged(logs, oldRuntimes, newRuntimes, selectedProfile);
			}
		}
	}
	
	
	public void addLogListener(EngineSessionManager.LogListener listener) {
		synchronized (dispatchLoglisteners) {
			dispatchLoglisteners.add(listener);
		}
	}
	
	public void removeLogListener(EngineSessionManager.LogListener listener) {
		synchronized (dispatchLoglisteners) {
			dispatchLoglisteners.remove(listener);
		}
	}

	protected void notifyLogListeners(ILog log, Exception e, String message) {
		synchronized (dispatchLoglisteners) {

			for (EngineSessionManager.LogListener listener : dispatchLoglisteners.getList()) {
				listener.handleLogConnection(log, e, message);
			}
		}
	}
	
	
	public void addLogFileChangedListener(LogFileChangedListener listener){
		synchronized (logFileChangeListener) {
			logFileChangeListener.add(listener);
		}
	}
	
	public void removLogFileChangedListener(LogFileChangedListener listener){
		synchronized (logFileChangeListener) {
			logFileChangeListener.remove(listener);
		}
	}
	
	protected void notifyLogChangedListeners() {
		synchronized (logFileChangeListener) {

			for (LogFileChangedListener listener : logFileChangeListener.getList()) {
				listener.logFileChanged();
			}
		}
	}
	
	// Connection de tous les runtimes impactes par le profil selectione 
	EngineSessionManagerWrapper engineSessionManagerWrapper;
	
	public static interface TimeOutListener {
		public void handleTimeOutChanged(int newTimeOut);
	}
	
	public static interface ProfilListener {
		public void handleProfilChanged(List<Log> logs, List<Runtime> oldRuntimes, List<Runtime> newRuntimes, Log selectedProfile);
	}
	
	public static interface LogFileChangedListener {
		public void logFileChanged();
	}

	/**
	 * The navigator's answers to the editors: a schedule created, the public folder changed, a
	 * schedule renamed.
	 */
	public static interface NavigatorListener {
		public IResource addSchedule(String name, IResource parentDelivery, String scheduleId);

		public void refreshPublicNode();

		public void updateScheduleName(IResource resource, String triggerName, String name);
	}

	ListenerList<NavigatorListener> navigatorListeners = new ListenerList<NavigatorListener>();

	public void addNavigatorListener(NavigatorListener listener) {
		synchronized (navigatorListeners) {
			navigatorListeners.add(listener);
		}
	}

	public void removeNavigatorListener(NavigatorListener listener) {
		synchronized (navigatorListeners) {
			navigatorListeners.remove(listener);
		}
	}

	public static interface SessionUtils {
		
		public String getUserName();
		
		public long getLastAccessedTime();
		
		public int getMaxInactiveInterval();
		
		public String getParameter(String name);
		
		public boolean isUserInRole(String role);
		
		public Locale getLocale();
		
		public void refreshUI();
		
	}
	
	/**
	 * Creates the wrapper again when cleanSession has set the field to null.
	 */
	public EngineSessionManagerWrapper getEngineSessionManagerWrapper() {
		if (engineSessionManagerWrapper == null) {
			engineSessionManagerWrapper = new EngineSessionManagerWrapper(internalLoglisteners);
		}
		return engineSessionManagerWrapper;
	}

	/**
	 * A selected Runtime is returned alone unless it is hidden. A Profile contributes its
	 * non-hidden runtimes, plus every runtime of currentLogs when isIncludeAllRuntimes is set. An
	 * Rdbms or a null selection gives an empty list.
	 */
	public List<Runtime> getSessionRuntimes() {
		List<Runtime> runtimes = new ArrayList<Runtime>();
		if (selectedProfile instanceof Runtime) {
			if (!((Runtime) selectedProfile).isHideInNavigator() ){
				runtimes.add((Runtime) selectedProfile);
			}
		} else if (selectedProfile instanceof Profile) {
			Set<Log> logs = ((Profile) selectedProfile).getAllLogs();
			if (((Profile) selectedProfile).isIncludeAllRuntimes()) {
				logs.addAll(this.currentLogs.getRuntime());
			}
			for (Log log : logs) {
				if (log instanceof Runtime) {
					if (!((Runtime) log).isHideInNavigator() ){
						runtimes.add((Runtime) log);
					}
				}
			}
			return runtimes;
		}
		return runtimes;
	}

	// retourne l ensemble des log engles atteint via la selection du profil
	public List<Log> getSelectedLogs() {

		List<Log> logs = new ArrayList<Log>();
		// A Runtime or Rdbms selection is returned alone, and a Profile is expanded through
		// getAllLogsFromProfile. Any other value, including null, gives an empty list.
		if ((selectedProfile instanceof Rdbms) || (selectedProfile instanceof Runtime)) {
			logs.add(selectedProfile);
		} else if (selectedProfile instanceof Profile) {
			logs.addAll(getAllLogsFromProfile((Profile) selectedProfile, 
					((Profile) selectedProfile).isIncludeAllRuntimes(),
					((Profile) selectedProfile).isIncludeAllRdbms()));
		}
		return logs;
	}

	public List<Log> getLogsFromProfile(Log profile) {

		List<Log> logs = new ArrayList<Log>();
		if ((profile instanceof Rdbms) || (profile instanceof Runtime)) {
			logs.add(profile);
		} else if (profile instanceof Profile) {
			logs.addAll(getAllLogsFromProfile((Profile) profile,
					((Profile) profile).isIncludeAllRuntimes(),
					((Profile) profile).isIncludeAllRdbms()));
		}
		return logs;
	}

	/**
	 * Despite the parameter names, a true flag means every runtime (or every rdbms) of currentLogs
	 * is added. A flag also turns true when any contained Profile has the matching include-all
	 * setting, and contained Profile entries are removed from the result. For example, a profile
	 * holding R1 and a profile P2 with isIncludeAllRdbms yields R1 plus every rdbms, without P2.
	 */
	private Set<Log> getAllLogsFromProfile(Profile profil,
			boolean skipRuntime, boolean skipRdbms) {
		Set<Log> logs = profil.getAllLogs();
		List<Profile> toRemove = new ArrayList<Profile>();
		for (Log log : logs) {
			if (log instanceof Profile) {
				if (!skipRuntime
						&& ((Profile) log).isIncludeAllRuntimes()) {
					skipRuntime = true;
				}
				if (!skipRdbms
						&& ((Profile) log).isIncludeAllRdbms()) {
					skipRdbms = true;
				}
				toRemove.add((Profile) log);
			}
		}
		if (skipRuntime) {
			for (Log selectablesLog : this.currentLogs.getRuntime()) {
				if (selectablesLog instanceof Runtime) {
					logs.add(selectablesLog);
				}
			}
		}
		if (skipRdbms) {
			for (Log selectablesLog : this.currentLogs.getRdbms()) {
				if (selectablesLog instanceof Rdbms) {
					logs.add(selectablesLog);
				}
			}
		}
		for (Log log : logs) {
			if ((log instanceof Runtime) && !skipRuntime) {
				logs.add((Runtime) log);
			} else if ((log instanceof Rdbms) && !skipRdbms) {
				logs.add((Rdbms) log);
			}
		}
		logs.removeAll(toRemove);
		return logs;
	}

	// Retourne si la liste des logs selectionnes est vides 
	public boolean isSelectedLogsEmpty(){
		return getSelectedLogs().isEmpty();
	}
	
	// retourne l instance de la session
	public static Session getInstance(){
		// Whether each UI session gets its own instance is decided by the provider.
		return PROVIDER.getInstanceInternal();
	}
	
	public TorrimexPushSession createPushSession() {
		return PROVIDER.createTorrimexPushSession();
	}
	 
	Set<Action> actions;
	private Set<String> enabledActivities;
	boolean refreshActivities;
	// roles de test
	Set<Role> testSet;
	
	Map<String, Object> torrimexResourceSaveOptions;
	
	/**
	 * The constructor is package-private, so instances come through the provider. logListener is
	 * registered before the wrapper is built, so the wrapper shares a list that already contains
	 * it.
	 */
	Session() {
		internalLoglisteners.add(logListener);
		engineSessionManagerWrapper = new EngineSessionManagerWrapper(internalLoglisteners);
		actions = new HashSet<Action>();
		this.enabledActivities = new HashSet<String>();
		refreshActivities = false;
		testSet = new HashSet<Role>();
		torrimexResourceSaveOptions = null;
		statistics = new HashMap<String, Statistic>();
		userName = null;
	}
	
	/**
	 * The action set is computed only on the first call, guarded by the refreshActivities flag.
	 * Test roles and action overrides are applied first, then the actions granted by roles, then
	 * removals, then the mandatory-action filter. Every call, including later ones, pushes the
	 * enabled activities to the workbench again.
	 */
	public synchronized void refreshActivities() {
		if (!refreshActivities) {
			refreshActivities = true;
			Set<Action> toRemove = new HashSet<Action>();
			// roles de test depuis les proprietes systeme
			if (System.getProperty("torrimex.roles") != null) {
				String roles = System.getProperty("torrimex.roles");
				for (String role : roles.split(";")) {
					role.getBytes();
					for (Role r : SystemRole.getRoles()) {
						if (r.getName().equals(role)) {
							testSet.add(r);
						}
					}
				}
			}
			// The remaining overrides apply only when the enableRole request parameter equals the
			// configured ENABLE_ROLE_CODE. This also covers the torrimex.actions system property.
			String key = sessionInfo.getParameter("enableRole");
			String enableRoleCode = ResourcePluginTorrimex.getDefault().getENABLE_ROLE_CODE();
			if (key != null && key.equals(enableRoleCode)) {
				String testRoles = sessionInfo.getParameter("roles");
				if (testRoles != null) {
					for (String role : testRoles.split(";")) {
						role.getBytes();
						for (Role r : SystemRole.getRoles()) {
							if (r.getName().equals(role)) {
								if (!testSet.contains(r)) {
									testSet.add(r);
								}
							}
						}
					}
				}
				// Entries are separated by semicolons, and a leading "-" marks an action to strip.
				// For example, "a;-b" grants a and removes b even when a role grants b.
				String testActions = System.getProperty("torrimex.actions");
				if (testActions != null) {
					for (String action : testActions.split(";")) {
						if (action.startsWith("-")) {
							Action reference = Action.get(action.substring(1));
							if (reference != null) {
								toRemove.add(reference);
							}
						} else {
							Action reference = Action.get(action);
							if (reference != null) {
								actions.add(reference);
							}
						}
					}
				}
				testActions = sessionInfo.getParameter("actions");
				if (testActions != null) {
					for (String action : testActions.split(";")) {
						if (action.startsWith("-")) {
							Action reference = Action.get(action.substring(1));
							if (reference != null && !toRemove.contains(action)) {
								toRemove.add(reference);
							}
						} else {
							Action reference = Action.get(action);
							if (reference != null && !actions.contains(action)) {
								actions.add(reference);
							}
						}
					}
				}
			}
			// Because _isUserInRole consults testSet first, once any test role is set only the
			// test roles grant actions.
			for (Role role : SystemRole.getRoles()) {
				if (_isUserInRole(role)) {
					actions.addAll(role.getAllAction());
				}
			}
			// Removals are applied after the role grants, so "-" entries override the grants.
			actions.removeAll(toRemove);
			// retire les actions dont les actions obligatoires ne sont pas toutes presentes
			Set<Action> cop = new HashSet<Action>(actions); 
			for(Action act : cop){
				if(act.getLiteral().endsWith(".access") || act.getMandatoryAction().isEmpty()){
					continue;
				}else if(!actions.containsAll(act.getMandatoryAction())){
					actions.remove(act);
				}
			}
		}
		// Activity ids that the activity manager does not define are skipped. enabledActivities is
		// never cleared, so it only grows.
		IWorkbenchActivitySupport activitySupport = PlatformUI.getWorkbench().getActivitySupport();
		IActivityManager activityManager = activitySupport.getActivityManager();
		for (Action action : actions) {
			String roleId = action.getActivityId();
			if(activityManager.getActivity(roleId).isDefined()) {
				enabledActivities.add(roleId);
			}			
		}
		activitySupport.setEnabledActivityIds(enabledActivities);
	}
	
	/**
	 * The first call computes the action set.
	 */
	public boolean isAuthorized(Action action) {
		refreshActivities();
		return actions.contains(action);
	}
	
	// retourn si l utilisateur est dans le role donne en parametre
	public boolean isUserInRole(Role role) {
		return _isUserInRole(role);
	}
	
	ScheduleManager scheduleManager;
	String userName;
	// retourne les preferences de l application chargee
	public Preferences getPreferences() {
		// Returns null until logFileChanged has loaded an Application.
		return currentLogs != null ? currentLogs.getPreferences() : null;
	}

	public ScheduleManager getScheduleManager() {
		if (scheduleManager == null) {
			scheduleManager = new ScheduleManager();
		}
		return scheduleManager;
	}
	 
	// Remet a jours les logs et les profils selectionnes
	@SuppressWarnings("unchecked")
	public Log logFileChanged(){
		Integer oldTimeOut = null;
		List<Runtime> oldRuntimes = getSessionRuntimes();
		if (currentLogs != null && currentLogs.getPreferences() != null) {
			oldTimeOut = currentLogs.getPreferences().getHTTPSessionTimeout();
		}
		selectableLogs.clear();
		allRuntimes.clear();
		try {
			ResourceSet resourceSet = new ResourceSetImpl();
			currentLogs = (Application) QueryUtils.getResourceAndLoadFirstApplication(resourceSet);
		}
		catch (Exception e) {
			List<Status> childStatuses = new ArrayList<Status>();
			childStatuses.add(new Status(Status.ERROR, "com.zenriza.ui.session", e.getMessage()));
			MultiStatus status = new MultiStatus("com.zenriza.ui.session", Status.ERROR,
					childStatuses.toArray(new Status[] {}), Messages.Session_0, null);
			Dialog errorDialog = new ErrorDialog(Display.getCurrent().getActiveShell(), Messages.Session_17, null, status, -1);
			errorDialog.open();
			return null;
		}
		for (Statistic stat : currentLogs.getStatistic()) {
			if (stat.eIsSet(LogsPackage.eINSTANCE.getStatistic_Name())) {
				statistics.put(stat.getName(), stat);
			}
		}
		// On ajoute les runtime qui seront visible dans l onglet des runtime
		for (Log currentLog : currentLogs.getRuntime()) {
			allRuntimes.add((Runtime)currentLog);
			if(currentLog.isSettable()){
				selectableLogs.add(currentLog);
			}
		}
		for (Log currentLog : currentLogs.getRdbms()) {
			if(currentLog.isSettable()){
				selectableLogs.add(currentLog);
			}
		}
		for (Log currentLog : currentLogs.getProfiles()) {
			selectableLogs.add(currentLog);
		}
		Log currentSelectedLog = null;
		// Looks up the stored id among the selectable logs by resourceId. If nothing matches, the
		// application's default profile is used when one exists.
		String id = getLastProfil();
		if (selectableLogs.size() > 0) {
			for (Log currentLog : selectableLogs) {
				if (currentLog.getResourceId().equals(id)) {
					setCurrentProfil(currentLog);
					currentSelectedLog = currentLog;
					break;
				}
			}
		}
		if (currentSelectedLog == null && currentLogs.getDefaultProfil() != null) {
			currentSelectedLog = currentLogs.getDefaultProfil();
			setCurrentProfil(currentSelectedLog);
		}
		if (currentLogs.getPreferences() != null) {
			// Fires on the first load or when the timeout changes. The value is multiplied by 60,
			// so 20 becomes 1200.
			if (oldTimeOut == null || oldTimeOut != currentLogs.getPreferences().getHTTPSessionTimeout()) {
				notifyTimeOutListener(currentLogs.getPreferences().getHTTPSessionTimeout() * 60);
			}
			if (currentLogs.getPreferences().isAutoConnectRuntimes()) {
				// Each run connects every log held by the wrapper, ignores connection exceptions,
				// and reports each log's connection exception and its message, or null, to the
				// dispatch listeners.
				getScheduleManager().schedule(RUNTIME_AUTO_CONNECT_SCHEDULE_ID, new Runnable() {
					
					@Override
					public void run() {
						for(ILog log :getSelectedProfilsStatut()) {
							try {
								log.connect(false);
							}
							catch (Exception e) {
								//doNothing
							}
							notifyLogListeners(log, log.getConnectionException(), log.getConnectionException()!=null?log.getConnectionException().getMessage():null);
						}
					}
				}, currentLogs.getPreferences().getRuntimeAutoConnnectRetryInterval(), TimeUnit.SECONDS);
			}
			else {
				getScheduleManager().removeSchedule(RUNTIME_AUTO_CONNECT_SCHEDULE_ID);
			}
		}
		// With no selectable logs the selection is cleared. If logs exist but none matched and
		// there is no default profile, the previous selection is kept.
		if (selectableLogs.isEmpty()) {
			selectedProfile = null;
		}
		notifyProfilListeners(getSelectedLogs(), oldRuntimes, getSessionRuntimes(), selectedProfile);
		notifyLogChangedListeners();
		return currentSelectedLog;
	}

	Map<String, Statistic> statistics;

	public Map<String, Statistic> getStatistics() {
		return statistics;
	}

	// retourne les statuts des logs du profil selectionne
	public Collection<ILog> getSelectedProfilsStatut() {
		return getEngineSessionManagerWrapper().getLogs();
	}

	public void setCurrentProfil(EObject selecteEObject) {
		// The field is set first because getSelectedLogs and the wrapper refresh read it. A null
		// argument fails at getUUID.
		selectedProfile = (Log) selecteEObject;

		String id = selectedProfile.getUUID();
		getEngineSessionManagerWrapper().refreshLogs(getSelectedLogs());
		// Stored under the key that getLastProfil reads back.
		if (id != null) {
			SessionPlugin.getDefault().getPreferenceStore()
					.setValue("lastUserSelectedPofil", id);
		}
		NotificationManager.getInstance().notifyRuntimesRefreshListeners(getAllITorrimexRuntimesFromProfile(selectedProfile));
	}
	
	private List<ITorrimexRuntime> getAllITorrimexRuntimesFromProfile(Log logs) {
		List<ITorrimexRuntime> runtimes = new ArrayList<ITorrimexRuntime>();
		for (Log log : getLogsFromProfile(logs)) {
			if (log instanceof Runtime && !((Runtime)log).isHideInNavigator()) {
				runtimes.add(new LogsRuntime((Runtime)log));
			}
		}
		return runtimes;
	}

	// retourne le dernier profil selectionne
	public String getLastProfil() {
		return SessionPlugin.getDefault().getPreferenceStore()
				.getString("lastUserSelectedPofil");
	}

	public Collection<Log> getSelectableLogs() {

		return selectableLogs;
	}
	
	public List<Runtime> getAllRuntimes() {
		// Sorts the live list in place by resource name on every call and returns that list, not a
		// copy.
		Collections.sort(allRuntimes, new Comparator<Runtime>() {

			@Override
			public int compare(Runtime first, Runtime second) {
				return first.getResourceName().compareTo(second.getResourceName());
			}
		});
		return allRuntimes;
	}
	
	public void cleanSession() {
		if (currentLogs != null && currentLogs.eResource() != null) {
			currentLogs.eResource().unload();
			currentLogs = null;
		}
		// The documentation handler's unregisterAll removes every registered documentation
		// resource it tracks.
		engineSessionManagerWrapper.clear();
		internalLoglisteners.clear();
		selectableLogs.clear();
		dispatchLoglisteners.clear();
		getDocumentationHandler().unregisterAll();
		if (scheduleManager != null) {
			scheduleManager.clear();
			scheduleManager = null;
		}
		engineSessionManagerWrapper = null;
	}

	Application currentLogs;
	
	public String getUserName() {
		if (userName == null) {
			// Cached after the first non-null value, so later changes to sessionInfo are not seen.
			userName =  sessionInfo.getUserName();
		}
		return userName;
	}
	
	public boolean isHttpSessionTimeOutSet() {
		if (currentLogs != null && currentLogs.getPreferences() != null &&
				currentLogs.getPreferences().eIsSet(LogsPackage.eINSTANCE.getPreferences_HTTPSessionTimeout())) {
			return true;
		}
		return false;
	}
	
	public boolean isRefreshNavigatorStatusAuto() {
		if (currentLogs != null && currentLogs.getPreferences() != null &&
				currentLogs.getPreferences().eIsSet(LogsPackage.eINSTANCE.getPreferences_RefreshTreeStatus())) {
			return currentLogs.getPreferences().isRefreshTreeStatus();
		}
		return false;
	}

	/**
	 * Unlike the two checks above, this assumes currentLogs and its preferences are non-null.
	 */
	public int getHttpSessionTimeOut() {
		return currentLogs.getPreferences().getHTTPSessionTimeout();
	}

	public void refreshUI() {
		this.sessionInfo.refreshUI();
		
	}

	public Map<String, Object> getResourceSaveOptions() {
		if (torrimexResourceSaveOptions == null) {
			torrimexResourceSaveOptions = new HashMap<String, Object>();
			// Built once, so the user name saved in the options is the one read on the first call.
			torrimexResourceSaveOptions.put(TorrimexTexoResource.SAVE_OPTION_USERNAME, getUserName());
		}
		return torrimexResourceSaveOptions;
	}
}
