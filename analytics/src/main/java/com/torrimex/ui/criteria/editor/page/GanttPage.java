/*
 * Shows the runtimes of one criteria as a Gantt chart in an embedded browser inside a multi-page
 * form editor. createFormContent builds the criteria composite, zoom buttons and chart browser;
 * when the chart page finishes loading, initGantt is evaluated, and the script reaches Java
 * through browser functions, chiefly javaCallGetData, which returns a JSON array built by loadData
 * from the session runtime list and from the cron schedules of the selected runtime logs.
 * refreshGantt is driven by a session list change listener, by a periodic schedule keyed by
 * refreshScheduleId, and by page activation. The schedule is paused when the page or its part is
 * hidden and resumed when shown; dispose removes it with every listener, the push session and the
 * images.
 */
package com.torrimex.ui.criteria.editor.page;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.ui.utils.FormMessageWrapper;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.presentation.ActionEditorInput;
import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.ui.criteria.sessionRuntime.EditCriteriaBinded;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.tools.IPartListener2Adapter;
import com.torrimex.ui.tools.OnClickMouseListener;
import com.torrimex.ui.tools.Utils;
import com.torrimex.ui.tools.table.GroupInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.quartz.CronExpression;

public class GanttPage extends FormPage {

	private EditingDomain editingDomain;
	private Criteria criteria;

	private ScrolledForm form;
	private FormToolkit toolkit;

	/**
	 * Runtimes that loadData walks on every data request and that javaCallSetSelection searches by
	 * id.
	 */
	private SessionRuntimeList sessionRuntimeList;

	private EditCriteriaBinded criteriaComposite;
	/**
	 * Owns the list that listener is added to in setActive and removed from in dispose.
	 */
	private SessionListInfo sessionListInfo;
	/**
	 * Chart browser; the zoom buttons and refreshGantt evaluate script in it, so they need
	 * createGanttComposite to have run.
	 */
	private Browser browser;
	/**
	 * Becomes true only after the chart page has loaded and initGantt has been evaluated;
	 * refreshGantt does nothing before that.
	 */
	private boolean ganttLoaded;
	/**
	 * Images made by initImages with createImage, so this page owns them and dispose frees them.
	 */
	private Map<String, Image> images;
	private SessionRuntimeList.ISessionListChangeListener listener = null;

	/**
	 * Stays true until the first setActive call, so the list listener is added once however often
	 * the page is activated.
	 */
	private boolean initListener = true;
	private IPartListener2Adapter partListener;
	/**
	 * Taken from the editor at construction; the part listener compares names with equals, not
	 * part references.
	 */
	private String partName;
	/**
	 * Default realm at construction time; the scheduled refresh task hands its widget work back to
	 * this realm through asyncExec.
	 */
	private Realm realm;
	/**
	 * RAP server push session, started by each scheduled refresh so the client receives updates
	 * made outside a request, and stopped in dispose.
	 */
	private final ServerPushSession pushSession = new ServerPushSession();

	/**
	 * Wraps the form's message manager so log warnings can be added and removed by log id.
	 */
	private FormMessageWrapper mmng;
	private final Logger logger = LogManager.getLogger(getClass());

	public GanttPage(FormEditor editor, EObject criteria, EditingDomain domain, SessionRuntimeList list,
			SessionListInfo sessionListInfo) {

		// A random page id keeps each instance's message provider and schedule id distinct, so two
		// Gantt pages open at once get two separate gant_auto_refresh_ schedules.
		super(editor, UUID.randomUUID().toString(), "");
		this.editingDomain = domain;
		this.criteria = (Criteria) criteria;
		this.sessionRuntimeList = list;
		this.sessionListInfo = sessionListInfo;
		this.ganttLoaded = false;
		// Must be set here, before any listener or composite below reads it, because the field is
		// declared further down without an initializer.
		this.refreshScheduleId = "gant_auto_refresh_" + getId();
		realm = Realm.getDefault();
		partName = editor.getPartName();
		// Images have to exist before createUpperExpendableForms reads them from the map.
		initImages();

		// Refreshes only while this page is the editor's active page; a hidden page is brought up
		// to date by setActive(true) instead.
		listener = sessRuntimelist -> {
			if (GanttPage.this.getEditor().getActivePage() == getIndex()) {
				refreshGantt();
			}
		};

		// Pauses the refresh schedule when the editor part with the same name is hidden and calls
		// reSchedule when it becomes visible again.
		partListener = new IPartListener2Adapter() {
			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
				if (partRef.getPartName().equals(partName)) {
					Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
				}
			}

			@Override
			public void partHidden(IWorkbenchPartReference partRef) {
				if (partRef.getPartName().equals(partName)) {
					Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
				}
			}
		};

	}

	/**
	 * Three button images keyed "zoomIn", "zoomOut" and "timelineReset", each created from the
	 * criteria editor plugin's image descriptors.
	 */
	private void initImages() {

		images = new HashMap<>();
		images.put("zoomIn", ExtendedImageRegistry.INSTANCE
				.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("zoom_in.jpg")).createImage());

		images.put("zoomOut", ExtendedImageRegistry.INSTANCE
				.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("zoom_out.jpg")).createImage());

		images.put("timelineReset", ExtendedImageRegistry.INSTANCE
				.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("timeline_reset.jpg")).createImage());
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {

		super.createFormContent(managedForm);

		form = managedForm.getForm();
		toolkit = managedForm.getToolkit();

		// for underlying section
		GridLayoutFactory.fillDefaults().applyTo(form.getBody());

		// The body fills and grabs both directions so the chart browser below can expand with the
		// editor.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(form.getBody());
		createHeader();

		// update toolbar
		form.getToolBarManager().update(true);

		// Title color of scrollform
		form.getForm().getHead().setBackground(null);
		// With the head background cleared, INHERIT_FORCE makes every child of the heading take
		// its parent's background.
		form.getForm().getHead().setBackgroundMode(SWT.INHERIT_FORCE);

		// The criteria composite and buttons are created before the chart composite so they sit
		// above it in the body's grid layout.
		createUpperExpendableForms(form, toolkit);
		// This sets the browser field the zoom buttons use, so the buttons work only once this
		// call has returned.
		createGanttComposite(form);

		// Add listeners
		getSite().getWorkbenchWindow().getPartService().addPartListener(partListener);
	}
	
	private void createHeader() {
		// Messages are kept under this page's id, so they do not mix with those of other pages on
		// the same form.
		mmng = new FormMessageWrapper(form.getMessageManager());
		mmng.setCurrentMessageProvider(getId());
		form.setText("");
		toolkit.decorateFormHeading(form.getForm());
		// we wanna know when logs are not available to display a warning
		Session.getInstance().addLogListener(logListener);
		Collection<ILog> logs = Session.getInstance().getSelectedProfilsStatut();
		for (ILog iLog : logs) {
			// Boolean.FALSE.equals treats a null connection state as not disconnected, so no
			// warning is shown for it.
			if (Boolean.FALSE.equals(iLog.isConnected())) {
				mmng.addMessage(iLog.getLogId(), iLog.getName() + " is not available", "", IMessageProvider.WARNING);
			}
		}
	}
	
	/**
	 * A non-null exception adds a warning under the log id; a null one clears any warning for that
	 * log, which covers a log that reconnects.
	 */
	private EngineSessionManager.LogListener logListener = (log, e, message) -> {
		if (e != null) {
			mmng.addMessage(log.getLogId(), log.getName() + " is not available", "", IMessageProvider.WARNING);
		} else {
			if (mmng.containsKey(log.getLogId())) {
				mmng.removeMessage(log.getLogId());
			}
		}
	};

	private void createUpperExpendableForms(ScrolledForm form, FormToolkit toolkit) {

		// The criteria composite gets the refresh schedule id so it can drive the same schedule;
		// handleGroups is overridden to do nothing on this page.
		criteriaComposite = new EditCriteriaBinded(form, toolkit, SWT.NONE, getId(), null, null, editingDomain, criteria, sessionRuntimeList,
				refreshScheduleId) {
			@Override
			public void handleGroups(List<GroupInfo> groups) {
			}

		};

		GridDataFactory.fillDefaults().applyTo(criteriaComposite);

		// The button row shares a parent with the criteria composite, is aligned to the end, and
		// has three columns, one for each button.
		Composite comp = toolkit.createComposite(criteriaComposite.getParent(), SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).grab(true, false).applyTo(comp);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(comp);

		Button zoomInBtn = toolkit.createButton(comp, "", SWT.NONE);
		zoomInBtn.setImage(images.get("zoomIn"));
		zoomInBtn.setToolTipText("Zoom in");
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).grab(true, false).applyTo(zoomInBtn);

		zoomInBtn.addMouseListener(new OnClickMouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				// Calls the chart script's zoomIn function; the click does nothing useful until
				// the chart page has loaded.
				browser.evaluate("zoomIn();");
			}

		});

		Button zoomOutBtn = toolkit.createButton(comp, "", SWT.NONE);
		zoomOutBtn.setImage(images.get("zoomOut"));
		zoomOutBtn.setToolTipText("Zoom out");
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).grab(true, false).applyTo(zoomOutBtn);

		zoomOutBtn.addMouseListener(new OnClickMouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				browser.evaluate("zoomOut();");

			}
		});

		Button resetBtn = toolkit.createButton(comp, "", SWT.NONE);
		resetBtn.setImage(images.get("timelineReset"));
		resetBtn.setToolTipText("Reset display");
		GridDataFactory.fillDefaults().align(SWT.END, SWT.CENTER).grab(true, false).applyTo(resetBtn);

		resetBtn.addMouseListener(new OnClickMouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				browser.evaluate("reset();");

			}
		});

		// A zero-sized browser used only for its load-completed event, which registers the
		// periodic refresh schedule.
		final Browser forRefreshBrowser = new Browser(form.getBody(), SWT.NONE);
		GridDataFactory.fillDefaults().hint(0, 0).applyTo(forRefreshBrowser);
		forRefreshBrowser.addProgressListener(new ProgressListener() {

			@Override
			public void completed(ProgressEvent event) {
				// Without preferences no schedule is registered, and the later pause and
				// reSchedule calls on refreshScheduleId find nothing set up by this page.
				if (Session.getInstance().getPreferences() != null) {

					int delay = Session.getInstance().getPreferences().getSessionRefreshFrequency();

					// The period comes from the session refresh frequency preference, in seconds;
					// for example a value of 30 runs the task every 30 seconds under
					// refreshScheduleId.
					Session.getInstance().getScheduleManager().schedule(refreshScheduleId, () -> {
						try {
							// Widget and browser work must run in the UI realm, so the task only
							// posts the refresh there.
							realm.asyncExec(() -> {
								// Skips the refresh whenever auto-refresh is switched off in the
								// criteria composite, even though the schedule keeps firing.
								if (criteriaComposite != null & criteriaComposite.isRefreshAutoEnable()) {
									refreshGantt();
									// Starting the push session after the refresh lets the client
									// pick up the new chart without a user request.
									pushSession.start();
								}
							});
						} catch (Exception e) {
							logger.error("unexpected", e);
						}
					}, delay, TimeUnit.SECONDS);

					// The schedule starts paused when the preference does not enable session
					// refresh by default.
					if (!Session.getInstance().getPreferences().isSessionRefreshEnabledByDefault()) {
						Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
					}
				}
			}

			@Override
			public void changed(ProgressEvent event) {

			}
		});
	}

	/**
	 * Registers the chart's scripts and style sheets with the resource handler; registerIfAbsent
	 * means later pages reuse the first registration.
	 */
	private void registerResource() {
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/js/jquery-3.6.3.min.js");
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/js/d3.v7.min.js");
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/js/d3Gantt.js");
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/js/d3GanttData.js");
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/css/d3.css");
		Session.getInstance().getResourceHandler().registerIfAbsent(GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/css/d3Torrimex.css");

	}

	private void createGanttComposite(ScrolledForm form) {

		// Workbench page captured here and used later by the open-session and selection callbacks.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage activePage = window.getActivePage();
		
		Composite sectionClient = toolkit.createComposite(form.getBody(), SWT.NONE);
		sectionClient.setLayout(new GridLayout());
		sectionClient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite ganttComp = toolkit.createComposite(sectionClient);
		ganttComp.setLayout(new GridLayout());
		ganttComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		browser = new Browser(ganttComp, SWT.NONE);
		// Fills the chart composite and asks for two grid columns.
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Resources must be registered before the chart page is loaded, because the page loads
		// them by URL.
		registerResource();
		// Registration returns the URL that setUrl loads below.
		String url = Session.getInstance().getResourceHandler().registerIfAbsent(
				GanttPage.class.getClassLoader(),
				"com/torrimex/ui/criteria/editor/resources/D3Gantt.html");

		// Lets the chart script fetch its data: returns the JSON array string built by loadData on
		// every call.
		BrowserFunction functionGetData = new BrowserFunction(browser, "javaCallGetData") {
			@Override
			public Object function(Object[] arguments) {
				return loadData();
			}

		};


		BrowserFunction functionSave = new BrowserFunction(browser, "javaCallSave") {
			@Override
			public Object  function(Object[] arguments) {
				// Saves the whole editor; the false argument skips the confirmation prompt.
				getEditorSite().getPage().saveEditor(getEditor(), false);
				return null;
			}
		};

		BrowserFunction functionOpenSession = new BrowserFunction(browser, "javaCallOpenSession") {

			@Override
			public Object function(Object[] arguments) {
				// The session id and name are read from argument positions 1 and 2; position 0 is
				// not read.
				String sessId = (String) arguments[1];
				String sessName = (String) arguments[2];
				try {
					// Opens the runtime editor for that session in the captured workbench page; a
					// PartInitException is logged and the callback still returns null.
					activePage.openEditor(new ActionEditorInput(sessId, sessName),
							ActionRuntimeFormEditor.class.getName());
				} catch (PartInitException e) {
					logger.error("unexpected", e);
				}
				return null;
			}
		};

		BrowserFunction functionSetSelection = new BrowserFunction(browser, "javaCallSetSelection") {

			@Override
			public Object function(Object[] arguments) {
				// Every runtime whose id matches is set as the active part's selection, so
				// selecting a bar in the chart updates the workbench selection.
				String sessId = (String) arguments[0];
				for (SessionRuntime sessionRuntime : sessionRuntimeList.getSessionRuntimeList()) {
					if (sessionRuntime.getId().equals(sessId)) {
						activePage.getActivePart().getSite().getSelectionProvider()
								.setSelection(new StructuredSelection(sessionRuntime));
					}
				}
				return null;
			}
		};

		// The load is asynchronous; the progress listener below finishes the set-up once the page
		// is complete.
		browser.setUrl(url);
		browser.addProgressListener(new ProgressListener() {

			@Override
			public void completed(ProgressEvent event) {
				// The chart is initialized only after load completes, and ganttLoaded is raised
				// right after so refreshGantt can proceed.
				browser.evaluate("initGantt();");
				ganttLoaded = true;
			}

			@Override
			public void changed(ProgressEvent event) {
			}
		});

	}

	/**
	 * Raised around refreshData so a refresh triggered while that script runs on the same thread
	 * is skipped instead of nesting.
	 */
	boolean evaluate = false;
	/**
	 * Schedule key built in the constructor from the page id and shared with the criteria
	 * composite, the part listener and dispose.
	 */
	private String refreshScheduleId;

	/**
	 * Asks the chart script to reload its data; does nothing before the first load completes or
	 * while an earlier refreshData call is still running.
	 */
	private void refreshGantt() {

		if (ganttLoaded & !evaluate) {
			evaluate = true;
			browser.evaluate("refreshData();");
			evaluate = false;
		}

	}

	/**
	 * Delegates to the criteria composite, so it requires createFormContent to have run.
	 */
	public void refreshSessionList() {
		criteriaComposite.refreshSessionList(true, true);
	}

	/**
	 * 
	 * @param sessionRuntime
	 * @return session data map
	 */
	private HashMap<String, Object> getSessionData(SessionRuntime sessionRuntime) {

		// Flattens one runtime into the keys loadData and getJsonDataFromSession read; endDate
		// holds the runtime's end date, which is null while it has none.
		HashMap<String, Object> sessData = new HashMap<>();

		sessData.put("startDate", sessionRuntime.getBeginDate());
		if (sessionRuntime.getEndDate() != null || !sessionRuntime.getStrStatus().equals("RUNNING")) {
			sessData.put("endDate", (sessionRuntime.getEndDate() != null) ? sessionRuntime.getEndDate() : null);
		} else {
			sessData.put("endDate", null);
		}
		sessData.put("status", sessionRuntime.getStrStatus());
		// Duration is the elapsed time between begin and end from Utils.getElapsedTime, or the
		// integer 1 when there is no end date yet.
		sessData.put("duration",
				(sessData.get("endDate") != null) ? Utils.getElapsedTime(sessionRuntime.getBeginDate().getTime(),
						((Date) sessData.get("endDate")).getTime()) : 1);
		sessData.put("sessionId", sessionRuntime.getId());
		sessData.put("delivId", sessionRuntime.getDeliveryId());
		sessData.put("name", sessionRuntime.getName());
		sessData.put("label", sessionRuntime.getName());
		// Every session starts on row 0 of its name, e.g. "Load-0"; loadData later moves
		// overlapping sessions to other rows.
		sessData.put("taskOrderId", sessionRuntime.getName() + "-0");
		sessData.put("taskId", sessionRuntime.getName() + "-0");

		// Child sessions carry their parent's id so loadData can nest their taskOrderId under the
		// parent's.
		if (sessionRuntime.getParentSessionId() != null) {
			sessData.put("taskType", "sessionChild");
			sessData.put("taskParentId", sessionRuntime.getParentSessionId());

		}
		return sessData;
	}

	/**
	 * 
	 * @param aDateStart
	 * @param aDateEnd
	 * @param bDateStart
	 * @param bDateEnd
	 * @return true if both date ranges overlap (bounds included)
	 */
	boolean isWithinRange(Date aDateStart, Date aDateEnd, Date bDateStart, Date bDateEnd) {
		// Bounds are inclusive, so touching ranges count: A from 10:00 to 11:00 and B from 11:00
		// to 12:00 overlap because A's end equals B's start.
		return (aDateStart.before(bDateEnd) || aDateStart.equals(bDateEnd))
				&& (aDateEnd.after(bDateStart) || aDateEnd.equals(bDateStart));
	}

	/**
	 * Forge data.
	 */
	private String loadData() {

		// Builds the chart's JSON array in five passes: group sessions, assign rows to overlapping
		// ones, nest children under parents, write sessions, then append planned runs from cron
		// schedules.
		StringBuilder jsonData = new StringBuilder();
		jsonData.append("[");
		// The first written session sets this without a leading comma; each later one is prefixed
		// with a comma.
		boolean needsComma = false;

		try {
			// First step : Forge data (return hashmap)
			// Prevent session duplicated
			// Session name -> deliv name -> session id -> session data
			Map<String, Map<String, HashMap<String, HashMap<String, Object>>>> lightSessions = new HashMap<>();
			// Key = DELIV
			Map<String, SortedMap<Date, Date>> delivAverageDuration = new HashMap<>();

			// Create & populate sessions maps
			for (SessionRuntime session : sessionRuntimeList.getSessionRuntimeList()) {
				// Create custom Map object for prevent session duplicated
				HashMap<String, HashMap<String, Object>> sessionData = new HashMap<>();
				// Get formated session data object
				HashMap<String, Object> data = getSessionData(session);
				// Sessions with the same name and id share one map entry, so the later one
				// replaces the earlier.
				sessionData.put(session.getId(), data);

				Map<String, HashMap<String, HashMap<String, Object>>> sessionMap = new HashMap<>();
				// The outer and inner keys are both the session name, so each outer entry holds
				// exactly one inner map of session id to data.
				if (lightSessions.containsKey(session.getName())) {
					sessionMap = lightSessions.get(session.getName());
					if (sessionMap.containsKey(session.getName())) {
						sessionMap.get(session.getName()).put(session.getId(), data);
					} else {
						sessionMap.put(session.getName(), sessionData);
					}
				} else {
					sessionMap = new HashMap<>();
					sessionMap.put(session.getName(), sessionData);
				}
				lightSessions.put(session.getName(), sessionMap);

			}

			// Starts at now and ends up as the earliest start date of all sessions; it later sets
			// how far ahead schedules are projected.
			Date firstTimelineDate = new Date();

			// Key = Delivname Timeline/Deliv - Set parallel tasks
			for (String delivId : lightSessions.keySet()) {
				// Start-to-end dates of sessions with status "RUN", sorted by start date, later
				// stored per name in delivAverageDuration for the average duration.
				SortedMap<Date, Date> lastExecutedSessionDates = new TreeMap<>();
				// Key = DelivName
				for (String delivName : lightSessions.get(delivId).keySet()) {
					Map<String, List<Date>> sessDates = new HashMap<String, List<Date>>();
					// Tracks the shortest and longest finished duration within one name.
					long minDuration = 0, maxDuration = 0;
					// Key = session id
					for (String sessionId : lightSessions.get(delivId).get(delivName).keySet()) {
						HashMap<String, Object> sessData = lightSessions.get(delivId).get(delivName).get(sessionId);

						// Get last executions
						if (lightSessions.get(delivId).get(delivName).get(sessionId).get("status").equals("RUN")) {
							lastExecutedSessionDates.put((Date) sessData.get("startDate"),
									(Date) sessData.get("endDate"));
						}

						Date startDate = (Date) sessData.get("startDate");
						Date endDate = (Date) sessData.get("endDate");

						// Get the oldest session to display timeline durations
						if (startDate.before(firstTimelineDate)) {
							firstTimelineDate = startDate;
						}

						if (endDate != null) {
							// Compute minimum durationfor scale steps
							long duration = endDate.getTime() - startDate.getTime();
							// The first finished duration, or any shorter one, becomes the new
							// minimum; otherwise it can raise the maximum.
							if (!(minDuration == 0) && duration >= minDuration) {

								if (duration > maxDuration) {
									maxDuration = duration;
								}

							} else {
								minDuration = duration;
							}

							// Get min/max datetimes
							List<Date> dates = new ArrayList<Date>();
							dates.add(startDate);
							dates.add(endDate);
							sessDates.put(sessionId, dates);
						} else if (endDate == null && sessData.get("status").equals("RUNNING")) {
							// Running sessions without an end are kept with no dates so they still
							// take part in the overlap check.
							sessDates.put(sessionId, null);
						}
					}

					// Then add executions by deliv
					if (delivAverageDuration.containsKey(delivName)) {
						// Later names add their runs to an existing entry rather than replacing
						// it.
						delivAverageDuration.get(delivName).putAll(lastExecutedSessionDates);
					} else {
						delivAverageDuration.put(delivName, lastExecutedSessionDates);
					}

					// Order sessions running at the same time
					for (String sessionId : lightSessions.get(delivId).get(delivName).keySet()) {
						// Row counter for sessions this one pushes down; each push uses the next
						// number, starting at 1.
						int taskOrderId = 1;
						// To avoid overlaps
						for (String otherSessionId : sessDates.keySet()) {
							boolean overlap = false;
							// Only sessions in sessDates are compared, so sessions that are
							// neither finished nor running never cause an overlap.
							if (!Objects.equals(sessionId, otherSessionId)) {

								// Two running sessions always overlap; otherwise both need an end
								// date before their ranges are compared.
								if (lightSessions.get(delivId).get(delivName).get(sessionId).get("status")
										.equals("RUNNING")
										&& lightSessions.get(delivId).get(delivName).get(otherSessionId).get("status")
												.equals("RUNNING")) {
									overlap = true;
								} else {
									Date aDateStart = (Date) lightSessions.get(delivId).get(delivName).get(sessionId)
											.get("startDate");
									Date aDateEnd = (Date) lightSessions.get(delivId).get(delivName).get(sessionId)
											.get("endDate");
									Date bDateStart = (Date) lightSessions.get(delivId).get(delivName)
											.get(otherSessionId).get("startDate");
									Date bDateEnd = (Date) lightSessions.get(delivId).get(delivName).get(otherSessionId)
											.get("endDate");

									if (aDateEnd != null && bDateEnd != null) {
										overlap = isWithinRange(aDateStart, aDateEnd, bDateStart, bDateEnd);
									}
								}
								if (overlap) {
									// Append in order current session
									String oldTaskId = (String) lightSessions.get(delivId).get(delivName)
											.get(otherSessionId).get("taskOrderId");
									String currentOldTaskId = (String) lightSessions.get(delivId).get(delivName)
											.get(sessionId).get("taskOrderId");
									// The row index is the number after the last '-' of
									// taskOrderId, e.g. "Load-1" gives 1.
									int currentTaskIdx = Integer
											.valueOf(currentOldTaskId.substring(currentOldTaskId.lastIndexOf('-') + 1));
									int otherTaskIdx = Integer
											.valueOf(oldTaskId.substring(oldTaskId.lastIndexOf('-')));

									// Move the other session to the next row
									if (currentTaskIdx <= otherTaskIdx) {
										// Example: A (10:00 to 11:00) and B (10:30 to 11:30), both
										// "Load-0". If A is visited first, B becomes "Load-1" and
										// the counter goes to 2; when B is visited, its row 1 is
										// above A's row 0, so A keeps "Load-0".
										lightSessions.get(delivId).get(delivName).get(otherSessionId).put(
												"taskOrderId",
												oldTaskId.substring(0, oldTaskId.lastIndexOf('-')) + "-"
														+ String.valueOf(taskOrderId));

										taskOrderId++;
									}

									// Any session that overlaps another is marked parallel; a
									// child's "sessionChild" becomes "sessionChild-parallel".
									if (lightSessions.get(delivId).get(delivName).get(sessionId).containsKey("taskType")
											&& !((String) lightSessions.get(delivId).get(delivName).get(sessionId)
													.get("taskType")).contains("parallel")) {
										String taskType = lightSessions.get(delivId).get(delivName).get(sessionId)
												.get("taskType") + "-parallel";

										lightSessions.get(delivId).get(delivName).get(sessionId).put("taskType",
												taskType);
									} else {
										lightSessions.get(delivId).get(delivName).get(sessionId).put("taskType",
												"parallel");
									}
								}
							}
						}
					}
				}
			}

			// Runs after row assignment so the parent's final row is used.
			for (String delivId : lightSessions.keySet()) {
				for (String delivName : lightSessions.get(delivId).keySet()) {
					for (String sessionId : lightSessions.get(delivId).get(delivName).keySet()) {
						if (lightSessions.get(delivId).get(delivName).get(sessionId).containsKey("taskParentId")) {
							String parentId = (String) lightSessions.get(delivId).get(delivName).get(sessionId)
									.get("taskParentId");
							// Check parent session
							for (String _delivId : lightSessions.keySet()) {
								for (String _delivName : lightSessions.get(_delivId).keySet()) {
									// The parent is searched for by session id in every group, so
									// it can sit under any name.
									if (lightSessions.get(_delivId).get(_delivName).containsKey(parentId)) {

										// Prefix the current session with its parent
										String taskOrderId = (String) lightSessions.get(_delivId).get(_delivName)
												.get(parentId).get("taskOrderId") + "/"
												+ lightSessions.get(delivId).get(delivName).get(sessionId).get("taskId");
										// Child ids are placed under the parent's row, e.g. parent
										// "Batch-0" and child taskId "Step-0" give
										// "Batch-0/Step-0".
										lightSessions.get(delivId).get(delivName).get(sessionId).put("taskOrderId",
												taskOrderId);
									}
								}
							}

						}

					}
				}
			}

			for (String delivId : lightSessions.keySet()) {
				for (String delivName : lightSessions.get(delivId).keySet()) {
					for (String sessionId : lightSessions.get(delivId).get(delivName).keySet()) {
						HashMap<String, Object> sessData = lightSessions.get(delivId).get(delivName).get(sessionId);
						// Only running or finished sessions are written.
						if (needsComma && (sessData.get("status").equals("RUNNING") || sessData.get("endDate") != null)) {
							jsonData.append(",");
						} else if (sessData.get("status").equals("RUNNING") || sessData.get("endDate") != null) {
							needsComma = true;
						}
						if (sessData.get("status").equals("RUNNING") || sessData.get("endDate") != null) {
							jsonData.append(getJsonDataFromSession(sessData));

						}
					}
				}
			}

			// Display not executed tasks
			for (Log log : Session.getInstance().getSelectedLogs()) {

				// Only runtime logs give the host, port, user and credential needed to query the
				// engine registry.
				if (log instanceof com.torrimex.app.execution.logs.Runtime) {

					String host = ((com.torrimex.app.execution.logs.Runtime) log).getHost();
					Integer port = ((com.torrimex.app.execution.logs.Runtime) log).getPort();
					String user = ((com.torrimex.app.execution.logs.Runtime) log).getUser();
					String password = ((com.torrimex.app.execution.logs.Runtime) log).computePassword();

					for (String delivName : EngineRegistry.getDefault().getLstDeliveries(host, port, user, password,
							false)) {

						// A delivery is charted only when some session carries exactly that name,
						// because lightSessions is keyed by session name.
						if (lightSessions.containsKey(delivName)) {

							List<Map<String, Object>> schedules = EngineRegistry.getDefault().getLstSchedules(host, port,
									user, password, delivName);

							for (Map<String, Object> schedule : schedules) {
								// Same sorted map that was stored per name above; averaging
								// removes entries from it, so a later schedule of the same
								// delivery averages over what remains.
								SortedMap<Date, Date> lastExecutedSessionDates = delivAverageDuration.get(delivName);

								// Compute average duration of the last 10 executions
								int count = 0;
								// Takes up to the 10 latest runs; count is raised before the empty
								// check. Example: runs of 60000 and 120000 ms give (1 + 180000) /
								// 3 = 60000 ms; no runs give 1 / 1 = 1 ms.
								long averageDuration = 1;

								for (int i = 0; i < 10; i++) {
									count++;
									if (!lastExecutedSessionDates.isEmpty()) {
										averageDuration += lastExecutedSessionDates
												.get(lastExecutedSessionDates.lastKey()).getTime()
												- lastExecutedSessionDates.lastKey().getTime();
										lastExecutedSessionDates.remove(lastExecutedSessionDates.lastKey());
									} else {
										break;
									}
								}
								averageDuration = averageDuration / (long) count;

								// Look ahead twice the span already shown on the timeline
								long maxDate = (new Date().getTime() - firstTimelineDate.getTime()) * 2;

								// Caps the planned runs listed in the SCHEDULED loop below.
								int nextExecutionNumber = 50;

								// Without a schedule end time, runs are projected twice the span
								// already on the timeline past now; a first session 3 days ago
								// gives a horizon 6 days ahead.
								Date lastDate = new Date(new Date().getTime() + maxDate);
								if (schedule.containsKey("endTime")) {
									lastDate = (Date) schedule.get("endTime");
								}
								try {
									// An unparsable cron expression raises ParseException, which
									// is logged below; only that schedule is skipped.
									CronExpression cronExpression = new CronExpression(
											(String) schedule.get("cronExpression"));

									// A "Paused" trigger state gives SCHEDULE-PAUSED; any other
									// state gives SCHEDULED.
									String status = schedule.get("triggerState").equals("Paused")
											? "SCHEDULE-PAUSED"
											: "SCHEDULED";

									Date currentDate = (Date) schedule.get("nextExecution");

									// A paused trigger shows just one run: the first cron time
									// after the next execution plus the average duration.
									if (!status.equals("SCHEDULED")) {
										// Display only PAUSE trigger state launch

										currentDate = cronExpression
												.getNextValidTimeAfter(new Date(currentDate.getTime() + averageDuration));

										// Each planned run is a bar from its start to start plus
										// the average duration, with a fresh random session id and
										// row "<delivery>-0".
										jsonData.append(",{\"startDate\":\"/Date(").append(currentDate.getTime())
												.append(")/\"");

										jsonData.append(",\"endDate\":\"/Date(")
												.append(new Date(currentDate.getTime() + averageDuration).getTime())
												.append(")/\"");
										jsonData.append(",\"taskName\":\"").append(schedule.get("triggerName"))
												.append("\"");
										jsonData.append(",\"status\":\"").append(status).append("\"");
										jsonData.append(",\"duration\":\"")
												.append(Utils.getElapsedTime(currentDate.getTime(),
														new Date(currentDate.getTime() + averageDuration).getTime()))
												.append("\"");
										jsonData.append(",\"taskLabel\":\"").append(delivName).append("\"");
										jsonData.append(",\"sessionId\":\"").append(UUID.randomUUID().toString())
												.append("\"");
										jsonData.append(",\"taskOrderId\":\"").append(delivName + "-0").append("\"}");
									} else {
										// Compute executions (average duration) from currentdate to lastdate
										for (int i = 0; i < nextExecutionNumber; i++) {
											// Each next run is the first cron time after the
											// previous start plus the average duration, so planned
											// runs do not overlap one another.
											currentDate = cronExpression.getNextValidTimeAfter(
													new Date(currentDate.getTime() + averageDuration));

											// Stops at the horizon; only after 50 runs without
											// reaching it does the block below add more.
											if (currentDate.after(lastDate)) {
												break;
											} else {
												jsonData.append(",{\"startDate\":\"/Date(").append(currentDate.getTime())
														.append(")/\"");

												jsonData.append(",\"endDate\":\"/Date(")
														.append(new Date(currentDate.getTime() + averageDuration)
																.getTime())
														.append(")/\"");
												jsonData.append(",\"taskName\":\"").append(schedule.get("triggerName"))
														.append("\"");
												jsonData.append(",\"status\":\"").append(status).append("\"");
												jsonData.append(",\"duration\":\"")
														.append(Utils.getElapsedTime(currentDate.getTime(),
																new Date(currentDate.getTime() + averageDuration)
																		.getTime()))
														.append("\"");
												jsonData.append(",\"taskLabel\":\"").append(delivName).append("\"");
												jsonData.append(",\"sessionId\":\"").append(UUID.randomUUID().toString())
														.append("\"");
												jsonData.append(",\"taskOrderId\":\"").append(delivName + "-0")
														.append("\"}");
											}
										}

										// Advances one more cron step past the last listed run.
										if (currentDate.before(lastDate)) {
											currentDate = cronExpression.getNextValidTimeAfter(
													new Date(currentDate.getTime() + averageDuration));
										}
										// When that run is still before the horizon, it is written
										// followed by a SCHEDULED-TOLAST bar from its end up to
										// the horizon, standing for the runs not listed.
										if (currentDate != null && currentDate.before(lastDate)) {
											Date finalEndDate = new Date(currentDate.getTime() + averageDuration);
											jsonData.append(",{\"startDate\":\"/Date(").append(currentDate.getTime())
													.append(")/\"");
											jsonData.append(",\"endDate\":\"/Date(").append(finalEndDate.getTime())
													.append(")/\"");
											jsonData.append(",\"taskName\":\"").append(schedule.get("triggerName"))
													.append("\"");
											jsonData.append(",\"status\":\"").append("SCHEDULED").append("\"");
											jsonData.append(",\"duration\":\"")
													.append(Utils.getElapsedTime(currentDate.getTime(),
															finalEndDate.getTime()))
													.append("\"");
											jsonData.append(",\"taskLabel\":\"").append(delivName).append("\"");
											jsonData.append(",\"sessionId\":\"").append(UUID.randomUUID().toString())
													.append("\"");
											jsonData.append(",\"taskOrderId\":\"").append(delivName + "-0")
													.append("\"}");

											jsonData.append(",{\"startDate\":\"/Date(").append(finalEndDate.getTime())
													.append(")/\"");
											jsonData.append(",\"endDate\":\"/Date(").append(lastDate.getTime())
													.append(")/\"");
											jsonData.append(",\"taskName\":\"").append(schedule.get("triggerName"))
													.append("\"");
											// This bar has an empty duration string.
											jsonData.append(",\"status\":\"").append("SCHEDULED-TOLAST").append("\"");
											jsonData.append(",\"duration\":\"").append("\"");
											jsonData.append(",\"taskLabel\":\"").append(delivName).append("\"");
											jsonData.append(",\"taskOrderId\":\"").append(delivName + "-0").append("\"");
											jsonData.append(",\"sessionId\":\"").append(UUID.randomUUID().toString())
													.append("\"");
											jsonData.append("}");
										}
									}

								} catch (ParseException e) {
									// A bad cron expression only drops that schedule; other
									// schedules and deliveries continue.
									logger.warn("unexpected", e);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any other failure ends building early, and whatever was appended so far is still
			// closed and returned.
			logger.warn("unexpected", e);
		}

		// The closing bracket is always appended, even after an exception.
		jsonData.append("]");

		return jsonData.toString();
	}

	/**
	 * Writes one session as a JSON object with dates as "/Date(millis)/" strings; endDate is left
	 * out when there is none.
	 */
	private String getJsonDataFromSession(HashMap<String, Object> sessData) {
		StringBuilder result = new StringBuilder();

		result.append("{\"startDate\":\"/Date(").append(((Date) sessData.get("startDate")).getTime()).append(")/\"");
		if (sessData.get("endDate") != null) {
			result.append(",\"endDate\":\"/Date(").append(((Date) sessData.get("endDate")).getTime()).append(")/\"");
		}

		result.append(",\"taskName\":\"").append(sessData.get("name")).append("\"");
		result.append(",\"status\":\"").append(sessData.get("status")).append("\"");
		result.append(",\"duration\":\"").append(sessData.get("duration")).append("\"");
		result.append(",\"taskLabel\":\"").append(sessData.get("label")).append("\"");
		// StringBuilder writes a missing taskType or taskParentId as the text null, so those keys
		// are always present.
		result.append(",\"taskType\":\"").append(sessData.get("taskType")).append("\"");
		result.append(",\"sessionId\":\"").append(sessData.get("sessionId")).append("\"");
		result.append(",\"taskOrderId\":\"").append(sessData.get("taskOrderId")).append("\"");
		result.append(",\"taskParentId\":\"").append(sessData.get("taskParentId")).append("\"");

		result.append("}");

		return result.toString();
	}

	@Override
	public void setActive(boolean active) {
		// On first activation add listener for refreshing session list
		if (initListener) {
			// Uses the list from sessionListInfo; the flag below makes sure it is added once.
			sessionListInfo.getSessionRuntimeList().addSessionListChangeListener(listener);
			initListener = false;
		}

		// An inactive page stops auto-refresh; an active one is refreshed immediately and its
		// schedule is resumed.
		if (!active) {
			Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);

		} else {
			refreshGantt();
			Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);

		}

		// Parent state is updated last, after the schedule has been paused or resumed.
		super.setActive(active);
	}

	@Override
	public void dispose() {
		// Frees the three images from initImages; null entries are skipped.
		for (Image image : images.values()) {
			if (image != null) {
				image.dispose();
			}
		}
		// The schedule, part listener, log listener and list listener are all removed so none of
		// them calls into this disposed page.
		Session.getInstance().getScheduleManager().removeSchedule(refreshScheduleId);
		getSite().getWorkbenchWindow().getPartService().removePartListener(partListener);
		Session.getInstance().removeLogListener(logListener);
		sessionListInfo.getSessionRuntimeList().removeSessionListChangeListener(listener);
		// Ends server push before the parent disposes the page.
		pushSession.stop();
		super.dispose();
	}

}
