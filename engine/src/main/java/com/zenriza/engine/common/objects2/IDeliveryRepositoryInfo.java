/*
 * Read-only view of a delivery repository's settings, with toMap giving those values as a map
 * keyed by name.
 */
package com.zenriza.engine.common.objects2;

import java.util.Map;

/**
 * Interface of delivery repository info
 */
public interface IDeliveryRepositoryInfo {
	public boolean isWebservice();
	public String getName();
	public boolean isDefault();
	public String getScanMode();
	public int getPollingInterval();
	public Map<String, Object> toMap();
	public String getType();
}
