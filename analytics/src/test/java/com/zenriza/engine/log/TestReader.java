/*
 * Implements the session manager's object reader for tests, turning reader data into simple values
 * and recording in a Delta every header, removed id and log message the manager passes on.
 * createSessionDelta makes a new Delta, and each later delta method casts its first argument back
 * to Delta, so that argument must be one returned by createSessionDelta. Headers carry the session
 * or action name as their data, variables become their value or source text, and warnings, errors,
 * runtimes and deliveries become null. The update hooks do nothing, and copyVariable hands back
 * the same object.
 */
package com.zenriza.engine.log;

import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.object.ILogHeaderReader;
import com.zenriza.engine.log.object.impl.EngineActionHeader;
import com.zenriza.engine.log.object.impl.EngineSessionHeader;
import com.zenriza.engine.log.reader.IActionHeaderReader;
import com.zenriza.engine.log.reader.IEngineDeliveryReader;
import com.zenriza.engine.log.reader.IEngineErrorReader;
import com.zenriza.engine.log.reader.IEngineRuntimeReader;
import com.zenriza.engine.log.reader.IEngineStatisticReader;
import com.zenriza.engine.log.reader.IEngineVariableReader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Object reader of the tests: headers carry the session or action name as data, variables are
 * their value, and the delta records what the manager hands out.
 */
final class TestReader implements EngineSessionManager.ObjectReader {

	/**
	 * Each list keeps the order in which the manager handed items out; changed holds only the last
	 * flag given.
	 */
	static final class Delta {
		final List<IEngineSessionHeader> added = new ArrayList<>();
		final List<IEngineSessionHeader> updated = new ArrayList<>();
		final List<String> removed = new ArrayList<>();
		final List<IEngineActionHeader> actionsAdded = new ArrayList<>();
		final List<IEngineActionHeader> actionsUpdated = new ArrayList<>();
		final List<Object> logs = new ArrayList<>();
		boolean changed;
	}

	/**
	 * Returned by getLogListener, so listeners added through it are the ones this reader exposes.
	 */
	final ListenerList<EngineSessionManager.LogListener> listeners = new ListenerList<>();

	public Object createSessionDelta() { return new Delta(); }

	public IEngineSessionHeader createSessionHeader(ISessionHeaderReader reader, ILog log) throws Exception {
		// The header's data is the reader's name, so a test can identify a session by its name.
		EngineSessionHeader header = new EngineSessionHeader(reader, log.getLogId());
		header.setData(reader.getName());
		return header;
	}

	public IEngineActionHeader createActionHeader(IActionHeaderReader reader, long offset) {
		// The offset argument is not used.
		EngineActionHeader header = new EngineActionHeader(reader);
		header.setData(reader.getName());
		return header;
	}

	public IEngineLogHeader createLogHeader(ILogHeaderReader reader) {
		// The message is read once here, and the returned header gives back that captured string.
		String message = reader.getMessage();
		return () -> message;
	}

	/**
	 * In source mode the result is the text "source:" followed by the source, e.g. "source:abc";
	 * otherwise it is the value itself.
	 */
	public Object createVariable(IEngineVariableReader reader, boolean sourceMode) { return sourceMode ? "source:" + reader.getSource() : reader.getValue(); }
	public Object createStatistic(IEngineStatisticReader reader) { return reader.getSumValue(); }
	public Object createWarning(IEngineErrorReader reader) { return null; }
	public Object createError(IEngineErrorReader reader) { return null; }
	public Object createRuntime(IEngineRuntimeReader reader) { return null; }
	public Object createDelivery(IEngineDeliveryReader reader) { return null; }

	public IEngineSessionHeader addSessionToDelta(Object delta, IEngineSessionHeader header) {
		((Delta) delta).added.add(header);
		return header;
	}

	public void updateSessionToDelta(Object delta, IEngineSessionHeader header) { ((Delta) delta).updated.add(header); }
	public void removeSessionToDelta(Object delta, String id) { ((Delta) delta).removed.add(id); }
	public void addActionToDelta(Object delta, IEngineActionHeader header) { ((Delta) delta).actionsAdded.add(header); }
	public void updateActionToDelta(Object delta, IEngineActionHeader header) { ((Delta) delta).actionsUpdated.add(header); }
	/**
	 * Stores the log header's data, not the header object.
	 */
	public void addLogToDelta(Object delta, IEngineLogHeader log) { ((Delta) delta).logs.add(log.getData()); }
	public void setSessionHasChanged(Object delta, boolean b) { ((Delta) delta).changed = b; }
	public void setSessionDeltaIsReseted(Object delta, boolean b) { }
	public void updateActionHeader(IEngineActionHeader header, int parentIter) { }
	public void updateActionHeaderAltIds(IEngineActionHeader header, Map map) { }
	public void updateAction(Object actionSource, Object actionTarget) { }
	public void updateSession(Object sessionSource, Object sessionTarget) { }
	public void updateSourceVariable(Object varToUpdate, Object var) { }
	public void updateValueVariable(Object varToUpdate, Object var) { }
	/**
	 * No copy is made: the caller gets back the same instance.
	 */
	public Object copyVariable(Object var) { return var; }
	public ListenerList<EngineSessionManager.LogListener> getLogListener() { return listeners; }
}
