/*
 * Runs a background loop that sleeps for the scan delay and then moves the tracker's sessions to
 * report, cleans reported sessions using the cache delay, and writes any non-empty memory state to
 * the memory logger, until the thread is interrupted.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.StbObject;

/**
 * 
 * Write File log about memory objects loaded
 *
 */
public final class MemoryLogWatcher implements Runnable {

    private EngineServer tracker;
    private boolean running = false;
    
    private long memoryScanDelay = 5000;
    private long memoryCacheDelay = 5000;

    public MemoryLogWatcher(EngineServer tracker) {
        this.tracker = tracker;
        this.running = true;
        try {
            this.memoryScanDelay = Global.MEMORY_LOG_SCAN_DELAY;
            this.memoryCacheDelay = Global.MEMORY_LOG_CACHE_DELAY;
        } catch (Exception e) {	}
    }


    @Override
    public synchronized void run() {
        while (this.running) {
            try {
                // The delay is in milliseconds and comes before the work, so the first scan
                // happens one full delay after start.
                Thread.sleep(this.memoryScanDelay);

                this.tracker.moveSessionsToReport();
                this.tracker.cleanMemoryReportedSessions(this.memoryCacheDelay);
                try {
                	String memoryLog = StbObject.INSTANCE.getMemoryState();
                	if(!memoryLog.isEmpty()) {
                		StbObject.INSTANCE.getMemoryLogger().info(memoryLog);
                		Global.getLogger().debug("Object Loaded: " + memoryLog);
                	}
                	
                } catch (Exception e) {

                }
            } catch (InterruptedException ignored) {
                // An interrupt during the sleep clears running, which ends the loop.
                this.running = false; // normal exit.
            } catch (Exception e) {
                // Any other failure in a cycle is logged and the loop carries on.
                Global.getLogger().error("Memory log watcher cycle failed", e);
            }
        }
    }
}
