/*
 * Keeps the started plugin instance in a static field so getDefault can reach it; start sets it
 * and stop clears it.
 */
package com.torrimex.ui.sessionruntime;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin com.zenriza.ui.sessionRuntime (its icons and preferences).
 */
public class SessionRuntimePlugin extends AbstractUIPlugin {

	private static SessionRuntimePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns null before the bundle starts and after it stops.
	 */
	public static SessionRuntimePlugin getDefault() {
		return plugin;
	}
}
