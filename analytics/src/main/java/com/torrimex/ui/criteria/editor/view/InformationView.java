/*
 * Shows details of whatever is selected in the action runtime, criteria or delivery editors, in
 * one tab folder whose tabs are built and disposed on demand. A workbench selection listener feeds
 * setSelection, which sorts the first selected element into a delivery, action, session or log
 * message. It then calls the matching show method to close unrelated tabs and open the needed
 * ones. Refresh methods fill the widgets, partly from variables fetched from the engine session
 * manager. The field prev records the last kind shown, so a repeated selection of the same kind
 * reuses the open tabs. PackageOverview looks up repository data for a session in a background job
 * and posts the results back to the display thread.
 */
package com.torrimex.ui.criteria.editor.view;

import com.zenriza.engine.common.VariableType;
import com.zenriza.ui.editor.RepositoryEditorInput;
import com.zenriza.ui.tools.widget.ItemSelectionDialog;
import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.criteria.actionRuntime.ActionRuntimeLabelProvider;
import com.torrimex.ui.criteria.editor.page.ActionRuntimeFormEditorPage;
import com.torrimex.ui.criteria.sessionRuntime.ConnectionData;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;
import com.torrimex.ui.criteria.sessionRuntime.SessionRuntimeViewLabelProvider;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.LogRuntime;
import com.torrimex.ui.sessionruntime.action.VariableRuntime;
import com.torrimex.ui.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.part.ViewPart;

/**
 * createPartControl must run before any selection is handled, because every show and create method
 * adds items to tabFolder.
 */
public class InformationView extends ViewPart {
	
	/**
	 * The kinds of content the view can show; the last one shown is kept in prev to decide whether
	 * tabs must be closed and reopened.
	 */
	enum Type {
		delivery,
		action,
		session,
		message
	}
	
	/**
	 * Forwards every workbench selection to setSelection; createPartControl registers this
	 * instance and dispose removes it, so the same instance must be kept for the removal to match.
	 */
	private ISelectionListener listener = new ISelectionListener() {
		public void selectionChanged( IWorkbenchPart part, ISelection selection ) {
			setSelection(part, selection);
		}
	};

	/**
	 * The three fonts are created when the view is constructed and belong to it; dispose releases
	 * them, so they must not be handed to widgets that outlive the view.
	 */
	@SuppressWarnings("static-access")
	private Font labelFont = new Font(Display.getCurrent(), new FontData("Verdana", 12, SWT.BOLD));
	@SuppressWarnings("static-access")
	private Font valueFont = new Font(Display.getCurrent(), new FontData("Verdana", 12, SWT.NORMAL));
	private Font codeFont = new Font(Display.getCurrent(), new FontData("Lucida Console", 12, SWT.NORMAL));
	
	/**
	 * Each tab item is null before its first creation and disposed after a close, so the open
	 * methods check both null and isDisposed before reusing one.
	 */
	private CTabItem sourceCodeTab;
	private CTabItem actionTab;
	private CTabItem sessionTab;
	private CTabItem executedCodeTab;
	private CTabItem errorTab;

	/**
	 * Assigned when initSessionTabLabel builds the session tab; after closeSessionTab they refer
	 * to disposed widgets until openSessionTab rebuilds them.
	 */
	private TextLabel nameSessionValue;
	private TextLabel idSessionValue;
	private TextLabel startSessionValue;
	private TextLabel endSessionValue;
	private TextLabel configSessionValue;
	private TextLabel rootSessionValue;
	private TextLabel tmpSessionValue;
	private TextLabel timeStampSessionValue;
	private TextLabel elapsedSessionTimeValue;
	
	/**
	 * Assigned by initActionTabLabel each time the action tab is created; refreshActionTab writes
	 * into them.
	 */
	private TextLabel nameActionValue;
	private TextLabel startActionValue;
	private TextLabel endActionValue;
	private TextLabel elapsedActionTimeValue;
	private TextLabel technologyActionValue;
	private TextLabel enabledExecutionActionValue;
	private TextLabel numberExecutionActionValue;
	private TextLabel restartPointActionValue;
	private TextLabel returnCodeActionValue;
	private TextLabel errorAcceptedActionValue;
	
	/**
	 * Both are replaced each time their tab is created, so they always point at the widget in the
	 * current Executed or Source tab.
	 */
	private Text executedCode;
	private Text sourceCode;
	private CTabFolder tabFolder;
	private Label statusSessionLabel;
	private Label StatusSessionStrLabel;
	private Label statusActionLabel;
	/**
	 * Row holding the action status icon and a status text or hyperlink; refreshActionTab disposes
	 * every child except statusActionLabel and rebuilds the second column.
	 */
	private Composite comp;
	private Text engineStatutLabel;
	private Label engineStatutIcon;
	private CTabItem messageTab;
	private Text message;
	private CTabItem deliveryTab;
	/**
	 * Created with the session tab; its background job is cancelled whenever the session tab
	 * closes or the view is disposed.
	 */
	private PackageOverview packageOverview;
	
	/**
	 * Only the first element of the selection is used, and only when it comes from one of the
	 * three editor types. If fetching engine variables fails, the error is printed and an empty
	 * map is used, so the tabs still show the fields taken from the runtime object itself.
	 */
	public void setSelection(IWorkbenchPart part, ISelection selection){
		// Only selections coming from the action, criteria or delivery editors are shown
		if( ( part instanceof ActionRuntimeFormEditor || part instanceof CriteriaEditor || part instanceof DeliveryFormEditor) && selection instanceof IStructuredSelection ) {
			// An empty selection gives null here, which matches no branch, so the view keeps what
			// it showed before.
			Object obj = ( (StructuredSelection) selection).getFirstElement();
			if( obj instanceof ConnectionData ) {
				Map<String, String> map = ((ConnectionData)obj).getParameter();
				showDelivery(map);
			} else if( obj instanceof ActionRuntime ) {
				ActionRuntime action = (ActionRuntime)obj;
				try{
					// The action tab is opened before the values are computed so its TextLabel
					// widgets exist when refreshActionTab writes to them.
					showAction();
					// Set the values
					String uuid = null;
					// The variable key comes from the active page id in the action editor, or from
					// the list id and the session id joined by a slash in the criteria editor,
					// e.g. list id L1 and session id 42 give "L1/42". For a delivery editor uuid
					// stays null, so the action tab opens but is not refreshed.
					if( part instanceof ActionRuntimeFormEditor ) {
						if(((ActionRuntimeFormEditor)part).getActivePageInstance() instanceof ActionRuntimeFormEditorPage )  {
							ActionRuntimeFormEditorPage page = (ActionRuntimeFormEditorPage)((ActionRuntimeFormEditor)part).getActivePageInstance();
							uuid = page.getId();
						}
					} else if ( part instanceof CriteriaEditor ){
						uuid = ((CriteriaEditor)part).getSessionRuntimeList().getId() + "/" + action.getSessionId();
					}
					if (uuid != null) {
						Map<String, Object> variables = new HashMap<String, Object>();
						try{
							// Variables are looked up by key, session id and iteration, and action
							// id and iteration; if this throws, the empty map stays and each
							// lookup in refreshActionTab yields null and falls into that field's
							// catch.
							variables = Session.getInstance().getEngineSessionManagerWrapper().getActionVariable(uuid, action.getSessionId(), action.getSessIter(), action.getActionId(), action.getActionIter());
						}catch(Exception e){
							e.printStackTrace();
						}
						refreshActionTab(action, variables);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			} else if ( obj instanceof SessionRuntime){
				SessionRuntime session = (SessionRuntime)obj;
				// Here the tab is opened outside the try, so an exception while switching tabs
				// leaves setSelection instead of being printed.
				showSession();
				try{
					// Set the values
					Map<String, Object> variables = new HashMap<String, Object>();
					try{
						// Session variables need only the session id; a failure leaves the empty
						// map and the variable-based fields become blank.
						variables = Session.getInstance().getEngineSessionManagerWrapper().getSessionVariable(session.getId());
					}catch(Exception e){
						e.printStackTrace();
					}
					refreshSessionTab(session, variables);
				}catch(Exception e){
					e.printStackTrace();
				}

			} else if ( obj instanceof LogRuntime ){
				LogRuntime log = (LogRuntime)obj;
				// A log entry only needs its message text, so no engine variables are fetched.
				showMessage(log.getMessage());
			}
		}
	}
	
	/**
	 * Used for every absolute timestamp in both tabs and for the package and version build dates,
	 * giving year/month/day followed by the time to the millisecond.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS");
	private TextLabel idActionValue;
	/**
	 * Null until the first show call; each show method compares it with its own kind before
	 * closing and opening tabs.
	 */
	Type prev;
	private Composite sessionComposite;
	/**
	 * Set by createErrorTab and written by openErrorTab.
	 */
	Text errorText;
	
	/**
	 * Unlike the other kinds, the delivery tab is rebuilt on every call, because its rows are made
	 * from the keys of the given map. Switching from another kind first closes every tab.
	 */
	private void showDelivery(Map<String, String> map){
		if(prev != Type.delivery || prev == null){
			closeActionTab();
			closeErrorTab();
			closeActionExecutedCodetabs(); 
			closeActionSourceCodetabs();
			closeMessageTab();
			closeSessionTab();
			closeDeliveryTab();
		}
		// openDeliveryTab disposes any delivery tab still open, so a second delivery selection
		// replaces the rows rather than adding to them.
		openDeliveryTab(map);
		prev = Type.delivery;
		tabFolder.setSelection(deliveryTab);
	}
	
	/**
	 * When a session was already shown, the session tab and its widgets are kept and only
	 * reselected; the caller then overwrites their values.
	 */
	private void showSession(){
		if(prev != Type.session || prev == null){
			closeActionTab();
			closeErrorTab();
			closeActionExecutedCodetabs(); 
			closeActionSourceCodetabs();
			closeMessageTab();
			closeDeliveryTab();
			openSessionTab();
		}
		prev = Type.session;
		tabFolder.setSelection(sessionTab);
	}
	
	/**
	 * The Error, Executed and Source tabs are not closed here, because refreshActionTab decides
	 * which of them the new action needs. The action tab is selected only when switching from
	 * another kind, so repeated action selections keep the user's current tab.
	 */
	private void showAction(){
		if(prev != Type.action || prev == null){
			closeSessionTab();
			closeMessageTab();
			closeDeliveryTab();
			openActionTab();
			tabFolder.setSelection(actionTab);
		}
		prev = Type.action;
	}
	
	/**
	 * Every other tab is closed when switching to a message; the text is refreshed on every call,
	 * even when the message tab already exists.
	 */
	private void showMessage(String text){
		if(prev != Type.message || prev == null){
			closeSessionTab();
			closeActionTab();
			closeErrorTab();
			closeActionExecutedCodetabs(); 
			closeActionSourceCodetabs();
			closeDeliveryTab();
			openMessageTab();
		}
		prev = Type.message;
		refreshMessageTab(text);
		tabFolder.setSelection(messageTab);
	}
	
	/**
	 * The Executed tab appears only for non-empty executed text, and the Source tab only when the
	 * source also differs from it. For example, executed "a=1" with source "a=${x}" shows both; a
	 * source equal to "a=1" or null closes Source; executed null or "" closes both.
	 */
	private void showActionCodetabs(String source, String executed){
		if(executed != null && !executed.isEmpty()){
			// The tab is reused when open, so only its text changes between actions.
			if(executedCodeTab == null ||  executedCodeTab.isDisposed()){
				createExecutedTab();
			}
			executedCode.setText(executed);
			if(source != null && !executed.equals(source) ){
				if(sourceCodeTab == null ||  sourceCodeTab.isDisposed()){
					createSourceTab();
				} 
				sourceCode.setText(source);
			} else {
				closeActionSourceCodetabs();
			}
		} else {
			closeActionExecutedCodetabs();
			closeActionSourceCodetabs(); 
		}
	}
	
	/**
	 * Builds the tab folder, then shows the current workbench selection at once so the view is not
	 * empty on opening, and only then starts listening; tabFolder must exist before setSelection
	 * runs.
	 */
	@Override
	public void createPartControl( Composite parent ) {
		Composite composite = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout();
		composite.setLayout( layout );
		
		tabFolder = new CTabFolder( composite, SWT.NONE );
		setCustomWidgetId(tabFolder, "tabFolder");
		GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true , 3, 1 );
		tabFolder.setLayoutData( gridData );
		
		// The active part and its selection are read from the active workbench window; a part that
		// is not one of the three editors leaves the folder without tabs.
		setSelection( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().getActivePart(), PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection() );
		// and register the InformationView into the selection service
		ISelectionService service = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService( ISelectionService.class );
		service.addSelectionListener( listener );
	}
	
	/**
	 * Each field is set in its own try, so a missing date or variable blanks only that field. For
	 * actions at version 1700 or above, the execution counts and restart mode come from the action
	 * object; below that they come from the variables map.
	 */
	private void refreshActionTab( final ActionRuntime action,  Map<String, Object> map){
		// Set the values
		try{nameActionValue.setText(action.getName());}catch(Exception e){nameActionValue.setText("");}
		try{idActionValue.setText(action.getActionId());}catch(Exception e){idActionValue.setText("");}
		// A null begin or end date makes format throw, which the catch turns into an empty field.
		try{startActionValue.setText(sdf.format(action.getBeginDate()));}catch(Exception e){startActionValue.setText("");}
		try{endActionValue.setText(sdf.format(action.getEndDate()));}catch(Exception e){endActionValue.setText("");}
		try{
			elapsedActionTimeValue.setText("");
			// Status 10 or -4 leaves Elapsed Time blank. Otherwise, with a begin date and no end
			// date, the end falls back to the current time, so a running action shows the time
			// elapsed so far.
			if(action.getStatus() != 10 
					&& action.getStatus() != -4){
				Date d = action.getBeginDate();
				if(d != null) {
					long l = d.getTime();
					long end = action.getEndDate() != null ? action.getEndDate().getTime() : System.currentTimeMillis();
					elapsedActionTimeValue.setText(Utils.getElapsedTime(l, end));
				}
			}
		} catch(Exception e){elapsedActionTimeValue.setText("");}
		try{
			if(action.getVersion() >= 1700) {
				enabledExecutionActionValue.setText(String.valueOf(action.getNbCycle()));
			} else {
				// A key missing from the map gives null, the cast passes, getValue throws, and the
				// catch blanks the field.
				enabledExecutionActionValue.setText(((VariableRuntime) map.get(VariableType.CORE_NB_ENABLED_EXECUTIONS.getName())).getValue());
			}
		}catch(Exception e){enabledExecutionActionValue.setText("");}
		try{
			if(action.getVersion() >= 1700) {
				numberExecutionActionValue.setText(String.valueOf(action.getNbExecution()));
			} else {
				numberExecutionActionValue.setText(((VariableRuntime) map.get(VariableType.CORE_NB_EXECUTIONS.getName())).getValue());
			}
		}catch(Exception e){numberExecutionActionValue.setText("");}
		try{
			if(action.getVersion() >= 1700) {
				restartPointActionValue.setText(String.valueOf(action.getRestartModeStr()));
			} else {
				restartPointActionValue.setText(((VariableRuntime) map.get(VariableType.CORE_RESTART_POINT_MODE.getName())).getValue());
			}
		}catch(Exception e){restartPointActionValue.setText("");}
		try{
			returnCodeActionValue.setText(String.valueOf( action.getStatus()));
		}catch(Exception e){returnCodeActionValue.setText("");}
		try{
			errorAcceptedActionValue.setText(String.valueOf( action.isToleratedErrors()));
		}catch(Exception e){
			errorAcceptedActionValue.setText("");
		}
		try{
			// Process actions hide both the label and value of the Technology row; for other
			// actions it is shown again, since the row is reused across selections.
			if(action.isProcess()){
				technologyActionValue.setVisible(false);
			} else {
				technologyActionValue.setVisible(true);
				technologyActionValue.setText(action.getTechnology());
			}
		}catch(Exception e){
			technologyActionValue.setText("");
			technologyActionValue.setVisible(false);
		}
		try{
			// The source comes only from the action-text variable. The executed text prefers the
			// executed-text variable and otherwise falls back to the action-text value. For
			// example, with only the action-text variable present, its source and value are
			// compared in showActionCodetabs.
			VariableRuntime v1 = (VariableRuntime) map.get(VariableType.CORE_ACTION_TXT.getName());
			VariableRuntime v2 = (VariableRuntime) map.get(VariableType.CORE_ACTION_EXECUTED_TXT.getName());
			String src = v1 != null? v1.getSource() : null;
			String exe = v2 != null?
				v2.getValue() :
				v1 != null?
					v1.getValue() :
					null;
			
			showActionCodetabs(src, exe);
		} catch ( Exception e ){
			// Any failure while reading the code variables removes both code tabs rather than
			// leaving text from a previous action.
			closeActionExecutedCodetabs(); 
			closeActionSourceCodetabs();
		}
		try {
			// The status image depends on both the status and the tolerated-errors flag; a failure
			// clears the icon.
			statusActionLabel.setImage(ActionRuntimeLabelProvider.getStatusImage(action.getStatus(), action.isToleratedErrors()));
		} catch (Exception e) {
			statusActionLabel.setImage(null);
		}

		try {
			// Removing every child but the icon keeps the row at exactly two columns; without it
			// each refresh would append another status widget.
			for (Control ctrl : comp.getChildren()) {
				if (ctrl != statusActionLabel) {
					ctrl.dispose();
				}
			}
			String msg = null;
			try {
				// A missing return-message variable throws here and leaves msg null, which selects
				// the plain status label and closes the error tab.
				msg = ((VariableRuntime) map.get(VariableType.CORE_RET_MESS.getName())).getValue();
			} catch (NullPointerException e) {}
			if (msg != null) {
				// When a message exists the stack trace variable must exist too; if it is missing,
				// the exception goes to the outer catch, no status widget is added, and the
				// finally block still lays out the row.
				final String error = ((VariableRuntime) map.get(VariableType.CORE_STACK_TRACE.getName())).getValue();
				openErrorTab(action, error);
				Hyperlink statusActionStrHyperLink = new Hyperlink( comp, SWT.NONE );
				setCustomWidgetId(statusActionStrHyperLink, "statusActionStrHyperLink");
				GridData gridData = new GridData( GridData.FILL_HORIZONTAL);
				gridData.grabExcessHorizontalSpace = true;
				statusActionStrHyperLink.setLayoutData(gridData);
				statusActionStrHyperLink.setUnderlined( true );
				
				// Newlines are replaced by spaces so the message fits on the single hyperlink
				// line.
				msg = msg.replace('\n', ' ');
				statusActionStrHyperLink.setText( msg);
				statusActionStrHyperLink.pack();
				// The listener keeps the action and stack trace of this refresh, so clicking
				// reopens the error tab if the user closed it and brings it to the front.
				statusActionStrHyperLink.addHyperlinkListener( new IHyperlinkListener() {
					
					@Override
					public void linkExited( HyperlinkEvent e ) {
					}
					
					@Override
					public void linkEntered( HyperlinkEvent e ) {
					}
					
					@Override
					public void linkActivated( HyperlinkEvent e ) {
						openErrorTab(action, error);
						tabFolder.setSelection(errorTab);
					}
				} );
			} else {
				// No return message means no error to show, so any error tab left from a previous
				// action is removed.
				closeErrorTab();
				Label statusActionStrHyperLink = new Label( comp, SWT.NONE );
				setCustomWidgetId(statusActionStrHyperLink, "statusActionStrHyperLink.nullmsg");
				statusActionStrHyperLink.setFont( labelFont );
				GridData gridData = new GridData( GridData.FILL_HORIZONTAL);
				gridData.grabExcessHorizontalSpace = true;
				statusActionStrHyperLink.setLayoutData(gridData);
				statusActionStrHyperLink.setText( action.getStrStatus());
				statusActionStrHyperLink.pack();
			}
		} catch(Exception e){
		} finally {
			// Runs even after a failure, so the freshly added status widget is sized and placed.
			comp.layout();
		}
	}

	/**
	 * Builds the Session tab and all its rows; the TextLabel fields and packageOverview are
	 * replaced by new instances each time.
	 */
	private void createSessionTab(){
		
		sessionTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(sessionTab, "sessionTab");
		// Tab icons come from getImage, which shares them through the registry, so disposing a tab
		// never disposes its icon.
		sessionTab.setImage(getImage("SessionMonitor16x16.png"));
		sessionTab.setText("Session");
		sessionComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(sessionComposite, "sessionComposite");
		sessionTab.setControl(sessionComposite);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		sessionComposite.setLayout(gl);
		GridData gridData = new GridData( SWT.FILL, SWT.FILL, false, false);
		sessionComposite.setLayoutData(gridData);
		initSessionTabLabel(sessionComposite);
		
		sessionComposite.layout();
	}

	/**
	 * One label and value row is built per map entry, laid out top to bottom in the order of the
	 * map's key set.
	 */
	private void createDeliveryTab(Map<String, String> mapParam){
		deliveryTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(deliveryTab, "deliveryTab");
		deliveryTab.setImage(getImage("ExecDelivery16x16.png"));
		deliveryTab.setText("Delivery");
		Composite deliveryComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(deliveryComposite, "deliveryComposite");
		deliveryTab.setControl(deliveryComposite);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		GridData gridData = new GridData( SWT.FILL, SWT.FILL, false, false);
		deliveryComposite.setLayout(gl);
		deliveryComposite.setLayoutData(gridData);
		initDeliveryTabLabel(mapParam, deliveryComposite);
		
		deliveryComposite.layout();
	}
	
	/**
	 * Same structure as the other tabs, except the content composite is created with a vertical
	 * scroll bar style.
	 */
	private void createActionTab(){
		actionTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(actionTab, "actionTab");
		actionTab.setImage(getImage("ObjectMonitor16x16.png"));
		actionTab.setText("Action");
		Composite actionComposite = new Composite(tabFolder, SWT.V_SCROLL);
		setCustomWidgetId(actionComposite, "actionComposite");
		actionTab.setControl(actionComposite);
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		GridData gridData = new GridData( SWT.FILL, SWT.FILL, false, false);
		actionComposite.setLayout(gl);
		actionComposite.setLayoutData(gridData);
		initActionTabLabel(actionComposite);
		
		actionComposite.layout();
	}

	/**
	 * The message is shown in a wrapped, scrollable, read-only text using the code font.
	 */
	private void createMessageTab(){
		messageTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(messageTab, "messageTab");
		messageTab.setImage(getImage("userLog16x16.png"));
		messageTab.setText("Message");
		Composite messageComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(messageComposite, "messageComposite");
		messageTab.setControl(messageComposite);
		messageComposite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData();
		messageComposite.setLayoutData(gridData);
		message = new Text(messageComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setCustomWidgetId(message, "message");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		message.setLayoutData(gridData);
		message.setFont(codeFont);
		message.setEditable(false);
		messageComposite.layout();
	}
	
	/**
	 * The message tab must exist; showMessage opens it before calling this.
	 */
	private void refreshMessageTab(String text){
		message.setText(text);
	}
	
	/**
	 * The error tab must already exist
	 */
	private void refreshErrorTabIconAndLabel(ActionRuntime action){
		// Uses the same status image as the action status icon and puts the status text in the tab
		// title, so the error tab title names the action's state.
		errorTab.setImage(ActionRuntimeLabelProvider.getStatusImage(action.getStatus(), action.isToleratedErrors()));
		errorTab.setText(action.getStrStatus());
	}
	
	/**
	 * The title and icon are set from the action before the content is built; openErrorTab
	 * refreshes them when the tab is reused for another action.
	 */
	private void createErrorTab(ActionRuntime action){
		errorTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(errorTab, "errorTab");
		
		refreshErrorTabIconAndLabel(action);
		
		Composite errorComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(errorComposite, "errorComposite");
		errorTab.setControl(errorComposite);
		errorComposite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData();
		errorComposite.setLayoutData(gridData);
		errorText = new Text(errorComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setCustomWidgetId(errorText, "errorText");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		errorText.setLayoutData(gridData);
		errorText.setFont(codeFont);
		errorText.setEditable(false);
		errorComposite.layout();
	}
	
	/**
	 * Builds the Executed tab; executedCode is replaced, so older references point at disposed
	 * widgets once the tab closes.
	 */
	private void createExecutedTab(){
		executedCodeTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(executedCodeTab, "executedCodeTab");
		executedCodeTab.setImage(getImage("ActionTxtCode16x16.png"));
		executedCodeTab.setText("Executed");
		Composite executedComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(executedComposite, "executedComposite");
		executedCodeTab.setControl(executedComposite);
		executedComposite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData();
		executedComposite.setLayoutData(gridData);
		executedCode = new Text(executedComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setCustomWidgetId(executedCode, "executedCode");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		executedCode.setLayoutData(gridData);
		executedCode.setFont(codeFont);
		executedCode.setEditable(false);
		executedComposite.layout();
	}

	private void setCustomWidgetId(Widget ctrl, String widgetName) {
		// Intentionally does nothing
	}

	/**
	 * Builds the Source tab the same way as the Executed tab; sourceCode is replaced on each
	 * creation.
	 */
	private void createSourceTab() {
		sourceCodeTab = new CTabItem(tabFolder, SWT.NONE);
		setCustomWidgetId(sourceCodeTab, "sourceCodeTab");
		sourceCodeTab.setImage(getImage("ActionTxtCode16x16.png"));
		sourceCodeTab.setText("Source");
		Composite sourceComposite = new Composite(tabFolder, SWT.NONE);
		setCustomWidgetId(sourceComposite, "sourceComposite");
		sourceCodeTab.setControl(sourceComposite);
		sourceComposite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData();
		sourceComposite.setLayoutData(gridData);
		sourceCode = new Text(sourceComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		setCustomWidgetId(sourceCode, "sourceCode");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		sourceCode.setLayoutData(gridData);
		sourceCode.setFont(codeFont);
		sourceCode.setEditable(false);
		sourceComposite.layout();
	}

	/**
	 * The status row has an icon label and a bold text label; refreshSessionTab sets both. The
	 * blank text gives the icon label width before any image is set.
	 */
	private void initSessionStatusLabel(Composite parent) {
		Composite comp = new Composite( parent, SWT.NONE );
		setCustomWidgetId(comp, "initSessionStatusLabel.comp");
		comp.setLayout( new GridLayout( 2, false ) );
		GridData gridData = new GridData( SWT.FILL, SWT.FILL ,false, false); 
		gridData.horizontalSpan = 2;
		comp.setLayoutData( gridData );
		
		gridData = new GridData( SWT.END, SWT.NONE ,false, false); 
		statusSessionLabel = new Label( comp, SWT.NONE );
		setCustomWidgetId(statusSessionLabel, "statusSessionLabel");
		statusSessionLabel.setLayoutData( gridData);
		statusSessionLabel.setText( "     " );
		
		StatusSessionStrLabel = new Label( comp, SWT.NONE );
		setCustomWidgetId(StatusSessionStrLabel, "StatusSessionStrLabel");
		StatusSessionStrLabel.setFont( labelFont );
		gridData = new GridData( GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		StatusSessionStrLabel.setLayoutData(gridData);
	}
	
	/**
	 * Builds a three-column row with the bold "Runtime: " caption, the engineStatutIcon label and
	 * a value text, and returns that text for the caller to fill.
	 */
	private Text initSessionEngineStatutLabel(Composite parent) {
		Composite comp = new Composite( parent, SWT.NONE );
		setCustomWidgetId(comp, "initSessionEngineStatutLabel.comp");
		GridData gd = new GridData( GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		GridLayout gl = new GridLayout( 3, false );
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		comp.setLayout( gl );
		comp.setLayoutData(gd);
		
		Text name = new Text(comp, SWT.NONE);
		setCustomWidgetId(name, "initSessionEngineStatutLabel.name");
		name.setFont( labelFont);
		GridData gridData = new GridData( GridData.BEGINNING ); 
		name.setLayoutData( gridData);
		name.setText("Runtime: ");
		
		engineStatutIcon = new Label(comp, SWT.NONE);
		setCustomWidgetId(engineStatutIcon, "engineStatutIcon");
		gridData = new GridData();
		engineStatutIcon.setLayoutData(gridData);
		engineStatutIcon.setText( "      " );
	
		Text value = new Text(comp, SWT.NONE);
		setCustomWidgetId(value, "initSessionEngineStatutLabel.value");
		value.setFont( valueFont);
		gridData = new GridData( GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		value.setLayoutData(gridData);

		return value;
	}
	
	/**
	 * Assigns the shared comp field; refreshActionTab relies on statusActionLabel being the one
	 * child of comp it keeps.
	 */
	private void initActionStatusLabel(Composite parent) {
		comp = new Composite( parent, SWT.NONE );
		setCustomWidgetId(comp, "comp");
		comp.setLayout( new GridLayout( 2, false ) );
		GridData gridData = new GridData( SWT.FILL, SWT.FILL ,false, false); 
		gridData.horizontalSpan = 2;
		comp.setLayoutData( gridData );
		
		gridData = new GridData( SWT.END, SWT.NONE ,false, false); 
		statusActionLabel = new Label( comp, SWT.NONE );
		setCustomWidgetId(statusActionLabel, "statusActionLabel");
		statusActionLabel.setLayoutData( gridData);
		statusActionLabel.setText( "     " );
	}
	
	/**
	 * Pairs a caption Text with a value Text so a row can be filled or hidden as one unit. setText
	 * takes a String for the value content or a Text to bind the value widget. initLabelAndText
	 * assigns both fields directly.
	 */
	class TextLabel{
		
		private Text text;
		private Text label;
		private String widgetName;

		public TextLabel(String widgetCustomId) {
			this.widgetName = widgetCustomId;
		}

		/**
		 * The value widget must already be bound, otherwise this throws; callers wrap it in try
		 * blocks.
		 */
		public void setText(String name){
			text.setText(name);
		}

		/**
		 * Hides or shows the caption and the value together; the composite holding them stays in
		 * the layout.
		 */
		public void setVisible(boolean b){
			text.setVisible(b);
			label.setVisible(b);
		}
		
		public void setText(Text text) {
			this.text = text;
			setCustomWidgetId(text, widgetName + ".text");
		}

		public void setLabel(Text label) {
			this.label = label;
			setCustomWidgetId(label, widgetName + ".label");
		}
		
	}
	
	/**
	 * Shows the package id, version id and their build dates for a session, and opens repository
	 * editors from the two hyperlinks. repos and version are filled only by the background job's
	 * UI runnable, and the links stay disabled until then.
	 */
	class PackageOverview{
		
		private String pckId;
		private String versionId;
		private Text pckIdText;
		private Text versionIdTxt;
		private Text pckBuildDateValueTxt;
		private Text versionBuildDateValueTxt;
		private DeliverableVersion version;
		private Text versionBuildDateTxt;
		private Text pckBuildDateTxt;
		private Hyperlink pckNameLink;
		private Hyperlink versionNameLink;
		private Map<String, com.torrimex.repository.Package> repos;
		private Job job;
		private ProgressBar pckBuildDateProgressBar;
		private ProgressBar versionBuildDateProgressBar;
		/**
		 * Taken from the preferences at creation; when false, no job runs and the build-date rows
		 * are disabled.
		 */
		private boolean retreiveRepoDate;

		/**
		 * Called when the session tab closes or the view is disposed; the cancelled monitor makes
		 * pending UI runnables return before touching fields or widgets.
		 */
		public void cleanJob(){
			if(job != null){
				job.cancel();
			}
			job = null;
		}
		
		/**
		 * Returns at once when the delivery id equals the one shown last, so reselecting the same
		 * session triggers no new lookup. A null delivery id throws on equals and the catch shows
		 * "not available".
		 */
		public void update(SessionRuntime sessionRuntime) {
			try {
				if(sessionRuntime.getDeliveryId().equals(versionId)) {
					return;
				}
				pckId = sessionRuntime.getPackageId();
				versionId = sessionRuntime.getDeliveryId();
				
				versionIdTxt.setText(versionId);
				// Links and dates are reset first so nothing from the previous session remains
				// visible while the new lookup runs.
				pckNameLink.setEnabled(false);
				versionNameLink.setEnabled(false);
				pckBuildDateProgressBar.setVisible(false);
				versionBuildDateProgressBar.setVisible(false);
				pckBuildDateValueTxt.setText("");
				versionBuildDateValueTxt.setText("");

				if(pckId != null){
					pckIdText.setText(pckId);
				}
				// With retrieval off, the build dates stay empty and both links stay disabled.
				if ( retreiveRepoDate ){
					// Any earlier job is cancelled before a new one replaces it.
					if(job != null){
						job.cancel();
					} 
					if(pckId != null){
						final Display display = versionBuildDateValueTxt.getDisplay();
						// The job first shows the progress bars synchronously, then looks up
						// repositories and the version on its worker thread, and finally publishes
						// the results asynchronously on the display thread. It returns OK even
						// when cancelled.
						job =  new Job("Retrieving session information"){
							@Override
							protected IStatus run(final IProgressMonitor monitor) {
								display.syncExec(new Runnable() {
									@Override
									public void run() {
										if(monitor.isCanceled()){
											return;
										}
										pckBuildDateProgressBar.setVisible(true);
										versionBuildDateProgressBar.setVisible(true);
									}
								});
								// The repositories and version are stored in fields on the UI
								// thread so the hyperlink handlers can open them later.
								final Map<String, com.torrimex.repository.Package> foundRepos = RepositoryUtils.getRepositoriesFromPckId(pckId, monitor);
								// When no repositories are found, nothing is posted, so the fields
								// and links keep the state set in update.
								if(foundRepos != null){
									// The version is searched by delivery id within the
									// repositories found for the package.
									final DeliverableVersion foundVersion = RepositoryUtils.getVersionFromRepoUri(foundRepos.values(), versionId, monitor);
									display.asyncExec(new Runnable() {
										@Override
										public void run() {
											// Checked again on the UI thread, because the job may
											// have been cancelled by a newer update or a closed
											// tab while this runnable was queued.
											if(monitor.isCanceled()){
												return;
											}
											repos = foundRepos;
											version = foundVersion;
											pckBuildDateProgressBar.setVisible(false);
											versionBuildDateProgressBar.setVisible(false);
											
											// The package link is enabled for one or more
											// repositories; openRepoFromPackage then chooses
											// between them.
											pckNameLink.setEnabled(!repos.keySet().isEmpty());
											if(version != null){
												versionNameLink.setEnabled(true);
												// Build dates are rendered via toString, parsed as
												// an XML Schema dateTime, and reformatted with sdf.
												pckBuildDateValueTxt.setText(sdf.format(DatatypeConverter.parseDateTime(version.getPackage().getBuildDate().toString()).getTime()));
												versionBuildDateValueTxt.setText(sdf.format(DatatypeConverter.parseDateTime(version.getBuildDate().toString()).getTime()));
											} else {
												versionNameLink.setEnabled(false);
												pckBuildDateValueTxt.setText("not available");
												versionBuildDateValueTxt.setText("not available");
											}
											
										}
									});
								}
								
								
								return Status.OK_STATUS;
							}
						};
						// Marked as a system job with the lowest priority, so the lookup runs
						// without a progress dialog.
						job.setUser(false);
						job.setPriority(Job.DECORATE);
						job.schedule();
					} else {
						// Without a package id there is nothing to look up, so every field reads
						// "not available" and the links stay disabled.
						pckIdText.setText("not available");
						pckBuildDateValueTxt.setText("not available");
						versionBuildDateValueTxt.setText("not available");
						pckNameLink.setEnabled(false);
						versionNameLink.setEnabled(false);
					}
				}
			} catch (Exception e) {
				// Any failure in update replaces all four values with "not available" so no stale
				// data remains.
				pckIdText.setText("not available");
				versionIdTxt.setText("not available");
				pckBuildDateValueTxt.setText("not available");
				versionBuildDateValueTxt.setText("not available");
			}
		}
		
		/**
		 * Opens the default editor for the resource holding the found version, passing both
		 * package and version ids. The repository name is the decoded last URI segment without its
		 * extension, e.g. "My%20Repo.xml" gives "My Repo".
		 */
		private void openRepoFromVersion(){
			if(version != null){
				URI uri = EcoreUtil.getURI(version);
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage activePage = window.getActivePage();
				IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(uri, null);
				if (editorDescriptor != null){
					try {
						String repoName = URI.decode(uri.lastSegment().substring(0, uri.lastSegment().lastIndexOf(".")));
						RepositoryEditorInput editorInput = new RepositoryEditorInput(uri,  repoName, pckId, versionId);
						activePage.openEditor(editorInput, editorDescriptor.getId());
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * With a known version, opens that version's resource at package level by passing no
		 * version id. Otherwise it uses the repositories from the job: one is opened directly,
		 * several are offered in a selection dialog, and none opens nothing.
		 */
		private void openRepoFromPackage(){
			if(version != null){
				URI uri = EcoreUtil.getURI(version);
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage activePage = window.getActivePage();
				IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(uri, null);
				if (editorDescriptor != null){
					try {
						String repoName = URI.decode(uri.lastSegment().substring(0, uri.lastSegment().lastIndexOf(".")));
						RepositoryEditorInput editorInput = new RepositoryEditorInput(uri,  repoName, pckId, null);
						activePage.openEditor(editorInput, editorDescriptor.getId());
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
			} else{
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage activePage = window.getActivePage();
				if(repos.size() == 1){
					String repoName = URI.decode(repos.keySet().iterator().next());
					URI uri = EcoreUtil.getURI(repos.get(repos.keySet().iterator().next()));
					IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(uri, null);
					if (editorDescriptor != null){
						try {
							RepositoryEditorInput editorInput = new RepositoryEditorInput(uri,  repoName, pckId, null);
							activePage.openEditor(editorInput, editorDescriptor.getId());
						} catch (PartInitException e) {
							e.printStackTrace();
						}
					}
				} else {
					// Keys are the repository names offered in the dialog, and the selected name
					// is used both to find the package and as the editor title.
					String[] keyArray = repos.keySet().toArray(new String[repos.size()]);
					if(keyArray.length > 0){
						ItemSelectionDialog selectionDialog = new ItemSelectionDialog(Display.getDefault().getActiveShell(), keyArray, "Deployment Manager Selection", "Select the Deployment Manager", "Deployment Manager");
						selectionDialog.open();
						// A dialog closed without a choice gives null or an empty string, and
						// nothing is opened.
						if(selectionDialog.getSelectedItem() != null && !selectionDialog.getSelectedItem().isEmpty()){
							URI uri = EcoreUtil.getURI(repos.get(selectionDialog.getSelectedItem()));
							IEditorDescriptor editorDescriptor = EditUIUtil.getDefaultEditor(uri, null);
							if (editorDescriptor != null){
								try {
									RepositoryEditorInput editorInput = new RepositoryEditorInput(uri,  selectionDialog.getSelectedItem(), pckId, null);
									activePage.openEditor(editorInput, editorDescriptor.getId());
								} catch (PartInitException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Builds four rows under the parent: package link and id, version link and id, then each
		 * build date with a progress bar. The two links share a HyperlinkGroup for common hover
		 * behaviour.
		 */
		public PackageOverview(Composite parent, boolean retrieveRepoData){
			this.retreiveRepoDate = retrieveRepoData;
			HyperlinkGroup group = new HyperlinkGroup(Display.getCurrent());
			Composite comp = new Composite(parent, SWT.NONE);
			GridDataFactory.fillDefaults().indent( 5, 0 ).grab( true, false ).applyTo( comp );
			GridLayoutFactory.fillDefaults().spacing( 0, 0 ).margins( 0, 0 ).numColumns( 2 ).applyTo( comp );
			
			pckNameLink = new Hyperlink( comp, SWT.READ_ONLY );
			group.add(pckNameLink);
			pckNameLink.setFont( labelFont );
			pckNameLink.setText("Package Id: ");
			GridDataFactory.fillDefaults().indent( 4, 0 ).applyTo( pckNameLink );
			pckNameLink.addHyperlinkListener( new HyperlinkAdapter() {

				@Override
				public void linkActivated( HyperlinkEvent e ) {
					openRepoFromPackage();
				}
			} );
			
			pckIdText = new Text(comp, SWT.NONE);
			pckIdText.setFont( valueFont );
			GridDataFactory.fillDefaults().grab( true, false ).applyTo( pckIdText );
			
			Composite comp2 = new Composite(parent, SWT.NONE);
			GridDataFactory.fillDefaults().indent( 5, 0 ).grab( true, false ).applyTo( comp2 );
			GridLayoutFactory.fillDefaults().spacing( 0, 0 ).margins( 0, 0 ).numColumns( 2 ).applyTo( comp2 );
			
			versionNameLink = new Hyperlink(comp2, SWT.READ_ONLY);
			group.add(versionNameLink);
			versionNameLink.setFont( labelFont );
			versionNameLink.setText("Version Id: ");
			GridDataFactory.fillDefaults().indent( 4, 0 ).applyTo( versionNameLink );
			versionNameLink.addHyperlinkListener( new HyperlinkAdapter() {
				@Override
				public void linkActivated( HyperlinkEvent e ) {
					openRepoFromVersion();
				}
			} );

			versionIdTxt = new Text(comp2, SWT.NONE);
			versionIdTxt.setFont( valueFont );
			GridDataFactory.fillDefaults().grab( true, false ).applyTo( versionIdTxt );
			
			Composite comp3 = new Composite(parent, SWT.NONE);
			GridDataFactory.fillDefaults().indent( 5, 0 ).grab( true, false ).applyTo( comp3 );
			GridLayoutFactory.fillDefaults().spacing( 0, 0 ).margins( 0, 0 ).numColumns( 3 ).applyTo( comp3 );
			
			pckBuildDateTxt = new Text(comp3, SWT.READ_ONLY);
			pckBuildDateTxt.setFont( labelFont );
			pckBuildDateTxt.setText("Package build date: ");
			// Indeterminate bars give a busy indicator; the job shows them while the lookup runs
			// and hides them once results arrive.
			pckBuildDateProgressBar = new ProgressBar(comp3, SWT.INDETERMINATE);
			GridDataFactory.fillDefaults().applyTo( pckBuildDateTxt );
			GridDataFactory.swtDefaults().hint( 25, 10 ).applyTo( pckBuildDateProgressBar );
			pckBuildDateValueTxt = new Text(comp3, SWT.READ_ONLY);
			pckBuildDateValueTxt.setFont( valueFont );
			GridDataFactory.fillDefaults().grab( true, false ).applyTo( pckBuildDateValueTxt );
		
			Composite comp4 = new Composite(parent, SWT.NONE);
			GridDataFactory.fillDefaults().indent( 5, 0 ).grab( true, false ).applyTo( comp4 );
			GridLayoutFactory.fillDefaults().spacing( 0, 0 ).margins( 0, 0 ).numColumns( 3 ).applyTo( comp4 );
			versionBuildDateTxt = new Text(comp4, SWT.READ_ONLY);
			versionBuildDateTxt.setFont( labelFont );
			versionBuildDateTxt.setText("Version build date: ");
			GridDataFactory.fillDefaults().applyTo( versionBuildDateTxt );
			
			versionBuildDateProgressBar = new ProgressBar(comp4, SWT.INDETERMINATE);
			GridDataFactory.fillDefaults().applyTo( versionBuildDateProgressBar );
			GridDataFactory.swtDefaults().hint( 25, 10 ).applyTo( versionBuildDateProgressBar );
			
			versionBuildDateValueTxt = new Text(comp4, SWT.READ_ONLY);
			versionBuildDateValueTxt.setFont( valueFont );
			GridDataFactory.fillDefaults().grab( true, false ).applyTo( versionBuildDateValueTxt );
			
			
			// Turning retrieval off disables only the build-date rows; the id rows stay active.
			comp3.setEnabled( retrieveRepoData );
			comp4.setEnabled( retrieveRepoData );
		}
		
	}
	
	/**
	 * Builds one row with a bold caption followed by a colon and a value text that fills the rest
	 * of the width. For example, "Name" gives the caption "Name:".
	 */
	private TextLabel initLabelAndText(String labelName, Composite parent, String widgetCustomId) {	
		
		TextLabel tl = new TextLabel(widgetCustomId);
		
		Composite comp = new Composite( parent, SWT.NONE );
		setCustomWidgetId(comp, "initLabelAndText.comp");
		GridData gd = new GridData( GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		GridLayout gl = new GridLayout( 2, false );
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		comp.setLayout( gl );
		comp.setLayoutData(gd);
		
		GridData gridData = new GridData( GridData.BEGINNING ); 
		Text name = new Text(comp, SWT.NONE);
		setCustomWidgetId(name, "initLabelAndText.name");
		name.setFont( labelFont);
		name.setLayoutData( gridData);
		name.setText(labelName + ":");

		Text value = new Text(comp, SWT.NONE);
		setCustomWidgetId(value, "initLabelAndText.value");
		value.setFont( valueFont);
		gridData = new GridData( GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		value.setLayoutData(gridData);
		
		tl.text = value;
		tl.label = name;
		
		return tl;
	}
	
	private void initDeliveryTabLabel(Map<String, String> mapParam,Composite deliveryComposite) {
		// A null map yields an empty Delivery tab; every row here gets the same widget id string.
		if(mapParam != null){
			for (String key : mapParam.keySet()) {
				TextLabel value = initLabelAndText(key, deliveryComposite, "TextLabel");
				value.setText(mapParam.get(key));
			}

		}
	}
	
	/**
	 * Rows appear in creation order, so the package overview rows sit between Configuration and
	 * Root. Root and Temporary folder are created hidden. Repository retrieval defaults to true
	 * when no preferences are available.
	 */
	private void initSessionTabLabel(Composite sessionComposite) {
		initSessionStatusLabel(sessionComposite);
		//Name
		nameSessionValue =  initLabelAndText("Name", sessionComposite,"nameSessionValue");
		idSessionValue = initLabelAndText("Id", sessionComposite,"idSessionValue");
		startSessionValue =  initLabelAndText("Starts at", sessionComposite,"startSessionValue");
		timeStampSessionValue = initLabelAndText("TimeStamp", sessionComposite, "timeStampSessionValue");
		endSessionValue =  initLabelAndText("Finishes at", sessionComposite, "endSessionValue");
		elapsedSessionTimeValue = initLabelAndText("Elapsed Time", sessionComposite, "elapsedSessionTimeValue");
		configSessionValue = initLabelAndText("Configuration", sessionComposite,"configSessionValue");
		boolean retrieveRepoData = Session.getInstance().getPreferences() != null? Session.getInstance().getPreferences().isRetrieveRepoFromSessionReports() : true;
		packageOverview = new PackageOverview(sessionComposite, retrieveRepoData);
		rootSessionValue = initLabelAndText("Root", sessionComposite, "rootSessionValue");
		rootSessionValue.setVisible(false);
		tmpSessionValue = initLabelAndText("Temporary folder", sessionComposite, "tmpSessionValue");
		tmpSessionValue.setVisible(false);
	}

	/**
	 * The status row is built first, so it sits above the field rows and sets comp for
	 * refreshActionTab.
	 */
	private void initActionTabLabel(Composite actionComposite) {
		initActionStatusLabel(actionComposite);
		
		nameActionValue =  initLabelAndText("Name", actionComposite, "nameActionValue");
		idActionValue =  initLabelAndText("Id", actionComposite, "idActionValue");
		startActionValue = initLabelAndText("Starts at", actionComposite,"startActionValue");
		endActionValue = initLabelAndText("Finishes at", actionComposite,"endActionValue");
		elapsedActionTimeValue = initLabelAndText("Elapsed Time", actionComposite,"elapsedActionTimeValue");
		enabledExecutionActionValue = initLabelAndText("Enabled execution", actionComposite,"enabledExecutionActionValue");
		numberExecutionActionValue = initLabelAndText("Number of executions", actionComposite, "numberExecutionActionValue");
		restartPointActionValue = initLabelAndText("Restart point", actionComposite, "restartPointActionValue");
		returnCodeActionValue = initLabelAndText("Return code", actionComposite, "returnCodeActionValue");
		errorAcceptedActionValue = initLabelAndText("Errors accepted", actionComposite, "errorAcceptedActionValue");
		technologyActionValue = initLabelAndText("Technology", actionComposite, "technologyActionValue");
	}

	/**
	 * Update the content of the tab "Session"
	 * @param session
	 */
	private void refreshSessionTab( SessionRuntime session, Map<String, Object> sessionVariable) {
		// Each field is set in its own try, so one missing value blanks only that field. Timestamp
		// and configuration come from the session variables, the rest from the session object.
		try{nameSessionValue.setText(session.getName());}catch(Exception e){nameSessionValue.setText("");}
		try{idSessionValue.setText( session.getId() );}catch(Exception e){idSessionValue.setText("");}
		try{timeStampSessionValue.setText(((VariableRuntime)sessionVariable.get(VariableType.CORE_TIMESTAMP.getName())).getValue());}catch(Exception e){timeStampSessionValue.setText("");}
		try{startSessionValue.setText(sdf.format(session.getBeginDate()));}catch(Exception e){startSessionValue.setText("");}
		try{endSessionValue.setText(sdf.format(session.getEndDate()));}catch(Exception e){endSessionValue.setText("");}
		try{
			elapsedSessionTimeValue.setText("");
			// Same rule as for actions: status 10 or -4 leaves Elapsed Time blank, and a missing
			// end date measures up to the current time.
			if(session.getStatus() != 10 
					&& session.getStatus() != -4){
				Date d = session.getBeginDate();
				if(d != null) {
					long l = d.getTime(); 
					long end = session.getEndDate() != null ? session.getEndDate().getTime() : System.currentTimeMillis();
					String elapsedTime = Utils.getElapsedTime(l, end);
					elapsedSessionTimeValue.setText(elapsedTime);
				}
			}
		}catch(Exception e){
			elapsedSessionTimeValue.setText("");
		}
		try{configSessionValue.setText(((VariableRuntime)sessionVariable.get(VariableType.CORE_SESSION_CONFIGURATION.getName())).getValue());}catch(Exception e){configSessionValue.setText("");}
		
		try {
			// The session status image depends only on the status; a failure clears the icon.
			statusSessionLabel.setImage( SessionRuntimeViewLabelProvider.getStatusImage( ( session ).getStatus()));
		} catch( Exception e) {
			statusSessionLabel.setImage( null );
		}
		try{StatusSessionStrLabel.setText( session.getStrStatus());}catch(Exception e){StatusSessionStrLabel.setText("");}
		
		// Runs last, so a slow or failing repository lookup cannot delay the plain session fields.
		packageOverview.update(session);
	}	

	@Override
	public void setFocus() {
	}

	/**
	 * disposeTab tolerates an item that is already disposed, so a second close is harmless.
	 */
	public void closeActionTab(){
		if(actionTab != null){
			disposeTab(actionTab);
		}
	}
	
	public void openActionTab(){
		if(actionTab == null ||  actionTab.isDisposed()){
			createActionTab();
		}
	}
	
	/**
	 * The job is cancelled before the tab is disposed, so its queued UI runnables see the
	 * cancelled monitor and return early.
	 */
	public void closeSessionTab(){
		if(packageOverview != null){
			packageOverview.cleanJob();
		}
		if(sessionTab != null){
			disposeTab(sessionTab);
		}
	}
	
	public void openSessionTab(){
		if(sessionTab == null ||  sessionTab.isDisposed()){
			createSessionTab();
		}
	}
	
	/**
	 * Always disposes and recreates the tab, because its rows depend on the given map.
	 */
	private void openDeliveryTab(Map<String, String> map) {
		if( deliveryTab != null && !  deliveryTab.isDisposed()){
			disposeTab(deliveryTab);
		}
		createDeliveryTab(map);
	}

	/**
	 * Creates the tab when needed, updates its title and icon for this action, then sets the stack
	 * trace text; refreshActionTab and the status hyperlink both go through here.
	 */
	private void openErrorTab(ActionRuntime action, String text){
		if(errorTab == null ||  errorTab.isDisposed()){
			createErrorTab(action);
		}
		if(errorText != null && !errorText.isDisposed()){
			refreshErrorTabIconAndLabel(action);
		}
		errorText.setText(text);
	}
	/**
	 * Moving the selection to the action tab before disposal means closing an error tab the user
	 * was viewing lands on the action details.
	 */
	private void closeErrorTab(){
		if(errorTab != null){
			switchToActionTab( errorTab );
			disposeTab(errorTab);
		}
	}
	
	private void closeActionExecutedCodetabs(){
		if(executedCodeTab != null){
			switchToActionTab( executedCodeTab );
			disposeTab(executedCodeTab);
		}
	}

	/**
	 * Changes the selection only when the item is still in the folder and the action tab is alive;
	 * disposed items are no longer returned by getItems.
	 */
	private void switchToActionTab( CTabItem item) {
		CTabItem[] items = tabFolder.getItems();
		if ( Arrays.asList( items).contains( item) ) {
			if( actionTab != null && ! actionTab.isDisposed() ) {
				tabFolder.setSelection( actionTab);
			}
		}
	}
	
	private void closeActionSourceCodetabs(){
		if(sourceCodeTab != null){
			switchToActionTab( sourceCodeTab);
			disposeTab(sourceCodeTab);
		}
	}
	
	private void openMessageTab() {
		if(messageTab == null || messageTab.isDisposed()){
			createMessageTab();
		}
	}

	/**
	 * Like the other close methods, moves the selection to the action tab first if one is open.
	 */
	private void closeMessageTab(){
		if(messageTab != null){
			switchToActionTab( messageTab );
			disposeTab(messageTab);
		}
	}

	private void closeDeliveryTab() {
		if(deliveryTab != null){
			disposeTab(deliveryTab);
		}
	}

	/**
	 * The content control is read before the item is disposed, then disposed separately. For an
	 * already disposed item, getControl is skipped and dispose does nothing.
	 */
	private void disposeTab(CTabItem item) {
		Control control = item.isDisposed() ? null : item.getControl();
		item.dispose();
		if(control != null){
			control.dispose();
		}
	}
	
	@Override
	public void dispose() {
		// The repository job is cancelled first so its runnables stop before the view's widgets
		// and fonts go away.
		if(packageOverview != null){
			packageOverview.cleanJob();
		}
		super.dispose();
		ISelectionService service = getSite().getWorkbenchWindow().getService( ISelectionService.class );
		// Removing the same listener instance added in createPartControl stops selections reaching
		// a disposed view.
		service.removeSelectionListener( listener );
		// The fonts belong to this view and are released last.
		labelFont.dispose();
		valueFont.dispose();
		codeFont.dispose();
	}
	
	/**
	 * The Image is shared through the registry and is not created anew on each call.
	 */
	private Image getImage( String path ) {
		// The plugin supplies the image descriptor for the given file name, and the shared
		// registry returns one cached Image for it, so callers must not dispose it.
		return ExtendedImageRegistry.INSTANCE.getImage( CriteriaEditorPlugin.INSTANCE.getImage(path) );
	}
}
