/*
 * Holds localized strings: when the class loads, NLS.initializeMessages fills each public static
 * String field from the bundle entry whose key equals the field name.
 */
package com.zenriza.emf.common.base.impl;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.zenriza.emf.common.base.impl.messages"; //$NON-NLS-1$

	/**
	 * A renamed field no longer matches its bundle key, so it loses its message.
	 */
	public static String BaseFactoryImpl_0;
	public static String BaseFactoryImpl_1;
	public static String BaseFactoryImpl_2;
	public static String BaseFactoryImpl_3;
	public static String BaseFactoryImpl_4;
	public static String BaseFactoryImpl_5;
	public static String BaseFactoryImpl_6;
	public static String BaseFactoryImpl_7;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
