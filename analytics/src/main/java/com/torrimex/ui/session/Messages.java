/*
 * Holds localized strings; the static block fills each public field from the named bundle when the
 * class loads.
 */
package com.torrimex.ui.session;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.torrimex.ui.session.messages"; //$NON-NLS-1$

	public static String Session_0;
	public static String Session_17;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, since only static fields are used.
	 */
	private Messages() {
	}
}
