/*
 * Keeps the started plugin instance, known by PLUGIN_ID, in a static field; start sets it after
 * super.start, and stop clears it before super.stop.
 */
package com.torrimex.ui.tools;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin com.zenriza.ui.tools.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.zenriza.ui.tools";

	private static Activator plugin;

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
	 * Returns null whenever the bundle is not started.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
