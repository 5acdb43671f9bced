/*
 * Source of delivery change events: listeners register, synchronisation starts and stops, and
 * fireDeliveryChanged passes a DeliveryChanges set on.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.main.repository.impl.DeliveryChanges;

public interface IDeliverySyncrhonizer
{
	void addListener(IDeliveryListener listener);
	
	void removeListener(IDeliveryListener listener);
	
	void startSyncrhonisation() throws Exception;
	
	void stopSyncrhonisation();
	
	void fireDeliveryChanged(DeliveryChanges changes) throws Exception;
}
