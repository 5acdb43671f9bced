/*
 * Builds a form page of preference checkboxes and spinners and binds each one to the Preferences
 * object of the Logs model through one shared DataBindingContext. createFormContent first creates
 * every widget together with its BindingButton or BindingSpinner helper, then bind() attaches
 * those helpers to root.getPreferences(), so the helpers must exist before binding. Each control's
 * enabled flag comes from the session's PARAMETER_PREFERENCES_UPDATE permission, and the helpers
 * receive the EditingDomain. The auto connect checkbox also decides whether the retry interval
 * spinner is enabled. Disposing the page disposes the binding context.
 */
package com.torrimex.ui.execution.logs.page;

import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.BindingButton;
import com.torrimex.ui.tools.binding.BindingSpinner;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class PreferencesPage extends FormPage {
	/**
	 * Cast from the EObject given to the constructor; its Preferences object is the target of
	 * every binding on the page.
	 */
	private Logs root;
	private EditingDomain editingDomain;
	private AdapterFactoryItemDelegator afid;
	/**
	 * One context holds every binding created here, so disposing it in dispose() releases them all
	 * together.
	 */
	private DataBindingContext ctx;
	
	/**
	 * Both form and toolkit are only set in createFormContent, so createPreferenceComposite must
	 * not run before that.
	 */
	private ScrolledForm form;
	private FormToolkit toolkit;
	
	/**
	 * Each preference pairs the SWT control with the helper that links it to one Preferences
	 * feature.
	 */
	private Button displayBuildUnderPckBtn;
	private BindingButton displayBuildUnderPck;
	
	private Button runtimeAutoConnectBtn;
	private BindingButton runtimeAutoConnect;
	
	private Spinner sessionRefreshSpinner;
	/**
	 * Kept as a field because updateIntervalSelectionEnablement toggles it from the auto connect
	 * update strategies.
	 */
	private Spinner retryIntervalSpinner;
	private Spinner sessionTimeoutSpinner;
	
	private BindingSpinner retryInterval;
	private BindingSpinner sessionRefresh;
	private BindingSpinner sessionTimeout;
	
	private Button connectionConfigurationBtn;
	private BindingButton connectionConfiguration;
	
	private Button sessionRefreshEnabledBtn;
	private BindingButton sessionRefreshEnabled;
	
	private BindingButton analyzeAfterBuild;
	private Button analyzeAfterBuildBtn;
	
	private BindingButton hideSessionReportsActions;
	private Button hideSessionReportsActionsBtn;
	private Button retrieveRepoDetailsinSessionReportsBtn;
	private BindingButton retrieveRepoDetailsinSessionReports;
	


	/**
	 * The root must be a Logs instance, or the cast throws ClassCastException. Only model
	 * references are stored here; widgets are created later in createFormContent.
	 */
	public PreferencesPage(FormEditor editor, EObject root, EditingDomain domain, ComposedAdapterFactory adapterFactory) {
		super(editor, "pref_page", "");
		this.root = (Logs) root;
		editingDomain = domain;
		afid = new AdapterFactoryItemDelegator(adapterFactory);
		afid.getText(root);
		ctx = new DataBindingContext();
	}
	
	@Override
	public void dispose() {
		// The bindings are disposed before super.dispose() tears down the page.
		ctx.dispose();
		super.dispose();
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		// A default single-column grid on the form body lets the preference composite fill it.
		GridLayoutFactory.fillDefaults().applyTo(form.getBody());
		// Widgets and helpers must be created first, because bind() calls bind on each helper
		// field and would hit null otherwise.
		createPreferenceComposite();
		bind();
	}
	
	/**
	 * Attaches all ten helpers to the same Preferences object, fetched again from root for each
	 * call. A helper added to the page but not listed here stays unbound.
	 */
	private void bind() {
		displayBuildUnderPck.bind(root.getPreferences());
		runtimeAutoConnect.bind(root.getPreferences());
		retryInterval.bind(root.getPreferences());
		sessionRefresh.bind(root.getPreferences());
		sessionTimeout.bind(root.getPreferences());
		connectionConfiguration.bind(root.getPreferences());
		sessionRefreshEnabled.bind(root.getPreferences());
		analyzeAfterBuild.bind(root.getPreferences());
		hideSessionReportsActions.bind(root.getPreferences());
		retrieveRepoDetailsinSessionReports.bind(root.getPreferences());
	}
	
	private void createPreferenceComposite() {
		Composite prefComposite = toolkit.createComposite(form.getBody(), SWT.NONE);
		// Two columns give each row a label in the first cell and its control in the second. The
		// margins indent the whole block 50 pixels horizontally and 10 vertically.
		GridLayoutFactory
			.fillDefaults()
			.margins(50, 10)
			.spacing(20, 10)
			.numColumns(2)
			.applyTo(prefComposite);
		GridDataFactory
			.fillDefaults()
			.applyTo(prefComposite);
		Group repoGroup = new Group(prefComposite, SWT.NONE);
		repoGroup.setText("Deployments");
		// Spanning both columns makes each group take a full row of the outer grid, while inside
		// it the label and control two-column pattern repeats.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(repoGroup);
		GridLayoutFactory.fillDefaults()
			.margins(10, 10)
			.numColumns(2)
			.applyTo(repoGroup);
		toolkit.createLabel(repoGroup, "Display Builds under Packages");
		// The enabled flag comes from the session permission for updating preferences, and the
		// same check is repeated for every control.
		displayBuildUnderPckBtn = ActivityManager.createButton(toolkit, repoGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		displayBuildUnderPck = new BindingButton(ctx, displayBuildUnderPckBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_DisplayBuildUnderPackage(), 
				editingDomain);
		
		toolkit.createLabel(repoGroup, "Analyze Runtime after building new version");
		analyzeAfterBuildBtn = ActivityManager.createButton(toolkit, repoGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		analyzeAfterBuild = new BindingButton(ctx, analyzeAfterBuildBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_AnalyzeAfterBuild(), 
				editingDomain);
		
		toolkit.createLabel(repoGroup, "Enable check connections on Configurations");
		connectionConfigurationBtn = ActivityManager.createButton(toolkit, repoGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		connectionConfiguration = new BindingButton(ctx, connectionConfigurationBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_CheckConnectionsOnConfiguration(),
				editingDomain);
		
		Group sessReportGroup = new Group(prefComposite, SWT.NONE);
		sessReportGroup.setText("Session Reports");
		GridDataFactory.fillDefaults().span(2, 1).applyTo(sessReportGroup);
		GridLayoutFactory.fillDefaults()
			.margins(10, 10)
			.numColumns(2)
			.applyTo(sessReportGroup);
		
		toolkit.createLabel(sessReportGroup, "Auto connect Runtimes");
		runtimeAutoConnectBtn = ActivityManager.createButton(toolkit, sessReportGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		// Both strategies run the same hook before the default set, so the retry spinner's enabled
		// state follows the auto connect value in whichever direction the binding pushes it. The
		// value is cast to Boolean, and a null would fail when unboxed in
		// updateIntervalSelectionEnablement.
		EMFUpdateValueStrategy autoConnectValueUpdateStrategy = new EMFUpdateValueStrategy() {
			protected IStatus doSet(IObservableValue observableValue, Object value) {
                updateIntervalSelectionEnablement((Boolean) value);
                return super.doSet(observableValue, value);
			}
		};
		EMFUpdateValueStrategy autoConnectModelUpdateStrategy = new EMFUpdateValueStrategy() {
			protected IStatus doSet(IObservableValue observableValue, Object value) {
                updateIntervalSelectionEnablement((Boolean) value);
                return super.doSet(observableValue, value);
            }
		};
		runtimeAutoConnect = new BindingButton(ctx, runtimeAutoConnectBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_AutoConnectRuntimes(), 
				editingDomain, autoConnectValueUpdateStrategy, autoConnectModelUpdateStrategy);
		
		toolkit.createLabel(sessReportGroup, "Runtime connection retry interval");
		// The spinner and its unit label share a nested two-column composite, so together they
		// fill the single control cell of this row.
		Composite retryComposite = toolkit.createComposite(sessReportGroup);
		GridLayoutFactory
			.fillDefaults()
			.numColumns(2)
			.applyTo(retryComposite);
		GridDataFactory
			.fillDefaults()
			.applyTo(retryComposite);
		retryIntervalSpinner = ActivityManager.createSpinner(toolkit, retryComposite,
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		// The retry interval ranges from 5 to 300 seconds. SWT clamps any value set outside that
		// range.
		retryIntervalSpinner.setMaximum(300);
		retryIntervalSpinner.setMinimum(5);
		retryInterval = new BindingSpinner(ctx, retryIntervalSpinner, null, 
				LogsPackage.eINSTANCE.getPreferences_RuntimeAutoConnnectRetryInterval(), editingDomain);
		toolkit.createLabel(retryComposite, "seconds");
		
		
		toolkit.createLabel(sessReportGroup, "Auto refresh enabled by default");
		sessionRefreshEnabledBtn = ActivityManager.createButton(toolkit, sessReportGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		sessionRefreshEnabled = new BindingButton(ctx, sessionRefreshEnabledBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_SessionRefreshEnabledByDefault(), 
				editingDomain);
		
		toolkit.createLabel(sessReportGroup, "Session refresh frequency");
		Composite sessionRefreshComposite = toolkit.createComposite(sessReportGroup);
		GridLayoutFactory
			.fillDefaults()
			.numColumns(2)
			.applyTo(sessionRefreshComposite);
		GridDataFactory
			.fillDefaults()
			.applyTo(sessionRefreshComposite);
		sessionRefreshSpinner = ActivityManager.createSpinner(toolkit, sessionRefreshComposite,
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		sessionRefreshSpinner.setMaximum(300);
		// The refresh frequency ranges from 10 to 300 seconds.
		sessionRefreshSpinner.setMinimum(10);
		sessionRefresh = new BindingSpinner(ctx, sessionRefreshSpinner, null, 
				LogsPackage.eINSTANCE.getPreferences_SessionRefreshFrequency(), editingDomain);
		toolkit.createLabel(sessionRefreshComposite, "seconds");
		
		toolkit.createLabel(sessReportGroup, "Hide Actions in Session Reports");
		hideSessionReportsActionsBtn = ActivityManager.createButton(toolkit, sessReportGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		hideSessionReportsActions = new BindingButton(ctx, hideSessionReportsActionsBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_HideSessionsActions(), editingDomain);
		toolkit.createLabel(sessReportGroup, "Retrieve Deployments details in Session Reports");
		retrieveRepoDetailsinSessionReportsBtn = ActivityManager.createButton(toolkit, sessReportGroup, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		retrieveRepoDetailsinSessionReports = new BindingButton(ctx, retrieveRepoDetailsinSessionReportsBtn, null, 
				LogsPackage.eINSTANCE.getPreferences_RetrieveRepoFromSessionReports(), editingDomain);
		
		// The timeout row sits directly in the outer two-column composite, outside both groups.
		// Its spinner keeps SWT's default range because no limits are set.
		toolkit.createLabel(prefComposite, "HTTP Sessions timeout");
		Composite sessionTimeoutComposite = toolkit.createComposite(prefComposite);
		GridLayoutFactory
			.fillDefaults()
			.numColumns(2)
			.applyTo(sessionTimeoutComposite);
		GridDataFactory
			.fillDefaults()
			.applyTo(sessionTimeoutComposite);
		sessionTimeoutSpinner = ActivityManager.createSpinner(toolkit, sessionTimeoutComposite,
				Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE) );
		sessionTimeout = new BindingSpinner(ctx, sessionTimeoutSpinner, null, 
				LogsPackage.eINSTANCE.getPreferences_HTTPSessionTimeout(), editingDomain);
		toolkit.createLabel(sessionTimeoutComposite, "minutes");
		
	
	}										   

	// The retry interval is only editable while auto connect is enabled and the user may update preferences
	private void updateIntervalSelectionEnablement(Boolean value) {
		// Example: if auto connect is true but the user lacks update permission, the result is
		// false and the spinner stays disabled. If auto connect is false, the spinner is disabled
		// whatever the permission.
		retryIntervalSpinner.setEnabled(value && Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_UPDATE));
	}
}
