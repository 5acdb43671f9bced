/*
 * Editor input for criteria resources that forwards each of its constructor forms to the parent
 * input, adds a package-visible factory that rebuilds an input from a memento, and opts out of
 * workbench persistence.
 */
package com.fenrora.emf.common.model.utils;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class CriteriaResourceEditorInput extends TorrimexResourceEditorInput {

	public CriteriaResourceEditorInput(IMemento memento) {
		super(memento);
	}

	/**
	 * Wraps the memento constructor so code in this package can recreate an input from saved state
	 * without calling the constructor directly.
	 */
	static CriteriaResourceEditorInput create(IMemento memento) {
		return new CriteriaResourceEditorInput(memento);
	}

	public CriteriaResourceEditorInput(String name, String parentResourceId,String resourceId, boolean createIfNotExist) {
		super(name,parentResourceId, resourceId, createIfNotExist);
	}

	public CriteriaResourceEditorInput(String name, String resourceId) {
		super(name, resourceId);
	}
	
	public CriteriaResourceEditorInput(String name, String resourceId,boolean createIfNotExist) {
		super(name, resourceId,createIfNotExist);
	}

	@Override
	public IPersistableElement getPersistable() {	
		// A null persistable tells the Eclipse workbench that this input cannot be saved with the
		// workbench state.
		return null;
	}
}
