/*
 * Process-wide singleton that passes a refreshed runtime list to every registered listener,
 * synchronously on the notifying thread and in registration order.
 */
package com.zenriza.ui.common.listener;

import com.zenriza.ui.common.resource.ITorrimexRuntime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the UI plugins that the runtimes of the selected profile changed.
 */
public class NotificationManager {

	public static interface RuntimesRefreshListener {
		public void runtimesRefreshed(List<ITorrimexRuntime> runtimes);
	}

	private static final NotificationManager INSTANCE = new NotificationManager();

	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified; the running
	 * loop keeps the list as it stood when notification began.
	 */
	private final List<RuntimesRefreshListener> runtimesRefreshListeners = new CopyOnWriteArrayList<>();

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice; each removal drops one
	 * occurrence.
	 */
	public void addRuntimesRefreshListener(RuntimesRefreshListener listener) {
		runtimesRefreshListeners.add(listener);
	}

	public void removeRuntimesRefreshListener(RuntimesRefreshListener listener) {
		runtimesRefreshListeners.remove(listener);
	}

	public void notifyRuntimesRefreshListeners(List<ITorrimexRuntime> runtimes) {
		for (RuntimesRefreshListener listener : runtimesRefreshListeners) {
			listener.runtimesRefreshed(runtimes);
		}
	}
}
