package com.zenriza.engine.userLog.report;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.rmi.SessionFilter;
import com.zenriza.engine.userLog.manager.UserLogManager;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>manages a bundle of UserLogManager and allow aggregating reports from them </p>
 *
 */
public final class ReportLogManager {

	/** the log holders, by log name */
	private Map<String, UserLogManager> logHolders
	  = Collections.synchronizedMap(new TreeMap<String, UserLogManager>());;

	/** the loaded session reports, by session name */
	public Map<String, ReportSession> sessionReports
	  = Collections.synchronizedMap(new TreeMap<String, ReportSession>());;
	  
	/**
	 * After construction, logHolders is a plain TreeMap. Only sessionReports keeps the
	 * synchronized wrapper. Both iterate in name order.
	 */
	public ReportLogManager() {

		this.logHolders = new TreeMap<String, UserLogManager>();;
	}

	/**
	 * releases the resources of all log holders and empties the holder list
	 */
	public final void clearAll() {

		// Each holder's report log is cleaned. Loaded
		// session reports are not touched.
		for (UserLogManager logHolder : this.logHolders.values()) {
			
			logHolder.userLog.cleanReportLog();
		}

		this.logHolders.clear();
	}

	/**
	 * returns the sessions of all logs matching the given filters, each tagged with its log name
	 */
	public final Map<String, ISessionDataExchange> getAllSessions(int reportMode, List<SessionFilter> lstFilters) {
		
		// Keyed by session name across all logs. When two logs hold the same name, the log later
		// in name order wins.
		Map<String, ISessionDataExchange> lstResult = new TreeMap<String, ISessionDataExchange>();
		
		Iterator<UserLogManager> iter = this.logHolders.values().iterator();
		UserLogManager logHolder = null;


		while (iter.hasNext()) {
			
			Map<String, ISessionDataExchange> lstSessions = null;

			try{
				
				logHolder = iter.next();
				if ((lstSessions = logHolder.getSessions(reportMode, lstFilters)) != null) {
					
					for(String name : lstSessions.keySet()) {

						ISessionDataExchange session = lstSessions.get(name);
						// Changes the returned session object itself, tagging it with the log it
						// came from.
						session.setLogName(logHolder.logName);

						lstResult.put(name, session);
					}
					lstSessions.clear();
				}
				
			} catch (EngineExceptionI e) {
				
				Global.dLog.write("ReportEngineServer", "ReportLogEngineI->getAllSessions", 
					"Log :" + logHolder.logName + ", EngineExceptionI : " + e.getMessage(), 3, 0, 
					"WARNING");
				Global.dLog.write("ReportEngineServer", "ReportLogEngineI->getAllSessions", 
					e.getStackTraceString(), 5, 0, "WARNING");

				continue ;
			}
		}
		
		return lstResult;
	}

	/**
	 * purges the logs of every holder using a date limit
	 * @param date the date limit passed to each log
	 * @param lstSessionName the session names passed to each log
	 * @param lstStatus the status codes passed to each log
	 * @throws EngineExceptionI
	 */
	public final int purgeLogsByDate(Date date, List<String> lstSessionName, List<Integer> lstStatus) throws EngineExceptionI {
		
		// The first log that throws stops the loop, so later logs are not purged. The return is
		// always 0.
		Iterator<UserLogManager> iter = this.logHolders.values().iterator();
		UserLogManager logHolder = null;
	
		while(iter.hasNext()) {
			
			logHolder = iter.next();
			logHolder.userLog.purgeLogs(date, lstSessionName, lstStatus);
		}
		return 0;
	}

	/**
	 * purges the logs of every holder using an age limit
	 * @param iPurgeLimit the age limit passed to each log
	 * @param lstSessionName the session names passed to each log
	 * @param lstStatus the status codes passed to each log
	 * @throws EngineExceptionI 
	 */
	public final int purgeLogsByAge(int iPurgeLimit, List<String> lstSessionName, List<Integer> lstStatus) throws EngineExceptionI {
		
		// As with the date purge, the first failing log stops the remaining purges.
		Iterator<UserLogManager> iter = this.logHolders.values().iterator();
		UserLogManager logHolder = null;
		
		while(iter.hasNext()) {
			
			logHolder = iter.next();
			logHolder.userLog.purgeLogs(iPurgeLimit, lstSessionName, lstStatus);
		}
		return 0;
	}

	/**
	 * deletes a session from the given log and drops its loaded report, if any
	 * @param sessionName
	 * @param logName
	 * @param id
	 * @throws EngineExceptionI
	 */
	public final int deleteSession(String sessionName, String logName, int id) throws EngineExceptionI {
		
		try {
			UserLogManager logHolder = this.logHolders.get(logName);
			if (logHolder == null)
				throw new EngineExceptionI("Unknown log : " + logName);
			logHolder.userLog.deleteSession(sessionName, id);
			// The loaded report is dropped only after the log deletion succeeded. A failed delete
			// keeps it.
			ReportSession reportSession = sessionReports.get(sessionName);
			if(reportSession != null) {
				
				sessionReports.remove(sessionName);
				reportSession.clear();
			}
		} catch (EngineExceptionI e) {
			
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->deleteSession", 
				"EngineExceptionI : " + e.getMessage(), 0, 0, 
				"ERROR");
			throw new EngineExceptionI("Error in deleteSession", e);	
		}
		return 0;
	}

	/**
	 * refreshes an already loaded ReportSession
	 * @param sessionName
	 * @throws EngineExceptionI
	 */
	public final int refreshReportSession(String sessionName) throws EngineExceptionI {
		
		Global.dLog.write("ReportEngineServer", "ReportLogEngineI->refreshReportSession", 
			"Refreshing session report : " + sessionName, 0, 0, 
			"DEBUG");

		try {
			// The session must already have been loaded with loadReportSession.
			ReportSession sessionReport = this.sessionReports.get(sessionName);
			sessionReport.refresh(sessionName);
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->refreshReportSession", 
				"Session report : " + sessionName + " refreshed", 0, 0, 
				"INFO");			
		} catch (EngineExceptionI e) {
			
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", 
				"EngineExceptionI : " + e.getMessage(), 0, 0, 
				"ERROR");
			throw new EngineExceptionI("Error in loadReportSession", e);	
		}
		return 0;
	}
	
	/** 
	 * loads a ReportSession and keeps it by session name
	 * @param sessionName
	 * @param logName
	 * @throws EngineExceptionI 
	 */
	public final int loadReportSession(String sessionName, String logName) throws EngineExceptionI {		

		Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", 
				"Loading session report : " + sessionName, 0, 0, 
				"DEBUG");	

		try {
			
			// The report is stored only after load succeeds. A failed load leaves any earlier
			// report under that name. A successful one replaces it without clearing it.
			ReportSession sessionReport = new ReportSession(sessionName);
			sessionReport.load(sessionName, logName);
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", 
				"Session report : " + sessionName + " loaded", 0, 0, 
				"DEBUG");			
			sessionReports.put(sessionName, sessionReport);
	
		} catch (EngineExceptionI e) {
			
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", 
				"EngineExceptionI : " + e.getMessage(), 0, 0, 
				"ERROR");	
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI->loadReportSession", 
					"StackTrace: " + e.getStackTraceString(), 0, 0, 
					"ERROR");	
			
			throw new EngineExceptionI("Error in loadReportSession", e);	
		}
		
		return 0;	
	}

	/**
	 * creates, initializes and loads a holder for every configured user log
	 * @throws EngineExceptionI
	 */
	public final int fillLogManagers() throws EngineExceptionI {
		try {
							
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI --> fillLstLogManager()", "Gettings logs Manager...", 0, 0, "DEBUG");

			Iterator<Map<String,String>> listParameters = Global.getAllLogParameters().values().iterator();
			Map<String,String>lstLogParameters = null;
			String logName = null;
			String logClass = null;
			UserLogManager logHolder = null;
			
			while(listParameters.hasNext()) {
				
				// Parameter sets without userLogClass are skipped. Holders are keyed by
				// userLogName, so a repeated name replaces the earlier holder.
				lstLogParameters = listParameters.next();
				logName = lstLogParameters.get("userLogName");
				
				if((logClass = lstLogParameters.get("userLogClass")) == null)
					continue;
				
				logHolder = new UserLogManager(logName);

				// A nonzero initialize result aborts the whole fill. Holders added before it stay
				// in the map.
				if(logHolder.initLog() == 0) {
					logHolder.connect();
					logHolders.put(logName, logHolder);
				} else
					throw new EngineExceptionI("Unknown Error initializing the reportLog");
			}
			
			Global.dLog.write("ReportEngineServer", "ReportLogEngineI --> fillLstLogManager()", "Log Manager List OK", 0, 0, "DEBUG");
			
		} catch (Exception  e) {
			// Every failure, including the EngineExceptionI thrown above, is logged and then
			// wrapped once more.
			Global.getConsoleLogger().error("Error during Log initialization", e);			

			throw new EngineExceptionI(e);
		}
		
		return 0;
	}
}
