package com.zenriza.engine.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * A user log of an action: the messages to write before or after its execution (trigger), one per
 * log level, and the loggers that receive them. Built from an action's "userLog" meta info or from
 * a listener UserLog event.
 */
public class ActionLogger {

	/** Level names of the userLog elements and their log4j level codes. */
	public static final Map<String, Integer> levelCodes;
	static {
		Map<String, Integer> codes = new HashMap<String, Integer>();
		codes.put("trace", Level.TRACE_INT);
		codes.put("debug", Level.DEBUG_INT);
		codes.put("info", Level.INFO_INT);
		codes.put("warn", Level.WARN_INT);
		codes.put("error", Level.ERROR_INT);
		codes.put("fatal", Level.FATAL_INT);
		levelCodes = Collections.unmodifiableMap(codes);
	}

	/** "beforeExecution" or "afterExecution". */
	public String trigger;

	public String value;

	/** Path, relative to the action, of the action the session log message is written against. */
	public String targetPath;

	/** True for a logger coming from the listener service's events. */
	public boolean listenerEvent;

	public List<String> loggerNames = new ArrayList<String>();

	/** One message per level name. */
	public Map<String, ConnectionFactory> messages = new HashMap<String, ConnectionFactory>();
}
