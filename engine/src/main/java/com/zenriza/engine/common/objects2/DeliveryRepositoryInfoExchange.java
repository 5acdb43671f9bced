/*
 * Presents a caller-supplied map through the IDeliveryRepositoryInfo interface by looking up a
 * fixed key in each getter and casting the value, so a value of the wrong type throws
 * ClassCastException. The map is kept by reference and not copied.
 */
package com.zenriza.engine.common.objects2;

import java.util.Map;

/**
 * Exposes a map of values through the IDeliveryRepositoryInfo interface
 */
public class DeliveryRepositoryInfoExchange implements IDeliveryRepositoryInfo {
	Map<String, Object> map = null;

	public DeliveryRepositoryInfoExchange(Map<String, Object> map) {
		this.map = map;
	}

	

	/**
	 * A missing key falls back to a default: false for the two flags, 0 for pollingInterval and
	 * null for the strings.
	 */
	@Override
	public boolean isWebservice() {
		Boolean b = (Boolean)this.map.get("isWebservice");
		if(b != null) {
			return b;
		} 
		return false;
	}

	@Override
	public String getName() {
		return (String)this.map.get("name");
	}

	@Override
	public boolean isDefault() {
		Boolean b = (Boolean)this.map.get("isDefault");
		if(b != null) {
			return b;
		} 
		return false;
	}

	@Override
	public String getScanMode() {
		return (String)this.map.get("scanMode");
	}

	@Override
	public int getPollingInterval() {
		Integer i = (Integer)this.map.get("pollingInterval");
		if(i != null) {
			return i;
		} 
		return 0;
	}


	/**
	 * Returns the same map that was given to the constructor, so changes made through it show up
	 * in later getter calls.
	 */
	@Override
	public Map<String, Object> toMap() {
		return this.map;
	}

	@Override
	public String getType() {
		return (String)this.map.get("type");
	}

}
