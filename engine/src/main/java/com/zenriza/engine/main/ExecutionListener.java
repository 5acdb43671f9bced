package com.zenriza.engine.main;

/**
 * Told when a session has ended (MainEngine calls it once per listener, after the end status is
 * set).
 */
public interface ExecutionListener {
	void report(MainEngine engine);
}
