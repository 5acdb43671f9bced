package com.zenriza.engine.log.aggregation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree of the action executions of a session, each node holding its own statistics. The root has
 * no UUID; the other nodes are found by action UUID.
 */
public class ActionTree {

	private final String uuid;
	private final List<ActionTree> children = new ArrayList<ActionTree>();
	private Map<String, Long> statistics;
	private final Map<String, ActionTree> index;

	public ActionTree(String uuid) {
		this.uuid = uuid;
		this.index = new HashMap<String, ActionTree>();
	}

	private ActionTree(String uuid, Map<String, ActionTree> index) {
		this.uuid = uuid;
		this.index = index;
	}

	public String getUUID() {
		return uuid;
	}

	/**
	 * Returns the node of an action UUID, created on first use and hung under the given parent
	 * (under the root when the parent is null or unknown). A node first created as someone's
	 * parent keeps its place under the root until it is added with its own parent.
	 */
	public ActionTree add(String actionUuid, String parentUuid, Map<String, Long> stats) {
		ActionTree node = index.get(actionUuid);
		if (node == null) {
			node = new ActionTree(actionUuid, index);
			index.put(actionUuid, node);
			children.add(node);
		}
		if (parentUuid != null && !parentUuid.equals(actionUuid)) {
			ActionTree parent = index.get(parentUuid);
			if (parent == null) {
				parent = new ActionTree(parentUuid, index);
				index.put(parentUuid, parent);
				children.add(parent);
			}
			if (!parent.children.contains(node)) {
				children.remove(node);
				parent.children.add(node);
			}
		}
		if (stats != null) {
			node.statistics = stats;
		}
		return node;
	}

	/**
	 * The node of an action UUID, or null when the session has no such execution.
	 */
	public ActionTree getAction(String actionUuid) {
		return index.get(actionUuid);
	}

	public List<ActionTree> getChildren() {
		return children;
	}

	public Map<String, Long> getStatistics() {
		return statistics;
	}

	/**
	 * The statistics of this execution and of every execution below it.
	 */
	public Aggregates aggregation() {
		Aggregates aggregates = new Aggregates();
		collect(aggregates);
		return aggregates;
	}

	private void collect(Aggregates aggregates) {
		aggregates.add(statistics);
		for (ActionTree child : children) {
			child.collect(aggregates);
		}
	}
}
