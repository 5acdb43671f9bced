/*
 * Loads localized text from the messages bundle into its public static String fields, matched by
 * field name, when the class initializes.
 */
package com.torrimex.app.repository.repo.provider;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.torrimex.app.repository.repo.provider.messages";
	/**
	 * Suffix that KeyItemProvider.getText appends to the label of the key whose resource id equals
	 * the application key id.
	 */
	public static String KeyItemProvider_40;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
