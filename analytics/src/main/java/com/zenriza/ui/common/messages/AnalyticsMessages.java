package com.zenriza.ui.common.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Names shared by the web UI's plugins: the environment variable that names the webapp home
 * folder, and the folder used under the plugin state location when that variable is not set.
 */
public class AnalyticsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.zenriza.ui.common.messages.messages"; //$NON-NLS-1$

	public static String Analytics_DefaultWebappFolderName;
	public static String Analytics_WebappPathEnvVar;

	static {
		NLS.initializeMessages(BUNDLE_NAME, AnalyticsMessages.class);
	}

	private AnalyticsMessages() {
	}
}
