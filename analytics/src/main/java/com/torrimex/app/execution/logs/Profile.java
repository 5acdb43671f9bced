package com.torrimex.app.execution.logs;

import java.util.Set;

import org.eclipse.emf.common.util.EList;

public interface Profile extends Log {
	/**
	 * getLogs is the EList of direct members, while getAllLogs returns a new Set.
	 */
	EList<Log> getLogs();

	Set<Log> getAllLogs();

	boolean isIncludeAllRuntimes();

	void setIncludeAllRuntimes(boolean value);

	boolean isIncludeAllRdbms();

	void setIncludeAllRdbms(boolean value);
}
