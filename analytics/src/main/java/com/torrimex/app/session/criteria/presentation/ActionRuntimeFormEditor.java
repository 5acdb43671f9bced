/*
 * Shows one session's actions on a single form page and exposes that page's viewer selection to
 * the workbench. init registers a SelectionForwarder as the site's selection provider before any
 * page exists. The page later reports its viewer through handledViewerChanged, which rewires the
 * forwarder to it. Saving does nothing, and Save As is refused.
 */
package com.torrimex.app.session.criteria.presentation;

import com.torrimex.ui.criteria.editor.page.ActionRuntimeFormEditorPage;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The editor of one session (an ActionEditorInput): its action tree in an
 * ActionRuntimeFormEditorPage. Its editor id is its class name.
 */
public class ActionRuntimeFormEditor extends FormEditor {

	private final SelectionForwarder selectionProvider = new SelectionForwarder();

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		site.setSelectionProvider(selectionProvider);
		setPartName(input.getName());
	}

	@Override
	protected void addPages() {
		try {
			addPage(new ActionRuntimeFormEditorPage(this) {
				@Override
				public void handledViewerChanged(Viewer viewer) {
					selectionProvider.setCurrentViewer(viewer);
				}
			});
		} catch (PartInitException e) {
			// If the page cannot be created, the error is logged and the editor stays open without
			// pages.
			CriteriaEditorPlugin.INSTANCE.log(e);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
