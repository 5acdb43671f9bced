package com.zenriza.engine.common;

import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects2.IActionDataExchangeExt;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.IVariable;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Typed counterpart of the map-based engine interface. Results come back as IVariable,
 * ISessionDataExchange, IIdDataExchange, IEngineScheduleDetail and IActionDataExchangeExt instead
 * of nested maps. Those types cross RMI, so their implementations must be serializable or exported
 * remote objects, and present on both sides. The two interfaces are not linked by inheritance, so
 * the compiler does not keep them in step. Several methods here take fewer arguments than their
 * namesakes there: getLstDeliveries has none, existDelivery takes only a name, and purgeLogs takes
 * only a date.
 */
public interface IEngineServerObjectAPI extends Remote {

	/**
	 * Same signature as putDelivery on the map-based interface. inputDelivery is an Object, so its
	 * runtime class must be serializable and known to the server for the call to get through.
	 * There is no return value, so a failure shows only as an exception.
	 */
	void putDelivery(Object  inputDelivery, java.util.Map<String, Object> parameters) throws RemoteException;
	  
	/**
	 * get Id of action for a hierarchy
	 * 
	 * @param sessionId :
	 *            the session Id
	 * @param actionName : root
	 *            path of the actionHierarchy. If actionName="" take the root
	 * @return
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
	
	Map<String, IVariable> getLstRootSessionVariables(String sessionId) throws RemoteException;

	/**
	 * Retrieve the APi and Engine Version
	 */
	
	java.lang.String getVersions() throws java.rmi.RemoteException ;

	/**
	 * Retrieve a list of sessionId sorted by desc CreationDate
	 * 
	 * @param parameters
	 * @return
	 * @throws RemoteException
	 */
	
	Map<String, ISessionDataExchange> getLstSession(Map<String, Object> parameters)
			throws RemoteException;

	/**
	 * Retrieve the list of Variables of type Error for a SessionID
	 * 
	 * @return
	 */
	
	Map <String, IVariable> getLstSessionErrors(String sessionId) throws RemoteException;

	/**
	 * Retrieve the list of Variables of type Warning for a SessionID
	 * 
	 * @return
	 */
	
	Map <String, IVariable> getLstSessionWarnings(String sessionId) throws RemoteException;

	/**
	 * Retrieve the sessionInfo for one session
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	
	ISessionDataExchange getSessionInfo(String sessionId) throws RemoteException;
	/**
	 * get variable instances from an action 
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	
	Map<String, IIdDataExchange> getLstInstanciatedIds(String sessionId, String actionId) throws RemoteException;
	

	/**
	 * remove all entries and resource in the bdd resource related to log tables from the date given as parameter
	 * (sot before the date)
	 * @param priorToDate  : date prior to the purge
	 */
	int purgeLogs( java.util.Date priorToDate) throws RemoteException ;
	

	/**
	 * Execute Action for one session
	 * @param sessionId
	 * @return 0 : success others : fail
	 * @throws RemoteException
	 */

	int executeSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Restart Action for one session
	 * @param sessionId
	 * @return 0 : success 
	 * 		  -1 : fail
	 * @throws RemoteException
	 */
	
	int restartSession(String sessionId) throws RemoteException;
	
	
	/**
	 * Delete Action for one session
	 * @param sessionId
	 * @return 0 : success 
	 * 			-1 : fail
	 * @throws RemoteException
	 */
	
	int deleteSession(String sessionId) throws RemoteException;
	
	/**
	 * Stop Action for one session
	 * @param sessionId
	 * @param forceStop
	 * @return 0 : success 
	 * 			-1 fail
	 * @throws RemoteException
	 */
	
	int stopSession(String sessionId, boolean forceStop) throws RemoteException;


	/**
	 * Aggragate a variable from the curent action to all parent variables. At each level, the
	 * variable is optionally formated with the format
	 * @param sessionId
	 * @param actionId
	 * @param variableName structuredVariable
	 * valid format: BYTE | BINARY | BITS | BOOL | HEX | DATETIME | DATETIME_UTC | INTEGER | BYTE16 | DECIMAL | TIME. 
	 * If formater is null or empty string, then no formater (ie: TEXT) will be used.
	 * @return list of values/ParentActionName 
	 */
	
	Map<String, Object> aggregateVariable(String sessionId, String actionId, String variableName,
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
	 * get the variable of an action
	 * @param sessionId
	 * @param actionId
	 * @return
	 * @throws RemoteException
	 */
	
	Map<String, IVariable> getActionLstVariables(String sessionId, String actionId) throws RemoteException;
	
	
	
	/**
	 * get the engine name 
	 * @param adress
	 * @return java.lang.String
	 */
	
	String getEngineName(String adress) throws RemoteException;
	
	
	/**
	 * set Variable
	 * @param sessionId
	 * @param actionId
	 * @param sessionDataExchange variable
	 * @throws RemoteException
	 */
	
	void setActionVariableByName(String  sessionId, String actionId, IVariable sessionDataExchange) throws RemoteException;
	
	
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
	 * get semaphore
	 * @return the state of the semaphore
	 * @throws RemoteException
	 */
	boolean getIsSemaphore(String name) throws RemoteException;
	/**
	 * send the SetSemaphore action to the server object
	 * @param isChecked  semaphore enabled
	 * @throws RemoteException
	 */
	public String setSemaphore(boolean isChecked,String name) throws RemoteException, OtherExceptionI;
	
    
    
    /**
     * Delete a job trigger
     */
	int removeJobTrigger(String triggerName) throws RemoteException;
     
    /**
     * Retrieve a list of the delivery files
     * @return 
     * @throws RemoteException
     */
	List<String> getLstDeliveries() throws RemoteException;
  

    /**
     * Retrieve a list of the jobName
     * @return triggerName
     */
  
    List<String> getLstTriggers() throws RemoteException;
    
  /**
   * Retrieve the trigger detail 
    */

    IEngineScheduleDetail getTriggerDetail(String triggerName) throws RemoteException;

    /** 
     * Retrieve the list of Job Detail existing in the database to 
     * @param jobName     name of the job
     * @return list of all data schedules
     */

    List<IEngineScheduleDetail> getLstSchedules(String jobName) throws RemoteException;
     
    
    /**
     * Retrieve the list of Job Detail existing in the database  
     * @param deliveryname     name of the delivery
     * @return boolean
     * @throws RemoteException
     */
    boolean existDelivery (String deliveryname) throws RemoteException;
    

	/**  
	 *  Schedule job delivery
	 * @param jobName job name
	 * @param triggerName trigger name
	 * @param priority 
	 * @param referencedSession
	 * @param delivery
	 * @param listSchedules
	 * @return 0 if succeed
	 * @throws RemoteException
	 */

	int scheduleDelivery (String jobName,String triggerName,int priority, String referencedSession, 
    		int delivery, List listSchedules) throws RemoteException ;
	
	/**
	 * Shorter overload without referencedSession and delivery. listSchedules is a raw List here,
	 * while the map-based interface declares List<Map<String, Object>>. The compiler therefore
	 * checks nothing about the elements. An element that is not serializable fails only when RMI
	 * marshals the call.
	 */
	int scheduleDelivery (String jobName,String triggerName,int priority, List listSchedules) throws RemoteException ;
	
	/**
	 * Stop the Engine
	 * @throws RemoteException
	 */
	void stopEngine(boolean forguiuse) throws RemoteException;
	
	  /**
	    * Initialize a session from a stream
	    * @return the id (String) of the session
	    */
	   
	   
	String initSessionWithStream (Object initialData, java.util.Map<String, Object> referencedSession) throws java.rmi.RemoteException;

	/**
	 * Initialize a session with parameters sent to groovy
	 * @param initialData
	 * @param parameters	Parameters
	 * @throws RemoteException
	 */
	String initSession (String initialData, java.util.Map<String, Object> parameters) throws java.rmi.RemoteException ;

	 
		/**
		 * get soap Server Action in groow
		 * @param parameters	parameters for function
		 * @throws RemoteException
		 */
	    

	     void soapServerAction (Map <String, Object> parameters) throws RemoteException ;

		 
		/** 
		 * Get isConnected 
		 * @throws RemoteException
		 */
	    
	    boolean isConnected() throws RemoteException;
	    
	/**
	 * 
	 * @param deliveryName delivery name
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
		
		Map<String, IVariable> getLstSessionVariables(String sessionId) throws RemoteException;
		
		/**
		 * get extented action info of the last executed session 
		 * @param sessionId
		 * @return
		 * @throws RemoteException
		 */
		
		IActionDataExchangeExt getActionExtInfo(String sessionId, String actionId) throws RemoteException;
		
		
		/**
		 * get variable of an action of the last executed session  
		 * @param sessionId
		 * @return
		 * @throws RemoteException
		 */
		
		IVariable getActionVariable(String sessionId, String actionId,String variableName) throws RemoteException;
}
