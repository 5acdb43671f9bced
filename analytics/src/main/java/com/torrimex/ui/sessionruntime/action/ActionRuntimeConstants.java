/*
 * Holds one public static string field whose value matches its own name.
 */
package com.torrimex.ui.sessionruntime.action;

public class ActionRuntimeConstants {

	public static String actionColPrefs = "actionColPrefs";
	

}
