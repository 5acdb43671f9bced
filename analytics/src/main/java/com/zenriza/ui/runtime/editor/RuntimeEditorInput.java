/*
 * Carries the connection details and identity of one runtime as an editor input: host, port,
 * credentials and a display name, keyed by resourceId. Equality and hash code use only resourceId,
 * so the workbench treats two inputs for the same runtime as one editor, and the tooltip shows
 * host:port.
 */
package com.zenriza.ui.runtime.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the runtime editor: a runtime of the parameters, by its connection and its id.
 */
public class RuntimeEditorInput implements IEditorInput {

	private final String host;
	private final int port;
	private final String resourceId;
	private final String name;
	private final String user;
	private final String password;

	public RuntimeEditorInput(String host, int port, String resourceId, String name, String user, String password) {
		this.host = host;
		this.port = port;
		this.resourceId = resourceId;
		this.name = name;
		this.user = user;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * One editor per runtime: inputs of the same runtime id are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Returns false whenever this input's resourceId is null, even when compared with itself,
		// so inputs without an id never match an open editor.
		return obj instanceof RuntimeEditorInput && resourceId != null && resourceId.equals(((RuntimeEditorInput) obj).resourceId);
	}

	@Override
	public int hashCode() {
		// Null ids hash to 0, which keeps equal inputs on equal hashes.
		return resourceId == null ? 0 : resourceId.hashCode();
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
		// Example: host "db1" and port 8080 give the tooltip "db1:8080".
		return host + ":" + port;
	}
}
