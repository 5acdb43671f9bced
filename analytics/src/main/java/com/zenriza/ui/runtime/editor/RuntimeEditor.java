/*
 * Form editor with one read-only page that shows a runtime's host, port and user and the version
 * text its engine answers. init names the tab after the input; addPages registers the page, and
 * the forms framework builds its content later, which is when the engine is asked. A failed
 * connection does not stop the page: it shows as a "Not connected" message in place of the
 * versions.
 */
package com.zenriza.ui.runtime.editor;

import com.zenriza.engine.log.engine.EngineRegistry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows a runtime of the navigator: its connection and what its engine answers over RMI.
 */
public class RuntimeEditor extends FormEditor {

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName(input.getName());
	}

	@Override
	protected void addPages() {
		try {
			addPage(new FormPage(this, "runtime_editor_page", "Runtime") {
				@Override
				protected void createFormContent(IManagedForm managedForm) {
					// The input must be a RuntimeEditorInput, else the cast throws.
					RuntimeEditorInput in = (RuntimeEditorInput) getEditorInput();
					FormToolkit toolkit = managedForm.getToolkit();
					managedForm.getForm().setText(in.getName());
					// Two columns pair each caption label with its value label.
					GridLayoutFactory.fillDefaults().margins(10, 10).numColumns(2).applyTo(managedForm.getForm().getBody());
					toolkit.createLabel(managedForm.getForm().getBody(), "Host");
					toolkit.createLabel(managedForm.getForm().getBody(), in.getHost());
					toolkit.createLabel(managedForm.getForm().getBody(), "Port");
					toolkit.createLabel(managedForm.getForm().getBody(), String.valueOf(in.getPort()));
					toolkit.createLabel(managedForm.getForm().getBody(), "User");
					// A runtime without a user shows an empty label, since the label cannot take
					// null text.
					toolkit.createLabel(managedForm.getForm().getBody(), in.getUser() == null ? "" : in.getUser());
					toolkit.createLabel(managedForm.getForm().getBody(), "Engine");
					String engine;
					try {
						// Queried each time the page content is built, so the versions reflect the
						// engine at that moment.
						engine = EngineRegistry.getDefault().getEngine(in.getHost(), in.getPort(), in.getUser(), in.getPassword()).getVersions();
					} catch (Exception e) {
						engine = "Not connected: " + e.getMessage();
					}
					// Grabbing the width and wrapping let a long versions text or error message
					// fit in the value column.
					GridDataFactory.fillDefaults().grab(true, false).applyTo(toolkit.createLabel(managedForm.getForm().getBody(), engine, SWT.WRAP));
				}
			});
		} catch (PartInitException e) {
			// addPage's checked exception is rethrown unchecked because addPages cannot declare
			// it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The page only displays, so saving does nothing and save-as is refused.
	 */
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
