package com.zenriza.engine.userLog;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;
import com.zenriza.engine.rmi.SessionFilter;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

public abstract class AbstractUserLog implements UserLog2
{
	Map<String,String> properties;
	
	/**
	 * After this, getProperty fails for every key until setProperties is called again.
	 */
	public void cleanReportLog()
	{
		properties = null;
	}
	
	/**
	 * Checks a session against a map of filters (name, status list, begin and end dates).
	 * @param s the session to check
	 * @param filters filter values by key
	 * @return true if there are no filters; otherwise true only when all filters match
	 */
	public static boolean verifFilters(ISessionDataExchange s , Map<String,Object> filters ) 
	{
		boolean isPresent = false;
		try {
			// No filters at all means every session passes.
			if(filters == null || filters.size() == 0){
				isPresent = true;
			}else{
				String name =(String) filters.get("nameFilter");
				List<Integer> statusFilter = (List<Integer>) filters.get("statusList");
				filters.get("clientName");
				Date beginDate = (Date)filters.get("beginDate");
				Date endDate = (Date)filters.get("endDate");
				Boolean useComplexRegexpForFilter =(Boolean) filters.get("useComplexRegexpForFilter");
				if(useComplexRegexpForFilter == null){
					useComplexRegexpForFilter = false;
				}
				boolean matches = true;
				// A session beginning exactly at beginDate passes; only sessions beginning
				// strictly earlier are rejected.
				if(beginDate != null){
					if(s.getBeginDate().before(beginDate)){
						matches = false;
					}
				}
				if(endDate != null && matches){
					if((s.getEndDate() == null ? new Date() : s.getEndDate()).after(endDate)){
						matches = false;
					}
				}
				// A null list accepts any status, but an empty list accepts none.
				if(statusFilter != null && matches){
					matches = false;
					for(Iterator<Integer> it = statusFilter.iterator();(!matches && it.hasNext());){
						Integer status = it.next();
						if(s.getStatus() == status.intValue()){
							matches = true;
						}
					}
				}
				if(name != null){
					name = name.toUpperCase();
					if(name!=null && matches){
						// Wildcards are turned into regex groups unless useComplexRegexpForFilter
						// is true; then the upper-cased name goes to matchPattern as given.
						if(!useComplexRegexpForFilter.booleanValue()){
							name = StringOperations.replaceWildCharsWithGroups(name);
						}
						try{
							matches = StringOperations.matchPattern(name, s.getName().toUpperCase());
						}catch(EngineExceptionI e){
							matches = false;
						}
					}
				}
				isPresent = matches;
			}
		} catch (Exception e) {
			// Any failure makes the session fail the filter, such as a map value of the wrong type
			// or a session without a begin date.
			isPresent = false;
		}
		return isPresent;
	}
	/**
	 * Checks a session against a list of session filters.
	 * @param s the session to check
	 * @param lstFilter the filters
	 * @return boolean
	 */
	public static boolean verifFilters(ISessionDataExchange s , List<SessionFilter> lstFilter ) 
	{
		boolean session = false;
		boolean match = true;
		Iterator<SessionFilter> itLstFilter;
		try {
			if(lstFilter == null){
				session = true;
			}else if (lstFilter.size() == 0 ){
				session = true;
			}
			if (lstFilter != null) {
				itLstFilter = lstFilter.iterator();
				// The loop stops at the first filter the session passes. A session of another
				// engine goes on to the next filter; every break below leaves the loop at once, so
				// a failed check ends the search without trying later filters.
				while (itLstFilter.hasNext() && !session) {
					match = true;
					SessionFilter filter = itLstFilter.next();
					// Null entries in the list are skipped.
					if(filter != null){
						if(Boolean.TRUE.equals(filter.getCurrentEngine()) ){
							// Only sessions run by this engine pass. The host:port strings are
							// compared ignoring case, so HOST:1099 equals host:1099.
							final String sEngineOfFilter = Global.RMI_HOST + ":"+  Integer.valueOf(Global.RMI_PORT).toString();
							final String engineToMonitor = s.getEngineHost() + ":" + s.getEnginePort();
							if(!sEngineOfFilter.toUpperCase().equals(engineToMonitor.toUpperCase())){
								match = false;
								continue;
							}
						}
						if(filter.getGuestHost() == null){
							match = true;
						}else{
							if(s.getGuestHost() != null){
								if(!s.getGuestHost().equals(filter.getGuestHost())){
									match = false;
									break;
								}
							}else{
								match = false;
								break;
							}
						}
						Long lMinDuration = filter.getMinDuration();
						// A zero or negative bound disables the check.
						if(lMinDuration != null && lMinDuration.longValue() > 0 && match){
							match = false;
							Date beginDate = s.getBeginDate();
							Date ed = s.getEndDate();
							if(beginDate == null){
								break;
							}
							if(ed == null){
								ed = new Date();
							}
							// Durations are in milliseconds, and a running session is measured up
							// to now. For example, a session begun 5000 ms ago with no end fails a
							// minimum of 10000.
							if(lMinDuration > (ed.getTime() - beginDate.getTime())){
								break;
							}
							match = true;
						}
						
						Long lMaxDuration = filter.getMaxDuration();
						if(lMaxDuration != null && lMaxDuration.longValue() > 0 && match){
							match = false;
							Date beginDate = s.getBeginDate();
							Date ed = s.getEndDate();
							if(beginDate == null){
								break;
							}
							if(ed == null){
								ed = new Date();
							}
							if(lMaxDuration < (ed.getTime() - beginDate.getTime())){
								break;
							}
							match = true;
						}
						Date sDateBorne = filter.getBeginDate();
						Date eDateBorne = filter.getEndDate();
						Date sDate = s.getBeginDate();
						Date eDate = s.getEndDate();
						// For the date bounds, a session with no end date is treated as ending
						// now.
						if(eDate == null){
							eDate = new Date();
						}
						boolean inBounds;
						if(sDateBorne == null && eDateBorne == null){
							inBounds = true;
						}else if( eDateBorne == null ){
							inBounds = !(sDateBorne.after(sDate) || eDate == null || sDateBorne.after(eDate));
						}else if( sDateBorne == null ){
							inBounds = !(eDateBorne.before(sDate) || eDate == null || eDateBorne.before(eDate));
						}else{
							inBounds = !(sDateBorne.after(sDate) || eDate == null || sDateBorne.after(eDate)) && !(eDateBorne.before(sDate) || eDate == null || eDateBorne.before(eDate));
						}
						if(!inBounds){
							match = false;
							break;
						}
						List<Integer> statusFilter = filter.getStatusList();
						// A status mismatch does not break out by itself, so the remaining filters
						// may still be tried.
						if( statusFilter != null ){
							match = false;
							for(Iterator<Integer> it = statusFilter.iterator();(!match && it.hasNext());){
								Integer status = it.next();
								if(s.getStatus() == status.intValue()){
									match = true;
								}
							}
						}
						if(filter.getFilter() != null){
							String name = filter.getFilter().toUpperCase();
							if( name != null && match){
								// Both the pattern and the name are upper-cased, so matching
								// ignores case. A pattern error counts as no match.
								name = StringOperations.replaceWildCharsWithGroups(name);
								try{
									match = StringOperations.matchPattern(name, s.getName().toUpperCase());
									if(!match){
										break;
									}
								}catch(EngineExceptionI e){
									match = false;
									break;
								}
							}
						}
						// An empty id list places no restriction.
						if( filter.getSessionList() != null && filter.getSessionList().size() > 0 ){
							if(!filter.getSessionList().contains(s.getId()) ){
								match = false;
								break;
							}
						}
						session = match;
					}
				}
			}
			// A null or empty list leaves match true, so the session passes; otherwise the result
			// is that of the last filter examined.
			session = match;
		} catch (Exception e) {e.printStackTrace();}
		return session;
	}
	
	/**
	 * Returns the configured value of a key; a missing value raises an exception.
	 * @param sKey the key
	 * @param defaultValue not used
	 * @return the value
	 * @throws EngineExceptionI
	 */
	public String getProperty(String sKey,String defaultValue)throws  EngineExceptionI{
		String value = null;
		try {
			// A null map, not yet set or cleared by cleanReportLog, lands in the
			// NullPointerException branch and is logged as a warning before being rethrown.
			if((value = properties.get(sKey)) == null) {
				throw new EngineExceptionI(
						"UserLogI->getProperty, Missing parameter : "
								+ sKey);
			}
		} catch (NullPointerException e) {
			Global.dLog.write("", "UserLogI->getProperty", e.getMessage(), 0, 0,"WARNING");
			throw new EngineExceptionI("Missing : " + sKey, e);
		} catch (MissingResourceException ex) {
			Global.dLog.write("", "UserLogI->getProperty", ex.getMessage(), 0, 0,"WARNING");
			throw new EngineExceptionI("Missing : " + sKey, ex);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		return value;
	}
	
	/**
	 * @param properties the properties to set
	 */
	public void setProperties(Map<String,String> properties) {
		// The map is kept by reference, so later changes made by the caller are seen here.
		this.properties = properties;
	}
	
}
