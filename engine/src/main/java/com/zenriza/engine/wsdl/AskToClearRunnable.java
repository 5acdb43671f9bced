/*
 * Background loop that closes and removes entries of WsdlAPI.invocations once their lastAccess
 * time is earlier than the current time. It sleeps on its own monitor while the map is empty until
 * wakeUp notifies it, then waits until the earliest lastAccess before sweeping; an interrupt ends
 * the loop.
 */
package com.zenriza.engine.wsdl;

import java.util.HashSet;
import java.util.Set;

class AskToClearRunnable implements Runnable {
	AskToClearRunnable(WsdlAPI api) {
	}

	public synchronized void wakeUp() {
		notifyAll();
	}
	
	@Override
	public synchronized void run() {
		while(!Thread.interrupted()) {
			if(WsdlAPI.invocations.size() == 0)
				// sleep until we have something to look
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			
			long nextEviction = -1;
			
			Set<Invocation> values;
			
			// The map is copied under its own lock so the scan and removals below work on a
			// snapshot while other threads change the map.
			synchronized (WsdlAPI.invocations) {
				values = new HashSet<Invocation>(WsdlAPI.invocations.values());
			}
			
			for(Invocation i : values) {
				if(nextEviction == -1)
					nextEviction = i.lastAccess;
				else if (i.lastAccess < nextEviction)
					nextEviction = i.lastAccess;
			}
			
			// With an empty snapshot nextEviction stays -1, so waitTime is negative and the sweep
			// runs at once.
			long waitTime = nextEviction - System.currentTimeMillis();
			
			// if we can wait some time
			if(waitTime > 0)
				// sleep until next eviction check
				try {
					wait(waitTime);
				} catch (InterruptedException e) {
					return;
				}
			
			synchronized (WsdlAPI.invocations) {
				values = new HashSet<Invocation>(WsdlAPI.invocations.values());
			}
			
			for(Invocation i : values) {
				if(i.lastAccess < System.currentTimeMillis()) {
					String invocationUniqueId = i.getSessionId();
					i.close();
					WsdlAPI.invocations.remove(invocationUniqueId);
					}
			}
		}
	}
}
