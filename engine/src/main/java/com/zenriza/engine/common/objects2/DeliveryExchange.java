/*
 * Typed read-only view over a delivery map held by reference. Each string getter looks up a fixed
 * key through getString, the two date getters cast the stored value, and toMap hands back the same
 * map instance.
 */
package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Reads the map of one delivery as the API's getDeliveries returns it (keys of
 * WsdlFileCache.toMap: deliveryName, idDeliv, idProc, packageId, configurationCode, ...).
 */
public class DeliveryExchange implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> map;

	public DeliveryExchange(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * Uses toString rather than a cast, so a number stored under the key comes back as its text; a
	 * missing key or a null value gives null.
	 */
	private String getString(String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	public String getName() {
		return getString("deliveryName");
	}

	public String getId() {
		return getString("idDeliv");
	}

	public String getProcId() {
		return getString("idProc");
	}

	public String getPackageId() {
		return getString("packageId");
	}

	public String getConfiguration() {
		return getString("configurationCode");
	}

	public String getDescription() {
		return getString("description");
	}

	public String getUserName() {
		return getString("userName");
	}

	public String getBuildUser() {
		return getString("buildUser");
	}

	public String getVersion() {
		return getString("version");
	}

	/**
	 * A direct cast: a non-Date value under this key throws ClassCastException, and an absent key
	 * gives null. getExportDate works the same way.
	 */
	public Date getBuildDate() {
		return (Date) map.get("buildDate");
	}

	public Date getExportDate() {
		return (Date) map.get("exportDate");
	}

	/**
	 * Returns the wrapped map itself, so a caller's changes show through every getter.
	 */
	public Map<String, Object> toMap() {
		return map;
	}
}
