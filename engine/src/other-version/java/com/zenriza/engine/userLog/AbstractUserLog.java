/*
 * Gives user log implementations a parameter map, set through setProperties and read through
 * getProperty, and two static tests deciding whether a session belongs in a listing. One test
 * reads loosely typed criteria from a map, the other a list of SessionFilter objects. Both treat a
 * session without end date as ending now and upper-case names before matching them with
 * StringOperations patterns. If an exception escapes their checks, both return false.
 */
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

public abstract class AbstractUserLog implements UserLog {
	
	/**
	 * Stored as passed to setProperties, without copying. It is read by getProperty and set to
	 * null by cleanReportLog.
	 */
	Map<String, String> properties;
		
	
	@Override
	public void cleanReportLog() {
		// From here on, getProperty throws for every key until setProperties supplies a new map.
		properties = null;
	}
	
	/**
	 * With a null or empty map every session passes. Otherwise each check below that has a value
	 * must hold.
	 */
	public static boolean verifFilters(ISessionDataExchange session, Map<String, Object> filter) {
		
		boolean found = false;
		
		try {
		
			if(filter == null || filter.size() == 0)
				found = true;
			else {					
				
				String filterName = (String)filter.get("nameFilter");
				
				@SuppressWarnings("unchecked")
				List<Integer> filterStatus = (List<Integer>)filter.get("statusList");	
							
				String filterClientName = (String)filter.get("clientName");;	
				Date filterBeginTime = (Date)filter.get("beginDate");	
				Date filterEndTime = (Date)filter.get("endDate");
				
				Boolean flag = (Boolean)filter.get("useComplexRegexpForFilter");
				// A missing flag means a plain wildcard pattern, converted to regular-expression
				// groups before matching.
				boolean useComplexRegexpForFilter = (flag == null) ? false : flag ;
				
				boolean passed = true;
				
				// A session without begin date throws here, and the catch leaves the result false.
				if ((filterBeginTime != null) && (session.getBeginDate().before(filterBeginTime)))  {
					passed = false;
				}
				
				// An open session counts as ending now, so with endDate 12:00 a session still
				// running at 12:30 is rejected.
				if ((filterEndTime != null) && passed && (session.getEndDate() == null ? new Date() : session.getEndDate()).after(filterEndTime))  {
					passed = false;
				}
				
				// An empty status list matches nothing and so rejects the session.
				if (filterStatus != null && passed) {
					
					Iterator<Integer> iIter = filterStatus.iterator();
					boolean found2 = false;
	
					while (iIter.hasNext() && !found2) {
						Integer status = (Integer)iIter.next();
						if (session.getStatus() == status.intValue()) {
							found2 = true;
						}
					}
					passed = found2;
				}
				if (filterName != null) {
					
					filterName = filterName.toUpperCase();			
					
					if (filterName != null && passed) {

						if(!useComplexRegexpForFilter)
							filterName = StringOperations.replaceWildCharsWithGroups(filterName);	
												
						try {
							passed = StringOperations.matchPattern(filterName, ((ISessionDataExchange)session).getName().toUpperCase());
						} catch (EngineExceptionI e) {
							passed = false;
						}
					}	
				}
				found = passed;
			}
		} catch(Exception e) {
			
		}
		
		return found;
	}
	
	/**
	 * Each SessionFilter is a set of criteria the session may satisfy. A null or empty list
	 * accepts every session.
	 */
	public static boolean verifFilters(ISessionDataExchange session, List<SessionFilter> filterList) {
		
		boolean found = false;
		boolean passed = true;
		
		try {
		
			if(filterList == null)
				found = true;
			else if(filterList.size() == 0)
				found = true;
			
			if (filterList != null) {
	
				Iterator<SessionFilter> iIter = filterList.iterator();
				
				while (iIter.hasNext() && !found) {
					
					// Reset per filter, so a null entry leaves it true. If that entry is the last
					// examined, the session is accepted.
					passed = true;
					SessionFilter filter = (SessionFilter)iIter.next();
											
					if (filter != null) {
						
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS OF THE CURRENT ENGINE.
						 */				
						if (filter.getCurrentEngine()) {
							
							String myEngine 
							  = Global.RMI_HOST + ":" + ((Integer)Global.RMI_PORT).toString();
							String otherEngine 
							  = session.getEngineHost() + ":" + session.getEnginePort();
							
							if(!myEngine.toUpperCase().equals(otherEngine.toUpperCase())) {
								// An engine mismatch, compared case-insensitively as host:port,
								// moves on to the next filter rather than rejecting the session.
								passed = false;
								// Skips to the next filter in the list.
								continue;
							}
						}		
						
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS WHICH HAVE THE GUEST DEFINE IN PARAMETER
						 */				
						
						if (filter.getGuestHost() == null) {
							passed = true;
							
						} else {
							
							if (session.getGuestHost() == null || !session.getGuestHost().equals(filter.getGuestHost())) {
								passed = false;
								// Unlike the engine check, a guest mismatch leaves the loop, so
								// later filters are never tried.
								break;
							}
						}					
						
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS WHICH MORE LONG THAT THE VALUE DEFINE IN PARAMETER.
						 */				
						
						Long minDurationL = filter.getMinDuration(); 	
						Date begin = session.getBeginDate();
						Date end = session.getEndDate();
						
						boolean condMinDuration  = false;
						
						// Durations are in milliseconds, and a null or non-positive bound disables
						// the check. With a positive bound, a session lacking a begin date fails.
						// For example, minDuration 60000 against a session begun 45 seconds ago
						// and still open gives 45000, so it is rejected.
						if (minDurationL == null || minDurationL <= 0) {
							condMinDuration = true;
							
						} else {
							
							if (begin != null) {
								
								if (end == null) {						
									end = new Date();
								}
								condMinDuration = (minDurationL <= (end.getTime() - begin.getTime()));
							}
						}
						
						if (!condMinDuration) {
							passed = false;
							break;
						}
						
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS WHICH SHORT THAN THE VALUE DEFINE IN PARAMETER.
						 */				
						
						Long maxDurationL = filter.getMaxDuration(); 	
						Date begin1 = session.getBeginDate();
						Date end1 = session.getEndDate();
						
						boolean condMaxDuration  = false;
						
						if (maxDurationL == null || maxDurationL <= 0) {
							condMaxDuration = true;
							
						} else {
							
							if (begin1 != null) {
								
								if (end1 == null) {						
									end1 = new Date();
								}
								// A running session is measured up to now, so it may pass this
								// maximum on one call and fail it on a later one.
								condMaxDuration = (maxDurationL >= (end1.getTime() - begin1.getTime()));
							}
						}
						
						if (!condMaxDuration) {
							passed = false;
							break;
						}
				
						
						/**
						 * THIS FILTER COMPARES THE SESSION DATES WITH THE PERIOD OF TIME DEFINED IN PARAMETER.
						 * A SESSION WITHOUT END DATE IS COMPARED WITH THE CURRENT TIME.
						 */				
						Date beginFilter = (Date)filter.getBeginDate();	
						Date endFilter = (Date)filter.getEndDate();
						
						Date beginSession = session.getBeginDate();
						Date endSession= session.getEndDate();
						

						if (endSession == null) {						
							endSession = new Date();
						}
						
						boolean condition = false;
						
						// Runs once, serving only as a break target. A begin bound alone requires
						// the session to start at or after it. An end bound alone requires it to
						// end, or now if open, at or before it. Both require the session to lie
						// inside the period: 10:30–11:00 passes a 10:00–12:00 filter, while
						// 09:30–11:00 fails.
						while (true) {
							
							if ((beginFilter == null) && (endFilter == null)) {
								
								condition = true;
								break;
							}
							
							if (endFilter == null) {
								
								if (!((beginFilter.after(beginSession)) || (endSession == null) || (beginFilter.after(endSession)))) {
									
									condition = true;
								}
								break;
								
							} else {
								
								if (beginFilter == null) {
									
									if (!((endFilter.before(beginSession)) || (endSession == null) || (endFilter.before(endSession)))) {
										
										condition = true;
									}
									break;
									
								} else {
									
									if (!((beginFilter.after(beginSession)) || (endSession == null) || (beginFilter.after(endSession))) &&
										!((endFilter.before(beginSession)) || (endSession == null) || (endFilter.before(endSession)))) {
										
										condition = true;
									}
									break;
								}
							}
						}			
						
						if (!condition) {
							passed = false;
							break;
						}
					
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS THAT HAVE A STATUS DEFINE IN PARAMETER.
						 */				
						List<Integer>statuses = filter.getStatusList();
						
						if (statuses != null) {
							boolean found2 = false;
							for (Integer status : statuses) {
								if (session.getStatus() == status.intValue()) {
									found2 = true;
									break;
								}
							}
							// A status mismatch only marks this filter failed. The name check is
							// then skipped and the loop moves to the next filter.
							passed = found2;
						}
						
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS THAT HAVE A NAME CORRESPONDING AU FILTER.
						 */				
						
						if (filter.getFilter() != null) {
							
							String pattern = filter.getFilter();
							pattern = pattern.toUpperCase();			
							
							if (pattern != null && passed) {

								// Unlike the map-based test, the pattern always goes through
								// wildcard conversion.
								String pattern1 = StringOperations.replaceWildCharsWithGroups(pattern);	

								try {
									passed = StringOperations.matchPattern(pattern1, session.getName().toUpperCase());
									
								} catch (EngineExceptionI e) {
									passed = false;
								}
								
								if (!passed)
									break;					
							}	
						}
								
								
						/**
						 * THIS FILTER ALLOWS TO SELECT ONLY THE SESSIONS WHOSE ID IS IN THE SESSION LIST.
						 */				
						
						if (filter.getSessionList() != null && filter.getSessionList().size() > 0) {
							
							// Relies on the list's contains; an empty or null list disables this
							// check.
							if (!filter.getSessionList().contains(session.getId())) {
								passed = false;
								break;
							}
						}
						
						found = passed;
					}
				}
			}			
			
			// The result is the outcome of the last filter examined. One passing every check stops
			// the loop with true. A guest, duration, date, name or session-list mismatch breaks
			// out with false even when later filters remain.
			found = passed;
			
		} catch(Exception e) {
			
			e.printStackTrace();
		}
		
		return found;
	}
	/**
	 * A missing key raises an EngineExceptionI naming it. A null map after cleanReportLog does
	 * too, after a warning in the debug log.
	 */
	public String getProperty(String key, String defaultValue) throws EngineExceptionI  {
		
		try {
			
			String property = (String) properties.get(key);
			
			if (property == null) {
				throw new EngineExceptionI("UserLogI->getProperty, Missing parameter : " + key);
			}
					
			return property;
			
		} catch (NullPointerException e) {
			
			Global.dLog.write("", "UserLogI->getProperty", e.getMessage(), 0, 0, 
					"WARNING");
			throw new EngineExceptionI("Missing : " + key, e);
			
		} catch (MissingResourceException  e) {
			
			Global.dLog.write("", "UserLogI->getProperty", e.getMessage(), 0, 0, 
					"WARNING");
			throw new EngineExceptionI("Missing : " + key, e);
			
		} catch (Exception  e) {
			
			throw new EngineExceptionI(e);
		}
	}
	
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
