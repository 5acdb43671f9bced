/*
 * Log subtype that adds one string label, stored under feature ID ALL_RDBMS__LABEL.
 */
package com.torrimex.app.execution.old.logs;

public interface AllRdbms extends Log {

	String getLabel();

	void setLabel(String label);
}
