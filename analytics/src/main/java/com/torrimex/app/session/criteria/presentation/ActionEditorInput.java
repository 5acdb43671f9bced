/*
 * Carries a session's id and name into an Eclipse editor as a lightweight input that is never
 * persisted and has no image or adapters. Two inputs are equal when their ids match as strings, so
 * the workbench can find an already open editor for the same session instead of opening another.
 */
package com.torrimex.app.session.criteria.presentation;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the ActionRuntimeFormEditor: the session id and name whose actions it shows.
 */
public class ActionEditorInput implements IEditorInput {

	private final String id;
	private final String name;

	public ActionEditorInput(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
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
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return name;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// String.valueOf turns a null id into "null", so two inputs with null ids compare equal
		// and hashCode stays consistent with equals.
		return obj instanceof ActionEditorInput && String.valueOf(id).equals(String.valueOf(((ActionEditorInput) obj).id));
	}

	@Override
	public int hashCode() {
		return String.valueOf(id).hashCode();
	}
}
