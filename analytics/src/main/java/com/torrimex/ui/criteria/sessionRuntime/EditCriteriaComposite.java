/*
 * Builds a session-runtime filter panel and turns its widget values into a criterion map for a
 * SessionRuntimeList. The constructor stores its settings, creates the owned images and a push
 * session, then calls createComposite, which lays out a top row (from/to dates plus a manual
 * refresh button and an auto-refresh toggle) and a collapsible advanced section. Every refresh
 * route (the refresh button, the "..." dialogs, external callers) ends in refreshSessionList,
 * which reads the widgets into string-keyed entries, merges the override map last and hands the
 * result to the list. The auto-refresh toggle resumes or pauses the schedule named by
 * refreshScheduleId and starts or stops the push session. dispose releases the images this class
 * created, the push session and the list.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.DurationUnit;
import com.torrimex.app.session.criteria.ExecutionMode;
import com.torrimex.app.session.criteria.LaunchMode;
import com.torrimex.app.session.criteria.Status;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.ui.criteria.editor.page.MultiSelectionCombo;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.session.TorrimexPushSession;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.sessionruntime.SessionRuntimePlugin;
import com.torrimex.ui.tools.MultiStringInputDialog;
import com.torrimex.ui.tools.binding.UnboundedListCtrl;
import com.torrimex.ui.tools.date.RelativeDateWidget;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.LayoutConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class EditCriteriaComposite extends Composite {

	/**
	 * Relative start of the date range; its default comes from defaultFromDate, and
	 * refreshSessionList always sends its date as "beginDate".
	 */
	protected RelativeDateWidget fromDate;
	protected Text nameSessionText;
	private ToolItem refreshButton;
	protected RelativeDateWidget toDate;
	protected Spinner numberSessionSpinner;
	protected MultiSelectionCombo status;
	protected SessionRuntimeList sessionRuntimeList;
	/**
	 * Starting value of the Max Sessions spinner; when null the spinner starts at 100.
	 */
	protected Integer defaultSessionNumber;
	/**
	 * Number used to build the from-date default string; when null the default is "yesterday"
	 * instead.
	 */
	private Integer defaultFromDate;
	protected UnboundedListCtrl listGroup;
	protected FormToolkit toolkit;
	private Composite criteriaComposite;
	/**
	 * Created when the object is built, before the constructor body runs; this class owns it and
	 * releases it in dispose.
	 */
	private Image refreshImg = ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("refresh16x16.jpg")).createImage(); //$NON-NLS-N$
	private Image dotBtnImg;
	private Image autoRefreshEnable;
	private Image autoRefreshDisable;
	protected ScrolledForm form;
	protected Text configurationText;
	protected Button caseSensitiveBtn;
	protected Text runtimeText;
	protected Text guestHostText;
	protected Text pckId;
	protected Text sessionId;
	protected Text durationFromTxt;
	protected Text durationToTxt;
	protected CCombo durationFromCombo;
	protected CCombo durationToCombo;
	protected MultiSelectionCombo execMode;
	protected MultiSelectionCombo launchMode;
	private ToolItem refreshAuto;
	protected ExpandableComposite ec;
	protected boolean isBinded;
	protected boolean displaySessionChildComboShortText;
	protected Button isSessionChildStandalone;
	/**
	 * Identifier passed to the schedule manager when the auto-refresh toggle is switched on or
	 * off.
	 */
	protected String refreshScheduleId;
	/**
	 * Obtained from the shared Session in the constructor; started when auto-refresh is on (or
	 * when preferences are missing) and always stopped in dispose.
	 */
	private TorrimexPushSession serverPushSession;

	public EditCriteriaComposite(ScrolledForm form, FormToolkit toolkit, int style, String id, Integer defaultSessionNumber, Integer defaultFromDate, SessionRuntimeList list, boolean isBinded, String refreshScheduleId) {
		// The panel's parent is the form body, so form.reflow after expanding or collapsing the
		// advanced section resizes the area that contains it.
		super(form.getBody(), style);

		this.form = form;

		this.toolkit = toolkit;

		this.defaultSessionNumber = defaultSessionNumber;

		this.defaultFromDate = defaultFromDate;

		this.isBinded = isBinded;

		this.refreshScheduleId = refreshScheduleId;

		// If the URL is malformed, the stack trace is printed and dotBtnImg stays null, so the
		// "..." buttons get no image; dispose checks for null before releasing it.
		try {
			dotBtnImg = ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.jface/org/eclipse/jface/images/dots_button.gif")).createImage(); //$NON-NLS-N$
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// The push session must exist before createComposite, because the preference check there
		// may start it immediately.
		serverPushSession = Session.getInstance().createPushSession();
		autoRefreshDisable = ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("refresh_auto_off.png")).createImage(); //$NON-NLS-N$
		autoRefreshEnable = ExtendedImageRegistry.INSTANCE.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("refresh_auto_on.png")).createImage(); //$NON-NLS-N$

		sessionRuntimeList = list;

		// Runs last because building the widgets reads the toolkit, the default values, the images
		// and the push session set above.
		createComposite();

	}

	private void createComposite() {
		GridLayoutFactory.fillDefaults().applyTo(this);
		GridDataFactory.fillDefaults().applyTo(this);

		criteriaComposite = toolkit.createComposite(this, SWT.NONE);
		// The top row uses a six-column grid that the two date widgets and the toolbar are placed
		// into, in creation order.
		GridLayoutFactory.fillDefaults().numColumns(6).applyTo(criteriaComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(criteriaComposite);

		fromDate = new RelativeDateWidget(criteriaComposite, SWT.NONE, "From: ");

		// The default string is "-D" followed by the number, so a value of 7 gives "-D7".
		if (defaultFromDate != null) {
			fromDate.setDefaultValue("-D" + defaultFromDate); //$NON-NLS-N$
		} else {
			fromDate.setDefaultValue("yesterday");
		}
		toDate = new RelativeDateWidget(criteriaComposite, SWT.NONE, "To: ");
		toDate.setDefaultValue("today");
		ToolBar toolbar = new ToolBar(criteriaComposite, SWT.NONE);
		GridDataFactory.fillDefaults().applyTo(toolbar);

		refreshButton = new ToolItem(toolbar, SWT.NONE);
		refreshButton.setImage(refreshImg);
		// Aligns the toolbar to the end of its cell and lets it take spare horizontal space, which
		// pushes the refresh buttons to the right of the date widgets.
		GridData gd = new GridData(GridData.END, SWT.NONE, true, false);
		toolbar.setLayoutData(gd);

		refreshButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// A manual click does not force the refresh (forceRefresh false) and marks it as a
				// user job.
				refreshSessionList(false, true);
			}
		});

		// As a CHECK item it flips its own selection on each click, so the listener below reads
		// the new state rather than keeping its own flag.
		refreshAuto = new ToolItem(toolbar, SWT.CHECK);
		refreshAuto.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (((ToolItem) e.widget).getSelection()) {
					Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
					refreshAuto.setImage(autoRefreshEnable);
					refreshAuto.setToolTipText("Refresh every: " + Session.getInstance().getPreferences().getSessionRefreshFrequency() + " seconds"); //$NON-NLS-N$
					serverPushSession.pushSessionStart();
				} else {
					Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
					refreshAuto.setImage(autoRefreshDisable);
					refreshAuto.setToolTipText(""); //$NON-NLS-N$
					serverPushSession.pushSessionStop();
				}
			}
		});

		// Sets the toggle's initial state from the preferences. When the preferences say refresh
		// is on by default, the push session is started right away. When the preferences are
		// missing, the toggle is shown off and disabled, so isRefreshAutoEnable returns false.
		if (Session.getInstance().getPreferences() != null) {
			if (Session.getInstance().getPreferences().isSessionRefreshEnabledByDefault()) {
				refreshAuto.setImage(autoRefreshEnable);
				refreshAuto.setEnabled(true);
				refreshAuto.setSelection(true);
				refreshAuto.setToolTipText("Refresh every: "+Session.getInstance().getPreferences().getSessionRefreshFrequency() + " seconds"); //$NON-NLS-N$ //$NON-NLS-N$
				serverPushSession.pushSessionStart();
			} else if (!Session.getInstance().getPreferences().isSessionRefreshEnabledByDefault()) {
				refreshAuto.setImage(autoRefreshDisable);
				refreshAuto.setSelection(false);
				refreshAuto.setToolTipText(""); //$NON-NLS-N$
			}
		}
		else {
			refreshAuto.setImage(autoRefreshDisable);
			refreshAuto.setEnabled(false);
			refreshAuto.setToolTipText(""); //$NON-NLS-N$
			serverPushSession.pushSessionStart();
		}

		ec = toolkit.createExpandableComposite(this, ExpandableComposite.TWISTIE | ExpandableComposite.TREE_NODE | ExpandableComposite.CLIENT_INDENT | ExpandableComposite.COMPACT);
		ec.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				// getState is false on collapse: updateCriteriaDesc is called so a subclass can
				// replace the heading with a summary. On expand the heading is reset to "Advanced
				// Settings". In both cases the form is reflowed so its scroll area matches the new
				// height.
				if (!e.getState()) {
					updateCriteriaDesc();
				} else {
					ec.setText("Advanced Settings");
				}
				form.reflow(true);
			};
		});

		ec.setText("Advanced Settings");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(ec);
		GridLayoutFactory.fillDefaults().applyTo(ec);

		Composite advancedComp = toolkit.createComposite(ec, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(advancedComp);
		// Two equal-width columns with a 50-pixel horizontal gap and the platform's default
		// vertical spacing.
		GridLayoutFactory.fillDefaults().spacing(50, LayoutConstants.getSpacing().y).numColumns(2).equalWidth(true).applyTo(advancedComp);

		Composite advancedLeft = toolkit.createComposite(advancedComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(advancedLeft);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedLeft);

		Composite advancedRight = toolkit.createComposite(advancedComp);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(advancedRight);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(advancedRight);

		toolkit.createLabel(advancedLeft, "Name ", SWT.NONE);

		Composite nameComp = toolkit.createComposite(advancedLeft);
		GridDataFactory.fillDefaults().applyTo(nameComp);
		// Three columns: the text with its "..." button, then the "Case sensitive" label, then its
		// checkbox.
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(nameComp);

		// The label is null because "Name " was already placed in advancedLeft's left column; this
		// call only builds the text and button.
		nameSessionText = createMultiStringSelectionComposite(nameComp, null, CriteriaPackage.eINSTANCE.getCriteria_SessionNames());

		toolkit.createLabel(nameComp, "Case sensitive");
		caseSensitiveBtn = toolkit.createButton(nameComp, "", SWT.CHECK);

		configurationText = createMultiStringSelectionComposite(advancedLeft, "Configuration ", CriteriaPackage.eINSTANCE.getCriteria_Configurations());
		runtimeText = createMultiStringSelectionComposite(advancedLeft, "Runtime ", CriteriaPackage.eINSTANCE.getCriteria_Runtimes());

		guestHostText = createMultiStringSelectionComposite(advancedLeft, "Guest Host ", CriteriaPackage.eINSTANCE.getCriteria_GuestHost());
		sessionId = createMultiStringSelectionComposite(advancedLeft, "Session Id ", CriteriaPackage.eINSTANCE.getCriteria_SessionsId());

		Composite spinnerAndChildSessionComp = toolkit.createComposite(advancedLeft, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(4).applyTo(spinnerAndChildSessionComp);
		// Spans both columns of advancedLeft, so the checkbox and spinner take a full row of their
		// own.
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(spinnerAndChildSessionComp);

		Label childSessionsLbl = toolkit.createLabel(spinnerAndChildSessionComp, "Standalone child Sessions");
		childSessionsLbl.setToolTipText("Display child Sessions as standalone Sessions");

		isSessionChildStandalone = toolkit.createButton(spinnerAndChildSessionComp, "", SWT.CHECK); //$NON-NLS-N$

		toolkit.createLabel(spinnerAndChildSessionComp, "Max Sessions");
		numberSessionSpinner = new Spinner(spinnerAndChildSessionComp, SWT.BORDER);
		// Lifts SWT's default maximum of 100 so any count can be entered; 100 is only the starting
		// value when no default session number is given.
		numberSessionSpinner.setMaximum(Integer.MAX_VALUE);
		numberSessionSpinner.setSelection(defaultSessionNumber != null ? defaultSessionNumber : 100);

		// Keys are the Status literals, which refreshSessionList compares selections against; the
		// images come from the shared registry and are not released by this class.
		Map<String, Image> statusSelections = new HashMap<String, Image>();
		statusSelections.put(Status.RUNNING.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Running16x16.png"))); //$NON-NLS-N$
		statusSelections.put(Status.DEAD.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Dead16x16.png"))); //$NON-NLS-N$
		statusSelections.put(Status.ERROR.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Error_16x16.png"))); //$NON-NLS-N$
		statusSelections.put(Status.EXECUTED.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/OK1_16x16.png"))); //$NON-NLS-N$
		statusSelections.put(Status.PREPARED.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Wait16x16.png"))); //$NON-NLS-N$
		statusSelections.put(Status.KILLED.getLiteral(), ExtendedImageRegistry.INSTANCE.getImage(SessionRuntimePlugin.imageDescriptorFromPlugin("com.zenriza.ui.sessionRuntime", "icons/statut/Killed16x16.png"))); //$NON-NLS-N$

		// The overridden get turns a displayed name back into its Status value via Status.get.
		status = new MultiSelectionCombo(advancedRight, "Status"
				, statusSelections) {

			@Override
			public Object get(String name) {
				return Status.get(name);
			}
		};

		toolkit.createLabel(advancedRight, "Duration");

		Composite durationComposite = toolkit.createComposite(advancedRight);
		GridDataFactory.fillDefaults().applyTo(durationComposite);
		GridLayoutFactory.fillDefaults().numColumns(6).applyTo(durationComposite);

		toolkit.createLabel(durationComposite, "between");
		durationFromTxt = toolkit.createText(durationComposite, "");//$NON-NLS-N$
		GridDataFactory.fillDefaults().hint(30, SWT.DEFAULT).applyTo(durationFromTxt);
		// Read-only and created with no initial selection, so getText stays empty until the user
		// picks a unit; in that case refreshSessionList sends the typed number unscaled.
		durationFromCombo = new CCombo(durationComposite, SWT.BORDER | SWT.READ_ONLY);
		GridDataFactory.fillDefaults().grab(true, false).hint(50, SWT.DEFAULT).applyTo(durationFromCombo);
		durationFromCombo.add(DurationUnit.SECOND.getLiteral());
		durationFromCombo.add(DurationUnit.MINUTE.getLiteral());
		durationFromCombo.add(DurationUnit.HOUR.getLiteral());

		toolkit.createLabel(durationComposite, "and");
		durationToTxt = toolkit.createText(durationComposite, "");//$NON-NLS-N$
		GridDataFactory.fillDefaults().hint(30, SWT.DEFAULT).applyTo(durationToTxt);
		durationToCombo = new CCombo(durationComposite, SWT.BORDER | SWT.READ_ONLY);
		GridDataFactory.fillDefaults().grab(true, false).hint(50, SWT.DEFAULT).applyTo(durationToCombo);
		durationToCombo.add(DurationUnit.SECOND.getLiteral());
		durationToCombo.add(DurationUnit.MINUTE.getLiteral());
		durationToCombo.add(DurationUnit.HOUR.getLiteral());

		Map<String, Image> execModeSelections = new HashMap<String, Image>();
		// The images are null, so these entries show text only; the override below maps a name to
		// an ExecutionMode through ExecutionMode.get.
		execModeSelections.put("Memory", null);
		execModeSelections.put("Autonomous", null);
		execMode = new MultiSelectionCombo(advancedRight, "Execution Mode", execModeSelections) {

			@Override
			public Object get(String name) {
				return ExecutionMode.get(name);
			}
		};

		// The eight launch-mode names are plain strings; LaunchMode.get below converts a chosen
		// name back to a LaunchMode.
		Map<String, Image> launchModeSelections = new HashMap<String, Image>();
		launchModeSelections.put("Designer", null);
		launchModeSelections.put("Engine Command", null);
		launchModeSelections.put("Web Interactive", null);
		launchModeSelections.put("Schedule", null);
		launchModeSelections.put("Restart", null);
		launchModeSelections.put("Web Service", null);
		launchModeSelections.put("Action", null);
		launchModeSelections.put("Command line", null);
		launchMode = new MultiSelectionCombo(advancedRight, "Launch Mode", launchModeSelections) {

			@Override
			public Object get(String name) {
				return LaunchMode.get(name);
			}
		};

		pckId = createMultiStringSelectionComposite(advancedRight, "Package Id ", CriteriaPackage.eINSTANCE.getCriteria_PackagesId());
		toolkit.createLabel(advancedRight, "Group by", SWT.NONE);
		listGroup = new UnboundedListCtrl(advancedRight, SWT.NONE, SWT.BORDER, SWT.NONE, "... ");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(listGroup);
		// Makes advancedComp the content that the expandable section shows and hides.
		ec.setClient(advancedComp);

	}

	/**
	 * Does nothing in this class; being protected, it can be overridden.
	 */
	protected void refreshSessionChildComboViewer() {
	}

	/**
	 * Empty here and called when the advanced section collapses; a subclass can override it to set
	 * the collapsed heading.
	 */
	protected void updateCriteriaDesc() {
	}

	/**
	 * Builds a label (when given), a text field and a "..." button that opens a multi-string
	 * dialog, and returns the text field so the caller can read its comma-separated content.
	 */
	private Text createMultiStringSelectionComposite(Composite parent, String label, final EStructuralFeature feature) {
		if (label != null) {
			toolkit.createLabel(parent, label, SWT.NONE);
		}

		Composite comp = toolkit.createComposite(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(comp);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);
		final Text text = toolkit.createText(comp, "");//$NON-NLS-N$
		GridDataFactory.fillDefaults().grab(true, false).applyTo(text);
		Button btn = toolkit.createButton(comp, "", SWT.NONE);
		btn.setImage(dotBtnImg);
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog starts from the field's current text. On OK, the field is replaced
				// with the dialog's elements and the list is refreshed; on cancel nothing changes.
				String input = text.getText();
				MultiStringInputDialog dialog = new MultiStringInputDialog(Display.getCurrent().getActiveShell(), input);
				if (dialog.open() == Window.OK) {
					setAndRefreshMultiStringSelectionComposite(text, dialog.getElements(), feature);
				}
			}
		});
		return text;
	}

	/**
	 * Sets the field and then refreshes right away, so each dialog confirmation triggers a new
	 * query with the same flags as the refresh button.
	 */
	public void setAndRefreshMultiStringSelectionComposite(Text text, String elts, EStructuralFeature feature) {
		text.setText(elts);
		refreshSessionList(false, true);

	}

	/**
	 * Criterion entries keyed by name; adding an existing key replaces its value.
	 */
	Map<String, Object> defaultCriterion = new HashMap<String, Object>();

	public void addDefaultCritera(String key, Object value) {
		defaultCriterion.put(key, value);
	}

	/**
	 * Merged into the criterion after all widget values, so any key here wins. For example, an
	 * override of "nbSessions" to 10 replaces the spinner's value.
	 */
	Map<String, Object> overrideCriterion = new HashMap<String, Object>();

	public void addOverridenCritera(String key, Object value) {
		overrideCriterion.put(key, value);
	}

	public void refreshSessionList(boolean forceRefresh, boolean userJob) {

		// When the session has no selected logs, nothing is built and the list is not refreshed.
		if (!Session.getInstance().isSelectedLogsEmpty()) {

			Map<String, Object> criterion = new HashMap<String, Object>();

			// Basic criterion are set first because they can be overriden
			criterion.put("nbSessions", numberSessionSpinner.getSelection()); //$NON-NLS-N$

			if (!nameSessionText.getText().isEmpty()) {
				// The text is split on commas with no trimming: "a,b" gives ["a","b"], while "a,
				// b" keeps the leading space on "b". Trailing empty pieces are dropped by
				// String.split.
				criterion.put("sessionNames", Arrays.asList(nameSessionText.getText().split(","))); //$NON-NLS-N$
			}
			List<String> statusSelection = status.getSelections();
			if (!statusSelection.isEmpty()) {
				// Each selected Status literal becomes its integer code; for example, choosing
				// RUNNING and KILLED gives [2, -2]. The order follows the combo's selection list.
				List<Integer> selectedStatus = new ArrayList<Integer>();
				for (String statusItem : statusSelection) {
					if (statusItem.equals(Status.RUNNING.getLiteral())) {
						selectedStatus.add(2);
					}
					if (statusItem.equals(Status.DEAD.getLiteral())) {
						selectedStatus.add(-4);
					}
					if (statusItem.equals(Status.ERROR.getLiteral())) {
						selectedStatus.add(-1);
					}
					if (statusItem.equals(Status.EXECUTED.getLiteral())) {
						selectedStatus.add(1);
					}
					if (statusItem.equals(Status.PREPARED.getLiteral())) {
						selectedStatus.add(10);
					}
					if (statusItem.equals(Status.KILLED.getLiteral())) {
						selectedStatus.add(-2);
					}
				}
				criterion.put("statusList", selectedStatus); //$NON-NLS-N$
			}

			List<String> execModeSelection = execMode.getSelections();
			if (!execModeSelection.isEmpty()) {
				List<String> execModes = new ArrayList<String>();
				for (String execModeItem : execModeSelection) {
					execModes.add(execModeItem);
				}
				criterion.put("execModes", execModes); //$NON-NLS-N$
			}

			List<String> launchModeSelection = launchMode.getSelections();
			if (!launchModeSelection.isEmpty()) {
				List<String> launchModes = new ArrayList<String>();
				for (String launchModeItem : launchModeSelection) {
					launchModes.add(launchModeItem);
				}
				criterion.put("launchModes", launchModes); //$NON-NLS-N$
			}

			// Both dates are always sent, whatever getDate returns; the other text filters are
			// added only when their fields are non-empty.
			criterion.put("beginDate", fromDate.getDate()); //$NON-NLS-N$
			criterion.put("endDate", toDate.getDate()); //$NON-NLS-N$
			if (!sessionId.getText().isEmpty()) {
				criterion.put("sessionId", Arrays.asList(sessionId.getText().split(","))); //$NON-NLS-N$
			}

			if (!runtimeText.getText().isEmpty()) {
				criterion.put("runtimes", Arrays.asList(runtimeText.getText().split(","))); //$NON-NLS-N$
			}
			if (!configurationText.getText().isEmpty()) {
				criterion.put("configurations", Arrays.asList(configurationText.getText().split(","))); //$NON-NLS-N$
			}
			if (!guestHostText.getText().isEmpty()) {
				criterion.put("guestHosts", Arrays.asList(guestHostText.getText().split(","))); //$NON-NLS-N$
			}
			// The key is present only when the box is checked, and its value is then always true.
			if (caseSensitiveBtn.getSelection()) {
				criterion.put("sessNamesCaseSensitiv", caseSensitiveBtn.getSelection());//$NON-NLS-N$
			}
			if (!pckId.getText().isEmpty()) {
				criterion.put("pacakgeIds", Arrays.asList(pckId.getText().split(",")));//$NON-NLS-N$
			}
			// Unlike most filters, this key is always present, with value true or false.
			if (isSessionChildStandalone.getSelection()) {
				criterion.put("sessionChildStandalone", true);//$NON-NLS-N$
			} else {
				criterion.put("sessionChildStandalone", false);//$NON-NLS-N$
			}
			// Converts the number to milliseconds using the unit combo. For example, 5 with the
			// minute unit gives 5 * 60000 = 300000. A zero value adds no key. Non-numeric text
			// throws NumberFormatException, which is swallowed, so "minDurationMs" is simply left
			// out. Multiplication uses long arithmetic with no range check.
			if (!durationFromTxt.getText().isEmpty()) {
				try {
					Long minDuration = Long.valueOf(durationFromTxt.getText());
					if (minDuration != 0L) {
						if (durationFromCombo.getText().equals(DurationUnit.SECOND.getLiteral())) {
							minDuration *= 1000L;
						} else if (durationFromCombo.getText().equals(DurationUnit.MINUTE.getLiteral())) {
							minDuration *= 1000L * 60L;
						} else if (durationFromCombo.getText().equals(DurationUnit.HOUR.getLiteral())) {
							minDuration *= 1000L * 60L * 60L;
						}
						criterion.put("minDurationMs", minDuration);//$NON-NLS-N$
					}
				} catch (NumberFormatException e) {
				}
			}
			// Same conversion as the minimum: 2 with the hour unit gives 2 * 3600000 = 7200000 for
			// "maxDurationMs". Zero, empty or non-numeric text leaves the key out.
			if (!durationToTxt.getText().isEmpty()) {
				try {
					Long toDuration = Long.valueOf(durationToTxt.getText());
					if (toDuration != 0L) {
						if (durationToCombo.getText().equals(DurationUnit.SECOND.getLiteral())) {
							toDuration *= 1000L;
						} else if (durationToCombo.getText().equals(DurationUnit.MINUTE.getLiteral())) {
							toDuration *= 1000L * 60L;
						} else if (durationToCombo.getText().equals(DurationUnit.HOUR.getLiteral())) {
							toDuration *= 1000L * 60L * 60L;
						}
						criterion.put("maxDurationMs", toDuration);//$NON-NLS-N$
					}
				} catch (NumberFormatException e) {
				}
			}
			// Override criterion are set last
			criterion.putAll(overrideCriterion);

			// The list is refreshed with this panel's Display and the caller's flags, and then
			// given the newly built criterion.
			sessionRuntimeList.refresh(getDisplay(), forceRefresh, userJob);
			sessionRuntimeList.setCriterion(criterion);

		}
	}

	/**
	 * True only when the toggle exists, is enabled and is checked; a disabled toggle (missing
	 * preferences) reports false even if it were checked.
	 */
	public boolean isRefreshAutoEnable() {
		if (this.refreshAuto != null && this.refreshAuto.isEnabled() && this.refreshAuto.getSelection()) {
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		// Releases only the images this class created. The push session is stopped and the list is
		// disposed and set to null, so getSessionRuntimeList returns null afterwards.
		if (refreshImg != null) {
			refreshImg.dispose();
		}
		if (dotBtnImg != null) {
			dotBtnImg.dispose();
		}
		serverPushSession.pushSessionStop();
		sessionRuntimeList.dispose();
		sessionRuntimeList = null;
		super.dispose();
		// After super.dispose(): the auto-refresh item still shows one of them until then.
		if (autoRefreshEnable != null) {
			autoRefreshEnable.dispose();
		}
		if (autoRefreshDisable != null) {
			autoRefreshDisable.dispose();
		}

	}

	/**
	 * Returns null once dispose has run.
	 */
	public SessionRuntimeList getSessionRuntimeList() {
		return sessionRuntimeList;
	}
}
