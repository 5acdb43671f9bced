/*
 * Contract shared by delivery repositories: listing names, testing presence, storing and removing
 * deliveries, and reading one as a parsed Delivery, a stream or a local file. It also exposes the
 * configuration a caller needs, such as the cache folder, the default flag, the polling interval
 * and the scan mode.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.common.objects2.IDeliveryRepositoryInfo;
import com.zenriza.engine.delivery.Delivery;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface IDeliveryRepository
{
	File getCacheFolder();
	boolean isWebservice();
	
	String getName();
	
	List<String> getLstDeliveries(Long from) throws Exception;
	
	boolean exists(String diliveryName) throws Exception;
	
	void putDelivery(InputStream inputStream, String deliveryName) throws Exception;
	
	void removeDelivery(String deliveryId) throws Exception;
	
	List<Delivery> getDeliveries(List<String> supportedInterfaces, Long timestampThreshold) throws Exception;
	
	InputStream getInputStream(String deliveryName) throws Exception;
	
	Delivery getDelivery(String deliveryName, boolean download) throws Exception;
	
	File getDeliveryFile(String deliveryName) throws Exception;

	boolean isDefault();	
	
	long getSynchronizationPollingInterval();
	
	String getScanMode();
	
	public IDeliveryRepositoryInfo getInfo();
	
}
