/*
 * Log subtype that adds one string label, stored under feature ID ALL_RUNTIMES__LABEL.
 */
package com.torrimex.app.execution.old.logs;

public interface AllRuntimes extends Log {

	String getLabel();

	void setLabel(String label);
}
