package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.UUID32;

import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Makes the ids that tag an invocation's log lines and name its temporary files: a UUID32 of
 * this host and the current time, 32 hex digits.
 */
final class _UUID {

	static final _UUID INSTANCE = new _UUID();

	private _UUID() {
	}

	final String newId() {
		try {
			return UUID32.randomUUID(Global.getLocalHost(), Global.isRandomSecure(), System.currentTimeMillis()).toString();
		} catch (UnknownHostException e) {
			// Without a resolvable host, UUID32 puts its fixed address digits in place.
			return UUID32.randomUUID(null, Global.isRandomSecure(), System.currentTimeMillis()).toString();
		}
	}

	/**
	 * Same as newId; the new id is logged at debug level.
	 */
	final String newIdWithLog(Logger logger) {
		String id = newId();
		logger.debug("New id: " + id);
		return id;
	}
}
