/*
 * Lists the Rdbms entries held by a Logs root and edits the one selected in the table through the
 * EMF editing domain. The form is built once in createFormContent, and each later selection
 * re-points every binding at the newly chosen entry. A Connection group holds a JDBC/JNDI radio
 * pair with the fields for each, a Tables group holds schema and prefix, and a checkbox and a Test
 * button follow. AutoInit asks for a host and port, fetches properties from the engine and writes
 * those that match attributes onto the selected entry. Test sends the entry's connection settings
 * to the engine session, and session permissions decide which widgets are editable.
 */
package com.torrimex.ui.execution.logs.page;

import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.ui.tools.activity.ActivityManager;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.DataSourceTypeType;
import com.torrimex.app.execution.logs.Logs;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.ProgressBarPopUp;
import com.torrimex.ui.tools.binding.BindingButton;
import com.torrimex.ui.tools.binding.BindingRadioButtons;
import com.torrimex.ui.tools.binding.BindingText;
import com.torrimex.ui.tools.forms.Tools;
import com.torrimex.ui.tools.pages.Page;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Page permettant l'affichage des propriétés d'un Rdbms.
 * 
 */

public class RdbmsPage extends Page {
	/**
	 * Each BindingText pairs one Text widget with one model attribute. All of them are created in
	 * createEditSection and bound to an entry only in selectionChanged, so they are null until the
	 * form content has been built.
	 */
	private BindingText driver;
	private BindingText url;
	private BindingText user;
	private BindingText password;
	private BindingText schema;
	private BindingText prefix;
	private BindingText name;
	private BindingText datasourceName;
	private Button testButton;
	private Button initButton;
	private BindingButton isSetable;

	/**
	 * The entry currently shown, set by selectionChanged and read by the Test and AutoInit paths.
	 * It stays null until the first selection.
	 */
	private Rdbms rdbms;
	// Ensemble des widgets composant la page.
	private Button isSetableButton;
	private Text prefixText;
	private Text schemaText;
	private Text passwordText;
	private Text userText;
	private Text urlText;
	private Text nameText;
	private Text driverText;
	private Text dataSourceNameText;
	private StackLayout stackLayout;
	private Composite rdbmsComp;
	private Composite jndiComp;
	private Composite stackComposite;
    private BindingRadioButtons dataSourceTypeBinding;

	// l'adapter sert à actualiser la page dans le cas où le nom du rdbms est changé
	private EContentAdapter adapter = new EContentAdapter() {
		@Override
		public void notifyChanged(Notification notification) {
			// Comparing features by identity works because EMF features are single instances
			// reached through the package. Only name changes trigger refresh; other changes still
			// reach the super call.
			if (notification.getFeature() == LogsPackage.eINSTANCE.getLog_Name()) {
				refresh();
			}
			// The super call lets EContentAdapter attach itself to objects added under the root
			// and detach from removed ones. Without it, renaming an Rdbms added later would not
			// refresh the page.
			super.notifyChanged(notification);
		}
	};

	/**
	 * Constructeur de {@link RdbmsPage} .
	 * 
	 * @param editor
	 *            : l'editeur
	 * @param logs
	 *            : l'élément racine
	 * @param domain
	 *            : le {@link EditingDomain} de l'application
	 * @param adapterFactory
	 *            : le {@link ComposedAdapterFactory}
	 */
	public RdbmsPage(FormEditor editor, Logs logs, EditingDomain domain, ComposedAdapterFactory adapterFactory) {
		// The create and delete permissions are read from the session once, when the page is
		// constructed, and passed to the base page.
		super(editor, logs, domain, adapterFactory, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_CREATE),
				Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_DELETE), "rdbms_page");
		// An EContentAdapter on the root also receives notifications from every contained object,
		// so it catches name changes on each Rdbms, not just on the root.
		root.eAdapters().add(adapter);
	}

	@Override
	public Object[] getElements() {
		// The table shows the Rdbms children in list order; compareForTableSorting supplies the
		// sorted order.
		return ((Logs) root).getRdbms().toArray();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (root != null && adapter != null) {
			// Removing the adapter from the root also detaches it from the contained objects, so
			// model changes no longer call refresh on a disposed page.
			root.eAdapters().remove(adapter);
		}
	}

	@Override
	public void selectionChanged(EObject element) {
		// The element must be an Rdbms, or the cast throws ClassCastException. Each binding is
		// re-pointed at the same entry; the radio binding uses setEObject instead of bind.
		rdbms = (Rdbms) element;
		name.bind(rdbms);
		driver.bind(rdbms);
		url.bind(rdbms);
		password.bind(rdbms);
		schema.bind(rdbms);
		prefix.bind(rdbms);
		user.bind(rdbms);
		isSetable.bind(rdbms);
		datasourceName.bind(rdbms);
		dataSourceTypeBinding.setEObject(rdbms);
	}
	
	private void updateDataSourceCombo() {
		// A null entry or a null type leaves the layout untouched. A type other than JNDI or JDBC
		// skips both branches but still relayouts.
		if (rdbms != null && rdbms.getDataSourceType() != null) {
	        if (rdbms.getDataSourceType().equals(DataSourceTypeType.JNDI)) {
	            stackLayout.topControl = jndiComp;
	            initButton.setEnabled(false);
	        } else if (rdbms.getDataSourceType().equals(DataSourceTypeType.JDBC)) {
	            stackLayout.topControl = rdbmsComp;
	            // Under JDBC, AutoInit is enabled only if the user holds both the runtime-init and
	            // update permissions; under JNDI it is always disabled.
	            initButton.setEnabled(isAutoInitenable());
	        }
	        // The stack shows a new top control only after its composite is laid out again.
	        stackComposite.layout();
		}
    }

	@Override
	public EObject addElement() {
		Rdbms rdbms = LogsFactory.eINSTANCE.createRdbms();
		// A new entry starts as JDBC, so the Standard fields apply to it until the user picks
		// Datasource.
		rdbms.setDataSourceType(DataSourceTypeType.JDBC);
		// Adding through the command stack keeps the creation undoable like any other edit, and
		// the content adapter then attaches to the new entry.
		editingDomain.getCommandStack()
				.execute(new AddCommand(editingDomain, (Logs) root, LogsPackage.eINSTANCE.getLogs_Rdbms(), rdbms));
		return rdbms;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm, "Rdbms Edition Page", null, null);
		createEditSection(form, toolkit, "Properties");

	}
	
	private boolean isAutoInitenable() {
		// Both permissions are required. The same check drives the AutoInit button, the Standard
		// radio listener and updateDataSourceCombo.
		return Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_RUNTIME_INIT) && Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE);
	}

	/**
	 * Création de la section d'édition des propriétés d'un {@link Rdbms}.
	 * 
	 * @param form
	 *            : Le {@link ScrolledForm} parent
	 * @param toolkit
	 *            : Le {@link FormToolkit} parent
	 * @param title
	 *            : Le titre de la section
	 */
	private void createEditSection(ScrolledForm form, FormToolkit toolkit, String title) {
		
		// Le nom du rdbms
		Composite nameComp = toolkit.createComposite(client);
		// Two columns hold the label and the field, and the composite spans both columns of the
		// client.
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(nameComp);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(nameComp);

		toolkit.createLabel(nameComp, "Name");
		nameText = ActivityManager.createText(toolkit, nameComp,
				Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The binding knows only its feature here; its target object is set later by
		// selectionChanged.
		name = new BindingText(ctx, nameText, null, LogsPackage.eINSTANCE.getLog_Name(), editingDomain);

		Group connectionGroup = new org.eclipse.swt.widgets.Group(client, SWT.NONE);
		connectionGroup.setBackground(client.getBackground());
		GridLayout connectionGroupLayout = new GridLayout(2, false);
		connectionGroup.setLayout(connectionGroupLayout);
		connectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		connectionGroup.setText("Connection");
		
		dataSourceTypeBinding = new BindingRadioButtons(connectionGroup, toolkit,
                LogsPackage.eINSTANCE.getRdbms_DataSourceType(), editingDomain);
        // This listener uses rdbmsComp and initButton, which are created further down. That works
        // because it runs only on a user click, after the whole section is built. The JDBC fields
        // are enabled only for users allowed to auto-initialise.
        dataSourceTypeBinding.addRadioButton("Standard", DataSourceTypeType.JDBC).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rdbmsComp.setEnabled(isAutoInitenable());
                jndiComp.setEnabled(false);
                initButton.setEnabled(isAutoInitenable());
            }
        });
		
		// The initial enabled state comes from the session permissions; the radio listeners change
		// it afterwards.
		initButton = ActivityManager.createButton(toolkit, connectionGroup, SWT.NONE, "AutoInit", isAutoInitenable());
		initButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		// The listener reacts on mouseUp rather than on a selection event, and it copies the
		// dialog's host and port into its own fields before the background task reads them.
		initButton.addMouseListener(new MouseListener() {

			private String host;
			private int port;

			@Override
			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {

				AutoInitDialog autoInitDialog = new AutoInitDialog(client.getShell());

				// Any result other than OK, such as closing or cancelling the dialog, leaves the
				// entry unchanged.
				if (autoInitDialog.openDialog() == Dialog.OK) {
					port = autoInitDialog.getAutoInitPort();
					host = autoInitDialog.getAutoInitHost();

					ProgressBarPopUp progressPopUp = new ProgressBarPopUp(false) {

						@Override
						public String execute() throws Throwable {
							// The map is keyed by attribute name, and every attribute of Rdbms,
							// inherited ones included, is looked up. For example, a map holding
							// "url", "driver" and an unknown key updates url and driver and
							// ignores the third. Attributes absent from the map keep their values.
							Map<String, Object> autoInitData = EngineSessionManager.getRdbmsProperties(host, port);
							// Les valeurs sont modifiées via l'IItemPropertyDescriptor associé à chaque attribut.
							for (EAttribute attribut : LogsPackage.eINSTANCE.getRdbms().getEAllAttributes()) {
								if (autoInitData.containsKey(attribut.getName())) {
									IItemPropertyDescriptor descriptor = Tools.getItemPropertyDescriptor(getSelectedElement(), attribut, afid);
									descriptor.setPropertyValue(getSelectedElement(), autoInitData.get(attribut.getName()));
								}
							}
							return null;
						}
					};
					progressPopUp.executeProgessBar();
				}
			}

			@Override
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
			}

		});

		/*
		 * Les différentes propriétés de base de l'objet
		 */
		rdbmsComp = toolkit.createComposite(connectionGroup);
		GridData rdbmsCompGD = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns lets the JDBC fields take the full width of the two-column
		// Connection group.
		rdbmsCompGD.horizontalSpan = 2;
		rdbmsComp.setLayoutData(rdbmsCompGD);
		GridLayout rdbmsLayout = new GridLayout(2, false);
		rdbmsLayout.marginHeight = 0;
		rdbmsLayout.marginBottom = 5;
		rdbmsLayout.marginWidth = 0;
		rdbmsComp.setLayout(rdbmsLayout);
		toolkit.createLabel(rdbmsComp, "Driver");
		driverText = ActivityManager.createText(toolkit, rdbmsComp, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		driverText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		driver = new BindingText(ctx, driverText, null, LogsPackage.eINSTANCE.getRdbms_Driver(), editingDomain);

		toolkit.createLabel(rdbmsComp, "Url");
		urlText = ActivityManager.createText(toolkit, rdbmsComp, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		url = new BindingText(ctx, urlText, null, LogsPackage.eINSTANCE.getRdbms_Url(), editingDomain);

		toolkit.createLabel(rdbmsComp, "User");
		userText = ActivityManager.createText(toolkit, rdbmsComp, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		userText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		user = new BindingText(ctx, userText, null, LogsPackage.eINSTANCE.getRdbms_User(), editingDomain);

		toolkit.createLabel(rdbmsComp, "Password");
		// SWT.PASSWORD masks the typed characters; the strategies below handle conversion between
		// the widget and the model.
		passwordText = ActivityManager.createText(toolkit, SWT.PASSWORD, rdbmsComp,
				Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The two strategies pass a non-empty password string through EngineLog.encryptPassword and
		// EngineLog.decryptPassword respectively, and an empty string is passed in as "". Values
		// that are not strings fall back to the default EMF conversion. The Test button applies
		// decryptPassword to the stored password, so changing one side means checking that call
		// too.
		password = new BindingText(ctx, passwordText, null, LogsPackage.eINSTANCE.getRdbms_Password(), editingDomain,
				new EMFUpdateValueStrategy() {
					@Override
					public Object convert(Object value) {
						if (value instanceof String) {
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.encryptPassword((String) value);
						}
						return super.convert(value);
					}
				}, new EMFUpdateValueStrategy() {
					@Override
					public Object convert(Object value) {
						if (value instanceof String) {
							if (value == null || ((String) value).isEmpty()) {
								value = "";
							}
							return EngineLog.decryptPassword((String) value);
						}
						return super.convert(value);
					}
				});
		
		// Choosing Datasource disables the JDBC fields and AutoInit whatever the user's
		// permissions, and enables the JNDI field.
		dataSourceTypeBinding.addRadioButton("Datasource", DataSourceTypeType.JNDI).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                rdbmsComp.setEnabled(false);
                jndiComp.setEnabled(true);
                initButton.setEnabled(false);
            }
        });

		// label for spacing
		toolkit.createLabel(connectionGroup, "");

		// jndi composite
		GridLayout jndiLayout = new GridLayout(2, false);
		jndiLayout.marginHeight = 0;
		jndiLayout.marginWidth = 0;
		jndiComp = toolkit.createComposite(connectionGroup);
		GridData jndiCompGD = new GridData(GridData.FILL_HORIZONTAL);
		jndiCompGD.horizontalSpan = 2;
		// Like rdbmsComp, this composite spans both columns of the Connection group.
		jndiComp.setLayoutData(jndiCompGD);
		jndiComp.setLayout(jndiLayout);
		// datasource name
		toolkit.createLabel(jndiComp, "Datasource name");
		dataSourceNameText = ActivityManager.createText(toolkit, jndiComp, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		dataSourceNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		datasourceName = new BindingText(ctx,dataSourceNameText, null, LogsPackage.eINSTANCE.getRdbms_DataSourceName(), editingDomain);

		
		// Schema and prefix sit outside the connection-type fields because the Test button sends
		// them for both JNDI and JDBC.
		Group group = new org.eclipse.swt.widgets.Group(client, SWT.NONE);
		group.setBackground(client.getBackground());
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		group.setText("Tables");

		/*
		 * Les propriétés Schema, Prefix pour les tables
		 */
		toolkit.createLabel(group, "Schema");
		schemaText = ActivityManager.createText(toolkit, group, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		schemaText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		schema = new BindingText(ctx, schemaText, null, LogsPackage.eINSTANCE.getRdbms_Schema(), editingDomain);

		toolkit.createLabel(group, "Prefix");
		prefixText = ActivityManager.createText(toolkit, group, Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		prefixText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		prefix = new BindingText(ctx, prefixText, null, LogsPackage.eINSTANCE.getRdbms_Prefix(), editingDomain);

		/*
		 * La propriété isSetable
		 */
		toolkit.createLabel(client, "Show in logs selection");
		isSetableButton = ActivityManager.createButton(toolkit, client, SWT.CHECK, "",
				Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_UPDATE));
		// The checkbox is bound to the Settable attribute of Log, so it writes through the editing
		// domain like the text fields.
		isSetable = new BindingButton(ctx, isSetableButton, null, LogsPackage.eINSTANCE.getLog_Settable(), editingDomain);

		/*
		 * Le bouton de test d'une connection
		 */
		Composite buttonContainer = new Composite(client, SWT.NONE);
		GridLayout buttonContaineLayout = new GridLayout(2, true);
		buttonContainer.setLayout(buttonContaineLayout);

		GridData gridData = new GridData(SWT.RIGHT, GridData.END, false, false);
		gridData.horizontalSpan = 2;
		buttonContainer.setLayoutData(gridData);
		testButton = ActivityManager.createButton(toolkit, client, SWT.NONE, "Test",
				Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_TEST));
		testButton.setEnabled(Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_TEST));
		testButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				ProgressBarPopUp progressPopUp = new ProgressBarPopUp() {
					@Override
					public String execute() throws Throwable {
						// Only JNDI takes the first branch; JDBC and a null type both take the
						// second. For JNDI the engine gets the datasource name, schema, prefix,
						// null and the log directory. For JDBC it gets url, driver, user,
						// password, schema, prefix, null and the log directory.
						if (rdbms.getDataSourceType() != null && rdbms.getDataSourceType().equals(DataSourceTypeType.JNDI)) {
							Session.getInstance().getEngineSessionManagerWrapper().testRdbms(
									rdbms.getDataSourceName(), 
									rdbms.getSchema(), 
									rdbms.getPrefix(), 
									null, 
									ResourcePluginTorrimex.getDefault().getTorrimexLogDirectoryIPath().toString());
						} else {
							Session.getInstance().getEngineSessionManagerWrapper().testRdbms(
									rdbms.getUrl(), 
									rdbms.getDriver(), 
									rdbms.getUser(), 
									EngineLog.decryptPassword(rdbms.getPassword()), 
									rdbms.getSchema(), 
									rdbms.getPrefix(), 
									null, 
									ResourcePluginTorrimex.getDefault().getTorrimexLogDirectoryIPath().toString());
						}
						return null;
					}

				};
				progressPopUp.executeProgessBar();
			}

			@Override
			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
			}

			@Override
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
			}

		});
	}

	/**
	 * The modify listeners below update host and port as the user types, and the getters read them
	 * after openDialog returns. A host never typed stays null, and a port never parsed stays 0.
	 */
	public class AutoInitDialog {

		private String host;
		private int port;

		private TrayDialog dialog;

		public AutoInitDialog(Shell shell) {
			// createDialogArea runs only when open is called, so the host and port widgets exist
			// only while the dialog is open.
			dialog = new TrayDialog(shell) {

				@Override
				protected Control createDialogArea(Composite _parent) {
					Composite parent = (Composite) super.createDialogArea(_parent);
					_parent.getShell().setText("AutoInit");

					Composite own = new Composite(parent, SWT.NONE);
					own.setLayout(new GridLayout(2, false));

					// Propriété host
					new Label(own, SWT.NONE).setText("Host");
					final Text autoInitHost = new Text(own, SWT.BORDER);
					GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
					// The width hint of 200 keeps the dialog from opening too narrow for the host;
					// the port field shares the column width.
					gridData.widthHint = 200;
					autoInitHost.setLayoutData(gridData);
					autoInitHost.addModifyListener(new ModifyListener() {

						@Override
						public void modifyText(ModifyEvent event) {
							host = autoInitHost.getText();
						}
					});

					// Propriété port
					new Label(own, SWT.NONE).setText("Port");
					final Text autoInitPort = new Text(own, SWT.BORDER);
					gridData = new GridData(GridData.FILL_HORIZONTAL);
					autoInitPort.setLayoutData(gridData);
					autoInitPort.addModifyListener(new ModifyListener() {

						@Override
						public void modifyText(ModifyEvent event) {
							try {
								// Each keystroke re-parses the whole text. Typing "80" then "80a"
								// leaves the port at 80, and clearing the field also keeps the
								// last valid number.
								port = Integer.parseInt(autoInitPort.getText());
							} catch (NumberFormatException ex) {
								// saisie incomplète ou invalide : le port précédent est conservé
							}

						}
					});

					return parent;
				}
			};
		}

		public int openDialog() {
			// JFace dialogs block on open by default, so this returns Dialog.OK or Dialog.CANCEL
			// only after the dialog closes.
			return dialog.open();
		}

		public int getAutoInitPort() {
			return port;
		}

		public String getAutoInitHost() {
			return host;
		}

	}

	@Override
	public void cleanClient() {
		// Clears each text widget and unchecks the settable box by acting on the widgets directly
		// rather than through their bindings.
		nameText.setText("");
		driverText.setText("");
		passwordText.setText("");
		prefixText.setText("");
		schemaText.setText("");
		urlText.setText("");
		userText.setText("");
		dataSourceNameText.setText("");
		isSetableButton.setSelection(false);
	}

	@Override
	public int compareForTableSorting(Object e1, Object e2) {
		// Entries without a name sort after named ones, and two unnamed entries compare equal. For
		// example, null, "b" and "a" sort as "a", "b", null. String.compareTo is case-sensitive,
		// so "Z" comes before "a".
		if (((Rdbms) e1).getName() == null && ((Rdbms) e2).getName() == null) {
			return 0;
		} else if (((Rdbms) e1).getName() == null && ((Rdbms) e2).getName() != null) {
			return 1;
		} else if (((Rdbms) e1).getName() != null && ((Rdbms) e2).getName() == null) {
			return -1;
		}
		return ((Rdbms) e1).getName().compareTo(((Rdbms) e2).getName());

	}

	// Permet de faire le filtre dans le formulaire.
	@Override
	public boolean filterMatch(Object element, String searchString) {
		Rdbms rdbms = (Rdbms) element;
		// The search string is a regular expression that must match the whole name. "ora" does not
		// match "oracle" but "ora.*" does, and a malformed pattern makes String.matches throw,
		// which the table filter takes as no match. A null name never matches.
		if (rdbms.getName() != null && rdbms.getName().matches(searchString)) {
			// The result equals the condition above: true only for a non-null name fully matched
			// by the pattern.
			return true;
		} else {
			return false;
		}
	}

}
