/*
 * Composite action that owns child actions keyed by string and the links between them. It is
 * flagged as a mapping process once any meta-info value equals "mapping". Its clear cascades to
 * every link and child before running the base cleanup.
 */
package com.zenriza.engine.main.action.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProcessAction extends ActionBase {
	public ProcessAction(final Delivery context, final String path, final String actionName) {
		super(context, path, actionName);
	}

	/**
	 * Children returned by getActions are a live view of this map's values.
	 */
	Map<String, ActionBase> actions = new HashMap<String, ActionBase>();

	public final Collection<ActionBase> getActions() {
		return this.actions.values();
	}

	private Set<ActionLinkDefinition> steps = new HashSet<ActionLinkDefinition>();

	final void addStep(final ActionLinkDefinition action) {
		this.steps.add(action);
	}

	public final Collection<ActionLinkDefinition> getSteps() {
		return this.steps;
	}

	private boolean mapping = false;

	@Override
	final void addMetaInfo(final String name, final String value) {
		super.addMetaInfo(name, value);
		// The flag is never reset, and a null value throws here after the base class has already
		// stored it.
		if (value.equals("mapping")) {
			this.mapping = true;
		}
	}

	public final boolean isMapping() {
		return this.mapping;
	}

	@Override
	public final void clear() throws Exception {
		// Nulling steps and actions makes a second call skip both loops, and the base clear is
		// itself guarded.
		if (this.steps != null) {
			for (ActionLinkDefinition step : this.steps) {
				step.clear();
			}
			this.steps.clear();
			this.steps = null;
		}
		if (this.actions != null) {
			for (ActionBase action : this.actions.values()) {
				action.clear();
			}
			this.actions.clear();
			this.actions = null;
		}

		super.clear();
	}

}
