/*
 * Three publication modes for variables; the enum holds no data or behaviour.
 */
package com.zenriza.engine.common;

public enum VariablePublicationMode {
		STATIC,
		VOLATILE,
		DYNAMIC
	}
