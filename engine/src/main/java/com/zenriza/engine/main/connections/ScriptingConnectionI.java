/*
 * Serves a javax.script engine as a connection: openConnection reads the LANGUAGE parameter for
 * the action context, builds an StbScriptEngineManager on the given class loader when there is
 * one, looks up the engine by that name and registers it under the logical name. The public fields
 * hold the engine and manager from the latest open. closeConnection clears the scriptEngine field
 * and reports 1.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.scripting.StbScriptEngineManager;
import com.zenriza.engine.manager.IActionContext;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ScriptingConnectionI extends ConnectionContainerTypeI implements IConnectionContainerI {

	String language = "";
	public ScriptEngine scriptEngine;
	public ScriptEngineManager scriptEngineManager;

	/**
	 * 
	 * @throws EngineExceptionI
	 */
	public synchronized Object openConnection(IActionContext context, String logicalName, java.lang.ClassLoader cl) throws EngineExceptionI {
		try {
			language = connManager.getConnectionParameter(context, "LANGUAGE");

			if (cl != null) {
				scriptEngineManager = new StbScriptEngineManager(cl);
			} else {
				scriptEngineManager = new StbScriptEngineManager();
			}
			// getEngineByName returns null when no engine is registered under the name, which the
			// check below turns into an EngineExceptionI.
			scriptEngine = scriptEngineManager.getEngineByName(language);

			if (scriptEngine == null) {
				throw new EngineExceptionI("can't to load: " + language + " engine");
			}

			addConnection(logicalName, scriptEngine);

			return scriptEngine;

		} catch (Exception ex) {
			// An EngineExceptionI raised inside the try, such as the missing-engine one, is
			// rethrown as is; any other exception is wrapped.
			if (ex instanceof EngineExceptionI) {
				throw (EngineExceptionI) ex;
			} else {
				throw new EngineExceptionI("Error during scripting engine init", ex);
			}
		}

	}

	/**
	 * 
	 * @param logicalName
	 * @throws EngineExceptionI
	 */
	public synchronized Object openConnection(IActionContext context, String logicalName) throws EngineExceptionI {
		return openConnection(context, logicalName, null);
	}

	/**
	 * 
	 * @param logicalName
	 * @throws EngineExceptionI
	 */
	@Override
	public synchronized int closeConnection(String logicalName) throws EngineExceptionI {
		try {
			// The looked-up engine is only cast and dropped; a NullPointerException on the way
			// still returns 1, while a failed cast becomes an EngineExceptionI.
			scriptEngine = ((ScriptEngine) getConnection(logicalName));
			scriptEngine = null;
			return 1;

		} catch (NullPointerException e) {
			// do nothing
			return 1;
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
	}

	/**
	 * 
	 * @param op
	 * @throws EngineExceptionI
	 */
	@Override
	public synchronized int closeConnection(String logicalName, Boolean op) throws EngineExceptionI {
		// The op flag is not used.
		return this.closeConnection(logicalName);
	}
}
