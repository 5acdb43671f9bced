/*
 * Setters for the script engine, handler object name and language a transformer uses.
 */
package com.zenriza.engine.common.tools;

public interface IScriptingHandler {
	public void setScriptEngine(Object scriptEngine);
	
	public void setHandlerName(String handlerObjectName);
	
	public void setLanguageName(String languageName);
}
