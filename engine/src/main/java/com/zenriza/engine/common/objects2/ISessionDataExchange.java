/*
 * Serializable contract for a session record that other code can read and write. It covers dates,
 * status, iteration, log details, engine and guest hosts, launch and execution modes, the parent
 * session, version, process and delivery ids and the launching user, plus a map form for exchange.
 */
package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public interface ISessionDataExchange extends Serializable {
	public Date getBeginDate();

	public Date getEndDate();

	public String getEngineHost();

	public Integer getEnginePort();

	public String getId();

	public int getIter();

	public String getLogClassName();

	public String getLogName();

	public String getLogType();

	public String getMessage();

	public String getName();

	public int getStatus();

	public void setBeginDate(Date beginDate);

	public void setEndDate(Date endDate);

	public void setLogType(String logType);

	public void setStatus(int status);

	public void setEngineHost(String engineHost);

	public void setEnginePort(Integer enginePort);

	public void setLogName(String logName);

	public void setLogClassName(String logClassName);

	public void setIter(int iter);

	public void setId(String id);

	public void setName(String name);

	public void setMessage(String message);

	public void setLaunchMode(String message);

	public String getLaunchMode();

	public void setGuestHost(String guestHost);

	public String getGuestHost();

	public void setConfiguration(String configuration);

	public String getConfiguration();

	/**
	 * Derived from stored state rather than set directly, and no setter pairs with it.
	 */
	public boolean isStartByCommand();

	/**
	 * Gives the record as String-keyed values, which an implementation can read back to rebuild
	 * the record.
	 */
	public Map<String, Object> toMap();

	public void setExecutionMode(String executionMode);

	public String getExecutionMode();

	public void setParentSessionId(String parentSessionId);

	public String getParentSessionId();

	public void setParentSessionIter(int parentSessionIter);

	public int getParentSessionIter();

	public void setVersion(String version);

	public String getVersion();
	public String getProcessId();
	public String getDeliveryId() ;
	public void setProcessId(String processId);
	public void setDeliveryId(String deliveryId) ;

	public void setLaunchUser(String userName);
	public String getLaunchUser();
}
