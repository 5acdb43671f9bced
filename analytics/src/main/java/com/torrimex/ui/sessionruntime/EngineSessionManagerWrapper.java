/*
 * Adapts the engine's session manager so that log readers build this UI's runtime objects, and so
 * that the changes found in a pass are collected in a SessionDelta. The constructor installs an
 * anonymous reader. Its factory methods create ActionRuntime, VariableRuntime, SessionRuntime and
 * LogRuntime objects, and its delta methods cast the untyped delta to SessionDelta and append to
 * its collections. The constructor also registers statistic names and a JDBC class loader.
 * refreshLogs rebuilds the active log map from the configured logs. It reuses the cached log for a
 * UUID unless that log's connection settings differ, and then passes the map to setLogs.
 */
package com.torrimex.ui.sessionruntime;

import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.log.EngineSessionManager;
import com.zenriza.engine.log.ILog;
import com.zenriza.engine.log.ListenerList;
import com.zenriza.engine.log.engine.EngineLog;
import com.zenriza.engine.log.object.IEngineActionHeader;
import com.zenriza.engine.log.object.IEngineLogHeader;
import com.zenriza.engine.log.object.IEngineSessionHeader;
import com.zenriza.engine.log.object.ILogHeaderReader;
import com.zenriza.engine.log.object.impl.EngineActionHeader;
import com.zenriza.engine.log.rdbms.RdbmsLog;
import com.zenriza.engine.log.reader.IActionHeaderReader;
import com.zenriza.engine.log.reader.IEngineDeliveryReader;
import com.zenriza.engine.log.reader.IEngineErrorReader;
import com.zenriza.engine.log.reader.IEngineRuntimeReader;
import com.zenriza.engine.log.reader.IEngineStatisticReader;
import com.zenriza.engine.log.reader.IEngineVariableReader;
import com.zenriza.engine.log.reader.ISessionHeaderReader;
import com.torrimex.app.execution.logs.DataSourceTypeType;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.LogRuntime;
import com.torrimex.ui.sessionruntime.action.VariableRuntime;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EngineSessionManagerWrapper extends EngineSessionManager {
	private static final Logger LOGGER = LogManager.getLogger(EngineSessionManagerWrapper.class.getName());
	
	/**
	 * The listener list given here is handed back to the engine through getLogListener.
	 */
	public EngineSessionManagerWrapper(ListenerList<EngineSessionManager.LogListener> internalLoglisteners) {
		super(new ObjectReader() {
			@Override
			public void updateSessionToDelta(Object delta, IEngineSessionHeader header) {
				// Every delta method casts its delta to SessionDelta, which is what
				// createSessionDelta builds; a delta of any other type fails with
				// ClassCastException.
				SessionDelta _delta = (SessionDelta) delta;
				// The header's own SessionRuntime is queued for update, while addSessionToDelta
				// queues a clone instead.
				_delta.sessionsToUpdate.add((SessionRuntime) header.getData());
			}
			@Override
			public void updateActionToDelta(Object delta, IEngineActionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.actionToUpdate.add((ActionRuntime) header.getData());
			}
			@Override
			public void updateActionHeader(IEngineActionHeader header, int parentIter) {
				ActionRuntime actionRuntime = (ActionRuntime) header.getData();
				// A header that carries no runtime data is left untouched.
				if (actionRuntime!=null) {
					actionRuntime.setParentIter(parentIter);
				}			}
			@Override
			public void setSessionHasChanged(Object delta, boolean hasChanged) throws Exception {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.hasChanged = hasChanged;
			}
			@Override
			public void setSessionDeltaIsReseted(Object delta, boolean isReseted) throws Exception {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.isReseted = isReseted;
			}
			@Override
			public void removeSessionToDelta(Object delta, String id) {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.sessionToRemove.add(id);
			}
			@Override
			public Object createWarning(IEngineErrorReader reader) throws Exception {
				
				return null;
			}
			@Override
			public Object createVariable(IEngineVariableReader reader, boolean sourceMode) throws Exception {
				// In source mode only the source is kept. Otherwise the value is stored, and the
				// source fills in for it or is added beside it: source "a" with value null gives
				// value "a" and no source; source "a" with value "b" gives both; source "a" with
				// value "a" gives value only.
				VariableRuntime variable = new VariableRuntime();
				variable.setName(reader.getShortName());
				String source = reader.getSource();
				if(sourceMode) {
					variable.setSource(source);
				} else {
					String value = reader.getValue();
					variable.setValue(value);
					if(source!=null) {
						if(value==null) {
							variable.setValue(source);
						} else if(!source.equals(value)) {
							variable.setSource(source);
						}
					}
				}
				return variable;
			}
			@SuppressWarnings("boxing")
			@Override
			public Object createStatistic(IEngineStatisticReader reader) throws Exception {
				VariableRuntime variable = new VariableRuntime();
				variable.setName(reader.getName());
				// The statistic is shown as a variable whose value is the text form of the summed
				// value; no source is set.
				String value =   String.valueOf(reader.getSumValue());
				variable.setValue(value);
				return variable;
			}
			@Override
			public IEngineSessionHeader createSessionHeader(ISessionHeaderReader reader, ILog log) throws Exception {
				// Each session header is tagged with the id of the log it was read from.
				return new SessionRuntime(reader,log.getLogId());
			}
			@Override
			public Object createSessionDelta() throws Exception {
				return new SessionDelta();
			}
			@Override
			public Object createRuntime(IEngineRuntimeReader reader) throws Exception {
				
				return null;
			}
			@Override
			public IEngineLogHeader createLogHeader(ILogHeaderReader reader) throws Exception {
				return new LogRuntime(reader.getSessionIter(),reader.getActionId(), reader.getActionIter(),reader.getMessage(),reader.getNum(),reader.getTimeStamp(),reader.getName());
			}
			@Override
			public Object createError(IEngineErrorReader reader) throws Exception {
				
				return null;
			}
			@Override
			public Object createDelivery(IEngineDeliveryReader reader) throws Exception {
				
				return null;
			}
			@Override
			public IEngineActionHeader createActionHeader(IActionHeaderReader reader,long offset) throws Exception {
				// The ActionRuntime is attached as the header's data, so the later update and
				// delta callbacks reach it through getData.
				EngineActionHeader actionHeader = new EngineActionHeader(reader);
				ActionRuntime actionRuntime = new ActionRuntime();
				actionRuntime.setOffset(offset);
				actionRuntime.setActionId(reader.getId());
				actionRuntime.setSessIter(reader.getSessIter());
				actionRuntime.setSessionId(reader.getSessionId());
				actionRuntime.setStrBeginDate(reader.getStrBeginDate());
				actionRuntime.setStrEndDate(reader.getStrEndDate());
				String name = reader.getName();
				// A static name that contains a path keeps only its last segment, so "pkg/step"
				// becomes "step"; dynamic names are kept whole.
				if(!reader.hasDynamicName()&&name.contains("/")) {
					name = name.substring(name.lastIndexOf("/")+1);
				}
				actionRuntime.setName(name);
				actionRuntime.setParentId(reader.getParentId());
				actionRuntime.setStatus(reader.getState());
				actionRuntime.setHasChildren(reader.isProcess());
				actionRuntime.setActionId(reader.getId());
				actionRuntime.setActionIter(reader.getIter());
				// These fields are read only when is1700 holds; otherwise they keep
				// ActionRuntime's defaults.
				if (reader.is1700()) {
					actionRuntime.setNbExecution(reader.getNbExecution());
					actionRuntime.setNbBindExecution(reader.getNbBindExecution());							
					actionRuntime.setNum(reader.getNum());
					actionRuntime.setRealName(reader.getRealName());
					actionRuntime.setBeginAction(reader.isBeginAction());
					actionRuntime.setParentIter(reader.getParentIter());
					actionRuntime.setTechnology(reader.getTechnology());
					actionRuntime.setToleratedErrors(reader.isToleratedError());
					actionRuntime.setNbCycle(reader.getNbCycle());
					actionRuntime.setVersion(reader.getVersion());
					actionRuntime.setRestartMode(reader.getRestartMode());
					actionRuntime.setType(reader.getType());
				}
				actionHeader.setData(actionRuntime);
				return actionHeader;
				
			}
			@Override
			public IEngineSessionHeader addSessionToDelta(Object delta,IEngineSessionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
				try {
					// The delta receives a copy made by cloneData, and that copy is returned. If
					// the copy fails, the failure is logged, nothing is added and null is
					// returned.
					SessionRuntime sess = ((SessionRuntime)header.getData()).cloneData();
					_delta.sessionToAdd.add(sess);
					return sess;
				} catch (Exception e) {
					LOGGER.warn("unexpected", e);
				}
				return null;
			}
			@Override
			public void addLogToDelta(Object delta,IEngineLogHeader log) {
				SessionDelta _delta = (SessionDelta) delta;
				// The cast matches createLogHeader, which always builds a LogRuntime.
				_delta.logToAdd.add((LogRuntime) log);
			}
			@Override
			public void addActionToDelta(Object delta, IEngineActionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.actionToAdd.add((ActionRuntime) header.getData());
			}
			@Override
			public void updateAction(Object actionSource, Object actionTarget) {
				ActionRuntime source = (ActionRuntime) actionSource;
				ActionRuntime target = (ActionRuntime) actionTarget;
				target.setStrEndDate(source.getStrEndDate());
				target.setHasChildren(source.hasChildren());
				target.setStatus(source.getStatus());
			}
			@Override
			public void updateSession(Object sessionSource, Object sessionTarget) {
				SessionRuntime source = (SessionRuntime) sessionSource;
				SessionRuntime target = (SessionRuntime) sessionTarget;
				target.setStrEndDate(source.getStrEndDate());
				target.setStrBeginDate(source.getStrBeginDate());
				target.setIter(source.getIter());
				target.setStatus(source.getStatus());
			}
			@Override
			public ListenerList<LogListener> getLogListener() {
				return internalLoglisteners;
			}
			@Override
			public void updateSourceVariable(Object varToUpdate, Object var) {
				((VariableRuntime) varToUpdate).setSource(((VariableRuntime) var).getSource());
				
			}
			@Override
			public void updateValueVariable(Object varToUpdate, Object var) {
				((VariableRuntime) varToUpdate).setValue(((VariableRuntime) var).getValue());
			}
			
			@Override
			public Object copyVariable(Object var) {
				// The copy constructor produces a separate VariableRuntime from the given one.
				return new VariableRuntime((VariableRuntime) var);
			}
			
			@Override
			public void updateActionHeaderAltIds(IEngineActionHeader header, Map map) {
				ActionRuntime actionRuntime = (ActionRuntime) header.getData();
				// The map is passed to setAltIds as given, without checks.
				actionRuntime.setAltIds(map);
			}
			
		});
		addStatisticName(new String[] {
				"SQL_NB_ROWS", 
				"SQL_STAT_INSERT", 
				"SQL_STAT_UPDATE",
				"SQL_STAT_DELETE", 
				"SQL_STAT_ERROR",
				"XML_NB_ELEMENTS", 
				"XML_NB_ATTRIBUTES", 
				"WSDL_NB_DONE", "WSDL_NB_ERROR", 
				"OUT_FILE_SIZE", "OUT_NB_FILES"
		});
		// The JDBC class loader searches the plugin's driver directory on top of this class's own
		// loader. Any failure is logged at ERROR level, construction still completes, and no
		// loader is set here.
		try {
			setJdbcClassLoader(new DirectoryClassLoader(getClass().getClassLoader(),ResourcePluginTorrimex.getDefault().getTorrimexJdbcDriverPath().toFile()));
		} catch (IOException e) {
			LOGGER.log(Level.ERROR, e.toString(),e);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.toString(),e);
		}
	}

	/**
	 * _allLogs caches every log built so far by UUID across refreshes; entries are never removed,
	 * so a log that drops out of the configuration and later returns is reused.
	 */
	Map<String, ILog> _allLogs = new HashMap<String, ILog>();
	/**
	 * _currentLogs holds only the logs named in the latest refreshLogs call.
	 */
	Map<String, ILog> _currentLogs = new HashMap<String, ILog>();
	
	/**
	 * Runtime and Rdbms entries are handled at the top level and one level inside a Profile. Any
	 * other type, including a Profile nested inside a Profile, is ignored. An empty list leaves
	 * the active map empty.
	 */
	public void refreshLogs(List<Log> logs) {
		_currentLogs.clear();
		for(Log log : logs) {
			if(log instanceof com.torrimex.app.execution.logs.Runtime) {
				refreshRuntime((com.torrimex.app.execution.logs.Runtime)log);
			} else if(log instanceof Rdbms) {
				refreshRdbms((Rdbms)log);
			} 
			else if(log instanceof Profile) {
				Profile profile = (Profile) log;
				for(Log  currentLog : profile.getLogs()) {
					if(currentLog instanceof com.torrimex.app.execution.logs.Runtime) {
						refreshRuntime((com.torrimex.app.execution.logs.Runtime)currentLog);
					} else if(currentLog instanceof Rdbms) {
						refreshRdbms((Rdbms)currentLog);
					}
				}
			}
		}
		// The map is handed to the base class only after it is fully rebuilt.
		setLogs(_currentLogs);
	}

	void refreshRdbms(Rdbms rdbms) {
		// A cached log is reused only while its connection settings still match. Otherwise it is
		// cleared, with any SQLException logged, and a new one replaces it in both maps.
		RdbmsLog log = (RdbmsLog) _allLogs.get(rdbms.getUUID());
		if(log!=null) {
			if(!equals(rdbms, log)) {
				try {		
					log.clear();
				} catch (SQLException e) {
					LOGGER.warn("unexpected", e);
				}
				log = null;
			}
		}
		if(log==null) {
			// For any other data source type log stays null, and null is stored under the UUID in
			// both maps.
			if(rdbms.getDataSourceType().equals(DataSourceTypeType.JDBC)) {
				// JDBC logs connect with a URL, a driver, a user and the computed password, while
				// JNDI logs look up a named data source; both share the schema, prefix, timestamp
				// query and UUID.
				log = new  RdbmsLog(rdbms.getResourceName(),rdbms.getUrl(), rdbms.getDriver(), rdbms.getUser(), rdbms.computePassword(), rdbms.getSchema(), rdbms.getPrefix(),rdbms.getTimestampQuery(),rdbms.getUUID(),getJdbcClassLoader(),false);
			} else if(rdbms.getDataSourceType().equals(DataSourceTypeType.JNDI)) {
				log = new  RdbmsLog(rdbms.getDataSourceName(), rdbms.getSchema(), rdbms.getPrefix(),rdbms.getTimestampQuery(),rdbms.getUUID(),getJdbcClassLoader(),false);
			}
			_allLogs.put(rdbms.getUUID(), log);
		}
		_currentLogs.put(rdbms.getUUID(), log);

	}

	void refreshRuntime(com.torrimex.app.execution.logs.Runtime runtime) {
		// Runtimes marked as having no session access are skipped, so they never appear in the
		// active map.
		if(!runtime.isNoSessionAccess()) {
			EngineLog log = (EngineLog) _allLogs.get(runtime.getUUID());
			if(log!=null) {
				if(!equals(runtime, log)) {
					try {		
						log.clear();
					} catch (SQLException e) {
						LOGGER.warn("unexpected", e);
					}
					log= null;
				}
			}
			if(log==null) {
				// The engine log is built with the plugin's log directory and the shared JDBC
				// class loader.
				log = new EngineLog(runtime.getResourceName(), runtime.getHost(),runtime.getPort(),runtime.getUser(),runtime.computePassword(),runtime.getUUID(),ResourcePluginTorrimex.getDefault().getTorrimexLogDirectoryIPath().toString(),getJdbcClassLoader());
				_allLogs.put(runtime.getUUID(), log);
			}
			_currentLogs.put(runtime.getUUID(), log);
		}
	}

	/**
	 * The host, port, user and configured password are compared null-safely, and any difference
	 * triggers a rebuild. The resource name is not compared, so a rename alone keeps the cached
	 * log.
	 */
	boolean equals(com.torrimex.app.execution.logs.Runtime runtime,EngineLog log) {
		if
		(
				equalsWithNull(runtime.getHost(), log.getHost())&&
				equalsWithNull(runtime.getPort(), log.getPort())&&
				equalsWithNull(runtime.getUser(), log.getUser())&&
				equalsWithNull(runtime.getPassword(), log.getPassword())&&
				true)
		{
			return true;
		}		
		return false;
	}		
	
	/**
	 * The name, driver, password, prefix, schema, URL and user are compared; the timestamp query
	 * and data source name are not. An exception from any getter is logged and counts as a
	 * mismatch, so the log is rebuilt.
	 */
	boolean equals(Rdbms rdbms,RdbmsLog log) {
		try {
			if
			(
					equalsWithNull(rdbms.getResourceName(), log.getName())&&
							equalsWithNull(rdbms.getDriver(), log.getDriver())&&
							equalsWithNull(rdbms.getPassword(), log.getPassword())&&
							equalsWithNull(rdbms.getPrefix(), log.getPrefix())&&
							equalsWithNull(rdbms.getSchema(), log.getSchemaName())&&
							equalsWithNull(rdbms.getUrl(), log.getUrl())&&
							equalsWithNull(rdbms.getUser(), log.getUser())&&
							true)
			{
				return true;
			}		
		} catch (Exception e) {
			LOGGER.warn("unexpected", e);
			return false;
		}
		return false;
	}		
}
