package com.torrimex.ui.tools;

/**
 * Creates the implementation of a type by name: the class named like the type with "Impl" added,
 * from the type's own class loader.
 */
public class ImplementationLoader {

	public static Object newInstance(Class<?> type) {
		String name = type.getName() + "Impl";
		try {
			return type.getClassLoader().loadClass(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Could not load implementation " + name, e);
		}
	}
}
