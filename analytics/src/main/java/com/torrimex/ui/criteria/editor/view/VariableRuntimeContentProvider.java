/*
 * Connects a VariableRuntimeList to a JFace TableViewer. It supplies the list's entries as rows
 * and, while a list is the input, passes each add, remove and update straight to the viewer.
 */
package com.torrimex.ui.criteria.editor.view;

import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class VariableRuntimeContentProvider implements IStructuredContentProvider, IVariableRuntimeList {

	private VariableRuntimeList varList;

	private TableViewer tv;

	public VariableRuntimeContentProvider(TableViewer tv) {

		this.tv = tv;
	}

	public void dispose() {

	}

	/**
	 * Moves the listener registration from the old input to the new one. Both inputs must be a
	 * VariableRuntimeList or null, or the cast fails.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput != null) {
			((VariableRuntimeList) newInput).getChangeListener().add(this);
		}

		if (oldInput != null) {
			((VariableRuntimeList) oldInput).getChangeListener().remove(this);
		}

		this.varList = (VariableRuntimeList) newInput;

	}

	@Override
	public void addVariableRuntime(VariableRuntime variableRuntime) {
		tv.add(variableRuntime);

	}

	@Override
	public void removeVariableRuntime(VariableRuntime variableRuntime) {

		tv.remove(variableRuntime);
	}

	@Override
	public void updateVariableRuntime(VariableRuntime variableRuntime) {

		tv.update(variableRuntime, null);
	}

	public Object[] getElements(Object inputElement) {
		return varList.list.toArray();
	}

}
