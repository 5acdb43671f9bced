/*
 * Shows the action runtime tree of one session in a form editor page, with a header holding stop
 * and restart buttons and a toolbar of view, filter, refresh and expand controls. The constructor
 * reads the session id and name from the editor input. createPartControl then builds the header
 * before the body, because the ActionRuntimeList callback in the body enables and disables the
 * header buttons. After each refresh the list walks the tree on the display thread, remembers the
 * last failed action that has no tolerated errors, and then expands, reveals and selects it.
 * Subclasses receive the tree viewer through handledViewerChanged.
 */
package com.torrimex.ui.criteria.editor.page;

import com.zenriza.ui.criteria.editor.action.SessionActionUtils;
import com.zenriza.ui.tools.widget.ImageButton;
import com.torrimex.app.session.criteria.presentation.ActionEditorInput;
import com.torrimex.app.session.criteria.presentation.CriteriaEditorPlugin;
import com.torrimex.ui.criteria.actionRuntime.ActionRuntimeContentProvider;
import com.torrimex.ui.criteria.actionRuntime.ActionTreeTableComposite;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public abstract class ActionRuntimeFormEditorPage extends FormPage {

	private FormToolkit toolkit;
	private ScrolledForm form;
	Composite parent;
	private ActionRuntimeList actionRuntimeList;
	private ActionTreeTableComposite actionTreeTable;
	private String sessionId;
	private String sessionName;
	private ImageButton restartHeaderBtn;
	private Action errorFilter;
	private Action warningFilter;
	private Action detailBtn;
	private Action logBtn;
	private ImageButton stopHeaderBtn;
	/**
	 * Stays true until a refresh finds a failed action, so later refreshes stop moving the
	 * selection once that has happened.
	 */
	private boolean expandToError = true;
	/**
	 * Set by traverseChildren and never reset, so it keeps the last match from the most recent
	 * walk that found one.
	 */
	private ActionRuntime lastActionError = null;

	@Override
	public void dispose() {
		// The list is only created in createBody, so it is null if the page's controls were never
		// built; clearing it afterwards makes getActionRuntimeList return null after dispose.
		if (actionRuntimeList != null) {
			actionRuntimeList.dispose();
		}
		actionRuntimeList = null;
		super.dispose();
	}

	public ActionRuntimeList getActionRuntimeList() {
		return this.actionRuntimeList;
	}

	public ActionRuntimeFormEditorPage(FormEditor editor) {
		// A random UUID gives each page instance its own id, and createBody passes that id on to
		// the ActionRuntimeList; the page title is empty.
		super(editor, UUID.randomUUID().toString(), "");
		// For any other input type, sessionId and sessionName stay null, and the null id is what
		// createBody hands to the list.
		if (editor.getEditorInput() instanceof ActionEditorInput) {
			final ActionEditorInput editorInput = (ActionEditorInput) editor.getEditorInput();
			this.sessionId = editorInput.getId();
			this.sessionName = editorInput.getName();
		}
	}

	/**
	 * Called once from createBody with the tree viewer, before the viewer's input is set.
	 */
	public abstract void handledViewerChanged(Viewer viewer);

	public String getSessionName() {
		return this.sessionName;

	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		form = getManagedForm().getForm();
		toolkit = getManagedForm().getToolkit();
		toolkit.decorateFormHeading(form.getForm());

		final GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);
		// The header must come first: updateMenuAction in createBody calls setEnabled on
		// stopHeaderBtn and restartHeaderBtn, which only exist after createHeaderSection.
		createHeaderSection();
		createBody();
	}

	private void createBody() {
		actionRuntimeList = new ActionRuntimeList(this.getId(), Session.getInstance().getEngineSessionManagerWrapper(),
				this.sessionId) {

			@Override
			public void updateMenuAction() {
				Integer statut = ActionRuntimeFormEditorPage.this.actionRuntimeList.getLastSession().getStatus();
				if (statut != null) {
					// Both buttons are disabled first, so at most one is re-enabled below. Status
					// 2 allows stop; -2, -4 or -1 allow restart; each also needs the matching
					// authorization. Any other status leaves both disabled, and a null status
					// leaves them as they were.
					restartHeaderBtn.setEnabled(false);
					stopHeaderBtn.setEnabled(false);
					if (statut == 2) {
						if (Session.getInstance().isAuthorized(com.torrimex.app.authorization.Action.SESSION_STOP)) {
							stopHeaderBtn.setEnabled(true);
						}
					} else if (statut == -2 || statut == -4 || statut == -1) {
						if (Session.getInstance().isAuthorized(com.torrimex.app.authorization.Action.SESSION_RESTART)) {
							restartHeaderBtn.setEnabled(true);
						}
					}
				}
			}

			@Override
			public void afterRefresh() {
				if (expandToError) {
					// syncExec runs the walk on the display thread and blocks the caller until it
					// ends, since the tree viewer may only be touched from that thread.
					form.getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							ActionRuntimeContentProvider contentProvider = (ActionRuntimeContentProvider) actionTreeTable
									.getTreeViewer().getContentProvider();
							for (Object session : contentProvider.getElements(null)) {
								for (Object action : contentProvider.getChildren(session)) {
									// Example: session S has actions a1 (status -1, not tolerated)
									// and a2, whose child a2c is also -1 and not tolerated. The
									// visit order is a1, a2, a2c, so lastActionError ends as a2c.
									traverseChildren(contentProvider, (ActionRuntime) action);
								}
							}

							if (lastActionError != null) {
								for (Object session : contentProvider.getElements(null)) {
									// expand the session
									actionTreeTable.getTreeViewer().expandToLevel(session, 1);
								}
								// Level 0 only expands the ancestors so the failed action becomes
								// visible, without opening its own children.
								actionTreeTable.getTreeViewer().expandToLevel(lastActionError, 0);
								actionTreeTable.getTreeViewer().reveal(lastActionError);
								actionTreeTable.getTreeViewer()
										.setSelection(new StructuredSelection(lastActionError), true);
								// Cleared only here, so refreshes that find no error keep
								// searching on later refreshes.
								expandToError = false;
							}
						}
					});
				}
			}
		};
		// The composite is placed in the form body and shares the page's toolkit and site.
		actionTreeTable = new ActionTreeTableComposite(form.getBody(), SWT.NONE, toolkit, actionRuntimeList, getSite());
		handledViewerChanged(actionTreeTable.getTreeViewer());
		actionTreeTable.setInput(actionRuntimeList);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		actionTreeTable.setLayoutData(gridData);

		// Initial load of the session's actions; afterRefresh then runs the first error search.
		actionRuntimeList.refresh(form.getDisplay(), true, true, null);

	}

	private void traverseChildren(ActionRuntimeContentProvider contentProvider, ActionRuntime actionRuntime) {
		// A pre-order depth-first walk: each later match overwrites an earlier one. Recursion
		// depth equals tree depth.
		if (actionRuntime.getStatus() == -1 && !actionRuntime.isToleratedErrors()) {
			lastActionError = actionRuntime;
		}
		for (Object child : contentProvider.getChildren(actionRuntime)) {
			traverseChildren(contentProvider, (ActionRuntime) child);
		}
	}

	private void createHeaderSection() {
		toolkit.decorateFormHeading(form.getForm());

		final Action refresh = new Action("",
				ExtendedImageRegistry.INSTANCE
						.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("refresh16x16.jpg"))) {

			@Override
			public void run() {
				// Reloads using the display of the site's shell, with the same arguments as the
				// first load in createBody.
				actionRuntimeList.refresh(getSite().getShell().getDisplay(), true, true, null);
			}
		};
		refresh.setToolTipText("Refresh");

		// If the URL is malformed, expandImg stays null and the expand action is built without an
		// image.
		ImageDescriptor expandImg = null;
		try {
			expandImg = ImageDescriptor
					.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/expandall.gif"));

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		final Action expand = new Action("", expandImg) {

			@Override
			public void run() {
				actionTreeTable.getTreeViewer().expandAll();
			}
		};
		expand.setToolTipText("Expand All");

		final Action collapse = new Action("",
				PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_COLLAPSEALL")) {

			@Override
			public void run() {
				actionTreeTable.getTreeViewer().collapseAll();
			}
		};
		collapse.setToolTipText("Collapse All");

		errorFilter = new Action("",
				ExtendedImageRegistry.INSTANCE
						.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("Error_16x16.png"))) {

			@Override
			public void setChecked(boolean checked) {
				// setChecked is overridden so that toggling pushes the state into the tree table.
				// The null check matters because this runs during header setup, before createBody
				// has made actionTreeTable.
				super.setChecked(checked);
				if (actionTreeTable != null) {
					if (this.isChecked()) {
						actionTreeTable.setDisplayError(true);
					} else {
						actionTreeTable.setDisplayError(false);
					}
				}
			}
		};

		warningFilter = new Action("",
				ExtendedImageRegistry.INSTANCE
						.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("Warning_16x16.png"))) {
			@Override
			public void setChecked(boolean checked) {
				super.setChecked(checked);
				if (actionTreeTable != null) {
					if (this.isChecked()) {
						actionTreeTable.setDisplayWarning(true);
					} else {
						actionTreeTable.setDisplayWarning(false);
					}
				}
			}
		};

		logBtn = new Action("",
				ExtendedImageRegistry.INSTANCE
						.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("userLog16x16.png"))) {
			@Override
			public void setChecked(boolean checked) {
				super.setChecked(checked);
				if (this.isChecked()) {
					if (actionTreeTable != null) {
						actionTreeTable.setDisplayLog(true);
					}
				} else {
					if (actionTreeTable != null) {
						actionTreeTable.setDisplayLog(false);
					}
				}
			}
		};

		// Unchecking detail also unchecks and disables both filters and turns off error display.
		// Checking re-enables the filters but leaves them unchecked.
		detailBtn = new Action("",
				ExtendedImageRegistry.INSTANCE
						.getImageDescriptor(CriteriaEditorPlugin.INSTANCE.getImage("ObjectMonitor16x16.png"))) {
			@Override
			public void setChecked(boolean checked) {
				super.setChecked(checked);
				if (this.isChecked()) {
					if (actionTreeTable != null) {
						actionTreeTable.setDisplayDetail(true);
						errorFilter.setEnabled(true);
						warningFilter.setEnabled(true);
					}
				} else {
					if (actionTreeTable != null) {
						actionTreeTable.setDisplayDetail(false);
						errorFilter.setChecked(false);
						warningFilter.setChecked(false);
						errorFilter.setEnabled(false);
						warningFilter.setEnabled(false);
						actionTreeTable.setDisplayError(false);
					}
				}
			}
		};

		// These run before createBody, so only the actions' own checked state changes; the tree
		// table is not yet there to receive them.
		errorFilter.setChecked(false);
		errorFilter.setToolTipText("Show only Errors");
		warningFilter.setChecked(false);
		warningFilter.setToolTipText("Show only Warnings");

		// With actionTreeTable still null, this does not reach the code that enables the filters;
		// their enabled state comes from each Action's default.
		detailBtn.setChecked(true);
		detailBtn.setToolTipText("Show Actions");
		logBtn.setChecked(true);
		logBtn.setToolTipText("Show Messages");

		form.getForm().setToolBarVerticalAlignment(SWT.BOTTOM);

		final Composite headClient = new Composite(form.getForm().getHead(), SWT.NONE);
		// Two columns hold the stop and restart buttons side by side.
		final GridLayout headClientLayout = new GridLayout(2, false);
		headClient.setLayout(headClientLayout);
		final GridData headClientGridData = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false);
		headClient.setLayoutData(headClientGridData);

		// Unlike restart, stop is not disabled here; its state is set once updateMenuAction runs.
		stopHeaderBtn = new ImageButton(headClient,
				PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_STOP)) {
			@Override
			public void onClickAction() {
				// Acts on the list's last session, the same one whose status drives the enabled
				// state.
				SessionActionUtils.sessionStop(actionRuntimeList.getLastSession());
			}
		};
		stopHeaderBtn.setToolTipText("Stop");

		restartHeaderBtn = new ImageButton(headClient,
				ExtendedImageRegistry.INSTANCE.getImage(CriteriaEditorPlugin.INSTANCE.getImage("restart.gif"))) {
			@Override
			public void onClickAction() {
				SessionActionUtils.sessionRestart(actionRuntimeList.getLastSession());
			}
		};
		restartHeaderBtn.setToolTipText("Restart");
		restartHeaderBtn.setEnabled(false);

		form.setHeadClient(headClient);

		// Toolbar order: "Show" label, messages, actions, separator, "Filter" label, warnings,
		// errors, separator, refresh, separator, expand, collapse.
		form.getToolBarManager().add(new ControlContribution("com.zenriza.ui.action.editor.header.label.show") {

			@Override
			protected Control createControl(Composite parent) {
				Text label = new Text(parent, SWT.READ_ONLY);
				label.setText("Show ");
				return label;
			}
		});
		form.getToolBarManager().add(logBtn);
		form.getToolBarManager().add(detailBtn);

		form.getToolBarManager().add(new Separator());

		form.getToolBarManager().add(new ControlContribution("com.zenriza.ui.action.editor.header.label.filter") {
			@Override
			protected Control createControl(Composite parent) {
				Text label = new Text(parent, SWT.READ_ONLY);
				label.setText("Filter");
				return label;
			}
		});
		form.getToolBarManager().add(warningFilter);
		form.getToolBarManager().add(errorFilter);

		form.getToolBarManager().add(new Separator());
		form.getToolBarManager().add(refresh);

		form.getToolBarManager().add(new Separator());
		form.getToolBarManager().add(expand);
		form.getToolBarManager().add(collapse);

		// Forces the toolbar to rebuild its items, so the added contributions appear in the
		// heading.
		form.getToolBarManager().update(true);

		// A null background makes the heading fall back to its default colour.
		form.getForm().getHead().setBackground(null);
	}

	/**
	 * actionTreeTable is only assigned in createBody, so this works only after createPartControl
	 * has run.
	 */
	public Viewer getViewer() {
		return actionTreeTable.getTreeViewer();
	}

}
