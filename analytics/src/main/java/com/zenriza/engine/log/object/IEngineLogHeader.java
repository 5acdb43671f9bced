package com.zenriza.engine.log.object;

/**
 * One user log line of an action execution.
 */
public interface IEngineLogHeader {

	Object getData();
}
