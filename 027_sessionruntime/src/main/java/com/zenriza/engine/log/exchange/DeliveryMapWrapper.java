package com.zenriza.engine.log.exchange;

import java.util.Date;
import java.util.Map;

/**
 * A delivery as a runtime describes it (the map its getDeliveryParams function returns).
 */
public class DeliveryMapWrapper {

	private final Map<String, Object> map;

	public DeliveryMapWrapper(Map<String, Object> map) {
		this.map = map;
	}

	private String string(String key) {
		Object o = map.get(key);
		return o == null ? null : o.toString();
	}

	public String getDeliveryId() {
		return string("idDeliv");
	}

	public String getProcessId() {
		return string("idProc");
	}

	public String getDeliveryName() {
		return string("deliveryName");
	}

	public String getConfigurationCode() {
		return string("configurationCode");
	}

	public String getBuildUser() {
		return string("buildUser");
	}

	public Date getDeliveryDate() {
		Object o = map.get("date");
		return o instanceof Date ? (Date) o : null;
	}

	public String getVersion() {
		return string("version");
	}

	public String getDescription() {
		return string("description");
	}

	public boolean isExternalized() {
		return Boolean.TRUE.equals(map.get("externalized"));
	}
}
