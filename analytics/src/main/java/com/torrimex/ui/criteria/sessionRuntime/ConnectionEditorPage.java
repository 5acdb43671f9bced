/*
 * Shows connections as a two-level tree, with configuration nodes over connection rows, and tests
 * each connection's JDBC parameters against every engine runtime. The constructor builds the nodes
 * from the editor input, and createPartControl builds the toolbar action and the tree with its
 * columns. A test runs from testAllConnections, from a click in the Test cell, or through
 * testConfigurationNode and testConnection, and always ends in testConnectionData. That method
 * writes one status and error per runtime into each ConnectionData, and a later refresh turns them
 * into status images and tooltips. The nodes add to nbConnectionsToTest, and testAllConnections
 * fills errorRuntimes for later tests to read.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.zenriza.engine.common.FunctionType;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.ParameterType;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import com.zenriza.engine.log.object.impl.EngineRuntimeHeader;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.ui.session.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class represents the connection list page, grouping connections by configuration and testing them on the runtimes
 * 
 *
 */
public abstract class ConnectionEditorPage extends FormPage {

	private ScrolledForm form;
	private FormToolkit toolkit;
	private TreeViewer connectionTableViewer;
	/**
	 * Root elements of the tree, already sorted by configuration name when built from deliveries.
	 */
	private List<ConfigurationNode> configurations;
	private List<EngineRuntimeHeader> runtimes;
	private Map<String, DeliveryMapWrapper> configuredDeliveries;
	/**
	 * Sum of the connection counts of every ConfigurationNode created by this page, used as the
	 * total work of the progress monitors; it is only ever increased.
	 */
	private int nbConnectionsToTest;
	/**
	 * Null until testAllConnections first runs; keys are "host/port" of runtimes whose engine
	 * could not be obtained. The map stays set afterwards, so later single tests also skip those
	 * runtimes until the next test-all rebuilds it.
	 */
	private Map<String, Exception> errorRuntimes;
	
	/**
	 * Tree node grouping the connections of one configuration
	 */
	public class ConfigurationNode implements IConnectionLabeViewer, Comparable<ConfigurationNode> {
		private String confName;
		private List<ConnectionData> connections;
		
		/**
		 * @param confName : the configuration name
		 * @param connections : the list of {@link ConnectionData}
		 */
		public ConfigurationNode(String confName , List<ConnectionData> connections){
			this.confName = confName;
			this.connections = connections;
			// Sorts the caller's list in place by connection label, so the tree shows connections
			// alphabetically within a configuration.
			Collections.sort(connections);
			// Writes to the enclosing page's counter, so every node created adds its size to the
			// progress total of later tests.
			nbConnectionsToTest += connections.size();
		}
		
		public List<ConnectionData> getChildren() {
			return connections;
		}

		@Override
		public String getText() {
			return this.confName;
		}
		
		@Override
		public Image getImage() {
			return null;
		}

		@Override
		public int compareTo(ConfigurationNode other) {
			return this.confName.compareTo(other.confName);
		}
	}
	
	/**
	 * Bold version of the system font, used for parameter names in the detail dialog;
	 * Display.getCurrent() is null off the UI thread, so the page must be constructed there.
	 */
	private Font labelFont = new Font(Display.getCurrent(),  new FontData(Display.getCurrent().getSystemFont().getFontData()[0].getName(),  Display.getCurrent().getSystemFont().getFontData()[0].getHeight(), SWT.BOLD ));
	
	public ConnectionEditorPage(FormEditor editor) {
		// A random page id, so several connection pages can coexist in one editor.
		super(editor, UUID.randomUUID().toString(), "Connections");
		if(editor.getEditorInput() instanceof DeliveryEditorInput){
			DeliveryEditorInput editorInput = (DeliveryEditorInput) editor.getEditorInput();
			// If the delivery map cannot be read, an empty map is used and, when the input has no
			// connection list, the tree ends up with no configuration.
			try {
				this.configuredDeliveries = editorInput.getDeliveryWrapper();
			} catch (Exception e) {
				e.printStackTrace();
				this.configuredDeliveries = new HashMap<String, DeliveryMapWrapper>();
			}
			this.runtimes = editorInput.getRuntimes();
			this.configurations = new ArrayList<ConnectionEditorPage.ConfigurationNode>();
			// Without an explicit connection list, one node is built per delivery configuration
			// key and the nodes are sorted by name; otherwise a single node named after the input
			// holds the given connections. Other editor inputs leave configurations, runtimes and
			// deliveries unset.
			if(editorInput.getConnections() == null){
				for(String conf : this.configuredDeliveries.keySet()){
					this.configurations.add(new ConfigurationNode(conf, getConnectionFromDelivery(configuredDeliveries.get(conf))));
				}
				Collections.sort(configurations);
			}else{
				this.configurations.add(new ConfigurationNode(editorInput.getName(), editorInput.getConnections()));
			}
		}
	}
	
	@Override
	public void dispose() {
		// The font was created by this page, so it is disposed here before the parent cleans up.
		labelFont.dispose();
		super.dispose();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// Form and toolkit must be fetched before the header and body are built, since both
		// sections and the detail dialog use them.
		form = getManagedForm().getForm();
		toolkit = getManagedForm().getToolkit();

		GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);
		createHeaderSection();
		createBodySection(form.getBody());
	}

	private void createHeaderSection(){
		form.setText("Connections");
		toolkit.decorateFormHeading(form.getForm());
		Action testConnections = new Action("Test all connections") {
			public void run() {
				// The test blocks in a modal progress dialog, so the refresh runs after all
				// statuses are written and shows the new images.
				testAllConnections();
				connectionTableViewer.refresh();
			}
		};
		
		// The same authorization check decides whether the Test and runtime status columns are
		// created.
		if (Session.getInstance().isAuthorized(com.torrimex.app.authorization.Action.RUNTIME_DELIVERY_CONNECTION_TEST)) {
			form.getToolBarManager().add(testConnections);
		}
		// Forces the toolbar to redraw so the action added just above appears in the form header.
		form.getToolBarManager().update(true); 
		form.getForm().getHead().setBackground(null);
	}
	
	/**
	 * 
	 * @param delivery : a Delivery
	 * @return The list of ConnectionData from delivery
	 */
	@SuppressWarnings({ "unchecked" })
	private List<ConnectionData> getConnectionFromDelivery(DeliveryMapWrapper delivery){
		List<ConnectionData> connections = new ArrayList<ConnectionData>();
		
		// Each delivery connection maps to a value map where "transaction" holds a list whose size
		// becomes the count and "parameter" holds the JDBC parameters. Missing keys leave 0 and
		// null; for example a "transaction" list of three entries and no "parameter" gives a row
		// showing 3 that is never tested and opens no dialog.
		for(Map.Entry<String , Map<String,Object>> entry : delivery.getConnections().entrySet()){
			int nbTransaction = 0;
			String connectionName = entry.getKey();
			Map<String, String> mapParameter = null;
			for(Map.Entry<String, Object> entryConnection : entry.getValue().entrySet()){
				List<String> transaction = null;
				if(entryConnection.getKey().equals("transaction")){
					// Unchecked casts: a value of another type under these keys throws
					// ClassCastException and stops the page construction.
					transaction = (List<String>) entryConnection.getValue();
					nbTransaction = transaction.size();
				}else if (entryConnection.getKey().equals("parameter")){
					mapParameter = (Map<String, String>) entryConnection.getValue();
				}
			}
			connections.add(new ConnectionData(connectionName, nbTransaction, mapParameter));
		}
		return connections;
	}

	private void createBodySection(Composite body) {
		Section section = toolkit.createSection(body, Section.TITLE_BAR);
		section.setText("Test Connection");

		section.setLayout(new GridLayout());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite comp = toolkit.createComposite(section);
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		section.setClient(comp);
		// The viewer is stored in the field first because createTableViewerColumn adds its columns
		// to this field, not to its parameter.
		connectionTableViewer = new TreeViewer(comp, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		connectionTableViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		createConnectionTableColumns(comp,connectionTableViewer);
		
		Tree connectionTable = connectionTableViewer.getTree();
	
		connectionTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		connectionTable.setHeaderVisible(true);
		connectionTable.setLinesVisible(true);
		
		// The subclass receives the viewer after the columns exist but before the content provider
		// and input are set.
		handledViewerChanged(connectionTableViewer);
		connectionTableViewer.setContentProvider(new ITreeContentProvider() {
			
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
			@Override
			public void dispose() {
			}
			
			@Override
			public boolean hasChildren(Object element) {
				// Only configuration nodes have children; connection rows are leaves.
				if(element instanceof ConfigurationNode){
					return !((ConfigurationNode)element).getChildren().isEmpty();
				}
				return false;
			}
			
			@Override
			public Object[] getElements(Object inputElement) {
				// Ignores the input object and always returns the page's configuration list.
				return configurations.toArray();
			}
			
			@Override
			public Object[] getChildren(Object parentElement) {
				if(parentElement instanceof ConfigurationNode){
					return ((ConfigurationNode)parentElement).getChildren().toArray();
				}
				return null;
			}
			
			@Override
			public Object getParent(Object element) {
				return null;
			}
		});
		
		// Setting the input triggers the first fill; with ALL_LEVELS every configuration is
		// expanded.
		connectionTableViewer.setInput(configurations);
		connectionTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			
			@Override
			public void doubleClick(DoubleClickEvent event) {
				if(event.getSelection() instanceof StructuredSelection){
					StructuredSelection selection = (StructuredSelection) event.getSelection();
					// Only connection rows with parameters open the detail dialog; configuration
					// rows and rows without parameters ignore the double-click.
					if(selection.getFirstElement() instanceof ConnectionData && ((ConnectionData)selection.getFirstElement()).getParameter() != null){
						ConnectiondataDialog dialog = new ConnectiondataDialog(Display.getCurrent().getActiveShell(), (ConnectionData)selection.getFirstElement());
						dialog.open();
					}
				}
			}
		});
	
	}
	
	public class ConnectiondataDialog extends TrayDialog {
		ConnectionData connectionData;
		
		public ConnectiondataDialog(Shell parentShell,ConnectionData connectionData) {
			super(parentShell);
			this.connectionData = connectionData;
		}
		
		@Override
		public void create() {
			super.create();
		}
		
		/**
		 * Adds one read-only name and value row per parameter, in the map's iteration order; the
		 * parent composite is returned in both branches.
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			GridLayout layout = new GridLayout();
			parent.setLayout(layout);
			if(connectionData.getParameter() != null){
				for(String key : connectionData.getParameter().keySet()){
					initLabelAndText(key, connectionData.getParameter().get(key), parent);
				}
				return parent;
			}
			return parent;
		}
	}
	
	/**
	 * This interface build up the display association between an element and a label and optionally an Image
	 */
	public interface IConnectionLabeViewer{
		public String getText();
		public Image getImage();
	}
	
	/**
	 * Build up a label/text couple into the given parent
	 */
	private void initLabelAndText(String labelName , String labelValue, Composite parent){

		// The rows use the page toolkit, so the dialog can only be built after createPartControl
		// has set it.
		Color defaultColor =Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		parent.setBackground(defaultColor);
	
		Composite comp = toolkit.createComposite(parent);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		GridLayout gl = new GridLayout(2, false);
		gl.verticalSpacing= 0;
		gl.marginHeight=0;
		comp.setLayout(gl);
		comp.setLayoutData(gd);
		comp.setBackground(defaultColor);
		
		// Read-only Text widgets rather than labels, so the values can be selected and copied.
		Text labelText = new Text(comp, SWT.READ_ONLY);
		labelText.setText(labelName + ":" );
		labelText.setBackground(defaultColor);
		// The label font belongs to the page and is disposed with it, not with the dialog.
		labelText.setFont(labelFont);
		
		Text valueText = new Text(comp, SWT.READ_ONLY);
		valueText.setText( labelValue);
		valueText.setBackground(defaultColor);
	}
	
	/**
	 * Create the connection table columns
	 * 
	 * @param comp : the parent
	 * @param connectiontTableViewer : the table viewer
	 */
	private void createConnectionTableColumns(Composite comp , TreeViewer connectiontTableViewer){
		// The titles also serve as column properties, so index 2 ("Test") is the column where the
		// checkbox editor is placed; runtime columns are named after each runtime with width 100
		// instead of using the last title and bound.
		final String[] titles = {"Connection", "Transaction", "Test", "Status" };
		final int[] bounds = { 500, 150, 40, 60 };
	
		TreeViewerColumn colName = createTableViewerColumn(titles[0], bounds[0]);
		colName.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// Both row kinds implement IConnectionLabeViewer, so this column shows the
				// configuration name or the connection label.
				if(element instanceof IConnectionLabeViewer){
					return ((IConnectionLabeViewer)element).getText();
				}
				return null;
			}
		});
		
		TreeViewerColumn colNbtransac = createTableViewerColumn(titles[1], bounds[1]);
		colNbtransac.setLabelProvider(new ColumnLabelProvider() {
		
			@Override
			public String getText(Object element) {
				// Configuration rows get no transaction count.
				if(element instanceof ConnectionData){
					ConnectionData elt = (ConnectionData) element;
					return String.valueOf(elt.getTransaction());
					
				}
				return null;
			}
		});

		// -- Test Column -----------------------------------------------------------------------------------
		if (Session.getInstance().isAuthorized(com.torrimex.app.authorization.Action.RUNTIME_DELIVERY_CONNECTION_TEST)) {

			TreeViewerColumn colTestButton = createTableViewerColumn(titles[2], bounds[2]);
			colTestButton.setLabelProvider(new ColumnLabelProvider() {

				@Override
				public String getText(Object element) {
					return ""; // no text needed for that column, its the image that counts!
				}

				@Override
				public Image getImage(Object element) {

					// Every row gets the button image, including configuration rows, because
					// clicking a configuration tests all its connections.
					return ExtendedImageRegistry.INSTANCE.getImage(CriteriaEditorPlugin.INSTANCE.getImage("connection_editor/test_connection_cell_btn.png"));
				}
			});

			
			// -- Status column : one column per each runtime
			for(final EngineRuntimeHeader runtime : runtimes){
				// Each runtime gets its own column, and the runtime is captured by the label
				// provider so its name keys the status and error lookups.
				final String columnName = runtime.getName();
				TreeViewerColumn colStatus = createTableViewerColumn(columnName, 100);
				colStatus.setLabelProvider(new ColumnLabelProvider() {

					@Override
					public String getText(Object element) {
						return "";
					}
					
					@Override
					public String getToolTipText(Object element) {
						// Returns the error stored for this runtime, or null when the test
						// succeeded or has not run.
						if(element instanceof ConnectionData){
							ConnectionData elt = (ConnectionData) element;
							return elt.getRuntimeErrorMsg(runtime.getName());
						}
						return null;
					}

					@Override
					public Image getImage(Object element) {
						if(element instanceof ConnectionData){
							ConnectionData elt = (ConnectionData) element;
							// No status yet, meaning the connection was not tested on this
							// runtime, shows no image.
							if(elt.getRuntimeStatut(runtime.getName()) != null){
								// The Integer is unboxed against the int constant, so this
								// compares values, not references.
								if(elt.getRuntimeStatut(runtime.getName()) == ConnectionData.TEST_OK){
									return ExtendedImageRegistry.INSTANCE.getImage(CriteriaEditorPlugin.INSTANCE.getImage("connection_editor/connection_ok.png"));
								}else if(elt.getRuntimeStatut(runtime.getName()) == ConnectionData.TEST_ERROR){
									return ExtendedImageRegistry.INSTANCE.getImage(CriteriaEditorPlugin.INSTANCE.getImage("connection_editor/connection_error.png"));
								}else{
									return null;
								}
							}else{
								return null;
							}
						
						}
						return null;
					}
				});
			}
		}
		
		// -- Button cell editor
		CellEditor[] editors = new CellEditor[4];
		// The checkbox editor only serves to catch the click on the Test cell; the real work
		// happens in StatusCellModifier.getValue when the editor is activated.
		CheckboxCellEditor btnCellEdit = new CheckboxCellEditor(connectiontTableViewer.getTree());
		editors[2] = btnCellEdit;
		// -- View assignment
		connectiontTableViewer.setCellEditors(editors);
		connectiontTableViewer.setCellModifier(new StatusCellModifier(connectiontTableViewer));
		// Maps column indexes to property names, which the cell modifier receives but does not
		// use.
		connectiontTableViewer.setColumnProperties(titles); 

		// Without this, the getToolTipText results of the status columns are never shown.
		ColumnViewerToolTipSupport.enableFor(connectiontTableViewer);
	}
	
	/**
	 * Cell modifier to handle the test button click
	 */
	class StatusCellModifier implements ICellModifier {
		 /**
		  * The viewer refreshed after each edit so status images reflect the test just run.
		  */
		 private Viewer viewer;
		 
		 public StatusCellModifier( Viewer viewer) {
			super();
			this.viewer = viewer;
		}
		 
		@Override
		public boolean canModify(Object element, String property) {
			// Every cell is reported editable, but only column 2 has an editor, so only the Test
			// cell reacts.
			return true;
		}
		@Override
		public Object getValue(Object element, String property) {
			if(element instanceof ConnectionData){
				ConnectionData cnxData = ((ConnectionData)element);
				// Activating the editor runs the test synchronously in a progress dialog before a
				// value is returned.
				testConnection(cnxData);
			}else if(element instanceof ConfigurationNode) {
				// A null monitor makes testConfigurationNode open its own progress dialog.
				testConfigurationNode((ConfigurationNode)element, null);
			}
			// Returning false keeps the checkbox unchecked, so the next click triggers another
			// test.
			return false;
		}
		@Override
		public void modify(Object element, String property, Object value) {
			// Refreshes the whole tree so the statuses written during getValue appear.
			viewer.refresh();
			
		}
		
	}
	
	/**
	 * Create a TreeViewerColumn with the given parameters
	 * @param title : the title of the column
	 * @param bound : the width of the column
	 * @return the created column
	 */
	private TreeViewerColumn createTableViewerColumn(String title, int bound) {
		final TreeViewerColumn viewerColumn = new TreeViewerColumn(connectionTableViewer, SWT.NONE);
		final TreeColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		// Columns cannot be reordered, which keeps column indexes aligned with the editors and
		// property titles.
		column.setMoveable(false);
		return viewerColumn;
	}
	
	/**
	 * Test all the connections with the available runtimes (runtimes that cannot be reached are recorded first and their connections are not tested)
	 */
	public void testAllConnections(){
		// Each runtime is probed once on the UI thread, and failures are keyed by "host/port", for
		// example host "srv" and port 8080 give "srv/8080", the same key testConnectionData
		// checks.
		errorRuntimes = new HashMap<String, Exception>();
		for(EngineRuntimeHeader engine: runtimes){
			try {
				EngineRegistry.getDefault().getEngine(engine.getHost(), engine.getPort(), engine.getUser(), engine.getPassword());
			} catch (Exception e) {
				errorRuntimes.put(engine.getHost()+"/"+engine.getPort(), e);
			} 
		}
		IRunnableWithProgress rwp = new IRunnableWithProgress() {
			
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// Each connection tested adds one unit through monitor.worked in
				// testConfigurationNode, so the bar fills as rows are processed.
				monitor.beginTask("Testing All Connections ...", nbConnectionsToTest );
				for(ConfigurationNode config : configurations){
					monitor.subTask("Test: " + config.getText());
					testConfigurationNode(config, monitor);
					// Cancellation is checked only between configurations, so the configuration in
					// progress finishes first.
					if (monitor.isCanceled())
		                throw new OperationCanceledException();
					
				}
			}
		};
		
		try {
			// fork=true runs the loop on a separate thread while the modal dialog blocks this
			// call; exceptions are only printed.
			new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, rwp);
		
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Perform the test connection on the selected confugration node
	 * @param config : the configuration node to ne handled
	 * @param monitor : the current monitor only use in case of test all action 
	 *  if this value is not null this function runs in the current monitor thread without opening a progress dialog
	 */
	private void testConfigurationNode(final ConfigurationNode config,IProgressMonitor monitor){
		// case of nonnull monitor this function is Executed by the monitor Thread and not start the dialog progress
		if(monitor == null){
			IRunnableWithProgress rwp = new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// Runs in the dialog's worker thread; this single-configuration path does not
					// check for cancellation.
					monitor.beginTask("Testing " + config.getText() + " ...", nbConnectionsToTest );
					for(ConnectionData cnxData : config.connections){
						monitor.subTask("Test: " + cnxData.getConnectionLabel());
						testConnectionData(cnxData);
						monitor.worked(1);
					}
				}
			};
			try {
				new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, rwp);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else{
			// Runs on the thread of the caller's monitor, which during test-all is the dialog's
			// worker thread, so no nested dialog is opened.
			for(ConnectionData cnxData : config.connections){
				monitor.subTask("Test: "+cnxData.getConnectionLabel());
				testConnectionData(cnxData);
				monitor.worked(1);
			}
		}
	}
	
	
	/**
	 * 
	 * Test one connectionData; nothing is done if it has no parameters
	 * @param cnxData
	 *            : the ConenctionData to test
	 */
	public void testConnection(final ConnectionData cnxData) throws IllegalArgumentException {
		
		// A connection without parameters is skipped without opening any dialog.
		if (cnxData.getParameter() != null) {
			IRunnableWithProgress rwp = new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.setTaskName("Test connection");
					// UNKNOWN gives an indeterminate bar, since a single connection has no
					// measurable steps.
					monitor.beginTask("Test: "+ cnxData.getConnectionLabel(), IProgressMonitor.UNKNOWN);
					// Any Throwable is printed and swallowed, so the dialog closes normally even
					// when the test fails unexpectedly.
					try {
						testConnectionData(cnxData);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
			try {
				new ProgressMonitorDialog(Display.getDefault().getActiveShell()).run(true, true, rwp);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 
	 * Test one connectionData for all runtime; nothing is done if it has no parameters
	 * @param cnxData
	 *            : the ConenctionData to test
	 */
	private void testConnectionData(ConnectionData cnxData) {
			
		// Rows without parameters keep their previous statuses; nothing is written.
		if (cnxData.getParameter() != null) {
			Map<String, Object> mapQuestion;
			
			// -- Create the parameter map --
			Map<String, String> mapParam = new HashMap<String, String>();
			// Translates the "JDBC.*" connection parameters into the engine's parameter names; a
			// missing key sends a null value.
			mapParam.put(ParameterType.url.name(), cnxData.getParameter().get("JDBC.URL"));
			mapParam.put(ParameterType.driver.name(), cnxData.getParameter().get("JDBC.DRIVER"));
			mapParam.put(ParameterType.user.name(), cnxData.getParameter().get("JDBC.USER"));
			mapParam.put(ParameterType.password.name(), cnxData.getParameter().get("JDBC.PASSWORD"));

			// -- for all runtime --
			for (EngineRuntimeHeader runtime : runtimes) {
				
				// Runtimes recorded as unreachable by the last testAllConnections are not
				// contacted; the stored exception message becomes the error.
				if(this.errorRuntimes != null && this.errorRuntimes.containsKey(runtime.getHost()+"/"+runtime.getPort())){
					cnxData.addRuntimeStatut(runtime.getName(), ConnectionData.TEST_ERROR);
					cnxData.addRuntimeError(runtime.getName(), errorRuntimes.get(runtime.getHost()+"/"+runtime.getPort()).getMessage());
				}else{
					try {
						// The engine is requested again for every runtime and every connection.
						IEngineServerAPIV1_2 engine = EngineRegistry.getDefault().getEngine(runtime.getHost(), runtime.getPort(), runtime.getUser(),runtime.getPassword());
						mapQuestion = new HashMap<String, Object>();
						mapQuestion.put(FunctionType.testConnection.name(), mapParam);
						// The testConnection answer is a message on failure and null on success.
						Map<String, Object> mapAnswer = engine.get(mapQuestion);
						String answer = (String) mapAnswer.get(FunctionType.testConnection.name());
						
						if (answer != null) {
							cnxData.addRuntimeStatut(runtime.getName(), ConnectionData.TEST_ERROR);
							cnxData.addRuntimeError(runtime.getName(), answer);
						} else {
							cnxData.addRuntimeStatut(runtime.getName(), ConnectionData.TEST_OK);
						}
					}  catch (Exception e) {
						// Any exception, including a failure to reach the engine, marks this
						// runtime as TEST_ERROR with the exception message, which may itself be
						// null.
						cnxData.addRuntimeStatut(runtime.getName(), ConnectionData.TEST_ERROR);
						cnxData.addRuntimeError(runtime.getName(), e.getMessage());
					}
					}
				}
			}
		}

	/**
	 * Called with the connection viewer once it has been created.
	 */
	public abstract void handledViewerChanged(Viewer viewer);
}
