/*
 * Creates a StAX output factory through XMLOutputFactory.newFactory. Before that, when the id is
 * not in properties, it takes that set's lock and, if the system property named factoryId is
 * unset, sets that property to factoryId itself.
 */
package com.zenriza.runtime.xml;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;

public class XMLOutputFactoryWrapper {
	
	static final Set<String> properties=Collections.synchronizedSet(new HashSet<String>());
	
	public static XMLOutputFactory newFactory(String factoryId,final ClassLoader cl) {
		if (!properties.contains(factoryId)) {
			synchronized (properties) {
				String prop=System.getProperty(factoryId);
				if (prop==null) {
					System.setProperty(factoryId,factoryId);
				}
			}
		}
		return XMLOutputFactory.newFactory(factoryId,cl);
	}
	
}
