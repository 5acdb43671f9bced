package com.zenriza.engine.common;

import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Remote engine API exported over RMI. Each method carries the minimum role it requires, one of
 * Connect, View, Execute or Admin. Methods that only report versions or connection state need
 * Connect. Read-only queries need View. Starting sessions, initializing them and setting variables
 * need Execute. Deleting, stopping, restarting, scheduling, purging and trigger control need
 * Admin. Every method can fail with RemoteException because calls cross the network.
 */
public interface IEngineServerAPIV1_2 extends Remote {

	/**
	 * Gets log information.
	 * @param entries A Map(key, value) composed of the completed conditions for the request
	 * @return a Map(key (for example: LogId), value)
	 * @throws RemoteException
	 * 
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String,Object> getLogProperties(Map<String,Object> entries) throws RemoteException;
	
	
	
	/**
	 * Polls a delivery.
	 * @param expression 
	 * @param entries A Map (key, value) composed of the completed conditions for the request
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void putDelivery(Object expression, Map<String,Object> entries) throws RemoteException;
	
	
	/**
	 * Gets the execution id of an action.
	 * @param sessionId
	 * @param path
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public String getActionId(String sessionId, String path) throws RemoteException;


	/**
	 * Gets the action info.
	 * @param sessionId
	 * @param actionId
	 * @return
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> getActionInfo(String sessionId, String actionId) throws RemoteException;
	
	
	/**
	 * Gets the current status of an action.
	 * @param sessionId
	 * @param actionId
	 * @return 
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public int getActionStatus(String sessionId, String actionId) throws RemoteException;
	
	/**
	 * Gets API version.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public String getApiVersion() throws RemoteException;
	
	
	/**
	 * Gets the list of the children names of an action.
	 * @param sessionId
	 * @param parentActionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public List<String> getLstChildIds(String sessionId, String parentActionId) throws RemoteException;


	/**
	 * Gets the list of the root variables of a session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getLstRootSessionVariables(String sessionId) throws RemoteException;


	/**
	 * Gets the context and versions available on the Engine.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public String getVersions() throws RemoteException;
	
	
	/**
	 * Gets the current action.
	 * @param pKeyValues
	 * @return
	 * @throws RemoteException
	 * @throws UnknownHostException
	 * @throws SAXException
	 * @throws IOException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String,Object> get(Map<String,Object> pKeyValues) throws RemoteException, UnknownHostException, SAXException, IOException;

	/**
	 * Gets all the sessions allowed by the filter.
	 * @param extendedInfos
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String,Map<String,Object>> getLstSession(Map<String,Object> extendedInfos) throws RemoteException;


	/**
	 * Gets the errors of the session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getLstSessionErrors(String sessionId) throws RemoteException;


	/**
	 * Gets the warnings of the session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getLstSessionWarnings(String sessionId) throws RemoteException;

	
	/**
	 * Gets the detail of a session given its ID. 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> getSessionInfo(String sessionId) throws RemoteException;


	/**
	 * Gets the instantiating actions of a parent action.
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getLstInstanciatedIds(String sessionId, String actionId) throws RemoteException; 

	
	/**
	 * Purges the logs.
	 * @param pBeforeDate
	 * @return Number of purged logs
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int purgeLogs(Date pBeforeDate) throws RemoteException;


	/**
	 * Purges the logs.
	 * @param pargs
	 * @return
	 * @throws RemoteException
	 */	
	@PrivilegeAnnotation(role=Role.Admin)
	public int purgeLogs(Map<String, Object> pargs) throws RemoteException;


	/**
	 * Launches the execution of a session. 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Execute)
	public int executeSession(String sessionId) throws RemoteException;


	/**
	 * Restarts the execution of a session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int restartSession(String sessionId) throws RemoteException;

	
	/**
	 * Deletes a session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int deleteSession(String sessionId) throws RemoteException;

	
	/**
	 * Stops the execution of a session. 
	 * @param sessionId
	 * @param clearAll
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int stopSession(String sessionId, boolean clearAll) throws RemoteException;


	/**
	 * Aggregate a variable
	 * @param executionId
	 * @param variableName
	 * @param pKey
	 * @param pAggregationMode
	 * @param pOptionDefaultValue
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> aggregateVariable(String executionId,
			String variableName, String pKey, int pAggregationMode,
			String pOptionDefaultValue) throws RemoteException;

	
	/**
	 * Gets the code of an action.
	 * @param executionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public String getActionCode(String executionId, String actionId) throws RemoteException;


	/**
	 * Gets the executed code.
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public String getActionExecutedCode(String sessionId, String actionId)
			throws RemoteException;


	/**
	 * Gets the variables of an action.
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getActionLstVariables(
			String sessionId, String actionId) throws RemoteException;


	/**
	 * Gets the logical engine name.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public String getEngineName(String sessionId) throws RemoteException;


	/**
	 * Sets a variable value.
	 * @param sessionId
	 * @param actionId
	 * @param pKeyValues
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Execute)
	public void setActionVariableByName(String sessionId, String actionId,
			Map<String, Object> pKeyValues) throws RemoteException;


	/**
	 * Lets you know whether the session is running.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public boolean isRunningSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Gets Engine version.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public String getEngineVersion() throws RemoteException;


	/**
	 * Tells if an action or a session can start. 
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public boolean getIsSemaphore(String actionId) throws RemoteException;
	
	
	/**
	 * Sets the state of a session or an action.
	 * @param isSemaphore
	 * @param actionId
	 * @throws RemoteException
	 * @throws OtherExceptionI 
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public String setSemaphore(boolean isSemaphore, String actionId) throws RemoteException, OtherExceptionI;

	/**
	 * Gets scheduled deliveries.
	 * @param pfilter
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public List<String> getLstDeliveries(Map<String, Object> pfilter) throws RemoteException;
	
	/**
	 * Gets the list of trigger names.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public List<String> getLstTriggers() throws RemoteException;
	
	/**
	 * Gets details of a trigger.
	 * @param name
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> getTriggerDetail(final String name) throws RemoteException;
	
	/**
	 * Gets the list of schedules for a trigger.
	 * @param name
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public List<Map<String, Object>> getLstSchedules(String name) throws RemoteException;
		

	/**
	 * Lets you know if scheduled deliveries exist for the specified map.
	 * @param map
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public boolean existDelivery(Map<String, Object> map) throws RemoteException;

	/**
	 * Schedules a delivery.
	 * @param engineName
	 * @param context
	 * @param contextType
	 * @param fileName
	 * @param priority
	 * @param list
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int scheduleDelivery(String engineName, String context,
			int contextType, String fileName, int priority,
			List<Map<String, Object>> list) throws RemoteException;


	/**
	 * Schedules a delivery.
	 * @param fileName
	 * @param sessionName
	 * @param priority
	 * @param map
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)	
	public int scheduleDelivery(String fileName, String sessionName,
			int priority, List<Map<String, Object>> map) throws RemoteException;


	/**
	 * Stops the engine.
	 * @param immediate
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void stopEngine(boolean immediate) throws RemoteException;

	
	/**
	 * Initializes a session.
	 * @param stream
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Execute)
	public String initSessionWithStream(Object stream,
			Map<String, Object> entries) throws RemoteException;

	/**
	 * Inits a session.
	 * @param fileName
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Execute)
	public String initSession(String fileName, Map<String, Object> entries) throws RemoteException;


	/**
	 * Executes a server action.
	 * @param actionMang
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void soapServerAction(Map<String, Object> actionMang)
			throws RemoteException;
	
	
	/**
	 * Lets you know whether the client is connected.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public boolean isConnected() throws RemoteException;
	
	
	/**
	 * Executes a delivery.
	 * @param key
	 * @param entries
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Execute)
	public String executeDelivery(String key, Map<String, Object> entries) throws RemoteException;


	/**
	 * Gets the variables of a session.
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getLstSessionVariables(
			String sessionId) throws RemoteException;


	/**
	 * Gets the action external informations. 
	 * @param actionId
	 * @param type
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> getActionExtInfo(String actionId, String type) throws RemoteException;
	

	/**
	 * Gets the action variable.
	 * @param actionId
	 * @param varName
	 * @param typeGet
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Object> getActionVariable(final String actionId,
			final String varName, final String typeGet) throws RemoteException;
	
	
	/**
	 * Gets the variables aggregation.
	 * @param actionId
	 * @param uniqueName
	 * @param lstOptions
	 * @param typeAggregate
	 * @param typeGet
	 * @param key
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> aggregateVariables(String actionId, String uniqueName, List<String> lstOptions, int typeAggregate, String typeGet, String key) throws RemoteException;


	/**
	 * Gets the variables aggregation.
	 * @param actionId
	 * @param uniqueName
	 * @param lstOptions
	 * @param typeAggregate
	 * @param typeGet
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> aggregateVariables(String actionId, String uniqueName, List<String> lstOptions, int typeAggregate, String typeGet) throws RemoteException;


	/**
	 * Schedules a log purge.
	 * @param purgeSessionUrl
	 * @param lstEntries
	 * @param pKeyValues
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	@Deprecated
	public int schedulePurgeLog(String purgeSessionUrl, List<Map<String, Object>> lstEntries, Map<String, Object> pKeyValues) throws RemoteException;


	/**
	 * Schedules a log purge.
	 * @param purgeSessionUrl
	 * @param lstEntries
	 * @param pKeyValues
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public Map<String, Object> scheduleLogsPurge(String purgeSessionUrl, List<Map<String, Object>> lstEntries, Map<String, Object> pKeyValues) throws RemoteException;


	/**
	 * Stops the engine.
	 * @param option
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void stopEngine(Map<String, Object> option) throws RemoteException;

		
	/**
	 * Restarts a session.
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int restartSession(Map<String, Object> entries) throws RemoteException;


	/**
	 * Schedules a delivery.
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int scheduleDelivery(Map<String, Object> entries) throws RemoteException;


	/**
	 * Gets versions of Engine and API.
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public Map<String, Object> getVersion() throws RemoteException;

	
	/**
	 * Schedules a delivery.
	 * @param pKeyValues
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public Map<String, Object> scheduleDeliv(Map<String, Object> pKeyValues) throws RemoteException;

	
	/**
	 * Executes a command.
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Connect)
	public Map<String, Object> invokeCommand(Map<String, Object> entries) throws RemoteException;

	
	/**
	 * Gets scheduled deliveries.
	 * @param entries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	public Map<String, Map<String, Object>> getDeliveries(Map<String, Object> entries) throws RemoteException;
	
	
	/**
	 * Removes a trigger.
	 * @param triggerId
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public int removeJobTrigger(String triggerId) throws RemoteException;


	/**
	 * Resumes a trigger.
	 * @param pkeyValues
	 * @throws Exception
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void resumeTrigger(Map<String, Object> pkeyValues) throws Exception;


	/**
	 * Pauses a trigger.
	 * @param pkeyValues
	 * @throws Exception
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	public void pauseTrigger(Map<String, Object> pkeyValues) throws Exception;
	
	
	
    /**
     * Waits for a session.
     * @param entries
     * @return
     * @throws RemoteException
     */
	@PrivilegeAnnotation(role=Role.View)
	Map<String, Object> waitSession(Map<String, Object> entries)
			throws RemoteException;


	/**
     * Gets an action detail.
     * @param entries
     * @return
     * @throws RemoteException
     */
	@PrivilegeAnnotation(role=Role.View)
	Map<String, Object> getActionInfo(Map<String, Object> entries)
			throws RemoteException;


	/**
	 * Gets the list of remote sessions.
	 * @param pKeyValues
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	Map<String, Object> getRemoteSessions(Map<String, Object> pKeyValues)
			throws RemoteException;

	
	/**
	 * Removes a delivery. 
	 * @param entries
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.Admin)
	void removeDelivery(Map<String, Object> entries) throws RemoteException;


	/**
	 * Gets details of the repositories.
	 * @param exclusiveEntries
	 * @return
	 * @throws RemoteException
	 */
	@PrivilegeAnnotation(role=Role.View)
	Map<String, Map<String, Object>> getRepositories(Map<String, Object> exclusiveEntries) throws RemoteException;

}
