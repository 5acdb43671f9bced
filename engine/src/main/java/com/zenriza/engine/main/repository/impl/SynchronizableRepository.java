/*
 * A repository that can compute what changed remotely and exposes the synchronizer that drives
 * those passes.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.main.repository.IDeliverySyncrhonizer;

public interface SynchronizableRepository {
	DeliveryChanges synchronize() throws Exception;

	IDeliverySyncrhonizer getSynchronizer();

}
