/*
 * Keeps engine variables in a tree of containers, one per path segment, and every container shares
 * the tree's root. Adding a variable splits its full name on slashes. It then finds or creates,
 * from the root, the containers for the leading segments and stores the variable in the last one
 * under its short name. Numeric non-core variables get a listener that reports value changes into
 * per-name aggregates, and the update climbs through the parents toward the root. Lookups, scans
 * and copies walk the maps under their own locks, and clear disposes the whole subtree.
 */
package com.zenriza.engine.main.action.variables;

import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.scripting.ScriptManagerI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VariableContainer extends StbObject {

	long cumulVar = 0;
	long cumulStat = 0;
	long cumulAggr = 0;

	String containerPath;

	public String getContainerPath() {
		return containerPath;
	}

	VariableContainer parent;
	Map<String, VariableContainer> containers = Collections.synchronizedMap(new HashMap<String, VariableContainer>());
	Map<String, Variable> variables = Collections.synchronizedMap(new HashMap<String, Variable>());
	Map<String, Variable> numericVariables = Collections.synchronizedMap(new HashMap<String, Variable>());
	String containerName;
	VariableContainer root;

	public VariableContainer(String name, VariableContainer parent) {
		super();
		this.containerName = name;
		this.parent = parent;
		if (parent == null) {
			this.root = this;
		} else {
			this.root = parent.getRootContainer();
		}
		// The path always ends in a slash: the root has "", a child named a has "a/", and a child
		// b under it has "a/b/".
		if (parent != null) {
			containerPath = parent.getContainerPath() + name + "/";
		} else {
			containerPath = "";
		}
	}

	String lock = new String("");

	/**
	 * Resolvers must return this exact object to keep a variable's own name. It is compared with
	 * ==, so an equal but distinct empty string becomes a literal "" key.
	 */
	public static final String IS_SELECTED = "";

	/**
	 * When the resolver returns null, that variable is skipped. Children are merged after this
	 * level, so their entries replace same-named ones found here.
	 */
	public Map<String, Variable> findAllVariable(VariableNameResolver resolver) {
		Map<String, Variable> vs = new HashMap<String, Variable>();
		synchronized (variables) {
			for (Variable e : variables.values()) {
				String name = resolver.resolveName(e);
				if (name != null&&name==IS_SELECTED) {
					name=e.getName();
				}
				if (name != null) {
					vs.put(name, e);
				}
			}
		}
		synchronized (containers) {
			for (VariableContainer vr : containers.values()) {
				vs.putAll(vr.findAllVariable(resolver));
			}
		}
		return vs;
	}

	public void scanLocalVariable(VariableVisitor visitor) throws EngineExceptionI {
		synchronized (variables) {
			for (Variable e : variables.values()) {
				visitor.visit(e);
			}
		}
	}

	public void scanAllVariable(VariableVisitor visitor) throws EngineExceptionI {
		synchronized (variables) {
			for (Variable e : variables.values()) {
				visitor.visit(e);
			}
		}
		synchronized (containers) {
			for (VariableContainer vr : containers.values()) {
				vr.scanAllVariable(visitor);
			}
		}
	}

	public Variable getLocalVariable(String name) {
		if (variables != null) {
			return variables.get(name);
		}
		return null;
	}

	public VariableContainer getRootContainer() {
		return root;
	}

	/**
	 * With removeExisting false, an existing variable with the same short name stays in the map
	 * and takes the new value, so the stored object does not change. With it true, the old one is
	 * removed first, which also subtracts it from the aggregates.
	 */
	private void storeVariable(Variable var, boolean removeExisting) {
		if (!removeExisting) {
			Variable vr = variables.get(var.getShortName());
			if (vr != null) {
				if (vr.getVariablePublicationMode() == VariablePublicationMode.STATIC) {
					vr.setOriginalSourceModified(true);
				}
				vr.setValue(var.getValue());
				var = vr;
			}
		} else {
			removeLocalVariable(var.getShortName());
		}
		variables.put(var.getShortName(), var);
		// numeric variables feed the aggregates through the change listener
		if (var.isNumeric() && !var.isCore()) {
			numericVariables.put(var.getShortName(), var);
			if (var instanceof Variable) {
				var.setVariableListener(variableListener);
			}
		}
	}

	public void addVariable(Variable var) {
		addVariable(var, false);
	}

	public void addVariable(Variable var, boolean removeExisting) {
		// The full name is always resolved from the root, whatever container this is, so "/a/b/x"
		// is stored in container a/b/.
		VariableContainer container = getRootContainer().findOrCreateContainer(splitPath(var.getName()), 0, 0);
		if (container != null) {
			container.storeVariable(var, removeExisting);
		}
	}

	Map<String, VariableAggregate> aggregates = Collections.synchronizedMap(new HashMap<String, VariableAggregate>());
	Variable.VariableListener variableListener = new VariableChangeListener(this);

	// mode 0: add the new value, 1: replace the old value, 2: remove the old value; propagated up to the root
	final void updateAggregate(String variableshortName, String type, long newValue, long oldValue, int mode) {
		VariableContainer container = this;
		boolean currentField = true;
		// Each pass updates one level's aggregate. The walk moves to the parent only while that
		// level changed, so equal new and old values stop at the first existing aggregate.
		while (currentField) {
			Map<String, VariableAggregate> aag = container.aggregates;
			synchronized (aag) {
				currentField = false;
				if (mode < 2) {
					VariableAggregate al = container.aggregates.get(variableshortName);
					// A first value creates the aggregate with count 1 and a sum equal to that
					// value.
					if (al == null) {
						al = new VariableAggregate(container, variableshortName, type);
						al.add(newValue);
						container.aggregates.put(variableshortName, al);
						currentField = true;
					} else {
						if (newValue != oldValue) {
							// Mode 1 swaps the old value out: a sum of 10 with old 4 and new 6
							// becomes 12, while the count still grows by one.
							if (mode == 1) {
								al.subtract(oldValue);
							}
							al.add(newValue);
							currentField = true;
						}
					}
				} else {
					// Removal subtracts wherever the aggregate exists and keeps climbing until the
					// root.
					VariableAggregate al = container.aggregates.get(variableshortName);
					if (al != null) {
						al.subtract(oldValue);
					}
					currentField = true;
				}
			}
			if (!(currentField && container.parent != null)) {
				break;
			}
			container = container.parent;
		}
	}

	/**
	 * Drops one leading slash and splits the rest, so "/a/b/x" and "a/b/x" both give [a, b, x];
	 * null or empty gives an empty array.
	 */
	private static String[] splitPath(String path) {
		if (path != null && path.length() > 0) {
			if (path.startsWith("/")) {
				if (path.length() > 1) {
					path = path.substring(1);
				} else {
					path = null;
				}
			}
			return path.split("/");
		} else {
			return new String[0];
		}
	}

	/**
	 * Offset 1 treats the last segment as a container too, so "a/b" returns container a/b/ rather
	 * than a/.
	 */
	public VariableContainer getActionVariableContainer(String variableNamePath) {
		return findOrCreateContainer(splitPath(variableNamePath), 0, 1);
	}

	/**
	 * Walks from this container through names[level..], creating missing children under the
	 * parent's map lock. With offset 0 the last name is left out as the variable's name, and an
	 * empty array returns this container.
	 */
	private VariableContainer findOrCreateContainer(String[] names, int level, int offset) {
		VariableContainer parent = this;
		while (names.length + offset > level + 1) {
			VariableContainer child = null;
			String name = names[level];
			synchronized (parent.containers) {
				child = parent.containers.get(name);
				if (child == null) {
					child = new VariableContainer(name, parent);
					parent.containers.put(name, child);
				}
			}
			parent = child;
			level++;
		}
		return parent;
	}

	public Variable getAbsolutVariable(String variableName) {
		VariableContainer root = getRootContainer();
		return root.getRelativeVariable(variableName);
	}

	/**
	 * Missing containers along the path are created as a side effect of the lookup. The last
	 * segment is then looked up in that container, and null comes back once that container is
	 * cleared.
	 */
	public Variable getRelativeVariable(String variablePath) {
		String[] names = splitPath(variablePath);
		VariableContainer container = findOrCreateContainer(names, 0, 0);
		if (container.variables != null) {
			return container.variables.get(names[names.length - 1]);
		} else {
			return null;
		}
	}

	/**
	 * Without a resolver, entries are keyed by the variable's full name. The map is new but holds
	 * the stored Variable objects.
	 */
	public Map<String, Variable> getAllCopiedLocalVariables(VariableNameResolver resolver) {
		if (variables != null) {
			Map<String, Variable> as = new HashMap<String, Variable>();
			synchronized (variables) {
				for (Variable a : variables.values()) {
					String name = a.getName();
					if (resolver != null) {
						name = resolver.resolveName(a);
						if (name != null&&name==IS_SELECTED) {
							name = a.getName();
						}
					}
					if (name != null) {
						as.put(name, a);
					}
				}
			}
			return as;
		} else {
			return Collections.emptyMap();
		}
	}

	public void evaluateAllVariable(ScriptManagerI sm, VariableEvaluator evaluator) throws EngineExceptionI {
		Collection<Variable> as = null;
		// Values are copied under the lock and evaluated outside it, so running scripts does not
		// hold the map lock.
		synchronized (variables) {
			as = new ArrayList<Variable>(variables.values());
		}
		for (Variable a : as) {
			String src = a.getSource();
			if (src != null) {
				a.setValueOnly(evaluator.evaluate(src, sm));
			}
		}
	}

	/**
	 * Reads only this container's aggregates, which also hold values passed up from descendants. A
	 * null matcher keeps them all; the map is new but the aggregates are live.
	 */
	public Map<String, VariableAggregate> aggregateNumeric(VariableMatcher matcher) {
		Map<String, VariableAggregate> aggr = new HashMap<String, VariableAggregate>();
		synchronized (aggregates) {
			for (VariableAggregate ag : aggregates.values()) {
				if (matcher == null) {
					aggr.put(ag.name, ag);
				} else if (matcher.matches(ag)) {
					aggr.put(ag.name, ag);
				}
			}
		}
		return aggr;
	}

	/**
	 * Returns null rather than an empty map when neither this container nor any descendant yields
	 * an entry. Descendant entries overwrite local ones that have the same name.
	 */
	public Map<String, Variable> getAllCopiedVariables(VariableNameResolver resolver) {
		Map<String, Variable> vs =null;
		Map<String, Variable> vs1 = getAllCopiedLocalVariables(resolver);
		if (vs1 != null && vs1.size() > 0) {
			vs = vs1;
		}
		synchronized (containers) {

			for (VariableContainer vr : containers.values()) {
				Map<String, Variable> tmp = vr.getAllCopiedVariables(resolver);
				if (tmp != null && tmp.size() > 0) {
					if (vs != null) {
						vs.putAll(tmp);
					} else {
						vs=tmp;
					}
				}
			}
		}
		return vs;
	}

	/**
	 * Set at the end of clear and read by the change listener's isDisposed.
	 */
	boolean isDisposed = false;

	@Override
	public void clear() throws Exception {
		// A second call does nothing; otherwise variables and child containers are cleared depth
		// first and every map is set to null.
		if (!isDisposed) {
			if (variables != null) {
				synchronized (variables) {
					for (Variable a : variables.values()) {
						a.clear();
					}
					variables.clear();
					variables = null;
				}
			}
			if (numericVariables != null) {
				numericVariables.clear();
			}
			numericVariables = null;
			if (containers != null) {
				synchronized (containers) {
					for (VariableContainer a : containers.values()) {
						a.clear();
					}
					containers.clear();
					containers = null;
				}
			}
			this.parent = null;
			if (aggregates != null) {
				aggregates.clear();
			}
			aggregates = null;
			super.clear();
			this.isDisposed = true;
			variableListener = null;
		}
	}

	public void removeAbsolutVariable(String variableName) {
		VariableContainer root = getRootContainer();
		root.removeRelativeVariable(variableName);
	}

	public void removeRelativeVariable(String variableName) {
		String[] names = splitPath(variableName);
		VariableContainer container = findOrCreateContainer(names, 0, 0);
		container.removeLocalVariable(names[names.length - 1]);
	}

	/**
	 * A numeric variable is subtracted from the aggregates here and up the tree before it is
	 * cleared. If its clear fails, the error is printed and the entry is still removed.
	 */
	private void removeLocalVariable(String name) {
		if (variables != null) {
			Variable var = variables.get(name);
			if (var != null) {
				if (var.isNumeric()) {
					updateAggregate(var.getShortName(), null, 0, var.getLongValue(), 2);
				}
				try {
					var.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			variables.remove(name);
		}
		if (numericVariables != null) {
			numericVariables.remove(name);
		}
	}

	/**
	 * Looks up variablePath as a local key and returns null if it is present and overwrite is
	 * false. The type falls back to the value's simple class name, then "String": an Integer 5
	 * with no type gives type Integer and text "5". A new variable's name gets containerPath as a
	 * prefix, so x in a/ becomes "a/x".
	 */
	public Variable addLocalVariable(String variablePath, Object value, String variableType, boolean isRealTimeReport,
			boolean isPersistent, boolean overwrite) {
		Variable va = getLocalVariable(variablePath);
		if (va == null || overwrite) {
			String valStr = value != null ? value.toString() : (String) null;
			String typeStr = variableType != null ? variableType : value != null ? value.getClass().getSimpleName() : "String";
			if (va == null) {
				va = new Variable(containerPath + variablePath, valStr, typeStr, isRealTimeReport, isPersistent);
				storeVariable(va, false);
			} else {
				va.setValue(valStr, isPersistent);
				va.setRealTimeReport(isRealTimeReport);
				va.setType(typeStr);
			}
		} else {
			return null;
		}
		return va;
	}

	@Override
	public String toString() {
		return containerPath;
	}
}
