/*
 * Stand-in (stubs/): the part of EMF common.ui's URIEditorInput that the web UI calls. No RAP build
 * of EMF common.ui is served by a registry. An editor input that stands for the model file at a
 * URI, under a display name; two inputs of the same URI are equal.
 */
package org.eclipse.emf.common.ui;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class URIEditorInput implements IEditorInput {

	private final URI uri;
	private final String name;

	public URIEditorInput(URI uri) {
		this(uri, uri.lastSegment());
	}

	public URIEditorInput(URI uri, String name) {
		this.uri = uri;
		this.name = name;
	}

	public URI getURI() {
		return uri;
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
		return name;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return uri.isFile() ? uri.toFileString() : uri.toString();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof URIEditorInput && ((URIEditorInput) o).uri.equals(uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
