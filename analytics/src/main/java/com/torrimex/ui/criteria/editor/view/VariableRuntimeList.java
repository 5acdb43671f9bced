/*
 * Holds the entries shown in the table and tells each registered listener of each add, remove or
 * update, so the viewer can change single rows without a full refresh.
 */
package com.torrimex.ui.criteria.editor.view;

import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import java.util.HashSet;
import java.util.Set;

public class VariableRuntimeList {

	private Set<IVariableRuntimeList> changeListeners = new HashSet<IVariableRuntimeList>();

	/**
	 * A HashSet keeps no order, and an equal entry added again is not stored twice, though
	 * listeners are still told.
	 */
	Set<VariableRuntime> list = new HashSet<>();

	public void addVariableRuntime(VariableRuntime variableRuntime) {
		list.add(variableRuntime);
		for (IVariableRuntimeList listener : changeListeners) {
			listener.addVariableRuntime(variableRuntime);
		}
	}

	public void removeVariableRuntime(VariableRuntime variableRuntime) {
		list.remove(variableRuntime);
		for (IVariableRuntimeList listener : changeListeners) {
			listener.removeVariableRuntime(variableRuntime);
		}
	}

	public void updateVariableRuntime(VariableRuntime variableRuntime) {
		for (IVariableRuntimeList listener : changeListeners) {
			listener.updateVariableRuntime(variableRuntime);
		}
	}

	public Set<IVariableRuntimeList> getChangeListener() {
		return changeListeners;
	}

}
