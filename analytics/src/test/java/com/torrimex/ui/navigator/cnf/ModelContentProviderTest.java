/*
 * Drives ModelContentProvider with dynamic proxies of IResource and IDataModel that answer only
 * the methods the provider calls. It then moves the input from one model to another and queries
 * the tree. Each model returns the test's own HashSet of listeners, so registering and
 * unregistering show up as membership in those sets.
 */
package com.torrimex.ui.navigator.cnf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.ui.navigator.data.IDataModel;
import com.torrimex.ui.resource.IResource;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The navigator tree's content rules: roots come from the model whatever element is asked, a node
 * without a child collection is a leaf, an empty collection has no children, and the provider
 * listens to the model it shows.
 */
class ModelContentProviderTest {

	/**
	 * A null children collection marks a leaf. equals and hashCode go by identity, so array
	 * comparisons match only the same proxy, and every other method answers null.
	 */
	private static IResource node(String name, Collection<IResource> children) {
		return (IResource) Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class<?>[] { IResource.class },
				(p, m, a) -> switch (m.getName()) {
					case "getResources" -> children;
					case "getName" -> name;
					case "toString" -> name;
					case "hashCode" -> System.identityHashCode(p);
					case "equals" -> p == a[0];
					default -> null;
				});
	}

	/**
	 * The model answers getRoots and getChangeListeners with the given objects and every other
	 * call with null.
	 */
	private static IDataModel model(List<IResource> roots, Set<IDataModelViewer> listeners) {
		return (IDataModel) Proxy.newProxyInstance(IDataModel.class.getClassLoader(), new Class<?>[] { IDataModel.class },
				(p, m, a) -> switch (m.getName()) {
					case "getRoots" -> roots;
					case "getChangeListeners" -> listeners;
					default -> null;
				});
	}

	@Test
	void rootsLeavesAndListeners() {
		IResource file = node("a.criteria", null);
		IResource empty = node("empty", List.of());
		IResource dir = node("dir", List.of(file));
		Set<IDataModelViewer> oldListeners = new HashSet<>();
		Set<IDataModelViewer> newListeners = new HashSet<>();
		IDataModel oldModel = model(List.of(), oldListeners);
		IDataModel newModel = model(List.of(dir, empty), newListeners);
		ModelContentProvider provider = new ModelContentProvider();

		// The first call attaches to oldModel; the second must detach from it and attach to
		// newModel, which the two assertions below check.
		provider.inputChanged(null, null, oldModel);
		provider.inputChanged(null, oldModel, newModel);
		assertTrue(newListeners.contains(provider));
		assertFalse(oldListeners.contains(provider));

		// The roots are the model's list in its order, whatever element is passed.
		assertArrayEquals(new Object[] { dir, empty }, provider.getElements("anything"));
		assertArrayEquals(new Object[] { file }, provider.getChildren(dir));
		assertTrue(provider.hasChildren(dir));
		// A leaf gives null children, not an empty array.
		assertNull(provider.getChildren(file));
		assertFalse(provider.hasChildren(file));
		// An empty collection counts as no children, although it is not null.
		assertFalse(provider.hasChildren(empty));
		assertNull(provider.getParent(file));
	}
}
