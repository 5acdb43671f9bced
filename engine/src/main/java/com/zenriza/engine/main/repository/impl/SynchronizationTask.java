package com.zenriza.engine.main.repository.impl;

/**
 * Background loop for DeliverySynchronizerImpl that sleeps for the repository's polling interval
 * and then runs a pass. A failing pass is printed and the loop goes on. An interrupt ends the
 * loop, whether it arrives during the sleep or before the next check.
 */
final class SynchronizationTask implements Runnable {

	private DeliverySynchronizerImpl synchronizer;

	SynchronizationTask(DeliverySynchronizerImpl synchronizerImpl) {
		this.synchronizer = synchronizerImpl;
	}

	@Override
	public final void run() {
		try {
			while (Thread.interrupted() == false) {
				// The interval is read again on each cycle.
				long timeout = synchronizer.repository
						.getSynchronizationPollingInterval();
				Thread.sleep(timeout);
				// call method to check for delivery modification
				try {
					synchronizer.synchronizeNow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
