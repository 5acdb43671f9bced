/*
 * Holds the runtime state of one action within a session for display: identity, parent link,
 * status, begin and end times, execution counters, restart mode, kind and alternative ids. Both
 * the action's key and its parent's key take the form "sessionIter|id.iter". Status codes become
 * labels, and a status of -1 shows as a warning rather than an error when errors are tolerated.
 * Dates are stored as strings and parsed on each request with one shared formatter. Equality uses
 * only the session id and the action id.
 */
package com.torrimex.ui.sessionruntime.action;

import com.torrimex.ui.sessionruntime.ObjectRuntime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ActionRuntime extends ObjectRuntime {
	private final Logger logger = LogManager.getLogger(getClass());
	private String name;
	private String actionid;
	int type;
	private boolean toleratedErrors;
	private int status;
	private boolean hasChildren = false;
	private String parentID;
	private String technology;
	private int iter;
	/**
	 * Defaults to 1, so getParentUUID ends in ".1" unless setParentIter is called.
	 */
	private int parentIter = 1;
	private String strEndDate;
	int sessIter;
	private String sessionId;
	
	/**
	 * @return the toleratedErrors
	 */
	public boolean isToleratedErrors() {
		return toleratedErrors;
	}
	/**
	 * @param toleratedErrors the toleratedErrors to set
	 */
	public void setToleratedErrors(boolean toleratedErrors) {
		this.toleratedErrors = toleratedErrors;
	}
	public boolean hasChildren() {
		return hasChildren;
	}
	
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
	public void setName(String value) {
		this.name = value;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public void setParentId(String value) {
		this.parentID = value; 
	}

	public void setStrEndDate(String value) {
		this.strEndDate = value;
	}

	public void setActionId(String value) {
		this.actionid = value;
		
	}

	public String getName(){
		return this.name;
	}
	public int getStatus() {
		return this.status;
	}
	@Override
	public String getParentUUID(){
		// An id that is null, empty or a single space means the action has no parent, and null is
		// returned. Otherwise, for example, sessIter 3, parentID "P1" and parentIter 1 give
		// "3|P1.1".
		if(parentID != null && !parentID.isEmpty() && !parentID.equals( " ")){
			return sessIter+"|"+parentID+"." + parentIter;
		}
		return null;
	}
	
	public String getParentId() {
		return parentID;
	}
	public String getStrEndDate() {
		return strEndDate;
	}
	
	@Override
	public String getUUID() {
		// Always built, even when nothing is set: the defaults give "0|null.0". For example,
		// sessIter 3, actionid "A5" and iter 2 give "3|A5.2".
		return sessIter+"|"+actionid + "."+iter;
	}
	public int getSessIter() {
		return sessIter;
		
	}
	public void setSessIter(int sessIter) {
		this.sessIter = sessIter  ;	
	}
	
	public String getActionId() {
		return actionid;
		
	}
	public String getStrStatus() {
		// Code 1 gives "EXECUTED" here, unlike "RUN" in the session labels. Any code not listed
		// below, 0 included, falls through to "RUNNING".
		switch(status){
			case 1: 
				return "EXECUTED";
			case 2:
				return "RUNNING";
			case 6: 
				return "PAUSED";
			case -1:
				if(!this.isToleratedErrors())
					return "ERROR";
				else
					return "WARNING";
			case -2: 
				return "KILLED";

		}
		return "RUNNING";
	}
	/**
	 * Shared by getEndDate and getBeginDate; stored date strings must match this pattern, down to
	 * milliseconds, to parse.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	boolean hasWarning;
	private String strBegindate;
	private boolean hasLog;
	private int nbExecution;
	private int nbBindExecution;
	private int num;
	private boolean isBeginAction;
	private String realName;
	private int version;
	private int nbCycles;
	int restartMode;
	String mapSourceId;
	/**
	 * Returns null both when no end date is set and when the string cannot be parsed; a parse
	 * failure is only logged as a warning.
	 */
	public Date getEndDate(){
		if(strEndDate != null){
			try {
				return sdf.parse(strEndDate);
			} catch (ParseException e) {
				logger.warn("unexpected" , e);
			}
		}
		return null;
	}
	public void setTechnology(String value) {
		this.technology = value;
	}
	public String getTechnology() {
		return this.technology;
	}
	
	public int getActionIter(){
		return this.iter;
	}
	public void setActionIter(int iter){
		this.iter = iter;
	}
	
	public void setParentIter(int parentIter) {
		this.parentIter = parentIter;
		
	}
	public int getParentIter(){
		return parentIter;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getSessionId() {
		return this.sessionId;
	}
	public boolean isKilledOrError() {
		//ERROR ONLY IF ERROR AND NOT TOLERATED
		if(getStatus() == -1 && !isToleratedErrors() || 
		   getStatus() == -2)
			return true;
		return false;
	}
	
	public boolean isWarning(){
		// Covers the -1 case that isKilledOrError leaves out, so a -1 action is exactly one of the
		// two.
		if(getStatus() == -1 && isToleratedErrors())
			return true;
		return false;
	}
	public void setHasWarning(boolean hasWarning) {
		this.hasWarning = hasWarning;
		
	}
	public boolean hasWarning() {
		return this.hasWarning;
	}
	public void setStrBeginDate(String strBegindate) {
		this.strBegindate  = strBegindate;
		
	}
	@Override
	public Date getBeginDate() {
		if(strBegindate != null){
			try {
				return sdf.parse(strBegindate);
			} catch (ParseException e) {
				logger.warn("unexpected" , e);
			}
		}
		return null;
	}
	public String getStrBeginDate(){
		return this.strBegindate;
		
	}
	public void setHasLog(boolean hasLog) {
		this.hasLog = hasLog;
	}
	@Override
	public String toString(){
		return this.getName();
	}
	public boolean hasLog() {
		return this.hasLog;
	}

	public void setNbExecution(int nbExecution) {
		this.nbExecution = nbExecution;
	}
	public void setNbBindExecution(int nbBindExecution) {
		this.nbBindExecution = nbBindExecution;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setBeginAction(boolean isBeginAction) {
		this.isBeginAction = isBeginAction;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public int getNbExecution() {
		return this.nbExecution;
	}
	public int getNbBindExecution() {
		return this.nbBindExecution;
	}
	public int getNum() {
		return this.num;
	}
	
	public boolean isBeginAction() {
		return this.isBeginAction;
	}
	public String getRealName() {
		return this.realName;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getVersion() {
		return this.version;
	}
	public int getNbCycle() {
		return nbCycles;
	}
	public void setNbCycle(int nbCycles) {
		this.nbCycles = nbCycles;
	}
	public int getRestartMode() {
		return restartMode;
	}
	public void setRestartMode(int restartMode) {
		this.restartMode = restartMode;
	}
	/**
	 * Codes 1, 2 and 3 map to labels; any other value, including the default 0, returns null.
	 */
	public String getRestartModeStr() {
		if(restartMode == 1)
			return "Default";
		if(restartMode == 2)
			return "Open";
		if(restartMode == 3)
			return "Close";
		return null;
	}
	public void setType(int type){
		this.type = type;
	}
	/**
	 * Types 1 and 2 both count as processes, and isMap accepts only 2, so every map is also a
	 * process.
	 */
	public boolean isProcess() {
		if(type == 1 || type == 2){
			return true;
		}
		return false;
	}
	public boolean isMap() {
		if(type == 2){
			return true;
		}
		return false;
	}
	public String getMapSourceId() {
		return this.mapSourceId;
	}
	public void setMapSourceId(String mapSourceId) {
		this.mapSourceId = mapSourceId;
	}
	/**
	 * Stays null until setAltIds receives a non-null map.
	 */
	private Map<String, String> altIds = null;
	private long offset;
	public void setAltIds(Map<String, String> map) {
		// Only the first non-null map is kept, and later calls are ignored. The map is copied into
		// a new HashMap, so later changes to the caller's map do not reach it.
		if(altIds == null && map != null)
			this.altIds = new HashMap<String, String>(map);
	}
	public Map<String, String> getAltIds(){
		return this.altIds;
	}
	public String getAltId(String origin){
		if(altIds != null)
			return altIds.get(origin);
		return null;
	}
	/**
	 * Processes look up "processRef" first and fall back to "compilation"; other actions use
	 * "compilation" only. Null when no map is set or neither key is present.
	 */
	public String getIdSource() {
		if(altIds == null)
			return null;
		String idSource = null;
		if(isProcess())
			idSource = altIds.get("processRef");
		if( idSource == null)
			idSource = altIds.get("compilation");
		return idSource;
	}
	/**
	 * A null session id or action id is compared as null, so
	 * these never throw. Two actions with both parts null compare equal.
	 */
	@Override
	public int hashCode() {
		// Iteration numbers are not part of identity, so two iterations of one action in the same
		// session are equal even though their getUUID values differ.
		return Objects.hash(getSessionId(), actionid);
	}
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ActionRuntime))
			return false;
		 return Objects.equals(getSessionId(), ((ActionRuntime) obj).getSessionId())
				&& Objects.equals(actionid, ((ActionRuntime) obj).actionid);
	}
	public void setOffset(long offset) {
		this.offset = offset;
	}
	public long getOffset() {
		return this.offset;
	}
}
