/*
 * Displays a web page in an SWT Browser as a read-only editor. init accepts only a
 * DocumentationBrowserEditorInput and takes the part name and optional title image from it.
 * createPartControl then loads the input's URL, and dispose lets the input clean up before the
 * part itself is disposed. The editor is never dirty, and save is not supported.
 */
package com.zenriza.ui.tools.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * The browser editor com.zenriza.ui.tools.editor.browser: shows the page of a
 * DocumentationBrowserEditorInput.
 */
public class BrowserEditor extends EditorPart {

	public static final String ID = "com.zenriza.ui.tools.editor.browser";

	private Browser browser;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Rejecting any other input here is what makes the casts in createPartControl and dispose
		// hold.
		if (!(input instanceof DocumentationBrowserEditorInput)) {
			throw new PartInitException("Invalid input: " + input);
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		// Without an image, the part keeps its default title image.
		if (((DocumentationBrowserEditorInput) input).getTitleImage() != null) {
			setTitleImage(((DocumentationBrowserEditorInput) input).getTitleImage());
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		browser = new Browser(parent, SWT.NONE);
		browser.setUrl(((DocumentationBrowserEditorInput) getEditorInput()).getUrl());
	}

	@Override
	public void setFocus() {
		// browser is assigned only in createPartControl, so this relies on the control existing
		// before focus is given.
		browser.setFocus();
	}

	@Override
	public void dispose() {
		((DocumentationBrowserEditorInput) getEditorInput()).dispose();
		super.dispose();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
