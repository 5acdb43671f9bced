/*
 * Opens a criteria file and shows it on three form pages that share one editing domain, one
 * criteria object and one session runtime list. init loads the file through an EMF editing domain
 * whose command stack drives the dirty state, takes the document's first criteria and creates the
 * session list. addPages then hands these objects to the Sessions, Dashboard and Gantt pages.
 * Selection from whichever viewer the Sessions page reports is forwarded to the workbench. Saving
 * writes every resource in the resource set and then clears the dirty state.
 */
package com.torrimex.app.session.criteria.presentation;

import com.torrimex.app.session.criteria.DocumentRoot;
import com.torrimex.ui.criteria.editor.page.CriteriaPage;
import com.torrimex.ui.criteria.editor.page.DashboardPage;
import com.torrimex.ui.criteria.editor.page.GanttPage;
import com.torrimex.ui.criteria.editor.page.SessionListInfo;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntimeList;

import java.util.HashMap;
import java.util.UUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The editor of a criteria file (.criteria): the sessions matching the criteria (CriteriaPage),
 * its dashboard and its gantt chart, all three on one session list read from the logs of the
 * selected profiles.
 */
public class CriteriaEditor extends FormEditor implements SessionListInfo {

	public static final String ID = "com.torrimex.app.session.criteria.presentation.CriteriaEditorID";

	private final SelectionForwarder selectionProvider = new SelectionForwarder();
	private ComposedAdapterFactory adapterFactory;
	private AdapterFactoryEditingDomain editingDomain;
	private EObject criteria;
	private SessionRuntimeList sessionRuntimeList;
	/**
	 * Assigned in addPages, so refreshSessionList needs addPages to have run first.
	 */
	private CriteriaPage criteriaPage;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		site.setSelectionProvider(selectionProvider);
		setPartName(input.getName());
		// The registry-based factory supplies item providers for registered models, and the
		// reflective factory added after it covers objects with no registered provider.
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		BasicCommandStack commandStack = new BasicCommandStack();
		// The listener posts the dirty-state update with asyncExec, so it runs on the display
		// thread after the current command completes; isDirty then reads the stack's save-needed
		// flag.
		commandStack.addCommandStackListener(new CommandStackListener() {
			@Override
			public void commandStackChanged(java.util.EventObject event) {
				getContainer().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						editorDirtyStateChanged();
					}
				});
			}
		});
		// The map holds each resource's read-only state as the domain works it out.
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, commandStack, new HashMap<Resource, Boolean>());
		try {
			// The input is cast to URIEditorInput, and the file is loaded at once. A different
			// input type or a load failure throws a runtime exception, which the catch turns into
			// a PartInitException.
			Resource resource = editingDomain.getResourceSet().getResource(((URIEditorInput) input).getURI(), true);
			// Only the first criteria of the first root object is edited. A file without one
			// throws IndexOutOfBoundsException, which becomes the PartInitException that stops the
			// editor from opening.
			criteria = ((DocumentRoot) resource.getContents().get(0)).getCriterias().getCriteria().get(0);
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot read the criteria " + input.getName(), e);
		}
		// Each editor gets its own session list under a fresh random id, so two open criteria
		// editors keep separate lists.
		sessionRuntimeList = new SessionRuntimeList(UUID.randomUUID().toString(),
				Session.getInstance().getEngineSessionManagerWrapper());
	}

	@Override
	protected void addPages() {
		try {
			// The anonymous subclass points the selection forwarder at whatever viewer the page
			// reports, and it ignores refresh requests.
			criteriaPage = new CriteriaPage(this, criteria, editingDomain, adapterFactory, sessionRuntimeList) {
				@Override
				public void handleCurrentViewerSelection(Viewer viewer) {
					selectionProvider.setCurrentViewer(viewer);
				}

				@Override
				public void handleRefresh() {
				}
			};
			// addPage returns the new page's index, which setPageText uses to label its tab; the
			// tabs come in the order Sessions, Dashboard, Gantt.
			setPageText(addPage(criteriaPage), "Sessions");
			setPageText(addPage(new DashboardPage(this, criteria, editingDomain, sessionRuntimeList.getId(),
					sessionRuntimeList, this)), "Dashboard");
			setPageText(addPage(new GanttPage(this, criteria, editingDomain, sessionRuntimeList, this)), "Gantt");
		} catch (PartInitException e) {
			CriteriaEditorPlugin.INSTANCE.log(e);
		}
	}

	/**
	 * The session list of the three pages (the one the criteria page's filter composite refreshes).
	 */
	@Override
	public SessionRuntimeList getSessionRuntimeList() {
		return sessionRuntimeList;
	}

	@Override
	public void refreshSessionList() {
		// Delegates to the Sessions page, the page that owns the reload of the shared list.
		criteriaPage.refreshSessionList(true, true);
	}

	@Override
	public boolean isDirty() {
		// The editor is dirty exactly when the command stack has executed commands since the last
		// saveIsDone.
		return ((BasicCommandStack) editingDomain.getCommandStack()).isSaveNeeded();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			// Passing null options makes each resource fall back to its default save options.
			for (Resource resource : editingDomain.getResourceSet().getResources()) {
				resource.save(null);
			}
			((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
			editorDirtyStateChanged();
		} catch (java.io.IOException e) {
			CriteriaEditorPlugin.INSTANCE.log(e);
		}
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The factory is null when init failed before creating it.
		if (adapterFactory != null) {
			adapterFactory.dispose();
		}
	}
}
