/*
 * Passes value changes of a variable with a non-null value to the aggregates of the container that
 * built this listener. An add flag of true becomes mode 1 (replace the old value), and false
 * becomes mode 0; isDisposed reports that container's flag.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.objects2.Variable;

final class VariableChangeListener implements Variable.VariableListener {

	private VariableContainer container;

	VariableChangeListener(VariableContainer container) {
		super();
		this.container = container;
	}

	public final void variableChanged(Variable variable, long newValue, long oldValue, boolean add) {
		if(variable.getValue()!=null){
			container.updateAggregate(variable.getShortName(), variable.getType(), newValue, oldValue, add?1:0);
		}
	}

	public final boolean isDisposed() {
		return container.isDisposed;
	}

}
