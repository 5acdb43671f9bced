package com.zenriza.engine.common;

import com.zenriza.engine.common.exceptions.OtherExceptionI;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Remote interface for the engine. Every argument and result here is a plain map, list, string or
 * number, not the typed exchange objects used by IEngineServerObjectAPI. Each method declares
 * RemoteException, as RMI requires. Anything passed as Object or as a map value must be
 * serializable for the call to reach the server. Several methods are overloaded: purgeLogs,
 * restartSession, stopEngine, scheduleDelivery and aggregateVariables. RMI tells overloads apart
 * by their full signature. Removing or changing one breaks clients built against it, even if
 * another overload with the same name remains.
 */
public interface IEngineServerAPIV1_2 extends Remote{

	/**
	 * Both directions use generic maps, so keys can vary without changing the remote signature.
	 * Every value put in the returned map must be serializable to travel back to the caller.
	 */
	java.util.Map<String, Object> getLogProperties(java.util.Map<String, Object> parameters) throws java.rmi.RemoteException;
	/**
	 * inputDelivery is declared as Object, so the compiler accepts any argument. At call time its
	 * runtime class must be serializable and loadable on the server. Otherwise marshalling or
	 * unmarshalling fails and the caller sees a RemoteException. Nothing is returned, so a failure
	 * shows only as an exception.
	 */
	void putDelivery(Object  inputDelivery, java.util.Map<String, Object> parameters) throws java.rmi.RemoteException;
	
	/**
	 * get Id of action for a hierarchy
	 * 
	 * @param sessionId
	 * @param actionName : root path of the actionHierarchy. If actionName="" take the root
	 * 
	 * @return java.lang.String
	 */
	String getActionId(String sessionId, String actionName) throws RemoteException;
	
	/**
	 * Get an action full information
	 * 
	 * @param sessionId
	 * @param actionId
	 * @return
	 */
	Map<String, Object> getActionInfo(String sessionId, String actionName) throws RemoteException;

	
	/**
	 * get the status of an action
	 * 
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	int getActionStatus(String sessionId, String actionId) throws RemoteException;
	
	/**
	 * Retrieve the Api Version
	 */
	String getApiVersion() throws RemoteException ;
	
	
	/**
	 * get the child of an action
	 * 
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	
	List<String> getLstChildIds(String sessionId, String actionId) throws RemoteException;
	
	/**
	 * get the variable of the top action (root session)
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	Map<String, Map<String, Object>> getLstRootSessionVariables(String sessionId) throws RemoteException;

	/**
	 * Retrieve the APi and Engine Version
	 */
	java.lang.String getVersions() throws java.rmi.RemoteException ;

	/**
	 * Generic request entry point that takes and returns a map. UnknownHostException and
	 * RemoteException are both subclasses of IOException. Catching IOException and SAXException
	 * therefore covers every declared checked exception; SAXException reports an XML parsing
	 * failure. The signature does not check the keys in mp, so a missing or misspelt key only
	 * shows up at run time. ParameterType groups variableName, actionId and sessionId under a get
	 * heading.
	 */
	Map<String, Object> get(Map<String, Object> mp) throws RemoteException, UnknownHostException, SAXException, IOException ;

	/**
	 * Retrieve a list of sessionId sorted by desc CreationDate
	 */
	
	Map<String, Map<String, Object>> getLstSession(Map<String, Object> parameters)
			throws RemoteException;

	/**
	 * Retrieve the list of Variables of type Error for a SessionID
	 * 
	 * @return
	 */
	
	Map<String, Map<String, Object>> getLstSessionErrors(String sessionId) throws RemoteException;

	/**
	 * Retrieve the list of Variables of type Warning for a SessionID
	 * 
	 * @return
	 */
	
	Map<String, Map<String, Object>> getLstSessionWarnings(String sessionId) throws RemoteException;

	/**
	 * Retrieve the sessionInfo for one session
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	Map<String, Object> getSessionInfo(String sessionId) throws RemoteException;
	/**
	 * get variable instances from an action 
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	
	Map<String, Map<String, Object>> getLstInstanciatedIds(String sessionId, String actionId) throws RemoteException;

	/**
	 * remove all entries and resource in the bdd resource related to log tables from the date given as parameter
	 * (sot before the date)
	 * @param priorToDate  : date prior to the purge
	 */
	int purgeLogs(Date priorToDate) throws RemoteException;

	/**
	 * remove all entries and resource in the bdd resource related to log tables from the date given as parameter
	 * (sot before the date)
	 * @param mp  : purge parameters
	 */
	int purgeLogs(Map<String, Object> mp) throws RemoteException;

	
	/**
	 * Execute Action for one session
	 * @param sessionId
	 * @return 0 : success others = fail
	 * @throws RemoteException
	 */
	int executeSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Restart Action for one session
	 * @param sessionId
	 * @return 0 : if Ok 
	 * 		  -1 : if pb
	 * @throws RemoteException
	 */
	int restartSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Delete Action for one session
	 * @param sessionId
	 * @return 0 if ok  
	 * 			-1 if pb
	 * @throws RemoteException
	 */
	int deleteSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Stop Action for one session
	 * @param sessionId
	 * @param exception (Do we have to exit the engine by exception as well ...)
	 * @return 0 if ok  
	 * 			-1 if pb
	 * @throws RemoteException
	 */
	int stopSession(String sessionId, boolean exception) throws RemoteException;


	/**
	 * Aggragate a variable from the curent action to all parent variables. At each level, the
	 * variable is optionally formated with the format
	 * @param sessionId
	 * @param id
	 * @param variableName structuredVariable
	 * valid format: BYTE | BINARY | BITS | BOOL | HEX | DATETIME | DATETIME_UTC | INTEGER | BYTE16 | DECIMAL | TIME. 
	 * If formater is null or empty string, then no formater (ie: TEXT) will be used.
	 * @return list of values/ParentActionName 
	 */
	
	Map<String, Object> aggregateVariable(String sessionId, String id, String variableName,
			int operator, String format) throws RemoteException;


	/**
	 * Give access to the code of an action
	 * The launguage of the code must be in Groovy 
	 * @param sessionId
	 * @param id ID of the action
	 * @return Action code
	 */
	
	String getActionCode(String sessionId, String id) throws RemoteException;
	
	
	/**
	 * Give access to the code that was executed for an action
	 * The launguage of the code must be in Groovy 
	 * @param sessionId
	 * @param actionId ID of the action
	 * @return Action code
	 */
	
	String getActionExecutedCode(String sessionId, String actionId) throws RemoteException;
	
	
	/**
	 * get the variables of an action
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	
	Map<String, Map<String, Object>> getActionLstVariables(String sessionId, String actionId) throws RemoteException;
	
	
	/**
	 * get the engine name 
	 * @param databaseConnector
	 * @return java.lang.String
	 */
	
	String getEngineName(String databaseConnector) throws RemoteException;
	
	
	/**
	 * set Variable
	 * @param sessionId
	 * @param actionId
	 * @param variable
	 * @throws RemoteException
	 */
	
	void setActionVariableByName(String sessionId, String actionId, Map<String,Object> variable) throws RemoteException;
	
	
	/**
	 * check if a session is running
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	
	boolean isRunningSession(String sessionId) throws RemoteException;
	
	
	/**
	 * @return the version for the engine
	 * @throws RemoteException
	 */
	
	String getEngineVersion() throws RemoteException;

	
	/**
	 * check if a semaphore is running
	 * @param semaphore
	 * @return
	 * @throws RemoteException
	 */
	
	boolean getIsSemaphore(String semaphore) throws RemoteException;
	
	/**
	 * send the SetSemaphore action to the server object
	 * @param isChecked  semaphore enabled
	 * @param semaphoreName name of semaphore
	 * @throws OtherExceptionI 
	 * @throws java.rmi.RemoteException
	 */
	public String setSemaphore(boolean isChecked, String semaphoreName) throws RemoteException, OtherExceptionI;

	     
    /**
     * Retrieve a list of the delivery files
     * @param mp parameters
     * @return delivery
     * @throws RemoteException
     */
    List<String> getLstDeliveries(Map<String,Object> mp) throws RemoteException;
 
    
    /**
     * Retrieve a list of the jobName
     * @return triggerName
    */
    List<String> getLstTriggers() throws RemoteException ;
 
    
    /**
     * Retrieve the trigger detail 
     * @param triggerName  : name of the trigger
     */
    Map<String,Object> getTriggerDetail(String triggerName) throws RemoteException;

      
    /** 
     * Retrieve the list of Job Detail from the database to 
     * Display it in the user interface (Edit Schedule/Delivery)
     * Display it in the user interface (New Schedule/Delivery)
     * @param jobName    
     */
    List<Map<String,Object>> getLstSchedules(String jobName) throws RemoteException;
    
    /**
     * Retrieve the list of Job Detail from the database to 
     * Display it in the user interface (New Schedule/Delivery)
         */
    boolean existDelivery (Map<String, Object> parameters) throws RemoteException;
    
    
    /**
     * Schedule job delivery
     * check if the method is already in the database 
     * if not : add delivery in the database
     * if yes : update delivery in the database
     * @param jobName       name of the job
     * @param triggerName   name of the trigger
     * @param referencedSession  reference
     * @param delivery	        delivery
     * @throws RemoteException
     */
    
    int scheduleDelivery (String jobName,String triggerName,int priority, String referencedSession, 
    		int delivery, List<Map<String, Object>> lstSchedules) throws RemoteException ;

    
    /**
     * Schedule job delivery
     * check if the method is already in the database 
     * if not : add delivery in the database
     * if yes : update delivery in the database
     * @param jobName       name of the job
     * @param triggerName   name of the trigger
     * @throws RemoteException
     */
    
    int scheduleDelivery (String jobName,String triggerName,int priority, List<Map<String, Object>> lstSchedules) throws RemoteException ;

    
    /**
     * Stop the Engine
     */

    void stopEngine(boolean forguiuse) throws RemoteException;
    
    
    /**
     * Initialize a session from a stream
     * @return the id (String) of the session
     */
    
    String initSessionWithStream (Object initialData, java.util.Map<String, Object> referencedSession) throws java.rmi.RemoteException;


	/**
	 * Initialize a session with parameters send to groovy
	 * @param initialData
	 * @param parameters		Parameters
	 * @throws RemoteException
	 */
     
    String initSession (String initialData, java.util.Map<String, Object> parameters) throws java.rmi.RemoteException;

	 
	/**
	 * get soap Server Action in groow
	 * @param parameters		parameters for function
	 * @throws RemoteException
	 */
    
     public void soapServerAction (Map <String, Object> parameters) throws java.rmi.RemoteException ;

	 
	/**
	 * Get isConnected 
	 * @throws RemoteException
	 */
    public boolean isConnected() throws java.rmi.RemoteException ;
    
    
    /**
     *  Execute Delivery database or file
     *  check if the method is already in the database 
     * @param deliveryName
     * @param parameters
     * @return
     * @throws RemoteException
     */
   
    String executeDelivery(String deliveryName, java.util.Map<String, Object> parameters) throws RemoteException;
    

	/**
	 * get list of variable  of an action of the last executed session   
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	Map<String, Map<String, Object>> getLstSessionVariables(String sessionId) throws RemoteException;
	
	/**
	 * get extented action info of the last executed session 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	Map<String, Object> getActionExtInfo(String sessionId, String actionId) throws RemoteException;
	
	/**
	 * get variable of an action of the last executed session  
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	Map<String, Object> getActionVariable(String sessionId, String actionId,String variableName) throws RemoteException;
	
	
	/**
	 * Retrieve the aggregatedvalue for a session at a given id, based on a selected list of
	 * Variables
	 * 
	 * @param sessionId :
	 *            the session Id
	 * @param actionId :
	 *            the position in the actionHierarchy
	 * @param listVars :
	 *            the list of variables to display
	 * @param aggregateOperator_p :
	 *            the aggregate operator to use if required
	 * @param format
	 * @return
	 */
	
	Map<String, Map<String, Object>> aggregateVariables(String sessionId, String actionId,
			List<String> listVars, int aggregateOperator_p, String format)
			throws RemoteException;
	/**
	 * Overload of the five-argument aggregateVariables with an extra separator string. Keep both:
	 * a client compiled against one is bound to that exact signature and fails at call time if it
	 * disappears from the server. The result has the same shape as the other form: a String key
	 * mapped to a map of properties.
	 */
	Map<String, Map<String, Object>> aggregateVariables(String sessionId, String actionId,
			List<String> listVars, int aggregateOperator_p, String format, String separator)
			throws RemoteException;
	
	/**
	 * Purge the logs of the Engine
	 * 
	 * @param jobName
	 * @param listSchedules
	 * @param description
	 * @return
	 * @throws RemoteException
	 */	@Deprecated
		int schedulePurgeLog(String jobName,List<Map<String, Object>> listSchedules,Map<String, Object> description) throws RemoteException;
	
	/**
	 * Takes the same job name, schedule list and description as the deprecated schedulePurgeLog.
	 * It answers with a map instead of an int code. The deprecated method is still part of the
	 * remote interface, and every implementation must keep providing it while it is declared.
	 */
	Map<String, Object> scheduleLogsPurge(String jobName,List<Map<String, Object>> listSchedules, Map<String, Object> description) throws RemoteException;
	
	
    /**
     * Stop the Engine
     * @throws RemoteException 
     */

    void stopEngine(Map<String,Object> parameters) throws RemoteException;
    
    
    /**
     * Restart the session refered by the id
     * @throws RemoteException 
     */

    int restartSession (Map<String,Object> parameters) throws RemoteException;
    
    
    /**
     * Schedule job delivery
     * check if the method is already in the database 
     * if not : add delivery in the database
     * if yes : update delivery in the database
     * @param parameters schedule parameters
     * @throws RemoteException
     */
    
    int scheduleDelivery (Map<String,Object> parameters) throws RemoteException ;
    
    
    /**
     * 
     * Retrieve the Api Version
     * 
     */
    
    Map<String,Object> getVersion() throws  RemoteException ;
    
    /**
     * 
     * @param mp :map<String, Object> contains {databaseconnector : Macro_Test;delivery: STQ.GCO_04_vs.14;executionType: exploit;id: null;version: 07.10.88
     * @throws RemoteException
     */
    
    Map<String,Object> scheduleDeliv(Map<String, Object> mp) throws RemoteException ;
     
	
    /**
     * scheduleTC_SingleSession
     * @param mp : mp containing :{parameters={PatternTC=<?xml><Delivery>, scheduleParameters={jobName=scheduleName, triggerName=scheduleName, startDate=0,0}
     * id={TC_ASF.GCO_02_vs.00, version=07}, delivery=Delivery, executionType=exploit}}
     * @throws RemoteException 
     * 
     */
    
    Map<String, Object> invokeCommand(Map<String, Object> mp) throws RemoteException ;
	
    /**
     * getListDelivery from the database
     * @param mp :map<String, Object> contains {databaseconnector : Macro_Test;deliveryWhere: STQ.GCO_04_vs.14;executionType: exploit}
     * @throws RemoteException
     */
   
    Map<String, Map<String, Object>> getDeliveries(Map<String, Object> mp) throws RemoteException; 
  
    
    /**
     * Delete JobTrigger from the database
     * @param triggerName
     * @return 
     */
    int removeJobTrigger(String triggerName) throws RemoteException;
    
    
    /**
	 * Resume TriggerList in case of pause
	 */
    
    
    void resumeTrigger(Map<String, Object> triggerList) throws Exception ;
    
    
    /**
	 * Pause TriggerList
	 */
    
    void pauseTrigger(Map<String, Object> triggerList) throws Exception ;
  	 
    /**
     * Wait for the session to be finished with a timeOut
     * @param options map : 
     * 		- timeOut : the total timeout (if not defined : default is 1 day) : this 
     * 					corresponds to the timeout of the process. Provide a high value
     * 					if the test has to wait (30s for example)
     * @return mp containing
     * 		- status (0 if finished session, 1 if not)
     * 		- message (error/success)
     */
    
    Map<String, Object> waitSession (Map<String, Object> options) throws java.rmi.RemoteException ;

}
