package com.torrimex.app.execution.logs;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public interface Profile extends Log {
	/**
	 * getLogs is the EList of direct members, while getAllLogs returns a plain List.
	 */
	EList<Log> getLogs();

	List<Log> getAllLogs();
}
