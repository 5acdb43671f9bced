package com.zenriza.engine.scheduler.impl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to get the current engine version
 */
public class EngineSchedulerVersionI {

	/** Engine version */
	public static String version = ""; //$NON-NLS-1$
	
	// Engine resource bundle
	public static ResourceBundle versionsBundle = null;
	
	// Engine locale
	public static Locale locale = Locale.getDefault();
	
	/**
	 * Gets the engine version from resource bundle
	 * @return The engine version 
	 */
	public static synchronized String getResourceVersion() {
		// The bundle is loaded only on the first call. Later calls return the cached version, so
		// changing the locale afterwards has no effect.
		if (versionsBundle == null) {
			try{
				versionsBundle = ResourceBundle.getBundle("schedulerVersions", locale);
				version = versionsBundle.getString("version"); //$NON-NLS-1$
			} catch (NullPointerException | MissingResourceException e){
				//exception handled by default version = ""
			}
		}
		return version;
	}

	/**
	 * Gets the engine version from the resource bundle.
	 * @return The version of the running engine or "" if it is not available
	 */
	public static String getVersion() {
		// reads resource bundle
		return getResourceVersion();
	}
}
