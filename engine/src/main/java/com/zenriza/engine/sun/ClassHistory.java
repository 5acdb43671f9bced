package com.zenriza.engine.sun;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the number of instances that were counted in heap dumps for the class given by {@link #getClassName()}.
 *
 */
public final class ClassHistory {
	String className;

	public final String getClassName(){
		return className;
	}
	/**
	 * Instance counts of {@link #getClassName()}, keyed by the time of each heap dump
	 */
	Map<Long,Integer> instancesByTime = new HashMap<Long,Integer>();

	/**
	 * Returns null for a null timestamp, or for a dump in which this class was not counted.
	 */
	public final Integer getInstanceCount(Long timestamp) {
		return timestamp!=null?instancesByTime.get(timestamp):null;
	}
}
