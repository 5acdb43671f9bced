/*
 * Adapts a SessionDataExchangeI to ISessionDataExchange. Most accessors read or write the wrapped
 * object's public fields directly, while engine host and port go through its own getter and setter
 * methods. Writes change the wrapped object itself, so anyone else holding it sees them. toMap
 * gathers the getter values into a new map keyed by name.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.SessionDataExchangeI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Exposes a SessionDataExchangeI through the ISessionDataExchange interface
 */
public class WrapperSessionDataExchange implements ISessionDataExchange {
	/**
	 * Must be non-null, because each delegating accessor dereferences it and would throw
	 * NullPointerException.
	 */
	SessionDataExchangeI sde=null;
	public WrapperSessionDataExchange(SessionDataExchangeI sde) {
		super();
		this.sde = sde;
	}

	@Override
	public Date getBeginDate() {
		return sde.beginDate;
	}

	@Override
	public Date getEndDate() {
		return sde.endDate;
	}

	/**
	 * Host and port are the only values reached through methods of the wrapped object rather than
	 * through its fields, so whatever those methods do also applies here.
	 */
	@Override
	public String getEngineHost() {
		return sde.getEngineHost();
	}

	/**
	 * Returns the boxed value as given, and toMap relies on a null here to leave the port out.
	 */
	@Override
	public Integer getEnginePort() {
		return sde.getEnginePort();
	}

	@Override
	public String getId() {
		return sde.id;
	}

	@Override
	public int getIter() {
		return sde.iter;
	}

	@Override
	public String getLogClassName() {
		return sde.logClassName;
	}

	@Override
	public String getLogName() {
		return sde.logName;
	}

	@Override
	public String getLogType() {
		return sde.logType;
	}

	@Override
	public String getMessage() {
		return sde.message;
	}

	@Override
	public String getName() {
		return sde.name;
	}

	@Override
	public int getStatus() {
		return sde.status;
	}

	@Override
	public void setBeginDate(Date beginDate) {
		sde.beginDate=beginDate;
		
	}

	@Override
	public void setEndDate(Date endDate) {
		sde.endDate=endDate;
	}

	@Override
	public void setLogType(String logType) {
		sde.logType=logType;
	}

	@Override
	public void setStatus(int status) {
		sde.status=status;
	}

	@Override
	public void setEngineHost(String engineHost) {
		sde.setEngineHost(engineHost);
	}

	@Override
	public void setEnginePort(Integer enginePort) {
		sde.setEnginePort(enginePort);
	}

	@Override
	public void setLogName(String logName) {
		sde.logName=logName;
	}

	@Override
	public void setId(String id) {
		sde.id=id;
	}

	@Override
	public void setIter(int iter) {
		sde.iter=iter;
	}

	@Override
	public void setLogClassName(String logClassName) {
		sde.logClassName=logClassName;
	}



	@Override
	public void setMessage(String message) {
		sde.message=message;
	}

	@Override
	public void setName(String name) {
		sde.name=name;
	}

	@Override
	public String getConfiguration() {
		return null;
	}

	@Override
	public String getGuestHost() {
		return null;
	}

	@Override
	public String getLaunchMode() {
		return null;
	}

	@Override
	public boolean isStartByCommand() {
		return false;
	}

	@Override
	public void setConfiguration(String configuration) {
		
	}

	@Override
	public void setGuestHost(String guestHost) {
		throw new NoSuchMethodError();
	}

	@Override
	public void setLaunchMode(String launchMode) {
		
	}

	/**
	 * Creates a new map on each call from the getters and adds each object-valued entry only when
	 * it is non-null. For example, a session whose only set values are id "s1" and status 2 maps
	 * to id, status and iter, and nothing else.
	 */
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (getBeginDate() != null) {
			map.put("beginDate", getBeginDate());
		}
		if (getEndDate() != null) {
			map.put("endDate", getEndDate());
		}
		
		// status and iter are primitive ints with no null state, so they are always present, boxed
		// as Integer.
		map.put("status", getStatus());
		
		if (getMessage() != null) {
			map.put("message", getMessage());
		}
		if (getName() != null) {
			map.put("name", getName());
		}
		
		if (getId() != null) {
			map.put("id", getId());
		}
		
		map.put("iter", getIter());
		
		if (getLogType() != null) {
			map.put("logType", getLogType());
		}
		if (getLogName() != null) {
			map.put("logName", getLogName());
		}
		if (getLogClassName() != null) {
			map.put("logClassName", getLogClassName());
		}
		// Engine host and port come from the wrapped object's methods, so these two entries follow
		// whatever those methods return at call time.
		if (getEngineHost() != null) {
			map.put("engineHost", getEngineHost());
		}
		if (getEnginePort() != null) {
			map.put("enginePort", getEnginePort());
		}
		if (getConfiguration() != null) {
			map.put("configuration", getConfiguration());
		}
		if (getGuestHost() != null) {
			map.put("guestHost", getGuestHost());
		}
		
		return map;
	}

	@Override
	public void setExecutionMode(String executionMode) {
		
	}

	@Override
	public String getExecutionMode() {
		return null;
	}

	@Override
	public String getParentSessionId() {
		return null;
	}

	@Override
	public void setParentSessionId(String sessionId) {
		
	}

	@Override
	public void setParentSessionIter(int parentSessionIter) {
		
	}

	@Override
	public int getParentSessionIter() {
		return 1;
	}

	@Override
	public void setVersion(String version) {
		
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public String getDeliveryId() {
		return null;
	}

	@Override
	public String getProcessId() {
		return null;
	}

	@Override
	public void setDeliveryId(String id) {
		
	}

	@Override
	public void setProcessId(String id) {
		
	}

	@Override
	public String getLaunchUser() {
		return null;
	}

	@Override
	public void setLaunchUser(String name) {
		
	}

}
