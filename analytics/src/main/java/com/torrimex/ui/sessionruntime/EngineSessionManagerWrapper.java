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

/**
 * Subclass of the engine session manager. Its reader turns engine headers into ActionRuntime,
 * SessionRuntime and VariableRuntime objects, and it keeps one log connection per resource UUID
 * across refreshes.
 */
public class EngineSessionManagerWrapper extends EngineSessionManager {
	private static final Logger LOGGER = LogManager.getLogger(EngineSessionManagerWrapper.class.getName());
	
	public EngineSessionManagerWrapper(ListenerList<EngineSessionManager.LogListener> internalLoglisteners) {
		// Every delta passed to this reader comes from createSessionDelta, and each method casts
		// it to SessionDelta; any other object throws ClassCastException.
		super(new ObjectReader() {
			@Override
			public void updateSessionToDelta(Object delta, IEngineSessionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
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
				if (actionRuntime!=null) {
					actionRuntime.setParentIter(parentIter);
				}			}
			@Override
			public void setSessionHasChanged(Object delta, boolean b) throws Exception {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.hasChanged = b;
			}
			@Override
			public void setSessionDeltaIsReseted(Object delta, boolean b) throws Exception {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.isReseted = b;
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
				VariableRuntime varS = new VariableRuntime();
				varS.setName(reader.getShortName());
				String source = reader.getSource();
				// In source mode only the source is kept. Otherwise the value is kept and the
				// source fills in when the value is null; the source is stored beside the value
				// only when they differ. With source "x" and value "x", only the value is set.
				if(sourceMode) {
					varS.setSource(source);
				} else {
					String value = reader.getValue();
					varS.setValue(value);
					if(source!=null) {
						if(value==null) {
							varS.setValue(source);
						} else if(!source.equals(value)) {
							varS.setSource(source);
						}
					}
				}
				return varS;
			}
			@SuppressWarnings("boxing")
			@Override
			public Object createStatistic(IEngineStatisticReader reader) throws Exception {
				VariableRuntime varS = new VariableRuntime();
				varS.setName(reader.getName());
				String value =   String.valueOf(reader.getSumValue());
				varS.setValue(value);
				return varS;
			}
			@Override
			public IEngineSessionHeader createSessionHeader(ISessionHeaderReader rshr, ILog log) throws Exception {
				return new SessionRuntime(rshr,log.getLogId());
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
			public IEngineActionHeader createActionHeader(IActionHeaderReader act,long offset) throws Exception {
				EngineActionHeader eah = new EngineActionHeader(act);
				ActionRuntime actionRuntime = new ActionRuntime();
				actionRuntime.setOffset(offset);
				actionRuntime.setActionId(act.getId());
				actionRuntime.setSessIter(act.getSessIter());
				actionRuntime.setSessionId(act.getSessionId());
				actionRuntime.setStrBeginDate(act.getStrBeginDate());
				actionRuntime.setStrEndDate(act.getStrEndDate());
				String name = act.getName();
				// Static names keep their last path segment, so "a/b/c" becomes "c"; dynamic names
				// are kept whole. getName() must not return null for a non-dynamic action.
				if(!act.hasDynamicName()&&name.contains("/")) {
					name = name.substring(name.lastIndexOf("/")+1);
				}
				actionRuntime.setName(name);
				actionRuntime.setParentId(act.getParentId());
				actionRuntime.setStatus(act.getState());
				actionRuntime.setHasChildren(act.isProcess());
				actionRuntime.setActionId(act.getId());
				actionRuntime.setActionIter(act.getIter());
				// These fields are filled only when is1700() holds; otherwise they keep
				// ActionRuntime's defaults.
				if (act.is1700()) {
					actionRuntime.setNbExecution(act.getNbExecution());
					actionRuntime.setNbBindExecution(act.getNbBindExecution());							
					actionRuntime.setNum(act.getNum());
					actionRuntime.setRealName(act.getRealName());
					actionRuntime.setBeginAction(act.isBeginAction());
					actionRuntime.setParentIter(act.getParentIter());
					actionRuntime.setTechnology(act.getTechnology());
					actionRuntime.setToleratedErrors(act.isToleratedError());
					actionRuntime.setNbCycle(act.getNbCycle());
					actionRuntime.setVersion(act.getVersion());
					actionRuntime.setRestartMode(act.getRestartMode());
					actionRuntime.setType(act.getType());
				}
				eah.setData(actionRuntime);
				return eah;
				
			}
			@Override
			public IEngineSessionHeader addSessionToDelta(Object delta,IEngineSessionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
				try {
					// The delta and the caller get a clone, not the header's own data. If cloning
					// fails, nothing is added and null is returned.
					SessionRuntime sess = ((SessionRuntime)header.getData()).cloneData();
					_delta.sessionToAdd.add(sess);
					return sess;
				} catch (Exception e) {
					LOGGER.warn("unexpected", e);
				}
				return null;
			}
			@Override
			public void addLogToDelta(Object sd,IEngineLogHeader log) {
				SessionDelta _delta = (SessionDelta) sd;
				_delta.logToAdd.add((LogRuntime) log);
			}
			@Override
			public void addActionToDelta(Object delta, IEngineActionHeader header) {
				SessionDelta _delta = (SessionDelta) delta;
				_delta.actionToAdd.add((ActionRuntime) header.getData());
			}
			@Override
			public void updateAction(Object actionSource, Object actionTarget) {
				// Only the end date, children flag and status are refreshed; every other field
				// keeps the value from createActionHeader.
				ActionRuntime s = (ActionRuntime) actionSource;
				ActionRuntime t = (ActionRuntime) actionTarget;
				t.setStrEndDate(s.getStrEndDate());
				t.setHasChildren(s.hasChildren());
				t.setStatus(s.getStatus());
			}
			@Override
			public void updateSession(Object sessionSource, Object sessionTarget) {
				// Only dates, iteration and status are copied onto the existing session.
				SessionRuntime s = (SessionRuntime) sessionSource;
				SessionRuntime t = (SessionRuntime) sessionTarget;
				t.setStrEndDate(s.getStrEndDate());
				t.setStrBeginDate(s.getStrBeginDate());
				t.setIter(s.getIter());
				t.setStatus(s.getStatus());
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
				return new VariableRuntime((VariableRuntime) var);
			}
			
			@Override
			public void updateActionHeaderAltIds(IEngineActionHeader header, Map map) {
				ActionRuntime actionRuntime = (ActionRuntime) header.getData();
				actionRuntime.setAltIds(map);
			}
			
		});
		// Statistic names handed to the base manager; createStatistic stores each one's summed
		// value as text.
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
		// A failure here is only logged; the constructor still completes without this JDBC class
		// loader being set.
		try {
			setJdbcClassLoader(new DirectoryClassLoader(getClass().getClassLoader(),ResourcePluginTorrimex.getDefault().getTorrimexJdbcDriverPath().toFile()));
		} catch (IOException e) {
			LOGGER.log(Level.ERROR, e.toString(),e);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.toString(),e);
		}
	}

	/**
	 * _allLogs caches every log ever built, keyed by UUID, and is never pruned. _currentLogs holds
	 * only those named by the latest refreshLogs call.
	 */
	Map<String, ILog> _allLogs = new HashMap<String, ILog>();
	Map<String, ILog> _currentLogs = new HashMap<String, ILog>();
	
	/**
	 * Rebuilds the current log set from scratch. Profiles are unwrapped one level, and other Log
	 * types are ignored. The same map instance is passed to setLogs on every call.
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
				Profile p = (Profile) log;
				for(Log  currentLog : p.getLogs()) {
					if(currentLog instanceof com.torrimex.app.execution.logs.Runtime) {
						refreshRuntime((com.torrimex.app.execution.logs.Runtime)currentLog);
					} else if(currentLog instanceof Rdbms) {
						refreshRdbms((Rdbms)currentLog);
					}
				}
			}
		}
		setLogs(_currentLogs);
	}

	void refreshRdbms(Rdbms r) {
		// A cached log is reused while its connection settings match. Otherwise it is cleared and
		// rebuilt; a failed clear is logged and the old log is still dropped.
		RdbmsLog el = (RdbmsLog) _allLogs.get(r.getUUID());
		if(el!=null) {
			if(!equals(r, el)) {
				try {		
					el.clear();
				} catch (SQLException e) {
					LOGGER.warn("unexpected", e);
				}
				el = null;
			}
		}
		if(el==null) {
			// For any other data source type el stays null, and null is stored under the UUID in
			// both maps.
			if(r.getDataSourceType().equals(DataSourceTypeType.JDBC)) {
				el = new  RdbmsLog(r.getResourceName(),r.getUrl(), r.getDriver(), r.getUser(), r.computePassword(), r.getSchema(), r.getPrefix(),r.getTimestampQuery(),r.getUUID(),getJdbcClassLoader(),false);
			} else if(r.getDataSourceType().equals(DataSourceTypeType.JNDI)) {
				el = new  RdbmsLog(r.getDataSourceName(), r.getSchema(), r.getPrefix(),r.getTimestampQuery(),r.getUUID(),getJdbcClassLoader(),false);
			}
			_allLogs.put(r.getUUID(), el);
		}
		_currentLogs.put(r.getUUID(), el);

	}

	void refreshRuntime(com.torrimex.app.execution.logs.Runtime r) {
		// Runtimes without session access are left out of the current set, though a log already
		// cached for them stays in _allLogs.
		if(!r.isNoSessionAccess()) {
			EngineLog el = (EngineLog) _allLogs.get(r.getUUID());
			if(el!=null) {
				if(!equals(r, el)) {
					try {		
						el.clear();
					} catch (SQLException e) {
						LOGGER.warn("unexpected", e);
					}
					el= null;
				}
			}
			if(el==null) {
				el = new EngineLog(r.getResourceName(), r.getHost(),r.getPort(),r.getUser(),r.computePassword(),r.getUUID(),ResourcePluginTorrimex.getDefault().getTorrimexLogDirectoryIPath().toString(),getJdbcClassLoader());
				_allLogs.put(r.getUUID(), el);
			}
			_currentLogs.put(r.getUUID(), el);
		}
	}

	/**
	 * Only host, port, user and password decide reuse; a change of resource name alone keeps the
	 * existing log.
	 */
	boolean equals(com.torrimex.app.execution.logs.Runtime r,EngineLog e) {
		if
		(
				equalsWithNull(r.getHost(), e.getHost())&&
				equalsWithNull(r.getPort(), e.getPort())&&
				equalsWithNull(r.getUser(), e.getUser())&&
				equalsWithNull(r.getPassword(), e.getPassword())&&
				true)
		{
			return true;
		}		
		return false;
	}		
	
	/**
	 * Timestamp query, data source name and data source type are not compared. Any exception
	 * counts as a mismatch, which forces a rebuild.
	 */
	boolean equals(Rdbms r,RdbmsLog e) {
		try {
			if
			(
					equalsWithNull(r.getResourceName(), e.getName())&&
							equalsWithNull(r.getDriver(), e.getDriver())&&
							equalsWithNull(r.getPassword(), e.getPassword())&&
							equalsWithNull(r.getPrefix(), e.getPrefix())&&
							equalsWithNull(r.getSchema(), e.getSchemaName())&&
							equalsWithNull(r.getUrl(), e.getUrl())&&
							equalsWithNull(r.getUser(), e.getUser())&&
							true)
			{
				return true;
			}		
		} catch (Exception e1) {
			LOGGER.warn("unexpected", e1);
			return false;
		}
		return false;
	}		
}
