/*
 * Provides the editor page that lists the Runtime entries of a Logs model and edits the selected
 * one through data bindings. The constructor registers a content adapter on the root so that a
 * name change anywhere in the model refreshes the page, and dispose removes that adapter.
 * createFormContent builds the widgets and their bindings; after that, each selectionChanged call
 * re-points every binding at the chosen runtime and stores it for the Test button. New runtimes
 * are added through the editing domain's command stack, from addElement or, when the editor input
 * asks for one on opening, from a hidden browser's load-completed event.
 */
package com.torrimex.ui.execution.logs.page;

import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.util.LogsEditorInput;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.OnClickMouseListener;
import com.torrimex.ui.tools.ProgressBarPopUp;
import com.torrimex.ui.tools.binding.BindingButton;
import com.torrimex.ui.tools.binding.BindingText;
import com.torrimex.ui.tools.pages.Page;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class RuntimePage extends Page {

	/** Link to the current runtime */
	private Runtime runtime;

	private Text nameText;
	private Text portText;
	private Text hostText;
	private Button isSetableButton;
	private Button testButton;
	/**
	 * Used twice in createEditSection: as the port field's error decoration text and as the
	 * message given to the number validator.
	 */
	private String errorText = "Must be a number";
	private Button showInNavigatorButton;
	private Button dataBaseConnectionButton;
	/**
	 * Set only in the constructor, from the editor input, and read in createEditSection to decide
	 * whether to build the hidden browser that adds a runtime.
	 */
	private boolean createNewRuntime = false;
	/**
	 * Kept in a field so that dispose removes the same instance the constructor added.
	 */
	private EContentAdapter adapter;

	private Text userText;
	/**
	 * Each Binding field links one widget to one model feature; selectionChanged rebinds all eight
	 * to the current runtime.
	 */
	private BindingText user;
	private Text passwordText;
	private BindingText password;
	
	private BindingText name;
	private BindingText port;
	private BindingText host;
	private BindingButton isSetable;
	private BindingButton showInNavigator;
	private BindingButton dataBaseConnection;

	/**
	 * Constructor
	 *
	 * @param editor
	 * @param logs
	 * @param domain
	 * @param adapterFactory
	 */
	public RuntimePage(final FormEditor editor, final Logs logs, final EditingDomain domain, final ComposedAdapterFactory adapterFactory) {
		// The session's create and delete permissions for runtimes are evaluated once, here, and
		// handed to the base page.
		super(editor, logs, domain, adapterFactory, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_CREATE),
				Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_DELETE),"runtime_page");
		
		// The instanceof test guards the cast; any other kind of editor input leaves
		// createNewRuntime false.
		if (editor.getEditorInput() instanceof LogsEditorInput && ((LogsEditorInput) editor.getEditorInput()).getNewRuntimeOnOpening()) {
			this.createNewRuntime = true;
		}
		// EContentAdapter receives notifications from the root and everything it contains, so a
		// rename of any runtime reaches this listener.
		this.adapter = new EContentAdapter() {
			public void notifyChanged(final Notification notification) {
				// Only the Log name feature triggers a refresh, because the name is what the list
				// displays and sorts on.
				if (notification.getFeature() == LogsPackage.eINSTANCE.getLog_Name()) {
					RuntimePage.this.refresh();
				}
				// The super call is what lets EContentAdapter attach itself to newly added
				// children and detach from removed ones; without it, later runtimes would not
				// trigger refreshes.
				super.notifyChanged(notification);
			}
		};
		// root is inherited from Page, filled by the super constructor with the Logs passed in.
		this.root.eAdapters().add(this.adapter);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getElements() {
		// Returns the runtimes in list order as a new array; display order comes from
		// compareForTableSorting.
		return ((Logs) this.root).getRuntime().toArray();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Both checks guard against removing from a null root or removing a null adapter.
		if (this.root != null && this.adapter != null) {
			this.root.eAdapters().remove(this.adapter);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(final EObject element) {

		// The cast throws ClassCastException for anything but a Runtime. The bindings are created
		// in createEditSection, so this must not run before the form content exists.
		this.runtime = (Runtime) element;
		this.host.bind(this.runtime);
		this.port.bind(this.runtime);
		this.name.bind(this.runtime);
		this.isSetable.bind(this.runtime);
		this.dataBaseConnection.bind(this.runtime);
		this.user.bind(this.runtime);
		this.password.bind(this.runtime);
		this.showInNavigator.bind(this.runtime);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EObject addElement() {
		final Runtime runtime = LogsFactory.eINSTANCE.createRuntime();
		// Adding through the command stack rather than to the list directly makes the addition an
		// undoable command of the editing domain.
		this.editingDomain.getCommandStack().execute(new AddCommand(this.editingDomain, (Logs) this.root, LogsPackage.eINSTANCE.getLogs_Runtime(), runtime));
		// The new runtime is returned so the caller can select it.
		return runtime;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		// The base page builds the form and sets the form, toolkit and client fields that
		// createEditSection uses.
		super.createFormContent(managedForm, "Runtime Edition Page", null, null);

		// Other sections
		this.createEditSection(this.form, this.toolkit, "Properties");
	}

	/**
	 * Create the edition section of the runtime
	 *
	 * @param form
	 * @param toolkit
	 */
	private void createEditSection(final ScrolledForm form, final FormToolkit toolkit, final String title) {
		// Text fields go in their own two-column composite: each label fills column one and its
		// field column two.
		final Composite textComp = toolkit.createComposite(this.client, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(textComp);
		// The composite grabs horizontal space and spans two columns of the client.
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(textComp);

		// Added the design part
		toolkit.createLabel(textComp, "Name");

		// Each widget is created with the runtime-update permission from the session.
		this.nameText = ActivityManager.createText(toolkit, textComp, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.name = new BindingText(this.ctx, this.nameText, null, LogsPackage.eINSTANCE.getLog_Name(), this.editingDomain);

		toolkit.createLabel(textComp, "Host");

		this.hostText = ActivityManager.createText(toolkit, textComp, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.hostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.host = new BindingText(this.ctx, this.hostText, null, LogsPackage.eINSTANCE.getRuntime_Host(), this.editingDomain);

		toolkit.createLabel(textComp, "Port");

		this.portText = ActivityManager.createText(toolkit, textComp, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The error decoration is anchored at the port field's top-left corner and uses the
		// registry's standard error image.
		final ControlDecoration controlDecoration = new ControlDecoration(this.portText, SWT.LEFT | SWT.TOP);
		final FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		controlDecoration.setDescriptionText(this.errorText);
		controlDecoration.setImage(fieldDecoration.getImage());
		// The validator gets both the message and the decoration.
		final NumberRequiredValidator nbValidator = new NumberRequiredValidator(this.errorText, controlDecoration);

		this.port = new BindingText(this.ctx, this.portText, null, LogsPackage.eINSTANCE.getRuntime_Port(), this.editingDomain);
		// The validator is attached to the widget side of the port binding, so it checks the text
		// typed in the field.
		this.port.setTargetValidator(nbValidator);

		// User and password
		toolkit.createLabel(textComp, "User");

		this.userText = ActivityManager.createText(toolkit, textComp, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.userText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.user = new BindingText(this.ctx, this.userText, null, LogsPackage.eINSTANCE.getRuntime_User(), this.editingDomain);

		toolkit.createLabel(textComp, "Password");

		// SWT.PASSWORD makes the field mask the characters typed.
		this.passwordText = ActivityManager.createText(toolkit, SWT.PASSWORD, textComp, Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The two extra strategies convert the password: the first encrypts a string with
		// EngineLog, the second decrypts one, and non-string values fall through to the default
		// EMF conversion.
		this.password = new BindingText(this.ctx, this.passwordText, null, LogsPackage.eINSTANCE.getRuntime_Password(), this.editingDomain,
				new EMFUpdateValueStrategy() {
					@Override
					public Object convert(Object value) {
						if (value instanceof String) {
							// An empty string is still passed to encryptPassword rather than being
							// stored as is.
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.encryptPassword((String) value);
						} else {
							return super.convert(value);
						}
					}
				}, new EMFUpdateValueStrategy() {
					@Override
					public Object convert(Object value) {
						// Unlike the first strategy, this one also accepts null: null is turned
						// into "" and decrypted.
						if (value == null || value instanceof String) {
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.decryptPassword((String) value);
						} else {
							return super.convert(value);
						}
					}
				});

		// isSetable
		final Composite checkComp = toolkit.createComposite(this.client);
		// Two columns hold label and checkbox pairs. After three pairs, the Test button takes the
		// first cell of a fourth row.
		final GridLayout checkCompLayout = new GridLayout();
		checkCompLayout.numColumns = 2;
		checkComp.setLayout(checkCompLayout);

		toolkit.createLabel(checkComp, "Show in logs selection");

		this.isSetableButton = ActivityManager.createButton(toolkit, checkComp, SWT.CHECK, "", Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		this.isSetable = new BindingButton(this.ctx, this.isSetableButton, null, LogsPackage.eINSTANCE.getLog_Settable(), this.editingDomain);

		// showInNavigator
		toolkit.createLabel(checkComp, "Hide in navigator");

		this.showInNavigatorButton = ActivityManager.createButton(toolkit, checkComp, SWT.CHECK, "", Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		// The checkbox is bound to the hide-in-navigator feature, so a ticked box means the
		// runtime is hidden.
		this.showInNavigator = new BindingButton(this.ctx, this.showInNavigatorButton, null, LogsPackage.eINSTANCE.getRuntime_HideInNavigator(), this.editingDomain);

		// dataBaseConnection
		toolkit.createLabel(checkComp, "Disable log database proxy");

		this.dataBaseConnectionButton = ActivityManager.createButton(toolkit, checkComp, SWT.CHECK, "", Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_UPDATE));
		// The checkbox labelled for the database proxy is bound to the runtime's no-session-access
		// feature.
		this.dataBaseConnection = new BindingButton(this.ctx, this.dataBaseConnectionButton, null, LogsPackage.eINSTANCE.getRuntime_NoSessionAccess(), this.editingDomain);

		// Test button
		this.testButton = ActivityManager.createButton(toolkit, checkComp, SWT.NONE, "Test", Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_TEST));
		// The Test button needs its own permission, PARAMETER_RUNTIME_TEST, to be enabled.
		this.testButton.addMouseListener(new OnClickMouseListener() {
			@Override
			public void mouseUp(final MouseEvent e) {
				// ProgressBarPopUp runs execute while showing a progress bar; returning null gives
				// no result text.
				final ProgressBarPopUp progressPopUp = new ProgressBarPopUp() {
					@Override
					public String execute() throws Throwable {
						// Reads host, port, user and password from the model object saved by
						// selectionChanged at click time, not from the widgets. Text the bindings
						// have not pushed to the model is therefore not tested. The log directory
						// path is passed as a string.
						Session.getInstance().getEngineSessionManagerWrapper().testRuntime(RuntimePage.this.runtime.getHost(), RuntimePage.this.runtime.getPort(),
								RuntimePage.this.runtime.getUser(), RuntimePage.this.runtime.getPassword(), ResourcePluginTorrimex.getDefault().getTorrimexLogDirectoryIPath().toString());
						return null;
					}
				};
				progressPopUp.executeProgessBar();
			}
		});

		// BrowserListener
		if (this.createNewRuntime) {
			// The browser is sized 0 by 0, so it takes no visible space; it only serves as an
			// event source.
			final Browser browser = new Browser(this.client, SWT.NONE);
			GridDataFactory.fillDefaults().hint(0, 0).applyTo(browser);
			browser.addProgressListener(new ProgressListener() {
				@Override
				public void changed(final ProgressEvent event) {
				}

				@Override
				public void completed(final ProgressEvent event) {
					// Each completed event adds another runtime through addElement and selects it
					// in the page.
					final EObject newItem = RuntimePage.this.addElement();
					RuntimePage.this.setNewItemSelected(newItem);
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cleanClient() {
		// Only name, host, port and the show-in-logs checkbox are reset; user, password and the
		// other two checkboxes keep their values.
		this.nameText.setText("");
		this.hostText.setText("");
		this.portText.setText("");
		this.isSetableButton.setSelection(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareForTableSorting(final Object e1, final Object e2) {
		// Null names sort after all named runtimes and equal to each other; other names use
		// case-sensitive String.compareTo. For example, "b", null, "a", "Z" sort as "Z", "a", "b",
		// null.
		if (((Runtime) e1).getName() == null && ((Runtime) e2).getName() == null) {
			return 0;
		} else if (((Runtime) e1).getName() == null && ((Runtime) e2).getName() != null) {
			return 1;
		} else if (((Runtime) e1).getName() != null && ((Runtime) e2).getName() == null) {
			return -1;
		} else {
			return ((Runtime) e1).getName().compareTo(((Runtime) e2).getName());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean filterMatch(final Object element, final String searchString) {
		Runtime runtime;

		runtime = (Runtime) element;
		// matches() treats searchString as a regular expression over the whole name; the table
		// filter wraps the typed text in ".*", so "rt" matches "rt1". A malformed pattern throws,
		// which the table filter takes as no match, and a null name never matches.
		if (runtime.getName() != null && runtime.getName().matches(searchString)) {
			return true;
		}
		return false;
	}
}
