package com.zenriza.ui.editor;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the repository editor: the repository file, the title, and optionally the package
 * and the version the editor is to show first.
 */
public class RepositoryEditorInput implements IEditorInput {

	private final URI uri;
	private final String name;
	private final String packageId;
	private final String versionId;

	public RepositoryEditorInput(URI uri, String name, String packageId, String versionId) {
		this.uri = uri;
		this.name = name;
		this.packageId = packageId;
		this.versionId = versionId;
	}

	public URI getURI() {
		return uri;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getVersionId() {
		return versionId;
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
		return uri.toString();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	/**
	 * Two inputs on the same file are equal, so the workbench brings up the open editor of a
	 * repository instead of a second one.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof RepositoryEditorInput && uri.equals(((RepositoryEditorInput) o).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
