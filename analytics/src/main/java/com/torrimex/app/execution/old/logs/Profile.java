/*
 * Log subtype that groups other logs; a Log lists its profiles, and a Profile lists its logs in
 * return.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.common.util.EList;

public interface Profile extends Log {

	EList<Log> getLogs();
}
