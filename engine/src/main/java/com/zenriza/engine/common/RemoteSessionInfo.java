package com.zenriza.engine.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Information about a remote session.
 *
 */
public class RemoteSessionInfo {

    /**
     * Session start date.
     */
    Date startDate;
    
    /**
     * Date of last access.
     */
    Date lastAccess;
    
    /**
     * Session Id.
     */
    String remoteSessionId;

    /**
     * User who initialized the session.
     */
    String user;
 
    /**
     * Client host.
     */
    public String clientHost;
    
    /**
     *  Constructor
     */
    public RemoteSessionInfo(){
    }
    
    /**
     * Gets session start date.
     */
    public Date getStartDate(){
    	return startDate;
    }
    
    /**
     * Gets the session Id.
     */
    public String getRemoteSessionId() {
    	return remoteSessionId;
    }
    
    /**
     * Gets the user who initialized the session.
     */
    public String getUser() {
    	return user;
    }
    
    public String toString(){
    	  return "RemoteSessionInfo [startDate=" + startDate
                  + ", remoteSessionId=" + remoteSessionId + ", user="
                  + ((user!=null) ? user : "anonymous") + "]";
    }
    
    /**
     * Creates an instance according to the provided Map elements.
     * @param map the Map containing the RemoteSession informations.
     * @return A RemoteSessionInfo instance.
     * @throws ParseException
     */
    public static RemoteSessionInfo parse(Map map) throws ParseException {
      RemoteSessionInfo rsi = new RemoteSessionInfo();
      String dt = (String) map.get("startDate");
      
      if (dt != null) {
	      // The default pattern uses the SHORT style of the default locale, so seconds are lost.
	      // toMap uses the same GMT format, which keeps a round trip consistent within one locale.
	      SimpleDateFormat df = new SimpleDateFormat();
	      df.setTimeZone(TimeZone.getTimeZone("GMT"));
	      rsi.startDate = df.parse(dt);
      }
      
      // A missing key leaves the field null. A value that is not a String throws
      // ClassCastException.
      dt= (String) map.get("lastAccess");
      if (dt != null) {
	      SimpleDateFormat df = new SimpleDateFormat();
	      df.setTimeZone(TimeZone.getTimeZone("GMT"));
	      rsi.lastAccess = df.parse(dt);
      }
      rsi.user = (String) map.get("user");
      rsi.remoteSessionId = (String) map.get("remoteSessionId");
      rsi.clientHost= (String) map.get("clientHost");
      return rsi;
    }

    
    /**
     * Exports the information to a Map.
     * @return A Map(key, value) containing the session information, dates formatted as strings
     */
    public Map toMap() {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("user", user);
      map.put("remoteSessionId", remoteSessionId);
      SimpleDateFormat df = new SimpleDateFormat();
      df.setTimeZone(TimeZone.getTimeZone("GMT"));
      // startDate must be set here because formatting a null date throws, while lastAccess may be
      // null and is then left out of the map.
      map.put("startDate", df.format(startDate));
      if(lastAccess!=null)
    	  map.put("lastAccess", df.format(lastAccess));
      map.put("clientHost", clientHost);
      return map;
}

	public Date getLastAccess() {
		return lastAccess;
	}

	public String getClientHost() {
		return clientHost;
	}
}
