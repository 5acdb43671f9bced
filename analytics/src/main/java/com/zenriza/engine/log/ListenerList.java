package com.zenriza.engine.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners held in registration order. getList returns a copy, so a listener may add or remove
 * listeners while the copy is walked.
 */
public class ListenerList<T> {

	private final List<T> list = new ArrayList<T>();

	public synchronized void add(T listener) {
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void remove(T listener) {
		list.remove(listener);
	}

	public synchronized List<T> getList() {
		return new ArrayList<T>(list);
	}

	public synchronized void clear() {
		list.clear();
	}
}
