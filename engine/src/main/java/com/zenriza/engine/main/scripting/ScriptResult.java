package com.zenriza.engine.main.scripting;

/**
 * This container class is going to hold the return result and script
 * for the scripting engines.
 */
public final class ScriptResult {
	public String script;
	/**
	 * Left unchanged by the evaluate methods when script is null, empty or "true".
	 */
	public Boolean value;
	public String message;
}
