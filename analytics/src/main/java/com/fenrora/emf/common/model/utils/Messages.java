package com.fenrora.emf.common.model.utils;

import org.eclipse.osgi.util.NLS;

/**
 * Manages all messages of this package
 * 
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.fenrora.emf.common.model.utils.messages"; //$NON-NLS-1$
	/**
	 * NLS fills these fields in the static block from bundle keys with the same names. A field
	 * without a key gets no text.
	 */
	public static String Persister_0;
	public static String Persister_4;
	public static String Persister_6;
	public static String Persister_7;

	private Messages() {
		// do not instantiate
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
