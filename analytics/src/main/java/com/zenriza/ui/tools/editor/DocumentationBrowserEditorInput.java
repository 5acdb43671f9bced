/*
 * Describes one documentation page for the browser editor: its URL, a title used as both name and
 * tooltip, an id and an optional title image. getPersistable returns null, so the workbench has
 * nothing to save for it across sessions. Identity is the pair of URL and id.
 */
package com.zenriza.ui.tools.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the browser editor: the documentation page at url, titled title, of the package (or
 * process) id. dispose is called when the editor closes.
 */
public class DocumentationBrowserEditorInput implements IEditorInput {

	private final String url;
	private final String title;
	private final String id;
	private final Image titleImage;

	public DocumentationBrowserEditorInput(String url, String title, String id, Image titleImage) {
		this.url = url;
		this.title = title;
		this.id = id;
		this.titleImage = titleImage;
	}

	public String getUrl() {
		return url;
	}

	public Image getTitleImage() {
		return titleImage;
	}

	/**
	 * BrowserEditor calls this when the editor closes. It releases nothing, so titleImage stays
	 * owned by whoever created it.
	 */
	public void dispose() {
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return title;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// String.valueOf turns a null url or id into "null", so two null urls compare equal.
		return obj instanceof DocumentationBrowserEditorInput
				&& String.valueOf(url).equals(String.valueOf(((DocumentationBrowserEditorInput) obj).url))
				&& String.valueOf(id).equals(String.valueOf(((DocumentationBrowserEditorInput) obj).id));
	}

	@Override
	public int hashCode() {
		// Hashing only url agrees with equals, because equal inputs share a url.
		return String.valueOf(url).hashCode();
	}
}
