/*
 * Holds one shared string value in a static field.
 */
package com.torrimex.ui.sessionruntime;

public class SessionRuntimeConstants {

	/**
	 * Not final, so any reassignment changes what every reader sees.
	 */
	public static String sessionColPrefs = "sessionColPrefs";

}
