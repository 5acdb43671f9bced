/*
 * Builds a form page with a criteria editor composite above a tree table of session runtimes, and
 * keeps that list refreshed on a timer. The table's input is the list held by the criteria
 * composite, and `refreshSessionList` delegates to that composite. Periodic refreshing is keyed by
 * an id derived from the page's random id, so each page instance has its own schedule. The
 * schedule is paused when the page goes inactive or the editor is hidden, resumed when it comes
 * back, and removed on dispose. Subclasses supply the selection and refresh hooks that the tree
 * table forwards to.
 */
package com.torrimex.ui.criteria.editor.page;

import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.ui.criteria.sessionRuntime.EditCriteriaBinded;
import com.torrimex.ui.criteria.sessionRuntime.SessionTreeTableComposite;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;
import com.torrimex.ui.tools.IPartListener2Adapter;
import com.torrimex.ui.tools.table.GroupInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public abstract class CriteriaPage extends FormPage {

	private FormToolkit toolkit;
	private ScrolledForm form;
	private SessionTreeTableComposite sessionTreeTable;
	private EditingDomain editingDomain;
	private Criteria criteria;
	private EditCriteriaBinded criteriaComposite;
	private SessionRuntimeList sessionRuntimeList;
	private String refreshScheduleId;
	private String partName;
	private IPartListener2Adapter partListener;
	private Realm realm;

	public CriteriaPage(FormEditor editor, EObject eObject, EditingDomain editingDomain,
			ComposedAdapterFactory composedAdapterFactory, SessionRuntimeList sessionRuntimeList) {
		// The page id is a fresh random UUID and the title is empty, so two pages on the same
		// editor never share an id or a schedule.
		super(editor, UUID.randomUUID().toString(), "");
		this.editingDomain = editingDomain;
		this.sessionRuntimeList = sessionRuntimeList;
		this.criteria = (Criteria) eObject;
		// For example, an id of "abc" gives the schedule id "session_auto_refresh_abc".
		refreshScheduleId = new StringBuilder("session_auto_refresh_").append(this.getId())
				.toString();
		// The listener below matches parts by this name, read once here; a later rename of the
		// editor part is not seen.
		partName = editor.getPartName();
		// Captures the realm of the constructing thread; the timer's runnable later posts its
		// refresh work back to it with `asyncExec`.
		realm = Realm.getDefault();
		// pause the auto refresh while the editor is hidden
		partListener = new IPartListener2Adapter() {

			@Override
			public void partVisible(final IWorkbenchPartReference partRef) {
				if (partRef.getPartName().equals(partName)) {
					Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
				}
			}

			@Override
			public void partHidden(final IWorkbenchPartReference partRef) {
				if (partRef.getPartName().equals(partName)) {
					Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
				}
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	protected void createFormContent(final IManagedForm managedForm) {
		super.createFormContent(managedForm);
		form = managedForm.getForm();
		toolkit = managedForm.getToolkit();
		form.getBody().setLayout(new GridLayout());
		createUpperExpendableForms(form, toolkit);
		// The listener is added only once the content exists, and `dispose` removes it again.
		getSite().getWorkbenchWindow().getPartService().addPartListener(partListener);
	}

	private void createUpperExpendableForms(final ScrolledForm form, final FormToolkit toolkit) {
		criteriaComposite =
				new EditCriteriaBinded(form, toolkit, SWT.NONE, getId(), null, null, editingDomain, criteria,
						sessionRuntimeList, refreshScheduleId) {
					@Override
					public void handleGroups(final List<GroupInfo> groups) {
						// The composite is built before `sessionTreeTable` is assigned, so any
						// group change reported during that window finds null and is skipped.
						if (sessionTreeTable != null) {
							sessionTreeTable.getStbTreeTable().setGroups(groups);
						}
					};
				};
		GridDataFactory.fillDefaults().applyTo(criteriaComposite);
		// This local shadows the field: the table is fed the composite's list, not the one passed
		// to the constructor.
		SessionRuntimeList sessionRuntimeList = criteriaComposite.getSessionRuntimeList();
		sessionTreeTable =
				new SessionTreeTableComposite(form.getBody(), SWT.NONE, toolkit, sessionRuntimeList, getSite()) {

					@Override
					public void handleCurrentViewerSelection(final Viewer viewer) {
						CriteriaPage.this.handleCurrentViewerSelection(viewer);
					}

					@Override
					public void handleRefresh() {
						CriteriaPage.this.handleRefresh();
					}

				};

		// Runs the subclass hook once for the new viewer, before grouping and input are set.
		handleCurrentViewerSelection(sessionTreeTable.getTreeViewer());

		sessionTreeTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Applies the composite's initial grouping now; later changes arrive through
		// `handleGroups`.
		sessionTreeTable.getStbTreeTable().setGroups(criteriaComposite.getColumnToGroup());
		sessionTreeTable.setInput(sessionRuntimeList);
		// The first load is forced and run as a user job, unlike the timed refreshes, which pass
		// false for both.
		refreshSessionList(true, true);
		// hidden browser, used to run the initialization once its load has completed
		final Browser browser = new Browser(form.getBody(), SWT.NONE);
		// A zero size hint keeps the browser from taking visible space; it is only used for its
		// load-completed callback.
		GridDataFactory.fillDefaults().hint(0, 0).applyTo(browser);
		browser.addProgressListener(new ProgressListener() {

			@Override
			public void changed(final ProgressEvent event) {
			}

			@Override
			public void completed(final ProgressEvent event) {
				criteriaComposite.updateCriteriaDesc();
				sessionTreeTable.setFocus();
				// Guards an empty tree; otherwise the data of the first top-level item becomes the
				// selection.
				if (sessionTreeTable.getTreeViewer().getTree().getItems().length > 0) {
					TreeItem treeItem = sessionTreeTable.getTreeViewer().getTree().getItems()[0];
					sessionTreeTable.getTreeViewer().setSelection(new StructuredSelection(treeItem.getData()));
				}
				// init session auto refresh
				// first refresh at "session refresh frequency" (automatically) so not realy after startup
				if ((Session.getInstance().getPreferences() != null)
						&& (Session.getInstance().getPreferences().isSetSessionRefreshFrequency())) {
					// The frequency is read as seconds, so a value of 30 delays the first refresh
					// by 30 seconds.
					int delay = Session.getInstance().getPreferences().getSessionRefreshFrequency();
					// Starts true so the first run proceeds; it is shared by every run of this
					// runnable.
					final AtomicBoolean done = new AtomicBoolean(true);
					Session
							.getInstance()
							.getScheduleManager()
							.schedule(refreshScheduleId, new Runnable() {
								@Override
								public void run() {
									// skip this run while the previous refresh is still pending
									if (done.getAndSet(false)) {
										realm.asyncExec(new Runnable() {
											@Override
											public void run() {
												try {
													// The auto-refresh toggle is checked at run time, so
													// turning it off skips refreshes without pausing the
													// schedule.
													if (criteriaComposite.isRefreshAutoEnable()) {
														refreshSessionList(false, false);
													}
												} catch (Exception e) {
													// An exception is printed and swallowed, so one
													// failed refresh does not stop later runs.
													e.printStackTrace();
												} finally {
													// Resetting in `finally` ensures a failed refresh
													// does not block all later runs.
													done.set(true);
												}
											}
										});
									}
								}
							}, delay, TimeUnit.SECONDS);
					// The schedule still exists when auto-refresh is off by default; it is only
					// paused, and the `reSchedule` calls in `setActive` and the part listener act
					// on the same id.
					if (!Session.getInstance().getPreferences().isSessionRefreshEnabledByDefault()) {
						Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
					}
				}
			}
		});

	}

	/**
	 * Called once during page creation and then each time the tree table reports a viewer
	 * selection.
	 */
	public abstract void handleCurrentViewerSelection(Viewer viewer);

	public abstract void handleRefresh();

	/**
	 * Refresh list of session according to the criteria
	 */
	public void refreshSessionList(final boolean forceRefresh, final boolean userJob) {
		// Only usable between `createFormContent`, which builds the composite, and `dispose`,
		// which sets it to null.
		this.criteriaComposite.refreshSessionList(forceRefresh, userJob);
	}

	public SessionRuntimeList getSessionRuntimeList() {
		return criteriaComposite.getSessionRuntimeList();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#setActive(boolean)
	 */
	@Override
	public void setActive(final boolean active) {
		// Switching away from this page pauses its timer; switching back resumes it under the same
		// id.
		if (!active) {
			Session.getInstance().getScheduleManager().pauseSchedule(refreshScheduleId);
		} else {
			Session.getInstance().getScheduleManager().reSchedule(refreshScheduleId);
		}
		super.setActive(active);
	}

	@Override
	public void dispose() {
		super.dispose();
		this.criteria = null;
		criteriaComposite = null;
		// Disposes the list given to the constructor, not the one read back from the composite.
		this.sessionRuntimeList.dispose();
		sessionRuntimeList = null;
		// dispose refresh schedule
		Session.getInstance().getScheduleManager().removeSchedule(refreshScheduleId);
		getSite().getWorkbenchWindow().getPartService().removePartListener(partListener);

	}
}
