/*
 * Shows a dashboard form page made of a criteria editor above an embedded browser, which renders
 * the D3 report page and pulls its data from Java. The report page calls javaCallGetSessionStatut
 * to get session counts by status and summed statistics as JSON, and calls javaCallSave to save
 * the editor. Java runs the page's initData() once it has loaded and refresh() after that.
 * Refreshes come from a session-list change while this page is selected, from a periodic schedule
 * keyed by refreshScheduleId, and from page activation. The schedule is paused when the page or
 * its workbench part is hidden and resumed when it is shown; dispose removes it along with the
 * log, part and session-list listeners.
 */
package com.torrimex.ui.criteria.editor.page;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.ui.utils.FormMessageWrapper;
import com.torrimex.app.execution.logs.Statistic;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.ui.criteria.sessionRuntime.EditCriteriaBinded;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.tools.IPartListener2Adapter;
import com.torrimex.ui.tools.table.GroupInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class DashboardPage extends FormPage {

	private EditingDomain editingDomain;
	private Criteria criteria;
	private ScrolledForm form;
	private FormToolkit toolkit;
	private SessionRuntimeList sessionRuntimeList;

	private EditCriteriaBinded criteriaComposite;
	private Browser browser;
	/**
	 * Set once the report page finishes loading. Until then refreshGraph does nothing, so no
	 * script is evaluated before the page's own scripts exist.
	 */
	private boolean dashboardLoaded;
	// Listener for the sessionlist change
	SessionRuntimeList.ISessionListChangeListener listener = null;
	
	//To init the listener once and for all;
	private boolean initListener = true;

	// Store the partName to find the part that called the part listener
	private String partName;

	// Realm used to run the automatic refresh asynchronously
	private Realm realm;
	
	/**
	 * Started after each automatic refresh so the RAP client picks up changes made outside a user
	 * request; stopped in dispose.
	 */
	private final ServerPushSession pushSession = new ServerPushSession();
	
	private String refreshScheduleId;

	private IPartListener2Adapter partListener;
	
	private FormMessageWrapper mmng;
	
	private static final Logger LOGGER = Logger.getLogger(DashboardPage.class.getName());

	/**
	 * The criteria argument must be a Criteria, or the cast below throws ClassCastException. The
	 * listeners are only built here; they are attached later, in createFormContent and setActive.
	 */
	public DashboardPage(FormEditor editor, EObject criteria, EditingDomain domain, String listName,
			SessionRuntimeList list, SessionListInfo sessionListInfo) {
		super(editor, UUID.randomUUID().toString(), "");
		this.editingDomain = domain;
		this.criteria = (Criteria) criteria;
		this.sessionRuntimeList = list;
		this.sessionListInfo = sessionListInfo;

		// The page id is a random UUID, so each page instance gets its own schedule id and pages
		// never share a refresh schedule.
		this.refreshScheduleId = "dashboard_auto_refresh_" + getId();

		// Captures the default realm of the constructing thread; scheduled refreshes are queued on
		// it with asyncExec.
		this.realm = Realm.getDefault();
		this.partName = editor.getPartName();
		
		dashboardLoaded = false;
		
		this.listener = new SessionRuntimeList.ISessionListChangeListener() {
			@Override
			public void handleChange(SessionRuntimeList sourceSessionRuntimeList) {
				// Refreshes only when this page is the editor's selected page. Changes that arrive
				// while another page is shown are picked up by setActive.
				if(DashboardPage.this.getEditor().getActivePage() == DashboardPage.this.getIndex())
					refreshGraph();
			}

		};

		this.partListener = new IPartListener2Adapter() {
			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
				// Parts are matched by the editor's part name captured at construction. Showing
				// the part resumes the refresh schedule, and hiding it pauses the schedule.
				if (partRef.getPartName().equals(DashboardPage.this.partName))
					Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
			}
			
			@Override
			public void partHidden(IWorkbenchPartReference partRef) {
				if (partRef.getPartName().equals(DashboardPage.this.partName))
						Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
			}
		};
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);

		this.form = managedForm.getForm();
		this.toolkit = managedForm.getToolkit();

		GridLayoutFactory.fillDefaults().applyTo(form.getBody());
		GridDataFactory.fillDefaults().grab(true, true).applyTo(form.getBody());
		createHeader();

		this.form.getToolBarManager().update(true);
		this.form.getForm().getHead()
				.setBackground(null);
		this.form.getForm().getHead().setBackgroundMode(SWT.INHERIT_FORCE);
		createUpperExpendableForms(form, toolkit);

		createReportComposite(form);
		
		// Registered after both browsers exist; removed in dispose.
		getSite().getWorkbenchWindow().getPartService().addPartListener(partListener);
	}
	
	private void createHeader() {
		// Warnings are keyed by log id so that logListener can later remove the warning for a log
		// that reconnects.
		mmng = new FormMessageWrapper(form.getMessageManager());
		mmng.setCurrentMessageProvider(getId());
		form.setText("");
		toolkit.decorateFormHeading(form.getForm());
		Session.getInstance().addLogListener(logListener);
		Collection<ILog> logs = Session.getInstance().getSelectedProfilsStatut();
		// Adds a warning for each selected log that is already disconnected when the page is
		// built.
		for (ILog log : logs) {
			if (!log.isConnected()) {
				mmng.addMessage(log.getLogId(),
						log.getName() + " is not available", "", IMessageProvider.WARNING);
			}
		}
	}
	
	private EngineSessionManager.LogListener logListener = new EngineSessionManager.LogListener() {
		@Override
		public void handleLogConnection(ILog log, Exception e, String message) {
			// A connection exception adds the log's warning. A successful connection removes the
			// warning only if one is shown.
			if (e != null) {
				mmng.addMessage(log.getLogId(), log.getName() + " is not available","", IMessageProvider.WARNING);
			} else if (mmng.containsKey(log.getLogId())) {
				mmng.removeMessage(log.getLogId());
			}
		}
	};
	
	SessionListInfo sessionListInfo;

	/**
	 * Create the criteria composite and a hidden browser whose load schedules
	 * the automatic refresh of the dashboard.
	 */
	private void createUpperExpendableForms(ScrolledForm form, FormToolkit toolkit) {
				
		// handleGroups is overridden as a no-op, so group information from the criteria composite
		// is ignored on this page.
		criteriaComposite = new EditCriteriaBinded(form, toolkit, SWT.NONE, getId(), null, null, editingDomain, criteria, sessionRuntimeList, refreshScheduleId) {
			public void handleGroups(List<GroupInfo> groups) {};
		};
		GridDataFactory.fillDefaults().applyTo(criteriaComposite);
		
		// A zero-size browser whose load-completed event creates the refresh schedule.
		Browser loadSignalBrowser = new Browser(form.getBody(), SWT.NONE);
		GridDataFactory.fillDefaults().hint(0, 0).applyTo(loadSignalBrowser);
		loadSignalBrowser.addProgressListener(new ProgressListener() {
			
			@Override
			public void completed(ProgressEvent event) {
				// Without preferences, no refresh schedule is created at all.
				if (Session.getInstance().getPreferences() != null) {
					// The interval is read in seconds, matching the TimeUnit.SECONDS passed to
					// schedule below.
					int delay = Session.getInstance().getPreferences().getSessionRefreshFrequency();
					Session.getInstance().getScheduleManager().schedule(refreshScheduleId, new Runnable() {
					
						@Override
						public void run() {
							try {
								// asyncExec queues the refresh on the realm captured in the
								// constructor instead of running it in the scheduler's thread.
								realm.asyncExec(new Runnable() {
									
									@Override
									public void run() {
										// Auto refresh can be toggled in the criteria composite;
										// when it is off, the task still fires but does nothing.
										if (criteriaComposite != null & criteriaComposite.isRefreshAutoEnable()) {
											refreshGraph();
											pushSession.start();
										}
									}
								});
							} catch (Exception ex) {
								// A failure to queue the refresh is logged rather than thrown out
								// of the scheduled task.
								LOGGER.log(Level.SEVERE, ex.toString(), ex);
							}
						}
					}, delay, TimeUnit.SECONDS);
				 
					// The schedule is always created, then paused right away when auto refresh is
					// off by default, so that reSchedule can start it later.
					if (!Session.getInstance().getPreferences().isSessionRefreshEnabledByDefault())
						Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
				}
			}
			
			@Override
			public void changed(ProgressEvent event) {

			}
		});
	}
	
	/**
	 * Registers the report page's scripts and stylesheets through GanttPage's class loader. This
	 * runs before the page itself is registered in createReportComposite, so they can be served
	 * when it loads.
	 */
	private void registerResource() {
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.JQUERY);
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.D3);
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.DONUT_3D);
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.D3_LEGEND);
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.D3_REPORT);
		
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.D3_CSS);
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.D3_CUSTOM_CSS);
	}
	
	private void createReportComposite(ScrolledForm form) {
		Composite sectionClient = toolkit.createComposite(form.getBody(), SWT.NONE);
		sectionClient.setLayout(new GridLayout());
		sectionClient.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Composite reportComp = toolkit.createComposite(sectionClient);
		reportComp.setLayout(new GridLayout());
		reportComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		browser = new Browser(reportComp, SWT.NONE);
		
		browser.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		
		registerResource();
		// The returned string is the URL the browser opens.
		String url = Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(), Common.REPORT);
		
		// Both browser functions are created before setUrl, so the page's scripts can call them as
		// soon as the page loads.
		new BrowserFunction(browser, "javaCallGetSessionStatut") {
			@Override
			public Object function(Object[] arguments) {
				return getSessionStatusJson();
			}
		};
		
		new BrowserFunction(browser, "javaCallSave") {
			@Override
			public Object function(Object[] arguments) {
				// Saves without a confirmation prompt (second argument false) and returns null to
				// the calling script.
				getEditorSite().getPage().saveEditor(getEditor(), false);
				return null;
			}
		};
		
		browser.setUrl(url);
		
		// completed marks the dashboard loaded and runs initData(); every later update goes
		// through refreshGraph.
		browser.addProgressListener(new ProgressListener() {
			
			@Override
			public void completed(ProgressEvent event) {
				dashboardLoaded = true;
				browser.evaluate("initData();");
			}
			
			@Override
			public void changed(ProgressEvent event) {
				
			}
		});
	}
	
	/**
	 * Reentrancy flag: a refreshGraph call that arrives while refresh() is still being evaluated
	 * is dropped instead of nested. The finally block clears the flag even if evaluate throws.
	 */
	boolean evaluate = false;
	
	private void refreshGraph () {
		if (dashboardLoaded && !evaluate){
			evaluate = true;
			try {
				browser.evaluate("refresh();");
			} finally {
				evaluate = false;
			}
		}
	}
	
	// Builds the JSON read by the report page: session counts by status
	// and statistics summed by label.
	private String getSessionStatusJson() {
		int nbErrorStatut = 0;
		int nbRunningStatut = 0;
		int nbExecutedStatut = 0;
		int nbKilledStatut = 0;
		int nbDeadStatut = 0;
		
		Map<String, Long> statsByType = new HashMap<String, Long>();
		
		Map<String, Statistic> statInfos = Session.getInstance().getStatistics();

		// A failure to fetch one session's statistics is logged, and that session still counts
		// toward its status.
		for (SessionRuntime sess : sessionRuntimeList.getSessionRuntimeList()) {
			try {
				Map<String, Long> stats = Session.getInstance().getEngineSessionManagerWrapper().getSessionStatistic(sess.getId());
				if (stats != null) {
					for(String statType : stats.keySet()){
						Statistic statistic = statInfos.get(statType);
						if (statistic != null && !statistic.isDisable()) {
							// Sums by label, not by type, so types that share a label merge: types
							// A=5 and B=3, both labelled Rows, give Rows=8. Types with no
							// Statistic entry, or a disabled one, are skipped.
							Long nbStats = statsByType.get(statistic.getLabel());
							if (nbStats != null) {
								nbStats = stats.get(statType) + nbStats;
							} else
								nbStats = stats.get(statType);
							
							statsByType.put(statistic.getLabel(), nbStats);
						}
					}
				}
			}catch (Exception e){
				LOGGER.log(Level.SEVERE, e.toString(), e);
			}
			
			
			
			// Counts sessions by status code; any code not listed here is counted nowhere.
			switch (sess.getStatus()) {
				case -1:
					nbErrorStatut++;
					break;
				case 1:
					nbExecutedStatut++;
					break;
				case 2:
					nbRunningStatut++;
					break;

				case -2:
					nbKilledStatut++;
					break;

				case -4:
					nbDeadStatut++;
					break;
				default:
					break;
			}
		}

		// Five status entries in fixed order Running, Run, Error, Killed, Dead. With 2 running
		// sessions, the first entry has label Running and count 2.
		String sessionJsonData = "{ \"label\":\"Running\",\"count\":" + nbRunningStatut + "}" +
				",{\"label\":\"Run\",\"count\":" + nbExecutedStatut + "}" +
				",{\"label\":\"Error\",\"count\":" + nbErrorStatut + "}" +
				",{\"label\":\"Killed\",\"count\":" + nbKilledStatut + "}" +
				",{ \"label\":\"Dead\",\"count\":" + nbDeadStatut + "}";
		String statsJsonData = "";
		boolean needsComma = false;
		
		// Leaves sessionStats empty when the only label sums to 0, e.g. {Rows=0}; with {Rows=0,
		// Files=4} both entries are emitted. An empty map fails the size test first, so
		// iterator().next() is never reached.
		if (statsByType.keySet().size() != 1 || statsByType.get(statsByType.keySet().iterator().next()) != 0){
			for(String key : statsByType.keySet()){
				if(needsComma)
					statsJsonData += ",";
				// A comma goes before every entry except the first.
				needsComma = true;
				statsJsonData += "{ \"label\":\"" + key + "\",\"count\":" + statsByType.get(key) + "}";
			}
		}

		// Result shape: an object with a sessionStatus array and a sessionStats array, read by the
		// report page through javaCallGetSessionStatut.
		return "{ \"sessionStatus\":[" + sessionJsonData + "]"
						+ ", \"sessionStats\":[" + statsJsonData + "]}";
	}
	
	@Override
	public void dispose() {
		// Undoes the registrations made in createHeader, createFormContent, the hidden browser's
		// load and setActive, then stops server push before the superclass disposes.
		Session.getInstance().removeLogListener(this.logListener);
		getSite().getWorkbenchWindow().getPartService().removePartListener(partListener);
		Session.getInstance().getScheduleManager().removeSchedule(refreshScheduleId);
		sessionListInfo.getSessionRuntimeList().removeSessionListChangeListener(listener);
		pushSession.stop();
		super.dispose();
	}

	@Override
	public void setActive (boolean active) {
		// The session-list listener is attached on the first setActive call. It uses
		// sessionListInfo's list, not the list passed to the constructor.
		if (initListener) {
			sessionListInfo.getSessionRuntimeList().addSessionListChangeListener(listener);
			initListener = false;
		}
		
		// Leaving the page pauses auto refresh; entering it refreshes at once and resumes the
		// schedule.
		if (!active)
			Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
		else {
			refreshGraph();
			Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
		}
		
		super.setActive(active);
	}
}
