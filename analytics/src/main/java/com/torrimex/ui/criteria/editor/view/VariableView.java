/*
 * Shows the variables of the action or session selected in one of three editor types as a
 * name/value table. Each selection change fetches a map from the engine session manager wrapper,
 * copies its values into a new VariableRuntimeList and sets that list as the table input. Other
 * parts, and fetches that fail or return nothing, empty the table. Double-clicking a row opens a
 * dialog with the full value and source.
 */
package com.torrimex.ui.criteria.editor.view;

import com.torrimex.app.session.criteria.presentation.ActionRuntimeFormEditor;
import com.torrimex.app.session.criteria.presentation.CriteriaEditor;
import com.torrimex.ui.criteria.editor.page.ActionRuntimeFormEditorPage;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import java.util.Map;
import java.util.zip.DataFormatException;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class VariableView extends ViewPart {
	private VariableRuntimeList varRuntimeList;

	/**
	 * Passes each workbench selection change to setSelection; it is added in createPartControl and
	 * removed in dispose.
	 */
	private ISelectionListener listener = new ISelectionListener() {

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {

			setSelection(part, selection);

		}

	};

	private VariableTableComposite varTab;

	/**
	 * The constructor.
	 */
	public VariableView() {

	}

	/**
	 * The table keeps its current rows when the selection is not structured or its first element
	 * is neither an ActionRuntime nor a SessionRuntime.
	 */
	public void setSelection(IWorkbenchPart part, ISelection selection) {
		// Activating this view keeps the table as it is.
		if (part == this) {
			return;
		}
		if (!(part instanceof ActionRuntimeFormEditor) && !(part instanceof CriteriaEditor)
				&& !(part instanceof DeliveryFormEditor)) {
			varTab.setInput(null);
			return;
		}

		if (selection instanceof StructuredSelection) {
			Object object = ((StructuredSelection) selection).getFirstElement();
			if (object instanceof ActionRuntime) {
				ActionRuntime action = (ActionRuntime) object;
				// Set only when the part is an ActionRuntimeFormEditor whose active page is an
				// ActionRuntimeFormEditorPage; it then serves as the id for the variable lookup.
				String uuid = null;
				if (part instanceof ActionRuntimeFormEditor
						&& ((ActionRuntimeFormEditor) part).getActivePageInstance() instanceof ActionRuntimeFormEditorPage) {
					ActionRuntimeFormEditorPage page = (ActionRuntimeFormEditorPage) ((ActionRuntimeFormEditor) part)
							.getActivePageInstance();
					uuid = page.getId();
				}
				Map<String, Object> map = null;
				if (part instanceof CriteriaEditor) {
					/**
					 * Récupération de la liste des sessions sur la sélection du tree des
					 * sessions
					 */
					ActionRuntimeList actionRuntimeList = ((CriteriaEditor) part).getSessionRuntimeList()
							.getSessionsActionsRuntime().get(action.getSessionId());
					// The wrapper is not checked for null here. A null wrapper or a null action
					// list throws inside the try, is printed, and leaves map null.
					try {
						map = Session.getInstance().getEngineSessionManagerWrapper().getActionVariable(actionRuntimeList.getId(),
								action.getSessionId(), action.getSessIter(), action.getActionId(), action.getActionIter());
					} catch (DataFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (uuid != null) {
					// Example: an ActionRuntime selected in a DeliveryFormEditor reaches neither
					// branch, since the part is not a CriteriaEditor and has no page id, so map
					// stays null.
					try {
						map = Session.getInstance().getEngineSessionManagerWrapper().getActionVariable(uuid,
								action.getSessionId(), action.getSessIter(), action.getActionId(), action.getActionIter());
					} catch (DataFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// When no map is fetched, the table is cleared.
				if (map != null) {
					// The list is filled before it becomes the input, so nothing listens to it
					// yet. The viewer reads every entry through getElements during setInput, and
					// the content provider then moves its listener off the previous list.
					varRuntimeList = new VariableRuntimeList();
					if (map != null) {

						for (Object o : map.values()) {
							// Every map value must be a VariableRuntime. In this branch the loop
							// is outside any try, so any other type makes the cast throw out of
							// setSelection.
							VariableRuntime var = (VariableRuntime) o;
							varRuntimeList.addVariableRuntime(var);
						}

					}

					varTab.setInput(varRuntimeList);
				} else {
					varTab.setInput(null);
				}

			} else if (object instanceof SessionRuntime) {
				SessionRuntime session = (SessionRuntime) object;
				try {
					// A null map fails at values() inside the try, so the table is cleared in the
					// catch below.
					Map<String, Object> map = Session.getInstance().getEngineSessionManagerWrapper()
							.getSessionVariable(session.getId());
					varRuntimeList = new VariableRuntimeList();
					for (Object o : map.values()) {
						VariableRuntime var = (VariableRuntime) o;
						varRuntimeList.addVariableRuntime(var);
					}
					varTab.setInput(varRuntimeList);
				} catch (DataFormatException e) {
					e.printStackTrace();
					varTab.setInput(null);
				} catch (Exception e) {
					e.printStackTrace();
					varTab.setInput(null);
				}

			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		// Removes the listener added in createPartControl, so selection changes stop reaching the
		// disposed view.
		ISelectionService service = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getService(ISelectionService.class);
		service.removeSelectionListener(listener);
		varRuntimeList = null;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(final Composite parent) {
		// The table must exist before the first setSelection below, since that call writes to it.
		varTab = new VariableTableComposite(parent, SWT.NONE);
		// Double-clicking a row opens a blocking dialog with the variable's name as its title. It
		// shows the variable's value, and its source when that differs.
		varTab.getViewer().addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				if (event.getSelection() instanceof StructuredSelection) {
					StructuredSelection selection = (StructuredSelection) event.getSelection();
					if (selection.getFirstElement() instanceof VariableRuntime) {
						VariableRuntime var = (VariableRuntime) selection.getFirstElement();
						CustomTextDialog textDialog = new CustomTextDialog(parent.getShell().getShell(), var.getName(),
								var.getSource(), var.getValue());
						textDialog.openDialog();

					}
				}
			}
		});
		// Fills the table from the part and selection already active when the view opens; the
		// listener only reports later changes.
		setSelection(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().getActivePart(),
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection());
		ISelectionService service = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getService(ISelectionService.class);
		service.addSelectionListener(listener);

	}

	/**
	 * Wraps a resizable TrayDialog whose area is a tab folder. A Value tab is always built; a
	 * Source tab is built only when a source exists and differs from the value.
	 */
	public class CustomTextDialog {
		private TrayDialog td;

		public CustomTextDialog(Shell shell, final String title, final String source, final String executed) {
			td = new TrayDialog(shell) {
				@Override
				protected boolean isResizable() {
					return true;
				}

				@Override
				protected Control createDialogArea(Composite area) {
					Composite parent = (Composite) super.createDialogArea(area);
					area.getShell().setText(title);
					TabFolder tf = new TabFolder(parent, SWT.NONE);
					tf.setLayout(new GridLayout());
					tf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					TabItem executedTi = new TabItem(tf, SWT.NONE);
					Composite executedComp = new Composite(tf, SWT.NONE);
					executedComp.setLayout(new GridLayout());
					executedComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					executedTi.setControl(executedComp);
					executedTi.setText("Value");
					// The value must not be null, since SWT's Text.setText rejects null. Unlike
					// the Source text, this text has no vertical scroll bar.
					Text executedText = new Text(executedComp, SWT.WRAP | SWT.READ_ONLY);
					GridData executedTxtGd = new GridData(SWT.FILL, SWT.FILL, true, true);
					executedTxtGd.heightHint = 50;
					executedTxtGd.widthHint = 320;
					executedText.setText(executed);
					executedText.setLayoutData(executedTxtGd);

					// Example: a source of "a+b" with a value of "3" adds a Source tab. A source
					// equal to the value, or a null source, shows only the Value tab.
					if (source != null && !source.equals(executed)) {

						TabItem sourceTi = new TabItem(tf, SWT.NONE);
						Composite sourceComp = new Composite(tf, SWT.NONE);
						sourceComp.setLayout(new GridLayout());
						sourceComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
						sourceTi.setControl(sourceComp);
						sourceTi.setText("Source");
						Text sourceText = new Text(sourceComp, SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
						GridData sourceTxtGd = new GridData(SWT.FILL, SWT.FILL, true, true);
						sourceTxtGd.heightHint = 50;
						sourceTxtGd.widthHint = 320;
						sourceText.setText(source);
						sourceText.setLayoutData(sourceTxtGd);
					}

					return parent;
				}

			};
		}

		/**
		 * Blocks until the dialog closes, since JFace dialogs block on open by default, and
		 * returns the window's return code.
		 */
		public int openDialog() {
			return td.open();
		}

	}

	public void setFocus() {
	}

}
