/*
 * Implements the configuration Encrypt hook by passing each value to Global.applyStringTransform
 * under one fixed key.
 */
package com.zenriza.engine;

import com.zenriza.engine.security.SecurityConfiguration;

final class ConfigEncryptor implements SecurityConfiguration.Encrypt {

	@Override
	public final String encrypt(String value) throws Throwable {
		return Global.applyStringTransform("a.old", value);
	}
}
