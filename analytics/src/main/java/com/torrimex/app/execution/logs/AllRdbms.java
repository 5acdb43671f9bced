/*
 * Log subtype that adds only a readable, writable label.
 */
package com.torrimex.app.execution.logs;

public interface AllRdbms extends Log {
	String getLabel();

	void setLabel(String value);
}
