/*
 * Loads a class by name, failing with ClassNotFoundException.
 */
package com.zenriza.engine.classloader;

public interface IClassLoader {

	public Class loadClass(String className) throws ClassNotFoundException;

}
