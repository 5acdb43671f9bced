package com.zenriza.engine.actionCodes;

import java.util.ResourceBundle;

/**
 * Version of the engine's action codes (the technologies), read from the actionCodesVersions
 * bundle; the API loads it by name.
 */
public class ActionCodeVersionI {

	public String getVersion() {
		return ResourceBundle.getBundle("actionCodesVersions").getString("version");
	}
}
