/*
 * Receives each DeliveryChanges notification, and may throw any exception back to the caller.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.main.repository.impl.DeliveryChanges;

public interface IDeliveryListener
{
	void handleDeliveryChanged(DeliveryChanges changes) throws Exception;
}
