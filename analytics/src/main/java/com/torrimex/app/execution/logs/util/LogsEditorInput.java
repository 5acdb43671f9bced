package com.torrimex.app.execution.logs.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the parameters (logs) editor: the URI of the parameters file, the editor's title, and
 * whether the editor adds a new runtime once its runtime page is built.
 */
public class LogsEditorInput implements IEditorInput {

	private final URI uri;
	private final String name;
	private final boolean newRuntimeOnOpening;

	public LogsEditorInput(URI uri, String name, boolean newRuntimeOnOpening) {
		this.uri = uri;
		this.name = name;
		this.newRuntimeOnOpening = newRuntimeOnOpening;
	}

	public URI getURI() {
		return uri;
	}

	public boolean getNewRuntimeOnOpening() {
		return newRuntimeOnOpening;
	}

	/**
	 * Two inputs on the same file are equal, so the workbench brings the open editor forward
	 * instead of opening the file twice.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof LogsEditorInput && uri != null && uri.equals(((LogsEditorInput) obj).getURI());
	}

	@Override
	public int hashCode() {
		return uri == null ? 0 : uri.hashCode();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return uri == null ? name : uri.toString();
	}
}
