package com.zenriza.engine.main;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableNameResolver;
import com.zenriza.engine.manager.Action;

/**
 * Selects the error messages of a session: the CORE_RET_MESS of each action ended in error whose
 * error was not redirected or tolerated, keyed by the action id (the warnings are ActionIdResolver's).
 */
final class LocalVariableFilter implements VariableNameResolver {
	private final MainEngine engine;

	LocalVariableFilter(MainEngine engine) {
		this.engine = engine;
	}

	@Override
	public String resolveName(Variable var) {
		if (var.getActionName() == null || !VariableType.CORE_RET_MESS.getName().equals(var.getShortName()))
			return null;
		Action action = engine.actions.get(var.getActionName());
		if (action != null && action.getActionState() == GlobalVarI.ACTION_WITH_ERRORS && !action.getIsRedirectedKO()
				&& !action.getActionStatic().isToleratedErrorEnabled())
			return action.getActionId();
		return null;
	}
}
