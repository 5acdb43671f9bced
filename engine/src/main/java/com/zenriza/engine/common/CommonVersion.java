package com.zenriza.engine.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe de gestion des informations sur les versions.
 */
public class CommonVersion {

	public static String version = "";

	public static ResourceBundle versionsBundle = null;

	public static Locale locale = Locale.getDefault();

	/**
	 * @return la version du bundle de ressources commonVersions.
	 */
	public static synchronized String getResourceVersion() {
		// The bundle is loaded once with the locale of the first call; later locale changes are
		// ignored.
		if (versionsBundle == null) {
			versionsBundle = ResourceBundle.getBundle("commonVersions", locale);
			try {
				version = versionsBundle.getString("version");
			} catch (MissingResourceException e) {

			}
		}
		return version;
	}

	/**
	 * @return la version complete.
	 */
	public static String getVersion() {
		return getResourceVersion();
	}

}
