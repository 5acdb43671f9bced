package com.zenriza.engine.log.reader;

/**
 * One variable of an action or a session as read from a log.
 */
public interface IEngineVariableReader {

	String getShortName();

	String getValue();

	String getSource();
}
