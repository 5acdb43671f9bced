/*
 * Eclipse UI plugin activator that keeps the running instance in a static field between start and
 * stop, so getDefault returns null outside that span.
 */
package com.torrimex.ui.session;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin com.zenriza.ui.session; its preference store keeps the user's last selected profile.
 */
public class SessionPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.zenriza.ui.session";

	private static SessionPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault already returns null while the bundle shuts
		// down.
		plugin = null;
		super.stop(context);
	}

	public static SessionPlugin getDefault() {
		return plugin;
	}
}
