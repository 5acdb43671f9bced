package com.zenriza.engine.main;

import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.action.variables.VariableContainer;
import com.zenriza.engine.main.action.variables.VariableNameResolver;

/**
 * Selects the variables under a resolved path whose short name starts with the given text; core
 * variables only when asked for. The full name is the key.
 */
final class VariableSearchFilter implements VariableNameResolver {
	private final String path;
	private final String startingWith;
	private final boolean withCore;

	VariableSearchFilter(MainEngine engine, String path, String startingWith, boolean withCore) {
		this.path = path;
		this.startingWith = startingWith;
		this.withCore = withCore;
	}

	@Override
	public String resolveName(Variable var) {
		String name = var.getName();
		if (name == null)
			return null;
		if (path != null && !path.isEmpty() && !name.startsWith(path))
			return null;
		if (startingWith != null && !startingWith.isEmpty() && !var.getShortName().startsWith(startingWith))
			return null;
		if (var.isCore() && !withCore)
			return null;
		return VariableContainer.IS_SELECTED;
	}
}
