package com.torrimex.ui.sessionruntime;

import org.eclipse.rap.rwt.RWT;

/**
 * Texts of the session runtime classes, in the language of the current UI session.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.torrimex.ui.sessionruntime.messages"; //$NON-NLS-1$

	public String SessionRuntimeList_3;
	public String SessionRuntimeList_4;

	public static Messages get() {
		return (Messages) RWT.NLS.getISO8859_1Encoded(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
