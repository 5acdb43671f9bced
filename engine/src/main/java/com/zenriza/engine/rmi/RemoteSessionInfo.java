/*
 * Describes one remote session: who opened it, from which host, when it started and when it was
 * last used. toMap turns it into a map of strings for remote callers, and fromMap rebuilds it from
 * such a map. Both write and read dates with the same GMT-zoned formatter.
 */
package com.zenriza.engine.rmi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class RemoteSessionInfo {
	public String clientHost;
	Date startDate;
	Date lastAccess;
	String remoteSessionId;
	String user;

	public final Date getStartDate() {
		return startDate;
	}

	public final String getRemoteSessionId() {
		return remoteSessionId;
	}

	public final String getUser() {
		return user;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("RemoteSessionInfo [startDate=");
		builder.append(startDate);
		builder.append(", remoteSessionId=");
		builder.append(remoteSessionId);
		builder.append(", user=");
		builder.append(user != null ? user : "anonymous");
		builder.append("]");
		return builder.toString();
	}

	@SuppressWarnings("rawtypes")
	public static RemoteSessionInfo fromMap(Map map) throws ParseException {
		RemoteSessionInfo info = new RemoteSessionInfo();
		String objectString;
		Object object;
		if ((object = map.get("startDate")) != null) {
			objectString = (String) object;
			// Uses the same formatter settings as toMap, so the parse matches what was written. A
			// missing key leaves the date null, while a value that is not a String throws
			// ClassCastException.
			SimpleDateFormat spdf = new SimpleDateFormat();
			spdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			info.startDate = spdf.parse(objectString);
		}
		if ((object = map.get("lastAccess")) != null) {
			objectString = (String) object;
			SimpleDateFormat spdf = new SimpleDateFormat();
			spdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			info.lastAccess = spdf.parse(objectString);
		}
		info.user = (String) map.get("user");
		info.remoteSessionId = (String) map.get("remoteSessionId");
		info.clientHost = (String) map.get("clientHost");
		return info;
	}

	@SuppressWarnings("rawtypes")
	public final Map toMap() {
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("remoteSessionId", remoteSessionId);
		// The no-argument SimpleDateFormat uses the default locale's short date and time pattern.
		// Any field that pattern omits, commonly seconds, is lost in a round trip through fromMap.
		SimpleDateFormat spdf = new SimpleDateFormat();
		spdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		// startDate must be set here, because formatting null throws. lastAccess may be null, and
		// in that case it is simply left out.
		map.put("startDate", spdf.format(startDate));
		if (lastAccess != null)
			map.put("lastAccess", spdf.format(lastAccess));
		map.put("clientHost", clientHost);
		return map;
	}

	public final Date getLastAccess() {
		return lastAccess;
	}
}
