/*
 * Callbacks that a VariableRuntimeList sends to each registered listener when an entry is added,
 * removed or updated.
 */
package com.torrimex.ui.criteria.editor.view;

import com.torrimex.ui.sessionruntime.action.VariableRuntime;

public interface IVariableRuntimeList {

	public void addVariableRuntime(VariableRuntime variableRuntime);

	public void removeVariableRuntime(VariableRuntime variableRuntime);

	public void updateVariableRuntime(VariableRuntime variableRuntime);

}
