/*
 * Exposes the engine server over RMI. Most public methods first record the calling client host
 * through recordAccess, then forward their arguments to the wrapped EngineServer or its static
 * helpers; many of those arguments are unpacked from option maps. Engine objects are turned into
 * plain maps through their toMap methods, so results cross the wire as standard collections. Most
 * failures are rewrapped as RemoteEngineExceptionI or RemoteException, keeping only the message.
 * The map-based get method dispatches on function-name keys to private helpers for thread dumps,
 * client activity, JVM figures, delivery parameters, database and network checks, and host
 * resolution.
 */
package com.zenriza.engine.rmi;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.zenriza.engine.EngineServer;
import com.zenriza.engine.Global;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParser;
import com.zenriza.engine.command.CommandInterpreter;
import com.zenriza.engine.common.CommonVersion;
import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.ParameterType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects.wrapper.WrapperEngineServer;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.IActionDataExchangeExt;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.scheduler.EngineSchedulerVersionI;
import com.zenriza.engine.service.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.dbcp.BasicDataSource;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.xml.sax.SAXException;

import sun.rmi.transport.tcp.TCPTransport;

/**
 * Each instance serves remote calls against one engine. Client activity is not kept in the
 * instance: it lives in the shared map returned by EngineServer.getRemoteEngines.
 */
public class EngineServerAPI_V1_2_temp implements IEngineServerAPIV1_2
{
	/**
	 * The engine that every engine-backed call delegates to; the constructor sets it and nothing
	 * here reassigns it.
	 */
	private EngineServer engine = null;
	
	public EngineServerAPI_V1_2_temp(EngineServer _engine) throws RemoteEngineExceptionI
	{
		super();
		this.engine = _engine;
	}

	public boolean isConnected() throws RemoteEngineExceptionI
	{
		// Any call that gets this far has crossed RMI, so the answer is the constant true;
		// recording access still refreshes this client's last-seen entry.
		recordAccess("isConnected");
		return true;
	}	
	
	public void stopEngine(boolean waitMode) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("stopEngine");
			// Type is fixed at 0. waitMode true passes mode 0, which is the code the map-based
			// overload gives for immediate=true; false passes mode 1.
			engine.stopRuntime(0,waitMode ? 0 : 1);
		}catch(Throwable e) {
			// Throwable is caught so that Errors also reach the client as RemoteEngineExceptionI;
			// only the message is carried over, not the cause or stack.
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	public void stopEngine(Map<String, Object> map)	throws RemoteEngineExceptionI {
		try{
			recordAccess("stopEngine");
			// Every key is optional. A value of the wrong type throws ClassCastException, and the
			// catch below reports it as RemoteEngineExceptionI.
			Integer mode = (Integer) map.get("mode");
			Integer type = (Integer) map.get("type");
			Boolean immediateFlag = (Boolean) map.get("immediate");
			Boolean restart = (Boolean) map.get("restart");
			Boolean wait = (Boolean) map.get("wait");

			// An explicit type wins. Otherwise restart=true gives 1 and anything else gives 0,
			// e.g. {restart:true} gives 1 and {type:0, restart:true} gives 0.
			int typeBis = (type != null) ? type : ((restart != null && restart) ? 1 : 0);

			int modeBis;
			// An explicit mode is used as is, and immediate and wait are then ignored. Otherwise
			// immediate=true gives 0, while immediate=false or absent gives 1. After that,
			// wait=true overrides either to 2, so {immediate:true, wait:true} gives mode 2.
			if (mode != null)
				modeBis = mode;
			else {
				if (immediateFlag != null)
					modeBis = (immediateFlag) ? 0 : 1;
				else
					modeBis = 1;

				if (wait != null && wait)
					modeBis = 2;
			}

			engine.stopRuntime(typeBis, modeBis);
		}catch(Throwable e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}

	}


	@Override
	public String getEngineVersion() throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getEngineVersion");
			return(EngineServer.getVersion());
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public String getVersions() throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getVersions");
			return( engine.getVersionInfo());
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	public boolean existDelivery(Map<String, Object> mapDelivery) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("existDelivery");
			// A null map or missing keys pass null name and dir through to hasDelivery.
			String name = (mapDelivery != null) ? (String) mapDelivery.get("name") : null;
			String dir = (mapDelivery != null) ? (String) mapDelivery.get("dir") : null;
			return(engine.hasDelivery(name, dir));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@Override
	public List<String> getLstDeliveries(Map<String, Object> options) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getLstDeliveries");
			// Both filters are optional. maxLastModifiedDate must be a Long when present; any
			// other type fails the cast and is reported as RemoteEngineExceptionI.
			return(EngineServer.listDeliveries(((options != null) ? (String) options.get("dir") : null),
					(options != null) ? (Long) options.get("maxLastModifiedDate") : null));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	public boolean getIsSemaphore(String sem) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getIsSemaphore");
			return(engine.isSemaphore(sem));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@Override
	public String setSemaphore(boolean add,String sem) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("setSemaphore");
			// Only OtherExceptionI is converted here, so unchecked exceptions from setSemaphore
			// reach the RMI layer unwrapped.
			return(engine.setSemaphore(add,sem));
		}catch (OtherExceptionI e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	
	public int executeSession(String sessionName) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("executeSession");
			// The integer returned by the engine is handed back unchanged as the result code.
			return(engine.executeSession(sessionName));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@Override
	public int stopSession(String sessionName, boolean wait) throws RemoteEngineExceptionI {
		try{
			recordAccess("stopSession");
			// The request goes to abortSession, and the wait flag is passed straight through.
			return(engine.abortSession(sessionName, wait));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}	
	
	public int purgeLogs(Date dateLimite) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("purgeLogs");
			// Both the name-pattern list and the status list are null, so the date is the only
			// criterion passed to the purge.
			return(engine.purgeLogsByDate(dateLimite,null,null));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public int deleteSession(String  sessionId) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("deleteSession");
			// The second argument to deleteSession is fixed at 0.
			return(engine.deleteSession(sessionId,0));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public int restartSession(String  sessionId) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("restartSession");
			return(engine.restartSession(sessionId));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	public int restartSession(Map<String, Object> map) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("restartSession");
			String sessionId = (String) map.get("sessionId");
			// Unwraps sessionId and reuses the String overload. That overload records access
			// again, which only refreshes the same entry. A missing key passes null.
			return restartSession(sessionId);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}
	
	public boolean isRunningSession(String sessionId) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("isRunningSession");
			return(engine.isSessionRunning(sessionId));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	@Deprecated
	public int schedulePurgeLog(String scheduleName,
			List<Map<String, Object>> listMapDeliveries,
			Map<String, Object> mapScheduleOptions)
			throws RemoteEngineExceptionI {
		try{
			recordAccess("schedulePurgeLog");
			// Uses the three-argument scheduleDelivery, the same call scheduleLogsPurge makes, and
			// reports 1 whenever it returns without throwing; the returned detail is not
			// inspected.
			engine.scheduleDelivery(scheduleName, listMapDeliveries,mapScheduleOptions);
			return(1);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public int scheduleDelivery(String deliveryName, String scheduleName, int scheduleType, List<Map<String, Object>> listVarSessions) 
			throws RemoteEngineExceptionI {
		try{
			recordAccess("scheduleDelivery");
			// Return codes: -10 when the engine yields no schedule detail, 1 otherwise. Exceptions
			// become RemoteEngineExceptionI.
			if (engine.scheduleDelivery(deliveryName, scheduleName, scheduleType, listVarSessions) == null)
				return(-10);
			else
				return(1);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}

	@Override
	public int scheduleDelivery(String deliveryName, String scheduleName, int scheduleType, 
								String host, int port, List<Map<String, Object>> listVarSessions) throws RemoteEngineExceptionI {
		try{
			recordAccess("scheduleDelivery");
			// Same return-code contract as the overload above, with a target host and port added
			// and a null variables argument.
			if (engine.scheduleDelivery(deliveryName, scheduleName, scheduleType, host, port, listVarSessions, null) == null)
				return(-10);
			else
				return(1);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}
	
	@Override
	public List<String> getLstTriggers() throws RemoteEngineExceptionI {
		try{
			recordAccess("getLstTriggers");
			return(engine.getScheduleNames());
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}

	@Override
	@Deprecated
	public List<Map<String, Object>> getLstSchedules(String month)
			throws RemoteEngineExceptionI {
		try{
			recordAccess("getLstSchedules");
			List<Map<String, Object>> listMapRecord = new ArrayList<Map<String, Object>>();
			List<IEngineScheduleDetail> list = engine.getScheduleHistory(month);
			// Null entries in the history are skipped, so the returned list can be shorter than
			// the engine's. A null history list throws and is reported as RemoteEngineExceptionI.
			for (IEngineScheduleDetail mainThreadInfo : list) {
				if (mainThreadInfo != null)
					listMapRecord.add(mainThreadInfo.toMap());
			}
			return(listMapRecord);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	@Deprecated
	public Map<String, Object> getTriggerDetail(String sJobName) throws RemoteEngineExceptionI{
		try{
			recordAccess("getTriggerDetail");
			IEngineScheduleDetail mainThreadInfo;
			// Null goes back to the caller when the engine has no schedule detail for this job
			// name.
			if ((mainThreadInfo = engine.getScheduleDetail(sJobName)) == null)
				return null;
			else
				return mainThreadInfo.toMap();
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	@Override
	@Deprecated
	public int removeJobTrigger(String jobName) throws RemoteEngineExceptionI{
		try{
			recordAccess("removeJobTrigger");
			// Returns the engine's schedule status code for jobName.
			return(engine.getScheduleStatus(jobName));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	
	public Map<String,Map<String,Object>> getLstInstanciatedIds(String sessionName,String actionName ) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getLstInstanciatedIds");
			// A TreeMap returns the ids sorted by key. Entries whose exchange object is null are
			// left out.
			Map<String, Map<String,Object>> mapReturn=new TreeMap<String, Map<String,Object>>();
			Map<String, IIdDataExchange> map=engine.getActionIdExchanges(sessionName, actionName);
			// A null map from the engine yields null, while an empty map yields an empty result,
			// so callers can tell the two cases apart.
			if (map != null) {
				for (String key: map.keySet())
				{
					IIdDataExchange ex= map.get(key);
					if (ex != null)
						mapReturn.put(key, ex.toMap());
				}
			}
			else
				return null;
			return(mapReturn);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	

	public List<String> getLstChildIds(String sessionName,String idName) throws RemoteEngineExceptionI	
	{
		// There is no try/catch here, so any unchecked exception from getActionDataList reaches
		// the caller as thrown.
		recordAccess("getLstChildIds");
		return(engine.getActionDataList(sessionName, idName));
	}
	
	public String getEngineName(String sessionName) throws RemoteEngineExceptionI
	{
		recordAccess("getEngineName");
		return(engine.getSessionProcessName(sessionName));
	}

	@Override
	public Map<String,Map<String,Object>> getDeliveries(Map<String,Object> options)
	throws RemoteEngineExceptionI
	{
		// No access is recorded and nothing is wrapped, so failures from loadDeliveries propagate
		// as thrown.
		Map<String,Map<String,Object>>mapReturn=new HashMap<String,Map<String,Object>>();
		String dir = (options != null) ? (String) options.get("dir") : null;
		List<String> liCondition = null;
		// ids is used as a filter only when it is a List. Its element types are not checked, so
		// the unchecked cast accepts any elements.
		if (options != null && options.get("ids") instanceof List<?>)
			liCondition = (List<String>)options.get("ids");
		List<Delivery> listDelivery=EngineServer.loadDeliveries(dir, null, liCondition);
		for (Delivery delivery:listDelivery){
			// Results are keyed by delivery name, so of two deliveries with the same name only the
			// one loaded last remains.
			mapReturn.put(delivery.getName(), DeliveryParser.toMap(delivery));
		}

		return(mapReturn);
	}

	public int getActionStatus(String sessionName,String idName) throws RemoteEngineExceptionI	
	{
		recordAccess("getActionStatus");
		// There is no try/catch here, so engine exceptions propagate unwrapped.
		return(engine.getActionStateCode(sessionName, idName));
	}
	
	public String getActionId(String sessionName,String idName) throws RemoteEngineExceptionI	
	{
		try{
			recordAccess("getActionId");
			return(engine.getActionMessage(sessionName, idName));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public String getActionCode(String sessionName,String idName) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getActionCode");
			return(engine.getActionCaption(sessionName, idName));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public String getActionExecutedCode(String sessionName,String idName) throws RemoteEngineExceptionI
	{
		try{
			recordAccess("getActionExecutedCode");
			return(engine.getActionTitle(sessionName,idName));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public Map<String,Object> aggregateVariable(String sessionName,String actionName,String variableName,
				int agregateOperation,String calcType ) throws RemoteEngineExceptionI	
	{
		try{	
			recordAccess("aggregateVariable");
			Map<String,Object> mapReturn = null;
			// A fixed script marker is passed so this single-variable form goes through the same
			// six-argument engine call as the scripted aggregateVariables. A null variable gives
			// null.
			IVariable variable=engine.getSessionVariable(sessionName, actionName,variableName, agregateOperation, calcType, "$NO_SCRIPT$");
			if (variable != null)
				mapReturn= variable.toMap();
			else
				return null;
			return(mapReturn);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	
	public Map<String,Map<String,Object>> aggregateVariables(String sessionName,String actionName,List<String> liVariableName,
				int agregateOperation,String calcType, String script) throws RemoteEngineExceptionI	
	{
		try{
			// Access is recorded under the name aggregateVariable, the same as the single-variable
			// method, so client activity does not distinguish the three aggregate methods.
			recordAccess("aggregateVariable");
			Map<String,Map<String,Object>> mapReturn =new HashMap<String,Map<String,Object>>();
			// Variables the engine cannot resolve are skipped. If none resolves, the method
			// returns null rather than an empty map. A null name list throws and is reported as
			// RemoteEngineExceptionI.
			for (String varName:liVariableName)
			{
				IVariable variable=engine.getSessionVariable(sessionName, actionName,varName, agregateOperation, calcType,script);
				if (variable != null)
					mapReturn.put(varName, variable.toMap());
			}
			if (mapReturn.size() > 0)
				return( mapReturn);
			else
				return(null);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public Map<String,Map<String,Object>> aggregateVariables(String sessionName,String actionName,List<String> liVariableName,
														 int agregateOperation,String calcType) throws RemoteEngineExceptionI	
	{
		try{	
			recordAccess("aggregateVariable");
			Map<String,Map<String,Object>> mapReturn =new HashMap<String,Map<String,Object>>();
			for (String varName:liVariableName)
			{
				// Same loop as the scripted overload, but it uses the five-argument engine call,
				// which takes no script.
				IVariable variable=engine.getSessionVariable(sessionName, actionName,varName, agregateOperation, calcType);
				if (variable != null)
					mapReturn.put(varName, variable.toMap());
			}
			if (mapReturn.size() > 0)
				return( mapReturn);
			else
				return(null);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public Map<String,Object> getActionVariable(String sessionName,String actionId,String variableName) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("getActionVariable");
			IVariable v= engine.getActionVariable(sessionName, actionId, variableName);
			if (v ==null)
				return null;
			else
				return v.toMap();
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	
	public Map<String,Object> getActionInfo(String sessionName,String actionId) throws RemoteEngineExceptionI
	{
		try{			
			recordAccess("getActionInfo");
			// Null from the engine is passed on as null; otherwise the action data is flattened
			// through toMap.
			IActionDataExchange ex= engine.getActionData(sessionName, actionId);
			if (ex ==null)
				return null;
			else
				return ex.toMap();
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public Map<String,Object> getActionExtInfo(String sessionName,String actionId) throws RemoteEngineExceptionI
	{
		try{			
			recordAccess("getActionExtInfo");
			IActionDataExchangeExt ex= engine.getActionDataExt(sessionName, actionId);
			if (ex ==null)
				return null;
			else
				return ex.toMap();
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}
	
	public Map<String,Object> getSessionInfo(String sessionName) throws RemoteEngineExceptionI
	{
		try{			
			recordAccess("getSessionInfo");
			ISessionDataExchange ex = engine.getSessionData(sessionName);
			if (ex ==null)
				return null;
			else
				return ex.toMap();
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}		
	}
	
	public Map<String,Map<String,Object>> getActionLstVariables(String sessionName,String actionName) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("getActionLstVariables");
			Map<String,Map<String,Object>> mapReturn=new TreeMap<String, Map<String,Object>>();
			// Same shape as getLstInstanciatedIds: entries sorted by name, null variables dropped,
			// and null returned when the engine has no map.
			Map<String,IVariable> map= engine.getActionVariables(sessionName, actionName);
			if (map != null) {
				for (String name: map.keySet())  {
					IVariable v =map.get(name);
					if (v != null)
						mapReturn.put(name, v.toMap());
				}
			}
			else
				return(null);
			return(mapReturn);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public Map<String,Map<String,Object>> getLstSessionErrors(String sessionName) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("getLstSessionErrors");
			Map<String,Map<String,Object>> mapReturn=new TreeMap<String, Map<String,Object>>();
			// Built from the session's input variables. A null engine map and an empty one both
			// produce an empty TreeMap, never null.
			Map<String,IVariable> map0= engine.getSessionInputVariables(sessionName);
			if (map0 != null) {
				for (String name: map0.keySet())  {
					IVariable v=map0.get(name);
					if (v != null)
						mapReturn.put(name, v.toMap());
				}
			}
			else
				return(mapReturn);
			return(mapReturn);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public Map<String,Map<String,Object>> getLstSessionWarnings(String sessionName) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("getLstSessionWarnings");
			// Converts the session's output variables with Variable.getVariableMap.
			return(Variable.getVariableMap(engine.getSessionOutputVariables(sessionName)));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public Map<String,Map<String,Object>> getLstRootSessionVariables(String sessionName) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("getLstRootSessionVariables");
			// Reads the session's copied local variables, which are then converted by
			// Variable.getVariableMap.
			Map<String,IVariable>  mapTemp= engine.getSessionCopiedLocalVariables(sessionName);
			Map<String,Map<String,Object>> mapReturn= Variable.getVariableMap(mapTemp);
			return(mapReturn);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	public void setActionVariableByName(String sessionName,String actionName,Map<String,Object> v1) throws RemoteEngineExceptionI	
	{
		try{			
			recordAccess("setActionVariableByName");
			// actionName is not passed on. The variable is rebuilt from its map form and added at
			// session level.
			engine.addSessionVariable(sessionName, (Variable)Variable.getVariable(v1));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	// Remembers, per RMI client host, the time and name of the last call
	private void recordAccess(String type)
	{
		  try {
			// getClientHost throws ServerNotActiveException when the current thread is not serving
			// a remote call. That case is only printed, and the method returns without recording
			// anything.
			String s=TCPTransport.getClientHost();
			if (s == null)
				return;
			 // The cast assumes every value in the shared map is a DatedLabel. One label per
			 // client host is created on first contact and is updated in place on every later
			 // call.
			 DatedLabel label = (DatedLabel) EngineServer.getRemoteEngines().get(s);
			 if (label == null)
			 {
				 label = new DatedLabel(this);
				 EngineServer.getRemoteEngines().put(s, label);
			 }
			 // Both fields are overwritten on each call, so only the latest call per host is kept.
			 label.date=new Date();
			 label.text=type;
		 } catch (ServerNotActiveException e) {
			 e.printStackTrace();
		}
						
	}


	@Override
	public Map<String, Map<String, Object>> getLstSession(Map<String, Object> whereMap) throws RemoteEngineExceptionI { 
		try{			
			recordAccess("getLstSession");
			List filters = new ArrayList<>();
			filters.add(new SessionFilter(whereMap));
			// whereMap must hold nbSessions as an Integer. A missing value fails on unboxing and
			// is reported as RemoteEngineExceptionI. The same map is also passed whole to
			// SessionFilter above.
			int limit = (Integer) whereMap.get("nbSessions");
			Map<String, Map<String, Object>> map= SessionDataExchange.getSessionMap(engine.getSessions(limit, filters));
			return map;
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}
	
	public String initSessionWithStream(Object stream,Map<String, Object> mapOptions) 
	throws RemoteEngineExceptionI{
		try{			
			recordAccess("initSessionWithStream");
			// Each option is read by key with an unchecked cast, and the fourth argument is fixed
			// to false. A null mapOptions fails before the engine is called.
			String s = engine.initSessionWithStream(stream,
					(String)mapOptions.get("sessionName"),
					(String)mapOptions.get("fileName"),
					false,
					(String)mapOptions.get("launchMode"),
					(String)mapOptions.get("guestHost"),
					(String)mapOptions.get("parentSessionId"),					
					(Integer)mapOptions.get("parentSessionIter"),					
					(String)mapOptions.get("guestRuntimeHost"),
					(Integer)mapOptions.get("guestRuntimePort"));
			return(s);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}
	
	
	@Override
	public void soapServerAction(Map<String, Object> map) throws RemoteEngineExceptionI 
	{
		try{
			recordAccess("soapServerAction");
			// A null map or an unrecognised action does nothing. The three checks are separate
			// ifs, but a single action value can match at most one of build, stop and start.
			if (map != null)
			{
				if (map.get("action") != null && map.get("action").equals("build"))
				{
					try	{
						EngineServer.getWsdlApi().build();
					}
					catch (Exception e) 
					{
						// This exception is caught by the outer catch below, and the client
						// receives a new exception built from its message.
						throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: "+e.getMessage());
					}
				}
				
				if (map.get("action") != null && map.get("action").equals("stop"))
				{
					try
					{
						// Stop and start both go through ServiceManager under the service name
						// soap. Throwable is caught, so Errors are reported as well.
						ServiceManager.INSTANCE.stopService("soap");			 
					}
					catch (Throwable e) 
					{
						throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: "+e.getMessage());
					}
				}
				
				if (map.get("action") != null && map.get("action").equals("start"))
				{
					try
					{
						ServiceManager.INSTANCE.startService("soap");
					}
					catch (Throwable e) 
					{
						throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: "+e.getMessage());
					}
				}
			}							
		}
		catch (Exception e) 
		{
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}
	

	public String getApiVersion() throws RemoteEngineExceptionI {
		recordAccess("getApiVersion");
		return(WrapperEngineServer.getLocalApiVersion());
	}

	public String initSession(String sessionName, Map<String, Object>options)
	throws RemoteEngineExceptionI {
		try{
			recordAccess("initSession");
			// variables is an unchecked cast taken from options; the whole options map is also
			// passed to the engine.
			Map<String, IVariable> variables = (Map<String, IVariable>)options.get("variables");
			return engine.initSession(sessionName, options, variables);
		}catch (Exception e) {
			// A RemoteEngineExceptionI is rethrown as is. Any other exception is wrapped with only
			// its message.
			if (e instanceof RemoteEngineExceptionI)
				throw (RemoteEngineExceptionI) e;
			else
				throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@Override
	public String executeDelivery(String sessionName, Map<String, Object> options)
			throws RemoteEngineExceptionI {
		try{
			recordAccess("executeDelivery");
			// A code of "-1" skips execution and is returned as is. Any other code is passed to
			// executeSession before being returned. A null code throws and is wrapped.
			String code = initSession(sessionName, options);
			if (!code.equals("-1"))
					engine.executeSession(code);
			return(code);
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}


	@Override
	public Map<String, Object> waitSession(Map<String, Object> options)
			throws RemoteEngineExceptionI {
		try{
			recordAccess("waitSession");
			String sessionId = (String) options.get("sessionId");
			// Blocks this RMI call, with no timeout, until the session's main thread ends. If
			// findSession returns null, the join fails with NullPointerException, which is printed
			// and wrapped.
			MainEngine engineThread=engine.findSession(sessionId);
			engineThread.getMainThread().join();
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("returnCode", engineThread.getStatus());
			return(map);
		}catch (Exception e) {
			e.printStackTrace();
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}

	/**
	 * Returns the file when it lies inside the delivery folder, otherwise throws.
	 */
	private static File inDeliveryFolder(File f) throws IOException {
		// Canonical paths resolve ".." and symbolic links before the comparison, so a name like
		// ../x that leaves the folder fails the check.
		String base = new File(Global.DELIVERY_FOLDER).getCanonicalPath();
		// The trailing separator turns the check into a directory-prefix test. With base
		// /data/dly, a plain startsWith would accept /data/dly2/f, but it fails against
		// /data/dly/.
		if (!base.endsWith(File.separator))
			base += File.separator;
		if (!f.getCanonicalPath().startsWith(base))
			throw new IOException("Invalid delivery path: " + f);
		return f;
	}

	@Override
	public void putDelivery(Object stream, Map<String, Object>options)
	throws RemoteEngineExceptionI {
		try{
			recordAccess("putDelivery");
			// name is required. toDir is optional and may be absolute or relative to the delivery
			// folder, but every resolved target must pass inDeliveryFolder.
			String fileName= (String) options.get("name");
			String dir=(String) options.get("toDir");
			if (fileName != null)
			{
				// stream must be a RemoteInputStream; the client wrapper pulls its bytes over RMI
				// as they are read.
				InputStream is = RemoteInputStreamClient.wrap((RemoteInputStream)stream);
				File f = null;
				if (dir != null)
				{
					File fileDir = new File(dir);
					if (fileDir.isAbsolute())
						f = inDeliveryFolder(new File(fileDir, fileName));
					else
					{
						f = inDeliveryFolder(new File(Global.DELIVERY_FOLDER + File.separator + dir+ File.separator + fileName));
						// Missing parent folders are created only for a relative toDir. An
						// absolute toDir must already exist, or opening the FileOutputStream
						// fails.
						if (!f.getParentFile().exists())
							f.getParentFile().mkdirs();
					}
				}
				else
					f = inDeliveryFolder(new File(Global.DELIVERY_FOLDER + File.separator + fileName));
				
				OutputStream os = null;
				try {
					// An existing file at the target is overwritten. The data is copied in 1 KB
					// chunks until read returns -1.
					os = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
				} finally {
					// closes streams
					try {
						if (os != null)
							os.close();
					} finally {
						is.close();
					}
				}
			}
			else
				throw new RemoteEngineExceptionI("Delivery name is not set");
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
		
	}

	public Map<String, Map<String, Object>> getLstSessionVariables(String sessionName) throws RemoteEngineExceptionI {
		try{
			recordAccess("getLstSessionVariables");
			return (Variable.getVariableMap(engine.getSessionCopiedVariables(sessionName)));
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}

	@Override
	public int purgeLogs(Map<String, Object> mapPurge) throws RemoteException {
		try{
			recordAccess("purgeLogs");
			// Precedence: nbSessions wins over untilDate. With neither, the method returns -1 and
			// nothing is purged. For example, {nbSessions:10, untilDate:d} purges by count 10
			// only.
			int returnValue = -1;
			Integer lastNb = (Integer)mapPurge.get("nbSessions");
			Date date = (Date) mapPurge.get("untilDate");
			Map<String, Object> mapSessionName = (Map<String, Object>) mapPurge
					.get("sessionName");
			List<String> pattern = new ArrayList<String>();
			// sessionName maps schedule keys to sub-maps, and only their non-empty filter strings
			// are collected. When it is absent, the engine receives an empty pattern list, not
			// null.
			if (mapSessionName != null) {
				Set<String> aSet = mapSessionName.keySet();
				for (String currentSchedule : aSet) {
					Map<String, Object> currentMap = (Map<String, Object>) mapSessionName
							.get(currentSchedule);
					if (currentMap != null) {
						String filter = (String) currentMap.get("filter");
						if (filter != null && !filter.isEmpty())
							pattern.add(filter);
					}
				}
			}
			
			// statusList may be null and is passed through unchanged to either purge call.
			List<Integer> liStatus= (List<Integer>) mapPurge.get("statusList");
			
			if (lastNb != null)
				returnValue = engine.purgeLogsByCount(lastNb, pattern,liStatus);
			else if (date == null)
				return (-1);
			else
				returnValue = engine.purgeLogsByDate(date, pattern,liStatus);
			
			return (returnValue);

						
		} catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}

	}


	
	
	public Map<String, Object> getLogProperties(Map<String, Object> options)
	throws RemoteException {
		try
		{
			recordAccess("getLogProperties");
			// Returns the default user log's parameters. The String-valued map reaches the
			// Object-valued return type through a raw cast.
			Map<String, String> map = Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);
			return((Map)map);
		} catch (EngineExceptionI e) {
			throw new RemoteException(e.getMessage());
		}
	}

	
	
	public Map<String, Object> get(Map<String, Object> objects)
	throws RemoteException {
		try {
			recordAccess("get");
			// Results are kept in a TreeMap keyed by function name. Each recognised key in the
			// request adds one entry, unrecognised keys are ignored, and the first failure aborts
			// the whole call.
			final Map<String, Object> result = new TreeMap<>();
			
			for(Map.Entry<String, Object> entry : objects.entrySet()) {
				final String funcName = entry.getKey();
				
				if (funcName.equals(EngineFactory.FUNCTION_THREAD)) {
					result.put(EngineFactory.FUNCTION_THREAD, getThreadDump());
					
				} else if (funcName.equals(EngineFactory.FUNCTION_CLIENT_RMI)) {
					result.put(EngineFactory.FUNCTION_CLIENT_RMI, getClientRmiInfo());
					
				} else if (funcName.equals(EngineFactory.FUNCTION_MONITORING_SUMMARY)) {
					result.put(EngineFactory.FUNCTION_MONITORING_SUMMARY, getMonitoringSummary());
					
				} else if(funcName.equals(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS)) {
					// The value is either a bare delivery-name String or a Map with name, trigger,
					// noScheduleInfo, forceAnalyze and lastModifiedDate. Any other value leaves
					// dlyName null.
					final Object value = entry.getValue();
					
					String dlyName = null;
					String triggerName = null;
					Boolean forceAnalyze = null;
					Boolean noScheduleInfo = null;
					Long maxPrmLastModifiedDate = null;
					
					if(value instanceof String) 
						dlyName = (String) value;
					else if(value instanceof Map) {
						final Map<String, Object> valueMap = (Map<String, Object>)value;
						dlyName = (String) valueMap.get("name");
						triggerName = (String) valueMap.get("trigger");
						noScheduleInfo = (Boolean) valueMap.get("noScheduleInfo");
						forceAnalyze = (Boolean) valueMap.get("forceAnalyze");
						maxPrmLastModifiedDate = (Long)valueMap.get("lastModifiedDate");						
					}
					
					if(forceAnalyze == null)
						forceAnalyze = false;
					
					if(noScheduleInfo == null) 
						noScheduleInfo = false;
					
					if(maxPrmLastModifiedDate == null) 
						maxPrmLastModifiedDate = 0L;
					
					// Parsed from DELIVERY_FOLDER/name.DELIVERY_EXTENSION without a WSDL API,
					// using the forceAnalyze flag the caller asked for.
					final Delivery delivery = DeliveryParser.parse(
							   new File(Global.DELIVERY_FOLDER+File.separator+dlyName+"."+Global.DELIVERY_EXTENSION) 
							  ,null 
							  ,forceAnalyze);
					
					if(delivery != null) {
						final Map<String, Object> dlyMap = DeliveryParser.toMap(delivery);
						// Unless noScheduleInfo is true, the parsed parameters are replaced by the
						// merged view from buildDeliveryParameters, which overlays the trigger's
						// stored variables.
						if(!noScheduleInfo) {
							dlyMap.remove("parameters");
							dlyMap.put("parameters", buildDeliveryParameters(dlyName, "Deliveries", triggerName));
						}
						result.put(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS, dlyMap);
					}
					else {
						// Thrown inside the loop, so one missing delivery fails the whole request;
						// the outer catch turns it into a RemoteException.
						throw new Exception("Error delivery: "+dlyName+"doesn't exists");
					}
					
				} else if(funcName.equals(EngineFactory.FUNCTION_TEST_CONNECTION)) {
					final Map<String, String> params = (Map<String, String>) entry.getValue();
					result.put(EngineFactory.FUNCTION_TEST_CONNECTION, testDatabaseConnection(params));
					
				} else if(funcName.equals(EngineFactory.FUNCTION_PING)) {
					final Map<String, String> params = (Map<String, String>) entry.getValue();
					final String portStr = params.get(ParameterType.port.name());
					final String hostName = params.get(ParameterType.ip.name());
					boolean reachable = false;
					// A missing or empty host reports false. With a port, reachable means a TCP
					// connect within 5000 ms. Without a port, InetAddress.isReachable is used with
					// the same timeout.
					if (hostName != null && !hostName.isEmpty())
					{
						if (portStr != null && !portStr.isEmpty())
						{
							try (Socket socket = new Socket()) {
								// A non-numeric port throws NumberFormatException. That is not an
								// IOException, so it aborts the whole request instead of reporting
								// false.
								socket.connect(new InetSocketAddress(hostName, Integer.parseInt(portStr)), 5000);
								reachable = true;
							} catch (IOException e) {
								reachable = false;
							}
						}
						else
						{
							// An unknown host throws UnknownHostException here, outside any local
							// catch, so the whole request fails instead of reporting false.
							final InetAddress in = InetAddress.getByName(hostName);
						    reachable = in.isReachable(5000);
						}
					}
					result.put(EngineFactory.FUNCTION_PING, reachable);
					
				} else if(funcName.equals(EngineFactory.FUNCTION_DIRECTORY_EXIST)) {
					final Map<String, String> params = (Map<String, String>)entry.getValue();
					// Reports whether the path exists as a file or a folder. A missing path key
					// passes null to the File constructor, which throws.
					result.put(EngineFactory.FUNCTION_DIRECTORY_EXIST, new File(params.get(ParameterType.path.name())).exists());
					
				} else if(funcName.equals(EngineFactory.FUNCTION_GET_INETADDRESS)) {
					final Map<String, Object> hosts = (Map<String, Object>)entry.getValue();
					result.put(EngineFactory.FUNCTION_GET_INETADDRESS, resolveHosts(hosts));
					
				}
			}
			
			return result;
		} catch (Throwable e) {
			// RemoteException subtypes thrown inside pass through unchanged; anything else,
			// including Errors, is reduced to its message.
			if (e instanceof RemoteException) {
				throw (RemoteException) e;
			} else {
				throw new RemoteException(e.getMessage());
			}
		}
	}

	/**
	 * Merges the variables stored for a trigger on the delivery's job with the parameters the
	 * delivery file declares, and returns one map per parameter name.
	 */
	private Map<String, Map<String, Object>> buildDeliveryParameters(String deliveryName, String group, String triggerName)
			throws SchedulerException, SAXException, IOException
	{
		JobDetail job = engine.getJobDetail(deliveryName, group);
		Map<String, Object> mapVar;
		// Without both a job and a trigger name, the variables start empty. A missing trigger
		// entry in the job data map also ends up empty, through the caught NullPointerException.
		if (job != null && triggerName != null)
		{
			try
			{
				Map<String, Object> map = (Map<String, Object>) job.getJobDataMap().get(triggerName);
				mapVar = (Map<String, Object>) map.get("variables");
			}
			catch (NullPointerException e) {
				mapVar = new HashMap<>();
			}
		}
		else
			mapVar = new HashMap<>();
		
		// Parses the delivery again, this time with the WSDL API and without forced analysis, to
		// read its declared parameters.
		final Delivery delivery = DeliveryParser.parse(
				   new File(Global.DELIVERY_FOLDER+File.separator+deliveryName+"."+Global.DELIVERY_EXTENSION) 
				  ,EngineServer.getWsdlApi() 
				  ,false);
		final Map<String,Map<String,Object>> mapDeliveryParams = (Map<String,Map<String,Object>>)DeliveryParser.toMap(delivery).get("parameters");
		final Map<String,Map<String,Object>> params = new HashMap<>();
		
		for (Map.Entry<String, Object> entryVar : mapVar.entrySet())
		{
			final Map<String, Object> variables = new HashMap<>();
			final String key = entryVar.getKey().replace("/*/", "");
			variables.put("value", entryVar.getValue());
			// Trigger values are marked override=true; the declared defaults added below carry no
			// override key.
			variables.put("override", true);
			params.put(key, variables);
		}
		
		// Trigger values win: a declared parameter is added only when the trigger has not already
		// supplied that key, and only its value entry is copied.
		for (Map.Entry<String, Map<String, Object>> entryParam : mapDeliveryParams.entrySet())
		{
			if(!params.containsKey(entryParam.getKey())) {
				final HashMap<String, Object> prmValues = new HashMap<>();
				final Map<String, Object> currentMap = entryParam.getValue();
				prmValues.put("value", currentMap.get("value"));
				params.put(entryParam.getKey(), prmValues);
			}
		}
		return params;
	}

	/**
	 * Each key is resolved as a host name and the values are ignored. The first name that cannot
	 * be resolved throws and fails the whole get call.
	 */
	private static Map<String, InetAddress> resolveHosts(Map<String, Object> objects)
			throws UnknownHostException {
		final Map<String, InetAddress> ret = new HashMap<>();
		for(String inetAddr : objects.keySet()) {
			ret.put(inetAddr, InetAddress.getByName(inetAddr));
		}
		return ret;
	}

	/**
	 * Returns null when a connection could be opened and closed. On SQLException or
	 * OtherExceptionI it returns the localized message instead. Other exceptions propagate to get
	 * and abort it.
	 */
	private String testDatabaseConnection(Map<String, String> params) {
		final String jdbcDriver = params.get(ParameterType.driver.name());
		final String url = params.get(ParameterType.url.name());
		final String user = params.get(ParameterType.user.name());
		String passWord = params.get(ParameterType.password.name());
		Connection con = null;
		BasicDataSource ds = null;
		try	{
			
			// A non-null password is converted through engine.getStringAsciiInfo before use. The
			// boolean result of the isSemaphore call is not used.
			if(passWord != null) {
				engine.isSemaphore("Incorrect Semaphore");
				passWord = engine.getStringAsciiInfo(passWord);
			}
			
			String passwordFinal = passWord;
			String userFinal = user;
			String urlFinal = url;
			
			// A new pool is built for each test. User and password are added as connection
			// properties only when they are non-empty.
			ds = new BasicDataSource();
			ds.setDriverClassName(jdbcDriver);
			ds.setUrl(urlFinal);
			
			if(userFinal != null && !userFinal.isEmpty()) {
				ds.addConnectionProperty("user", userFinal);
			}
			
			if(passwordFinal != null && !passwordFinal.isEmpty()) {
				ds.addConnectionProperty("password", passwordFinal);
			}
			
			con = ds.getConnection();
			
			con.close();
		}
		catch (SQLException e) {
			return e.getLocalizedMessage();
		} catch (OtherExceptionI e) {
			return e.getLocalizedMessage();
		} finally {
			// The pool is closed in every outcome, and an error while closing it is ignored so
			// that the result already decided stands.
			if (ds != null) {
				try {
					ds.close();
				} catch (SQLException e) {
					// nothing more to release
				}
			}
		}
		
		return null;
	}

	private static Map<String, String> getMonitoringSummary()
	{
		// Numbers are formatted with the default locale, so grouping separators depend on the
		// host.
		NumberFormat  aNumberFormat = NumberFormat.getNumberInstance();
		final Map<String, String> prmTab = new TreeMap<>();
		final RuntimeMXBean runtimeBean = ManagementFactory.getRuntimeMXBean();

		long uptime = runtimeBean.getUptime();

		// Uptime in ms is shown as h:mm:ss with unbounded hours. For example, 3,725,000 ms is 3725
		// s, shown as 1:02:05.
		final String upTimeStr = String.format("%d:%02d:%02d",
				(uptime / 1000) / 3600,
				((uptime / 1000) % 3600) / 60,
				(uptime / 1000) % 60);
		prmTab.put("Uptime", upTimeStr);
		prmTab.put("Virtual Machine", runtimeBean.getVmName());
		prmTab.put("Vendor", runtimeBean.getVmVendor());
		prmTab.put("Name", runtimeBean.getName());
		String args = "";
		for (String param : runtimeBean.getInputArguments()) {
			args += param+" ";
		}
		prmTab.put("VM arguments", args);
		prmTab.put("Class path", runtimeBean.getClassPath());
		prmTab.put("Library path", runtimeBean.getLibraryPath());
		prmTab.put("Boot class path", runtimeBean.getBootClassPath());

		//compilation
		CompilationMXBean compBean = ManagementFactory.getCompilationMXBean();
		long compilationTime = compBean.getTotalCompilationTime();
		// Milliseconds are shown as seconds with two truncated decimals after a comma, e.g. 12,345
		// ms gives "12,34".
		String compileTime = String.format("%d,%02d",
				(compilationTime/1000),
				(compilationTime % 1000) / 10);
		prmTab.put("Total compile time", compileTime);
		prmTab.put("JIT Compiler", compBean.getName());

		//ThreadMXBean
		final ThreadMXBean threadMBean = ManagementFactory.getThreadMXBean();
		// getCurrentThreadCpuTime is in nanoseconds for the thread running this call. For example,
		// 2,345,678,901 ns becomes 2345 ms, shown as "2,34".
		long cpuTime = threadMBean.getCurrentThreadCpuTime();
		String cpuTimeStr = String.format("%d,%02d",
				(cpuTime/1000)/(1000)/(1000),((cpuTime/1000)/(1000) % 1000) / 10);
		prmTab.put("Process CPU Time",cpuTimeStr + " seconds");

		prmTab.put("Live threads",String.valueOf(threadMBean.getThreadCount()));
		prmTab.put("Peak",String.valueOf(threadMBean.getPeakThreadCount()));
		prmTab.put("Daemon threads",String.valueOf(threadMBean.getDaemonThreadCount()));
		prmTab.put("Total threads started",String.valueOf(threadMBean.getTotalStartedThreadCount()));

		ClassLoadingMXBean classMBean = ManagementFactory.getClassLoadingMXBean();
		prmTab.put("Current classes loaded",String.valueOf(classMBean.getLoadedClassCount()));
		prmTab.put("Total classes loaded",String.valueOf(classMBean.getTotalLoadedClassCount()));
		prmTab.put("Total classes unloaded",String.valueOf(classMBean.getUnloadedClassCount()));

		MemoryMXBean memMBean = ManagementFactory.getMemoryMXBean();
		// Heap figures are bytes divided by 1024. getMax returns -1 when the maximum is undefined,
		// which shows as 0 kbytes after integer division.
		prmTab.put("Current heap size",aNumberFormat.format(memMBean.getHeapMemoryUsage().getUsed()/1024) + " kbytes");
		prmTab.put("Maximum heap size",aNumberFormat.format((memMBean.getHeapMemoryUsage().getMax())/1024) + " kbytes");
		prmTab.put("Committed memory", aNumberFormat.format((memMBean.getHeapMemoryUsage().getCommitted())/1024) + " kbytes");

		prmTab.put("Pending finalization",aNumberFormat.format(memMBean.getObjectPendingFinalizationCount()));

		//GarbageCollectorMXBean
		List<GarbageCollectorMXBean> gcMBean = ManagementFactory.getGarbageCollectorMXBeans();
		// Collectors are numbered from 1 in list order so that each one gets its own key in the
		// map.
		int nbGcMBean = 1;
		for (GarbageCollectorMXBean aGCMXBean : gcMBean) {
			long uptimeGCMXBean = aGCMXBean.getCollectionTime();
			// Uses the same seconds-with-two-decimals format as the compile time, e.g. 1,530 ms
			// gives "1,53".
			String uptimeGCMXBeanStr = String.format("%d,%02d",
					(uptimeGCMXBean/1000),
					(uptimeGCMXBean % 1000) / 10);
			prmTab.put("Garbage collector "+nbGcMBean++,"Name="+aGCMXBean.getName()+" Collections="+aGCMXBean.getCollectionCount()+" Total time spent="+uptimeGCMXBeanStr+ " seconds");
		}

		//Operating system MXBean
		OperatingSystemMXBean osMBean = ManagementFactory.getOperatingSystemMXBean();
		prmTab.put("Operating system",osMBean.getName());
		prmTab.put("Architecture",osMBean.getArch());
		prmTab.put("Number of processors",String.valueOf(osMBean.getAvailableProcessors()));
		try {
			// The cast needs the com.sun.management interface. Where that class is missing,
			// NoClassDefFoundError is caught and these five entries are left out.
			com.sun.management.OperatingSystemMXBean aSunOSMBean = (com.sun.management.OperatingSystemMXBean)osMBean;
			prmTab.put("Total physical memory", aNumberFormat.format(aSunOSMBean.getTotalPhysicalMemorySize()/1024) + " kbytes");
			prmTab.put("Free physical memory", aNumberFormat.format(aSunOSMBean.getFreePhysicalMemorySize()/1024) + " kbytes");
			prmTab.put("Total swap space", aNumberFormat.format(aSunOSMBean.getTotalSwapSpaceSize()/1024) + " kbytes");
			prmTab.put("Free swap space",  aNumberFormat.format(aSunOSMBean.getFreeSwapSpaceSize()/1024) + " kbytes");

			prmTab.put("Committed virtual memory", aNumberFormat.format(aSunOSMBean.getCommittedVirtualMemorySize()/1024)+ " kbytes");
		}catch (NoClassDefFoundError e)
		{
			// com.sun.management bean not available: these entries are left out
		}

		return prmTab;
	}


	/**
	 * Copies the shared per-host labels. lastAccessTime is in epoch milliseconds, or null when no
	 * date is set, and lastAccessMethod is the name of the last recorded call.
	 */
	private static Map<String, Map<String,Object>> getClientRmiInfo() {

		final Map<String, DatedLabel> mapLabel = EngineServer.getRemoteEngines();
		final Map<String, Map<String,Object>> mapReturn = new HashMap<>();
		for (Map.Entry<String, DatedLabel> entry : mapLabel.entrySet()) {

			final Map<String, Object> prmTab = new HashMap<>();
			entry.getValue();
			prmTab
					.put(
							ParameterType.lastAccessTime.name(),
							entry.getValue().date != null ? entry.getValue().date
									.getTime() : null);
			prmTab
					.put(
							ParameterType.lastAccessMethod.name(),
							entry.getValue().text);
			mapReturn.put(entry.getKey(), prmTab);
		}

		return mapReturn;
	}

	private static List<String> getThreadDump() {
		// Dumps all threads, including locked monitors and synchronizers, but keeps only
		// "name|cpuNanos" per thread, e.g. "main|15000000". getThreadCpuTime returns -1 when CPU
		// timing is unsupported or disabled, or the thread has ended; that is reported as 0.
		List<ThreadInfo> li=Arrays.asList(ManagementFactory.getThreadMXBean().dumpAllThreads(true, true));
		List<String> listResult = new ArrayList<String>();
		for (ThreadInfo threadInfo : li) {
			long cpuTime=ManagementFactory.getThreadMXBean().getThreadCpuTime(threadInfo.getThreadId());
			if (cpuTime == -1)
				cpuTime=0;
			listResult.add(threadInfo.getThreadName()+"|"+cpuTime);
		}

		return listResult;
	}

	public Map<String, Object> scheduleDeliv(Map<String, Object> options)	throws RemoteException {
		try{
			recordAccess("scheduleDelivery");
			
			String jobName= (String) options.get(ParameterType.jobName.name());
			Map<String, Object> scheduleParameters = (Map<String, Object>) options.get(ParameterType.scheduleParameters.name());
			String deliveryName= (String) options.get(ParameterType.deliveryName.name());
			List<Map<String, Object>> listSchedules = (List<Map<String, Object>>) options.get(ParameterType.listSchedules.name());
			String host= (String) options.get(ParameterType.host.name());
			// port may arrive as a String or an Integer. An unparsable String, or any other type,
			// leaves it at -1.
			Integer port = -1;
			Object portObj = options.get(ParameterType.port.name());
			if (portObj instanceof String)
			{
				try
				{
					port = Integer.parseInt((String) options.get(ParameterType.port.name()));
				}
				catch (NumberFormatException e) {
					port = -1;
				}
				
			}
			else if (portObj instanceof Integer)
			{
				try	{
					port = (Integer) options.get(ParameterType.port.name());
				}
				catch (NumberFormatException e) {
					port = -1;
				}
			}
			
			// executionType is required: a missing value fails on unboxing and is reported as
			// RemoteException.
			int executionType = (Integer) options.get(ParameterType.executionType.name());

			Map<String, Object> mapVar= new HashMap<String, Object>();
			// scheduleParameters without a "variables" key is treated as the variables themselves
			// and wrapped as {variables: scheduleParameters}. With that key it is passed on as is.
			// A null scheduleParameters throws here.
			if (scheduleParameters.get("variables") == null)
				mapVar.put("variables",scheduleParameters);
			else
				mapVar= scheduleParameters;
			
			IEngineScheduleDetail dt= engine.scheduleDelivery(jobName, deliveryName, executionType, host, port, listSchedules, mapVar);
			// A null schedule detail from the engine is returned as null, which
			// scheduleDelivery(Map) maps to -10.
			return (dt != null) ? dt.toMap() : null;
		}catch (Throwable e) {
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Runs one command line through a CommandInterpreter bound to this API instance and returns
	 * all of its output under singleResult. Access is not recorded, and exceptions are not
	 * wrapped.
	 */
	public Map<String, Object> invokeCommand(Map<String, Object> options) throws RemoteException {
		final String cmd = (String)options.get("singleCommand");
		final List<String> cmds = (List<String>)options.get("disableCommands");
		boolean disableExit = false;
		boolean disableConnect = false;
		boolean disablePut = false;
		
		// disableCommands may list exit, connect and put; other names are ignored.
		if(cmds != null) {
			if(cmds.contains("exit"))
				disableExit = true;
			if(cmds.contains("connect"))
				disableConnect = true;
			if(cmds.contains("put"))
				disablePut = true;
		}
		
		// Output is captured in memory. toString decodes it with the platform default charset, the
		// same one the PrintStream encodes with.
		final ByteArrayOutputStream aBO = new ByteArrayOutputStream();
		final PrintStream aPS = new PrintStream(aBO);
		
		final CommandInterpreter aCI = new CommandInterpreter(
				aPS, this, disableExit, disableConnect, disablePut);
		aCI.execute(cmd);
		
		final Map<String, Object> result = new HashMap<String, Object>();
		result.put("singleResult", aBO.toString());
		
		return result;
	}

	
	@Override
	public Map<String, Object> getVersion() throws RemoteException {
		// The runtime, scheduler and common versions are read directly from the version classes;
		// the action-code version is looked up by reflection below.
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("runtime", EngineServer.getVersion());
		map.put("scheduler",EngineSchedulerVersionI.getVersion());
		map.put("common", CommonVersion.getVersion());
		try{
			// The action-code version class is loaded by name through this class's loader. It
			// needs a public no-argument constructor and a public getVersion returning String. Any
			// failure aborts the whole call with RemoteException, so no partial map is returned.
			Class<?> actionVerClass= getClass().getClassLoader().loadClass("com.zenriza.engine.actionCodes.ActionCodeVersionI");
			Object o=actionVerClass.newInstance();
			Method ver=actionVerClass.getMethod("getVersion");
			String actionCodeVer=(String) ver.invoke(o);
			map.put("action", actionCodeVer);
		}catch (Exception e) {
			throw new RemoteException(e.getMessage());
		}
		map.put("command", Global.getCommandVersion());
		map.put("api", Global.getApiVersion());
		return map;
	}

	public int scheduleDelivery(Map<String, Object> options) 
	throws RemoteException 
	{
		// Maps scheduleDeliv's result to result codes: 1 when a detail came back, -10 when none
		// did.
		Map<String, Object> map = scheduleDeliv(options);
		if (map != null)
			return(1);
		else
			return(-10);
	}


	public Map<String, Object> scheduleLogsPurge(String scheduleName,List<Map<String, Object>> listMapDeliveries, Map<String, Object> mapScheduleOptions)
	throws RemoteException {
		try{
			recordAccess("scheduleLogsPurge");
			// A null detail here fails on toMap and reaches the client as RemoteEngineExceptionI,
			// whereas scheduleDeliv returns null in that case.
			IEngineScheduleDetail dt= engine.scheduleDelivery(scheduleName, listMapDeliveries,mapScheduleOptions);
			return(dt.toMap());
		}catch (Exception e) {
			throw new RemoteEngineExceptionI(e.getMessage());
		}
	}
	
	public void pauseTrigger(Map<String, Object> options)
	throws Exception {
		recordAccess("pauseTrigger");
		// Nothing is wrapped here, so engine exceptions reach the caller as thrown, and a null
		// options map fails at once. resumeTrigger below follows the same pattern.
		String triggerName=(String) options.get("triggerName");
		String triggerGroupName=(String) options.get("triggerGroupName");
		engine.suspendSchedule(triggerName, triggerGroupName);
	}
	
	public void resumeTrigger(Map<String, Object> options)
	throws Exception {
		recordAccess("resumeTrigger");
		String triggerName=(String) options.get("triggerName");
		String triggerGroupName=(String) options.get("triggerGroupName");
		engine.resumeSchedule(triggerName, triggerGroupName);
	}
	
}
