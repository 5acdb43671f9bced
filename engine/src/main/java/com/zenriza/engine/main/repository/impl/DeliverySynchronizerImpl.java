/*
 * Runs synchronization passes over a SynchronizableRepository and forwards their results to
 * registered listeners. One pass runs on the caller's thread at start. SynchronizationTask then
 * repeats it in a background thread until stopSyncrhonisation interrupts that thread. The
 * synchronized methods keep passes from overlapping.
 */
package com.zenriza.engine.main.repository.impl;

import com.zenriza.engine.main.repository.IDeliveryListener;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.main.repository.IDeliverySyncrhonizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Synchronizer of deliveries.
 *
 */
public final class DeliverySynchronizerImpl implements IDeliverySyncrhonizer {

	/**
	 * Read by SynchronizationTask to get its polling interval.
	 */
	IDeliveryRepository repository;
	private SynchronizableRepository synchronizable;

	public DeliverySynchronizerImpl(IDeliveryRepository repository,
			SynchronizableRepository synchronizable) {
		this.repository = repository;
		this.synchronizable = synchronizable;
	}

	private List<IDeliveryListener> listeners = Collections
			.synchronizedList(new ArrayList<IDeliveryListener>());

	@Override
	public final void addListener(IDeliveryListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void removeListener(IDeliveryListener listener) {
		listeners.remove(listener);
	}

	private Thread syncThread;

	@Override
	public final synchronized void startSyncrhonisation() throws Exception {
		synchronizeNow();
		syncThread = new Thread(new SynchronizationTask(this));
		syncThread.start();
	}

	/**
	 * Listeners hear only about passes in which something must be fetched or dropped.
	 */
	public final synchronized void synchronizeNow() throws Exception {
		DeliveryChanges dchanges = null;
		if ((dchanges = synchronizable.synchronize()).toUpdate.size() > 0
				|| dchanges.removed.size() > 0) {
			fireDeliveryChanged(dchanges);
		}
	}

	@Override
	public final void stopSyncrhonisation() {
		syncThread.interrupt();
	}

	@Override
	public final void fireDeliveryChanged(DeliveryChanges deliveryChanges)
			throws Exception {
		// Iterating a synchronized list needs its lock held; a listener that throws stops the
		// loop, and the exception reaches the caller.
		synchronized (listeners) {
			for (IDeliveryListener listener : listeners) {
				listener.handleDeliveryChanged(deliveryChanges);
			}
		}
	}
}
