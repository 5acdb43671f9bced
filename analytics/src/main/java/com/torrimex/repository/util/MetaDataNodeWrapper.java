/*
 * Wraps a model node and its subtree in a tree of wrappers that can carry an error flag for
 * display. The constructor builds the whole tree at once: each child node becomes a nested wrapper
 * and each attribute becomes a leaf attribute wrapper. updateErrorStatus compares one attribute's
 * value across two value maps and marks the attribute and all its ancestors. getNodeAttribute then
 * gathers every attribute leaf under a wrapper.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.Attribute;
import com.torrimex.repository.AttributeRef;
import com.torrimex.repository.Node;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.impl.ValueImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetaDataNodeWrapper {

	/**
	 * Child node wrappers come first, then attribute wrappers, each group in the order the node
	 * returns them.
	 */
	private List<MetaDataNodeWrapper> childrens;
	private Node node;
	private MetaDataNodeWrapper parent;
	protected boolean displayError = false;

	public MetaDataNodeWrapper(Node node, MetaDataNodeWrapper parent) {
		this.node = node;
		this.parent = parent;
		childrens = new ArrayList<MetaDataNodeWrapper>();
		// Attribute wrappers pass a null node here, so their list stays empty and they are always
		// leaves.
		if (node != null) {
			for (Node child : node.getNode()) {
				childrens.add(new MetaDataNodeWrapper(child, this));
			}
			if (!node.getAttribute().isEmpty()) {
				for (Attribute attribute : node.getAttribute()) {
					childrens.add(new MetaDataAtrributeWrapper(attribute, this));
				}
			}
		}
	}

	public boolean isDisplayError() {
		return displayError;
	}

	public void setDisplayError(boolean displayWarning) {
		this.displayError = displayWarning;
	}

	/**
	 * Sets the flag on every ancestor up to the root, not on this wrapper; nothing here ever
	 * clears those flags again.
	 */
	public void updateParents() {
		if (parent != null) {
			parent.setDisplayError(true);
			parent.updateParents();
		}
	}

	public boolean hasParent() {
		if (parent != null) {
			return true;
		}
		return false;
	}

	public Node getNode() {
		return node;
	}

	public List<MetaDataNodeWrapper> getChildrens() {
		return childrens;
	}

	public boolean hasChildren() {
		if (childrens == null || childrens.isEmpty()) {
			return false;
		}
		return true;
	}

	public MetaDataNodeWrapper getParent() {
		return parent;
	}

	public class MetaDataAtrributeWrapper extends MetaDataNodeWrapper {
		Attribute attribute;

		/**
		 * Looks up this attribute's id in both maps with ValueImpl.getValue. A warning is raised
		 * only when the compare map is given and both lookups find a value.
		 */
		public void updateErrorStatus(Map<String, AttributeRef> valueSets,
				Map<String, AttributeRef> valueSetsCompare) {
			ValueData val = ValueImpl.getValue(valueSets, attribute.getId());
			ValueData val2 = null;
			boolean warning = false;
			if (valueSetsCompare != null) {
				val2 = ValueImpl.getValue(valueSetsCompare, attribute.getId());
				if (val != null && val2 != null) {
					// If either inner value is null, that counts as a difference. For example, "1"
					// against "2" warns, "1" against "1" does not, and null against null also
					// warns.
					warning = (val.getValue() == null || val2.getValue() == null) || !val.getValue().equals(val2.getValue());
				}
			}
			// Unlike the parents, this wrapper's own flag is reset to false when the values match.
			this.displayError = warning;
			if (warning) {
				updateParents();
			}

		}

		public MetaDataAtrributeWrapper(Attribute attribute, MetaDataNodeWrapper parent) {
			super(null, parent);
			this.attribute = attribute;
		}

		public Node getNode() {
			return null;
		}

		public Attribute getAttribute() {
			return attribute;
		}

	}

	/**
	 * Walks the tree depth first and collects attribute leaves, recursing only into non-attribute
	 * children.
	 */
	private static List<MetaDataAtrributeWrapper> getAttritbutes(MetaDataNodeWrapper node) {
		List<MetaDataAtrributeWrapper> results = new ArrayList<MetaDataAtrributeWrapper>();
		for (MetaDataNodeWrapper child : node.getChildrens()) {
			if (child instanceof MetaDataAtrributeWrapper) {
				results.add((MetaDataAtrributeWrapper) child);
			} else {
				results.addAll(getAttritbutes(child));
			}

		}
		return results;
	}

	public static List<MetaDataAtrributeWrapper> getNodeAttribute(MetaDataNodeWrapper node) {
		List<MetaDataAtrributeWrapper> results = new ArrayList<MetaDataAtrributeWrapper>();
		results.addAll(getAttritbutes(node));
		return results;
	}

}
